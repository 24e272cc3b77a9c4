package app.fenberen;

import android.view.View;
import android.view.ViewTreeObserver;

import com.valritix.mbcphone.view.Keyboard;

/**
 * After each layout pass of the registration screen, puts the next-step button under the visible
 * step content while the keyboard is open, and back at its place otherwise.
 */
public final class DeferredLayoutAction implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyRegisterPresenter presenter;
    public final View root;
    public final View button;
    public final int bottomMargin;
    public final int kind;

    public DeferredLayoutAction(KeyRegisterPresenter presenter, View root, View button, int bottomMargin, int kind) {
        this.presenter = presenter;
        this.root = root;
        this.button = button;
        this.bottomMargin = bottomMargin;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        if (presenter.scrollContainer != null) {
            Keyboard.positionFooterInScrollView(root, presenter.scrollContainer, button, bottomMargin);
        }
    }
}
