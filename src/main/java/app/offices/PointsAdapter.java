/*
 * RecyclerView adapter that lists offices and ATMs in two sections, each with a header row and a
 * "not found" placeholder. rows is the flat list the view reads. The constructor fills it with raw
 * offices, then ATMs, with no headers. applyFilter rebuilds it with marker items, the filtered and
 * sorted points, and empty-state rows. getItemViewType maps each row to a code from 0 to 4, and
 * onCreateViewHolder and onBindViewHolder switch on those same codes. filterText, hideAtms and the
 * expanded flags are state shared between rebuilding and binding.
 */
package app.offices;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.p_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.mbc.screens.MultiHolder;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.screen.model.docs.bank.Atm;
import com.valritix.mbcphone.screen.model.docs.bank.Office;
import com.valritix.mbcphone.screen.model.docs.bank.Point;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PointsAdapter extends RecyclerView.Adapter {
    /**
     * A single comparator instance sorts both the source lists and the filtered lists in
     * applyFilter.
     */
    public static final comparators.ByIndexComparator sortByTitle = new comparators.ByIndexComparator(2);

    /**
     * Holds MessageItem markers mixed with Point rows, Office or Atm, in display order.
     */
    public final ArrayList rows;
    /**
     * Kept as passed in. applyFilter sorts them in place and iterates them without a null check.
     */
    public final List offices;
    public final List atms;
    public Point selectedPoint;
    public String filterText; // Переменная для фильтра
    public ArrayList filteredAtms;
    public ArrayList filteredOffices;
    public int atmSortMode;
    public int officeSortMode;

    /**
     * Read when a header is bound, to set its arrow rotation.
     */
    public boolean atmsExpanded = false;
    public boolean officesExpanded = false;

    /**
     * When true, applyFilter leaves out the ATM header and all ATM rows.
     */
    public boolean hideAtms = false;

    public PointsAdapter(List offices, List atms) {
        this.rows = new ArrayList();
        if (offices != null) {
            this.rows.addAll(offices);
        }
        if (atms != null) {
            this.rows.addAll(atms);
        }
        this.offices = offices;
        this.atms = atms;
    }

    public static void setArrowState(ImageView imageView, boolean expanded) {
        // The drawable is mutated before tinting so the tint does not change other users of the
        // same drawable. A null drawable leaves the image as it was.
        Drawable b = androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), DrawableIds.ic_arrow_down);
        if (b != null) {
            Drawable mutate = b.mutate();
            androidx.core.graphics.drawable.DrawableCompat.setTint(mutate, ThemeUtils.getColor(imageView.getContext(), StringIds.key_blockHeaderTextColor, ColorIds.block_header_icon_color));
            imageView.setImageDrawable(mutate);
            // An arrow for an expanded section is drawn upright, and one for a collapsed section
            // is turned 180 degrees.
            imageView.setRotation(expanded ? 0.0f : 180.0f);
        }
    }

    @Override
    public final int getItemCount() {
        return this.rows.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Marker keys map to 0 and 1 for the office and ATM headers, and to 3 and 4 for their
        // empty rows. Points, and markers with any other key, get 2.
        Object row = this.rows.get(i);
        if (row instanceof MessageItem) {
            String message = ((MessageItem) row).key;
            if (message.equals("header_offices")) {
                return 0;
            }
            if (message.equals("header_atms")) {
                return 1;
            }
            if (message.equals("no_offices_item")) {
                return 3;
            }
            if (message.equals("no_atms_item")) {
                return 4;
            }
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Object row = this.rows.get(i);
        int itemViewType = getItemViewType(i);
        View view = holder.itemView;
        if (itemViewType == 0 || itemViewType == 1) {
            // Both headers share one layout. Only the title text and the expanded flag differ.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            MultiHolder p0 = headerViewHolder.binding;
            int section;
            if (itemViewType == 0) {
                StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) p0.fourth;
                styledAppCompatTextView.setText(Localization.getLocalizedString(view.getContext(), StringIds.departments));
                setArrowState((ImageView) p0.second, officesExpanded);
                section = 0;
            } else {
                StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) p0.fourth;
                styledAppCompatTextView.setText(Localization.getLocalizedString(view.getContext(), StringIds.atms));
                setArrowState((ImageView) p0.second, atmsExpanded);
                section = 1;
            }
            ImageView imageView = (ImageView) p0.second;
            // A new listener is attached on every bind, carrying the section index: 0 for offices,
            // 1 for ATMs.
            imageView.setOnClickListener(new SectionToggleListener(this, headerViewHolder, section));
            return;
        }
        if (itemViewType == 2) {
            String name;
            // Any row that is not an Office is cast to Atm. The name comes from the subclass, and
            // the address from the shared Point type.
            if (row instanceof Office) {
                name = ((Office) row).name;
            } else {
                name = ((Atm) row).name;
            }
            String address = ((Point) row).address;
            p_2 binding = ((OfficeViewHolder) holder).binding;
            StyledAppCompatTextView nameTextView = (StyledAppCompatTextView) binding.d;
            StyledAppCompatTextView addressTextView = (StyledAppCompatTextView) binding.c;
            nameTextView.setText(name);
            addressTextView.setText(address);
            // An empty name or address is hidden with GONE so no blank line is left behind.
            nameTextView.setVisibility(!TextUtils.isEmpty(name) ? View.VISIBLE : View.GONE);
            addressTextView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            return;
        }
        if (itemViewType == 3) {
            EmptyStateViewHolder emptyStateViewHolder = (EmptyStateViewHolder) holder;
            TextView emptyTextView = (StyledAppCompatTextView) emptyStateViewHolder.binding.c;
            Context context = view.getContext();
            emptyTextView.setText(Localization.getLocalizedString(context, StringIds.departmentsNotFound));
            return;
        }
        // Types outside 0 to 4 bind nothing.
        if (itemViewType != 4) {
            return;
        }
        EmptyStateViewHolder emptyStateViewHolder2 = (EmptyStateViewHolder) holder;
        TextView emptyTextView2 = (StyledAppCompatTextView) emptyStateViewHolder2.binding.c;
        Context context = view.getContext();
        emptyTextView2.setText(Localization.getLocalizedString(context, StringIds.atmsNotFound));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        View view;
        if (i == 0 || i == 1) {
            view = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_point_header, recyclerView, false);
            return new HeaderViewHolder(view);
        }
        if (i == 2) {
            view = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_point_item, recyclerView, false);
            return new OfficeViewHolder(view);
        }
        if (i == 3 || i == 4) {
            view = LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_empty, recyclerView, false);
            return new EmptyStateViewHolder(view);
        }
        // getItemViewType only returns codes 0 to 4, so this null is reached only for other codes.
        return null;
    }

    // функция для проверки соответствия фильтру
    public final boolean matchesFilter(Point point) {
        // && binds tighter than ||, so a point matches if its non-null address or its non-null
        // title contains filterText, compared as is or lowercased. For example, filter "main"
        // matches address "Main St". filterText must be non-null, and applyFilter only calls this
        // with non-empty text.
        String address = point.address;
        boolean containsFilter = address != null &&
                (address.contains(filterText) ||
                        point.address.toLowerCase().contains(filterText.toLowerCase())) ||
                (point.getTitle() != null && (point.getTitle().contains(filterText) ||
                        point.getTitle().toLowerCase().contains(filterText.toLowerCase())));
        return containsFilter;
    }

    public final void applyFilter(String filterText) {
        this.filterText = filterText;
        // The order is rebuilt from scratch: office header, then offices or their placeholder,
        // then, unless hidden, the ATM header, then ATMs or their placeholder.
        this.rows.clear();
        this.rows.add(new MessageItem("header_offices"));
        this.filteredOffices = new ArrayList();
        // A null or empty filter copies every office unfiltered.
        if (!TextUtils.isEmpty(this.filterText)) {
            for (Point point : (List<Point>) this.offices) {
                if (matchesFilter(point)) {
                    this.filteredOffices.add(point);
                }
            }
        } else {
            this.filteredOffices.addAll(this.offices);
        }
        if (this.filteredOffices.size() == 0) {
            this.rows.add(new MessageItem("no_offices_item"));
        } else {
            // The source list is sorted in place as well, so it must be modifiable.
            Collections.sort(this.offices, sortByTitle);
            Collections.sort(this.filteredOffices, sortByTitle);
            this.rows.addAll(this.filteredOffices);
        }
        if (!this.hideAtms) {
            this.rows.add(new MessageItem("header_atms"));
            this.filteredAtms = new ArrayList();
            // The same empty-filter rule applies to ATMs: a null or empty filter copies every ATM.
            if (!TextUtils.isEmpty(this.filterText)) {
                for (Point atms : (List<Point>) this.atms) {
                    if (matchesFilter(atms)) {
                        this.filteredAtms.add(atms);
                    }
                }
            } else {
                this.filteredAtms.addAll(this.atms);
            }
            if (this.filteredAtms.size() == 0) {
                this.rows.add(new MessageItem("no_atms_item"));
            } else {
                Collections.sort(this.atms, sortByTitle);
                Collections.sort(this.filteredAtms, sortByTitle);
                this.rows.addAll(this.filteredAtms);
            }
        }
        // The whole list has been replaced, so a full refresh is signalled instead of item-level
        // changes.
        notifyDataSetChanged();
    }
}
