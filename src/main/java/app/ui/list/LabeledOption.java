/*
 * Immutable option holding a title, a numeric code and a subtitle; of() builds one with code 3.
 */
package app.ui.list;

public final class LabeledOption {

    public final int code;

    public final String title;

    public final String subtitle;

    /**
     * The arguments come as title, code, subtitle, which is not the order of the fields.
     */
    public LabeledOption(String title, int code, String subtitle) {

        this.code = code;

        this.title = title;

        this.subtitle = subtitle;
    }

    public static LabeledOption of(String internalTitle, String subtitle) {

        return new LabeledOption(internalTitle, 3, subtitle);
    }
}
