/*
 * Holds an element's tag name, its SAX AttributeList and a fixed array of child nodes, and answers
 * navigation, string value and SAX output over that subtree. findAxis makes attribute nodes on
 * demand from the AttributeList and lists children directly. For axis 5 it recurses through the
 * children, filtering with the NodeTest when one is given. stringValue joins the children's values
 * recursively. toSAX replays the subtree as start, children, end events, while toSAX_shallow emits
 * only the start and end tags.
 */
package dalvalor.util;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

import dalvalor.common.ExpandedName;
import dalvalor.common.Hint;
import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.common.NodeTest;
import dalvalor.common.Predicate;
import dalvalor.common.QuiltException;

public class QuiltElementNode implements Node
{
    private String tagName;
    private AttributeList atts;
    private Node[] childNodes;

    public boolean equals(Node n)
    {
        return (this == n);
    }


    /**
     * Returns 1 against any other element and Integer.MIN_VALUE against anything else, without
     * looking at content or position.
     */
    public int compareTo(Node n)
    {
        if(n instanceof QuiltElementNode)
        {
            return 1;
        }
        else
        {
            return Integer.MIN_VALUE;
        }
    }


    /**
     * A null test is accepted in the axis 3 and final filter checks and keeps every candidate.
     */
    public NodeList findAxis(int axis, NodeTest test)
    {
        NodeList nl = new NodeListDefaultImpl();

        switch(axis)
        {
            case 0:
                return nl;

            case 1:
                throw new RuntimeException("dalvalor.util.QuiltElementNode.findAxis(): invalid navigation");

            // Each call makes a new QuiltAttributeNode per attribute, with this element as parent.
            // Because equals compares identity, nodes from two calls never count as equal.
            case 2:
                for(int i = 0; i < atts.getLength(); i++)
                {
                    nl = nl.APPEND(new QuiltAttributeNode(atts.getName(i),
                                                          atts.getValue(i),
                                                          this));
                }
                break;

            // Children are tested and returned directly, skipping the shared filter loop below.
            case 3:
                for(int i = 0; i < childNodes.length; i++)
                {
                    if(test == null || test.isTrue(childNodes[i], axis))
                    {
                        nl = nl.APPEND(childNodes[i]);
                    }
                }
                return nl;

            case 4:
            case 6:
            case 7:
            case 10:
            case 11:
                throw new RuntimeException("dalvalor.util.QuiltTextNode.findAxis(): NYI");

            // Collects this node, then each child's own axis-5 result found with the same test,
            // and the loop below tests the whole list once more. For an element with two text
            // children, the list before filtering is the element, the first text, then the second
            // text.
            case 5:
                nl = nl.APPEND(this);
                for(int i = 0; i < childNodes.length; i++)
                {
                    nl = nl.APPEND(childNodes[i].findAxis(axis, test));
                }
                break;

            case 8:
                throw new RuntimeException("dalvalor.util.QuiltElementNode.findAxis(): invalid navigation");

            case 9:
                return nl;

            case 12:
                nl = nl.APPEND(this);
                break;

            default:
                break;
        }

        // Same rule as the child case: keep a candidate when the test is null or accepts it under
        // this axis.
        NodeList result = new NodeListDefaultImpl();
        for(int i = 0; i < nl.size(); i++)
        {
            if(test == null || test.isTrue(nl.get(i), axis))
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


    public ExpandedName getExpandedName()
        throws QuiltException
    {
        return new ExpandedName(tagName);
    }


    public ExpandedName expand(String qName)
        throws QuiltException
    {
        return new ExpandedName(tagName);
    }


    public String getQName()
    {
        return tagName;
    }


    /**
     * False only for axes 2 and 8, true for every other axis number.
     */
    public boolean isOfPrincipalType(int axis)
    {
        if(axis == 2) return false;
        else if(axis == 8) return false;
        else return true;
    }


    public boolean isOfType(int type)
    {
        return (type == 2 || type == 0);
    }


    /**
     * Concatenates the children's stringValue depth-first, so text from nested elements appears in
     * child order. An element with no children gives an empty string.
     */
    public String stringValue()
    {
        StringBuffer buf = new StringBuffer();

        for(int i = 0; i < childNodes.length; i++)
        {
            buf.append(childNodes[i].stringValue());
        }

        return buf.toString();
    }


    /**
     * An element's own shallow value is always empty; only its children carry text.
     */
    public String stringValue_shallow()
    {
        return "";
    }


    public NodeList deref(String idref, Hint[] hints)
    {
        return new NodeListDefaultImpl();
    }


    /**
     * Children emit their own events between this element's start and end calls, so the output
     * nests. The stored AttributeList is passed to the handler as is.
     */
    public void toSAX(DocumentHandler handler)
        throws SAXException
    {
        handler.startElement(tagName, atts);
        for(int i  = 0; i < childNodes.length; i++)
        {
            childNodes[i].toSAX(handler);
        }
        handler.endElement(tagName);
    }


     public void toSAX_shallow(DocumentHandler handler)
        throws SAXException
    {
        handler.startElement(tagName, atts);
        handler.endElement(tagName);
    }


    /**
     * childNodes must be non-null for stringValue, toSAX and axes 3 and 5, and atts must be
     * non-null for axis 2.
     */
    public QuiltElementNode(String tagName, AttributeList atts, Node[] childNodes)
    {
        this.tagName   = tagName;
        this.atts = atts;
        this.childNodes = childNodes;
    }
}
