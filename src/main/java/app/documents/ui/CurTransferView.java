package app.documents.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.CurDealFormActivity;
import com.valritix.mbcphone.structures.CurDeal;
import com.valritix.mbcphone.view.styled.StyledGradientButton;

import app.binding.ExtendedSettingsBinding;
import app.cards.ActionCardView;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import widget.ButtonHolder;

/**
 * Card for a currency transfer. DocumentViewBuilder fills the binding; a click on a deal row's
 * "more" link opens that deal, read from the row's tags.
 */
public final class CurTransferView implements ActionCardView, View.OnClickListener {
    public final ExtendedSettingsBinding binding;

    public CurTransferView(ViewGroup parent) {
        // attachToRoot is false: the caller adds the root view.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.cur_transfer_view_layout, parent, false);
        // Arguments follow the binding's field order; every view is required.
        binding = new ExtendedSettingsBinding(
                (ConstraintLayout) view,
                required(view, R.id.actions_container),
                required(view, R.id.amount),
                required(view, R.id.beiCode),
                required(view, R.id.benefAccount),
                required(view, R.id.benefAddress),
                required(view, R.id.benefBankAddress),
                required(view, R.id.benefBankClearCode),
                required(view, R.id.benefBankCorrAccount),
                required(view, R.id.benefBankCountry),
                required(view, R.id.benefBankName),
                required(view, R.id.benefBankPlace),
                required(view, R.id.benefBankSwift),
                required(view, R.id.benefCountry),
                required(view, R.id.benefName),
                required(view, R.id.benefPlace),
                required(view, R.id.chargesAccountLabel),
                required(view, R.id.chargesAccount),
                required(view, R.id.contactsBlock),
                required(view, R.id.chargesType),
                required(view, R.id.contactsLabel),
                required(view, R.id.dealsContainer),
                required(view, R.id.convChargesAccountLabel),
                required(view, R.id.convChargesAccount),
                required(view, R.id.crossRateLabel),
                required(view, R.id.crossRateScaleLabel),
                required(view, R.id.crossRateScale),
                required(view, R.id.crossRate),
                required(view, R.id.docSum),
                required(view, R.id.intermediaryBankBlock),
                required(view, R.id.emailLabel),
                required(view, R.id.email),
                required(view, R.id.intermediaryBankAddress),
                required(view, R.id.intermediaryBankClearCode),
                required(view, R.id.intermediaryBankCountry),
                required(view, R.id.intermediaryBankLabel),
                required(view, R.id.intermediaryBankName),
                required(view, R.id.intermediaryBankPlace),
                required(view, R.id.intermediaryBankSwift),
                required(view, R.id.intermediaryInfo),
                required(view, R.id.date_and_number),
                required(view, R.id.payUntil),
                required(view, R.id.payerAccount),
                required(view, R.id.payerAddress),
                required(view, R.id.payerBankName),
                required(view, R.id.payerBankSwift),
                required(view, R.id.payerCountry),
                new ButtonHolder(24, (StyledGradientButton) required(view, R.id.mainActionBtn)),
                required(view, R.id.payerIntBlock),
                required(view, R.id.payerIntLabel),
                required(view, R.id.payerNameInt),
                required(view, R.id.payerPlace),
                required(view, R.id.ground),
                required(view, R.id.phoneLabel),
                required(view, R.id.phoneOfficialsLabel),
                required(view, R.id.phoneOfficials),
                required(view, R.id.phone),
                required(view, R.id.rateType),
                required(view, R.id.rateWarning),
                required(view, R.id.regulatoryReporting),
                required(view, R.id.senderOfficialsLabel),
                required(view, R.id.senderOfficials),
                required(view, R.id.status),
                required(view, R.id.taxConfirmPayDoc),
                required(view, R.id.urgentLabel),
                required(view, R.id.urgent));
    }

    /** Looks a required child up, or throws naming the missing one, as the other cards do. */
    private static <T extends View> T required(View root, int id) {
        T child = ViewUtils.findChildViewById(root, id);
        if (child == null) {
            String name = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return child;
    }

    @Override
    public LinearLayout getActionsContainer() {
        return binding.layout01;
    }

    @Override
    public Button getActionButton() {
        return (StyledGradientButton) binding.button.button;
    }

    /** Opens the deal set on the clicked row: its label as the title, the transfer id and the deal. */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), CurDealFormActivity.class);
        intent.putExtra("Title", (String) view.getTag(ViewIds.fieldLabel));
        intent.putExtra("DOCUMENT_ID", (String) view.getTag(ViewIds.fieldValue));
        intent.putExtra("Document", (CurDeal) view.getTag(ViewIds.fieldTag));
        view.getContext().startActivity(intent);
    }
}
