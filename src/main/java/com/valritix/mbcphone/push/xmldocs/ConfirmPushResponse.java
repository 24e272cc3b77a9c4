package com.valritix.mbcphone.push.xmldocs;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The full content of a push: its text, and by type the suspicious document, the e-token transaction or the
 * login code.
 */
@Root(strict = false)
public class ConfirmPushResponse extends BaseDocument {

    @Element(name = "push", required = false)
    public PushInfo pushInfo;

    @Root(strict = false)
    public static class PushInfo {
        @Attribute(name = "text", required = false)
        public String text;

        @Attribute(name = "fraudDocId", required = false)
        public String fraudDocId;

        @Attribute(name = "fraudDocType", required = false)
        public String fraudDocType;

        @Attribute(name = "keyId", required = false)
        public String fenbeRenId;

        @Attribute(name = "transactionId", required = false)
        public String pcTransactionId;

        @Attribute(name = "authCode", required = false)
        public String authCode;
    }
}
