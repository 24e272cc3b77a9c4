package client;

/**
 * The key an API client is known by (auth.signin.SignInScopes); kind tells the keys apart.
 */
public final class ClientKey {
    public final int kind;

    public ClientKey(int kind) {
        this.kind = kind;
    }
}
