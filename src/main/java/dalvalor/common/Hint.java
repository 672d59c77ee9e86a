package dalvalor.common;

/**
 * Names the element and its attribute that hold the ids looked up by Node.deref.
 */
public class Hint {
  private String elt;
  private String att;

  public String getElt() { return elt; }

  public String getAtt() { return att; }

  /**
   * Both parts are stored as given, with no checking.
   */
  public Hint(String elt, String att) {
    this.elt = elt;
    this.att = att;
  }
}
