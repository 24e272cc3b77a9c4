package app.screens2;

/**
 * One entry of a contractor's actions dialog: its label, and the document it opens with its
 * payment type (or, for edit and delete, the action's string id in place of the type).
 */
public final class ActionItem {
    public final String title;
    public final int paymentType;
    public final String documentType;

    public ActionItem(String title, int paymentType, String documentType) {
        this.title = title;
        this.paymentType = paymentType;
        this.documentType = documentType;
    }

    @Override
    public final String toString() {
        return title;
    }
}
