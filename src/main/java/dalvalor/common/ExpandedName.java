package dalvalor.common;

/**
 * The expanded name of a node, made from its qualified name.
 */
public class ExpandedName {
  private String name;

  /**
   * The name is stored exactly as given, with no checking.
   */
  public ExpandedName(String name) { this.name = name; }
}
