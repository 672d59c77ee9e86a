/*
 * A QuiltException subclass whose single constructor only passes its message to the parent.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class QuiltSyntaxException extends QuiltException {
  public QuiltSyntaxException(String message) { super(message); }
}
