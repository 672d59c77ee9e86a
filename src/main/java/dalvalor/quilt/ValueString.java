/*
 * Plain string query value. Comparisons with strings and nodes are lexicographic. A number
 * comparison parses this string into a float and lets ValueNum decide. Node lists use node-list
 * equality for = and !=, and otherwise their string value.
 */
package dalvalor.quilt;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

import dalvalor.common.Constants;
import dalvalor.common.QuiltException;

public class ValueString extends ValueCompared {

    private String value;

    public void toSAX(DocumentHandler handler) throws SAXException {
	Tools.reportString(handler, toString(null));
    }

    public boolean toBool(EvalContext con) {
	// Only the empty string is false.
	return value.length() > 0;
    }

    public String pprint() { return "\""+value+"\""; }

    public String toString(EvalContext con) { return value; }

    public float toNum(EvalContext con) throws QuiltWrongTypeException {
	try {
	    // Any parse failure becomes a QuiltWrongTypeException naming the string.
	    return (new Float(value)).floatValue();
	}
	catch (Exception e) {
	    throw new QuiltWrongTypeException("Impossible to convert "+value+" into a numeric value");
	}
    }

    public String printResult() { return toString(); }

    public Value filter(QuiltExpression[] filters, EvalContext con) throws QuiltException {
	for (int k=0; k<filters.length; ++k) {
	    if (!filters[k].eval(con).toBool(con)) { return new ValueNodeList(con.getNodeFactory().makeEmptyNodeList()); }
	}
	return this;
    }

    public boolean compare(int op, ValueBool b, EvalContext con) throws QuiltException {
	return b.compare(Constants.COMPOPS_REVERSE[op], this, con);
    }

    public boolean compare(int op, ValueNum f, EvalContext con) throws QuiltException {
	// If this string does not parse as a float, the result is false for every operator, including
	// !=.
	try {
	    ValueNum left = new ValueNum ((new Float(value)).floatValue());
	    return f.compare(Constants.COMPOPS_REVERSE[op], left, con);
	}
	catch (Exception e) { return false; }
    }

    public boolean compare(int op, ValueString s, EvalContext con) throws QuiltException {
	return compareStrings(value, op, s.toString(con));
    }

    private boolean compareStrings(String s1, int op, String s2) {
	// Uses String.compareTo, so ordering is by character code, not numeric value: "10" < "9" is
	// true. Unknown operator codes give false instead of throwing.
	int k = s1.compareTo(s2);
	switch(op) {
	case 0: return (k<0);
	case 1: return (k>0);
	case 3: return (k<=0);
	case 2: return (k>=0);
	case 4: return (k==0);
	case 5: return (k!=0);
	default: return false;
	}
    }

    public boolean compare(int op, ValueNode n, EvalContext con) throws QuiltException { 
	String s = n.toString(con);
	return compareStrings(value, op, s);
    }

    public boolean compare(int op, ValueNodeList nl, EvalContext con) throws QuiltException {
	// For = and !=, this string becomes a single text node so node-list equality decides. Other
	// operators compare against the list's string value.
	if ((op==4)||(op==5)) {
	    return nl.compare(op, 
			      new ValueNodeList(con.getNodeFactory().makeNodeList(con.getNodeFactory().makeTextNode(toString(con)))),
			      con);
	}
	else {
	    String s = nl.toString(con);
	    return compareStrings(value, op, s);
	}
    }


    public ValueString(String unquoted) { value = unquoted; }
}
