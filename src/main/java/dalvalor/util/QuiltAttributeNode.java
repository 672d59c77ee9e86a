/*
 * Represents one name/value pair as a Node that takes its ordering and most of its navigation from
 * the parent node it was built with. findAxis first builds a candidate list for the axis number,
 * often by asking the parent for the same axis. It then keeps only the candidates that the
 * NodeTest accepts. The predicate overload narrows that result further, one predicate at a time.
 * The string value is the stored value, while shallow string, dereferencing and both SAX methods
 * throw at runtime.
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

public class QuiltAttributeNode implements Node
{
    private String name;
    private String value;
    private Node parent;

    public boolean equals(Node n)
    {
        return (this == n);
    }


    /**
     * Delegates to the parent, so this node sorts wherever its parent would sort against n.
     */
    public int compareTo(Node n)
    {
        return parent.compareTo(n);
    }


    /**
     * Axes 0 and 1 reuse the parent's result for the same axis and test, which the filter loop
     * below then tests a second time. Axes 3–7, 10 and 11 return an empty list without calling the
     * test, and unlisted axis numbers reach the filter with an empty list.
     */
    public NodeList findAxis(int axis, NodeTest test)
    {
        NodeList nl = new NodeListDefaultImpl();

        switch(axis)
        {
            case 0:
                nl = nl.APPEND(parent.findAxis(axis, test));
                break;

            case 1:
                nl.APPEND(this);
                nl.APPEND(parent.findAxis(axis, test));
                break;

            case 2:
            case 8:
                throw new RuntimeException("dalvalor.util.QuiltTextNode.findAxis(): invalid navigation");

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
                return nl;

            // Axis 9 offers only the parent and axis 12 only this node, and both still pass
            // through the test filter.
            case 9:
                nl = nl.APPEND(parent);
                break;

            case 12:
                nl = nl.APPEND(this);
                break;

            default:
                break;
        }

        // Candidates are copied in order into a new list, keeping each one that test.isTrue
        // accepts for this axis; the test must be non-null here.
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
        // Predicates apply in array order, each to the previous output, so later predicates see
        // the narrowed list; an empty array returns the plain axis result.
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
        return new ExpandedName(name);
    }


    /**
     * Like getExpandedName, builds from the stored name; the qName argument is not used.
     */
    public ExpandedName expand(String qName)
        throws QuiltException
    {
        return new ExpandedName(name);
    }


    public String getQName()
    {
        return name;
    }


    public boolean isOfPrincipalType(int axis)
    {
        // the axis should always be attributes...
        if(axis == 2) return true;
        else          return false;
    }


    /**
     * Reports itself as type 4 only.
     */
    public boolean isOfType(int type)
    {
        return (type == 4);
    }


    public String stringValue()
    {
        return value;
    }


    public String stringValue_shallow()
    {
        throw new RuntimeException("QuiltAttribute.stringValue_shallow()");
    }


    public NodeList deref(String idref, Hint[] hints)
    {
        throw new RuntimeException("QuiltAttribute.deref()");
    }


    public void toSAX(DocumentHandler handler)
        throws SAXException
    {
        throw new RuntimeException("QuiltAttribute.toSAX()");
    }


    public void toSAX_shallow(DocumentHandler handler)
        throws SAXException
    {
        throw new RuntimeException("QuiltAttribute.toSAX_shallow()");
    }


    /**
     * compareTo and axes 0 and 1 call methods on parent, so these need a non-null parent.
     */
    public QuiltAttributeNode(String name, String value, Node parent)
    {
        this.name = name;
        this.value = value;
        this.parent = parent;
    }
}
