/*
 * Plain holder of six string fields for a payment, with no logic or checks.
 */
package app.banking;

public final class PaymentDetails {

    public String code;
    public String note;
    public String description;
    public String title;
    public String name;
    public String reference;
}
