/*
 * Writes SAX 1 events as indented XML-like text to a PrintWriter, standard output by default.
 * startElement prints the opening tag with its attributes and widens the indent, and endElement
 * narrows it again, so matched calls keep each closing tag aligned with its opening tag.
 * Whitespace, processing-instruction and locator events print nothing.
 */
package dalvalor.util;

import java.io.PrintWriter;
import java.util.StringTokenizer;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;

public class OutputHandler implements DocumentHandler {

    /**
     * Spaces added per nesting level.
     */
    private final static int TAB=2;
    private PrintWriter pw;
    private int indent=0;
    private void untab(){indent-=TAB;}
    private void tab(){indent+=TAB;}
    private void makeTab(){for(int i=0;i<indent;i++)pw.print(' ');}

    /**
     * Flushes buffered output to the writer; the text is never collected, so the result is empty.
     */
    public String toString(){pw.flush();return "";}

    public void characters(char[] ch, int start, int length)
    {
        // Each line gets the indent in front, on its own output line.
        // "a\nb" at indent 2 prints "  a" and "  b". Empty input prints only a newline.
        StringTokenizer tok=new StringTokenizer(new String(ch, start, length),"\n\r");
        while(tok.hasMoreTokens()){
            makeTab();
            pw.print(tok.nextToken());
            // The last token gets no newline here because the println after the loop ends it.
            if(tok.hasMoreTokens()) pw.println();
        }
        pw.println();
    }

    public void endDocument(){
        pw.println("<!-- end of document -->");
    }

    public void endElement(String name){
        // The indent shrinks before printing so the closing tag lines up with its opening tag.
        untab();
        makeTab();pw.println("</" + name + ">");
    }

    public void ignorableWhitespace(char[] ch, int start, int length){
    }

    public void processingInstruction(String target, String data){
    }

    public void setDocumentLocator(Locator locator){
    }

    public void startDocument(){
        pw.println("<?xml version=\"1.0\"?>");
    }

    public void startElement(String name, AttributeList atts) {
        makeTab();
        pw.print("<" + name);
        if (atts != null) {
            for ( int i = 0; i < atts.getLength(); i++) {
                pw.print(" " + atts.getName(i) + "=\""
                         + atts.getValue(i) + "\"");
            }
        }
        pw.println(">");
        tab();
    }

    public OutputHandler(){pw = new PrintWriter(System.out);}

    public OutputHandler(PrintWriter pw){this.pw=pw;}
}
