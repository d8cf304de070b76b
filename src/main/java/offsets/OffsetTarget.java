package offsets;

/** What AndroidUtils' setOffsets moves. */
public class OffsetTarget {
}
