package com.valritix.mbcphone.widget.forms;

import android.view.View;

/**
 * Routes clicks on the restore-access form to the controller. kind selects the handler.
 */
public final class RestoreAccessClickListener implements View.OnClickListener {
    public final int kind;
    public final RestoreAccessFormController controller;

    public RestoreAccessClickListener(RestoreAccessFormController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Any kind outside 0 to 5 submits the answer.
        switch (kind) {
            case 0:
                RestoreAccessFormController.clearLogin(controller, v);
                return;
            case 1:
                RestoreAccessFormController.clearInn(controller, v);
                return;
            case 2:
                RestoreAccessFormController.submitLoginInn(controller, v);
                return;
            case 3:
                RestoreAccessFormController.handleRepeatSms(controller, v);
                return;
            case 4:
                RestoreAccessFormController.returnCredentials(controller, v);
                return;
            case 5:
                RestoreAccessFormController.clearAnswer(controller, v);
                return;
            default:
                RestoreAccessFormController.submitAnswer(controller, v);
        }
    }
}
