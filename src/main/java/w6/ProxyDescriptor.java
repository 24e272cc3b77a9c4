package w6;

/**
 * The version of the parcel layout that BinderProxy calls write.
 */
public final class ProxyDescriptor {
    public static int version;

    private ProxyDescriptor() {
    }
}
