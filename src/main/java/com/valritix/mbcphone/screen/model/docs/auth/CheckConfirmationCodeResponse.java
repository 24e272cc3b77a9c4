package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Whether the one-time code was right, and if not how many attempts are left.
 */
@Root(strict = false)
public class CheckConfirmationCodeResponse extends BaseDocument {

    @Element(name = "info", required = false)
    public ConfirmationInfo info;

    @Root(strict = false)
    public static class ConfirmationInfo {
        @Attribute(name = "confirmed", required = false)
        public String confirmed;
        @Attribute(name = "attempts", required = false)
        public int attempts;

        public boolean isConfirmed() {
            return "1".equals(confirmed);
        }

        public int getAttempts() {
            return attempts;
        }
    }
}
