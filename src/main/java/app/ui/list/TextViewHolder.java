/*
 * Wraps a row whose root is a single styled text view. The constructor casts the root and passes
 * it as both text arguments of a TextPairBinding kept in a public field.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.TextPairBinding;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextPairBinding binding;

    public TextViewHolder(final View inflate) {
        super(inflate);
        final StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView)inflate;
        this.binding = new TextPairBinding(styledAppCompatTextView, styledAppCompatTextView, 2);
    }
}
