package callbacks;

import android.os.Bundle;

/**
 * A screen (activity or fragment) that shows a dictionary itself, in its own layout, instead of
 * the dictionary sheet being opened over it.
 */
public interface DictionaryHost {
    /** Shows the dictionary named by params' "DictionaryName", with the search arguments in params. */
    void showDictionary(Bundle params);
}
