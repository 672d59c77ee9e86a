package dalvalor.quilt;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import dalvalor.common.Node;

/**
 * Nodes ordered by their keys. Nodes with equal keys all stay, in the order they were put.
 */
class NodeListTreeMap {
  private TreeMap map;

  void put(String[] key, Node n) {
    // The lookup uses the comparator, so keys that compare equal share one vector.
    Vector nodes = (Vector) map.get(key);
    if(nodes == null) {
      nodes = new Vector();
      map.put(key, nodes);
    }
    nodes.addElement(n);
  }

  /**
   * The nodes in key order.
   */
  Vector values() {
    Vector result = new Vector();
    for(Iterator it = map.values().iterator(); it.hasNext(); )
      result.addAll((Vector) it.next());
    return result;
  }

  NodeListTreeMap(Comparator c) { map = new TreeMap(c); }
}
