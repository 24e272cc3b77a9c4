package com.valritix.mbcphone.screen.model.docs.bank;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Asks for the bank's details, server settings and functionality settings (start-up).
 */
@Root(name = "R", strict = false)
public class MyBankRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "mybank";

    @Attribute(name = "t")
    private String documentType = "dictionary";

    @Attribute(name = "c", required = false)
    private String context = "getdict";
}
