/*
 * Turns SAX events into indented XML-like text kept in a StringBuffer, which toString returns.
 * startElement writes the tag with its attributes and raises the indent by TAB spaces. endElement
 * lowers the indent before writing the closing tag. characters indents each line of text at the
 * current level, and ignorable whitespace, processing instructions and the locator are dropped.
 */
package dalvalor.util;

import java.util.StringTokenizer;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;

public class ToStringHandler implements DocumentHandler
{
    private final static int TAB = 2;
    private StringBuffer buf;
    /**
     * Current indentation in spaces; at depth 2 it is 4. Balanced start and end calls bring it
     * back to 0.
     */
    private int indent;

    private void untab()
    {
        indent -= TAB;
    }


    private void tab()
    {
        indent += TAB;
    }


    private void makeTab()
    {
        for(int i = 0; i < indent; i++)
        {
            buf.append(' ');
        }
    }


    public String toString()
    {
        return buf.toString();
    }


    /**
     * Line breaks act as separators, so runs of \n or \r collapse into one newline and blank lines
     * vanish. For example, "a\n\nb" becomes "a" and "b" on two indented lines, and text made only
     * of line breaks still adds one newline.
     */
    public void characters(char[] ch, int start, int length)
    {
        // each line of the text is indented separately
        StringTokenizer tok = new StringTokenizer(new String(ch, start, length), "\n\r");
        while(tok.hasMoreTokens())
        {
            makeTab();
            buf.append(tok.nextToken());
            if(tok.hasMoreTokens()) buf.append("\n");
        }
        buf.append("\n");
    }


    public void endDocument()
    {
        buf.append("<!-- end of document -->\n");
    }


    public void endElement(String name)
    {
        // The indent drops before the closing tag is written, so the tag lines up with its start
        // tag.
        untab();
        makeTab();
        buf.append("</" + name + ">\n");
    }


    public void ignorableWhitespace(char[] ch, int start, int length)
    {}


    public void processingInstruction(String target, String data)
    {}


    public void setDocumentLocator(Locator locator)
    {}


    public void startDocument()
    {
        buf.append("<?xml version=\"1.0\"?>\n");
    }


    public void startElement(String name, AttributeList atts)
    {
        makeTab();
        buf.append("<" + name);

        for(int i = 0; i < atts.getLength(); i++)
        {
            // Attribute values are written between double quotes exactly as given, with no
            // escaping.
            buf.append(" " + atts.getName(i) + "=\"" + atts.getValue(i) + "\"");
        }
        buf.append(">\n");
        // The indent is raised after the start tag is written, so content sits one level deeper.
        tab();
    }


    public ToStringHandler()
    {
        this.indent = 0;
        buf = new StringBuffer();
    }
}
