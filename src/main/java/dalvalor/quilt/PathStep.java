package dalvalor.quilt;

import java.util.Vector;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

/**
 * A step of a path: the nodes of an axis that pass a node test and the predicates, from each
 * input node. The input nodes are the value of the expression before the step, else the context
 * node, or its document root for an absolute path.
 */
public class PathStep extends QuiltExpression {
  /**
   * Indexed by axis code; the parser and pprint rely on this order, e.g. 3 child, 12 self.
   */
  final static String[] AXES = { "ancestor", "ancestor-or-self", "attribute", "child",
    "descendant", "descendant-or-self", "following", "following-sibling", "namespace", "parent",
    "preceding", "preceding-sibling", "self" };

  private QuiltExpression input;
  private boolean absolute;
  private int axis;
  private NodeTest test;
  private QuiltExpression[] predicates;

  Value eval(EvalContext con) throws QuiltException {
    NodeList nodes;
    // An input expression wins over the context node, even when absolute is set.
    if (input != null)
      nodes = input.eval(con).toNodeList(con);
    else if (con.getNode() == null)
      throw new QuiltSyntaxException("The path " + pprint() + " has no context node");
    else if (absolute)
      nodes = con.getNodeFactory().makeNodeList(con.getNode().getDocumentRoot());
    else
      nodes = con.getNodeFactory().makeNodeList(con.getNode());
    // Predicates are made once per evaluation and shared by every input node.
    Predicate[] preds = new Predicate[predicates.length];
    for (int i = 0; i < predicates.length; i++)
      preds[i] = new Predicate(predicates[i], con);
    // The union keeps the result in document order, without duplicates.
    NodeList result = con.getNodeFactory().makeEmptyNodeList();
    // E.g. descendant results from a node and from its child overlap.
    for (int i = 0; i < nodes.size(); i++)
      result = result.UNION(nodes.get(i).findAxis(axis, test, preds));
    return new ValueNodeList(result);
  }

  public String pprint() {
    StringBuffer buf = new StringBuffer();
    if (input != null) buf.append(input.pprint() + "/");
    else if (absolute) buf.append("/");
    buf.append(AXES[axis] + "::" + test.pprint());
    for (int i = 0; i < predicates.length; i++)
      buf.append("[" + predicates[i].pprint() + "]");
    return buf.toString();
  }

  PathStep(QuiltExpression input, boolean absolute, int axis, NodeTest test, Vector predicates) {
    this.input = input;
    this.absolute = absolute;
    this.axis = axis;
    this.test = test;
    this.predicates = new QuiltExpression[predicates.size()];
    // toArray copies, so later changes to the vector do not reach the step.
    predicates.toArray(this.predicates);
  }
}
