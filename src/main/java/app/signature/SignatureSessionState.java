package app.signature;

import com.valritix.mbcphone.application.MBSClient;

import app.inject.RequestSender;
import app.security.SecurityPresenter;

import lazy.LazyProvider;

/**
 * State holder for one signature request.
 *
 * <p>Holds the {@link SecurityPresenter} reference and the {@link RequestSender}.
 */
public final class SignatureSessionState {
    /** Presenter that receives the request results. */
    public SecurityPresenter presenter;
    /** Sender used to dispatch requests. */
    public RequestSender cryptoProvider = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
}
