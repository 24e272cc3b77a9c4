package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The server's answer to turning the last sign-in notice on or off.
 */
@Root(strict = false)
public class ShowLastAuthResponse extends BaseDocument {

    @Element(name = "result")
    public Result result;

    @Root(strict = false)
    public static class Result {
        @Attribute(name = "code", required = false)
        public String code;
    }
}
