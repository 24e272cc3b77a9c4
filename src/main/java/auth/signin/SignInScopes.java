/*
 * Holds a shared ClientKey(2) as defaultOptions; loading the class also builds a ClientKey(3) and
 * "profile" and "email" Scope objects.
 */
package auth.signin;

import com.google.android.gms.common.api.Scope;

import client.ClientKey;

public abstract class SignInScopes {
    public static final ClientKey defaultOptions = new ClientKey(2);

    static {
        new ClientKey(3);
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
