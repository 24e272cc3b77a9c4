package com.valritix.mbcphone.screen.model.docs.auth;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The server's SRP values for a password sign-in:
 * {@code <prelogin id="{pre-login id}" l="{login}" s="{salt, hex}" b="{B, hex}" cs="{client salt}"/>}.
 */
@Root(strict = false)
public class PreLoginResponse extends BaseDocument {

    @Attribute(name = "id")
    public String preLoginId;
    @Attribute(name = "l", required = false)
    public String login;
    @Attribute(name = "s")
    public String salt;
    @Attribute(name = "b")
    public String bBytes;
    @Attribute(name = "cs", required = false)
    public String clientSalt;
}
