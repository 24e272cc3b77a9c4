/*
 * Holds a person's contact and address fields plus two flags, editable and required, that are
 * fixed at construction. computeHash folds most of the text fields into one int through
 * Objects.hash.
 */
package app.finance;

import java.util.Objects;

public final class CompositeKey {
    public final boolean required;
    public final boolean editable;

    public String firstName, phone, email, company, department, position;
    public String manager, office, extension, fax, mobile, website, signature, notes;
    public String address, city, zip, country;
    public int age;

    public CompositeKey(boolean editable, boolean required) {
        this.editable = editable;
        this.required = required;
    }

    // age and department are not part of the hash
    public final int computeHash() {
        // Objects.hash mixes the values in array order, so reordering these fields changes every
        // hash. A null field hashes as zero.
        return Objects.hash(new Object[]{this.firstName, this.email, this.phone, this.address, this.city, this.zip, this.country,
                this.company, this.position, this.manager, this.office, this.extension, this.fax, this.mobile, this.website, this.notes, this.signature});
    }
}
