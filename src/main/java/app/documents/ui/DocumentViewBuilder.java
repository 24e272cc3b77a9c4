/*
 * Renders one banking document as a card inside a given container, picking the layout from the
 * document's runtime type. createView empties the container and then walks an instanceof chain.
 * Payment orders, bills, acts of acceptance, cancellation requests and currency transfers are
 * filled field by field here; every other recognised type goes to its holder's own bind or show
 * method. After the card is built, the same call wires the main button and the action list from
 * actions, defaultAction and actionListener, so setActions and the listener must be set before
 * createView. A type outside the chain leaves the container empty and yields null.
 */
package app.documents.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.u0_2;

import app.binding.CancellationRequestBinding;
import app.binding.ConstraintScreenBinding;
import app.binding.ExtendedSettingsBinding;
import app.binding.FormBinding;
import app.binding.MultiLayoutBinding;
import app.banking.DocActionLabel;
import app.chat.adapter.ActionClickListener;
import app.dialogs.ViewUtils;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;
import app.valdalor.InvoiceGoodsField;
import app.graphics.DrawableTint;
import app.cards.ActionCardView;
import app.camera.CameraOpener;
import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;

import com.valritix.mbcphone.structures.ActOfAcceptance;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Bill;
import com.valritix.mbcphone.structures.BlockCorpCardPetition;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.CreditTerms;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.CurDeal;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.DocFromBank;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;
import com.valritix.mbcphone.structures.IssueCorpCardPetition;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.ReferencePetition;
import com.valritix.mbcphone.structures.ReissueCorpCardPetition;
import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.structures.UnblockCorpCardPetition;
import com.valritix.mbcphone.structures.UsingAbroadCorpCardPetition;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;
import com.valritix.mbcphone.widget.fields.model.GoodsFieldModel;
import com.valritix.mbcphone.widget.fields.model.FieldType;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Holds the target container and the document, plus the action state that createView reads at the
 * end of each call. Changing the document or the actions has no visible effect until createView
 * runs again.
 */
public final class DocumentViewBuilder {
    /**
     * Parent that receives the built card. createView removes all of its children first, and each
     * branch then adds one root view, so the container holds a single card after each call.
     */
    public final ViewGroup container;
    /**
     * Document to render; its runtime class alone picks the branch in createView. It is not final,
     * so a later createView call renders whatever document has been assigned here by then.
     */
    public BaseDocument document;
    /**
     * Receives clicks on the main button and on each action row. When it is null at createView
     * time, the button and rows are still shown but get no click handler.
     */
    public app.documents.ui.ActionClickListener actionListener;
    /**
     * Non-default actions, left after setActions has removed every selected entry. They are shown
     * as rows in the card's actions container, which is hidden when this list is null or empty.
     */
    public ArrayList<DocActionLabel> actions;
    /**
     * Last selected action found by setActions. It supplies the main button's text, and a null
     * value hides the button.
     */
    public DocActionLabel defaultAction;

    /**
     * Only stores both references; nothing is inflated until createView is called.
     */
    public DocumentViewBuilder(final ViewGroup container, final BaseDocument document) {
        this.container = container;
        this.document = document;
    }

