package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Where the one-time code went (info), and, when the code must be signed before it is sent
 * back, the signing data (confiramationInfoDbo).
 */
@Root(strict = false)
public class ConfirmationCodeResponse extends BaseDocument {

    @Element(name = "info", required = false)
    public Info info;

    @Element(name = "confiramationInfoDbo", required = false)
    public ConfiramationInfoDbo confiramationInfoDbo;

    @Root(strict = false)
    public static class Info {
        @Attribute(name = "name", required = false)
        public String name;
        @Attribute(name = "token", required = false)
        public String token;
    }

    @Root(strict = false)
    public static class ConfiramationInfoDbo {
        @Attribute(name = "phoneNumber", required = false)
        public String phoneNumber;
        @Attribute(name = "deviceId", required = false)
        public String deviceId;
        @Attribute(name = "signVersion", required = false)
        public int signVersion;
        @Attribute(name = "uid", required = false)
        public String uid;
        @Attribute(name = "publicKeyAlgorithm", required = false)
        public String publicKeyAlgorithm;
        @Attribute(name = "hashAlgorithm", required = false)
        public String hashAlgorithm;
        @Attribute(name = "notBefore", required = false)
        public long notBefore;
        @Attribute(name = "notAfter", required = false)
        public long notAfter;
        @Attribute(name = "passwordNumber", required = false)
        public String passwordNumber;
    }
}
