package tasks;

/** The base of the app's task executors. */
public abstract class TaskRunner {
}
