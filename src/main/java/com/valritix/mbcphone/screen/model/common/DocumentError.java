package com.valritix.mbcphone.screen.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An error of the document stack: the server's error reply, or a local error built from a text.
 * The message element is required, so other replies do not parse as an error.
 */
@Root(name = "error", strict = false)
public class DocumentError {

    @Element(name = "message")
    public Message message;

    public DocumentError() {
    }

    public DocumentError(String text) {
        this.message = new Message();
        this.message.text = text;
    }

    @Root(name = "message", strict = false)
    public static class Message {
        @Attribute(name = "code", required = false)
        public String code;

        @Text(required = false)
        public String text;
    }
}
