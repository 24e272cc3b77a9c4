/*
 * Builds and fills the card for a fast-payment document. The constructor clears the parent,
 * inflates the layout, resolves each required view into a MenuBinding and throws on the first
 * missing one. bind then writes the header fields and, section by section, collects label/value
 * pairs and hands them to addRows, which appends one inflated row per pair; sections with nothing
 * to show are hidden. The operation section is filled only for SystemFastPayBack documents paired
 * with an SbpOperation. Rows are appended and never cleared here, so each bind call on the same
 * holder adds another set. getActionsContainer and getActionButton expose the action area through
 * ActionCardView.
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

import app.banking.AccountRegistry;
import app.binding.MenuBinding;
import app.cards.ActionCardView;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;
import app.graphics.DrawableTint;
import widget.ButtonHolder;
import app.ui.list.UiUtils;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;
import app.dialogs.ViewUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;

import java.util.ArrayList;

/**
 * Implements ActionCardView so callers can reach the action container and main button without
 * knowing the binding's layout.
 */
public final class SbpPaymentViewHolder implements ActionCardView {
    /**
     * Set only when every lookup in the constructor succeeds; any other path throws, so bind and
     * the getters can rely on it.
     */
    public final MenuBinding binding;

    public SbpPaymentViewHolder(ViewGroup parent) {
        // Every existing child of parent is removed before inflating, yet the new root is inflated
        // with attachToRoot false, so adding it back to a container is left to the caller.
        parent.removeAllViews();
        View rootView = LayoutInflater.from(parent.getContext())
            .inflate(LayoutIds.sbp_payment_view_layout, parent, false);

        // Tracks the id currently being looked up, so the throw below can name the exact view that
        // was missing.
        int id;
        missingId: {
            id = ViewIds.actions_container;
            LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChild(rootView, id);
            if (actionsContainer != null) {
                id = ViewIds.additionalParamsContainer;
                LinearLayout additionalParamsContainer = (LinearLayout) ViewUtils.findChild(rootView, id);
                if (additionalParamsContainer != null) {
                    id = ViewIds.amount;
                    StyledAppCompatTextView amount = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                    if (amount != null) {
                        id = ViewIds.date_and_number;
                        StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                        if (dateAndNumber != null) {
                            id = ViewIds.divider;
                            StyledView divider = (StyledView) ViewUtils.findChild(rootView, id);
                            if (divider != null) {
                                id = ViewIds.label_additional_info;
                                StyledAppCompatTextView labelAdditionalInfo = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                if (labelAdditionalInfo != null) {
                                    id = ViewIds.labelOperationDataContainer;
                                    StyledAppCompatTextView labelOperationDataContainer = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                    if (labelOperationDataContainer != null) {
                                        id = ViewIds.mainActionBtn;
                                        View mainActionBtn = ViewUtils.findChild(rootView, id);
                                        if (mainActionBtn != null) {
                                            // The button view is wrapped in a ButtonHolder and the
                                            // holder, not the raw view, is stored in the binding;
                                            // getActionButton later reads the button through that
                                            // holder.
                                            ButtonHolder mainActionBtnBinding = ButtonHolder.bind(mainActionBtn);
                                            id = ViewIds.operationDataContainer;
                                            LinearLayout operationDataContainer = (LinearLayout) ViewUtils.findChild(rootView, id);
                                            if (operationDataContainer != null) {
                                                id = ViewIds.payment_details_container;
                                                LinearLayout paymentDetailsContainer = (LinearLayout) ViewUtils.findChild(rootView, id);
                                                if (paymentDetailsContainer != null) {
                                                    id = ViewIds.status;
                                                    StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                    if (status != null) {
                                                        id = ViewIds.title;
                                                        StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChild(rootView, id);
                                                        if (title != null) {
                                                            // The layout root must be a LinearLayout for this
                                                            // cast, and the arguments must follow the
                                                            // MenuBinding constructor's parameter order.
                                                            binding = new MenuBinding((LinearLayout) rootView, actionsContainer,
                                                                additionalParamsContainer, amount, dateAndNumber, divider,
                                                                labelAdditionalInfo, labelOperationDataContainer,
                                                                mainActionBtnBinding, operationDataContainer,
                                                                paymentDetailsContainer, status, title);
                                                            break missingId;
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

            // Reached only when some lookup returned null; id still holds that view's id, so its
            // resource name goes into the exception.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    /**
     * operation is typed as Object and is read only in the final section, only when it is an
     * SbpOperation and the document type is SystemFastPayBack; in every other case, including
     * null, it is ignored.
     */
    public final void bind(SbpPayment document, Object operation) {
        Context context = binding.getLinearRoot().getContext();
        // The registry is taken from the global MBSClient instance and must be an AccountRegistry
        // for the cast to succeed; it is used only to look up the payer account.
        AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

        // видимая информация по документу
        String recipientInfo = String.format(
            "%s %s\n%s",
            Localization.getLocalizedString(context, StringIds.receiver),
            DocumentUtils2.normalizePhone(document.getStringValue("ReceiverID")),
            document.getStringValue("ReceiverPAM")
        );
        // The status text depends on both the document type and the status, while the color
        // depends on the status alone.
        long documentStatus = document.status;
        String statusText = ConversionStyles.getStatusText(document.getDocumentType(), documentStatus);
        int statusColor = ConversionStyles.getStatusColor(context, document.status);
        int statusTextColor = ConversionStyles.getStatusTextColor(context);
        String dateAndNumber = Localization.getLocalizedFormat(
            context,
            StringIds.documentDateNumberTmpl,
            document.getStringValue("DocumentNumber"),
            DateUtils.formatDate(document.documentDate)
        );
        // The amount and the currency code from CurrCode go to AmountFormatter.showAmount together
        // with "-".
        double amount = document.getAmount("Amount");
        String amountCurrency = document.getStringValue("CurrCode");

        ((StyledAppCompatTextView) binding.newsButton).setText(statusText);
        ((StyledAppCompatTextView) binding.newsButton).setTextColor(statusTextColor);
        DrawableTint.applyTint(binding.newsButton.getBackground(), statusColor);

        ((StyledAppCompatTextView) binding.debugGroup).setText(recipientInfo);
        ((StyledAppCompatTextView) binding.addServerLabel).setText(dateAndNumber);
        AmountFormatter.showAmount((StyledAppCompatTextView) binding.aboutLabel, amount, "-", amountCurrency);

        // заполняем детальную информацию

        // строки расположены у две секции
        ArrayList<Pair<String, String>> pairs = new ArrayList<>(4);

        // секция со строками "Платеж", "Списать со счета"
        context = binding.getLinearRoot().getContext();
        // NoteFromBank gets a row under the paymentGround caption only when it is non-empty; the
        // same caption is used again below for Ground.
        String ground = document.getStringValue("NoteFromBank");
        if (!TextUtils.isEmpty(ground)) {
            UiUtils.addCaptionedPair(context, StringIds.paymentGround, ground, pairs);
        }

        String payerAccountNumber = document.getStringValue("PayerAccount");
        // The account is matched by number within the document's customerBankRecordId; if it is
        // found and has a non-empty branchName, that name is shown instead of the raw account
        // number.
        Account account = accountRegistry.findAccountInGroup(payerAccountNumber, document.customerBankRecordId);
        if (account != null && !TextUtils.isEmpty(account.branchName)) {
            payerAccountNumber = account.branchName;
        }
        // The fromAccount row is always added, even when the lookup fails and the number is empty.
        pairs.add(Pair.create(Localization.getLocalizedString(context, StringIds.fromAccount), payerAccountNumber));

        // секция со строками "ФИО получателя", "Банк получателя"
        String receiverFirstName = document.getStringValue("ReceiverName");
        String receiverMiddleName = document.getStringValue("ReceiverMiddleName");
        String receiverLastName = document.getStringValue("ReceiverSurname");
        // The name row appears if at least one of the three parts is non-empty.
        if (!TextUtils.isEmpty(receiverFirstName) ||
            !TextUtils.isEmpty(receiverMiddleName) ||
            !TextUtils.isEmpty(receiverLastName)
        ) {
            String label = String.format(
                "%s %s %s",
                Localization.getLocalizedString(context, StringIds.firstName),
                Localization.getLocalizedString(context, StringIds.patronymic),
                Localization.getLocalizedString(context, StringIds.surname)
            );
            // With an empty middle name the result is "first last", otherwise "first middle last";
            // e.g. parts "A", "", "C" give "A C", and parts "", "", "C" give " C" with a leading
            // space.
            String fullName = TextUtils.isEmpty(receiverMiddleName)
                ? String.format("%s %s", receiverFirstName, receiverLastName)
                : String.format("%s %s %s", receiverFirstName, receiverMiddleName, receiverLastName);
            pairs.add(Pair.create(label, fullName));
        }

        // The bank name row is added unconditionally, so this first section always has at least
        // the fromAccount and bank rows.
        pairs.add(Pair.create(
            Localization.getLocalizedString(context, StringIds.bankName2),
            document.getStringValue("ReceiverSbpBankName"))
        );
        // The first section goes into binding.ratesButton; the BIC line and the second section are
        // appended to the same container after it.
        addRows((LinearLayout) binding.ratesButton, pairs);

        // БИК банка получателя
        String sbpBankBic = document.getStringValue("ReceiverSbpBankBIC");
        // The BIC is shown as its own unlabeled text view in secondary text color, placed right
        // after the bank row; it is added even when the BIC is empty.
        StyledAppCompatTextView link = new StyledAppCompatTextView(context);
        link.applyTextColors(StringIds.key_secondaryTextColor, ColorIds.secondary_text_color, 0, 0);
        link.setText(sbpBankBic);
        ((LinearLayout) binding.ratesButton).addView(link);

        // секция "Назначение платежа"
        pairs.clear();
        ground = document.getStringValue("Ground");
        if (!TextUtils.isEmpty(ground)) {
            UiUtils.addCaptionedPair(context, StringIds.paymentGround, ground, pairs);
        }

        String incomeTypeCode = document.getStringValue("IncomeCode");
        if (!TextUtils.isEmpty(incomeTypeCode)) {
            UiUtils.addCaptionedPair(context, StringIds.incomeTypeCodeLabel, incomeTypeCode, pairs);
        }
        addRows((LinearLayout) binding.ratesButton, pairs);

        // секция "Дополнительная информация"
        context = binding.getLinearRoot().getContext();
        String merchantInn = document.getStringValue("ReceiverINN");
        String merchantName = document.getStringValue("MerchantName");
        // MerchantName falls back to MerchantRegName when it is empty.
        if (TextUtils.isEmpty(merchantName)) {
            merchantName = document.getStringValue("MerchantRegName");
        }
        // When there is neither an INN nor a merchant name, both changeServerLabel and thirdView
        // are hidden and no rows are added.
        if (TextUtils.isEmpty(merchantInn) && TextUtils.isEmpty(merchantName)) {
            binding.changeServerLabel.setVisibility(View.GONE);
            binding.thirdView.setVisibility(View.GONE);
        } else {
            // A fresh list with room for the two optional rows, each added only when its value is
            // non-empty.
            pairs = new ArrayList<>(2);
            if (!TextUtils.isEmpty(merchantInn)) {
                UiUtils.addCaptionedPair(context, StringIds.receiverInn, merchantInn, pairs);
            }
            if (!TextUtils.isEmpty(merchantName)) {
                UiUtils.addCaptionedPair(context, StringIds.tsp, merchantName, pairs);
            }
            addRows((LinearLayout) binding.thirdView, pairs);
        }

        // секция операции
        if ("SystemFastPayBack".equals(document.getDocumentType()) && operation instanceof SbpOperation) {
            SbpOperation sbpOperation = (SbpOperation) operation;
            Context operationContext = binding.getLinearRoot().getContext();
            // Holds at most 11 rows: ten always added plus the optional bank-name row.
            pairs = new ArrayList<>(11);
            // дата операции
            pairs.add(Pair.create(
                Localization.getLocalizedString(operationContext, StringIds.labelOperationDate),
                DateUtils.formatDate(sbpOperation.operationDate)
            ));
            // время операции
            pairs.add(Pair.create(
                Localization.getLocalizedString(operationContext, StringIds.operationTime),
                DateUtils.formatMillis("HH:mm:ss", sbpOperation.operationDate.longValue())
            ));
            // операция
            pairs.add(
                Pair.create(
                    Localization.getLocalizedString(operationContext, StringIds.operationType),
                    Localization.getLocalizedString(operationContext, StringIds.sbpCredit)
                )
            );

            // сумма операции
            String aCurrCode = sbpOperation.extraFieldTwo;
            String label = Localization.getLocalizedString(operationContext, StringIds.operationAmount);
            // Currency selection: the resolved value from resolveCurrency wins; if it is empty the
            // raw extraFieldTwo code is used. E.g. a resolved value "R" gives "<amount> R", an
            // empty one with code "X" gives "<amount> X", and an empty one with a null code gives
            // the bare amount.
            String curr_code = AmountFormatter.resolveCurrency(aCurrCode);
            String currency = TextUtils.isEmpty(curr_code) ? aCurrCode : curr_code;
            String amount_value = NumberFormatter.formatAmount(sbpOperation.amount, null, -1, -1);
            // A space and the currency are appended only when currency is non-null.
            String operationAmount = currency != null ? String.format("%s %s", amount_value, currency) : amount_value;
            pairs.add(Pair.create(label, operationAmount));

            // назначение платежа
            String bankName = sbpOperation.receiverBankName;
            // This row is added only when receiverBankName is non-empty, and it uses the
            // paymentGround caption.
            if (!TextUtils.isEmpty(bankName)) {
                UiUtils.addCaptionedPair(operationContext, StringIds.paymentGround, bankName, pairs);
            }

            // телефон плательщика
            pairs.add(Pair.create(
                Localization.getLocalizedString(operationContext, StringIds.payerPhoneNumber),
                DocumentUtils2.normalizePhone(sbpOperation.terminalId))
            );
            // ФИО плательщика
            pairs.add(Pair.create(
                Localization.getLocalizedString(operationContext, StringIds.payerFullName),
                sbpOperation.statusText)
            );

            // банк плательщика
            pairs.add(Pair.create(
                Localization.getLocalizedString(operationContext, StringIds.payerBank),
                sbpOperation.updatedAt)
            );
            // идентификатор операции
            pairs.add(Pair.create(
                Localization.getLocalizedString(operationContext, StringIds.operationId),
                sbpOperation.memberId)
            );

            pairs.add(Pair.create(
                Localization.getLocalizedString(operationContext, StringIds.qrId),
                sbpOperation.merchantName)
            );
            pairs.add(Pair.create(
                Localization.getLocalizedString(operationContext, StringIds.qrName),
                sbpOperation.merchantId)
            );
            // The operation rows go into binding.mapButton, which is a separate container from the
            // earlier sections.
            addRows((LinearLayout) binding.mapButton, pairs);
        } else {
            // For any other document type, or when no SbpOperation was passed, both scanPcLabel
            // and mapButton are hidden.
            binding.scanPcLabel.setVisibility(View.GONE);
            ((View) binding.mapButton).setVisibility(View.GONE);
        }
    }

    /**
     * Inflates label_value_view_layout once per pair, in list order, and appends each row to
     * parent; the row layout must contain the label and value ids, since the lookups are used
     * without null checks. An empty list creates no inflater and adds nothing.
     */
    public final void addRows(LinearLayout parent, ArrayList<Pair<String, String>> pairs) {
        if (!pairs.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            for (Pair<String, String> pair : pairs) {
                View itemRow = inflater.inflate(LayoutIds.label_value_view_layout, parent, false);
                TextView labelItem = (TextView) itemRow.findViewById(ViewIds.label);
                TextView valueItem = (TextView) itemRow.findViewById(ViewIds.value);
                labelItem.setText(pair.first);
                valueItem.setText(pair.second);
                parent.addView(itemRow);
            }
        }
    }

    @Override
    public final LinearLayout getActionsContainer() {
        // The actions container is stored in the binding as altRoot and must be a LinearLayout.
        return (LinearLayout) binding.altRoot;
    }

    @Override
    public final Button getActionButton() {
        // chatButton holds the ButtonHolder built in the constructor; its button field is cast to
        // StyledGradientButton.
        return (StyledGradientButton) ((ButtonHolder) binding.chatButton).button;
    }


}
