package com.valritix.mbcphone.screen.model.docs.news;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The server's answer to AttachmentRequest: the file's content in Base64, as {@code <content>}.
 */
@Root(strict = false)
public class AttachmentResponse extends BaseDocument {

    @Element(name = "content", required = false)
    public String content;
}
