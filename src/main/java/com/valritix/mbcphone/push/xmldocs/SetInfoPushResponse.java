package com.valritix.mbcphone.push.xmldocs;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The answer to an info push change: sign mode "0" means it was applied without a signature.
 */
@Root(strict = false)
public class SetInfoPushResponse extends BaseDocument {

    @Element(name = "sign", required = false)
    public SignModeInfo signModeInfo;

    @Root(strict = false)
    public static class SignModeInfo {
        @Attribute(name = "mode", required = false)
        public String signMode;
    }
}
