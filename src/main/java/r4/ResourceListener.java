package r4;

/**
 * Told when a resource loaded by a Job is released.
 */
public interface ResourceListener {
}
