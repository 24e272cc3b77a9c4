/*
 * Builds and fills a card that shows one set of credit terms: its header and status, the loan
 * parameters, document template links, signing and delivery details, the contact person and any
 * reject reason. The constructor inflates the layout, checks that every required child view exists
 * and keeps them in a PushScreenBinding. bind(CreditTerms) then reads named fields from the
 * document and writes them into those views. It also appends label/value rows through
 * addLabelValueRows and adds document blocks. getActionButton and getActionsContainer expose two
 * of the bound views through the ActionCardView interface.
 */
package app.documents.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.ConversionStyles;
import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.binding.PushScreenBinding;
import app.dalrelix.Localization;
import app.cards.ActionCardView;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;
import widget.ButtonHolder;

import android.support.v4.media.session.p_2;

import util.ValueParser;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.BaseMetaField;
import com.valritix.mbcphone.structures.ContractSign;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.CreditTerms;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

import java.util.ArrayList;
import java.util.List;

public final class CreditTermsView implements ActionCardView {
    public com.valritix.mbcphone.widget.forms.CreditTermsViewFormController presenter;
    /**
     * One listener instance is shared by every template name view that bind creates, so it must
     * work out which row was tapped from the clicked view alone.
     */
    public final ClickHandler clickListener = new ClickHandler(0, this);
    /**
     * Assigned only when the constructor finds every required child view, so a constructed
     * instance always holds a complete binding; every write in bind goes through it.
     */
    public final PushScreenBinding binding;

