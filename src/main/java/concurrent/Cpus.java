/*
 * Holds the processor count that the Java runtime reports, read once when the class is
 * initialized.
 */
package concurrent;

public abstract class Cpus {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
}
