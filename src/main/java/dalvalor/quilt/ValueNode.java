/*
 * Wraps one document node as a query value. Conversions read the node's string value. Filtering,
 * and comparing with a node list, first lift the node into a one-element list so that
 * ValueNodeList does the work. Comparisons with booleans, numbers and strings are handed to the
 * other operand's class.
 */
package dalvalor.quilt;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

import dalvalor.common.Constants;
import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

public class ValueNode extends ValueCompared {

    private Node node;

    public boolean isNodeValue() { return true; }

    /**
     * A wrapped node is true whatever its text, unlike an empty node list.
     */
    public boolean toBool(EvalContext con) { return true; }
    public Node toNode(EvalContext con) throws QuiltWrongTypeException { return node; }
    public NodeList toNodeList(EvalContext con) {
	return con.getNodeFactory().makeNodeList(node);
    }
    public float toNum(EvalContext con) throws QuiltWrongTypeException {
	// The node's string value is parsed as a float, so non-numeric text throws
	// QuiltWrongTypeException.
	return (new ValueString(node.stringValue())).toNum(con);
    }
    public String toString(EvalContext con) { return node.stringValue(); }

    public void toSAX(DocumentHandler handler) throws SAXException {
	node.toSAX(handler);
    }

    public Value filter(QuiltExpression[] filters, EvalContext con) throws QuiltException {
	return new ValueNodeList(toNodeList(con)).filter(filters, con);
    }

    public boolean compare(int op, ValueBool b, EvalContext con) throws QuiltException {
	// Passes this node as the argument and the operator through COMPOPS_REVERSE, so ValueBool
	// decides. The number and string overloads below do the same.
	return b.compare(Constants.COMPOPS_REVERSE[op], this, con);
    }

    public boolean compare(int op, ValueNum f, EvalContext con) throws QuiltException {
	return f.compare(Constants.COMPOPS_REVERSE[op], this, con);
    }

    public boolean compare(int op, ValueString s, EvalContext con) throws QuiltException {
	return s.compare(Constants.COMPOPS_REVERSE[op], this, con);
    }

    public boolean compare(int op, ValueNode n, EvalContext con) throws QuiltException { 
	throw new QuiltException("ValueNode.compare NYI");
    }

    public boolean compare(int op, ValueNodeList nl, EvalContext con) throws QuiltException {
	return (new ValueNodeList(toNodeList(con))).compare(op, nl, con);
    }

    ValueNode(Node node) { this.node = node; }
}
