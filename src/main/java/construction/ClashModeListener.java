package construction;

/** Builds an object. */
public interface ClashModeListener {
    Object construct();
}
