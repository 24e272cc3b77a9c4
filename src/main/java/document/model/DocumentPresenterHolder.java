/*
 * Holds a document callback and a request sender. The constructor fetches the sender from the
 * app's dependency component through a lazy provider, while the listener stays null until
 * assigned.
 */
package document.model;

import com.valritix.mbcphone.application.MBSClient;

import app.inject.RequestSender;
import lazy.LazyProvider;

public final class DocumentPresenterHolder {

    public DocumentCallback listener;
    public RequestSender service;

    public DocumentPresenterHolder() {
        this.service = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
    }
}
