/*
 * Runs queries through Main.run into string writers and checks either the printed output or the
 * single error line. run asserts status 0 and normalizes the output; fail asserts status 1 with
 * one error line. The other test classes share these helpers and the BIB prefix that binds $d to
 * the bib document. Tests cover FOR, LET, DISTINCT and WHERE, SORTBY, element constructors,
 * built-in and query-defined functions, the print option, syntax error positions and filter.
 */
package dalvalor.quilt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * Queries run the way Main runs them: FLWR, sorting, element constructors, functions, -p and
 * syntax errors.
 */
public class QueryTest {
    /**
     * Ends with a space so the rest of a query can follow directly.
     */
    static final String BIB = "LET $d := document(\"examples/bib.xml\") ";

    /** the printed result of a query that must succeed, whitespace collapsed */
    static String run(String query) {
        StringWriter out = new StringWriter(), err = new StringWriter();
        int status = Main.run(query, false, new PrintWriter(out), new PrintWriter(err));
        // The error text is the assertion message, so a failing query shows why it failed.
        assertEquals(err.toString(), 0, status);
        // Dropping the declaration and end comment and collapsing whitespace lets expected results
        // be written on one line.
        return out.toString().replace("<?xml version=\"1.0\"?>", "")
            .replace("<!-- end of document -->", "").trim().replaceAll("\\s+", " ");
    }

    /** the error line of a query that must fail with status 1 */
    static String fail(String query) {
        StringWriter out = new StringWriter(), err = new StringWriter();
        assertEquals(1, Main.run(query, false, new PrintWriter(out), new PrintWriter(err)));
        assertEquals(1, err.toString().split("\n").length);
        return err.toString();
    }

    @Test
    public void flwrBindsForLetDistinctAndWhere() {
        // Worked example: each distinct last name pairs with every book, WHERE keeps the books
        // that name authored, and n is the author count printed as a number. Results come name by
        // name, with books in document order.
        assertEquals("<x n=\"1.0\"> Hale 1999 </x> <x n=\"2.0\"> Hale 1992 </x> <x n=\"2.0\"> Moss 1994 </x>"
                     + " <x n=\"2.0\"> Ortiz 1994 </x> <x n=\"1.0\"> Ortiz 2000 </x> <x n=\"1.0\"> Lind 2001 </x>"
                     + " <x n=\"2.0\"> Quinn 1992 </x>",
                     run(BIB + "FOR $a IN DISTINCT $d//last, $b IN $d//book LET $n := count($b/author)"
                         + " WHERE $b/author/last = $a RETURN <x n=$n> $a/text(), $b/@year </x>"));
        // The inner FOR rebinds $b to each author, but after it $b/@year uses the outer book
        // again, so the inner binding does not leak.
        assertEquals("<r> Hale 1999 </r> <r> Hale Quinn 1992 </r>",
                     run(BIB + "FOR $b IN $d//book[author/last = \"Hale\"]"
                         + " RETURN <r> (FOR $b IN $b/author RETURN $b/last/text()), $b/@year </r>"));
    }

    @Test
    public void sortByKeysKeepsEqualKeysInOrder() {
        String books = BIB + "FOR $b IN $d//book RETURN <b p=$b/price pub=$b/publisher> $b/@year </b> ";
        // Sorted by publisher, then by price within equal publishers; the tag-stripping regex
        // leaves only the years.
        assertEquals("1994 1992 2000 2001 1999", run(books + "SORTBY (@pub, @p ASCENDING)").replaceAll("<[^>]*> ?", "").trim());
        // Descending price runs from 112 for the 1992 book down to 24 for the 2001 one.
        assertEquals("1992 1994 2000 1999 2001", run(books + "SORTBY (@p DESCENDING)").replaceAll("<[^>]*> ?", "").trim());
    }

    @Test
    public void elementConstructorsTakeVariableTagsAndAttributes() {
        // The tag name comes from $t, a path in the start tag adds the year attribute, and an
        // empty element prints as a start and end tag pair.
        assertEquals("<item id=\"x\" year=\"1999\"> <empty> </empty> Streams and Rivers </item>",
                     run(BIB + "FOR $b IN $d//book[1] LET $t := \"item\""
                         + " RETURN <$t id=\"x\" $b/@year> <empty/>, $b/title/text() </$t>"));
    }

    @Test
    public void builtInFunctions() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Numbers print as floats, and avg shows float rounding as 61.390003. date() is today in
        // year-month-day form.
        assertEquals("<r> 5.0 61.390003 24.0 112.0 false true true A; B 3.14 " + today + " </r>",
                     run(BIB + "RETURN <r> count($d//book), avg($d//price), min($d//price), max($d//price),"
                         + " exists($d//isbn), exists($d//title), contains(\"Query Languages\", \"Lang\"),"
                         + " join(\"; \", \"A\", \"B\"), numformat(\"0.00\", 3.14159), date() </r>"));
        // avg of an empty list fails with a message mentioning empty; a missing document raises
        // QuiltDocException.
        assertTrue(fail(BIB + "RETURN avg($d//isbn)").contains("empty"));
        assertTrue(fail("document(\"examples/none.xml\")").contains("QuiltDocException"));
    }

    @Test
    public void userFunctionsCheckTheirArgumentCount() {
        String f = "FUNCTION total($a, $b) { $a + $b } ";
        assertEquals("12.0", run(f + "total(count(document(\"examples/bib.xml\")//book), 7)"));
        // Calling total with one argument instead of two raises QuiltWrongArgNumberException, and
        // an undefined name gets the Unknown function error from UserFunCall.
        assertTrue(fail(f + "total(1)").contains("QuiltWrongArgNumberException"));
        assertTrue(fail("nothing(1)").contains("Unknown function"));
    }

    @Test
    public void printOptionPrintsTheParsedQueryFirst() {
        StringWriter out = new StringWriter();
        assertEquals(0, Main.run("FUNCTION one() { 1 } one()", true, new PrintWriter(out), new PrintWriter(new StringWriter())));
        // With printing on, the parsed query comes first: the function definition, then the call
        // printed with a leading &, then the result. The literal 1 is shown as 1.0.
        assertEquals("FUNCTION one() {\n1.0\n}\n&one()\n<?xml version=\"1.0\"?>\n1.0\n<!-- end of document -->\n",
                     out.toString());
    }

    @Test
    public void syntaxErrorsNameWhatWasExpectedAndWhere() {
        assertTrue(fail("FOR $b IN $x\nRETURN <a> $b </b>").contains("expected the end tag of a but found 'b' at line 2, column 17"));
        assertTrue(fail("count(1").contains("expected ')' but found the end at line 1, column 8"));
    }

    @Test
    public void filterKeepsTheMatchingNodesOfEachTree() {
        String[][] books = { {"1999", "Streams and Rivers"}, {"1994", "Trees in Practice"}, {"2001", "Query Languages"},
                             {"1992", "Markup by Example"}, {"2000", "The Quiet Parser"} };
        StringBuffer expected = new StringBuffer();
        for (String[] b : books)
            expected.append(" <book year=\"" + b[0] + "\"> <title> " + b[1] + " </title> </book>");
        assertEquals(expected.toString().trim(),
                     run("filter(document(\"examples/bib.xml\")/bib, self::book OR self::title OR parent::title)"));
        assertEquals("<i k=\"1\"> <l> </l> </i>",
                     run("filter(<s><i k=\"1\"> <l> \"x\" </l> </i>, <j/></s>, self::i OR self::l)"));
        assertTrue(fail("filter(1)").contains("QuiltWrongArgNumberException"));
    }
}
