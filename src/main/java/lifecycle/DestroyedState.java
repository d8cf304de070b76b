/*
 * A lifecycle state whose level its caller picks at construction.
 */
package lifecycle;

public class DestroyedState extends LifecycleState {
    public DestroyedState(int level) {
        super(level);
    }
}
