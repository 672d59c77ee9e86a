/*
 * A QuiltException subtype that only passes its message to the superclass.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class QuiltDocException extends QuiltException {
  public QuiltDocException(String message) { super(message); }
}
