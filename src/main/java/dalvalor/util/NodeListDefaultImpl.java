package dalvalor.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Hashtable;

import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.common.Predicate;
import dalvalor.common.QuiltException;

/** An object that essentially wraps a list to
 * allow changes in the implementation style.
 */
public class NodeListDefaultImpl implements NodeList {

    // === Implementation ================================================

    /** the default implementation, must be exchanged if
     * tests give hints that this does not work.
     */
    protected AbstractList list;

    /** initialization method that is done in constructors */
    protected void init()
    {
        // This is called from the constructor; a subclass may override it to choose another
        // AbstractList.
        list = new ArrayList();
    }

    /** method for getting new intances of the same type */
    protected NodeListDefaultImpl newInstance()
    {
        // Subclasses override this so that applyPredicate and the set operations return their own
        // type.
        return new NodeListDefaultImpl();
    }

    // === Operations ====================================================

    /** get k-th node */
    public Node get(int k)
    {
        return (Node) list.get(k);
    }

    /** emptiness check on the nodelist */
    public boolean isEmpty()
    {
        return list.isEmpty();
    }

    /** get size of nodelist */
    public int size()
    {
        return list.size();
    }

    /** returns string value of the list */
    public String stringValue()
    {
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < size(); i++)
            buf.append(get(i).stringValue());
        return buf.toString();
    }

    /** returns string value of the list (shallow) */
    public String stringValue_shallow()
    {
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < size(); i++)
            buf.append(get(i).stringValue_shallow());
        return buf.toString();
    }

    /** true if the normalized string value of some node in this
     * list equals that of some node in <tt>nl</tt>; uses a hash
     * table search.
     */
    public boolean isEqualTo(NodeList nl)
    {
        if ((this.size() == 0) || (nl.size() == 0)) {
            // false for empty sets
            return false;
        }
        NodeList list1 = this;
        NodeList list2 = nl;
        // The values of nl fill a hash set and each value of this list is looked up. For example,
        // [1, 2] and ["2.0"] match because both sides normalize 2 to "2.0".
        final java.util.Hashtable table = new java.util.Hashtable();

        // -- fill in hash table
        for (int i = 0; i < list2.size(); i++) {
            table.put(NodeHelper.normalize(list2.get(i).stringValue()), java.lang.Boolean.TRUE);
        }

        // -- test
        for (int i = 0; i < list1.size(); i++) {
            if (table.containsKey(NodeHelper.normalize(list1.get(i).stringValue()))) {
                return true;
            }
        }
        return false;
    }

    /** sorts the normalized string values of both lists and walks
     * over their distinct values pairwise; true as soon as a pair
     * differs, false if either list is empty or no differing pair
     * is found before one of the lists ends.
     */
    public boolean isDifferentFrom(NodeList nl)
    {
        if ((this.size() == 0) || (nl.size() == 0)) {
            return false;
        }
        final NodeList list1 = this;
        final NodeList list2 = nl;

        // The sort is by string, so "10.0" precedes "9.0". Only equality is tested, so any
        // consistent order works.
        final String[] sorted1 = new String[list1.size()];
        for (int i = 0; i < list1.size(); i++) {
            sorted1[i] = NodeHelper.normalize(list1.get(i).stringValue());
        }
        java.util.Arrays.sort(sorted1);
        final String[] sorted2 = new String[list2.size()];
        for (int i = 0; i < list2.size(); i++) {
            sorted2[i] = NodeHelper.normalize(list2.get(i).stringValue());
        }
        java.util.Arrays.sort(sorted2);

        int index1, index2;
        index1 = 0;
        index2 = 0;
        // first we look for different values and return true if such
        // could be found
        while ((index1 < sorted1.length) && (index2 < sorted2.length)) {
            final String value1 = sorted1[index1], value2 = sorted2[index2];
            // -- nodes are different
            if (!value1.equals(value2))
                return true;
            // -- search for next values
            index1++;
            index2++;
            // Skip the remaining copies of the value just matched, so duplicates do not shift the
            // pairing.
            for (; (index1 < sorted1.length) && sorted1[index1].equals(value1); index1++);
            for (; (index2 < sorted2.length) && sorted2[index2].equals(value2); index2++);
        }
        // -- if different values were found, this part is not reached!
        return false;
    }

    /** add method to allow comfort mode */
    protected NodeListDefaultImpl add(Node n)
    {
        list.add(n);
        return this;
    }

    /** appends a node to this list and returns this list */
    public NodeList APPEND(Node n)
    {
        // This mutates and returns this list itself, with no order or duplicate check. The merge
        // operations rely on callers keeping document order.
        list.add(n);
        return this;
    }

    /** adds whole list to list. */
    public NodeList APPEND(NodeList nl)
    {
        for (int i = 0; i < nl.size(); i++) {
            list.add(nl.get(i));
        }
        return this;
    }

    /** gets reduction of me to those which allow positive
     * evaluation.
     */
    public NodeList applyPredicate(Predicate p) throws QuiltException
    {
        final NodeListDefaultImpl result = newInstance();

        final int size = size();
        for (int i = 0; i < size; i++){
            // The predicate gets a 0-based position and the size of this list, not of the filtered
            // result.
            if (p.isTrue(get(i), i, size)) {
                result.add(get(i));
            }
        }
        return result;
    }

    /**
     * As a node list maintains an internal order in the order
     * of traversal in our applications (may change), we can
     * assume two ordered lists.
     * Returns the nodes of this list from the first one that
     * comes after some node of <tt>nl</tt>.
     */
    public NodeList AFTER(NodeList nl) throws QuiltException
    {
        // This list is scanned forward for the first node that compareTo reports as exactly +1
        // against some node of nl. That node and everything after it are returned, so [a,b,c]
        // after [b] gives [c]. The exception only exits both loops.
        final NodeList list1 = this;
        final NodeList list2 = nl;
        final NodeListDefaultImpl result = newInstance();
        int index2;
        int index1;
        index1 = 0;
        try {
            for (; index1 < list1.size(); index1++) {
                final Node node1 = list1.get(index1);
                for (index2 = 0; index2 < list2.size(); index2++) {
                    final Node node2 = list2.get(index2);
                    if (node1.compareTo(node2) == +1)
                        throw new JobDoneException();
                }
            }
            // no node found
            return result;
        } catch (JobDoneException e) {
            // we go from index1, to size
            for (int i = index1; i < list1.size(); i++)
                result.add(list1.get(i));
            return result;
        }
    }

    /**
     * returns sequence of nodes that are before
     * some node in list2
     */
    public NodeList BEFORE(NodeList nl) throws QuiltException
    {
        final NodeList list1 = this;
        final NodeList list2 = nl;
        final NodeListDefaultImpl result = newInstance(), tmp = newInstance();
        int index2;
        int index1;
        // This list is scanned backward for the last node that precedes some node of nl. That node
        // and everything before it are kept, so [a,b,c] before [b] gives [a].
        index1 = list1.size() - 1;
        try {
            for (; index1 >= 0; index1--) {
                final Node node1 = list1.get(index1);
                for (index2 = (list2.size()) - 1; index2 >= 0; index2--) {
                    final Node node2 = list2.get(index2);
                    if (node1.compareTo(node2) == -1)
                        throw new JobDoneException();
                }
            }
        } catch (JobDoneException e) {
            // we go from index1, DOWN to 0
            for (int i = index1; i >= 0; i--)
                result.add(list1.get(i));
        }
        // but we return number increasing order
        for (int i = (result.size()) - 1; i >= 0; i--)
            tmp.add(result.get(i));
        return tmp;
    }

    /**
     * returns sequence of nodes in list1 except those which are
     * also in list2. takes duplicate valued versions
     */
    public NodeList EXCEPT(NodeList nl) throws QuiltException
    {
        final NodeList list1 = this;
        final NodeList list2 = nl;
        final NodeListDefaultImpl result = newInstance();
        int index2;
        int index1;
        index1 = 0;
        index2 = 0;
        // This is a merge over two lists sorted in document order. The smaller side advances, and
        // equal nodes drop out of both.
        while ((index1 < list1.size()) && (index2 < list2.size())) {
            final Node node1 = list1.get(index1);
            final Node node2 = list2.get(index2);
            int comparison;
            switch(comparison = node1.compareTo(node2)){
            case -1:
                result.add(list1.get(index1));
                index1++;
                break; // move to next case of array element 1
            case 0:
                index1++;
                index2++;
                break; // remove both in 1 and 2
            case 1:
                index2++;
                break;
            default:
                throw new RuntimeException("invalid comparison result" + comparison);
            }
        }
        //-- add rest of list1
        for (int i = index1; i < list1.size(); i++)
            result.add(list1.get(i));
        return result;
    }

    /**
     * returns sequence of nodes in list1 that are also in list2
     */
    public NodeList INTER(NodeList nl) throws QuiltException
    {
        final NodeList list1 = this;
        final NodeList list2 = nl;
        final NodeListDefaultImpl result = newInstance();
        int index2;
        int index1;

        index1 = 0;
        index2 = 0;
        // Same merge as EXCEPT; only equal nodes are kept, taking the instance from this list.
        while ((index1 < list1.size()) && (index2 < list2.size())) {
            final Node node1 = list1.get(index1);
            final Node node2 = list2.get(index2);
            int comparison;
            switch(comparison = node1.compareTo(node2)){
            case -1:
                index1++;
                break; // move to next case of array element 1
            case 0:
                result.add(list1.get(index1));
                index1++;
                index2++;
                break; // keep once, move in 1 and 2
            case 1:
                index2++;
                break;
            default:
                throw new RuntimeException("invalid comparison result" + comparison);
            }
        }
        return result;
    }

    /**
     * returns sequence of nodes in list1 and list2 in document order;
     * nodes that appear in both lists are put in once.
     * Falls back to appending if the ordered merge fails.
     */
    public NodeList UNION(NodeList nl)
    {
        try {
            final NodeList list1 = this;
            final NodeList list2 = nl;
            final NodeListDefaultImpl result = newInstance();
            int index2;
            int index1;
            // values of indices are only to change in accordance to
            // what is the comparison result.
            index1 = 0;
            index2 = 0;
            // A node found in both lists is added once, taking the instance from this list.
            // Indices only move by the comparison result, so order is kept.
            while ((index1 < list1.size()) && (index2 < list2.size())) {
                final Node node1 = list1.get(index1);
                final Node node2 = list2.get(index2);
                int comparison;
                switch(comparison = node1.compareTo(node2)){
                case -1:
                    result.add(list1.get(index1));
                    index1++;
                    break; // move to next case of array element 1
                case 0:
                    result.add(list1.get(index1));
                    index1++;
                    index2++;
                    break; // take node1 and move on in both
                case 1:
                    result.add(list2.get(index2));
                    index2++;
                    break;
                default:
                    throw new RuntimeException("invalid comparison result" + comparison);
                }
            }
            // At least one list is exhausted here. When both are, neither tail adds anything.
            if (index1 == (list1.size())) {
                //-- add rest of list2
                for (int i = index2; i < list2.size(); i++)
                    result.add(list2.get(i));
            }
            if (index2 == (list2.size())) {
                //-- add rest of list1
                for (int i = index1; i < list1.size(); i++)
                    result.add(list1.get(i));
                return result;
            }
            return result;
        } catch (Exception e) {
            System.err.println("Ordered Union created an exception " + e);
            System.err.println("Unordered Union used instead " + e);
            return newInstance().APPEND(this).APPEND(nl);
        }
    }

    /**
     * returns the nodes of this list, dropping every node whose
     * string value already occurred earlier in the list.
     */
    public NodeList freeDuplicateValues()
    {
        // The first node of each raw string value is kept in list order. Values are not
        // normalized, so "1" and "1.0" both stay.
        final Hashtable table = new Hashtable();
        final NodeListDefaultImpl result = newInstance();
        for (int i = 0; i < size(); i++) {
            final String sValue = get(i).stringValue();
            if (!table.containsKey(sValue))
                result.add(get(i));
            table.put(sValue, Boolean.TRUE);
        }
        return result;
    }

    // === Constructor ===================================================

    /** internal constructor */
    protected NodeListDefaultImpl()
    {
        init();
    }
}
