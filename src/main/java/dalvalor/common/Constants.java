package dalvalor.common;

/**
 * Swapping operands turns < into >, >= into <=, and leaves = and != as they are.
 */
public class Constants {
  /**
   * The comparison operator to use when the operands swap sides, indexed by op code:
   * 0 <, 1 >, 2 >=, 3 <=, 4 =, 5 !=.
   */
  public final static int[] COMPOPS_REVERSE = {1, 0, 3, 2, 4, 5};
}
