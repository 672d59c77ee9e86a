package dalvalor.quilt;

import dalvalor.common.QuiltException;

/**
 * A comparison of two values, by the compare methods of the left one.
 */
public class CompExpression extends QuiltExpression {
  // the operators, indexed by op code
  final static String[] OPS = { "<", ">", ">=", "<=", "=", "!=" };

  /**
   * op indexes OPS; the codes are the ones Constants.COMPOPS_REVERSE uses.
   */
  private int op;
  private QuiltExpression left;
  private QuiltExpression right;

  Value eval(EvalContext con) throws QuiltException {
    // The left value must be a ValueCompared, or the cast throws ClassCastException.
    return new ValueBool(((ValueCompared) left.eval(con)).compare(op, right.eval(con), con));
  }

  public String pprint() {
    return "(" + left.pprint() + " " + OPS[op] + " " + right.pprint() + ")";
  }

  CompExpression(int op, QuiltExpression left, QuiltExpression right) {
    this.op = op;
    this.left = left;
    this.right = right;
  }
}
