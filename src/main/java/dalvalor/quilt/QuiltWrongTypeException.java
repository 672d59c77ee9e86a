/*
 * A QuiltException subclass whose single constructor just forwards its message to the parent.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class QuiltWrongTypeException extends QuiltException {
  public QuiltWrongTypeException(String message) { super(message); }
}
