/*
 * Builds and fills a card for a credit application petition. The constructor clears the parent,
 * inflates the layout and collects its required child views into a FormBinding, and it throws when
 * any of them is absent. showPetition reads the petition's fields and writes them into that
 * binding section by section: title and status badge, a status-dependent footer note, a core list
 * of label/value rows, other-organisation blocks, extra attributes, financial and common document
 * blocks, executor contacts and an agreement checkbox. Each optional section with no data is
 * hidden. addLabelValueRows is the shared helper that appends label/value rows, and all attachment
 * lists share one ClickHandler.
 */
package app.documents.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.media.session.p_2;

import androidx.lifecycle.u0_2;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.binding.FormBinding;
import app.dalrelix.Localization;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;
import util.ValueParser;

import app.graphics.DrawableTint;
import app.cards.ActionCardView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.CreditDocs;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.structures.OrgProceeds;
import com.valritix.mbcphone.view.styled.StyledAppCompatCheckBox;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

import widget.ButtonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ActionCardView, so code holding only that interface gets this card's actions
 * container and main button from the binding.
 */
public final class CreditPetitionView implements ActionCardView {
    public final FormBinding binding;
    /**
     * A single handler is created along with the view and passed to every attachment list that
     * showPetition builds. All three document sections therefore use the same object.
     */
    public final ClickHandler blockClickListener = new ClickHandler(6, this);

    public DownloadClickListener downloadClickListener;

