/*
 * Runs queries through QueryTest.run and fail and checks how comparisons, arithmetic, logical
 * operators and the node-list operators evaluate on the bib data. The expected strings follow
 * run's collapsing of whitespace.
 */
package dalvalor.quilt;

import static dalvalor.quilt.QueryTest.BIB;
import static dalvalor.quilt.QueryTest.fail;
import static dalvalor.quilt.QueryTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Comparisons, arithmetic, AND/OR and the node-list operators in queries on examples/bib.xml.
 */
public class OperatorTest {
    @Test
    public void whereWithAndOr() {
        // AND groups before OR: the 2001 book passes on price and year, and the 1992 book passes
        // on its year alone.
        assertEquals("2001 1992", run(BIB + "FOR $b IN $d//book"
                                      + " WHERE $b/price < 50 AND $b/@year > 2000 OR $b/@year < 1993"
                                      + " RETURN $b/@year"));
    }

    @Test
    public void comparisonsOfNodeListsStringsAndNumbers() {
        // Both = and != against Lind hold, but a list compared != with itself is false. A number
        // against a non-numeric string fails both = and !=. "2" < "10" is false because strings
        // compare by code unit.
        assertEquals("<r> true true false false false false true false </r>",
                     run(BIB + "RETURN <r> $d//last = \"Lind\", $d//last != \"Lind\", $d//last = \"Nobody\","
                         + " $d//last != $d//last, 3 = \"abc\", 3 != \"abc\", 2 < 10, \"2\" < \"10\" </r>"));
    }

    @Test
    public void arithmeticKeepsLiteralsUnchanged() {
        assertEquals("79.9 48.0", run(BIB + "FOR $b IN $d//book[price < 50] RETURN $b/price * 2"));
        // 7 DIV 2 gives 3.5, not 3. Subtraction groups left, so (1 - 3) - 1 = -3. 0 - 1 AND 1 is
        // true because -1 counts as true.
        assertEquals("<r> 3.5 1.0 -3.0 6.0 true </r>",
                     run("LET $n := 2 RETURN <r> 7 DIV $n, 7 MOD $n, 1 - 3 - 1, $n + $n + $n, 0 - 1 AND 1 </r>"));
    }

    @Test(timeout = 20000)
    public void nodeListOperatorsKeepDocumentOrder() {
        // Each result is in document order with duplicates removed: book[3] UNION book[1] twice
        // yields 1999 2001, and the books priced above 50 are 1994, 1992, 2000.
        assertEquals("<r> 1999 2001 1994 1992 2000 1999 2001 1999 1994 1992 2000 </r>",
                     run(BIB + "LET $x := $d//book[price > 50] RETURN <r>"
                         + " ($d//book[3] UNION $d//book[1] UNION $d//book[1])/@year,"
                         + " ($d//book INTERSECT $x)/@year, ($d//book EXCEPT $x)/@year,"
                         + " ($d//book BEFORE $d//book[3])/@year, ($d//book AFTER $d//book[3])/@year </r>"));
        assertEquals("1994 2001 1992 2000", run(BIB + "RETURN ($d//book EXCEPT $d//book[1])/@year"));
        // Text nodes of two separately constructed elements cannot be ordered against each other,
        // so EXCEPT reports an invalid comparison.
        assertTrue(fail("<a> \"x\" </a>/text() EXCEPT <a> \"y\" </a>/text()").contains("invalid comparison"));
    }
}
