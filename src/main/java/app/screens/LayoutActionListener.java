package app.screens;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.widget.forms.FreeDocumentViewFormController;

/**
 * Слушатель изменений разметки; поведение выбирается по {@code mode}.
 */
public final class LayoutActionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final Object target;
    public final TextView actionButton;
    public final View anchorView;

    /**
     * Создаёт слушатель изменений разметки.
     *
     * @param target        фрагмент или контроллер формы, в зависимости от {@code mode}.
     * @param actionButton  кнопка действия.
     * @param anchorView    View, по которой определяется видимость клавиатуры.
     * @param mode          код режима.
     */
    public LayoutActionListener(Object target, TextView actionButton, View anchorView, int mode) {
        this.mode = mode;
        this.target = target;
        this.actionButton = actionButton;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        // Mode 0 expects a ElbeTorFragment target and a Button; every other mode expects a
        // FreeDocumentViewFormController. A mismatched pair throws ClassCastException on every
        // layout pass.
        switch (mode) {
            case 0:
                ElbeTorFragment elbeTorFragment1 = (ElbeTorFragment) target;
                Button actionButton1 = (Button) this.actionButton;
                // The button is toggled only while v() is non-null; otherwise it is left as it is.
                if (elbeTorFragment1.getContext() != null) {
                    // The button is hidden while the
                    // keyboard is shown.
                    actionButton1.setVisibility(Keyboard.isKeyboardVisible(anchorView) ? View.GONE : View.VISIBLE);
                }
                break;
            default:
                // What the form controller's own handler does: hide the actions while the keyboard is up.
                this.actionButton.setVisibility(Keyboard.isKeyboardVisible(anchorView) ? View.GONE : View.VISIBLE);
                break ;
        }
    }
}
