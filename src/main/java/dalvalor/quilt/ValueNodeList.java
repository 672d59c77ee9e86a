/*
 * Holds an ordered node list as a query value. Booleans, numbers and single nodes are compared by
 * handing the pair to the other operand's class. A string is lifted into a one-element text-node
 * list and compared list to list. There, = and != use the node lists' own tests, and the other
 * operators try numbers first, then strings. Predicates narrow the list one filter at a time.
 */
package dalvalor.quilt;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

import dalvalor.common.Constants;
import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;
import dalvalor.util.NodeHelper;

public class ValueNodeList extends ValueCompared {

    private NodeList nodelist;

    public boolean isNodeValue() { return true; }

    public boolean toBool(EvalContext con) { return !nodelist.isEmpty(); }

    public Node toNode(EvalContext con) throws QuiltWrongTypeException {
	// Succeeds only for a list of exactly one node, so an empty list throws too.
	if (nodelist.size() == 1) { return nodelist.get(0); }
	else { throw new QuiltWrongTypeException("Trying convert a node list into a node"); }
    }

    public NodeList toNodeList(EvalContext con) { return nodelist; }

    public float toNum(EvalContext con) throws QuiltWrongTypeException {
	// An empty list gives 0, and otherwise only the first node is converted. A failure is rethrown
	// with that node's string value appended to the message.
	if (nodelist.isEmpty()) { return 0; }
	else {
	    try {
		return NodeHelper.toFloat(nodelist.get(0), con.getSemantics());
	    }
	    catch(QuiltException e) { throw new QuiltWrongTypeException(e.toString()+nodelist.get(0).stringValue()); }
	}
    }
    public String toString(EvalContext con) {
	return nodelist.stringValue();
    }

    public void toSAX(DocumentHandler handler) throws SAXException {
	for(int i=0; i<nodelist.size(); ++i) { nodelist.get(i).toSAX(handler); }
    }

    public Value filter(QuiltExpression[] filters, EvalContext con) throws QuiltException {
	// Each filter runs over the survivors of the previous one, given the context node, its
	// zero-based position and the current list size. For example, if the first filter keeps two of
	// five nodes, the second sees positions 0 and 1 with size 2. With no filters, the same list is
	// wrapped anew.
	NodeList cur = nodelist;
	NodeList nl;
	for(int i=0; i<filters.length; ++i) {
	    nl = con.getNodeFactory().makeEmptyNodeList();
	    for(int j=0; j<cur.size(); ++j) {		
		EvalContext newCon = new EvalContext(cur.get(j), j, cur.size(), con.getEnv());
		newCon.setNodeFactory(con.getNodeFactory());
		if (filters[i].isTrue(newCon)) {
		    // APPEND's return value is kept, because it is the list to build on.
		    nl = nl.APPEND(cur.get(j));
		}
	    }
	    cur = nl;
	}
	return new ValueNodeList(cur);
    }

    public boolean compare(int op, ValueBool b, EvalContext con) throws QuiltException {
	return b.compare(Constants.COMPOPS_REVERSE[op], this, con);
    }

    public boolean compare(int op, ValueNum f, EvalContext con) throws QuiltException {
	return f.compare(Constants.COMPOPS_REVERSE[op], this, con);
    }

    public boolean compare(int op, ValueString s, EvalContext con) throws QuiltException {
	return compare(op, new ValueNodeList(con.getNodeFactory().makeNodeList(con.getNodeFactory().makeTextNode(s.toString()))), con);
    }

    public boolean compare(int op, ValueNode n, EvalContext con) throws QuiltException {
	return n.compare(Constants.COMPOPS_REVERSE[op], this, con);
    }

    public boolean compare(int op, ValueNodeList n, EvalContext con) throws QuiltException {
	switch(op) {
	case 4: return nodelist.isEqualTo(n.toNodeList(con));
	case 5: return nodelist.isDifferentFrom(n.toNodeList(con));
	default:
	    try {
		// For ordering operators, the first nodes are compared as floats. Any exception, such as a
		// non-numeric first node, falls back to comparing the two lists' string values.
		return (new ValueNum(this.toNum(con))).compare(op, new ValueNum(n.toNum(con)), con);
	    }
	    catch(Exception e) {
		return (new ValueString(this.toString(con))).compare(op, new ValueString(n.toString(con)), con);
	    }
	}
    }

    ValueNodeList(NodeList nl) { nodelist = nl; }
}
