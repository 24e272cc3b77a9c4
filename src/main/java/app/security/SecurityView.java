/*
 * Presenter-side type for the security screen, adding nothing to SecurityViewBase.
 */
package app.security;

import app.security.SecurityViewBase;

public interface SecurityView extends SecurityViewBase {

}
