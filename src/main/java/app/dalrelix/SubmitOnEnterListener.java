/*
 * Applies the text of a search field to a dictionary view when Enter is pressed, hiding the soft
 * keyboard first.
 */
package app.dalrelix;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.valritix.mbcphone.view.Keyboard;

public final class SubmitOnEnterListener implements View.OnKeyListener {
    public final DictionaryView presenter;

    public SubmitOnEnterListener(DictionaryView dictionaryView) {
        presenter = dictionaryView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        DictionaryView dictionaryView = presenter;
        // The key action is not checked, so this runs for both Enter key down and key up.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // по Enter скрываем клавиатуру и применяем введённый текст как поисковый запрос
            Keyboard.hideSoftInput(v);
            EditText input = (EditText) v;
            String searchQuery = input.getText().toString();
            dictionaryView.setSearchQuery(searchQuery);
        }
        // Returning false lets the key event continue to other handlers.
        return false;
    }
}
