/*
 * Contract for objects that hand out two views, each through its own getter.
 */
package app.ui.list;

import android.view.View;

public interface DualViewProvider {
    View getFirstView();

    View getSecondView();
}
