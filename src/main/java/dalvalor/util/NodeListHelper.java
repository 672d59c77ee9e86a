package dalvalor.util;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;
import dalvalor.common.Semantics;

/**
 * NodeListHelpers gets minimum set of aggregation functions
 * on nodelists. These are kept in a "helper" instead
 * of the nodelist implementation so that they can be
 * altered independently.<p>
 *
 * Each function converts the nodes to numbers with
 * {@link NodeHelper#toFloat} and aggregates the results.
 */

public class NodeListHelper {

    /** helper delivers average of the value domain in NodeList
     * based on current semantics <tt>sem</tt>.
     */
    public static float average(NodeList nl, Semantics sem) throws QuiltException
    {
        // An empty list is rejected because 0f/0 would return NaN.
        if (nl.size() == 0) {
            throw new QuiltException("dalvalor.util.NodeListHelper.average: average of empty nodelist not defined");
        }

        // Summing is in float, in list order, with about seven significant digits: 16777216f + 1
        // stays 16777216f.
        float f = 0;
        for (int k = 0; k < nl.size(); k++)
            f += NodeHelper.toFloat(nl.get(k), sem);
        return f / (nl.size());
    }

    /** helper delivers min of the value domain in NodeList
     * based on current semantics <tt>sem</tt>
     */
    public static float min(NodeList nl, Semantics sem) throws QuiltException
    {
        if (nl.size() == 0) {
            throw new QuiltException("dalvalor.util.NodeListHelper.min: min of empty nodelist not defined");
        }

        // The first value seeds the result. A node that does not convert throws out of the whole
        // call, and a value "NaN" makes the result NaN.
        float f = NodeHelper.toFloat(nl.get(0), sem);
        for (int k = 1; k < nl.size(); k++)
            f = java.lang.Math.min(f, NodeHelper.toFloat(nl.get(k), sem));
        return f;
    }

    /** helper delivers max of the value domain in NodeList
     * based on current semantics <tt>sem</tt>
     */
    public static float max(NodeList nl, Semantics sem) throws QuiltException
    {
        if (nl.size() == 0) {
            throw new QuiltException("dalvalor.util.NodeListHelper.max: max of empty nodelist not defined");
        }

        float f = NodeHelper.toFloat(nl.get(0), sem);
        for (int k = 1; k < nl.size(); k++)
            f = java.lang.Math.max(f, NodeHelper.toFloat(nl.get(k), sem));
        return f;
    }

    /** helper delivers sum of the value domain in NodeList
     * based on current semantics <tt>sem</tt>
     */
    public static float sum(NodeList nl, Semantics sem) throws QuiltException
    {
        // An empty list sums to 0, unlike average, min and max, which throw.
        float f = 0;
        for (int k = 0; k < nl.size(); k++)
            f += NodeHelper.toFloat(nl.get(k), sem);
        return f;
    }
}
