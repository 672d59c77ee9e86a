package dalvalor.quilt;

/**
 * The literal tag name of a constructed element.
 */
public class TagName implements TagNameable {
  private String name;

  /**
   * The context is unused: a literal name never changes.
   */
  public String getTagName(EvalContext con) { return name; }

  public String getTagName() { return name; }

  TagName(String name) { this.name = name; }
}
