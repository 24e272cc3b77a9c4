/*
 * Shared with PasswordChangeCallback: view stays null until assigned, and service is taken once
 * from the injected provider when the state is created.
 */
package app.passwordchange;

import com.valritix.mbcphone.application.MBSClient;

import app.changepassword.ChangePasswordPresenter;
import app.inject.RequestSender;
import lazy.LazyProvider;

public final class PasswordChangeState {

    public ChangePasswordPresenter view;
    public RequestSender service;

    public PasswordChangeState() {
        this.service = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
    }
}
