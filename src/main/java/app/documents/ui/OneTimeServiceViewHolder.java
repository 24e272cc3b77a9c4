/*
 * Shows a one-time service document as an action card. The constructor inflates the layout,
 * resolves each required child into a MultiLayoutBinding, and otherwise throws with the resource
 * name of the first missing view. bind copies a OneTimeService into those views: type, a status
 * badge with a tinted background, number and date, a description rendered as HTML when it is
 * markup, accounts, attachment blocks, extra parameters and contact rows. bindRow shows or hides
 * the single label/value rows. Attachment rows share attachmentClickListener, which forwards
 * clicks to the listener field when one is set.
 */
package app.documents.ui;

import android.content.Context;
import android.support.v4.media.session.p_2;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.u0_2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.ServiceDocsBlock;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

import app.action.AccountUtils;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.AmountFormatter;
import app.banking.AccountRegistry;
import app.binding.MultiLayoutBinding;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.cards.ActionCardView;
import widget.ButtonHolder;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import java.util.List;

public final class OneTimeServiceViewHolder implements ActionCardView {
    /**
     * Final and assigned only when every lookup succeeds, so a holder that was built always has a
     * complete binding.
     */
    public final MultiLayoutBinding binding;
    /**
     * One listener is shared by every attachment row added in bind. It reads two tags from the
     * clicked view: the keyed tag ViewIds.listItem, converted with toString, and the plain tag,
     * cast to String. A view without the keyed tag makes toString throw NullPointerException, and
     * a plain tag that is not a String throws ClassCastException.
     */
    public final View.OnClickListener attachmentClickListener =
        (view) -> {
            // The field is read at click time, so a listener assigned after bind still receives
            // clicks. While the field is null, clicks do nothing.
            if (this.listener != null) {
                this.listener.onDownloadClick(view.getTag(ViewIds.listItem).toString(), (String) view.getTag());
            }
        };
    /**
     * Public and possibly null; nothing in this class assigns it.
     */
    public OneTimeServiceDownloadListener listener;

