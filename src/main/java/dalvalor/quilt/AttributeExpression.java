package dalvalor.quilt;

import dalvalor.common.QuiltException;

/**
 * An attribute of a constructed element: a named one takes the string value of e, an unnamed one
 * the nodes of e.
 */
public class AttributeExpression extends QuiltExpression {
  private String name;
  private QuiltExpression e;

  /**
   * null for an unnamed attribute expression.
   */
  public String getName() { return name; }

  /**
   * Returns e's value unchanged; the owner of the attribute picks string value or nodes.
   */
  Value eval(EvalContext con) throws QuiltException {
    return e.eval(con);
  }

  public String pprint() {
    // An unnamed attribute prints as the bare expression.
    return (name == null ? "" : name + "=") + e.pprint();
  }

  AttributeExpression(String name, QuiltExpression e) {
    this.name = name;
    this.e = e;
  }
}
