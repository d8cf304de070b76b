package stats;

/** The hub listener of a stats stream, kept from listen to cancel. */
public final class StatsClientHolder {
    public StatsMessage listener;
}
