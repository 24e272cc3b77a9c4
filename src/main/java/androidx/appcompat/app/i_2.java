package androidx.appcompat.app;

/**
 * A holder whose b() gives the source UiUtils.binarize hands to a ResultBuilder.
 */
public final class i_2 {
    public final Object source;

    public i_2(Object source) {
        this.source = source;
    }

    public final Object b() {
        return source;
    }
}
