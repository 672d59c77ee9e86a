/*
 * Runs path queries on the bib data through QueryTest.run and fail. Tests cover child, attribute
 * and descendant steps; parent, self and reverse axes; positional and name predicates; filters on
 * a bound list versus predicates applied per step; absolute paths inside predicates; and the error
 * for paths with no context.
 */
package dalvalor.quilt;

import static dalvalor.quilt.QueryTest.BIB;
import static dalvalor.quilt.QueryTest.fail;
import static dalvalor.quilt.QueryTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Path expressions on examples/bib.xml: axes, node tests, predicates and filters.
 */
public class PathTest {
    @Test
    public void childAndAttributeStepsInWhere() {
        assertEquals("Streams and Rivers Query Languages The Quiet Parser",
                     run("FOR $b IN document(\"examples/bib.xml\")/bib/book WHERE $b/@year > 1995"
                         + " RETURN $b/title/text()"));
    }

    @Test
    public void descendantShortcuts() {
        assertEquals("1999 1994 2001 1992 2000", run(BIB + "RETURN $d//@year"));
        // count returns a number printed with .0. Each of the five books has one attribute, and
        // the seven last elements each have one text node.
        assertEquals("<r> 5.0 5.0 7.0 </r>", run(BIB + "RETURN <r> count($d//title), count($d/bib/book/@*),"
                                                 + " count($d//book//last/text()) </r>"));
    }

    @Test
    public void parentSelfAndReverseAxesNearestFirst() {
        // Worked example: book[2] has authors Moss and Ortiz, so $l is Ortiz; ancestor::*[1] is
        // its author and [2] is the 1994 book. Reverse axes count nearest first, so book[5]'s
        // preceding-sibling::book[1] is 1992 and [2] is 2001.
        assertEquals("<r> Carla Carla 1994 Ortiz 1999 2001 2001 1992 2000 </r>",
                     run(BIB + "FOR $l IN $d//book[2]/author[2]/last RETURN <r> $l/../first/text(),"
                         + " $l/ancestor::*[1]/first/text(), $l/ancestor::*[2]/@year, $l/./text(),"
                         + " $l/ancestor::book/preceding-sibling::book[1]/@year,"
                         + " $l/ancestor::book/following-sibling::book[1]/@year,"
                         + " $d//book[5]/preceding-sibling::book[2]/@year,"
                         + " $d//book[5]/preceding-sibling::book[1]/@year,"
                         + " $d//book[4]/following::book/@year </r>"));
    }

    @Test
    public void positionalAndNamePredicates() {
        assertEquals("<r> Streams and Rivers The Quiet Parser Trees in Practice 39.95 </r>",
                     run(BIB + "RETURN <r> $d//book[1]/title/text(), $d//book[last()]/title/text(),"
                         + " $d//book[position() = 2]/title/text(),"
                         + " $d//book[1]/*[name() = \"price\"]/text() </r>"));
    }

    @Test
    public void filterOnAVariableAgainstAPathPredicate() {
        // $authors[2] indexes the whole bound list (Moss). author[2] inside a path applies per
        // book, picking the second author of each of the two books that have one.
        assertEquals("<r> Moss Ortiz Quinn </r>",
                     run(BIB + "LET $authors := $d//author RETURN <r> $authors[2]/last/text(),"
                         + " $d//book/author[2]/last/text() </r>"));
        assertEquals("Hale", run(BIB + "RETURN ($d//last)[1]/text()"));
    }

    @Test
    public void absolutePathInAPredicate() {
        // The absolute path in the predicate starts from the document root, not from the book
        // being tested; book[3]'s year is 2001.
        assertEquals("Query Languages", run(BIB + "RETURN $d//book[@year = /bib/book[3]/@year]/title/text()"));
        assertEquals("Streams and Rivers", run(BIB + "RETURN $d[/bib/book[1]/@year = 1999]/bib/book[1]/title/text()"));
    }

    @Test
    public void relativePathWithoutContextRaises() {
        // With no context node, a leading relative or absolute path is a syntax error.
        assertTrue(fail("book/title").contains("QuiltSyntaxException"));
        assertTrue(fail("/bib").contains("QuiltSyntaxException"));
    }
}
