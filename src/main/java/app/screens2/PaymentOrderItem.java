/*
 * An order list item of type PaymentOrder that also keeps the position it was given.
 */
package app.screens2;

public final class PaymentOrderItem extends BaseOrderItem {
    public final int index;

    public PaymentOrderItem(String title, int position) {
        super(title, "PaymentOrder");
        index = position;
    }
}
