/*
 * Callback taking a view and an int position for an item action.
 */
package app.dalrelix;

import android.view.View;

public interface ViewPositionListener {
    void onItemAction(View view, int position);
}
