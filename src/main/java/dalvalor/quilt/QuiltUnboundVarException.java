/*
 * A QuiltException subclass whose single constructor only hands its message to the parent.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class QuiltUnboundVarException extends QuiltException {
  public QuiltUnboundVarException(String message) { super(message); }
}
