/*
 * Builds and fills a card that shows one reference petition document. The constructor inflates the
 * layout, checks that each required child exists and gathers them into a LinearFormBinding. bind
 * then copies the document's fields into that binding, adds one clickable row per attachment, and
 * hides form rows whose value is empty through showFormField. Attachment clicks go through
 * clickHandler to ClickHandler's default branch, which reads the row's tags and calls listener, so
 * listener must be assigned for clicks to have any effect. The card exposes its actions container
 * and main button through the ActionCardView methods.
 */
package app.documents.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.p_2;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.y_2;
import androidx.lifecycle.u0_2;

import app.action.AccountUtils;
import app.action.DateUtils;
import app.action.ConversionStyles;
import app.action.DocumentUtils2;
import app.action.AmountFormatter;
import app.banking.AccountRegistry;
import app.binding.LinearFormBinding;
import app.dalrelix.Localization;
import app.cards.ActionCardView;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import widget.ButtonHolder;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.ReferencePetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledView;

import java.util.List;

public final class ReferencePetitionHolder implements ActionCardView {
    public final LinearFormBinding binding;
    /**
     * Receives attachment clicks. While it is null, clicking an attachment does nothing.
     */
    public ReferencePetitionDownloadListener listener;
    /**
     * Action 8 routes clicks to ClickHandler's default branch with this holder as the payload. One
     * instance is shared by every attachment row, and the rows differ only by their tags.
     */
    public final ClickHandler clickHandler = new ClickHandler(8, this);

