package app.detail;

import app.inject.RequestSender;
import app.news.NewsDetailCallback;
import com.valritix.mbcphone.application.MBSClient;
import lazy.LazyProvider;

/**
 * Sends a news article's requests (its attachments) and reports back to the article's presenter, its listener.
 */
public final class DetailRequestHandler {

    public NewsDetailCallback listener;

    /**
     * Resolved once, when the handler is built, through the lazy provider on the shared DI component.
     */
    public RequestSender client =
            (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
}
