/*
 * Checks the giza node factory and its nodes against examples/bib.xml, whose five books have the
 * years 1999, 1994, 2001, 1992, 2000, and against small inline documents. Helpers fetch the bib
 * element, its books and their year attributes. They print a node list as comma-joined string
 * values, so each assertion compares one string. Tests cover the document cache, load failures,
 * HTTP loading, the order of axis results, node-list set operations and value rules, dereferencing
 * by hints, the NodeListHelper aggregates and printing through the SAX output handler.
 */
package dalvalor.impl.giza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.Test;
import org.xml.sax.helpers.AttributeListImpl;

import com.sun.net.httpserver.HttpServer;

import dalvalor.common.Hint;
import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.common.NodeTest;
import dalvalor.common.QuiltException;
import dalvalor.util.NodeHelper;
import dalvalor.util.NodeListHelper;
import dalvalor.util.OutputHandler;

/**
 * The giza node model on examples/bib.xml: loading, axes, node list rules and library calls.
 */
public class NodeModelTest {
    private static final String BIB = "examples/bib.xml";
    private NodeFactoryImpl nf = new NodeFactoryImpl();

    private static NodeTest named(String name) {
        // Matches nodes of the step's principal type whose qualified name equals name; the axis
        // argument goes straight to isOfPrincipalType.
        return (n, axis) -> n.isOfPrincipalType(axis) && n.getQName().equals(name);
    }

    private static String values(NodeList nl) {
        StringBuffer buf = new StringBuffer();
        // An empty list gives the empty string, and no spaces follow the commas, matching the
        // expected strings.
        for (int i = 0; i < nl.size(); i++) buf.append(i == 0 ? "" : ",").append(nl.get(i).stringValue());
        return buf.toString();
    }

    private Node bib() throws QuiltException {
        // Each call goes through the factory's document cache, so nodes from separate calls belong
        // to the same parsed document and can be combined by the set operations.
        return nf.getDocumentRoot(BIB).findAxis(3, named("bib")).get(0);
    }

    private NodeList books() throws QuiltException {
        return bib().findAxis(3, named("book"));
    }

    /** the year attributes of the books, in their order */
    private NodeList years(NodeList books) {
        NodeList nl = nf.makeEmptyNodeList();
        // Takes the first node of each book's step with a null test, which is the year attribute
        // in bib.xml. The output order follows the input list, not document order.
        for (int i = 0; i < books.size(); i++) nl.APPEND(books.get(i).findAxis(2, null).get(0));
        return nl;
    }

    /** the year attributes of the books picked by index, in the order given */
    private NodeList pick(int... k) throws QuiltException {
        NodeList nl = nf.makeEmptyNodeList();
        // Indexes are zero-based: pick(0, 2) yields 1999 and 2001.
        for (int i : k) nl.APPEND(books().get(i));
        return years(nl);
    }

    @Test
    public void documentsAreCachedByNameUntilCleared() throws Exception {
        Node root = nf.getDocumentRoot(BIB);
        assertSame(root, nf.getDocumentRoot(BIB));
        // Clearing forces a fresh parse, so the next root is a different object.
        nf.clearDocumentCache();
        assertNotSame(root, nf.getDocumentRoot(BIB));
        assertTrue(root.isOfType(1));
        assertTrue(root.stringValue().contains("Streams and Rivers"));
    }

    @Test
    public void missingOrBadDocumentsRaise() {
        try { nf.getDocumentRoot("examples/none.xml"); fail(); } catch (QuiltException e) { }
        // The mismatched end tag makes the inline text malformed XML.
        try { nf.getInLineXMLRoot("<a><b></a>"); fail(); } catch (QuiltException e) { }
    }

