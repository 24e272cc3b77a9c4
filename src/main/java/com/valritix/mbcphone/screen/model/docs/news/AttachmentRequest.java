package com.valritix.mbcphone.screen.model.docs.news;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Asks for a file attached to a news item.
 */
@Root(name = "R", strict = false)
public class AttachmentRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "attachment";

    @Attribute(name = "t")
    private String documentType = "news";

    @Attribute(name = "c", required = false)
    private String context = "";

    @Element(name = "p")
    public Attachment attachment;

    @Root(strict = false)
    public static class Attachment {
        /** The news item the file belongs to. */
        @Attribute(name = "docId")
        public String docId;
        @Attribute(name = "attachmentId")
        public String attachmentId;
    }
}
