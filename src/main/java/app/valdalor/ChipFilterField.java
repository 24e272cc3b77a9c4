/*
 * Shows a ChipFieldModel's chips as checkable Material chips in a ChipGroup and writes each check
 * change back to the matching ChipItem. rebuildChips either syncs existing chips or inflates them
 * from the model, depending on the model's chipsBuilt flag. A check change finds the chip's index
 * in the group, updates the item at that index, and reports the index to the optional
 * AttachmentActionListener. Because chips are added in list order, a chip's position in the group
 * equals its item's position in the model list.
 */
package app.valdalor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

import listeners.AttachmentActionListener;
import app.callbacks.FieldViewCallbacks;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.fields.model.ChipFieldModel;
import com.valritix.mbcphone.widget.fields.model.ChipItem;

public final class ChipFilterField extends BaseFormField implements CompoundButton.OnCheckedChangeListener {

    public ChipGroup chipGroup;
    public final AttachmentActionListener actionListener;

    public ChipFilterField(final Context context, final ChipFieldModel formField, @Nullable final FieldViewCallbacks listener,
                           @Nullable AttachmentActionListener actionListener) {
        super(context, formField, listener);
        this.actionListener = actionListener;
    }

    @Override
    public void bindViews() {
        chipGroup = (ChipGroup) findViewById(ViewIds.chip_group);
        updateVisibility();
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_filter_chips;
    }

    @Override
    public void updateVisibility() {
        super.updateVisibility();
        rebuildChips();
    }

    public final void rebuildChips() {
        final ChipFieldModel chipFieldModel = (ChipFieldModel) getFormField();

        // Sync path: chips already exist, so only their checked and clickable state is refreshed.
        if (chipFieldModel.chipsBuilt) {
            final List<ChipItem> chips = chipFieldModel.chips;
            if (chips != null && !chips.isEmpty()) {

                // If the item count and child count differ, the flag is cleared and the recursive
                // call takes the inflate branch. For example, with 3 items and 2 chips, all chips
                // are removed and 3 new ones are added. The loop below then syncs those new chips.
                if (chips.size() != chipGroup.getChildCount()) {
                    chipFieldModel.chipsBuilt = false;
                    rebuildChips();
                }

                for (final ChipItem chipItem : chips) {
                    // Chips are found by the tag set from ChipItem.value, so duplicate values
                    // match only the first such chip.
                    final View chipView = chipGroup.findViewWithTag(chipItem.value);
                    if (chipView instanceof Chip) {
                        final Chip chip = (Chip) chipView;
                        // The listener is detached first so that setting the model's own state
                        // does not fire onCheckedChanged and report a user action.
                        chip.setOnCheckedChangeListener(null);
                        chip.setChecked(chipItem.checked);
                        chip.setClickable(chipFieldModel.enabled && chipItem.enabled);
                        chip.setOnCheckedChangeListener(this);
                    }
                }
            }
        } else {
            // Inflate path: existing chips are discarded and one chip is created per item, in list
            // order.
            chipGroup.removeAllViews();

            final List<ChipItem> chips = chipFieldModel.chips;
            if (chips != null && !chips.isEmpty()) {
                for (final ChipItem chipItem : chips) {
                    final boolean clickable = chipFieldModel.enabled && chipItem.enabled;
                    final boolean checked = chipItem.checked;

                    final Chip chip = (Chip) LayoutInflater.from(getContext()).inflate(LayoutIds.field_filter_chip_item, chipGroup, false);
                    chip.setRippleColor(null);
                    chip.setCheckable(true);
                    chip.setClickable(clickable);
                    chip.setChecked(checked);
                    chip.setCloseIcon(null);
                    chip.setCheckedIconVisible(false);
                    chip.setOnCheckedChangeListener(this);
                    chip.setText(chipItem.label);
                    chip.setTag(chipItem.value);
                    chipGroup.addView(chip);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The index is -1 when the button is not a child of this group. Such events are ignored.
        final int chipIndex = chipGroup.indexOfChild(buttonView);

        if (chipIndex > -1) {
            final ChipFieldModel chipFieldModel = (ChipFieldModel) getFormField();

            // The group index is used as the list index. For example, the third chip (index 2)
            // updates chips.get(2).
            final ChipItem chipItem = chipFieldModel.chips.get(chipIndex);
            chipItem.checked = isChecked;

            if (actionListener != null) {
                actionListener.onActionButtonClick(this, chipIndex);
            }
        }
    }
}