    @Test
    public void loadsInlineXmlAndHttpDocuments() throws Exception {
        // The string value joins all descendant text: x then y.
        assertEquals("xy", nf.getInLineXMLRoot("<a>x<b>y</b></a>").stringValue());
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = Files.readAllBytes(Paths.get(BIB));
        server.createContext("/bib.xml", ex -> {
            // The content length is set to the exact byte count, so the client reads the whole
            // file.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Node root = nf.getDocumentRoot("http://127.0.0.1:" + server.getAddress().getPort() + "/bib.xml");
            assertEquals(5, root.findAxis(4, named("book")).size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void axesKeepDocumentOrderOrNearestFirst() throws Exception {
        NodeList books = books();
        assertEquals("1999,1994,2001,1992,2000", values(years(bib().findAxis(4, named("book")))));
        assertEquals("Streams and Rivers,Trees in Practice,Query Languages,Markup by Example,The Quiet Parser",
                     values(bib().findAxis(4, named("title"))));
        assertEquals("Query Languages,Markup by Example,The Quiet Parser",
                     values(books.get(1).findAxis(6, named("title"))));
        assertEquals("2001,1992,2000", values(years(books.get(1).findAxis(7, named("book")))));
        // Results come nearest first: from the third book, the earlier books come back as 1994
        // then 1999.
        assertEquals("1994,1999", values(years(books.get(2).findAxis(11, named("book")))));
        // The upward chain from the first last name starts with its author, then the book, and
        // ends at the document root.
        NodeList up = books.get(1).findAxis(4, named("last")).get(0).findAxis(0, null);
        assertEquals("author", up.get(0).getQName());
        assertEquals("book", up.get(1).getQName());
        assertTrue(up.get(up.size() - 1).isOfType(1));
        assertEquals(0, nf.getDocumentRoot(BIB).findAxis(2, null).size());
        // compareTo follows document order, giving -1 when the receiver comes first and 1 when it
        // comes later. A book precedes its own title, and the second book's year attribute follows
        // the first book's.
        assertEquals(-1, books.get(0).compareTo(books.get(1)));
        assertEquals(1, books.get(1).findAxis(3, named("title")).get(0).compareTo(books.get(0)));
        assertEquals(-1, books.get(0).compareTo(books.get(0).findAxis(3, named("title")).get(0)));
        assertEquals(1, pick(1).get(0).compareTo(pick(0).get(0)));
    }

    @Test
    public void nodeListSetOperationsKeepDocumentOrder() throws Exception {
        // Worked example: left 1999, 2001 and right 1994, 2001, 1992 merge without the duplicate
        // 2001, in document order 1999, 1994, 2001, 1992.
        assertEquals("1999,1994,2001,1992", values(pick(0, 2).UNION(pick(1, 2, 3))));
        assertEquals("2001", values(pick(0, 2).INTER(pick(1, 2, 3))));
        assertEquals("1999", values(pick(0, 2).EXCEPT(pick(1, 2, 3))));
        // BEFORE keeps the left nodes that precede the right node in the document, here the two
        // books before the 2001 one; AFTER keeps those that follow it.
        assertEquals("1999,1994", values(pick(0, 1, 2, 3).BEFORE(pick(2))));
        assertEquals("1992,2000", values(pick(0, 1, 2, 3, 4).AFTER(pick(2))));
        // A book and its own year attribute are distinct nodes, so the union holds two.
        assertEquals(2, nf.makeNodeList(books().get(0)).UNION(pick(0)).size());
        NodeList atts = nf.getInLineXMLRoot("<e a=\"1\" b=\"2\"/>").findAxis(4, named("e")).get(0).findAxis(2, null);
        // Sibling attributes are told apart: removing b leaves a.
        assertEquals("1", values(atts.EXCEPT(nf.makeNodeList(atts.get(1)))));
    }

    @Test
    public void nodeListValueRules() throws Exception {
        NodeList a = nf.makeNodeList(nf.makeTextNode("2"));
        NodeList b = nf.makeEmptyNodeList().APPEND(nf.makeTextNode("7")).APPEND(nf.makeTextNode("2.0"));
        // Equality holds when any pair matches numerically: 2 against 2.0, even though 7 differs.
        assertTrue(a.isEqualTo(b));
        assertTrue(a.isDifferentFrom(nf.makeNodeList(nf.makeTextNode("3"))));
        // Not different, because 2 and 2.0 are equal as numbers; an empty list makes equality
        // false.
        assertFalse(a.isDifferentFrom(nf.makeNodeList(nf.makeTextNode("2.0"))));
        assertFalse(a.isEqualTo(nf.makeEmptyNodeList()));
        // The seven last elements, in document order Hale, Moss, Ortiz, Lind, Hale, Quinn, Ortiz,
        // reduce to the first occurrence of each value.
        assertEquals("Hale,Moss,Ortiz,Lind,Quinn", values(bib().findAxis(4, named("last")).freeDuplicateValues()));
    }

    @Test
    public void derefFindsElementsByHintedAttribute() throws Exception {
        Hint[] hints = { new Hint("book", "year") };
        // Keys split on whitespace, the double space included, and 1800 matches no book, so two
        // books come back. They come in document order: the 1999 book is first, not the 2001 one
        // named first.
        NodeList nl = bib().deref("2001  1999 1800", hints);
        assertEquals(2, nl.size());
        assertEquals("Streams and Rivers", nl.get(0).findAxis(3, named("title")).get(0).stringValue());
    }

    @Test
    public void aggregatesConvertNodeValues() throws Exception {
        // "1 1/2" is read as the mixed number 1.5, so the sum is 1.5 + 3 + 4.5 = 9 and the mean is
        // 3.
        NodeList nl = nf.getInLineXMLRoot("<p><v>1 1/2</v><v>3</v><v>4.5</v></p>").findAxis(4, named("v"));
        assertEquals(9f, NodeListHelper.sum(nl, null), 0);
        assertEquals(3f, NodeListHelper.average(nl, null), 0);
        assertEquals(1.5f, NodeListHelper.min(nl, null), 0);
        assertEquals(4.5f, NodeListHelper.max(nl, null), 0);
        // An empty list sums to 0 but has no average, minimum or maximum. A non-numeric text such
        // as "ten" raises.
        assertEquals(0f, NodeListHelper.sum(nf.makeEmptyNodeList(), null), 0);
        try { NodeListHelper.average(nf.makeEmptyNodeList(), null); fail(); } catch (QuiltException e) { }
        try { NodeListHelper.min(nf.makeEmptyNodeList(), null); fail(); } catch (QuiltException e) { }
        try { NodeListHelper.max(nf.makeEmptyNodeList(), null); fail(); } catch (QuiltException e) { }
        try { NodeListHelper.sum(nf.makeNodeList(nf.makeTextNode("ten")), null); fail(); } catch (QuiltException e) { }
    }

    @Test
    public void nodesPrintThroughTheSaxHandlers() throws Exception {
        AttributeListImpl atts = new AttributeListImpl();
        atts.addAttribute("n", "CDATA", "1");
        Vector children = new Vector();
        children.addElement(nf.makeTextNode("hi"));
        Node elt = nf.makeConstructedNode("a", atts, children);
        // The printed form puts tags and text on their own lines and indents children two spaces
        // per level.
        assertEquals("<a n=\"1\">\n  hi\n</a>\n", NodeHelper.print(elt));
        Node price = books().get(0).findAxis(3, named("price")).get(0);
        // The shallow copy keeps the element but no children, so it prints empty and its string
        // value is "".
        assertEquals("<price>\n</price>\n", NodeHelper.print(nf.makeShallowNode(price)));
        assertEquals("", nf.makeShallowNode(price).stringValue());
        // Multi-line text prints one output line per line of text.
        assertEquals("hi\nyo\n", NodeHelper.print(nf.makeTextNode("hi\nyo")));
        StringWriter out = new StringWriter();
        OutputHandler h = new OutputHandler(new PrintWriter(out));
        // The handler writes the XML declaration on startDocument and the end comment on
        // endDocument, around the tree's events.
        h.startDocument();
        nf.getInLineXMLRoot("<r><s>t</s><s>u\nv</s></r>").toSAX(h);
        h.endDocument();
        h.toString();
        assertEquals("<?xml version=\"1.0\"?>\n<r>\n  <s>\n    t\n  </s>\n  <s>\n    u\n    v\n  </s>\n</r>\n"
                     + "<!-- end of document -->\n",
                     out.toString());
    }
}
