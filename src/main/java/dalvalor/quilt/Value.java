package dalvalor.quilt;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

/**
 * The result of an evaluation. A value is also an expression, so a literal evaluates to itself.
 */
public abstract class Value extends QuiltExpression {

    public abstract boolean toBool(EvalContext con);
    public abstract float toNum(EvalContext con) throws QuiltWrongTypeException;
    public abstract String toString(EvalContext con);
    public abstract void toSAX(DocumentHandler handler) throws SAXException;
    public abstract Value filter(QuiltExpression[] filters, EvalContext con) throws QuiltException;

    public boolean isNodeValue() { return false; }

    /**
     * An atomic value becomes a text node of its string value.
     */
    public Node toNode(EvalContext con) throws QuiltWrongTypeException {
	// Non-node values convert through their string, e.g. true becomes the text node "true".
	return con.getNodeFactory().makeTextNode(toString(con));
    }

    public NodeList toNodeList(EvalContext con) throws QuiltWrongTypeException {
	// A one-element list holding the node from toNode.
	return con.getNodeFactory().makeNodeList(toNode(con));
    }

    /**
     * A value is already a result, so the context is ignored.
     */
    Value eval(EvalContext con) { return this; }

    /**
     * Passes a null context, so toString(EvalContext) must accept null.
     */
    public String pprint() { return toString(null); }

    /**
     * The raw string value, not the quoted pprint of a string.
     */
    public String toString() { return toString(null); }
}
