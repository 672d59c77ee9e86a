package dalvalor.quilt;

/**
 * A variable bound by a FLWR expression to the value of e; isFirst marks the first variable
 * after its keyword.
 */
public abstract class Binding extends QuiltExpression {
  /**
   * isFirst: pprint writes the keyword, else a comma.
   */
  protected boolean isFirst;
  protected String name;
  /**
   * DISTINCT: drops nodes whose string value repeats.
   */
  protected boolean distinct;
  protected QuiltExpression e;

  public String getName() { return name; }

  Binding(boolean isFirst, String name, boolean distinct, QuiltExpression e) {
    this.isFirst = isFirst;
    this.name = name;
    this.distinct = distinct;
    this.e = e;
  }
}
