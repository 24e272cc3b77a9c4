/*
 * Callback contract: submit delivers result data, and onDismiss is an optional hook that does
 * nothing by default.
 */
package account.details;

public interface ActionCallback {

    void submit(Object data);

    default void onDismiss() {}
}