    public CreditPetitionView(ViewGroup parent) {
        // Clears all existing children of parent before inflating. The new root is inflated with
        // attachToRoot false, so parent stays empty after construction until binding's root is
        // added by code outside this class.
        parent.removeAllViews();
        View root = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.issue_credit_petition_view_layout, parent, false);
        // Each lookup assigns id before checking for null. When the chain stops, id names the
        // first missing view, and the exception below reports it.
        int id = ViewIds.actions_container;
        LinearLayout actionsContainer = (LinearLayout) ViewUtils.findView(root, id);
        if (actionsContainer != null) {
            id = ViewIds.attributesContainer;
            LinearLayout attributesContainer = (LinearLayout) ViewUtils.findView(root, id);
            if (attributesContainer != null) {
                id = ViewIds.checkbox;
                StyledAppCompatCheckBox checkbox = (StyledAppCompatCheckBox) ViewUtils.findView(root, id);
                if (checkbox != null) {
                    id = ViewIds.commonDocsContainer;
                    LinearLayout commonDocsContainer = (LinearLayout) ViewUtils.findView(root, id);
                    if (commonDocsContainer != null) {
                        id = ViewIds.date_and_number;
                        StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                        if (dateAndNumber != null) {
                            id = ViewIds.details_container;
                            LinearLayout detailsContainer = (LinearLayout) ViewUtils.findView(root, id);
                            if (detailsContainer != null) {
                                id = ViewIds.divider;
                                StyledView divider = (StyledView) ViewUtils.findView(root, id);
                                if (divider != null) {
                                    id = ViewIds.finDocsContainer;
                                    LinearLayout finDocsContainer = (LinearLayout) ViewUtils.findView(root, id);
                                    if (finDocsContainer != null) {
                                        id = ViewIds.fio;
                                        View maskedFieldTwo = ViewUtils.findView(root, id);
                                        if (maskedFieldTwo != null) {
                                            p_2 fio = p_2.l(maskedFieldTwo);
                                            id = ViewIds.info_text;
                                            StyledAppCompatTextView infoText = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                            if (infoText != null) {
                                                id = ViewIds.labelAttributesContainer;
                                                StyledAppCompatTextView labelAttributesContainer = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                if (labelAttributesContainer != null) {
                                                    id = ViewIds.labelCommonDocsContainer;
                                                    StyledAppCompatTextView labelCommonDocsContainer = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                    if (labelCommonDocsContainer != null) {
                                                        id = ViewIds.labelFinDocsContainer;
                                                        StyledAppCompatTextView labelFinDocsContainer = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                        if (labelFinDocsContainer != null) {
                                                            id = ViewIds.labelOtherCreditOrgsInfo;
                                                            StyledAppCompatTextView labelOtherCreditOrgsInfo = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                            if (labelOtherCreditOrgsInfo != null) {
                                                                id = ViewIds.mainActionBtn;
                                                                View maskedFieldThree = ViewUtils.findView(root, id);
                                                                if (maskedFieldThree != null) {
                                                                    // The button view is cast to StyledGradientButton
                                                                    // before it is wrapped. That matches the cast
                                                                    // getActionButton applies when it unwraps the
                                                                    // holder.
                                                                    ButtonHolder mainActionButton = new ButtonHolder(24, (StyledGradientButton) maskedFieldThree);
                                                                    id = ViewIds.otherCreditOrgsInfoContainer;
                                                                    LinearLayout otherCreditOrgsInfoContainer = (LinearLayout) ViewUtils.findView(root, id);
                                                                    if (otherCreditOrgsInfoContainer != null) {
                                                                        id = ViewIds.phone;
                                                                        View maskedFieldFive = ViewUtils.findView(root, id);
                                                                        if (maskedFieldFive != null) {
                                                                            p_2 phone = p_2.l(maskedFieldFive);
                                                                            id = ViewIds.stage;
                                                                            StyledAppCompatTextView stage = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                                            if (stage != null) {
                                                                                id = ViewIds.status;
                                                                                StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                                                if (status != null) {
                                                                                    id = ViewIds.title;
                                                                                    StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                                                                    if (title != null) {
                                                                                        // The layout's root must be a LinearLayout or this
                                                                                        // cast throws. The arguments must follow the order
                                                                                        // of FormBinding's constructor parameters.
                                                                                        this.binding = new FormBinding((LinearLayout) root, actionsContainer,
                                                                                                attributesContainer, checkbox,
                                                                                                commonDocsContainer, dateAndNumber,
                                                                                                detailsContainer, divider,
                                                                                                finDocsContainer, fio,
                                                                                                infoText, labelAttributesContainer,
                                                                                                labelCommonDocsContainer, labelFinDocsContainer,
                                                                                                labelOtherCreditOrgsInfo, mainActionButton, otherCreditOrgsInfoContainer,
                                                                                                phone, stage,
                                                                                                status, title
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
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The resource name of the stored id goes into
        // the NullPointerException, so construction fails before binding is assigned.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getActionsContainer() {
        return (LinearLayout) binding.secondaryLayout;
    }

    @Override
    public Button getActionButton() {
        // Unwraps the view held by the ButtonHolder. The constructor stored a StyledGradientButton
        // there, so this cast matches it.
        return (StyledGradientButton) ((ButtonHolder) binding.maskedFieldThree).view;
    }

    public void showPetition(IssueCreditPetition petition) {
        // Every string and color below resolves against the context of the bound root layout.
        Context context = binding.getLinearLayout().getContext();
        // The title is the localized full-title string, a space, then ProductName. If
        // getStringValue returns null, String.format prints it as the text "null".
        String fullTitle = String.format("%s %s",
                Localization.getLocalizedString(context, StringIds.issueCreditPetitionFullTitle),
                petition.getStringValue("ProductName")
        );
        // The status label is keyed on the document type "CreditApplication" plus the status. The
        // same status selects the badge tint applied a few lines down.
        String description = ConversionStyles.getDocTypeLabel("CreditApplication", petition.status);
        int statusColor = ConversionStyles.getStatusColor(context, petition.status);
        int textColor = ConversionStyles.getDefaultTextColor(context);
        String headline = Localization.getLocalizedFormat(context,
                StringIds.documentDateNumberTmpl,
                petition.getStringValue("DocumentNumber"),
                DateUtils.formatDate(petition.documentDate)
        );
        StyledAppCompatTextView titleText;
        // HasAgree is read here but applied to the checkbox only at the very end. Only the exact
        // string "1" checks the box.
        boolean busOperConfirmedAgree = "1".equals(petition.getStringValue("HasAgree"));
        titleText = (StyledAppCompatTextView) binding.actionText;
        titleText.setText(fullTitle);
        StyledAppCompatTextView footerText = (StyledAppCompatTextView) binding.footerText;
        footerText.setText(description);
        // Tints the existing background drawable, so the badge keeps its layout shape and takes
        // the status color.
        DrawableTint.tint(footerText.getBackground(), statusColor);
        footerText.setTextColor(textColor);

        StyledAppCompatTextView titleText2 = (StyledAppCompatTextView) binding.titleText;
        titleText2.setText(headline);

        // footerNotes stays null unless one of the status cases below sets it. A null note hides
        // the bottom text.
        String footerNotes = null;
        int status = petition.status;
        // Statuses 43 and 44 show the expected review term, statuses 59, 60 and 61 show the bank
        // comment, and any other status leaves the note null. For example, status 60 with an empty
        // BankComment ends as null and the row is hidden, while status 43 with ReviewTerm "5"
        // shows the review-term template filled with 5.
        if (status != 43 && status != 44) {
            switch (status) {
                case 59, 60, 61 -> {
                    footerNotes = petition.getStringValue("BankComment");
                    // An empty comment is turned into null so that the visibility check below
                    // hides the row instead of showing blank text.
                    if (TextUtils.isEmpty(footerNotes)) {
                        footerNotes = null;
                    }
                }
            }
        } else {
            String days = petition.getStringValue("ReviewTerm");
            // With an empty or null ReviewTerm, the note stays null even for statuses 43 and 44.
            if (!TextUtils.isEmpty(days)) {
                footerNotes = Localization.getLocalizedFormat(binding.getLinearLayout().getContext(),
                        StringIds.expectedTimeConsiderationApplicationInDaysTmpl, days
                );
            }
        }
        StyledAppCompatTextView bottomText = (StyledAppCompatTextView) binding.valueText;
        bottomText.setText(footerNotes);
        // Visibility is set on every call from the same null test, so this row can become visible
        // again when showPetition is called again with a note.
        bottomText.setVisibility(footerNotes != null ? View.VISIBLE : View.GONE);
        Context frameContext = binding.getLinearLayout().getContext();
        // The capacity 12 matches the number of places below that add a row, counting the optional
        // branch row and both addCaptionedPair calls.
        ArrayList<Pair<String, String>> corePairs = new ArrayList<>(12);
        // The branch row is shown only when there is more than one branch
        boolean isAll = ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).branches.size() > 1;
        // The ISO code is replaced by its currency symbol only when lookupCurrencySymbol returns a
        // non-null value. Otherwise the raw code, or null, is shown after the amount.
        String currencyCode = petition.getStringValue("CurrencyIsoCode");
        String currencySymbol = AmountFormatter.lookupCurrencySymbol(currencyCode);
        if (currencySymbol != null) {
            currencyCode = currencySymbol;
        }
        double loanAmount = petition.getAmount("Amount");
        String scaleTag = petition.getStringValue("PeriodUnit");
        boolean isPersonalRate = "1".equals(petition.getStringValue("IndRate"));
        BaseAbstractField baseAbstractField = petition.getMetaField("Rate");
        // The rate falls back to 0.0f when the Rate field is missing or its value is null. The
        // same fallback is passed to ValueParser.parseFloat.
        float rate = (baseAbstractField == null || baseAbstractField.value == null) ? 0.0f : ValueParser.parseFloat(baseAbstractField.value.toString(), 0.0f);
        String rateText = petition.getStringValue("RateText");
        // A non-empty RateText from the petition wins. Otherwise the parsed rate is formatted with
        // two decimals and a literal percent sign, so 12.5 gives 12.50 followed by a space and %.
        if (TextUtils.isEmpty(rateText)) {
            rateText = String.format(NumberFormatter.ROOT_LOCALE, "%.2f %%", rate);
        }
        String proceedFrom = petition.getStringValue("ProceedFrom");
        String proceedTo = petition.getStringValue("ProceedTo");
        String proceedUnit = petition.getStringValue("ProceedUnit");
        String ownAccount = petition.getStringValue("Account");
        // Looks the account up within the current customer's group. The result is null when no
        // match is found, and the next line allows for that.
        Account account = ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry)
                .findAccountInGroup(ownAccount, AccountUtils.getCurrentCustomerId());
        // Shows the matched account's branchName when it is non-empty. Otherwise it falls back to
        // the account number formatted by AccountUtils.formatAccountNumber.
        String accountLabel = account != null && !TextUtils.isEmpty(account.branchName)
                ? account.branchName : AccountUtils.formatAccountNumber(ownAccount);
        // When added, the branch row is the first entry, ahead of the amount.
        if (isAll) {
            String branchName2 = petition.getStringValue("BranchName");
            corePairs.add(Pair.create(Localization.getLocalizedString(frameContext, StringIds.bankBranch), branchName2));
        }
        // The amount text is the formatted number, a space, then the symbol or ISO code chosen
        // above.
        corePairs.add(Pair.create(Localization.getLocalizedString(frameContext, StringIds.creditAmount), String.format("%s %s", NumberFormatter.formatAmount(loanAmount, null, -1, -1), currencyCode)));
        // The label of this row is the unit name chosen by the PeriodUnit tag, and the value is
        // the raw Period string.
        corePairs.add(Pair.create(CreditOffer.RateScale.getPeriodUnitName(frameContext, scaleTag, true), petition.getStringValue("Period")));
        // The rate and write-off account rows go through UiUtils.addCaptionedPair with a string id
        // instead of Pair.create. The caption switches to the individual-rate string when IndRate
        // is "1".
        UiUtils.addCaptionedPair(frameContext, isPersonalRate ? StringIds.individualRate : StringIds.rate, rateText, corePairs);
        corePairs.add(Pair.create(Localization.getLocalizedString(frameContext, StringIds.repayment), petition.getStringValue("RepaymentName")));
        corePairs.add(Pair.create(Localization.getLocalizedString(frameContext, StringIds.creditGoal), petition.getStringValue("GoalName")));
        corePairs.add(Pair.create(Localization.getLocalizedString(frameContext, StringIds.creditGoalDetailDesc), petition.getStringValue("GoalDesc")));
        corePairs.add(Pair.create(Localization.getLocalizedString(frameContext, StringIds.legalForm), petition.getStringValue("OpfName")));
        // The proceeds row text is built by OrgProceeds.describe from the from, to and unit
        // strings together.
        corePairs.add(Pair.create(Localization.getLocalizedString(frameContext, StringIds.proceed), OrgProceeds.describe(frameContext, proceedFrom, proceedTo, proceedUnit)));
        corePairs.add(Pair.create(Localization.getLocalizedString(frameContext, StringIds.provisionType), petition.getStringValue("ProvisionName")));
        corePairs.add(Pair.create(Localization.getLocalizedString(frameContext, StringIds.preferredPaymentDate), petition.getStringValue("PaymentDate")));
        UiUtils.addCaptionedPair(frameContext, StringIds.debtWriteOffAccount, accountLabel, corePairs);
        LinearLayout coreLayout = (LinearLayout) binding.frameView;
        // Rows are appended after whatever the frame already holds and keep list order. The branch
        // row, when present, comes first and the write-off account comes last.
        addLabelValueRows(coreLayout, corePairs);

        // The field value is cast unchecked to a list of organisation blocks. A null or empty list
        // hides the section's hint text and its container.
        List<CreditDocs> blocks = (List<CreditDocs>) petition.getMetaField("OtherCreditOrgBlocksList").value;
        ClickHandler listener = this.blockClickListener;
        if (blocks != null && !blocks.isEmpty()) {
            Context blocksContext = binding.getLinearLayout().getContext();
            // For each organisation, the container gets a u0_2.k call with the bank name, then two
            // yes/no rows, then one u0_2.j call with that organisation's attachments, in this
            // order.
            for (int i = 0; i < blocks.size(); i++) {
                CreditDocs block = blocks.get(i);
                String bankName = block.getMetaField("BankName").asString(null);

                u0_2.k((LinearLayout) binding.maskedFieldFour, bankName);
                ArrayList<Pair<String, String>> blockPairs = new ArrayList<>(2);
                // Only "1" maps to yes. A null value (asString is passed null as its fallback) or
                // any other string maps to no, so HasAccountInOtherCreditOrg "0" shows no.
                blockPairs.add(Pair.create(Localization.getLocalizedString(blocksContext, StringIds.accountOpened),
                        Localization.getLocalizedString(blocksContext, "1".equals(block.getMetaField("HasAccountInOtherCreditOrg").asString(null)) ? StringIds.yes : StringIds.no)));
                blockPairs.add(Pair.create(Localization.getLocalizedString(blocksContext, StringIds.hasCredit),
                        Localization.getLocalizedString(blocksContext, "1".equals(block.getMetaField("HasCreditInOtherCreditOrg").asString(null)) ? StringIds.yes : StringIds.no)));
                addLabelValueRows((LinearLayout) binding.maskedFieldFour, blockPairs);

                // attachments of all blocks of this organisation go into one list
                List<CreditDocs.Block> blockList = (List<CreditDocs.Block>) block.getMetaField("BlocksList").value;
                // Gathers the attachments of every nested block of this organisation into one
                // list. Nested blocks with null or empty lists are skipped, and a missing
                // BlocksList leaves the list empty, which is still passed on.
                ArrayList attachments = new ArrayList<>();
                if (blockList != null && !blockList.isEmpty()) {
                    for (CreditDocs.Block block2 : blockList) {
                        List docs = block2.attachments;
                        if (docs != null && !docs.isEmpty()) {
                            attachments.addAll(block2.attachments);
                        }
                    }
                }
                // This section passes false as the flag. The financial and common document
                // sections pass true, and all three share the same listener.
                u0_2.j((LinearLayout) binding.maskedFieldFour, attachments, false, listener);
            }
        } else {
            ((StyledAppCompatTextView) binding.hintText).setVisibility(View.GONE);
            ((LinearLayout) binding.maskedFieldFour).setVisibility(View.GONE);
        }
        // section - attributes
        ArrayList<Pair<String, String>> attrs = new ArrayList<>();
        // Attributes come first, then ExtraAttributes, each kept in source order. Either list may
        // be null or empty without affecting the other.
        List<IssueCreditPetition.Attribute> attributesSource = (List<IssueCreditPetition.Attribute>) petition.getMetaField("Attributes").value;
        if (attributesSource != null && !attributesSource.isEmpty()) {
            for (IssueCreditPetition.Attribute attr : attributesSource) {
                attrs.add(Pair.create(attr.fieldName, attr.fieldValue));
            }
        }
        List<IssueCreditPetition.Attribute> attributesSource2 = (List<IssueCreditPetition.Attribute>) petition.getMetaField("ExtraAttributes").value;
        if (attributesSource2 != null && !attributesSource2.isEmpty()) {
            for (IssueCreditPetition.Attribute attr2 : attributesSource2) {
                attrs.add(Pair.create(attr2.fieldName, attr2.fieldValue));
            }
        }
        // The caption and container are hidden only when both attribute lists contribute nothing.
        if (attrs.isEmpty()) {
            ((StyledAppCompatTextView) binding.captionText).setVisibility(View.GONE);
            ((LinearLayout) binding.labelLayout).setVisibility(View.GONE);
        } else {
            addLabelValueRows((LinearLayout) binding.labelLayout, attrs);
        }
        // section - financial documents
        List<CreditDocs.Block> finDocBlocks = (List<CreditDocs.Block>) petition.getMetaField("FinancialDocumentsBlocksList").value;
        // For each financial block, a label call and then an attachments call go to the same
        // container. A null or empty list hides the section's title text and container.
        if (finDocBlocks != null && !finDocBlocks.isEmpty()) {
            for (CreditDocs.Block block3 : finDocBlocks) {
                u0_2.k((LinearLayout) binding.maskedFieldOne, block3.label);
                u0_2.j((LinearLayout) binding.maskedFieldOne, block3.attachments, true, listener);
            }
        } else {
            ((StyledAppCompatTextView) binding.rightText).setVisibility(View.GONE);
            ((LinearLayout) binding.maskedFieldOne).setVisibility(View.GONE);
        }

        // section - common documents
        List<CreditDocs.Block> commonDocBlocks = (List<CreditDocs.Block>) petition.getMetaField("CommonDocumentsBlocksList").value;
        // Common documents follow the same pattern as the financial ones. A null or empty list
        // hides leftText and the container, and each block otherwise gets a label call and then an
        // attachments call.
        if (commonDocBlocks == null || commonDocBlocks.isEmpty()) {
            ((StyledAppCompatTextView) binding.leftText).setVisibility(View.GONE);
            ((LinearLayout) binding.rootView).setVisibility(View.GONE);
        } else {
            for (CreditDocs.Block block4 : commonDocBlocks) {
                u0_2.k((LinearLayout) binding.rootView, block4.label);
                u0_2.j((LinearLayout) binding.rootView, block4.attachments, true, listener);
            }
        }

        // executor info
        Context executorContext = binding.getLinearLayout().getContext();
        String executorName = petition.getStringValue("ContactPersonName");
        // TextUtils.isEmpty treats null and "" the same way, so a missing executor name takes the
        // hiding branch instead of showing an empty value.
        if (!TextUtils.isEmpty(executorName)) {
            String label = Localization.getLocalizedString(executorContext, StringIds.nameOfPaymentExecutor);
            StyledAppCompatTextView labelText = (StyledAppCompatTextView) ((p_2) binding.maskedFieldTwo).c;
            labelText.setText(label);
            StyledAppCompatTextView valueText = (StyledAppCompatTextView) ((p_2) binding.maskedFieldTwo).d;
            valueText.setText(executorName);
        } else {
            ((LinearLayout) ((p_2) binding.maskedFieldTwo).b).setVisibility(View.GONE);
        }

        // info about executor - exec phone
        String execPhone = petition.getStringValue("ContactPersonPhone");
        // The phone row works independently of the name row. It uses the same executor context,
        // and an empty phone hides only the phone row.
        if (!TextUtils.isEmpty(execPhone)) {
            String label2 = Localization.getLocalizedString(executorContext, StringIds.phoneOfPaymentExecutor);
            StyledAppCompatTextView labelText2 = (StyledAppCompatTextView) ((p_2) binding.maskedFieldFive).c;
            labelText2.setText(label2);
            StyledAppCompatTextView valueText2 = (StyledAppCompatTextView) ((p_2) binding.maskedFieldFive).d;
            valueText2.setText(execPhone);
        } else {
            ((LinearLayout) ((p_2) binding.maskedFieldFive).b).setVisibility(View.GONE);
        }
        // agreement flag
        ((StyledAppCompatCheckBox) binding.checkBox).setChecked(busOperConfirmedAgree);
    }

    /**
     * Appends one inflated label/value row to targetLayout for each pair, in list order. An empty
     * list adds nothing, and existing children are kept, so each call adds to what earlier calls
     * left.
     */
    public void addLabelValueRows(LinearLayout targetLayout, ArrayList<Pair<String, String>> rowData) {
        if (!rowData.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(targetLayout.getContext());
            for (Pair<String, String> data : rowData) {
                // Inflated with attachToRoot false and then added explicitly, so each row gets
                // targetLayout's layout params and is added once. The row layout must contain the
                // label and value ids, or the setText calls below get null views.
                View view = inflater.inflate(LayoutIds.label_value_view_layout, targetLayout, false);
                TextView label = view.findViewById(ViewIds.label);
                TextView value = view.findViewById(ViewIds.value);

                // A null first or second value leaves that TextView empty, because setText accepts
                // a null CharSequence.
                label.setText((CharSequence) data.first);
                value.setText((CharSequence) data.second);
                targetLayout.addView(view);
            }
        }
    }
}
