/*
 * A lifecycle state whose level its caller picks at construction.
 */
package lifecycle;

public class StoppedState extends LifecycleState {
    public StoppedState(int level) {
        super(level);
    }
}
