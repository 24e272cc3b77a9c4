package app.qrscan;

public enum TaskState
{
    NOT_STARTED,
    IN_PROGRESS,
    DONE
}
