/*
 * Evaluates both operands and turns each result into a node list. It then combines the two with
 * the NodeList method picked by matching op against four names, so any other op string takes the
 * AFTER branch. pprint gives the infix form in parentheses.
 */
package dalvalor.quilt;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

/**
 * UNION, INTERSECT, EXCEPT, BEFORE or AFTER of the node lists of two values.
 */
public class SetExpression extends QuiltExpression {
  private String op;
  private QuiltExpression left;
  private QuiltExpression right;

  Value eval(EvalContext con) throws QuiltException {
    // Left is evaluated before right. A value that is not already a node list goes through
    // toNodeList, which under the Value default is a one-node list holding a text node of its
    // string.
    NodeList l = left.eval(con).toNodeList(con);
    NodeList r = right.eval(con).toNodeList(con);
    if (op.equals("UNION")) return new ValueNodeList(l.UNION(r));
    if (op.equals("INTERSECT")) return new ValueNodeList(l.INTER(r));
    if (op.equals("EXCEPT")) return new ValueNodeList(l.EXCEPT(r));
    if (op.equals("BEFORE")) return new ValueNodeList(l.BEFORE(r));
    return new ValueNodeList(l.AFTER(r));
  }

  public String pprint() {
    return "(" + left.pprint() + " " + op + " " + right.pprint() + ")";
  }

  SetExpression(String op, QuiltExpression left, QuiltExpression right) {
    this.op = op;
    this.left = left;
    this.right = right;
  }
}
