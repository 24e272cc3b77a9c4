package com.valritix.mbcphone.screen.model.docs.init;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Asks which calls the server offers, each with its version.
 */
@Root(name = "R", strict = false)
public class VersionsRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "versions";

    @Attribute(name = "t")
    private String documentType = "init";

    @Attribute(name = "c", required = false)
    private String context = "";
}
