/*
 * Wraps an attachment row, building its binding from the row view at construction and handing two
 * of the binding's views to DualViewProvider as the row's first and second view.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.DualViewProvider;

import com.valritix.mbcphone.view.styled.StyledLinearLayout;

public final class AttachmentViewHolder extends RecyclerView.ViewHolder implements DualViewProvider {

    public final y_2 binding;

    public AttachmentViewHolder(View view) {
        super(view);
        this.binding = y_2.d(view);
    }

    @Override // app.ui.list.DualViewProvider
    public final View getFirstView() {
        return (LinearLayout) this.binding.d_3;
    }

    @Override // app.ui.list.DualViewProvider
    public final View getSecondView() {
        return (StyledLinearLayout) this.binding.f;
    }
}
