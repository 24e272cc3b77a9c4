/*
 * Shows one corporate card operation in a bottom sheet: its date, outlet, description, card, debit
 * or credit date, and amounts in the operation and card currencies. The card id and the operation
 * come from the arguments, or from saved state after recreation, and are saved again on save.
 * createContentView loads the card by id from the database, builds the binding and fills it in
 * bind.
 */
package account.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.binding.ReissueCorpCardPetitionBinding;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.StringIds;
import app.suffix.DocumentActionHandler;
import app.dalrelix.CurrencyCodes;
import app.dalrelix.Localization;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.CorpCard;
import com.valritix.mbcphone.structures.CorpCardOperation;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public class CorpCardOperationFragment extends BaseBottomSheet {
    /**
     * Tag under which callers can add or find this sheet, built from the simple class name.
     */
    public static final String TAG = CorpCardOperationFragment.class.getSimpleName()+"_TAG";
    private static final String CorpCardOperationKey = "CorpCardOperation";
    private static final String CORP_CARD_ID = "CORP_CARD_ID";

    public String cardId;
    public CorpCardOperation operation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required even when the sheet is restored from saved state; without them
        // creation fails with a RuntimeException.
        Bundle args = getArguments();
        if (args == null){
            throw new RuntimeException("Required parameters in arguments not present");
        }

        // Saved state, when present, takes priority over the arguments for both the card id and
        // the operation.
        cardId = (savedInstanceState != null ? savedInstanceState : args).getString(CORP_CARD_ID);
        operation = (savedInstanceState != null ? savedInstanceState : args).getParcelable(CorpCardOperationKey);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(CORP_CARD_ID, cardId);
        outState.putParcelable(CorpCardOperationKey, operation);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        // The same two values are read again from the saved state once the view state is restored;
        // when there is no saved state, the values from onCreate stay.
        if (savedInstanceState  != null){
            cardId = savedInstanceState.getString(CORP_CARD_ID);
            operation = savedInstanceState.getParcelable(CorpCardOperationKey);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The card is looked up by the id restored above, so cardId must be set before the view is
        // built.
        CorpCard corpCard = MBSClient.instance.databaseManager.findCorpCard(cardId);
        // The handler builds the binding for the sheet's layout; its target is used as a
        // ReissueCorpCardPetitionBinding.
        DocumentActionHandler handler = new DocumentActionHandler(11, container);
        ReissueCorpCardPetitionBinding binding = (ReissueCorpCardPetitionBinding) handler.target;
        bind(binding.root.getContext(), binding, corpCard);
        return binding.root;
    }

    private void bind(Context context, ReissueCorpCardPetitionBinding binding, CorpCard corpCard) {
        BaseAbstractField operationDate = operation.getMetaField("OperationDate");
        // A missing OperationDate field yields null, which is passed on to DateUtils.formatDate as
        // is.
        Long opDateValue = operationDate != null ? operationDate.asLong(null) : null;
        String opDate = Localization.getLocalizedFormat(context, StringIds.labelOperationDateTmpl, DateUtils.formatDate(opDateValue));
        binding.operationDate.setText(opDate);

        String outletName = operation.getStringFieldValue("OutletName");
        // Outlet and description are each hidden when empty rather than shown blank.
        if (TextUtils.isEmpty(outletName)) {
            binding.outletName.setVisibility(View.GONE);
        } else {
            binding.outletName.setText(outletName);
        }

        String description = operation.getStringFieldValue("Description");
        if (TextUtils.isEmpty(description)) {
            binding.description.setVisibility(View.GONE);
        } else {
            binding.description.setText(description);
        }

        String maskedCardNumber = DocumentUtils2.formatCardNumber(corpCard.getStringValue("CardNumberMasked"));
        binding.cardNumber.setText(maskedCardNumber);

        String cardName = corpCard.getStringValue("Type");
        ((StyledAppCompatTextView) binding.cardType).setText(cardName);

        // OperationType "1" gets the deposit-date label; any other value, including null, gets the
        // withdrawal-date label.
        String labelDate = Localization.getLocalizedString(context, "1".equals(operation.getStringFieldValue("OperationType")) ? StringIds.labelDateOfDeposit : StringIds.labelDateOfWithdrawal);
        binding.dateLabel.setText(labelDate);

        BaseAbstractField changeOffDate = operation.getMetaField("ChangeOffDate");
        // The change-off date is formatted without a template, unlike the operation date above.
        Long bankKartValue = changeOffDate != null ? changeOffDate.asLong(null) : null;
        String labelBankKard = DateUtils.formatDate(bankKartValue);
        binding.changeOffDate.setText(labelBankKard);

        String cardCurrCode = operation.getStringFieldValue("CardCurrCode");
        String cardCurrSymbol = AmountFormatter.getCurrencySymbol(cardCurrCode);

        // sum is in the card currency and sumInCurr in the operation currency; they are shown in
        // different views below.
        double sum = operation.getDoubleValue("AmountInCardCurrency");
        double sumInCurr = operation.getDoubleValue("AmountInOperationCurrency");

        int primaryColor = ThemeUtils.getColor(context, StringIds.key_primaryTextColor, ColorIds.primary_text_color);
        int secondaryColor = ThemeUtils.getColor(context, StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);

        String operationCurrency = operation.getStringFieldValue("OperationCurrCode");
        String symbol = AmountFormatter.getCurrencySymbol(operationCurrency);

        TextViewMasked operationAmount = (TextViewMasked) binding.operationAmount;
        // When a symbol is found for the operation currency, the amount is formatted with it;
        // otherwise only the bare masked number is shown.
        if (symbol != null) {
            Currency currency = new Currency(symbol, operationCurrency);
            AmountFormatter.setAmount(operationAmount, sumInCurr, null, currency);
        } else {
            operationAmount.setTextMasked(sumInCurr);
        }

        // The card amount always uses the card currency symbol and the theme's primary and
        // secondary text colors.
        AmountFormatter.setAmountWithCurrency(binding.cardAmount, sum, null, cardCurrSymbol, primaryColor, secondaryColor);
    }
}
