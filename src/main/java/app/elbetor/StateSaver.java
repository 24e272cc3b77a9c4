/*
 * Contract for saving state into a Bundle and restoring it from one.
 */
package app.elbetor;

import android.os.Bundle;

public interface StateSaver {
  void onSaveState(Bundle state);
  void restoreState(Bundle state);
}
