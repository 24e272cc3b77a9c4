package app.inject;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;

/**
 * Receives the reply to a document sent by RequestSender: parse turns the reply body into its
 * response class (null when it is not one), then either onDocument or onError is called.
 */
public interface DocumentCallback {

    BaseDocument parse(String content);

    void onDocument(BaseDocument document);

    void onError(DocumentError error);
}
