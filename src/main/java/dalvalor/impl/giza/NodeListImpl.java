package dalvalor.impl.giza;

import dalvalor.util.NodeListDefaultImpl;

/** node list of the giza model */
public class NodeListImpl extends NodeListDefaultImpl {

  /** the set operations and predicates give NodeListImpls too */
  protected NodeListImpl newInstance() {
    return new NodeListImpl();
  }

  /**
   * Starts empty, as makeEmptyNodeList needs.
   */
  public NodeListImpl() {
    super();
  }
}
