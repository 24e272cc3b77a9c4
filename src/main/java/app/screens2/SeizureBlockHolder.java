/*
 * Holds the views of one restriction and seizure block and makes the whole block clickable, so
 * that a click opens ContainerActivity on the seizures section for the stored account id.
 */
package app.screens2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valritix.mbcphone.activities.ContainerActivity;

import app.auth.listeners.MenuSection;
import app.resources2.ViewIds;

public final class SeizureBlockHolder implements View.OnClickListener {

    public final View.OnClickListener clickListener;
    public final ViewGroup container;
    public final TextView restrictionLabel;
    public final TextView restrictionAmount;
    public final TextView seizureFilingLabel;
    public final TextView seizureFilingAmount;
    public final TextView seizureFilingAmountNat;
    public final View closeIcon;
    /**
     * Stays -1 unless set before a click, and is then sent as the AccountID extra unchanged.
     */
    public int accountId = -1;

    public SeizureBlockHolder(View.OnClickListener onClickListener, ViewGroup viewGroup) {
        this.clickListener = onClickListener;
        this.container = viewGroup;
        // Each view is looked up once in the given container; findViewById yields null for an id
        // the layout lacks.
        restrictionLabel = viewGroup.findViewById(ViewIds.label_restriction);
        restrictionAmount = viewGroup.findViewById(ViewIds.restriction_amount);
        seizureFilingLabel = viewGroup.findViewById(ViewIds.label_seizure_filing);
        seizureFilingAmount = viewGroup.findViewById(ViewIds.seizure_filing_amount);
        seizureFilingAmountNat = viewGroup.findViewById(ViewIds.seizure_filing_amount_nat);
        closeIcon = viewGroup.findViewById(ViewIds.icon_close);
        // The holder itself handles clicks on the whole container.
        viewGroup.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The intent is built from the clicked view's context, so the holder needs no context of
        // its own.
        Intent intent = new Intent(view.getContext(), ContainerActivity.class);
        intent.putExtra("AccountID", accountId);
        intent.putExtra("TARGET_FRAGMENT", MenuSection.SEIZURES);
        view.getContext().startActivity(intent);
    }
}
