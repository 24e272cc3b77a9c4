package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;

import com.valritix.mbcphone.activities.DictionaryActivity;

/**
 * Opens the dictionary with the given arguments and gives back the chosen item's data. A pick
 * that returns nothing comes back flagged as a dismissal.
 */
public final class DictionaryPickContract extends ActivityResultContract<Bundle, Bundle> {

    @Override
    public Intent createIntent(Context context, Bundle input) {
        Intent intent = new Intent(context, DictionaryActivity.class);
        if (input != null) {
            intent.putExtras(input);
        }
        return intent;
    }

    @Override
    public Bundle parseResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getExtras() != null) {
            return intent.getExtras();
        }
        Bundle reply = new Bundle(1);
        reply.putBoolean("IS_NO_DICTIONARY_ITEM_DATA_SELECTED", true);
        return reply;
    }
}
