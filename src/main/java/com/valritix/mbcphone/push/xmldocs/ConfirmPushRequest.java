package com.valritix.mbcphone.push.xmldocs;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Confirms that a push arrived (or asks for its full content) by its message id.
 */
@Root(name = "R", strict = false)
public class ConfirmPushRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "confirm";

    @Attribute(name = "t")
    private String documentType = "push";

    @Attribute(name = "c", required = false)
    private String context = "";

    @Path("p")
    @Attribute(name = "uid", required = false)
    public String pushUID;
}
