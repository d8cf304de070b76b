package emoji;

/** The emoji font setup: the loader of the font. */
public final class EmojiFontConfig {
    public final EmojiFontLoader loader;

    public EmojiFontConfig(EmojiFontLoader loader) {
        this.loader = loader;
    }
}
