package app.task;

/**
 * The result of a job that a worker runs.
 */
public interface TaskResult {
}
