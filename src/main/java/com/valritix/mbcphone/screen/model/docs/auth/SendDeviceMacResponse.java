package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.StepVerification;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The server's answer to the device step: the e-token licence flag and the next step.
 */
@Root(strict = false)
public class SendDeviceMacResponse extends BaseDocument {

    @Element(name = "verification", required = false)
    public Verification verification;

    @Root(strict = false)
    public static class Verification {
        @Attribute(name = "pcInternal", required = false)
        public String pcInternal;
        @Attribute(name = "nextStep", required = false)
        public String nextStep;

        public StepVerification getNextStep() {
            return StepVerification.of(nextStep);
        }
    }
}
