package app.screens;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.forms.IFormController;

/**
 * On each global layout pass, keeps a form's footer button above the keyboard (see
 * Keyboard.positionFooterInRecycler).
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Held as Object because the second constructor accepts any object, and case 0 casts it to
     * CheckCounterpartFragment.
     */
    public final Object controller;
    public final View   view;
    public final RecyclerView recyclerView;
    public final View buttonView;
    public final int    sumFooterHeights;
    /**
     * 0 for a CheckCounterpartFragment (controller is cast to it); any other value for a form
     * controller.
     */
    public final int controllerType;

    /**
     * Parameter order matters: view comes before recyclerView here, but after it in the second
     * constructor. Swapping them compiles but passes the wrong views.
     */
    public LayoutReadyListener(IFormController controller, View view, RecyclerView recyclerView, View buttonView, int sumFooterHeights, int controllerType) {
        this.controllerType = controllerType;
        this.controller = controller;
        this.view = view;
        this.recyclerView = recyclerView;
        this.buttonView = buttonView;
        this.sumFooterHeights = sumFooterHeights;
    }


    @Override
    public void onGlobalLayout() {
        switch(controllerType) {
            case 0: {
                CheckCounterpartFragment fragment = (CheckCounterpartFragment)controller;
                // Only case 0 checks state itself. It skips positioning while s() is null or the
                // recycler has no layout manager.
                if (fragment.getActivity() != null && recyclerView.getLayoutManager() != null) {
                    Keyboard.positionFooterInRecycler(view, recyclerView, buttonView, sumFooterHeights);
                }
            } break;
            default: {
                // Every form controller's handler did the same thing: while its form is attached
                // and the list is laid out, keep the footer above the keyboard.
                if (view.isAttachedToWindow() && recyclerView.getLayoutManager() != null) {
                    Keyboard.positionFooterInRecycler(view, recyclerView, buttonView, sumFooterHeights);
                }
            } break;
        }
    }

    /**
     * Accepts any controller object and takes recyclerView before view.
     */
    public LayoutReadyListener(Object controller, RecyclerView recyclerView, View view, View buttonView, int sumFooterHeights, int controllerType) {
        this.controllerType = controllerType;
        this.controller = controller;
        this.recyclerView = recyclerView;
        this.view = view;
        this.buttonView = buttonView;
        this.sumFooterHeights = sumFooterHeights;
    }

}
