/*
 * Callbacks for the end of a confirmation; onRetry does nothing unless overridden.
 */
package app.elbetor;

import android.os.Bundle;

public interface ConfirmCallback {
  default void onRetry() {}

  void onSuccess(Bundle data);
  void onFailure();
}
