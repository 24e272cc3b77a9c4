// Stand-in for Firebase components' Qualified (com.google.firebase.components.Qualified): a dependency's
// type, the key a component container looks it up by; of is Qualified.unqualified.
package v8;

public final class Qualified {
    public final Class type;

    private Qualified(Class type) {
        this.type = type;
    }

    public static Qualified of(Class type) {
        return new Qualified(type);
    }
}
