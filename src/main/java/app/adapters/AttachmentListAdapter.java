/*
 * Fills attachment rows from DocumentAttachment items. Each row shows the file name from the
 * FileName meta field and an icon chosen by the IsTemplate meta field. Every row's clickable
 * layout gets the same listener from clickListener. Selecting an item clears any earlier selection
 * before the superclass records the new one.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.ui.list.SelectableAdapter;

import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import java.util.ArrayList;

public final class AttachmentListAdapter extends SelectableAdapter {

    /**
     * Assigned from outside and shared by all rows; if it is null when a row binds, that row is
     * left with no click listener.
     */
    public View.OnClickListener clickListener;

    @Override // app.ui.list.SelectableAdapter
    public final void onBindViewHolder(RecyclerView.ViewHolder t1_2Var, int i) {
        super.onBindViewHolder(t1_2Var, i);
        AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) t1_2Var;
        DocumentAttachment documentAttachment = (DocumentAttachment) this.items.get(i);

        Drawable drawable;
        // Only the exact string "1" marks a template and picks the new-document icon; a null or
        // any other value picks the paper-clip attachment icon.
        if ("1".equals(documentAttachment.getMetaField("IsTemplate").value)) {
            drawable = ThemeUtils.getDrawable(((StyledImageView) attachmentViewHolder.binding.c).getContext(), StringIds.key_newDocIcon, false, DrawableIds.ic_doc);
        } else {
            drawable = ThemeUtils.getDrawable(((StyledImageView) attachmentViewHolder.binding.c).getContext(), StringIds.key_attachmentIcon, false, DrawableIds.ic_clip);
        }
        ((StyledAppCompatTextView) attachmentViewHolder.binding.e).setText(documentAttachment.getMetaField("FileName").asString(""));
        ((LinearLayout) attachmentViewHolder.binding.d_3).setOnClickListener(this.clickListener);
        ((StyledImageView) attachmentViewHolder.binding.c).setImageDrawable(drawable);
    }

    @Override // app.ui.list.SelectableAdapter
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        return new AttachmentViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_attachment, recyclerView, false));
    }

    @Override // app.ui.list.SelectableAdapter
    public final void selectItem(int i) {
        ArrayList arrayList = this.selectedItems;
        if (arrayList != null && !arrayList.isEmpty()) {
            this.selectedItems.clear();
            notifyDataSetChanged();
        }
        super.selectItem(i);
    }
}