    /**
     * Clears all existing children of viewGroup before inflating, and the new layout is inflated
     * with attachToRoot false, so this constructor leaves viewGroup empty; the card is reached
     * through getRootView.
     */
    public CreditTermsView(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
        // Passing viewGroup as the parent lets the inflater build layout params for the root even
        // though it is not attached.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.credit_terms_view_layout, viewGroup, false);
        // Holds the ID of the view being looked up, so a missing one can be reported by name.
        int actions_container = ViewIds.actions_container;
        // The lookups run in a fixed order, and each nested branch continues only if the previous
        // view was found, so the first missing view stops the chain.
        LinearLayout linearLayout = (LinearLayout) ViewUtils.findChildViewById(inflate, actions_container);
        if (linearLayout != null) {
            actions_container = ViewIds.date_and_number;
            StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
            if (styledAppCompatTextView != null) {
                actions_container = ViewIds.details_container;
                LinearLayout linearLayout2 = (LinearLayout) ViewUtils.findChildViewById(inflate, actions_container);
                if (linearLayout2 != null) {
                    actions_container = ViewIds.divider;
                    StyledView styledView = (StyledView) ViewUtils.findChildViewById(inflate, actions_container);
                    if (styledView != null) {
                        actions_container = ViewIds.finDocsContainer;
                        LinearLayout linearLayout3 = (LinearLayout) ViewUtils.findChildViewById(inflate, actions_container);
                        if (linearLayout3 != null) {
                            actions_container = ViewIds.fio;
                            View viewById = ViewUtils.findChildViewById(inflate, actions_container);
                            if (viewById != null) {
                                // The fio, phone and rejectReason views are each passed to p_2.l,
                                // and the results go into the binding; bind later reads their b
                                // field as a LinearLayout and their c and d fields as text views.
                                p_2 bind = p_2.l(viewById);
                                actions_container = ViewIds.info_text;
                                StyledAppCompatTextView styledAppCompatTextView2 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                if (styledAppCompatTextView2 != null) {
                                    actions_container = ViewIds.labelFinDocsContainer;
                                    StyledAppCompatTextView styledAppCompatTextView3 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                    if (styledAppCompatTextView3 != null) {
                                        actions_container = ViewIds.mainActionBtn;
                                        View viewById2 = ViewUtils.findChildViewById(inflate, actions_container);
                                        if (viewById2 != null) {
                                            // The main action button is wrapped in a ButtonHolder;
                                            // getActionButton unwraps it again through the
                                            // binding.
                                            ButtonHolder bind2 = new ButtonHolder(24, (StyledGradientButton) viewById2);
                                            actions_container = ViewIds.phone;
                                            View viewById3 = ViewUtils.findChildViewById(inflate, actions_container);
                                            if (viewById3 != null) {
                                                p_2 bind3 = p_2.l(viewById3);
                                                actions_container = ViewIds.rejectReason;
                                                View viewById4 = ViewUtils.findChildViewById(inflate, actions_container);
                                                if (viewById4 != null) {
                                                    p_2 bind4 = p_2.l(viewById4);
                                                    actions_container = ViewIds.signContractContainer;
                                                    LinearLayout linearLayout4 = (LinearLayout) ViewUtils.findChildViewById(inflate, actions_container);
                                                    if (linearLayout4 != null) {
                                                        actions_container = ViewIds.stage;
                                                        StyledAppCompatTextView styledAppCompatTextView4 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                                        if (styledAppCompatTextView4 != null) {
                                                            actions_container = ViewIds.status;
                                                            StyledAppCompatTextView styledAppCompatTextView5 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                                            if (styledAppCompatTextView5 != null) {
                                                                actions_container = ViewIds.title;
                                                                StyledAppCompatTextView styledAppCompatTextView6 = (StyledAppCompatTextView) ViewUtils.findChildViewById(inflate, actions_container);
                                                                if (styledAppCompatTextView6 != null) {
                                                                    // Reached only when all fifteen child lookups
                                                                    // succeeded; the return skips the exception below.
                                                                    binding = new PushScreenBinding((LinearLayout) inflate, linearLayout, styledAppCompatTextView, linearLayout2, styledView, linearLayout3, bind, styledAppCompatTextView2, styledAppCompatTextView3, bind2, bind3, bind4, linearLayout4, styledAppCompatTextView4, styledAppCompatTextView5, styledAppCompatTextView6);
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
        // Runs only after a lookup returned null, and actions_container still holds that lookup's
        // ID, so the message names the first missing view, and construction fails without a
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(actions_container)));
    }

    @Override
    public Button getActionButton() {
        // The binding keeps the ButtonHolder built in the constructor in onClickC; its button
        // field is the gradient button found under mainActionBtn.
        return (StyledGradientButton) ((ButtonHolder) binding.onClickC).button;
    }

    @Override
    public LinearLayout getActionsContainer() {
        // The binding's listener field holds a LinearLayout, cast here to satisfy the interface.
        return (LinearLayout) binding.listener;
    }

    /**
     * Fills the card top to bottom: header, loan parameters, BIC line, document blocks, signing
     * block, contact person and reject reason. Rows and block views are appended to their
     * containers, so earlier children stay in place. The method returns early when there is no
     * reject reason.
     */
    public void bind(CreditTerms creditTerms) {
        // The title joins the localized "terms of credit" caption and the document's ProductName
        // with a single space.
        String string = String.format("%s %s", Localization.getLocalizedString(getRootView().getContext(), StringIds.termsOfCredit), creditTerms.getStringValue("ProductName"));
        // The status text, its background tint and its text color all come from ConversionStyles,
        // and the name is looked up under the document type "CreditTerms".
        String statusName = ConversionStyles.getStatusName("CreditTerms", creditTerms.status);
        int drawableTintColor = ConversionStyles.getStatusBackgroundColor(getRootView().getContext(), creditTerms.status);
        int textPrimaryColor = ConversionStyles.getStatusTextColor(getRootView().getContext());
        String formatDate = DateUtils.formatDate(creditTerms.documentDate);
        String stringValue = creditTerms.getStringValue("DocumentNumber");
        Context context = getRootView().getContext();
        // The template receives the document number first and the formatted document date second.
        String localizedFormat = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl, stringValue, formatDate);
        PushScreenBinding pushScreenBinding = this.binding;
        ((StyledAppCompatTextView) pushScreenBinding.sessionManager).setText(string);
        ((StyledAppCompatTextView) pushScreenBinding.host).setText(statusName);
        // Tints the status view's existing background drawable rather than replacing it, so the
        // view's shape is kept.
        DrawableTint.setTint(((StyledAppCompatTextView) pushScreenBinding.host).getBackground(), drawableTintColor);
        ((StyledAppCompatTextView) pushScreenBinding.host).setTextColor(textPrimaryColor);
        ((StyledAppCompatTextView) pushScreenBinding.allMessages).setText(localizedFormat);
        // Status 39 or 69 reads BankComment, and any other status reads NoteFromBank; for status
        // 39 the BankComment text is shown. The view is hidden when the chosen text is empty or
        // null.
        String stringValue2 = creditTerms.getStringValue((creditTerms.status == 39 || creditTerms.status == 69) ? "BankComment" : "NoteFromBank");
        ((StyledAppCompatTextView) pushScreenBinding.readyMessages).setText(stringValue2);
        ((StyledAppCompatTextView) pushScreenBinding.readyMessages).setVisibility(TextUtils.isEmpty(stringValue2) ? View.GONE : View.VISIBLE);
        Context context2 = getRootView().getContext();
        // The capacity is only a sizing hint; the list grows as the rows below are added.
        ArrayList<Pair<String, String>> arrayList = new ArrayList<>(12);
        String stringValue3 = creditTerms.getStringValue("CurrencyIsoCode");
        // When the formatter knows a symbol for the ISO code, the symbol replaces it; otherwise
        // the raw code is shown after the amount.
        String currencySymbol = AmountFormatter.getCurrencySymbol(stringValue3);
        if (currencySymbol != null) {
            stringValue3 = currencySymbol;
        }
        BaseMetaField metaField = creditTerms.getMetaField("Amount");
        // A missing Amount field leaves the amount at 0.0, and UiUtils.fieldValue also receives
        // 0.0 as its default.
        double fieldValue = metaField != null ? UiUtils.fieldValue(0.00d, metaField) : 0.00d;
        String stringValue4 = creditTerms.getStringValue("PeriodUnit");
        BaseMetaField metaField2 = creditTerms.getMetaField("Rate");
        float rateValue = 0.0f;
        // A missing Rate field or a null value keeps the rate at 0.0; otherwise the value's string
        // form is parsed, with 0.0f passed as the fallback.
        if (metaField2 != null && metaField2.value != null) {
            rateValue = ValueParser.parseFloat(metaField2.value.toString(), 0.0f);
        }
        String stringValue5 = creditTerms.getStringValue("RateText");
        // A non-empty RateText from the document wins; the formatted numeric rate is used only
        // when it is empty.
        if (TextUtils.isEmpty(stringValue5)) {
            // "%%" prints a literal percent sign, so 12.5 becomes "12.50 %". The decimal separator
            // follows NumberFormatter.ROOT_LOCALE.
            stringValue5 = String.format(NumberFormatter.ROOT_LOCALE, "%.2f %%", rateValue);
        }
        // Boxed Long, so the receiving date may be null when the field is absent; it is passed as
        // is to DateUtils.formatDate below.
        Long receivingDate = creditTerms.getLongValue("ReceivingDate");
        String stringValue6 = creditTerms.getStringValue("Account");
        // Looks up the repayment account by its number together with the current customer ID in
        // the shared account registry.
        Account findAccountInGroup = ((AccountRegistry) MBSClient.instance.notificationController.accountStore).findAccountInGroup(stringValue6, AccountUtils.getCurrentCustomerId());
        // Shows the account's branch name only when the account is found and the name is
        // non-empty; in every other case the masked account number is shown.
        String str = (findAccountInGroup == null || TextUtils.isEmpty(findAccountInGroup.branchName)) ? AccountUtils.maskAccountNumber(stringValue6) : findAccountInGroup.branchName;
        // The amount text is the formatted number, a space and the currency symbol or code from
        // above.
        arrayList.add(Pair.create(Localization.getLocalizedString(context2, StringIds.creditAmount), String.format("%s %s", NumberFormatter.formatAmount(fieldValue, null, -1, -1), stringValue3)));
        // The caption of the period row depends on PeriodUnit, and the value is the raw Period
        // string.
        arrayList.add(Pair.create(CreditOffer.RateScale.getPeriodUnitName(context2, stringValue4, true), creditTerms.getStringValue("Period")));
        UiUtils.addCaptionedPair(context2, StringIds.rate, stringValue5, arrayList);
        arrayList.add(Pair.create(Localization.getLocalizedString(context2, StringIds.repaymentPeriodicity), creditTerms.getStringValue("Periodicity")));
        arrayList.add(Pair.create(Localization.getLocalizedString(context2, StringIds.repayment), creditTerms.getStringValue("RepaymentName")));
        arrayList.add(Pair.create(Localization.getLocalizedString(context2, StringIds.creditGoal), creditTerms.getStringValue("GoalName")));
        arrayList.add(Pair.create(Localization.getLocalizedString(context2, StringIds.provisionType), creditTerms.getStringValue("ProvisionName")));
        // Only ProductType "2" selects the overdraft label; any other value, including null,
        // selects single issue.
        arrayList.add(Pair.create(Localization.getLocalizedString(context2, StringIds.grantForm), Localization.getLocalizedString(context2, "2".equals(creditTerms.getStringValue("ProductType")) ? StringIds.overdraft : StringIds.singleIssue)));
        // The receiving date is placed inside the localized "to date" template.
        arrayList.add(Pair.create(Localization.getLocalizedString(context2, StringIds.termForObtainingCreditFunds), Localization.getLocalizedFormat(context2, StringIds.toDateTmpl, DateUtils.formatDate(receivingDate))));
        UiUtils.addCaptionedPair(context2, StringIds.writeOffAccountDebtRepayment, str, arrayList);
        arrayList.add(Pair.create(Localization.getLocalizedString(context2, StringIds.accountForTransferDebtRepayment), creditTerms.getStringValue("TransferAccount")));
        // All collected pairs become rows of binding.panel, in the order they were added above.
        addLabelValueRows((LinearLayout) binding.panel, arrayList);
        StyledAppCompatTextView styledAppCompatTextView = new StyledAppCompatTextView(context2);
        styledAppCompatTextView.applyTextColors(StringIds.key_secondaryTextColor, ColorIds.secondary_text_color, 0, 0);
        // Added after the rows, so the BIC line always sits below the last parameter row.
        styledAppCompatTextView.setText(String.format("%s %s", Localization.getLocalizedString(context2, StringIds.bic), creditTerms.getStringValue("TransferBankBIC")));
        ((LinearLayout) binding.panel).addView(styledAppCompatTextView);
        // The meta field's value is cast unchecked to a list of document blocks.
        List<CreditTerms.DocsBlock> list = (List<CreditTerms.DocsBlock>) ((BaseAbstractField) creditTerms.getMetaField("FinancialDocumentsBlocksList")).value;
        // With no blocks, both the blocks label and its container are hidden, and no template rows
        // are created.
        if (list == null || list.isEmpty()) {
            ((StyledAppCompatTextView) binding.queuedMessages).setVisibility(View.GONE);
            ((LinearLayout) binding.badge).setVisibility(View.GONE);
        } else {
            // Each block adds a bold title followed by one row per template, all into the same
            // container.
            for (CreditTerms.DocsBlock bloc : list) {
                LinearLayout linearLayout = (LinearLayout) binding.badge;
                String blocTitle = bloc.title;
                // Checked before this title is added: the first block's title, on an empty
                // container, gets the standard top margin, and every later title gets the medium
                // one, because earlier titles and rows are already children.
                final int margin = linearLayout.getChildCount() == 0 ? DimenIds.standard_horizontal_margin : DimenIds.medium_horizontal_margin;
                Context context3 = getRootView().getContext();
                StyledAppCompatTextView mediumStyledTextView = new StyledAppCompatTextView(context3);
                mediumStyledTextView.applyTextColors(StringIds.key_primaryTextColor, ColorIds.primary_text_color, 0, 0);
                // The dimension resource is read in pixels and applied with COMPLEX_UNIT_PX, so it
                // is not scaled a second time.
                mediumStyledTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context3.getResources().getDimensionPixelSize(DimenIds.medium_text_size));
                int style = Typeface.BOLD;
                mediumStyledTextView.setTypeface(mediumStyledTextView.getTypeface(), style);
                mediumStyledTextView.setText(blocTitle);
                linearLayout.addView(mediumStyledTextView);
                ((ViewGroup.MarginLayoutParams) mediumStyledTextView.getLayoutParams()).topMargin = context3.getResources().getDimensionPixelSize(margin);
                LinearLayout linearLayout2 = (LinearLayout) binding.badge;
                List<CreditTerms.DocsBlock.Template> templates = bloc.templates;
                // A block with null or empty templates shows only its title.
                if (templates != null && !templates.isEmpty()) {
                    LayoutInflater inflater = LayoutInflater.from(linearLayout2.getContext());
                    for (CreditTerms.DocsBlock.Template template : templates) {
                        View inflate = inflater.inflate(LayoutIds.list_item_attachment_template, linearLayout2, false);
                        TextView textView = inflate.findViewById(ViewIds.templateName);
                        View infoButton = inflate.findViewById(ViewIds.infoBtn);
                        textView.setText(template.value);
                        // The plain tag holds the template value and the keyed tag
                        // ViewIds.listItem holds the template name; both are attached to the
                        // clicked text view itself.
                        textView.setTag(template.value);
                        textView.setTag(ViewIds.listItem, template.name);
                        textView.setOnClickListener(clickListener);
                        // The info button is never shown on template rows.
                        infoButton.setVisibility(View.GONE);
                        linearLayout2.addView(inflate);
                    }
                }
            }
        }
        // The second group of rows covers signing, the bank department, the delivery address, the
        // comment and whether original documents are required.
        Context context4 = getRootView().getContext();
        ArrayList<Pair<String, String>> arrayList2 = new ArrayList<>(7);
        // The signing procedure row is always added, and its text is derived from SignMethod by
        // ContractSign.
        arrayList2.add(Pair.create(Localization.getLocalizedString(context4, StringIds.signingProcedure), ContractSign.getSignatureDescription(context4, creditTerms.getStringValue("SignMethod"))));
        String stringValue7 = creditTerms.getStringValue("DepartmentName");
        if (!TextUtils.isEmpty(stringValue7)) {
            UiUtils.addCaptionedPair(context4, StringIds.bankDepartment, stringValue7, arrayList2);
        }
        String stringValue8 = creditTerms.getStringValue("DepartmentAddress");
        if (!TextUtils.isEmpty(stringValue8)) {
            UiUtils.addCaptionedPair(context4, StringIds.address, stringValue8, arrayList2);
        }
        String stringValue9 = creditTerms.getStringValue("DepartmentPhone");
        if (!TextUtils.isEmpty(stringValue9)) {
            UiUtils.addCaptionedPair(context4, StringIds.phone, stringValue9, arrayList2);
        }
        // Address parts in the order they are joined, from country down to flat; the loop bound of
        // 9 matches this array's length.
        String[] strArr = {"Country", "Subject", "District", "City", "Place", "Street", "House", "Building", "Flat"};
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < 9) {
            String stringValue10 = creditTerms.getStringValue(strArr[i]);
            if (!TextUtils.isEmpty(stringValue10)) {
                sb.append(stringValue10);
                // A separator follows every non-empty part except index 8, Flat, so a filled Flat
                // leaves nothing to trim.
                if (i < 8) {
                    sb.append(", ");
                }
            }
            i++;
        }
        // Drop the trailing separator left after the last non-empty part.
        int lastIndexOf = sb.lastIndexOf(",");
        int length = sb.length();
        // Example: only City "Town" and Street "Main" set gives "Town, Main, " with the last comma
        // at length minus 2, so it is cut to "Town, Main"; with Flat filled, the last comma sits
        // earlier and nothing is cut.
        if (length > 2 && lastIndexOf == length - 2) {
            sb.delete(lastIndexOf, length);
        }
        String sb2 = sb.toString();
        // When every part is empty, no delivery address row is added.
        if (!TextUtils.isEmpty(sb2)) {
            UiUtils.addCaptionedPair(context4, StringIds.deliveryAddress, sb2, arrayList2);
        }
        String stringValue11 = creditTerms.getStringValue("Comment");
        if (!TextUtils.isEmpty(stringValue11)) {
            UiUtils.addCaptionedPair(context4, StringIds.comment, stringValue11, arrayList2);
        }
        // Always added with the raw ReqOriginalDocs value, even when that is empty.
        arrayList2.add(Pair.create(Localization.getLocalizedString(context4, StringIds.originalDocumentsRequired), creditTerms.getStringValue("ReqOriginalDocs")));
        addLabelValueRows((LinearLayout) binding.listenerB, arrayList2);
        Context context5 = getRootView().getContext();
        String stringValue12 = creditTerms.getStringValue("ContactPersonName");
        // An empty contact name hides that whole row container; otherwise the caption and the name
        // are filled in.
        if (TextUtils.isEmpty(stringValue12)) {
            ((LinearLayout) ((p_2) binding.onClickA).b).setVisibility(View.GONE);
        } else {
            String localizedString = Localization.getLocalizedString(context5, StringIds.nameOfPaymentExecutor);
            ((StyledAppCompatTextView) ((p_2) binding.onClickA).c).setText(localizedString);
            ((StyledAppCompatTextView) ((p_2) binding.onClickA).d).setText(stringValue12);
        }
        String stringValue13 = creditTerms.getStringValue("ContactPersonPhone");
        // The phone row follows the same rule as the name row and is hidden independently of it.
        if (TextUtils.isEmpty(stringValue13)) {
            ((LinearLayout) ((p_2) binding.onClickB).b).setVisibility(View.GONE);
        } else {
            String localizedString2 = Localization.getLocalizedString(context5, StringIds.phoneOfPaymentExecutor);
            ((StyledAppCompatTextView) ((p_2) binding.onClickB).c).setText(localizedString2);
            ((StyledAppCompatTextView) ((p_2) binding.onClickB).d).setText(stringValue13);
        }
        Context context6 = getRootView().getContext();
        String stringValue14 = creditTerms.getStringValue("RejectReason");
        // With no reject reason, its container is hidden and bind ends here, because this is the
        // last step.
        if (TextUtils.isEmpty(stringValue14)) {
            ((LinearLayout) ((p_2) binding.listenerA).b).setVisibility(View.GONE);
            return;
        }
        String localizedString3 = Localization.getLocalizedString(context6, StringIds.rejectReason);
        ((StyledAppCompatTextView) ((p_2) binding.listenerA).c).setText(localizedString3);
        ((StyledAppCompatTextView) ((p_2) binding.listenerA).d).setText(stringValue14);
    }

    /**
     * Inflates one label/value row per pair and appends it to the container in list order, keeping
     * existing children; an empty list adds nothing.
     */
    public void addLabelValueRows(LinearLayout linearLayout, ArrayList<Pair<String, String>> arrayList) {
        if (!arrayList.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(linearLayout.getContext());
            for (Pair<String, String> pair : arrayList) {
                View inflate = inflater.inflate(LayoutIds.label_value_view_layout, linearLayout, false);
                TextView textView = inflate.findViewById(ViewIds.label);
                TextView textView2 = inflate.findViewById(ViewIds.value);
                textView.setText(pair.first);
                textView2.setText(pair.second);
                linearLayout.addView(inflate);
            }
        }
    }

    /**
     * The content layout of the binding; bind takes every Context it uses from this view.
     */
    public View getRootView() {
        return this.binding.getContentLayout();
    }
}
