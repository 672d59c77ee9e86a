/*
 * Float-valued query value holding one float, which arithmetic changes in place. Comparisons with
 * another number are done here. Strings, nodes and node lists are compared through ValueString:
 * nodes and lists are first turned into strings, and ValueString parses the string back into a
 * number.
 */
package dalvalor.quilt;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

import dalvalor.common.Constants;
import dalvalor.common.QuiltException;

public class ValueNum extends ValueCompared {

    private float value;

    public void toSAX(DocumentHandler handler) throws SAXException {
	Tools.reportString(handler, toString(null));
    }

    public boolean toBool(EvalContext con) {
	// Zero and NaN are false, while both infinities are true.
	return value!=0 && !Float.isNaN(value);
    }

    public String pprint() { return ""+value; }

    /**
     * Uses Java's float text, so 3 prints as "3.0".
     */
    public String toString(EvalContext con) { return ""+value; }

    public float toNum(EvalContext con) { return value; }

    public String printResult() { return toString(); }

    public Value filter(QuiltExpression[] filters, EvalContext con) throws QuiltException {
	for (int k=0; k<filters.length; ++k) {
	    // Every filter is evaluated in the unchanged context. One false result yields an empty
	    // node list; otherwise the number itself is returned.
	    if (!filters[k].eval(con).toBool(con)) { return new ValueNodeList(con.getNodeFactory().makeEmptyNodeList()); }
	}
	return this;
    }

    /**
     * Changes this object's value rather than returning a new one, and op is a character code such
     * as '+'. Float rules apply: division by zero gives an infinity or NaN without throwing, and %
     * keeps the dividend's sign, so -7 % 3 is -1.0.
     */
    void applyOperation(int op, ValueNum n, EvalContext con) throws QuiltException {
        switch(op) {
        case '+': value=value+n.toNum(con); break;
        case '-': value=value-n.toNum(con); break;
        case '*': value=value*n.toNum(con); break;
        case '/': 
	    value=value/n.toNum(con);
	    break;
        case '%': 
	    value=value % n.toNum(con);
	    break;
        default: throw new QuiltException("Unknown arithmetic operator : "+(char)op);
        }
    }

    public boolean compare(int op, ValueBool b, EvalContext con) throws QuiltException {
	return b.compare(Constants.COMPOPS_REVERSE[op], new ValueBool(this.toBool(con)), con);
    }

    public boolean compare(int op, ValueNum f, EvalContext con) throws QuiltException {
	switch (op) {
	case 0: return value < f.value;
	case 1: return value > f.value;
	case 3: return value <= f.value;
	case 2: return value >= f.value;
	case 4: return value==f.value;
	case 5: return value!=f.value;
	default: throw new QuiltException("Unknown comparison operator: "+op);
	}
    }

    public boolean compare(int op, ValueString s, EvalContext con) throws QuiltException {
	return s.compare(Constants.COMPOPS_REVERSE[op], this, con);
    }

    public boolean compare(int op, ValueNode n, EvalContext con) throws QuiltException { 
	String s = n.toString(con);
	return compare(op, new ValueString(s), con);
    }

    public boolean compare(int op, ValueNodeList nl, EvalContext con) throws QuiltException {
	String s = nl.toString(con);
	return compare(op, new ValueString(s), con);
    }

    public ValueNum(String s) { this((new Float(s)).floatValue()); }

    public ValueNum(float f) { value = f; }
}
