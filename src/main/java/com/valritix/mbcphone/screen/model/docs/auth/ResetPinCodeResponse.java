package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Root;

/**
 * The server's answer to resetting the PIN.
 */
@Root(strict = false)
public class ResetPinCodeResponse extends BaseDocument {
}
