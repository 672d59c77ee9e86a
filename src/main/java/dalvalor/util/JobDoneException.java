/*
 * Checked exception type that declares no fields, constructors or methods itself.
 */
package dalvalor.util;

class JobDoneException extends Exception {

}
