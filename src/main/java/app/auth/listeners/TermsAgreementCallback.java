/*
 * Handles the result of the terms-of-use form by the mode fixed at construction. Mode 0 stores the
 * acceptance time in the presenter's shared preferences, sets the login state to IDLE and resumes
 * the flow. Any other mode finishes the activity.
 */
package app.auth.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.valritix.mbcphone.activities.AuthActivity;

import callbacks.ActionFormCallback;

import app.auth.LoginPresenter;
import app.auth.LoginState;

final public class TermsAgreementCallback implements ActionFormCallback {

    // Тип обработчика.
    public final int mode;

    // Объект активности.
    public final AuthActivity activity;

    public TermsAgreementCallback(AuthActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(Bundle result) {
        switch (mode) {
            case 0: {
                LoginPresenter presenter = activity.presenter;
                // Сохраняем дату принятия условий использования.
                Long agreementDate = System.currentTimeMillis();
                // storage.preferences is cast, so it must hold a SharedPreferences instance, or
                // this throws ClassCastException.
                SharedPreferences preferences = (SharedPreferences) presenter.storage.preferences;
                (agreementDate != null ? preferences.edit().putLong("APP_TERMS_AGREEMENT_DATE", agreementDate.longValue())
                        : preferences.edit().remove("APP_TERMS_AGREEMENT_DATE")).apply();
                // The state is set to IDLE before resumeFlow is called, so the resumed flow sees
                // the new state.
                presenter.state = LoginState.IDLE;
                presenter.resumeFlow();
                break;
            }

            default:
                activity.finish();
                break;

        }
    }

}
