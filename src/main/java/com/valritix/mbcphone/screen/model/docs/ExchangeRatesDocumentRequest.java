package com.valritix.mbcphone.screen.model.docs;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Asks the bank for its current exchange rates; it needs no session.
 */
@Root(name = "R", strict = false)
public class ExchangeRatesDocumentRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "exchangerates";

    @Attribute(name = "t")
    private String documentType = "bank";

    @Attribute(name = "c", required = false)
    private String context = "";
}
