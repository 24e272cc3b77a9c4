/*
 * Plain holder for transfer strings plus a double amount starting at 0.0.
 */
package app.banking;

public final class TransferDetails {

    public String code;
    public String label;
    public String name;

    public double amount;
    public String reference;
}
