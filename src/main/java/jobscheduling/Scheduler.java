package jobscheduling;

import runtime.TransportContext;

/**
 * Schedules the upload of a transport's stored events (attempt number, and whether to reschedule an upload
 * already pending).
 */
public interface Scheduler {
    void schedule(TransportContext transportContext, int attemptNumber, boolean force);
}
