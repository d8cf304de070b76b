/*
 * The one lifecycle state at level 0, shared through INSTANCE.
 */
package lifecycle;

public final class InitialState extends LifecycleState {
    public static final InitialState INSTANCE = new InitialState();

    private InitialState() {
        super(0);
    }
}
