/*
 * A lifecycle state whose level its caller picks at construction.
 */
package lifecycle;

public class ValueState extends LifecycleState {
    public ValueState(int level) {
        super(level);
    }
}
