/*
 * A QuiltException subclass whose one constructor only passes its message up to the parent.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class QuiltWrongArgNumberException extends QuiltException {
  public QuiltWrongArgNumberException(String message) { super(message); }
}
