/*
 * Variable reference expression that looks its name up in the evaluation environment.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class Var extends QuiltExpression implements TagNameable {
    private String name;
    
    public String getName() { return name; }

    public String getTagName(EvalContext con) throws QuiltException {
	return this.eval(con).toString(con);
    }

    public String getTagName() {
	return "$"+name;
    }

    Value eval(EvalContext con) throws QuiltException {
	// An unbound name only logs to standard error and the lookup still runs. A null value throws
	// QuiltUnboundVarException.
	if (!con.getEnv().isBoundVar(name)) {
	    System.err.println("Problemo with "+name);
	}
	Value v = con.getEnv().getValue(name);
	if (v==null) {throw new QuiltUnboundVarException("$"+name+". Null value."); }
	return v;
    }
    boolean typeCheck(int type) { return true; }

    public String pprint() { return "$"+name; }
    
    Var(String name) { this.name = name; }
}
