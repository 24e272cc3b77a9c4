package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks what the signed-in user may use: access state, user settings, delegates.
 */
@Root(name = "R", strict = false)
public class GetAvailableAccessRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "access";

    @Attribute(name = "t")
    private String documentType = "auth";

    @Attribute(name = "c", required = false)
    private String context = "available";
}
