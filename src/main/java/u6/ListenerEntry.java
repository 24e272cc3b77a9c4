package u6;

/**
 * Work queued until a delegate exists; run once it does.
 */
public interface ListenerEntry {
    void invoke();
}
