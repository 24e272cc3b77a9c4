package app.scroll;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.fenberen.KeyRegisterPresenter;
import com.valritix.mbcphone.view.Keyboard;

/**
 * Keeps the next-step button of the key registration under the visible step content as the step
 * scrolls.
 */
public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    public final KeyRegisterPresenter presenter;
    public final View root;
    public final View button;
    public final int bottomMargin;

    public ScrollChangeListener(KeyRegisterPresenter presenter, View root, View button, int bottomMargin) {
        this.presenter = presenter;
        this.root = root;
        this.button = button;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Keyboard.positionFooterInScrollView(root, presenter.scrollContainer, button, bottomMargin);
    }
}
