package d7;

/**
 * The delegate a CancelCallback waits for.
 */
public interface ConfirmListener {
}
