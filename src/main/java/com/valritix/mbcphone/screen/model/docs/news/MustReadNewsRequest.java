package com.valritix.mbcphone.screen.model.docs.news;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Asks how many documents the user must read, by kind.
 */
@Root(name = "R", strict = false)
public class MustReadNewsRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "mustread";

    @Attribute(name = "t")
    private String documentType = "news";

    @Attribute(name = "c", required = false)
    private String context = "";
}
