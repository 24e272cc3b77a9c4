/*
 * Holds an item that may be revoked. The constructor chosen fixes kind: 0 for the empty item, and
 * 1 for the reference-only item marked FOR_REVOKE. Some getters read different fields depending on
 * kind, and computeHash orders its fields by kind.
 */
package app.finance;

import java.util.Objects;

public final class RevocableItem {
    public final int kind;

    public int code;
    public String reference;
    public String title;
    public String note;
    public String status;
    public String subtitle;

    public RevocableItem() {
        this.kind = 0;
    }

    public final String getTitle() {
        switch (this.kind) {
            case 0: return this.title;
            // For kind 1 the title comes from note, getReference returns title and getStatus
            // returns subtitle, so the reference and status set by the String constructor are not
            // what those getters return.
            default: return this.note;
        }
    }

    public RevocableItem(String str) {
        this.kind = 1;
        this.reference = str;
        this.status = "FOR_REVOKE";
    }

    public final int computeHash() {
        switch (this.kind) {
            case 0: return Objects.hash(this.code, this.reference, this.status, this.title, this.subtitle, this.note);
            // Same six fields as kind 0 in another order, so equal values hash differently across
            // kinds.
            default: return Objects.hash(this.reference, this.status, this.code, this.title, this.subtitle, this.note);
        }
    }

    public final String getReference() {
        switch (this.kind) {
            case 0: return this.reference;
            default: return this.title;
        }
    }

    public final String getStatus() {
        switch (this.kind) {
            case 0: return this.status;
            default: return this.subtitle;
        }
    }
}
