package app.screens2;

/**
 * An entry of the new-document menu: its title and the type of document it creates.
 */
public class BaseOrderItem {
    public final String title;
    public final String documentType;

    public BaseOrderItem(String title, String documentType) {
        this.title = title;
        this.documentType = documentType;
    }

    /** The title, which the menu's dialog shows. */
    @Override
    public String toString() {
        return title;
    }
}
