package dalvalor.util;

import dalvalor.common.Node;
import dalvalor.common.QuiltException;
import dalvalor.common.Semantics;

/**
 * NodeHelpers gets minimum set of object-specific functions
 * for nodes.
 */
public class NodeHelper {
    /** prints a node by triggering it into a string handler;
     * returns an error text if printing fails.
     */
    public static String print(Node n)
    {
        // Any exception, checked or not, becomes the fixed error text instead of propagating.
        try {
            ToStringHandler tsh = new ToStringHandler();
            n.toSAX(tsh);
            return tsh.toString();
        } catch (Exception e) {
            return ("error in printing node");
        }
    }

    /**
     * converts node to number with respect to
     * the used semantics
     */
    public static float toFloat(Node n, Semantics sem) throws QuiltException
    {
        // sem is not consulted. The result depends only on the deep string value.
        String s = n.stringValue();
        try {
            return stringToFloat(s);
        } catch (Exception e) {
            throw new QuiltException(e.toString());
        }
    }

    /**
     * converts node to bool with respect to
     * the used semantics; always true
     */
    public static boolean toBool(Node n, Semantics sem)
    {
        // Every node counts as true, whatever its content, even an empty element.
        return true;
    }

    /**
     * converts node to string with respect to
     * the used semantics
     */
    public static String toString(Node n, Semantics sem)
    {
        return n.stringValue();
    }

    /* normalizes the string representation of numbers
    * so that equal numbers compare equal as strings.
    */
    public static String normalize(String s)
    {
        // in case it can be converted to float
        // return the float representation,
        // otherwise the string itself
        try {
            // Both "1" and "1.0" become "1.0", and "1 1/2" becomes "1.5". Text that is not a
            // number comes back unchanged.
            return new Float(NodeHelper.stringToFloat(s)).toString();
        } catch (Exception e) {
            return s;
        }
    }

    /** conversion helper that also accepts mixed fractions
     * such as "1 1/2".
     * Caution: error handling assumes a well formed argument
     */
    private static float stringToFloat(String s) throws QuiltException
    {
        // The '+' is replaced only for the fraction path, so "1+1/2" reads like "1 1/2". The first
        // attempt uses s as given, where "+5" parses directly.
        String tmp = s.replace('+', ' ').trim();
        try {
            try {
                // -- try precise method
                return new Float(s);
            } catch (NumberFormatException e) {
                // -- try parsing
                int offset = tmp.indexOf(" ");
                // The fallback expects "whole numerator/denominator". A missing space or slash
                // makes substring throw, which is reported as QuiltException. A zero denominator
                // divides as float and gives Infinity or NaN, not an error.
                int core = new Integer(tmp.substring(0, offset).trim()).intValue();
                tmp = tmp.substring(offset + 1);

                offset = tmp.indexOf("/");
                int up = new Integer(tmp.substring(0, offset).trim()).intValue();
                tmp = tmp.substring(offset + 1);

                int down = new Integer(tmp.trim()).intValue();
                return core + ((float) up) / down;
            }
        } catch (Exception e) {
            // The message carries neither the input text nor the cause.
            throw new QuiltException("in dalvalor.util.NodeHelper.stringToFloat()");
        }
    }
}
