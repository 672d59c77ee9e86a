package dalvalor.quilt;

import dalvalor.common.QuiltException;

/**
 * AND or OR of the boolean values of two expressions; the right one is evaluated only when needed.
 */
public class LogicExpression extends QuiltExpression {
  private boolean isAnd;
  private QuiltExpression left;
  private QuiltExpression right;

  Value eval(EvalContext con) throws QuiltException {
    // The left side is always evaluated first.
    boolean l = left.eval(con).toBool(con);
    // Java's && and || skip the right side, so errors there arise only when it is needed.
    if (isAnd) return new ValueBool(l && right.eval(con).toBool(con));
    return new ValueBool(l || right.eval(con).toBool(con));
  }

  public String pprint() {
    return "(" + left.pprint() + (isAnd ? " AND " : " OR ") + right.pprint() + ")";
  }

  LogicExpression(boolean isAnd, QuiltExpression left, QuiltExpression right) {
    this.isAnd = isAnd;
    this.left = left;
    this.right = right;
  }
}
