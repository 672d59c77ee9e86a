/*
 * Represents a run of character data as a leaf Node with no name, no children and no document
 * root. findAxis offers only the node itself on axes 1, 5 and 12, subject to the test. It returns
 * an empty list for the other listed axes and throws for 2 and 8. Both string values are the
 * stored text, and both SAX methods send it as one characters event.
 */
package dalvalor.util;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

import dalvalor.common.ExpandedName;
import dalvalor.common.Hint;
import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.common.NodeTest;
import dalvalor.common.Predicate;
import dalvalor.common.QuiltException;

public class QuiltTextNode implements Node
{
    private String text;

    public boolean equals(Node n)
    {
        return (this == n);
    }


    /**
     * Returns Integer.MIN_VALUE for every argument, so no ordering is defined among text nodes.
     */
    public int compareTo(Node n)
    {
        return Integer.MIN_VALUE;
    }


    public NodeList findAxis(int axis, NodeTest test)
    {
        NodeList nl = new NodeListDefaultImpl();

        switch(axis)
        {
            case 0:
            case 3:
            case 4:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
                return nl;

            // The node itself is still tested below, so a test that rejects text nodes gives an
            // empty list.
            case 1:
            case 5:
            case 12:
                nl = nl.APPEND(this);
                break;

            case 2:
            case 8:
                throw new RuntimeException("dalvalor.util.QuiltTextNode.findAxis(): invalid navigation");

            default:
                break;
        }

        // Keeps each candidate that test.isTrue accepts for this axis; the test must be non-null
        // here.
        NodeList result = new NodeListDefaultImpl();
        for(int i = 0; i < nl.size(); i++)
        {
            if(test.isTrue(nl.get(i), axis))
            {
                result = result.APPEND(nl.get(i));
            }
        }

        return result;
    }


    public NodeList findAxis(int axis, NodeTest nt, Predicate[] predicates)
        throws QuiltException
    {
        NodeList result = findAxis(axis, nt);

        for(int i = 0; i < predicates.length; i++)
        {
            result = result.applyPredicate(predicates[i]);
        }

        return result;
    }


    public Node getDocumentRoot()
        throws QuiltException
    {
        throw new QuiltException("A QuiltTextNode does not belong to any document");
    }


    /**
     * The expanded-name methods return null rather than throwing, while getQName throws, so
     * callers must handle both outcomes.
     */
    public ExpandedName getExpandedName()
        throws QuiltException
    {
        return null;
    }


    public ExpandedName expand(String qName)
        throws QuiltException
    {
        return null;
    }


    public String getQName()
    {
        throw new RuntimeException("dalvalor.util.QuiltTextNode.getQName()");
    }


    public boolean isOfPrincipalType(int axis)
    {
        return false;
    }


    /**
     * Reports itself as type 3 only.
     */
    public boolean isOfType(int type)
    {
        return (type == 3);
    }


    public String stringValue()
    {
        return text;
    }


    public String stringValue_shallow()
    {
        return text;
    }


    public NodeList deref(String idref, Hint[] hints)
    {
        return new NodeListDefaultImpl();
    }


    /**
     * Sends the whole text in one call, from offset 0 for text.length() characters; a null text
     * throws NullPointerException.
     */
    public void toSAX(DocumentHandler handler)
        throws SAXException
    {
         handler.characters(text.toCharArray(), 0, text.length());
    }


    public void toSAX_shallow(DocumentHandler handler)
        throws SAXException
    {
        handler.characters(text.toCharArray(), 0, text.length());
    }


    public QuiltTextNode(String text)
    {
        this.text = text;
    }
}
