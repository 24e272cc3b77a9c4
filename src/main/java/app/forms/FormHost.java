package app.forms;

import android.os.Bundle;

/**
 * A document form that asks the bank for a counterpart's data and fills its fields from the
 * answer (null when the request failed).
 */
public interface FormHost {

    void requestCounterpartData(String inn);

    void onCounterpartDataRequestDone(Bundle data);
}
