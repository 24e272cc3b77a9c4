package com.valritix.mbcphone.screen.model.docs.news;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Tells the server the user has read a news item.
 */
@Root(name = "R", strict = false)
public class NewsReadCheckRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "read";

    @Attribute(name = "t")
    private String documentType = "news";

    @Attribute(name = "c", required = false)
    private String context = "";

    @Element(name = "p")
    public NewsDetails newsDetails = new NewsDetails();

    @Root(strict = false)
    public static class NewsDetails {
        @Attribute(name = "id")
        public String id;
    }
}
