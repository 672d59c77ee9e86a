/*
 * Checks the ValueCompared rules directly with a fresh EvalContext. cmp calls the generic compare
 * on the left value, which dispatches on the right value's class. Tests cover strings against
 * numbers, numbers against booleans, string order, and agreement when the operands are swapped and
 * the op is reversed.
 */
package dalvalor.quilt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dalvalor.common.Constants;

/**
 * The comparison rules of the value classes. Op codes: 0 <, 1 >, 2 >=, 3 <=, 4 =, 5 !=.
 */
public class ValueCompareTest {
    private EvalContext con = new EvalContext();

    private boolean cmp(ValueCompared l, int op, Value r) throws Exception {
        return l.compare(op, r, con);
    }

    @Test
    public void nonNumericStringAgainstNumberIsAlwaysFalse() throws Exception {
        for (int op = 0; op < 6; op++) {
            // A non-numeric string against a number fails every op in both orders, even !=.
            assertFalse(cmp(new ValueString("abc"), op, new ValueNum(3)));
            assertFalse(cmp(new ValueNum(3), op, new ValueString("abc")));
        }
        assertTrue(cmp(new ValueString("5"), 4, new ValueNum(5)));
        // A numeric string compares as a number: "5.0" > 3.
        assertTrue(cmp(new ValueString("5.0"), 1, new ValueNum(3)));
    }

    @Test
    public void numberAgainstBooleanByTruthValue() throws Exception {
        // Numbers count by truth value: 2 equals true, and 0 is less than true.
        assertTrue(cmp(new ValueNum(2), 4, new ValueBool(true)));
        assertTrue(cmp(new ValueNum(0), 4, new ValueBool(false)));
        assertTrue(cmp(new ValueNum(0), 0, new ValueBool(true)));
        assertTrue(cmp(new ValueBool(true), 1, new ValueNum(0)));
        assertFalse(cmp(new ValueBool(false), 4, new ValueNum(7)));
        // A non-empty string is true, so true = "x" holds.
        assertTrue(cmp(new ValueBool(true), 4, new ValueString("x")));
    }

    @Test
    public void stringsOrderByCodeUnit() throws Exception {
        // Code unit order: '1' precedes '9', and 'Z' precedes 'a'.
        assertTrue(cmp(new ValueString("10"), 0, new ValueString("9")));
        assertTrue(cmp(new ValueString("Z"), 0, new ValueString("a")));
        assertTrue(cmp(new ValueString("b"), 2, new ValueString("b")));
        assertFalse(cmp(new ValueString("b"), 5, new ValueString("b")));
    }

    @Test
    public void swappedOperandsAgreeThroughReverseOperators() throws Exception {
        for (int op = 0; op < 6; op++) {
            // For every op, the reversed op from COMPOPS_REVERSE must give the same answer with
            // the operands swapped, as in 3 < "5" and "5" > 3.
            int rev = Constants.COMPOPS_REVERSE[op];
            assertEquals(cmp(new ValueNum(3), op, new ValueString("5")),
                         cmp(new ValueString("5"), rev, new ValueNum(3)));
            assertEquals(cmp(new ValueNum(5), op, new ValueNum(3)),
                         cmp(new ValueNum(3), rev, new ValueNum(5)));
        }
        assertTrue(cmp(new ValueNum(3), 0, new ValueString("5")));
        assertTrue(cmp(new ValueString("5"), 1, new ValueNum(3)));
    }
}
