package documents;

/**
 * Text shown in place of a value that is not known yet.
 */
public final class FormatConstants {
    /** Shown as the balance of an account whose available rest has not been loaded. */
    public static final String ROOT_LOCALE_PLACEHOLDER = "—";

    private FormatConstants() {
    }
}
