package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for the signing methods the customer can sign documents with.
 */
@Root(name = "R", strict = false)
public class SignaturesListForDocsRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "signatures";

    @Attribute(name = "t")
    private String documentType = "settings";

    @Attribute(name = "c", required = false)
    private String context = "list";

    @Element(name = "p")
    public Customer customer = new Customer();

    @Root(strict = false)
    public static class Customer {
        @Attribute(name = "g")
        public String customerId;
    }

    public SignaturesListForDocsRequest(String customerId) {
        customer.customerId = customerId;
    }
}
