package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Turns the last sign-in notice on the main page on or off.
 */
@Root(name = "R", strict = false)
public class ShowLastAuthRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "lastauth";

    @Attribute(name = "t")
    private String documentType = "settings";

    @Attribute(name = "c", required = false)
    private String context = "show";

    @Element(name = "p")
    public Show show = new Show();

    @Root(strict = false)
    public static class Show {
        @Attribute(name = "v")
        public String value;
    }
}
