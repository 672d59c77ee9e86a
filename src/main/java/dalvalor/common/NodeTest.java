package dalvalor.common;

/**
 * The node test of a path step, checked for each node of an axis.
 */
public interface NodeTest {
  /**
   * axis is the code of the axis that reached n.
   */
  public boolean isTrue(Node n, int axis);
}
