// Stand-in for Firebase components' Qualified.unqualified under the shrinker's name v8.u_2.a; the key
// itself is Qualified.
package v8;

public final class u_2 {
    public static Qualified a(Class type) {
        return Qualified.of(type);
    }
}
