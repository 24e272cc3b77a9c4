package app.screens2;

import android.os.Bundle;

/**
 * A dictionary list that the request results reach: it shows messages, asks before deleting an
 * entry and drops the entry once the bank has deleted it.
 */
public interface DictionaryPresenter extends ViewContract {

    void showMessage(String message);

    void onDeleteItem(int code);

    void onItemDeleted(Bundle result);
}
