/*
 * Handles clicks on the section headers of a PointsAdapter: mode 0 toggles the office section, and
 * any other mode toggles the ATM section. Each click flips that section's flag and starts a 300 ms
 * Rotate transition on the header's arrow. It then removes or inserts the section's rows in the
 * adapter's rows list and notifies the matching range. Office rows sit from position 1 and ATM
 * rows at the end of the list.
 */
package app.offices;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.transition.Rotate;

import java.util.ArrayList;
import java.util.List;

import androidx.transition.TransitionManager;

public final class SectionToggleListener implements View.OnClickListener {
    public final int mode;
    public final PointsAdapter section;

    public final RecyclerView.ViewHolder holder;


    public SectionToggleListener(PointsAdapter section, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.section = section;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:  //offices
                // After the flip, true means the rows are taken out and false means they are put
                // back. The arrow ends at 0 degrees when true and at 180 when false.
                section.officesExpanded = !section.officesExpanded;
                Rotate transition2 = new Rotate();
                ImageView imageView2 = (ImageView) ((HeaderViewHolder) holder).binding.second;
                transition2.addTarget(imageView2);
                transition2.setDuration(300L);
                TransitionManager.beginDelayedTransition((ViewGroup) holder.itemView, transition2);

                ArrayList list2 = section.rows;
                int size = section.filteredOffices.size();
                List offices = section.offices;

                if (section.officesExpanded) {
                    // With nothing to show, position 1 holds the single no_offices_item
                    // placeholder, which is removed.
                    if (size <= 0 || offices.size() <= 0) {
                        list2.remove(1);
                        section.notifyItemRangeRemoved(1, 1);
                    } else {
                        // The range starts at the first filtered office's index, which is stored
                        // in officeSortMode, and its count is the filtered size. For example,
                        // filtered offices at rows 1 and 2 give a removed range of 1 to 2.
                        section.officeSortMode = list2.indexOf(section.filteredOffices.get(0));
                        list2.removeAll(offices);
                        section.notifyItemRangeRemoved(section.officeSortMode, size);
                    }
                } else {
                    PointsAdapter observable = section;
                    if (size <= 0 || offices.size() <= 0) {
                        // Rows go back right after the header at position 1: the placeholder when
                        // no office matches, otherwise the whole filtered list.
                        list2.add(1, new MessageItem("no_offices_item"));
                        observable.notifyItemRangeInserted(1, 1);
                    } else {
                        list2.addAll(1, section.filteredOffices);
                        observable.notifyItemRangeInserted(1, section.filteredOffices.size());
                    }
                }
                ((ImageView) ((HeaderViewHolder) holder).binding.second).setRotation(!section.officesExpanded ? 180.0f : 0.0f);
                return;
            default:  //atms
                section.atmsExpanded = !section.atmsExpanded;
                Rotate transition = new Rotate();
                ImageView imageView = (ImageView) ((HeaderViewHolder) holder).binding.second;
                transition.addTarget(imageView);
                transition.setDuration(300L);
                TransitionManager.beginDelayedTransition((ViewGroup) holder.itemView, transition);

                ArrayList list1 = section.rows;
                List atms = section.atms;

                if (section.atmsExpanded) {
                    if (section.filteredAtms.size() <= 0 || atms.size() <= 0) {
                        // The ATM placeholder is the last row, so removal takes the last element's
                        // index.
                        int indexOf = list1.indexOf(list1.get(list1.size() - 1));
                        list1.remove(indexOf);
                        section.notifyItemRangeRemoved(indexOf, 1);
                    } else {
                        section.atmSortMode = list1.indexOf(section.filteredAtms.get(0));
                        list1.removeAll(atms);
                        section.notifyItemRangeRemoved(section.atmSortMode, section.filteredAtms.size());
                    }
                } else {
                    // ATM rows are appended, so the range starts at the old size. With five rows
                    // and three filtered ATMs, positions 5 to 7 are inserted; a placeholder counts
                    // as one row.
                    int start = list1.size();
                    int count = 1;
                    if (!(section.filteredAtms.size() <= 0 || atms.size() <= 0)) {
                        list1.addAll(section.filteredAtms);
                        count = section.filteredAtms.size();
                    } else {
                        list1.add(new MessageItem("no_atms_item"));
                    }
                    section.notifyItemRangeInserted(start, count);
                }
                ((ImageView) ((HeaderViewHolder) holder).binding.second).setRotation(!section.atmsExpanded ? 180.0f : 0.0f);
                return;
        }
    }
}
