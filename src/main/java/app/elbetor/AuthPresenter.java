/*
 * Contract for a presenter that draws its screen and saves its state into a Bundle.
 */
package app.elbetor;

import android.os.Bundle;

public interface AuthPresenter {
  void draw();
  void saveState(Bundle state);
}
