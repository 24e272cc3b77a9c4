/*
 * Shows a list of LabeledOption entries whose code doubles as the view type. Code 1 is a group
 * header showing the title, 2 is a divider line built in code, and other codes get a label and
 * value row that holds the long-click listener. onCreateViewHolder creates rows by that code, and
 * onBindViewHolder fills them from the same item's title and subtitle. items has to be set before
 * the RecyclerView queries the adapter.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.mbc.screens.MultiHolder;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.dialogs.ThemeUtils;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.List;

public final class RequisitesAdapter extends RecyclerView.Adapter {
    /**
     * Handed to every label and value row when it is created; the adapter itself never calls it.
     */
    public final View.OnLongClickListener longClickListener;
    public List items;
    /**
     * Size of the RecyclerView as read when the adapter is attached.
     */
    public int viewWidth;
    public int viewHeight;

    public RequisitesAdapter(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 2:
                // Divider line
                Context context = parent.getContext();
                int color = ThemeUtils.getColor(context, StringIds.key_dividerColor, ColorIds.separator);
                View line = new View(context);
                line.setBackgroundColor(color);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(this.viewWidth, this.viewHeight);
                int padding = context.getResources().getDimensionPixelSize(DimenIds.page_side_margin);
                int verticalMargin = context.getResources().getDimensionPixelSize(DimenIds.medium_vertical_margin);
                layoutParams.height = context.getResources().getDimensionPixelSize(DimenIds.margin_str_small);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.leftMargin = padding;
                layoutParams.rightMargin = padding;
                layoutParams.topMargin = verticalMargin;
                layoutParams.bottomMargin = verticalMargin;
                line.setLayoutParams(layoutParams);
                // LoadMoreViewHolder serves only as a generic holder for the line;
                // onBindViewHolder has no case for divider rows.
                holder = new LoadMoreViewHolder(line);
                break;
            case 1:
                View listItem3 = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_group_header, parent, false);
                holder = new ItemHolder(listItem3);
                break;
            default:
                View listItem = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.requisites_list_item, parent, false);
                holder = new LabelValueViewHolder(listItem, this.longClickListener);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read for every type, including dividers, although only header and
        // label-value rows use it.
        final LabeledOption item = (LabeledOption)this.items.get(position);
        final int viewType = this.getItemViewType(position);
        switch (viewType) {
            case 3:
                final LabelValueViewHolder labelValueHolder = (LabelValueViewHolder)holder;
                final MultiHolder b = labelValueHolder.binding;
                ((StyledAppCompatTextView)b.second).setText(item.title);
                ((StyledAppCompatTextView)b.fourth).setText(item.subtitle);
                break;
            case 1:
                ItemHolder hldr = (ItemHolder)holder;
                hldr.binding.title.setText(item.title);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The item's code is returned unchanged, so it must be one of the values
        // onCreateViewHolder handles for the intended layout to be chosen.
        return ((LabeledOption)this.items.get(position)).code;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.viewWidth = recyclerView.getWidth();
        this.viewHeight = recyclerView.getHeight();
    }
}
