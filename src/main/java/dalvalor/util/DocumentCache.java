package dalvalor.util;

import java.util.Hashtable;

import dalvalor.common.Node;

/**
 * This class stores the various input document roots
 * that get parsed and cached during evaluation.
 */

class DocumentCache {

    private Hashtable table;


    public void clear() { table.clear(); }

    /**
     * Keyed by URL. Adding a URL that is already present replaces its root. Hashtable rejects a
     * null url or root.
     */
    public void add(String url, Node root) {
	table.put(url, root);
    }
    
    /**
     * Returns null for a URL that was never added.
     */
    public Node get(String url) { 
	return (Node)table.get(url);
    }

    public DocumentCache() { table = new Hashtable(); }
}
