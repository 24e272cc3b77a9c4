/*
 * One listener class serves three buttons of a dictionary screen, chosen by the action code given
 * at construction: 0 returns the typed search text, 1 opens the form for a new dictionary item,
 * and any other value returns the items selected in the list. Results go back through
 * onDictionaryResult on the presenter's or the list fragment's listener, with the host arguments
 * copied in first.
 */
package app.dalrelix;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.activities.DictionaryItemFormActivity;

import app.screens2.DictionaryListFragment;

import java.util.ArrayList;

public final class DictionaryClickListener implements View.OnClickListener {
    public final int action;
    public final DictionaryView presenter;

    public DictionaryClickListener(DictionaryView dictionaryView, int action) {
        this.action = action;
        this.presenter = dictionaryView;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // return the entered text as the selected value
                Bundle result = new Bundle();
                Fragment host = (Fragment) presenter.host;
                Bundle hostArgs = host.getArguments();
                // Copying the host's arguments first passes the same keys back to the receiver,
                // and the puts that follow override them.
                result.putAll(hostArgs);

                if (presenter.manualInput) {
                    // A missing MAX_LENGTH reads as 0, which disables truncation; with 5,
                    // "abcdefg" becomes "abcde".
                    int maxLength = host.getArguments().getInt("MAX_LENGTH");
                    String query = presenter.searchQuery;
                    if (query != null && maxLength > 0 && query.length() > maxLength) {
                        presenter.searchQuery = presenter.searchQuery.substring(0,maxLength);
                    }
                } else {
                    // Without manual input the text is cleared and an empty ContentValues is sent
                    // as the item data.
                    presenter.searchQuery = "";
                    result.putParcelable("DictionaryItemData", new ContentValues());
                }

                result.putString("Text", presenter.searchQuery);
                presenter.itemClickListener.onDictionaryResult(result);
                break;
            case 1:
                // open the form for a new dictionary item
                host = (Fragment) presenter.host;
                Intent intent = new Intent(host.getContext(), DictionaryItemFormActivity.class);
                intent.putExtras(host.getArguments());
                // The new item's result comes back to the host's onActivityResult under request
                // code 55.
                host.startActivityForResult(intent, 55);
                break;
            default:
                // return all selected items
                DictionaryListFragment listFragment = (DictionaryListFragment)presenter.listAdapter;
                // Nothing is returned when the list fragment has no listener.
                if (listFragment.listener != null) {
                    Bundle args = new Bundle();
                    Bundle fragmentArgs = listFragment.fragment.getArguments();
                    args.putAll(fragmentArgs);
                    args.putBoolean("IS_MULTIPLE_SELECTION", true);
                    ArrayList items = listFragment.getSelectedItems();

                    args.putParcelableArrayList("DICTIONARY_ITEMS", items);

                    listFragment.listener.onDictionaryResult(args);
                }
                break;
        }
    }
}
