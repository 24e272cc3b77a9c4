// Stand-in for Firebase components' Qualified (com.google.firebase.components.Qualified): a dependency's
// type, the key a component container looks it up by.
package v8;

public final class KeyType {
    public final Class type;

    private KeyType(Class type) {
        this.type = type;
    }

    public static KeyType of(Class type) {
        return new KeyType(type);
    }
}
