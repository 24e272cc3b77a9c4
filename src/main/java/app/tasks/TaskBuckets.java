/*
 * Plain mutable holder of two untyped task lists and a retry counter.
 */
package app.tasks;

import java.util.List;

public final class TaskBuckets {

    public List activeTasks;
    public List pendingTasks;
    public int  retryCount;
}
