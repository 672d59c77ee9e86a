/*
 * Dispatches a comparison on both operands. The left value's class supplies the overloads, and the
 * generic compare picks one by the right value's runtime class. Each overload gets op as one of
 * the six codes listed above and returns whether the relation holds.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

/**
 * A value that compares with the others. Op codes: 0 <, 1 >, 2 >=, 3 <=, 4 =, 5 !=.
 */
public abstract class ValueCompared extends Value {
    public abstract boolean compare(int op, ValueBool b, EvalContext con) throws QuiltException;
    public abstract boolean compare(int op, ValueNum f, EvalContext con) throws QuiltException;
    public abstract boolean compare(int op, ValueString s, EvalContext con) throws QuiltException;
    public abstract boolean compare(int op, ValueNode n, EvalContext con) throws QuiltException;
    public abstract boolean compare(int op, ValueNodeList nl, EvalContext con) throws QuiltException;

    /**
     * Calls the comparison for the class of v.
     */
    public boolean compare(int op, Value v, EvalContext con) throws QuiltException {
	if (v instanceof ValueBool) return compare(op, (ValueBool) v, con);
	if (v instanceof ValueNum) return compare(op, (ValueNum) v, con);
	if (v instanceof ValueString) return compare(op, (ValueString) v, con);
	if (v instanceof ValueNode) return compare(op, (ValueNode) v, con);
	// Anything that fails the four tests above is cast to ValueNodeList, so callers must pass one
	// of the five value classes.
	return compare(op, (ValueNodeList) v, con);
    }
}
