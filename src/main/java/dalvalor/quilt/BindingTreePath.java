package dalvalor.quilt;

/**
 * One bound value of a FLWR expression, with the path of the values bound before it.
 */
public class BindingTreePath {
  private Value value;
  private BindingTreePath next;

  public Value getValue() { return value; }

  /**
   * The path of the previous binding; null after the first one.
   */
  public BindingTreePath getNext() { return next; }

  /**
   * Paths share tails: every FOR step of one binding points at the same parent path.
   */
  BindingTreePath(Value value, BindingTreePath next) {
    this.value = value;
    this.next = next;
  }
}
