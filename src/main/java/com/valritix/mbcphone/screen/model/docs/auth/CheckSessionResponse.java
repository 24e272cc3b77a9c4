package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Whether the session is still alive: {@code <result code="1"/>}, code "0" with a message when it has
 * expired.
 */
@Root(strict = false)
public class CheckSessionResponse extends BaseDocument {

    @Element(name = "result")
    public Result result;

    @Root(strict = false)
    public static class Result {
        @Attribute(name = "code")
        public String code;
        @Attribute(name = "message", required = false)
        public String message;
    }
}
