package dalvalor.common;

/**
 * The error raised when a query cannot be parsed or evaluated.
 */
public class QuiltException extends Exception {
  /**
   * Main prints the message with newlines turned into spaces.
   */
  public QuiltException(String message) { super(message); }
}
