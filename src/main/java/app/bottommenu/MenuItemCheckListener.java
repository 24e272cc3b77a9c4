/*
 * Handles a section's switch being toggled. The row position comes from the switch tag, the item's
 * checked flag is updated, and the presenter's savedItems selection is kept in step. If a sixth
 * item is checked, the first non-fixed selected entry is removed, unchecked and refreshed in the
 * full list before the new item is appended.
 */
package app.bottommenu;

import android.widget.CompoundButton;

import app.binding.BottomMenuSettingsHolder;
import app.ui.list.MultiTypeAdapter;
import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;

import java.util.Iterator;
import java.util.List;

public final class MenuItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MultiTypeAdapter menuModel;
    public final MenuListener settingsScreen;

    public MenuItemCheckListener(MultiTypeAdapter adapter, MenuListener settingsScreen) {
        this.menuModel = adapter;
        this.settingsScreen = settingsScreen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must hold an Integer position into the adapter's items; a missing tag throws on
        // unboxing.
        int position = (Integer) buttonView.getTag();
        MultiTypeAdapter adapter = menuModel;
        BottomMenuItem item = (BottomMenuItem) adapter.items.get(position);
        item.checked = isChecked;

        MenuListener listener = settingsScreen;
        if (listener != null) {
            BottomMenuSettingsHolder presenter = ((BottomMenuSettingsActivity) listener).settingsPresenter;
            List selected = (List) presenter.savedItems;
            if (item.checked) {
                // For example, with five selected items where the first two are fixed, the third
                // is removed and the new item becomes the fifth.
                if (selected.size() == 5) {
                    Iterator iterator = selected.iterator();
                    while (iterator.hasNext()) {
                        BottomMenuItem menuItem = (BottomMenuItem) iterator.next();
                        if (menuItem.fixed)
                            continue;
                        iterator.remove();
                        menuItem.checked = false;
                        int index = ((List) presenter.displayItems).indexOf(menuItem);
                        ((BottomMenuSettingsActivity) presenter.host).allItemsAdapter.notifyItemChanged(index);
                        break;
                    }
                }
                selected.add(item);
            } else {
                selected.remove(item);
            }

            ((BottomMenuSettingsActivity) presenter.host).setItems(selected);
        }
    }
}
