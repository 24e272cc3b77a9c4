/*
 * Shows a row of filter chips for a FilterGroup and keeps the row tidy as chips are removed.
 * setItems rebuilds the chips from descriptors and reuses chips cached by field name. When there
 * is more than one chip, it hides all but the first behind a toggle chip. A click on a chip's
 * close icon reaches onClick, which passes the chip's tag to the listener. removeChips then takes
 * the chip out and re-tidies the row, hiding the wrapper once nothing is left.
 */
package app.fields;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.auth.listeners.ClickHandler;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.dalrelix.Localization;

import androidx.transition.TransitionManager;

public final class ChipFilterView implements View.OnClickListener {
    public final ViewGroup container;

    public final ViewGroup wrapper;
    public final ChipGroup chipGroup;
    public final Chip toggleChip;
    public final ArrayList<FieldDescriptor> items;
    /**
     * Chips keyed by field name and kept across setItems calls, so a field keeps the same Chip.
     * chipGroup.removeAllViews in setItems detaches them before they are added again.
     */
    public final HashMap<String, Chip> chipCache;
    public final FilterGroup listener;
    public final String showAllText;

    public final String hideText;
    public boolean listUpdated;

    public ChipFilterView(ViewGroup container, ViewGroup wrapper, FilterGroup listener) {

        this.container = container;
        this.wrapper = wrapper;
        this.listener = listener;
        this.chipGroup = wrapper.findViewById(ViewIds.chip_group);
        items = new ArrayList<>();
        chipCache = new HashMap<>();
        toggleChip = createChip(false);
        showAllText = Localization.getLocalizedString(wrapper.getContext(), StringIds.showAll);
        hideText = Localization.getLocalizedString(wrapper.getContext(), StringIds.hide);
        toggleChip.setText(showAllText);
        toggleChip.setOnClickListener(new ClickHandler(15, this));
    }

    /**
     * A closable chip takes clicks only on its close icon, which routes to onClick. A non-closable
     * chip, such as toggleChip, stays clickable and loses the close icon.
     */
    public final Chip createChip(boolean closable) {
        Chip chip = (Chip) LayoutInflater.from(wrapper.getContext()).inflate(LayoutIds.filter_chip, chipGroup, false);
        chip.setRippleColor(null);
        chip.setCheckable(false);
        chip.setClickable(!closable);
        if (closable) {
            chip.setOnCloseIconClickListener(this);
        } else {
            chip.setCloseIcon(null);
        }
        return chip;
    }


    /**
     * Every tag is looked up before the animated transition starts, so all removals fall into one
     * transition. Example: with chips A, B (hidden) and toggle, closing A leaves B and toggle; B
     * is made visible and the toggle is removed.
     */
    public final void removeChips(String... tags) {
        if (tags == null || tags.length == 0) {
            return;
        }
        View[] views = new View[tags.length];
        for (int i = 0; i < tags.length; i++) {
            View found = chipGroup.findViewWithTag(tags[i]);
            if (found != null) {
                views[i] = found;
            }
        }
        TransitionManager.beginDelayedTransition(container, null);
        for (View view : views) {
            if (view != null) {
                chipGroup.removeView(view);
            }
        }
        // A lone toggle chip has nothing left to expand, so it goes too.
        if (chipGroup.getChildCount() == 1 && chipGroup.getChildAt(0) == toggleChip) {
            chipGroup.removeViewAt(0);
        }
        if (chipGroup.getChildCount() == 0) {
            wrapper.setVisibility(View.GONE);
            chipGroup.setVisibility(View.GONE);
        } else {
            chipGroup.getChildAt(0).setVisibility(View.VISIBLE);
            if (chipGroup.getChildCount() == 2) {
                chipGroup.removeView(toggleChip);
            }
        }
    }

    /**
     * The first chip is always visible, the rest take collapsedVisibility, and the toggle is
     * appended last. Example: three items give one visible chip, two hidden chips and the toggle;
     * one item gives a single visible chip and no toggle.
     */
    public final void setItems(List<FieldDescriptor> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        listUpdated = true;
        chipGroup.removeAllViews();
        if (items.isEmpty()) {
            wrapper.setVisibility(View.GONE);
            chipGroup.setVisibility(View.GONE);
            return;
        }
        wrapper.setVisibility(View.VISIBLE);
        chipGroup.setVisibility(View.VISIBLE);
        toggleChip.setText(showAllText);
        // Only the first chip is shown while there are more than one
        int collapsedVisibility = items.size() <= 1 ? View.VISIBLE : View.GONE;
        int i = 0;
        for (int i2 = 0; i2 < items.size(); i2++) {
            FieldDescriptor value = items.get(i2);
            Chip chip = chipCache.get(value.name);
            if (chip == null) {
                chip = createChip(value.required);
                chipCache.put(value.name, chip);
            }
            chip.setText(value.value);
            chip.setTag(value.name);
            // 0 is View.VISIBLE, so the first chip is never hidden.
            if (i2 == 0) {
                i = 0;
            }
            chip.setVisibility(i);
            chipGroup.addView(chip);
            i = collapsedVisibility;
        }
        if (items.size() > 1) {
            chipGroup.addView(toggleChip);
        }
    }

    /**
     * The tag is the field name set in setItems, and the listener hears of it before the chip is
     * removed. An empty or null tag skips the listener but still goes to removeChips.
     */
    @Override
    public final void onClick(View view) {
        String tag = (String) view.getTag();
        if (!TextUtils.isEmpty(tag) && listener != null) {
            listener.setText(tag);
        }
        removeChips(tag);
    }
}
