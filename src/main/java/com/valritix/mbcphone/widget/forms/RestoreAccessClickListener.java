/*
 * Gives each button on the access-restore form its own click behaviour while sharing one class.
 * The kind code fixed at construction selects which RestoreAccessFormController method receives
 * the clicked view.
 */
package com.valritix.mbcphone.widget.forms;

import android.view.View;

public final class RestoreAccessClickListener implements View.OnClickListener {
    public final int kind;
    public final RestoreAccessFormController controller;

    public RestoreAccessClickListener(RestoreAccessFormController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 to 5 each map to one controller method. Every other code, such as 6, reaches
        // submitAnswer, so a code outside the intended range submits the answer.
        switch (kind) {
            case 0:
                controller.clearLogin(v);
                return;
            case 1:
                controller.clearInn(v);
                return;
            case 2:
                controller.submitLoginInn(v);
                return;
            case 3:
                controller.handleRepeatSms(v);
                return;
            case 4:
                controller.returnCredentials(v);
                return;
            case 5:
                controller.clearAnswer(v);
                return;
            default:
                controller.submitAnswer(v);
        }
    }
}
