package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for the devices bound to the user.
 */
@Root(name = "R", strict = false)
public class MyDevicesRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "devices";

    @Attribute(name = "t")
    private String documentType = "settings";

    @Attribute(name = "c", required = false)
    private String context = "list";
}
