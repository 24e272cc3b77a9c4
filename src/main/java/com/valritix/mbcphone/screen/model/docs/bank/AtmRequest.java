package com.valritix.mbcphone.screen.model.docs.bank;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Asks for the bank's ATMs.
 */
@Root(name = "R", strict = false)
public class AtmRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "atm";

    @Attribute(name = "t")
    private String documentType = "dictionary";

    @Attribute(name = "c", required = false)
    private String context = "";
}
