package dalvalor.quilt;

import dalvalor.common.QuiltException;

/**
 * An expression of a query: it evaluates to a value in a context and prints back as query text.
 */
public abstract class QuiltExpression {
  abstract Value eval(EvalContext con) throws QuiltException;

  public abstract String pprint();

  /**
   * The truth of a predicate: a number is true at that (1-based) position of the context, any
   * other value by its boolean value.
   */
  boolean isTrue(EvalContext con) throws QuiltException {
    Value v = eval(con);
    // E.g. [2] is true only for the node at 0-based position 1.
    if (v instanceof ValueNum) return v.toNum(con) == con.getPos()+1;
    return v.toBool(con);
  }

  public String toString() {
    // Error messages that include an expression show it as query text.
    return pprint();
  }
}
