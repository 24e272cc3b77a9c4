package app.documents.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.util.Pair;
import androidx.lifecycle.u0_2;

import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;

import app.action.ConversionStyles;
import app.action.DateUtils;
import app.binding.AdditionalAccountPetitionBinding;
import app.cards.ActionCardView;
import app.dalrelix.Localization;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import widget.ButtonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Card for an additional-account petition. Attachment clicks go to downloadListener, which the
 * view form sets after the card is built; while it is null they are ignored.
 */
public final class IssueAdditionalAccountView implements ActionCardView {
    public final AdditionalAccountPetitionBinding binding;
    public AdditionalAccountDownloadListener downloadListener;
    public final ClickHandler attachmentClickListener = new ClickHandler(5, this);

    public IssueAdditionalAccountView(ViewGroup parent) {
        // attachToRoot is false, so the caller adds the root view.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.issue_additional_account_petition_view_layout, parent, false);
        // id holds the lookup in progress, so the exception names the first view not found.
        int id = ViewIds.actions_container;
        LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChildViewById(view, id);
        if (actionsContainer != null) {
            id = ViewIds.attachments_header;
            StyledAppCompatTextView attachmentsHeader = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (attachmentsHeader != null) {
                id = ViewIds.attachments_list;
                LinearLayout attachmentsList = (LinearLayout) ViewUtils.findChildViewById(view, id);
                if (attachmentsList != null) {
                    id = ViewIds.date_and_number;
                    StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (dateAndNumber != null) {
                        id = ViewIds.details_container;
                        LinearLayout detailsContainer = (LinearLayout) ViewUtils.findChildViewById(view, id);
                        if (detailsContainer != null) {
                            id = ViewIds.mainActionBtn;
                            View mainActionBtn = ViewUtils.findChildViewById(view, id);
                            if (mainActionBtn != null) {
                                ButtonHolder button = new ButtonHolder(24, (StyledGradientButton) mainActionBtn);
                                id = ViewIds.status;
                                StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                if (status != null) {
                                    id = ViewIds.title;
                                    StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                    if (title != null) {
                                        binding = new AdditionalAccountPetitionBinding((LinearLayout) view, actionsContainer,
                                                attachmentsHeader, attachmentsList, dateAndNumber, detailsContainer, button, status, title);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public LinearLayout getActionsContainer() {
        return binding.actionsContainer;
    }

    @Override
    public Button getActionButton() {
        return (StyledGradientButton) binding.mainActionBtn.button;
    }

    /**
     * Fills the card from the petition. Empty values get no row; the attachment section shows only
     * when the petition has attachments.
     */
    public void bind(IssueAdditionalAccountPetition petition) {
        Context context = binding.root.getContext();
        binding.title.setText(Localization.getLocalizedFormat(context, StringIds.accountTmpl, petition.getStringValue("TypeAcc")));
        binding.dateAndNumber.setText(Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl,
                petition.getStringValue("DocumentNumber"), DateUtils.formatDate(petition.documentDate)));
        binding.status.setText(ConversionStyles.getStatusName("AdditionalAcc", petition.status));
        DrawableTint.tint(binding.status.getBackground(), ConversionStyles.getStatusColor(context, petition.status));
        binding.status.setTextColor(ConversionStyles.getDefaultTextColor(context));

        ArrayList<Pair<String, String>> rows = new ArrayList<>();
        addRow(rows, context, StringIds.currency, petition.getStringValue("NameCurr"));
        addRow(rows, context, StringIds.bankBranch, petition.getStringValue("BranchName"));
        addRow(rows, context, StringIds.bic, petition.getStringValue("BIC"));
        addRow(rows, context, StringIds.contactPerson, petition.getStringValue("ContactPersonName"));
        addRow(rows, context, StringIds.contactPhone, petition.getStringValue("ContactPersonPhone"));
        addRow(rows, context, StringIds.comment, petition.getStringValue("Comment"));
        binding.detailsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Pair<String, String> row : rows) {
            View rowView = inflater.inflate(LayoutIds.label_value_view_layout, binding.detailsContainer, false);
            ((TextView) rowView.findViewById(ViewIds.label)).setText(row.first);
            ((TextView) rowView.findViewById(ViewIds.value)).setText(row.second);
            binding.detailsContainer.addView(rowView);
        }

        List<DocumentAttachment> attachments = (List<DocumentAttachment>) petition.getMetaField("Attachments").value;
        boolean hasAttachments = attachments != null && !attachments.isEmpty();
        binding.attachmentsList.removeAllViews();
        u0_2.j(binding.attachmentsList, attachments, true, attachmentClickListener);
        binding.attachmentsHeader.setVisibility(hasAttachments ? View.VISIBLE : View.GONE);
        binding.attachmentsList.setVisibility(hasAttachments ? View.VISIBLE : View.GONE);
    }

    private static void addRow(ArrayList<Pair<String, String>> rows, Context context, int labelId, String value) {
        if (!TextUtils.isEmpty(value)) {
            rows.add(new Pair<>(Localization.getLocalizedString(context, labelId), value));
        }
    }
}