    /**
     * Builds a fresh holder on every call, so the views from a previous call go away together with
     * the removed children. The thread argument is passed on only to the QR code petition holder
     * and the SbpPayment holder; every other branch ignores it. Returns the holder, whose
     * getActionButton and getActionsContainer are then used for action wiring. When the document
     * matches no branch it returns null and that wiring is skipped too.
     */
    @SuppressWarnings({"Duplicates"})
    public final ActionCardView createView(Object thread) {
        ViewGroup container = this.container;
        ActionCardView view = null;
        // Clearing first keeps repeated calls from stacking cards in the same container.
        container.removeAllViews();

        // Branches are tested top to bottom and only the first match runs, so a subclass of a
        // listed type renders with the first layout it matches.
        BaseDocument doc = document;
        PaymentOrder payment;
        if (doc instanceof PaymentOrder) {
            PaymentDocumentViewHolder viewHolder = new PaymentDocumentViewHolder(container);
            view = viewHolder;
            ConstraintScreenBinding binding = viewHolder.binding;

            container.addView(binding.root);
            payment = (PaymentOrder) document;
            Context context = binding.root.getContext();
            // Header text comes from a localized template filled with the document number and its
            // formatted date. Bills, acts and currency transfers use the same template.
            String number = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl,
                    new Object[]{payment.documentNumber, DateUtils.formatDate(payment.documentDate)});
            // Status badge: the title text is chosen by status code, the badge background is
            // tinted with the status color, and the text is set to the default text color on that
            // tinted background.
            String title = ConversionStyles.getTitle("PaymentOrder", payment.status);
            binding.footerText.setText(number);
            binding.badgeText.setText(title);
            DrawableTint.tint(binding.badgeText.getBackground(), ConversionStyles.getStatusColor(context, payment.status));
            binding.badgeText.setTextColor(ConversionStyles.getDefaultTextColor(context));
            binding.extraText.setText(payment.receiverInn);
            binding.actionLabel.setText(payment.ground);
            // The amount is formatted with the default currency's ISO code and a "-" argument. The
            // currency transfer branch passes the transfer's own currency code instead.
            String defaultCurrencyCode = Currency.defaultCurrency.isoCode;
            AmountFormatter.setAmountText(binding.titleText, payment.amount, "-", defaultCurrencyCode);
            // Accounts are formatted before display. The receiver's formatted form is also the
            // string that the prefix test below inspects.
            String accPayer = AccountUtils.formatAccountNumber(payment.payerAccount);
            binding.statusText.setText(accPayer);
            binding.summaryText.setText(payment.receiverName);
            String accReceiver = AccountUtils.formatAccountNumber(payment.receiverAccount);
            binding.totalText.setText(accReceiver);
            binding.upperText.setText(payment.receiverBic);
            binding.valueText.setText(payment.receiverBankName);
            // The receiver bank's correspondent account goes through the same account formatting
            // as the payer and receiver accounts.
            String accBank = AccountUtils.formatAccountNumber(payment.receiverCorrAccount);

            binding.detailText.setText(accBank);

            // Quantity and price rows are shown, with incomeTypeCode in the price row, when the
            // formatted receiver account is empty or begins with "40817" or "40820". Any other
            // non-empty account hides both rows. For example, an empty account keeps both rows
            // visible and shows the income type code.
            if (!TextUtils.isEmpty(accReceiver) &&
                    !accReceiver.startsWith("40817") && !accReceiver.startsWith("40820")) {
                binding.quantityText.setVisibility(View.GONE);
                binding.priceText.setVisibility(View.GONE);
            } else {
                binding.quantityText.setVisibility(View.VISIBLE);
                binding.priceText.setVisibility(View.VISIBLE);
                binding.priceText.setText(payment.incomeTypeCode);
            }

            // Only paymentType 3 fills the tax block. For any other type these fields and layouts
            // keep the state they were inflated with. Inside the block, the length of
            // taxPeriodParam1 decides which of two period paths is taken.
            if (payment.paymentType == 3) {
                binding.zoneText.setText(payment.stat1256);
                binding.subtitleText.setText(payment.cbcCode);
                binding.hintText.setText(payment.okatoCode);
                binding.noteText.setText(payment.payGrndParam);
                // A period value longer than two characters is shown as it is
                boolean isCustomsCode = payment.taxPeriodParam1.length() > 2;
                if (isCustomsCode) {
                    binding.captionText.setText(payment.taxPeriodParam1);
                    binding.footerLayout.setVisibility(View.VISIBLE);
                } else {
                    String taxPeriod = payment.taxPeriodParam1;
                    String periodNumber = payment.taxPeriodParam2;
                    String periodYear = payment.taxPeriodParam3;
                    Long date;
                    // A non-null parsed date turns the period code into the empty string. The
                    // checks below then treat this payment as dated, so only the date row and the
                    // cell layout appear. The parsed value stays in date for formatting further
                    // down.
                    if ((date = DocumentUtils2.parseDocumentDate(taxPeriod, periodNumber, periodYear)) != null) {
                        taxPeriod = "";
                    }

                    // The banner shows the name for the code after it may have been blanked, so a
                    // parsed date makes it the name of the empty code.
                    CharSequence taxPeriodName = DocumentUtils2.getTaxPeriodValue(taxPeriod);
                    binding.bannerText.setText(taxPeriodName);

                    // Each period-code constant below enables one extra row. The checks are
                    // independent, so a code can enable its own row and the year row at once. For
                    // example, the first constant shows periodNumber in the strip layout and also
                    // passes the non-empty check that shows the year.
                    if ("\u041c\u0421".equals(taxPeriod)) {
                        binding.cellText.setText(periodNumber);
                        binding.stripLayout.setVisibility(View.VISIBLE);
                    }

                    // The year row appears for any code other than empty or "0". A code of "0"
                    // shows only the banner and the cell layout.
                    if (!"".equals(taxPeriod) && !"0".equals(taxPeriod)) {
                        binding.boxText.setText(periodYear);
                        binding.endLayout.setVisibility(View.VISIBLE);
                    }

                    if ("\u041f\u041b".equals(taxPeriod)) {
                        binding.rowText.setText(periodNumber);
                        binding.cardLayout.setVisibility(View.VISIBLE);
                    }

                    if ("\u041a\u0412".equals(taxPeriod)) {
                        binding.stripText.setText(periodNumber);
                        binding.boxLayout.setVisibility(View.VISIBLE);
                    }

                    // For an empty code the date row is shown either way, with an empty string
                    // when no date was parsed. For example, a blank code with a number and year
                    // that do not parse gives a visible but blank date row.
                    if ("".equals(taxPeriod)) {
                        String taxDocumentDate = "";
                        if (date != null) {
                            taxDocumentDate = DateUtils.formatDate(date);
                        }
                        binding.chipText.setText(taxDocumentDate);
                        binding.rowLayout.setVisibility(View.VISIBLE);
                    }
                    // The cell layout is shown for every payment on this path, whatever the code.
                    binding.cellLayout.setVisibility(View.VISIBLE);
                }
                binding.actionText.setText(payment.docNumParam2);
                String datePayment = payment.docDateParam1;
                String dateMonth = payment.docDateParam2;
                String dateYear = payment.docDateParam3;
                // The document date is rebuilt from three parts joined with dots; parts "d", "m"
                // and "y" become "d.m.y".
                String date = datePayment.concat(".").concat(dateMonth).concat(".").concat(dateYear);
                // When DateUtils.isLeapYearDate rejects the joined string, only the first part,
                // docDateParam1, is displayed.
                if (!DateUtils.isLeapYearDate(date)) {
                    date = datePayment;
                }
                binding.footerLabel.setText(date);
                binding.bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (doc instanceof Bill) {
            // The bill branch reads its values by field name from the document rather than from
            // typed fields. The binding's members are cast to the widget classes the bill layout
            // uses.
            BillViewHolder viewHolder = new BillViewHolder(container);
            view = viewHolder;
            FormBinding binding = viewHolder.binding;
            container.addView(binding.getRoot());
            Bill bill = (Bill) document;
            // Bills use the same number-and-date template as payment orders, taking the context
            // from the binding root.
            String number = Localization.getLocalizedFormat(binding.getRoot().getContext(), StringIds.documentDateNumberTmpl,
                    new Object[]{bill.documentNumber, DateUtils.formatDate(bill.documentDate)});
            ((StyledAppCompatTextView) binding.captionText).setText(number);
            ((TextViewMasked) binding.maskedFieldFive).setTextMasked(bill.getStringValue("ReceiverAccount"));
            ((StyledAppCompatTextView) binding.footerText).setText(bill.getStringValue("PayerName"));
            ((StyledAppCompatTextView) binding.actionText).setText(bill.getStringValue("PayerINN"));
            ((StyledAppCompatTextView) binding.labelLayout).setText(bill.getStringValue("PayerKPP"));
            ((StyledAppCompatTextView) binding.checkBox).setText(bill.getStringValue("PayerJurAddress"));
            ((TextViewMasked) binding.maskedFieldFour).setTextMasked(bill.getLongValue("PayUpToDate"));
            ((StyledAppCompatTextView) binding.valueText).setText(bill.getStringValue("MessageForPayer"));
            ((View) binding.valueText).setVisibility(TextUtils.isEmpty(bill.getStringValue("MessageForPayer")) ? View.GONE : View.VISIBLE);

            // When the "Products" meta field holds entries, the frame's children are removed and a
            // read-only InvoiceGoodsField built from those entries is added, then the frame is
            // shown. An empty list hides the frame instead.
            if (((ArrayList) bill.getMetaField("Products").value).size() > 0) {
                ((ViewGroup) binding.frameView).removeAllViews();

                ViewGroup frame = ((ViewGroup) binding.frameView);
                GoodsFieldModel goods = new GoodsFieldModel();
                goods.fieldType = FieldType.INVOICE_GOODS;
                goods.goods = (ArrayList) bill.getMetaField("Products").value;
                goods.editable = false;

                frame.addView(new InvoiceGoodsField(binding.getRoot().getContext(), goods, null, null));

                ((ViewGroup) binding.frameView).setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) binding.frameView).setVisibility(View.GONE);
            }

            // Four sums are read: the total, which is always shown, and three tax sums, each
            // paired with a label.
            double sum = bill.getDoubleValue("DocSum");
            double sum1 = bill.getDoubleValue("NdsSum10");
            double sum2 = bill.getDoubleValue("NdsSum18");
            double sum3 = bill.getDoubleValue("NdsSum20");
            String defaultCurrencyCode = Currency.defaultCurrency.isoCode;
            AmountFormatter.setAmountText(((StyledAppCompatTextView) binding.titleText), sum, null, defaultCurrencyCode);
            AmountFormatter.setAmountTextMasked(((TextViewMasked) binding.maskedFieldOne), sum1, null, defaultCurrencyCode);
            AmountFormatter.setAmountTextMasked(((TextViewMasked) binding.maskedFieldTwo), sum2, null, defaultCurrencyCode);
            AmountFormatter.setAmountTextMasked(((TextViewMasked) binding.maskedFieldThree), sum3, null, defaultCurrencyCode);

            // Each tax pair, a label plus a masked amount, is shown only when Double.compare finds
            // the sum different from 0. A value of 0.0 hides the pair; any other value, negative
            // zero and negative amounts included, shows it. For example, NdsSum10 of 0.0 with
            // NdsSum20 of 120.5 shows only the third pair.
            int visibility;
            View nds10View = ((TextViewMasked) binding.maskedFieldOne);
            if (Double.compare(sum1, 0) != 0) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            ((StyledAppCompatTextView) binding.leftText).setVisibility(visibility);
            nds10View.setVisibility(visibility);

            View nds18View = ((TextViewMasked) binding.maskedFieldTwo);
            if (Double.compare(sum2, 0) != 0) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            ((StyledAppCompatTextView) binding.rightText).setVisibility(visibility);
            nds18View.setVisibility(visibility);

            View nds20View = ((TextViewMasked) binding.maskedFieldThree);

            if (Double.compare(sum3, 0) != 0) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            ((StyledAppCompatTextView) binding.hintText).setVisibility(visibility);
            nds20View.setVisibility(visibility);

            // The address label follows the text read back from the address view, so what setText
            // stored decides whether both address views are shown.
            if (!TextUtils.isEmpty(((StyledAppCompatTextView) binding.checkBox).getText())) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            ((View) binding.buttonText).setVisibility(visibility);
            ((StyledAppCompatTextView) binding.checkBox).setVisibility(visibility);
        } else
        if (doc instanceof ActOfAcceptance) {
            // The act branch mirrors the bill branch with its own binding members. It has no first
            // tax sum, and its message text is set but not hidden here.
            ActOfAcceptanceViewHolder viewHolder = new ActOfAcceptanceViewHolder(container);
            view = viewHolder;
            MultiLayoutBinding binding = viewHolder.binding;
            container.addView(binding.getRoot());
            ActOfAcceptance act = (ActOfAcceptance) document;
            String number = Localization.getLocalizedFormat(binding.container.getContext(), StringIds.documentDateNumberTmpl,
                    new Object[]{act.documentNumber, DateUtils.formatDate(act.documentDate)});
            binding.captionText.setText(number);
            ((StyledAppCompatTextView) binding.bottomBar).setText(act.getStringValue("PayerName"));
            ((StyledAppCompatTextView) binding.valueA).setText(act.getStringValue("PayerINN"));
            ((StyledAppCompatTextView) binding.valueB).setText(act.getStringValue("PayerKPP"));
            ((StyledAppCompatTextView) binding.iconA).setText(act.getStringValue("PayerJurAddress"));
            binding.subtitleText.setText(act.getStringValue("MessageForPayer"));

            // Goods are handled as for bills: an empty "Products" list hides the goods container;
            // otherwise the container is cleared and given a read-only goods field.
            if (((ArrayList) act.getMetaField("Products").value).size() > 0) {
                ((ViewGroup) binding.iconB).removeAllViews();
                GoodsFieldModel goods = new GoodsFieldModel();
                goods.fieldType = FieldType.INVOICE_GOODS;
                goods.goods = (ArrayList) act.getMetaField("Products").value;
                goods.editable = false;
                ((ViewGroup) binding.iconB).addView(new InvoiceGoodsField(binding.container.getContext(), goods, null, null));
                ((ViewGroup) binding.iconB).setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) binding.iconB).setVisibility(View.GONE);
            }

            // Only two tax sums are read, and the same zero rule as for bills decides whether each
            // pair is visible.
            double sum = act.getDoubleValue("DocSum");
            double sum2 = act.getDoubleValue("NdsSum18");
            double sum3 = act.getDoubleValue("NdsSum20");
            String defaultCurrencyCode = Currency.defaultCurrency.isoCode;
            int visibility;
            AmountFormatter.setAmountText(binding.titleText, sum, null, defaultCurrencyCode);
            TextViewMasked nds18View = ((TextViewMasked) binding.extraIcon);
            AmountFormatter.setAmountTextMasked(nds18View, sum2, null, defaultCurrencyCode);
            TextViewMasked nds20View = ((TextViewMasked) binding.divider);
            AmountFormatter.setAmountTextMasked(nds20View, sum3, null, defaultCurrencyCode);
            if (Double.compare(sum2, 0) != 0) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            binding.hintText.setVisibility(visibility);
            nds18View.setVisibility(visibility);
            if (Double.compare(sum3, 0) != 0) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            binding.footerText.setVisibility(visibility);
            nds20View.setVisibility(visibility);
            // As with bills, the address label and value show only when the address view ended up
            // with non-empty text.
            if (!TextUtils.isEmpty(((StyledAppCompatTextView) binding.iconA).getText())) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            ((View) binding.label).setVisibility(visibility);
            ((StyledAppCompatTextView) binding.iconA).setVisibility(visibility);
        } else if (doc instanceof CancellationRequest) {
            // The cancellation branch describes the document being cancelled: its number, date,
            // type title, mandatory fields and notification, all read by field name.
            CancellationRequestHolder viewHolder = new CancellationRequestHolder(container);
            view = viewHolder;
            CancellationRequestBinding binding = viewHolder.binding;
            container.addView(binding.root);
            CancellationRequest requests = (CancellationRequest) document;
            Context context = binding.root.getContext();
            // This uses a number-only template; the date is shown separately through its own
            // template below.
            String number = Localization.getLocalizedFormat(context, StringIds.cancellationRequestNumberTmpl,
                    new Object[]{requests.documentNumber});
            String title = ConversionStyles.getTitle("CancellationRequest", requests.status);
            int stateColor = ConversionStyles.getStatusColor(context, requests.status);
            int textColor = ConversionStyles.getDefaultTextColor(context);
            String date = Localization.getLocalizedFormat(context, StringIds.documentDateTmpl,
                    new Object[]{DateUtils.formatDate(requests.documentDate)});

            String documentName = CancellationRequest.getDocTypeTitle(binding.root.getContext(), requests);
            // CancelDocDate is read from its meta field as a long, with a null argument, and then
            // formatted.
            String cancelDate = DateUtils.formatDate(requests.getMetaField("CancelDocDate").getLongValue(null));
            String cancelNumber = requests.getStrValueByFieldName("CancelDocNumber");
            String mandatoryFields = requests.getStrValueByFieldName("CancelDocMandatoryFields");
            String requestInfo = requests.getStrValueByFieldName("CancelDocNotification");
            String type = requests.getStrValueByFieldName("CancelDocType");
            // The warning label and text are shown only when CancelDocType equals "WarningCard"
            // exactly. A value with other casing, or a missing type, hides both.
            boolean warningCard = "WarningCard".equals(type);

            binding.numberText.setText(number);
            binding.statusText.setText(title);
            DrawableTint.tint(binding.statusText.getBackground(), stateColor);
            binding.statusText.setTextColor(textColor);
            binding.dateText.setText(date);

            binding.cancelDocNumberText.setText(cancelNumber);
            binding.cancelDocDateText.setText(cancelDate);
            binding.cancelDocTypeText.setText(documentName);
            binding.mandatoryFieldsText.setText(mandatoryFields);
            binding.notificationText.setText(requestInfo);
            int visibility = warningCard ? View.VISIBLE : View.GONE;
            binding.warningLabel.setVisibility(visibility);
            binding.warningText.setVisibility(visibility);
        } else if (doc instanceof CurTransfer) {
            // In the currency transfer branch every value is read by field name. The binding
            // members are numbered rather than named, so each setText below pairs one field with a
            // fixed view.
            CurTransferView viewHolder = new CurTransferView(container);
            view = viewHolder;
            ExtendedSettingsBinding binding = viewHolder.binding;
            container.addView(binding.root);

            CurTransfer curTransfer = (CurTransfer) document;
            Context context = binding.root.getContext();

            String name = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl,
                    new Object[]{curTransfer.documentNumber, DateUtils.formatDate(curTransfer.documentDate)});
            String title = ConversionStyles.getTitle("CurTransfer", curTransfer.status);

            binding.text36.setText(name);
            binding.text56.setText(title);

            DrawableTint.tint(binding.text56.getBackground(), ConversionStyles.getStatusColor(context, curTransfer.status));
            binding.text56.setTextColor(ConversionStyles.getDefaultTextColor(context));
            // The name and title variables are reused here for the beneficiary name and the
            // payment details once the header is set. bankCode and bankName are reused the same
            // way further down.
            name = curTransfer.getStringValue("BenefName");

            binding.text13.setText(name);

            title = curTransfer.getStringValue("PaymentDetails");

            binding.text46.setText(title);

            double amount = curTransfer.getDoubleValue("AmountTrans");

            String amountCur = curTransfer.getStringValue("CurrTransISOCode");

            // The amount uses the transfer's own currency code, CurrTransISOCode, with the same
            // "-" argument as payment orders.
            AmountFormatter.setAmountText(binding.text01, amount, "-", amountCur);

            String accountNumber = curTransfer.getStringValue("PayerAccount");

            binding.text38.setText(accountNumber);
            String bankCode = curTransfer.getStringValue("PayerBankSWIFT");

            binding.text41.setText(bankCode);
            String bankName = curTransfer.getStringValue("PayerBankName");

            binding.text40.setText(bankName);

            // The urgency rows stay visible only when Urgent is exactly "1"; an empty, null or any
            // other value hides both.
            if (!"1".equals(curTransfer.getStringValue("Urgent"))) {
                binding.text58.setVisibility(View.GONE);
                binding.text59.setVisibility(View.GONE);
            }

            Long payUntilDate = curTransfer.getLongValue("PayUntilDate");
            String date = DateUtils.formatDate(payUntilDate);
            binding.text37.setText(date);
            String beiCode = curTransfer.getStringValue("BEICode");
            String payerName = curTransfer.getStringValue("PayerNameInt");
            String payerAddress = curTransfer.getStringValue("PayerAddress");
            String payerCity = curTransfer.getStringValue("PayerPlace");
            String countryCode = curTransfer.getStringValue("PayerCountryCode");
            String countryName = curTransfer.getStringValue("PayerCountryNameRu");
            // The payer country reads "code - name" only when both parts are non-empty. Otherwise
            // osNumber stays null and counts as empty in the block check below.
            String osNumber = null;
            if (!TextUtils.isEmpty(countryCode)
                    && !TextUtils.isEmpty(countryName)) {
                osNumber = String.format("%s - %s", countryCode, countryName);
            }

            // The payer block is hidden only when all five values are empty. A single filled
            // value, such as payerCity alone, keeps the block and sets all five texts, some of
            // them empty.
            boolean isFieldEmpty = false;
            if (TextUtils.isEmpty(beiCode) &&
                    TextUtils.isEmpty(payerName) &&
                    TextUtils.isEmpty(payerAddress) &&
                    TextUtils.isEmpty(payerCity) &&
                    TextUtils.isEmpty(osNumber)
            ) {
                isFieldEmpty = true;
            }
            if (isFieldEmpty) {
                binding.layout05.setVisibility(View.GONE);
                binding.text43.setVisibility(View.GONE);
            } else {
                binding.text02.setText(beiCode);
                binding.text44.setText(payerName);
                binding.text39.setText(payerAddress);
                binding.text45.setText(payerCity);
                binding.text42.setText(osNumber);
            }

            // Rate mode: "bankRate", matched ignoring case, shows the bank-rate label with the
            // warning1 text and hides the rate, scale and sum rows, plus docSumLabel, which is
            // looked up by id on the root. Any other value, null included, selects the individual
            // rate.
            String type = curTransfer.getStringValue("CrossRateType");

            if ("bankRate".equalsIgnoreCase(type)) {
                binding.text51.setText(Localization.getLocalizedString(binding.root.getContext(), StringIds.bankRate));
                String warning = curTransfer.getStringValue("warning1");

                binding.text52.setText(warning);

                binding.text24.setVisibility(View.GONE);
                binding.text21.setVisibility(View.GONE);
                binding.text23.setVisibility(View.GONE);
                binding.text22.setVisibility(View.GONE);
                binding.text25.setVisibility(View.GONE);
                binding.root.findViewById(com.valritix.mbcphone.R.id.docSumLabel).setVisibility(View.GONE);
            } else {
                // For the individual rate, CrossRate and DocSum are shown in CurrISOCode, while
                // CrossRateScale is shown in the transfer currency, CurrTransISOCode.
                binding.text51.setText(Localization.getLocalizedString(binding.root.getContext(), StringIds.individualCourse));
                double crossRate = curTransfer.getDoubleValue("CrossRate");
                String crossCurrency = curTransfer.getStringValue("CurrISOCode");
                AmountFormatter.setAmountTextMasked(binding.text24, crossRate, null, crossCurrency);

                double crossRateScale = curTransfer.getDoubleValue("CrossRateScale");
                String curTransISOCode = curTransfer.getStringValue("CurrTransISOCode");
                AmountFormatter.setAmountTextMasked(binding.text23, crossRateScale, null, curTransISOCode);

                double docSum = curTransfer.getDoubleValue("DocSum");
                AmountFormatter.setAmountTextMasked(binding.text25, docSum, null, crossCurrency);
            }

            String benefAccount = curTransfer.getStringValue("BenefAccount");
            binding.text03.setText(benefAccount);
            String benefAddress = curTransfer.getStringValue("BenefAddress");
            binding.text04.setText(benefAddress);
            String benefPlace = curTransfer.getStringValue("BenefPlace");
            binding.text14.setText(benefPlace);
            // Beneficiary country lines join code and name with " - " without the emptiness check
            // used for the payer country.
            title = String.format("%s - %s", curTransfer.getStringValue("BenefCountryCode"), curTransfer.getStringValue("BenefCountryName"));
            binding.text12.setText(title);
            bankCode = curTransfer.getStringValue("BenefBankSWIFT");
            binding.text11.setText(bankCode);
            // The clearing line joins the short clearing code, the clearing country code and the
            // clearing code, in that order.
            bankCode = String.format("%s - %s - %s", curTransfer.getStringValue("BeBankClearCodeShort"), curTransfer.getStringValue("BeBankClearCountryCode02"), curTransfer.getStringValue("BeBankClearCode"));
            binding.text06.setText(bankCode);
            bankName = curTransfer.getStringValue("BenefBankName");
            binding.text09.setText(bankName);
            String bankAddress = curTransfer.getStringValue("BenefBankAddress");
            binding.text05.setText(bankAddress);
            bankCode = curTransfer.getStringValue("BenefBankPlace");
            binding.text10.setText(bankCode);
            bankCode = String.format("%s - %s", curTransfer.getStringValue("BenefBankCountryCode"), curTransfer.getStringValue("BenefBankCountryName"));
            binding.text08.setText(bankCode);
            bankCode = curTransfer.getStringValue("IMediaBankSWIFT");
            // The intermediary bank block depends only on IMediaBankSWIFT: an empty value hides
            // the block and its header. Otherwise it fills the clearing line, name, address, place
            // and country, and also the beneficiary bank's correspondent account, which therefore
            // appears only together with an intermediary bank.
            if (TextUtils.isEmpty(bankCode)) {
                binding.layout04.setVisibility(View.GONE);
                binding.text31.setVisibility(View.GONE);
            } else {
                binding.text34.setText(bankCode);
                bankCode = String.format("%s - %s - %s", curTransfer.getStringValue("IMeBankClearCodeShort"), curTransfer.getStringValue("IMeBankClearCountryCode02"), curTransfer.getStringValue("IMeBankClearCode"));
                binding.text29.setText(bankCode);
                bankName = curTransfer.getStringValue("IMediaBankName");
                binding.text32.setText(bankName);
                bankCode = curTransfer.getStringValue("BenefBankCorrAccount");
                binding.text07.setText(bankCode);
                bankCode = curTransfer.getStringValue("IMediaBankAddress");
                binding.text28.setText(bankCode);
                bankCode = curTransfer.getStringValue("IMediaBankPlace");
                binding.text33.setText(bankCode);
                bankCode = String.format("%s - %s", curTransfer.getStringValue("IMediaBankCountryCode"), curTransfer.getStringValue("IMediaBankCountryName"));
                binding.text30.setText(bankCode);
            }
            // The charges type and its description are always joined and shown. The two charge
            // account rows below each hide when their account is empty.
            bankCode = String.format("%s - %s", curTransfer.getStringValue("ChargesType"), curTransfer.getStringValue("ChargesTypeInfo"));
            binding.text17.setText(bankCode);
            bankCode = curTransfer.getStringValue("ChargesAccount");
            if (TextUtils.isEmpty(bankCode)) {
                binding.text15.setVisibility(View.GONE);
                binding.text16.setVisibility(View.GONE);
            } else {
                binding.text16.setText(bankCode);
            }
            bankCode = curTransfer.getStringValue("ConvChargesAccount");
            if (TextUtils.isEmpty(bankCode)) {
                binding.text19.setVisibility(View.GONE);
                binding.text20.setVisibility(View.GONE);
            } else {
                binding.text20.setText(bankCode);
            }
            // These three values are set without an emptiness check, so their views are not hidden
            // here.
            bankCode = curTransfer.getStringValue("TaxConfirmPayDoc");
            binding.text57.setText(bankCode);
            bankCode = curTransfer.getStringValue("IMediaInfo");
            binding.text35.setText(bankCode);
            bankCode = curTransfer.getStringValue("RegulatoryReporting");
            binding.text53.setText(bankCode);
            bankCode = curTransfer.getStringValue("Email");
            String phone = curTransfer.getStringValue("Phone");
            String senderOfficials = curTransfer.getStringValue("SenderOfficials");
            String phoneOfficials = curTransfer.getStringValue("PhoneOfficials");

            // Each contact pair is hidden when its value is empty, and the values are still set
            // afterwards. Setting text on a hidden view leaves it hidden.
            if (TextUtils.isEmpty(bankCode)) {
                binding.text26.setVisibility(View.GONE);
                binding.text27.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(phone)) {
                binding.text47.setVisibility(View.GONE);
                binding.text50.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(senderOfficials)) {
                binding.text54.setVisibility(View.GONE);
                binding.text55.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(phoneOfficials)) {
                binding.text48.setVisibility(View.GONE);
                binding.text49.setVisibility(View.GONE);
            }

            binding.text27.setText(bankCode);
            binding.text50.setText(phone);
            binding.text55.setText(senderOfficials);
            binding.text49.setText(phoneOfficials);
            // The contacts header and layout are hidden only when all four value views are GONE.
            // This reads the visibility set just above, so those hides must run first. For
            // example, a transfer with only Phone set keeps the section.
            if (binding.text27.getVisibility() == View.GONE && binding.text50.getVisibility() == View.GONE &&
                    binding.text55.getVisibility() == View.GONE
                    && binding.text49.getVisibility() == View.GONE) {
                binding.layout02.setVisibility(View.GONE);
                binding.text18.setVisibility(View.GONE);
            }

            // DealsList is cast to a list of CurDeal and its size decides everything below.
            List<CurDeal> deals = (List<CurDeal>) curTransfer.getMetaField("DealsList").value;

            if (deals.size() > 0) {
                // The transfer's bankRecordId is read once and attached to every deal row as a
                // tag.
                String documentId = curTransfer.bankRecordId;
                binding.layout03.removeAllViews();

                // Each deal row is inflated against layout03 without attaching it, so the parent's
                // layout params apply. The row is added only after all its views are found.
                LayoutInflater inflater = LayoutInflater.from(binding.layout03.getContext());
                // The loop runs by index because the index also feeds the displayed deal number.
                for (int i = 0; i < deals.size(); i++) {
                    View itemView = inflater.inflate(LayoutIds.cur_transfer_deal_item_layout, binding.layout03, false);
                    // Every view of the deal item is required; a missing one is reported by its resource name
                    int id = ViewIds.deal;
                    StyledAppCompatTextView dealView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                    if (dealView != null) {
                        id = ViewIds.dealName;
                        StyledAppCompatTextView dealNameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                        if (dealNameView != null) {
                            id = ViewIds.dealType;
                            StyledAppCompatTextView dealTypeView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                            if (dealTypeView != null) {
                                id = ViewIds.divider;
                                StyledView divider = (StyledView) ViewUtils.findChildViewById(itemView, id);
                                if (divider != null) {
                                    id = ViewIds.labelDealName;
                                    StyledAppCompatTextView labelDealNameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                                    if (labelDealNameView != null) {
                                        id = ViewIds.labelDealType;
                                        StyledAppCompatTextView labelDealTypeView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                                        if (labelDealTypeView != null) {
                                            id = ViewIds.more;
                                            StyledAppCompatTextView moreView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                                            if (moreView != null) {
                                                android.support.v4.media.d_2 item = new android.support.v4.media.d_2(
                                                        (ConstraintLayout) itemView, dealView, dealNameView, dealTypeView,
                                                        divider, labelDealNameView, labelDealTypeView, moreView, 4);

                                                CurDeal curDeal = deals.get(i);

                                                // Deal numbers are one-based from the list index:
                                                // the first deal, i = 0, passes 1 to the template,
                                                // and the third passes 3.
                                                String dealNumber = Localization.getLocalizedFormat(
                                                        item.b().getContext(), StringIds.dealNumberTmpl, new Object[]{i + 1});
                                                // The type text is one of two localized strings,
                                                // chosen by isRegisteredInBank.
                                                String dealType = curDeal.isRegisteredInBank
                                                        ? Localization.getLocalizedString(item.b().getContext(), StringIds.dealTypeRegisteredInBank)
                                                        : Localization.getLocalizedString(item.b().getContext(), StringIds.dealTypeNotRegisteredInBank);

                                                ((StyledAppCompatTextView) item.c).setText(dealNumber);

                                                // This view gets the holder as its click listener
                                                // and carries three tags: the deal number text, the
                                                // transfer's bankRecordId and the CurDeal itself, so
                                                // the click handler can read them from the clicked
                                                // view.
                                                CameraOpener.configure((StyledAppCompatTextView) item.j, 0, -100, 0);

                                                ((StyledAppCompatTextView) item.j).setOnClickListener(viewHolder);
                                                ((StyledAppCompatTextView) item.j).setTag(ViewIds.fieldLabel, dealNumber);
                                                ((StyledAppCompatTextView) item.j).setTag(ViewIds.fieldValue, documentId);
                                                ((StyledAppCompatTextView) item.j).setTag(ViewIds.fieldTag, curDeal);

                                                ((StyledAppCompatTextView) item.e).setText(dealType);

                                                ((StyledAppCompatTextView) item.g).setVisibility(
                                                        TextUtils.isEmpty(curDeal.name) ? View.GONE : View.VISIBLE);
                                                ((StyledAppCompatTextView) item.d).setText(curDeal.name);
                                                ((StyledAppCompatTextView) item.d)
                                                        .setVisibility(((StyledAppCompatTextView) item.g).getVisibility());

                                                // Rows are appended in list order.
                                                binding.layout03.addView(item.b());
                                                // A fully built row skips the throw below.
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when a lookup returned null. id then holds the first missing
                    // view, and its resource name goes into the exception, which ends the whole
                    // createView call.
                    String resourceName = itemView.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            }
            // The deals layout is shown only for a non-empty list; with no deals it is hidden
            // without being cleared.
            binding.layout03.setVisibility(deals.size() > 0 ? View.VISIBLE : View.GONE);
        } else if (doc instanceof CurConversion) {
            // From here on each branch hands the typed document to its holder, and the holder
            // fills its own views.
            CurConversionViewHolder viewHolder = new CurConversionViewHolder(container);
            view = viewHolder;
            container.addView(viewHolder.binding.root);
            viewHolder.bind((CurConversion) document);
        } else
        if (doc instanceof IssueCorpCardPetition) {
            CorpCardPetitionViewHolder viewHolder = new CorpCardPetitionViewHolder(container);
            view = viewHolder;
            container.addView(viewHolder.binding.root);
            IssueCorpCardPetition cardPetition = (IssueCorpCardPetition) document;

            viewHolder.bindPetition(cardPetition);
        } else
        if (doc instanceof BlockCorpCardPetition) {
            CorpCardPetitionView viewHolder = new CorpCardPetitionView(container);
            view = viewHolder;
            container.addView(viewHolder.binding.root);
            BlockCorpCardPetition cardPetition = (BlockCorpCardPetition) document;

            viewHolder.showPetition(cardPetition);
        } else
        if (doc instanceof UnblockCorpCardPetition) {
            UnblockCardViewHolder viewHolder = new UnblockCardViewHolder(container);
            view = viewHolder;
            container.addView(viewHolder.binding.getRoot());
            viewHolder.bind((UnblockCorpCardPetition) document);
        } else
        if (doc instanceof ReissueCorpCardPetition) {
            ReissueCorpCardPetitionView viewHolder = new ReissueCorpCardPetitionView(container);
            view = viewHolder;
            container.addView(viewHolder.binding.getRoot());
            viewHolder.bind((ReissueCorpCardPetition) document);
        } else
        if (doc instanceof UsingAbroadCorpCardPetition) {
            UsingAbroadCorpCardPetitionViewHolder viewHolder = new UsingAbroadCorpCardPetitionViewHolder(container);
            view = viewHolder;
            container.addView(viewHolder.binding.getRoot());
            viewHolder.bind((UsingAbroadCorpCardPetition) document);
        } else
        if (doc instanceof IssueInvestmentPetition) {
            IssueInvestmentPetitionHolder viewHolder = new IssueInvestmentPetitionHolder(container);
            view = viewHolder;
            container.addView(viewHolder.binding.getRoot());
            viewHolder.bind((IssueInvestmentPetition) document);
        } else if (doc instanceof IssueCreditPetition) {
            CreditPetitionView viewHolder = new CreditPetitionView(container);
            view = viewHolder;
            container.addView(viewHolder.binding.getRoot());
            viewHolder.showPetition((IssueCreditPetition) document);
        } else if (doc instanceof CreditTerms) {
            CreditTermsView viewHolder = new CreditTermsView(container);
            view = viewHolder;
            container.addView(viewHolder.getRootView());
            viewHolder.bind((CreditTerms) document);
        } else if (doc instanceof IssueAdditionalAccountPetition) {
            IssueAdditionalAccountView viewHolder = new IssueAdditionalAccountView(container);
            view = viewHolder;
            container.addView(viewHolder.binding.getRoot());
            viewHolder.bind((IssueAdditionalAccountPetition) document);
        } else if (doc instanceof DocFromBank) {
            DocFromBankViewHolder viewHolder = new DocFromBankViewHolder(container);
            view = viewHolder;
            container.addView(viewHolder.binding.root);
            viewHolder.bind((DocFromBank) document);
        } else if (doc instanceof EnableServicePetition) {
            ServicePetitionViewHolder viewHolder = new ServicePetitionViewHolder(container);
            view = viewHolder;
            container.addView(viewHolder.binding.getRoot());
            viewHolder.bindPetition((EnableServicePetition) document);
        } else if (doc instanceof CreateQRCodePetition) {
            CreateQrCodePetitionHolder viewHolder = new CreateQrCodePetitionHolder(container);
            view = viewHolder;
            container.addView(viewHolder.getRootView());
            // Only this branch and the SbpPayment branch forward the thread argument.
            viewHolder.bindPetition((CreateQRCodePetition) document, thread);
        } else if (doc instanceof SbpPayment) {
            SbpPaymentViewHolder viewHolder = new SbpPaymentViewHolder(container);
            view = viewHolder;
            container.addView(viewHolder.binding.getRoot());
            viewHolder.bind((SbpPayment) document, thread);
        } else if (doc instanceof ReferencePetition) {
            ReferencePetitionHolder viewHolder = new ReferencePetitionHolder(container);
            view = viewHolder;
            container.addView(viewHolder.binding.root);
            viewHolder.bind((ReferencePetition) document);
        } else if (doc instanceof OneTimeService) {
            OneTimeServiceViewHolder viewHolder = new OneTimeServiceViewHolder(container);
            view = viewHolder;
            container.addView(viewHolder.binding.getRoot());
            viewHolder.bind((OneTimeService) document);
        }

        // Action wiring runs for every built card, whatever its type. A holder that returns null
        // for the button or the container skips that part.
        if (view != null) {

           Button button = view.getActionButton();
            if (button != null) {
                // The button shows defaultAction's text, and a click handler is attached only when
                // a listener is also set.
                if (defaultAction != null) {
                    button.setText(defaultAction.toString());

                    if (actionListener != null) {
                        button.setOnClickListener(new ClickHandler(2, this));
                    }
                }
                // A card without a default action hides its button, whatever visibility the layout
                // gave it.
                button.setVisibility(defaultAction != null ? View.VISIBLE : View.GONE);
            }

            LinearLayout actionsContainer = view.getActionsContainer();
            if (actionsContainer != null) {
                // Whatever the layout put inside the container is removed before rows are added.
                actionsContainer.removeAllViews();

                if (actions != null && actions.size() > 0) {
                    Context context = actionsContainer.getContext();
                    LayoutInflater inflater = LayoutInflater.from(actionsContainer.getContext());

                    for (DocActionLabel action : actions) {
                        // The icon lookup may yield null; such a row gets no compound padding.
                        Drawable icon = u0_2.p(actionsContainer.getContext(), action.action);
                        // Inflated with no parent, so the later addView gives the row the
                        // container's default layout params.
                        TextView itemView = (TextView) inflater.
                                inflate(LayoutIds.document_action_list_item, null);
                        itemView.setText(action.toString());
                        itemView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null,null);
                        itemView.setCompoundDrawablePadding(icon != null ? context.getResources()
                                .getDimensionPixelSize(DimenIds.medium_vertical_padding) : 0);

                        // Each row's listener is built with the action it represents.
                        if (actionListener != null) {
                            itemView.setOnClickListener(new ActionClickListener(3, this, action));
                        }
                        actionsContainer.addView(itemView);
                    }
                }
                // Null or empty actions hide the container after it has been cleared.
                actionsContainer.setVisibility(
                        actions != null && actions.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }
        // Null when no branch matched the document's type.
        return view;
    }

    /**
     * Splits the list into one default action and the rest. Every entry with selected set is
     * removed, and the last one seen becomes defaultAction. For example, [A, B, C, D] with B and D
     * selected leaves actions [A, C] and defaultAction D. A list with no selected entry leaves
     * defaultAction null and every entry in actions.
     */
    public final void setActions(List<DocActionLabel> actions) {
        // Resetting first means a call with no selected entry clears a default left by an earlier
        // call.
        defaultAction = null;
        // The copy lets selected entries be removed without changing the caller's list.
        this.actions = new ArrayList<>(actions);

        // Removal goes through the iterator, which allows dropping elements during iteration
        // without a ConcurrentModificationException.
        ListIterator it = this.actions.listIterator();
        while (it.hasNext()) {
            DocActionLabel actionLabel = (DocActionLabel) it.next();
            if (actionLabel.selected) {
                defaultAction = actionLabel;
                it.remove();
            }
        }
    }
}
