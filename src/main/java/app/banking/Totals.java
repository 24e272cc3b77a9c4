/*
 * Holds nullable monetary totals with a currency-like code and a raw list of entries, and merges
 * other totals into itself. accumulate adds field by field, treating null as absent, and appends
 * entries. equals and hashCode compare the four amounts and the code but ignore entries.
 */
package app.banking;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Totals {

    public Double amount;
    public Double balance;
    public Double reserve;
    public Double credit;
    public final String code;
    public List entries;

    /**
     * The fifth Double, named available, is stored in credit; entries always starts as a new empty
     * list.
     */
    public Totals(Double amount, Double balance, Double reserve, Double available, String code) {
        this.amount = amount;
        this.balance = balance;
        this.reserve = reserve;
        this.credit = available;
        this.code = code;
        entries = new ArrayList();
    }

    public final boolean isAmountPositive() {
        // A null amount counts as not positive, and so does exactly zero.
        return amount != null && Double.compare(amount.doubleValue(), 0.0D) > 0;
    }

    public final boolean isReservePositive() {
        return reserve != null && Double.compare(reserve.doubleValue(), 0.0D) > 0;
    }

    /**
     * Each null field in totals leaves this one unchanged; a null field here takes the other's
     * value. Example: amount null plus 5.0 gives 5.0, then plus 3.0 gives 8.0. code is never
     * changed, and entries here must be non-null for the append.
     */
    public final void accumulate(Totals totals) {
        if (totals.amount != null) {
            amount = amount == null ? totals.amount : amount + totals.amount;
        }

        if (totals.balance != null) {
            balance = balance == null ? totals.balance : balance + totals.balance;
        }

        if (totals.reserve != null) {
            reserve = reserve == null ? totals.reserve : reserve + totals.reserve;
        }

        if (totals.credit != null) {
            credit = credit == null ? totals.credit : credit + totals.credit;
        }

        if (totals.entries != null) {
            entries.addAll(totals.entries);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The exact class check rejects any other type, including null.
        if (other == null || Totals.class != other.getClass()) {
            return false;
        }
        Totals totals = (Totals) other;
        // entries is left out, so two totals with different entries can be equal.
        return Objects.equals(amount, totals.amount) && Objects.equals(balance, totals.balance) && Objects.equals(reserve, totals.reserve) && Objects.equals(credit, totals.credit) && Objects.equals(code, totals.code);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(amount, balance, reserve, credit, code);
    }
}
