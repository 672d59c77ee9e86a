/*
 * Wraps one boolean and gives its number, string, SAX and filter forms, plus its comparisons
 * against each value class. Every overload first reduces the other operand to a truth value. It
 * then compares both as the numbers 0 and 1 through ValueNum, so false sorts before true.
 */
package dalvalor.quilt;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

import dalvalor.common.QuiltException;

/**
 * A boolean value. It compares with any other value by truth value, false before true.
 */
public class ValueBool extends ValueCompared {

    private boolean value;

    public void toSAX(DocumentHandler handler) throws SAXException {
	// Reported as the text "true" or "false".
	Tools.reportString(handler, toString(null));
    }

    public boolean toBool(EvalContext con) { return value; }

    public float toNum(EvalContext con) { return value ? 1 : 0; }

    public String toString(EvalContext con) { return value ? "true" : "false"; }

    /**
     * With no nodes to keep, the filters act as a gate. They are evaluated in order, and the first
     * false one returns an empty node list rather than false; later filters are then not
     * evaluated.
     */
    public Value filter(QuiltExpression[] filters, EvalContext con) throws QuiltException {
	for (int k=0; k<filters.length; ++k) {
	    if (!filters[k].eval(con).toBool(con)) { return new ValueNodeList(con.getNodeFactory().makeEmptyNodeList()); }
	}
	return this;
    }

    public boolean compare(int op, ValueBool b, EvalContext con) throws QuiltException {
	return new ValueNum(toNum(con)).compare(op, new ValueNum(b.toNum(con)), con);
    }

    public boolean compare(int op, ValueNum f, EvalContext con) throws QuiltException {
	// Example: 2 = true becomes true = true, then 1 = 1; 0 < true becomes 0 < 1.
	return compare(op, new ValueBool(f.toBool(con)), con);
    }

    public boolean compare(int op, ValueString s, EvalContext con) throws QuiltException {
	return compare(op, new ValueBool(s.toBool(con)), con);
    }

    public boolean compare(int op, ValueNode n, EvalContext con) throws QuiltException {
	return compare(op, new ValueBool(n.toBool(con)), con);
    }

    public boolean compare(int op, ValueNodeList nl, EvalContext con) throws QuiltException {
	return compare(op, new ValueBool(nl.toBool(con)), con);
    }

    public ValueBool(boolean value) { this.value = value; }
}
