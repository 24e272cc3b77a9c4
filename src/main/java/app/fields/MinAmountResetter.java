/*
 * Callback that ignores the result it receives: it clears the MinAmount entry of a field
 * container, flags it as changed and asks the subgroup view to refresh its visibility. The id
 * picks a switch case, but every case, including default for ids outside 0 to 10, does the same
 * three steps. The result Bundle is never read.
 */
package app.fields;

import android.os.Bundle;

import callbacks.ActionFormCallback;
import app.valdalor.SubgroupView;

import com.valritix.mbcphone.widget.fields.model.FieldContainer;

public final class MinAmountResetter implements ActionFormCallback {
    /**
     * Selects the switch case in onResult; any int is accepted, because default covers values
     * outside 0 to 10.
     */
    public final int id;
    public final SubgroupView presenter;
    public final FieldContainer fieldModel;

    /**
     * Parameter order differs from field order: container, view, then id.
     */
    public MinAmountResetter(FieldContainer amountRangeField, SubgroupView subgroupView, int i) {
        this.id = i;
        this.fieldModel = amountRangeField;
        this.presenter = subgroupView;
    }

    /**
     * value is set to null before changed is set to true, and updateVisibility runs last so the
     * view sees both changes. Each step calls findField("MinAmount") again, so the container must
     * hold a field by that exact name.
     */
    @Override
    public final void onResult(Bundle bundle) {
        int i = this.id;
        SubgroupView subgroupView = this.presenter;
        FieldContainer amountRangeField = this.fieldModel;
        switch (i) {
            case 0:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            case 1:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            case 2:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            case 3:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            case 4:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            case 5:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            case 6:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            case 7:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            case 8:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            case 9:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            case 10:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
            // Reached for any id above 10 or below 0, with the same effect as the numbered cases.
            default:
                amountRangeField.findField("MinAmount").value = null;
                amountRangeField.findField("MinAmount").changed = true;
                subgroupView.updateVisibility();
                return;
        }
    }
}
