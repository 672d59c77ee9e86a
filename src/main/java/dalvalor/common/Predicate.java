package dalvalor.common;

/**
 * A predicate of a path step, checked for a node at a 0-based position in a list of a size.
 */
public interface Predicate {
  /**
   * pos is 0-based; a number predicate matches where it equals pos+1.
   */
  public boolean isTrue(Node n, int pos, int size) throws QuiltException;
}
