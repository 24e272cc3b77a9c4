/*
 * Backs two kinds of list, chosen by the mode fixed at construction. Mode 0 shows pairs: every row
 * uses the same holder and is bound from a StringPair. Other modes show exchange accounts. There,
 * mode 1 types items as account rows, group headers or transfer-to-another-bank rows, and
 * onCreateViewHolder and onBindViewHolder dispatch on that type. Modes other than 1, including 0,
 * take their view types from the base adapter.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.action.NumberFormatter;
import app.action.AccountUtils;
import app.banking.StringPair;
import app.banking.TextValue;
import app.banking.OperationType;
import app.binding.ConstraintTextBinding;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.dialogs.ThemeUtils;

import com.valritix.mbcphone.structures.ExchangeAccount;

import java.util.regex.Pattern;

public final class MixedListAdapter extends BaseListAdapter {
    /**
     * 0 selects the pair list, and any other value selects the account list in creation and
     * binding, though only 1 changes getItemViewType.
     */
    public final int mode;


    public MixedListAdapter(int i) {
        super(1);
        this.mode = i;
    }

    @Override
    public final int getItemViewType(int i) {
        switch (this.mode) {
            case 1:
                Object item = getItem(i);
                // TextValue items become headers (2), ExchangeAccount items of type
                // TRANSFER_TO_ANOTHER_BANK become 3, and anything else, including other accounts,
                // becomes 0.
                if (item instanceof TextValue) {
                    return 2;
                }
                if (!(item instanceof ExchangeAccount) || ((ExchangeAccount) item).type != OperationType.TRANSFER_TO_ANOTHER_BANK) {
                    return 0;
                }
                return 3;
            default:
                return super.getItemViewType(i);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.mode) {
            case 0:
                // Mode 0 reads the backing items list directly and requires every item to be a
                // StringPair; the key goes to second and the value to third.
                StringPair stringPair = (StringPair) this.items.get(i);
                DateDescriptionViewHolder documentHistoryViewHolder = (DateDescriptionViewHolder) viewHolder;
                ConstraintTextBinding documentHistoryListItemBinding = documentHistoryViewHolder.binding;
                documentHistoryListItemBinding.second.setText(stringPair.key);
                documentHistoryListItemBinding.third.setText(stringPair.value);
                return;
            default:
                // Type 0 expects an ExchangeAccount and type 2 a TextValue; type 3 rows and any
                // other type are left as inflated.
                int itemViewType = getItemViewType(i);
                Object item = getItem(i);
                if (itemViewType == 0) {
                    ExchangeAccount exchangeAccount = (ExchangeAccount) item;
                    AccountBalanceViewHolder exchangeAccountViewHolder = (AccountBalanceViewHolder) viewHolder;
                    ConstraintTextBinding exchangeAccountsListItemBinding = exchangeAccountViewHolder.accountBinding;
                    exchangeAccountsListItemBinding.second.setText(AccountUtils.shortenAccountNumber(exchangeAccount.accountNumber, false));
                    View view = exchangeAccountViewHolder.itemView;
                    // The secondary and primary text colors are looked up from the theme on each
                    // bind and passed to the amount formatting.
                    int textColor = ThemeUtils.getColor(view.getContext(), StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);
                    int textColor2 = ThemeUtils.getColor(view.getContext(), StringIds.key_primaryTextColor, ColorIds.primary_text_color);
                    Double availableRest = exchangeAccount.availableRest;
                    // A null available rest shows a placeholder made of "-", the formatter's
                    // decimal separator and "--". It is shown in the account currency and colored
                    // like a real amount, with a factor of 0.64.
                    if (availableRest != null) {
                        AmountFormatter.setAmountWithRest(exchangeAccountsListItemBinding.third, availableRest, null, exchangeAccount.currCodeIso, textColor2, textColor);
                    } else {
                        AppCompatTextView textView = exchangeAccountsListItemBinding.third;
                        String str = exchangeAccount.currCodeIso;
                        Pattern pattern = AmountFormatter.amountPattern;
                        AmountFormatter.setAmountText(textView, ("-" + NumberFormatter.decimalSeparator).concat("--"), str);
                        textView.getText().toString();
                        AmountFormatter.setAmountColor(textView, textColor2, textColor, 0.64f);
                    }
                    // Visibility is set on every account bind, so a reused row always shows its
                    // amount.
                    exchangeAccountsListItemBinding.third.setVisibility(View.VISIBLE);
                    return;
                } else if (itemViewType == 2) {
                    ((GroupHeaderHolder) viewHolder).binding.titleView.setText(((TextValue) item).text);
                    return;
                } else {
                    return;
                }
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        // Mode 0 ignores the view type. In other modes, type 2 gets a group header, and type 3 a
        // LoadMoreViewHolder on the transfer-to-another-bank layout. Every other type gets an
        // account row holder.
        switch (this.mode) {
            case 0:
                return new DateDescriptionViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.document_history_list_item, recyclerView, false));
            default:
                if (i == 2) {
                    return new GroupHeaderHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_group_header, recyclerView, false));
                }
                if (i != 3) {
                    return new AccountBalanceViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.dictionary_exchange_accounts_list_item, recyclerView, false));
                }
                return new LoadMoreViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.dictionary_transfer_to_another_bank_item, recyclerView, false));
        }
    }
}
