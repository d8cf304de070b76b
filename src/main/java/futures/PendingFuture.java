package futures;

/** A part of a pending result, handed between AndroidUtils' hooks. */
public class PendingFuture {
}
