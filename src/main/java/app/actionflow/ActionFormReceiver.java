/*
 * Forwards any received broadcast to ActionFormController, choosing the call by mode and ignoring
 * the intent's content.
 */
package app.actionflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valritix.mbcphone.widget.action.ActionFormController;

public final class ActionFormReceiver extends BroadcastReceiver {
    public final ActionFormController controller;
    /**
     * 0 calls handleResult; any other value calls finishWithResult(true).
     */
    public final int mode;
    
    public ActionFormReceiver(final ActionFormController appStarter, final int b) {
        this.mode = b;
        this.controller = appStarter;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        switch (this.mode) {
            default: {
                this.controller.finishWithResult(true);
                return;
            }
            case 0: {
                this.controller.handleResult();
                return;
            }
        }
    }
}
