package com.valritix.mbcphone.interfaces;

import android.os.Bundle;

/**
 * A form that saves an entry of a customer dictionary and is told how the saving ended.
 */
public interface IDictionaryModifier {

    void saveDictionaryData(Bundle data);

    void onSaveDictionaryDataDone(Bundle data);

    void onSaveDictionaryDataFailed(Bundle data);
}
