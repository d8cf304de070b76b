package records;

/** Reflection over records, where the platform has them. */
public class RecordAccessor {
}
