package methodcalls;

/** The context a channel's calls run in; it carries nothing of its own yet. */
public interface CallContext {
}
