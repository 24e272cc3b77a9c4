/*
 * Holds a presenter reference, null until assigned, and a request sender taken from the app's
 * injection component at construction.
 */
package app.signature;

import com.valritix.mbcphone.application.MBSClient;

import app.inject.RequestSender;
import app.security.SecurityPresenter;

import lazy.LazyProvider;

public final class AttachmentSignatureState {

    public SecurityPresenter presenter;
    public RequestSender cryptoProvider = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
}
