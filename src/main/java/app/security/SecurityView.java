package app.security;

import biometric.SecurityViewBase;

/**
 * Adds nothing to SecurityViewBase.
 */
public interface SecurityView extends SecurityViewBase {

}
