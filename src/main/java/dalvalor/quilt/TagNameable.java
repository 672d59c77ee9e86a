package dalvalor.quilt;

import dalvalor.common.QuiltException;

/**
 * The tag name of a constructed element: its value at evaluation time, and its printed form.
 */
public interface TagNameable {
  /**
   * Declared to throw, since a computed tag can fail.
   */
  public String getTagName(EvalContext con) throws QuiltException;

  public String getTagName();
}
