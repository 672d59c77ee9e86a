package dalvalor.quilt;

import dalvalor.common.QuiltException;

/**
 * Arithmetic on the numbers of two values; op is '+', '-', '*', '/' (DIV) or '%' (MOD).
 */
public class ArithExpression extends QuiltExpression {
  private char op;
  private QuiltExpression left;
  private QuiltExpression right;

  /**
   * Both operands become numbers, the left one first.
   */
  Value eval(EvalContext con) throws QuiltException {
    // applyOperation changes its value in place, so it works on a new one, never on a literal.
    ValueNum result = new ValueNum(left.eval(con).toNum(con));
    result.applyOperation(op, new ValueNum(right.eval(con).toNum(con)), con);
    return result;
  }

  public String pprint() {
    // DIV and MOD print as keywords so the printed query parses back to the same op.
    String o = op == '/' ? "DIV" : op == '%' ? "MOD" : "" + op;
    return "(" + left.pprint() + " " + o + " " + right.pprint() + ")";
  }

  ArithExpression(char op, QuiltExpression left, QuiltExpression right) {
    this.op = op;
    this.left = left;
    this.right = right;
  }
}
