package holders;

/** The handler a channel passes its calls to, null until one is set. */
public final class SpellCheckHolder {
    public Object handler;

    public SpellCheckHolder(Object handler) {
        this.handler = handler;
    }
}
