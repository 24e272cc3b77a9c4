package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The server's answer to setting a PIN.
 */
@Root(strict = false)
public class CreatePinCodeResponse extends BaseDocument {

    @Element(name = "result", required = false)
    public Result result;

    @Root(strict = false)
    public static class Result {
        @Attribute(name = "code", required = false)
        public String code;

        public boolean isResultSuccess() {
            return "1".equals(code);
        }
    }
}
