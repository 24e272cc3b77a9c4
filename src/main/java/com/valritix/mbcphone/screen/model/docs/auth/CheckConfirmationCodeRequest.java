package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sends the one-time code the user entered: {@code <p c="{code}" [u="{profile}"]/>}, and for the
 * stages other than the sign-in confirmation the signing profile as {@code <u>}.
 */
@Root(name = "R", strict = false)
public class CheckConfirmationCodeRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name;

    @Attribute(name = "t")
    private String documentType;

    @Attribute(name = "c")
    private String context;

    @Element(name = "p")
    public Info info = new Info();

    @Element(name = "u", required = false)
    public String profileUID;

    @Root(strict = false)
    public static class Info {
        @Attribute(name = "c", required = false)
        public String code;
        @Attribute(name = "u", required = false)
        public String profileUID;
    }

    /**
     * Values go both to the base fields and to the private annotated fields here, which are
     * written as attributes n, t and c.
     */
    public CheckConfirmationCodeRequest(String name, String documentType, String context) {
        super.name = name;
        super.documentType = documentType;
        super.context = context;
        this.name = name;
        this.documentType = documentType;
        this.context = context;
    }
}
