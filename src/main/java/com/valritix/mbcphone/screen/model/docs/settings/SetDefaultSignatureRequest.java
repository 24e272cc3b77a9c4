package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Makes a signing method the customer's default for documents.
 */
@Root(name = "R", strict = false)
public class SetDefaultSignatureRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "signature";

    @Attribute(name = "t")
    private String documentType = "settings";

    @Attribute(name = "c", required = false)
    private String context = "default";

    @Element(name = "p")
    public Signature signature = new Signature();

    @Root(strict = false)
    public static class Signature {
        @Attribute(name = "i")
        public String signatureId;
        @Attribute(name = "g")
        public String customerId;
    }

    public SetDefaultSignatureRequest(String signatureId, String customerId) {
        signature.signatureId = signatureId;
        signature.customerId = customerId;
    }
}