    /**
     * Unlike CreditContractViewHolder, this constructor does not clear the parent. The parent
     * supplies only the context and the layout parameters, because attachToRoot is false.
     */
    public OneTimeServiceViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.one_time_service_view_layout, parent, false);
        // id always names the lookup in progress, so the exception at the end reports the first
        // missing view; later lookups are not attempted.
        int id = ViewIds.accounts;
        View accountsView = ViewUtils.findChildViewById(view, ViewIds.accounts);
        if (accountsView != null) {
            // For the views that go through p_2.l, the null check runs on the raw View before that
            // call.
            p_2 accounts = p_2.l(accountsView);
            id = ViewIds.actions_container;
            LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.actions_container);
            if (actionsContainer != null) {
                id = ViewIds.attachments;
                LinearLayout attachments = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.attachments);
                if (attachments != null) {
                    id = ViewIds.attachments_header;
                    StyledAppCompatTextView attachmentsHead = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.attachments_header);
                    if (attachmentsHead != null) {
                        id = ViewIds.branch_bic;
                        View branchBicView = ViewUtils.findChildViewById(view, ViewIds.branch_bic);
                        if (branchBicView != null) {
                            p_2 branchBic = p_2.l(branchBicView);
                            id = ViewIds.branch_name;
                            View branchNameView = ViewUtils.findChildViewById(view, ViewIds.branch_name);
                            if (branchNameView != null) {
                                p_2 branchName = p_2.l(branchNameView);
                                id = ViewIds.date_and_number;
                                StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.date_and_number);
                                if (dateAndNumber != null) {
                                    id = ViewIds.description;
                                    View descriptionView = ViewUtils.findChildViewById(view, ViewIds.description);
                                    if (descriptionView != null) {
                                        p_2 description = p_2.l(descriptionView);
                                        id = ViewIds.details;
                                        LinearLayout details = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.details);
                                        if (details != null) {
                                            id = ViewIds.divider;
                                            StyledView divider = (StyledView) ViewUtils.findChildViewById(view, ViewIds.divider);
                                            if (divider != null) {
                                                id = ViewIds.document_details;
                                                LinearLayout documentDetails = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.document_details);
                                                if (documentDetails != null) {
                                                    id = ViewIds.document_details_header;
                                                    StyledAppCompatTextView detailsHeader = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.document_details_header);
                                                    if (detailsHeader != null) {
                                                        id = ViewIds.mainActionBtn;
                                                        View mainActionBtn = ViewUtils.findChildViewById(view, ViewIds.mainActionBtn);
                                                        if (mainActionBtn != null) {
                                                            // The found view must be a StyledGradientButton, or
                                                            // this cast throws ClassCastException before the
                                                            // button is wrapped with the constant 24.
                                                            ButtonHolder mainActionBtn1 = new ButtonHolder(24, (StyledGradientButton) mainActionBtn);
                                                            id = ViewIds.requisites;
                                                            LinearLayout requisites = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.requisites);
                                                            if (requisites != null) {
                                                                id = ViewIds.status;
                                                                StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.status);
                                                                if (status != null) {
                                                                    id = ViewIds.title;
                                                                    StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.title);
                                                                    if (title != null) {
                                                                        // The root must be a LinearLayout. This point is
                                                                        // reached only when every lookup returned a view.
                                                                        binding = new MultiLayoutBinding(
                                                                            (LinearLayout) view,
                                                                            accounts,
                                                                            actionsContainer,
                                                                            attachments,
                                                                            attachmentsHead,
                                                                            branchBic,
                                                                            branchName,
                                                                            dateAndNumber,
                                                                            description,
                                                                            details,
                                                                            documentDetails,
                                                                            detailsHeader,
                                                                            mainActionBtn1,
                                                                            requisites,
                                                                            status,
                                                                            title
                                                                        );
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the view whose lookup failed. For example, a layout without requisites produces
        // a message ending in that resource name.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Satisfies ActionCardView by returning the binding's detailsLayout field.
     */
    @Override
    public final LinearLayout getActionsContainer() {
        return binding.detailsLayout;
    }

    /**
     * Requires binding.extraIcon to hold a ButtonHolder whose button is a StyledGradientButton;
     * otherwise a cast throws ClassCastException.
     */
    @Override
    public final Button getActionButton() {
        return (StyledGradientButton) ((ButtonHolder) binding.extraIcon).button;
    }

    /**
     * Writes into views that may still hold an earlier service. A null or empty account or
     * attachment list hides those sections. Rows set through bindRow are hidden when
     * empty.
     */
    public final void bind(OneTimeService service) {
        // Nothing is reset up front, so each step below must either overwrite or hide its own
        // views.
        MultiLayoutBinding ui = binding;
        Context context = ui.container.getContext();
        String dictionaryType = service.getStringValue("OneTimeServiceTypeName");
        String statusText = ConversionStyles.getStatusName("OneTimeService", service.status);
        // Only an InArchive id of exactly 1 counts as archived; any other value takes the
        // status-color path.
        boolean isArchived = service.getIdValue("InArchive") == 1;
        int kindColor;
        // An archived document gets the themed archive color whatever its status, so status does
        // not affect the tint in that case.
        if (isArchived) {
            kindColor = ThemeUtils.getColor(context, StringIds.key_archivedDocStatusColor, ColorIds.archived_doc_status_color);
        } else {
            kindColor = ConversionStyles.getStatusColor(context, service.status);
        }

        // The text color is the same for every status and for archived documents.
        int textColor = ConversionStyles.getStatusTextColor(context);
        // The template receives the document number first and the formatted document date second.
        String numberAndDate = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl,
            new Object[]{service.getStringValue("DocumentNumber"), DateUtils.formatDate(service.documentDate)});

        ui.footerText.setText(dictionaryType);
        StyledAppCompatTextView statusView = ui.hintText;
        statusView.setText(statusText);
        // Tints the status view's current background drawable with kindColor.
        DrawableTint.setTint(statusView.getBackground(), kindColor);
        statusView.setTextColor(textColor);
        ui.subtitleText.setText(numberAndDate);
        String descriptionLabel = Localization.getLocalizedString(ui.container.getContext(), StringIds.description);
        String serviceDescription = service.getStringValue("ServiceDescription");
        p_2 description = (p_2) ui.iconA;
        ((StyledAppCompatTextView) description.c).setText(descriptionLabel);
        // Markup in the description is rendered with clickable links
        if (AmountFormatter.isHtml(serviceDescription)) {
            ((StyledAppCompatTextView) description.d).setText(Html.fromHtml(serviceDescription));
            ((StyledAppCompatTextView) description.d).setMovementMethod(LinkMovementMethod.getInstance());
            ((StyledAppCompatTextView) description.d).setAutoLinkMask(1);
            ((StyledAppCompatTextView) description.d).applyLinkColors(StringIds.key_linkColor, ColorIds.text_link, 0, 0);
        } else {
            ((StyledAppCompatTextView) description.d).setText(serviceDescription);
        }
        // Unchecked cast: the field value must be a List of String or null. A null or empty list
        // hides the accounts row.
        List<String> accounts = (List<String>) service.getField("Accounts").value;
        // Each reference is shown as the branchName of the current customer's matching account
        // when that account exists and its branchName is not empty; otherwise the raw reference is
        // shown. Entries are joined with newlines. Example: [R1, R2], where R1 matches branch Main
        // and R2 has no match, gives "Main\nR2".
        if (accounts != null && !accounts.isEmpty()) {
            // Reads the process-wide MBSClient instance, which must already be set up when bind
            // runs.
            AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
            StringBuilder sb = new StringBuilder();
            for (String acRef : accounts) {
                // The separator depends on the builder's length, so an empty first entry leaves
                // the builder empty and the next entry gets no leading newline.
                if (sb.length() > 0) sb.append("\n");
                String resolved = acRef;
                Account acctData = registry.findAccountInGroup(acRef, AccountUtils.getCurrentCustomerId());
                if (acctData != null && !TextUtils.isEmpty(acctData.branchName)) {
                    resolved = acctData.branchName;
                }
                sb.append(resolved);
            }
            bindRow((p_2) ui.label, StringIds.accounts, sb.toString());
        } else {
            // Passing null makes bindRow hide the accounts row.
            bindRow((p_2) ui.label, StringIds.accounts, null);
        }
        // A null or empty list hides the header and list. Otherwise both are made visible here.
        List<ServiceDocsBlock> attachmentsList = (List<ServiceDocsBlock>) service.getField("Attachments").value;
        if (attachmentsList != null && !attachmentsList.isEmpty()) {
            ui.titleText.setVisibility(View.VISIBLE);
            LinearLayout parent = (LinearLayout) ui.bottomBar;
            parent.setVisibility(View.VISIBLE);
            // Children added by an earlier bind are removed, then blocks are appended in list
            // order, each title followed by its attachments.
            parent.removeAllViews();
            // Blocks keep list order: each block adds its title, then its attachments, with the
            // shared attachmentClickListener passed along.
            for (ServiceDocsBlock boxOfAttachments : attachmentsList) {
                u0_2.k(parent, boxOfAttachments.title);
                u0_2.j(parent, boxOfAttachments.attachments, true, attachmentClickListener);
            }
        } else {
            // Earlier children are not removed on this path. They stay in the hidden container
            // until a later bind with attachments clears it.
            ui.titleText.setVisibility(View.GONE);
            ((LinearLayout) ui.bottomBar).setVisibility(View.GONE);
        }
        // Passed on even when null or empty; this method does not check it.
        List addParams = (List) service.getField("AddParams").value;
        u0_2.i((LinearLayout) ui.divider, addParams);
        // These rows hide themselves when the value is empty, like the accounts row above.
        bindRow((p_2) ui.valueB, StringIds.nameOfPaymentExecutor, service.getStringValue("ContactPersonName"));
        bindRow((p_2) ui.valueA, StringIds.phoneOfPaymentExecutor, service.getStringValue("ContactPersonPhone"));
    }

    // Shows the row with its label only when the value is not empty
    public final void bindRow(p_2 bind, int resId, String value) {
        // The localized label is fetched even when the row ends up hidden.
        String key = Localization.getLocalizedString(((LinearLayout) bind.b).getContext(), resId);
        // With an empty value, neither text is set and only the row is hidden, so an earlier
        // service's texts stay in the hidden views.
        boolean hasValue = !TextUtils.isEmpty(value);
        if (hasValue) {
            ((StyledAppCompatTextView) bind.c).setText(key);
            ((StyledAppCompatTextView) bind.d).setText(value);
        }
        ((LinearLayout) bind.b).setVisibility(hasValue ? View.VISIBLE : View.GONE);
    }
}
