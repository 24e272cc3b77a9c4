/*
 * Closes the transaction screen when a dialog or tooltip returns a result. The kind chosen at
 * construction decides between closing at once and closing only when the presenter's state is
 * terminal.
 */
package app.dradavik;

import android.app.Activity;
import android.os.Bundle;

import callbacks.ActionFormCallback;

public final class ResultCallback implements ActionFormCallback {
    public final int kind;
    public final TransactionPresenter presenter;

    public ResultCallback(TransactionPresenter presenter, int n) {
        this.kind = n;
        this.presenter = presenter;
    }

    @Override
    public final void onResult(Bundle bundle) {
        switch (this.kind) {
            // Kind 0 closes the screen with a positive result right away.
            case 0: {
                Activity activity = this.presenter.activity;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
            // Other kinds close the screen only once the transaction has ended.
            default: {
                TransactionPresenter p = this.presenter;
                // Example: FAILED finishes without setting a result, CONFIRMED or DECLINED set
                // RESULT_OK first, and EMPTY or IN_PROCESS leave the screen open.
                if (p.state == TransactionState.FAILED || p.state == TransactionState.CONFIRMED || p.state == TransactionState.DECLINED) {
                    if (p.state != TransactionState.FAILED)
                        p.activity.setResult(Activity.RESULT_OK);

                    p.activity.finish();
                    return;
                }
            }
        }
    }
}
