package chips;

import com.google.android.material.chip.ChipGroup;

/**
 * Told which chip of a single-selection chip group is checked.
 */
public interface ChipCheckListener extends ChipGroup.OnCheckedChangeListener {
}
