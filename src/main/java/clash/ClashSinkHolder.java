/*
 * Holds one ClashStatusSink in a final field that is set once, at construction.
 */
package clash;

public final class ClashSinkHolder {
    public final ClashStatusSink sink;

    public ClashSinkHolder(ClashStatusSink sink) {
        this.sink = sink;
    }
}
