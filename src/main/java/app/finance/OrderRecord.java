/*
 * Holds one order row as text and int fields, with kind fixed at construction. The getters read
 * fields through kind: for kind 0 each getter returns its same-named field, and getTimestamp
 * returns status. For any other kind, several getters read a different field than their name.
 * computeHash covers the same eleven fields in both cases but in a different order.
 */
package app.finance;

import java.util.Objects;

public final class OrderRecord {
    /**
     * Only 0 is distinguished; every other value takes the default branch in each getter.
     */
    public final int kind;

    public int total;
    public int quantity;

    public String code;
    public String date;
    public String status;
    public String reference;
    public String amount;
    public String description;
    public String currency;
    public String account;
    public String note;

    public OrderRecord(int value) {
        this.kind = value;
    }

    public final int getTotal() {
        switch (this.kind) {
            // Both branches return total, so kind does not affect this getter; getAmountText,
            // getCode and getDate behave the same way.
            case 0: return this.total;
            default: return this.total;
        }
    }

    public final String getDescription() {
        switch (this.kind) {
            case 0: return this.description;
            // For non-zero kinds the description comes from the reference field.
            default: return this.reference;
        }
    }

    public final int computeHash() {
        switch (this.kind) {
            case 0: return Objects.hash(this.code, this.date, this.amount, this.currency, this.status, this.description, this.reference, this.note, this.quantity, this.total, this.account);
            // The same values give a different hash here than under kind 0 because the argument
            // order differs.
            default: return Objects.hash(this.quantity, this.total, this.code, this.date, this.amount, this.currency, this.status, this.description, this.reference, this.note, this.account);
        }
    }

    public final String getNote() {
        switch (this.kind) {
            case 0: return this.note;
            // For non-zero kinds getNote reads account, getReference reads note, getCurrency reads
            // status and getAccount reads currency.
            default: return this.account;
        }
    }

    public final String getReference() {
        switch (this.kind) {
            case 0: return this.reference;
            default: return this.note;
        }
    }

    public final String getCurrency() {
        switch (this.kind) {
            case 0: return this.currency;
            default: return this.status;
        }
    }

    public final String getAmountText() {
        switch (this.kind) {
            case 0: return this.amount;
            default: return this.amount;
        }
    }

    public final String getTimestamp() {
        switch (this.kind) {
            case 0: return this.status;
            // Kind 0 takes the timestamp from status; other kinds take it from description.
            default: return this.description;
        }
    }

    public final String getAccount() {
        switch (this.kind) {
            case 0: return this.account;
            default: return this.currency;
        }
    }

    public final String getCode() {
        switch (this.kind) {
            case 0: return this.code;
            default: return this.code;
        }
    }

    public final String getDate() {
        switch (this.kind) {
            case 0: return this.date;
            default: return this.date;
        }
    }
}
