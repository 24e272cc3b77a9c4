/*
 * Shows a grouped currency conversion list with four row types: a summary row at the top rendered
 * from a string map, date headers built from Totals items, conversion rows and a trailing
 * load-more row. getItemViewType picks the type from the position and the item's class, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder recomputes the type
 * and casts both holder and item to match it. The item list, the load-more flag and getItem come
 * from GroupedListAdapter.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.HashMap;

import app.banking.Totals;
import app.documents.holder.CurConversionViewHolder;
import app.mbc.screens.MultiHolder;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.screens2.SelectionListener;

public final class CurConversionAdapter extends GroupedListAdapter {
    public int sideMargin;
    /**
     * Handed to each NonScrollableListHolder when it is created, so a later change does not reach
     * holders that already exist.
     */
    public SelectionListener callback;

    private final int TYPE_CUR_CONVERSION = 0;
    private final int TYPE_LOAD_MORE = 1;
    private final int TYPE_DATE = 2;
    private final int TYPE_ITEMS = 3;

    /**
     * Only a group titled exactly Items is mergeable; the comparison is case-sensitive, and a null
     * title gives false.
     */
    @Override
    public boolean isMergeable(String groupTitle)
    {
        if ("Items".equals(groupTitle)) return true;
        return false;
    }

    @Override
    public int getItemViewType(int position)
    {
        // With more than one item, position 0 is always the summary row, and its item must be a
        // HashMap of strings. This test runs before the load-more test, so it wins when both
        // match.
        if (items.size() > 1 && position == 0) return TYPE_ITEMS;
        // The last position is the load-more row only while loadMoreEnabled is set; otherwise it
        // is typed from its item like any other row.
        if (position == getItemCount()-1 && loadMoreEnabled) return TYPE_LOAD_MORE;
        Object item = getItem(position);
        if (item instanceof Totals) return TYPE_DATE;
        // Every other item is treated as a CurConversion, and onBindViewHolder casts it without checking.
        return TYPE_CUR_CONVERSION;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Cached in pixels for onCreateViewHolder. If this has not run, the margin stays 0.
        sideMargin = recyclerView.getResources().getDimensionPixelSize(DimenIds.page_side_margin);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type){
            case TYPE_CUR_CONVERSION: {
                ((CurConversionViewHolder) holder).bind((CurConversion) getItem(position));
                break;
            }
            // The load-more row carries no data, so nothing is bound.
            case TYPE_LOAD_MORE: {

                break;
            }
            case TYPE_DATE: {
                Totals tots = (Totals) getItem(position);
                // Only third gets text, the Totals code. fourth and second are hidden on every
                // bind, so a recycled header shows neither.
                MultiHolder h = ((BindingHolder)holder).binding;
                ((StyledAppCompatTextView) h.third).setText(tots.code);
                ((TextViewMasked) h.fourth).setVisibility(View.GONE);
                ((TextViewMasked) h.second).setVisibility(View.GONE);
                break;
            }
            case TYPE_ITEMS: {
                NonScrollableListHolder h = (NonScrollableListHolder) holder;
                HashMap<String, String> params = (HashMap<String,String>)getItem(position);
                h.listHelper.render(params);
                break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View child;
        switch (viewType) {
            case TYPE_LOAD_MORE: {
                return new LoadMoreViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false)
                );
            }
            // Date headers and the summary row both take the side margin from onAttachedToRecyclerView.
            case TYPE_DATE: {
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.documents_header_list_item, parent, false);
                // Inflating with the parent and attachToRoot false gives the child layout params
                // made by the RecyclerView, and this cast depends on that.
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                lp.leftMargin = lp.rightMargin = sideMargin;
                return new BindingHolder(child);
            }
            case TYPE_ITEMS: {
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.categories_docs_count_layout, parent, false);
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                lp.leftMargin = lp.rightMargin = sideMargin;
                return new NonScrollableListHolder(child, callback);
            }
            // Handles TYPE_CUR_CONVERSION and any type number with no case above.
            default: {
                return new CurConversionViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.cur_conversion_list_item, parent, false));
            }
        }
    }
}
