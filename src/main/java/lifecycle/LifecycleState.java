package lifecycle;

/** A lifecycle state; a higher level is further on. */
public abstract class LifecycleState {
    public final int level;

    protected LifecycleState(int level) {
        this.level = level;
    }
}
