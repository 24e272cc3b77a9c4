package com.valritix.mbcphone.screen.model.docs.settings;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.StepVerification;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The server's answer to a password change: its message and the next step.
 */
@Root(strict = false)
public class ChangePasswordResponse extends BaseDocument {

    @Element(name = "nextStep")
    public NextStep nextStep;

    @Root(strict = false)
    public static class NextStep {
        @Attribute(name = "step", required = false)
        public String step;
        @Attribute(name = "message", required = false)
        public String message;
    }

    public StepVerification getNextStep() {
        return StepVerification.of(nextStep.step);
    }
}
