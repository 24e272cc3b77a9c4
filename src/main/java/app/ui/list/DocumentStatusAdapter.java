/*
 * List adapter that shows one row per document status category. Each entry of items is a
 * SparseCounter: its label names the category and its total fills a count badge. getView inflates
 * or reuses a row, sets the localized label from DocumentUtils2, and picks an icon by matching the
 * label, case-insensitively, against five known statuses.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.action.DocumentUtils2;
import app.banking.SparseCounter;
import app.dialogs.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class DocumentStatusAdapter extends BaseAdapter {

    /**
     * Must be assigned before rows are drawn, and each element is cast to SparseCounter. A null
     * list reads as empty only in getCount; getItem and getView would still index it.
     */
    public List items;
    public final Context context;

    public DocumentStatusAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return ((SparseCounter)items.get(position)).label;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = this.context;
        View ivc = convertView;
        // A recycled row is reused as is. The label, badge visibility and icon are all set again
        // below, so no value from an earlier position stays visible.
        if (convertView == null) {
            ivc = LayoutInflater.from(context).inflate(LayoutIds.document_status_category, parent, false);
        }
        if (ivc != null) {
            SparseCounter counter = (SparseCounter)items.get(position);
            String docClass = counter.label;
            String docCategoryText = DocumentUtils2.getDocCategoryLabel(context, docClass);
            ((TextView)ivc.findViewById(ViewIds.DocumentsCategoryLabel)).setText(docCategoryText);
            TextView categoryCount = (TextView)ivc.findViewById(ViewIds.DocumentsCategoryCount);
            int total = counter.getTotal();
            // A zero or negative total hides the badge instead of showing 0.
            if (total > 0) {
                categoryCount.setText(String.valueOf(total));
                categoryCount.setVisibility(View.VISIBLE);
            } else {
                categoryCount.setVisibility(View.GONE);
            }

            int iconId = 0;
            ImageView categoryImage = (ImageView)ivc.findViewById(ViewIds.category_image);
            // For example, the label "drafts" upper-cases to DRAFTS and gets the drafts icon. An
            // empty, null or unknown label leaves iconId at 0.
            if (!TextUtils.isEmpty(docClass)) {
                switch (docClass.toUpperCase()) {
                    case "NEW":        iconId = DrawableIds.category_image_new;        break;
                    case "REJECTED":   iconId = DrawableIds.category_image_rejected;   break;
                    case "COMPLETE":   iconId = DrawableIds.category_image_complete;   break;
                    case "DRAFTS":     iconId = DrawableIds.category_image_drafts;     break;
                    case "IN_PROCESS": iconId = DrawableIds.category_image_in_process; break;
                }
            }
            // Setting null clears any icon left on a recycled row.
            Drawable categoryIcon = (iconId != 0) ? ThemeUtils.getIconDrawable(context, iconId) : null;
            categoryImage.setImageDrawable(categoryIcon);
        }
        return ivc;
    }
}
