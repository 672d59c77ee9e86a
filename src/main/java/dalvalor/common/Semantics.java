package dalvalor.common;

/**
 * The semantics handed to the comparison and conversion helpers; none of them reads it yet.
 */
public interface Semantics {
}