    public ReferencePetitionHolder(final ViewGroup parentView) {
        final View root = LayoutInflater.from(parentView.getContext())
                .inflate(LayoutIds.reference_petition_view_layout, parentView, false);
        // every child of the layout is required; the first missing one is reported
        int id;
        // Each step assigns id before its lookup. When a lookup fails and breaks out of the block,
        // id therefore still holds the missing view's id for the error message. Reaching the end
        // of the block builds the binding and returns before the throw.
        missingView:
        {
            id = ViewIds.accounts;
            View accountsView = ViewUtils.findChildViewById(root, id);
            if (accountsView == null) break missingView;
            p_2 accountsInput = p_2.l(accountsView);

            id = ViewIds.actions_container;
            LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChildViewById(root, id);
            if (actionsContainer == null) break missingView;

            id = ViewIds.additional_info;
            View additionalInfoView = ViewUtils.findChildViewById(root, id);
            if (additionalInfoView == null) break missingView;
            p_2 additionalInfoInput = p_2.l(additionalInfoView);

            id = ViewIds.attachments;
            LinearLayout attachments = (LinearLayout) ViewUtils.findChildViewById(root, id);
            if (attachments == null) break missingView;

            id = ViewIds.attachments_header;
            StyledAppCompatTextView attachmentsHeader = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (attachmentsHeader == null) break missingView;

            id = ViewIds.bank_details;
            LinearLayout bankDetails = (LinearLayout) ViewUtils.findChildViewById(root, id);
            if (bankDetails == null) break missingView;

            id = ViewIds.bank_details_header;
            StyledAppCompatTextView bankDetailsHeader = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (bankDetailsHeader == null) break missingView;

            id = ViewIds.branch_bic;
            View branchBicView = ViewUtils.findChildViewById(root, id);
            if (branchBicView == null) break missingView;
            p_2 branchBicInput = p_2.l(branchBicView);

            id = ViewIds.branch_name;
            View branchNameView = ViewUtils.findChildViewById(root, id);
            if (branchNameView == null) break missingView;
            p_2 branchNameInput = p_2.l(branchNameView);

            id = ViewIds.date_and_number;
            StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (dateAndNumber == null) break missingView;

            id = ViewIds.delivery_method;
            View deliveryMethodView = ViewUtils.findChildViewById(root, id);
            if (deliveryMethodView == null) break missingView;
            p_2 deliveryMethodInput = p_2.l(deliveryMethodView);

            id = ViewIds.delivery_place;
            View deliveryPlaceView = ViewUtils.findChildViewById(root, id);
            if (deliveryPlaceView == null) break missingView;
            p_2 deliveryPlaceInput = p_2.l(deliveryPlaceView);

            id = ViewIds.description;
            View descriptionView = ViewUtils.findChildViewById(root, id);
            if (descriptionView == null) break missingView;
            p_2 descriptionInput = p_2.l(descriptionView);

            // The divider, query_details and query_details_header are only checked for presence
            // and are not kept in the binding.
            id = ViewIds.divider;
            if ((StyledView) ViewUtils.findChildViewById(root, id) == null) break missingView;

            id = ViewIds.execution_cost;
            View executionCostView = ViewUtils.findChildViewById(root, id);
            if (executionCostView == null) break missingView;
            p_2 executionCostInput = p_2.l(executionCostView);

            id = ViewIds.execution_date;
            View executionDateView = ViewUtils.findChildViewById(root, id);
            if (executionDateView == null) break missingView;
            p_2 executionDateInput = p_2.l(executionDateView);

            id = ViewIds.execution_term;
            View executionTermView = ViewUtils.findChildViewById(root, id);
            if (executionTermView == null) break missingView;
            p_2 executionTermInput = p_2.l(executionTermView);

            id = ViewIds.executor;
            View executorView = ViewUtils.findChildViewById(root, id);
            if (executorView == null) break missingView;
            p_2 executorInput = p_2.l(executorView);

            id = ViewIds.mainActionBtn;
            View mainActionView = ViewUtils.findChildViewById(root, id);
            if (mainActionView == null) break missingView;
            ButtonHolder mainAction = new ButtonHolder(24, (StyledGradientButton) mainActionView);

            id = ViewIds.period;
            View periodView = ViewUtils.findChildViewById(root, id);
            if (periodView == null) break missingView;
            p_2 periodInput = p_2.l(periodView);

            id = ViewIds.query_details;
            if ((LinearLayout) ViewUtils.findChildViewById(root, id) == null) break missingView;

            id = ViewIds.query_details_header;
            if ((StyledAppCompatTextView) ViewUtils.findChildViewById(root, id) == null) break missingView;

            id = ViewIds.requisites;
            LinearLayout requisites = (LinearLayout) ViewUtils.findChildViewById(root, id);
            if (requisites == null) break missingView;

            id = ViewIds.status;
            StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (statusView == null) break missingView;

            id = ViewIds.title;
            StyledAppCompatTextView titleView = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (titleView == null) break missingView;

            // The arguments are positional, so their order must match the LinearFormBinding
            // constructor exactly.
            binding = new LinearFormBinding((LinearLayout) root, accountsInput, actionsContainer,
                    additionalInfoInput, attachments, attachmentsHeader, bankDetails, bankDetailsHeader,
                    branchBicInput, branchNameInput, dateAndNumber, deliveryMethodInput, deliveryPlaceInput,
                    descriptionInput, executionCostInput, executionDateInput, executionTermInput,
                    executorInput, mainAction, periodInput, requisites, statusView, titleView);
            return;
        }
        // Turns the failing id into its resource name, so the exception text names the layout
        // child that was absent.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Fills every part of the card from one document. Fields are read by string key, so these keys
     * must match the ones the document carries. The method relies on binding, which the
     * constructor either sets or aborts by throwing.
     */
    public void bind(final ReferencePetition doc) {
        Context context = binding.root.getContext();
        String formName = DocumentUtils2.getDocTypeFullTitle(context, "ReferenceRequest");
        // Joins the full form title and the reference type name with one space. For example, "A"
        // and "B" give "A B".
        String header = String.format("%s %s", formName,
                doc.getStringValue("ReferenceTypeName"));
        String status = ConversionStyles.getStatusText("ReferenceRequest", doc.status);
        // Archived documents, where InArchive equals 1, get the theme's archived color with a
        // fallback color resource. All others get a background color derived from their status.
        boolean archive = doc.getIdValue("InArchive") == 1;
        int colorStatusBg = archive
                ? ThemeUtils.getColor(context, StringIds.key_archivedDocStatusColor, ColorIds.archived_doc_status_color)
                : ConversionStyles.getStatusBackgroundColor(context, doc.status);
        final int colorStatusText = ConversionStyles.getStatusTextColor(context);
        String formattedDate = DateUtils.formatDate(doc.documentDate);
        String shortInfo = Localization.getLocalizedFormat(context,
                StringIds.documentDateNumberTmpl,
                doc.getStringValue("DocumentNumber"), formattedDate);

        // header
        binding.bottomText.setText(header);
        binding.bottomLabel.setText(status);
        // Tints the label's existing background drawable instead of setting a new one.
        DrawableTint.setTint(binding.bottomLabel.getBackground(), colorStatusBg);
        binding.bottomLabel.setTextColor(colorStatusText);
        // subtitle
        binding.fourthLabel.setText(shortInfo);
        // The attachment list comes from an unchecked cast of the meta field value. When it is
        // null or empty, this whole block is skipped and the header and row visibility are left as
        // they were.
        List<DocumentAttachment> attachments = (List<DocumentAttachment>) doc.getMetaField("Attachments").value;
        View root = binding.root;
        if (attachments != null && !attachments.isEmpty()) {
            //add header
            binding.firstLabel.setVisibility(View.VISIBLE);
            binding.secondRow.setVisibility(View.VISIBLE);
            final LayoutInflater inflater = LayoutInflater.from(root.getContext());
            // Clears the rows from an earlier bind, so a reused card does not show its attachments
            // twice.
            binding.secondRow.removeAllViews();
            for (DocumentAttachment attachment : attachments) {
                String attId = attachment.getMetaField("AttachmentID").asString(null);
                String fileName = attachment.getMetaField("FileName").asString(null);

                // Inflated against secondRow to get its layout parameters but not attached,
                // because the row is added explicitly at the end of the loop.
                View itemView = inflater.inflate(LayoutIds.list_item_attachment,
                        binding.secondRow,
                        false);
                final y_2 itemBinding = y_2.d(itemView);

                StyledAppCompatTextView fileNameTextView = (StyledAppCompatTextView) itemBinding.e;
                fileNameTextView.setText(fileName);
                // The plain tag holds the file name and the listItem tag holds the attachment id.
                // ClickHandler reads both back on click, which lets one shared handler tell the
                // rows apart.
                fileNameTextView.setTag(fileName);
                fileNameTextView.setTag(ViewIds.listItem, attId);
                fileNameTextView.setOnClickListener(clickHandler);
                // Themed icon looked up by key, with ic_doc_gray as the fallback resource.
                Drawable drawable = ThemeUtils.getDrawable(root.getContext(),
                        StringIds.key_attachmentDocIcon,
                        false,
                        DrawableIds.ic_doc_gray);
                ((StyledImageView) itemBinding.c).setImageDrawable(drawable);
                binding.secondRow.addView((View) itemBinding.b);
            }
        }

        //description
        int labelId = StringIds.description;
        String label = Localization.getLocalizedString(root.getContext(), labelId);
        String value = doc.getStringValue("ReferenceDesc");
        p_2 descriptionInput = binding.seventhInput;
        ((StyledAppCompatTextView) descriptionInput.c).setText(label);
        // HTML descriptions are rendered as spans with clickable links, web URLs are auto-linked,
        // and the theme link color is applied. Anything else is shown as plain text.
        if (AmountFormatter.isHtml(value)) {
            ((StyledAppCompatTextView) descriptionInput.d).setText(Html.fromHtml(value));
            ((StyledAppCompatTextView) descriptionInput.d).setMovementMethod(LinkMovementMethod.getInstance());
            ((StyledAppCompatTextView) descriptionInput.d).setAutoLinkMask(Linkify.WEB_URLS);
            ((StyledAppCompatTextView) descriptionInput.d).applyLinkColors(StringIds.key_linkColor, ColorIds.text_link, 0, 0);
        } else {
            ((StyledAppCompatTextView) descriptionInput.d).setText(value);
        }

        //branch name
        int branchName = StringIds.bankBranch;
        String branchNameField = doc.getStringValue("BranchName");
        // Each showFormField call hides its row when the value is null or empty. For example, a
        // document with no BranchName shows no branch row.
        showFormField(binding.fourthInput, branchName, branchNameField);

        //branch BIC
        int branchBic = StringIds.bic;
        String branchBicField = doc.getStringValue("BranchBIC");
        showFormField(binding.thirdInput, branchBic, branchBicField);

        //delivery method
        int deliveryMethod = StringIds.deliveryMethod;
        String deliveryMethodField = doc.getStringValue("DeliveryName");
        showFormField(binding.fifthInput, deliveryMethod, deliveryMethodField);

        //execution cost
        int executionCost = StringIds.executionCost;
        String executionCostField = doc.getStringValue("Price");
        showFormField(binding.eighthInput, executionCost, executionCostField);

        //execution term
        int executionTerm = StringIds.executionTerm;
        String executionTermField = doc.getStringValue("DeliveryTime");
        showFormField(binding.tenthInput, executionTerm, executionTermField);

        //additional info
        int addInfo = StringIds.additionalInfo;
        String addInfoField = doc.getStringValue("AdditionalInfo");
        showFormField(binding.secondInput, addInfo, addInfoField);


        // Each account number is looked up among the current customer's accounts and replaced by
        // that account's branch name when one exists. When the list is null or empty, the accounts
        // row is not touched and keeps its earlier visibility.
        List<String> accounts = (List<String>) doc.getMetaField("Accounts").value;
        if (accounts != null && !accounts.isEmpty()) {
            AccountRegistry service = (AccountRegistry) MBSClient.instance.notificationController
                    .accountRegistry;
            final StringBuilder builder = new StringBuilder();

            for (String item : accounts) {
                // A newline goes before each entry once the builder holds text. For example,
                // ["1","2"], where only 1 is found and has branch "X", yields "X\n2".
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                String currentCustomerId = AccountUtils.getCurrentCustomerId();
                Account account = service.findAccountInGroup(item, currentCustomerId);
                if (account != null && !TextUtils.isEmpty(account.branchName)) {
                    item = account.branchName;
                }
                builder.append(item);
            }
            int accountsLabelId = StringIds.accounts;
            String accountsString = builder.toString();
            showFormField(binding.firstInput, accountsLabelId, accountsString);
        }
        //period
        Long fromMs = doc.getLongValue("PeriodFrom");
        Long toMs = doc.getLongValue("PeriodTo");
        // With both bounds null the period is empty and its row is hidden. If at least one bound
        // is present, both are formatted into the from-to template.
        String period = (fromMs == null && toMs == null) ? ""
                : Localization.getLocalizedFormat(root.getContext(),
                StringIds.fromDateToDateTmpl,
                DateUtils.formatDate(fromMs),
                DateUtils.formatDate(toMs));
        showFormField(binding.twelfthInput, StringIds.period, period);

        //add params
        List addParams = (List) doc.getMetaField("AddParams").value;
        u0_2.i(binding.bottomLayout, addParams);

        //bottom section uses another logic to display fields
        Long operationDate = doc.getLongValue("OperationDate");
        String executor = doc.getStringValue("Executor");
        String deliveryBranch = doc.getStringValue("DeliveryBranchName");
        String deliveryPlaceAddress = doc.getStringValue("DeliveryAddress");
        // A newline separates branch and address only when both are non-empty. "Branch" and "Addr"
        // give "Branch\nAddr", while an empty branch gives just "Addr". Both strings must be
        // non-null, because concat is called on the branch and receives the address.
        String deliveryPlace = deliveryBranch
                .concat(TextUtils.isEmpty(deliveryBranch) || TextUtils.isEmpty(deliveryPlaceAddress) ? "" : "\n")
                .concat(deliveryPlaceAddress);

        int opDate = StringIds.operationDate;
        // Reuses value from the description step. A missing operation date becomes an empty
        // string, so its row is hidden.
        value = operationDate != null
                ? DateUtils.formatDate(operationDate)
                : "";
        showFormField(binding.ninthInput, opDate, value);

        int currExecutor = StringIds.executor;
        showFormField(binding.eleventhInput, currExecutor, executor);

        int currDeliveryPlace = StringIds.deliveryPlace;
        showFormField(binding.sixthInput, currDeliveryPlace, deliveryPlace);

        // The section header and row are shown when at least one of operation date, executor or
        // delivery place has content, and are hidden otherwise.
        boolean visible = (operationDate != null) || !TextUtils.isEmpty(executor) ||
                !TextUtils.isEmpty(deliveryPlace);
        binding.thirdLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.thirdRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the localized label through the row's own context. Label and value are written only
     * when the value is non-empty, so a hidden row keeps the text from a previous bind.
     */
    public void showFormField(p_2 field,
                              int labelId, String value) {
        String formFieldLabel = Localization.getLocalizedString(((LinearLayout) field.b).getContext(), labelId);
        boolean filled = !TextUtils.isEmpty(value);

        if (filled) {
            ((StyledAppCompatTextView) field.c).setText(formFieldLabel);
            ((StyledAppCompatTextView) field.d).setText(value);
        }
        ((LinearLayout) field.b).setVisibility(filled ? View.VISIBLE : View.GONE);
    }

    @Override
    public LinearLayout getActionsContainer() {
        // The ActionCardView actions container is the binding's firstRow.
        return binding.firstRow;
    }

    @Override
    public Button getActionButton() {
        // The main action button is read from the binding's contentView holder and cast to the
        // styled gradient button type.
        return (StyledGradientButton) binding.contentView.button;
    }
}
