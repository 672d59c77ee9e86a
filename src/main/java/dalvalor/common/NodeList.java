/*
 * Declares the list type that path steps, set expressions and FLWR bindings pass between the
 * evaluator and a node model, with each model making its own lists through its node factory.
 */
package dalvalor.common;

/**
 * An ordered list of nodes. The set operations expect both lists in document order.
 */
public interface NodeList {
  public Node get(int k);

  public boolean isEmpty();

  public int size();

  public String stringValue();

  public String stringValue_shallow();

  public boolean isEqualTo(NodeList nl);

  public boolean isDifferentFrom(NodeList nl);

  /**
   * Callers in the evaluator keep the returned list, as in result = result.APPEND(...), rather
   * than the receiver.
   */
  public NodeList APPEND(Node n);

  public NodeList APPEND(NodeList nl);

  /**
   * Each node is checked by Predicate.isTrue with its 0-based position and the list size.
   */
  public NodeList applyPredicate(Predicate p) throws QuiltException;

  public NodeList AFTER(NodeList nl) throws QuiltException;

  public NodeList BEFORE(NodeList nl) throws QuiltException;

  public NodeList EXCEPT(NodeList nl) throws QuiltException;

  public NodeList INTER(NodeList nl) throws QuiltException;

  public NodeList UNION(NodeList nl);

  public NodeList freeDuplicateValues();
}
