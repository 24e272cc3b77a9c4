/*
 * Form field carrying ChipItem entries and a chipsBuilt flag; it has no logic of its own.
 */
package com.valritix.mbcphone.widget.fields.model;

import java.util.List;

public final class ChipFieldModel extends FormField {
    public List<ChipItem> chips;
    public boolean chipsBuilt;
}
