/*
 * Six strategy constants with no fields, constructors or methods.
 */
package unnamed;

public enum FlowStrategy {
    PASS_THROUGH, FULL, SPECIAL,UNBOUNDED_IN, ERROR,NONE
}
