/*
 * Wraps another node and presents it as a single node without descendants. String value and SAX
 * output go to the wrapped node's shallow variants. findAxis offers this wrapper for axes 1, 5 and
 * 12 when the test accepts it, forwards axes 2 and 8 to the wrapped node, and throws for the other
 * listed axes. Type queries are delegated, while names are unavailable: the expanded-name methods
 * return null and getQName throws.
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

public class QuiltShallowNode implements Node
{
    private Node node; // the wrapped node


    /**
     * Compares the wrapped node, not the wrapper, by identity, so a wrapper equals the node it
     * wraps.
     */
    public boolean equals(Node n)
    {
        return (node == n);
    }


    /**
     * Writes a line to standard error on every call, then negates n's comparison against the
     * wrapped node. If n returns Integer.MIN_VALUE, the negation overflows and the result stays
     * Integer.MIN_VALUE.
     */
    public int compareTo(Node n)
    {
        // comparison on shallow nodes is not reliable yet
        System.err.println("Node comparison for SHALLOW nodes: to be fixed");
        return -1*n.compareTo(node);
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
                throw new RuntimeException("dalvalor.util.QuiltTextNode.findAxis(): invalid navigation");

            // These axes yield the wrapper itself rather than the wrapped node, so later output
            // stays shallow.
            case 1:
            case 5:
            case 12:
                nl = nl.APPEND(this);
                break;

            // Returns the wrapped node's own result unchanged, bypassing the filter loop below.
            case 2:
            case 8:
                return node.findAxis(axis, test);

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
        throw new QuiltException("A ShallowNode does not belong to any document");
    }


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
        return node.isOfPrincipalType(axis);
    }


    public boolean isOfType(int type)
    {
        return node.isOfType(type);
    }


    /**
     * Both string methods give the wrapped node's shallow value, for example an empty string for a
     * wrapped QuiltElementNode and the full text for a QuiltTextNode.
     */
    public String stringValue()
    {
        return node.stringValue_shallow();
    }


    public String stringValue_shallow()
    {
        return node.stringValue_shallow();
    }


    public NodeList deref(String idref, Hint[] hints)
    {
        return new NodeListDefaultImpl();
    }


    /**
     * Both SAX methods emit only the wrapped node's shallow events; for an element, that is a
     * start tag followed at once by its end tag.
     */
    public void toSAX(DocumentHandler handler)
        throws SAXException
    {
        node.toSAX_shallow(handler);
    }


    public void toSAX_shallow(DocumentHandler handler)
        throws SAXException
    {
        node.toSAX_shallow(handler);
    }


    public QuiltShallowNode(Node node)
    {
        this.node = node;
    }
}
