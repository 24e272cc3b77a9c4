package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Changes the signed-in user's password.
 */
@Root(name = "R", strict = false)
public class ChangePasswordRequest extends BaseAuthDocument {

    @Attribute(name = "v")
    private String version = "1.0";

    @Attribute(name = "n")
    private String name = "changepassword";

    @Attribute(name = "t")
    private String documentType = "auth";

    @Attribute(name = "c", required = false)
    private String context = "";

    @Element(name = "p")
    public PasswordInfo passwordInfo = new PasswordInfo();

    @Root(strict = false)
    public static class PasswordInfo {
        @Attribute(name = "o")
        public String currentPassword;
        @Attribute(name = "w")
        public String newPassword;
    }
}
