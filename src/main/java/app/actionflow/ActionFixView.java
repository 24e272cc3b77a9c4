/*
 * Contract for a view that shows presenter state and dialogs, saves and restores itself through a
 * Bundle, resets and redraws.
 */
package app.actionflow;

import android.os.Bundle;
import document.flow.BottomSheetSettler;

public interface ActionFixView {

    void showDialog(BottomSheetSettler settler);

    void showState(final ActionFlowPresenter presenter);

    void restoreState(Bundle savedInstanceState);

    void saveState(Bundle outState);

    void reset();

    void draw();
}
