package r4;

/**
 * Told by a Job of the image loader when the job completes or is cancelled.
 */
public interface JobListener {
}
