/*
 * Plain holder of a nullable total, a rate and a slot.
 */
package app.banking;

public final class AmountRecord {

    public Long total;
    public double rate;
    public int slot;

}
