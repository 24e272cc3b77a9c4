/*
 * Binds a dictionary picker list whose row content depends on the type string of the constructor's
 * DictionaryItem. On every bind, each regular row's content container is emptied and refilled.
 * Contractors, income types and PayUrgentType entries get two-text layouts, the account
 * dictionaries get an account or all-accounts row, and other types get one masked text line per
 * shown field. The optional click handlers then decide whether the container and footer get
 * position tags and listeners, and the inherited bind runs last. View type 1 is a load-more row
 * that is created but never filled.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.bank.response.TaggedHolder;
import app.banking.AccountRegistry;
import app.banking.DictionaryItem;
import app.binding.ConstraintRowBinding;
import app.binding.TextPairBinding;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.holders.TaggedValue;
import contract.DocumentClickHandler;
import listeners.ItemClickListener;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.Contractor;
import com.valritix.mbcphone.structures.CustomDictionary;
import com.valritix.mbcphone.structures.DictionaryField;
import com.valritix.mbcphone.structures.IncomeType;
import com.valritix.mbcphone.structures.PayUrgentType;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * getItem, getItemViewType and the base onBindViewHolder are inherited; this class only builds the
 * row content and chooses the holders.
 */
public final class DictionaryAdapter extends SelectableAdapter {
    /**
     * Created once per adapter and attached to every content container. It differs from
     * footerClickListener only in its integer argument.
     */
    public final DictionaryItemClickListener itemClickListener2 = new DictionaryItemClickListener(this, 0);
    public final DictionaryItemClickListener footerClickListener = new DictionaryItemClickListener(this, 1);
    /**
     * Wraps the DictionaryItem. On each bind its payload is cast back to DictionaryItem to pick
     * the layout by type and, for generic types, to read the field list.
     */
    public final TaggedHolder listHolder;
    /**
     * Checked on each bind: non-null shows the footer and wires footerClickListener, while null
     * hides the footer with GONE. Changing it affects only rows bound afterwards.
     */
    public DocumentClickHandler footerClickHandler;
    public ItemClickListener itemClickHandler;

    /**
     * The item must be non-null and have a non-null type, since bind casts the payload and
     * switches on its type string.
     */
    public DictionaryAdapter(final DictionaryItem p) {
        this.listHolder = new TaggedHolder(6, (Object) p);
    }

    /**
     * For regular rows the holder must be a DictItemViewHolder, the item a BaseDictionaryData of
     * the class the current type expects, and the container a LinearLayout. A mismatch throws
     * ClassCastException.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder dictItemViewHolder, int incIndex) {
        // Load-more rows (type 1) are not bound at all, and super.onBindViewHolder is not called for
        // them either.
        if (this.getItemViewType(incIndex) != 1){
            final BaseDictionaryData getItem = (BaseDictionaryData)this.getItem(incIndex);
            DictItemViewHolder listViewHolder = (DictItemViewHolder)dictItemViewHolder;
            LinearLayout contactHolder = (LinearLayout)listViewHolder.binding.d_3;
            // A string switch on a null type throws NullPointerException. Any type not listed
            // falls through to the generic field rendering.
            switch (((DictionaryItem) this.listHolder.payload).type) {
                case "Contractors": {
                    // Holders are recycled, so without this clear a rebound row would keep the
                    // previous item's views alongside the new ones.
                    contactHolder.removeAllViews();
                    // Inflated with attachToRoot false so the container supplies the layout
                    // params, then added by hand once both texts are set.
                    View root = LayoutInflater.from(contactHolder.getContext()).inflate(LayoutIds.dictionary_contractor_list_item, contactHolder, false);
                    // i always names the view being looked up, so the throw after the if chain
                    // reports the first missing view's resource name. The other cases use the same
                    // pattern.
                    int i = ViewIds.account;
                    TextView tvAccount = (StyledAppCompatTextView) ViewUtils.findView(root, i);
                    if (tvAccount != null) {
                        i = ViewIds.name;
                        TextView tvName = (StyledAppCompatTextView) ViewUtils.findView(root, i);
                        if (tvName != null) {
                            ConstraintLayout layout = (ConstraintLayout) root;
                            Contractor contractor = (Contractor)getItem;
                            tvName.setText((CharSequence) contractor.nameShort);
                            tvAccount.setText((CharSequence) contractor.account);
                            contactHolder.addView(layout);
                            // Leaves the switch; the throw below is reached only when a lookup
                            // returned null.
                            break;
                        }
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
                }
                // Same two-view pattern, using the income type layout to show code and
                // description.
                case "IncomeType": {
                    contactHolder.removeAllViews();
                    View v2 = LayoutInflater.from(contactHolder.getContext()).inflate(LayoutIds.dictionary_incometype_list_item, contactHolder, false);
                    int i = ViewIds.code;
                    TextView tvCode = (StyledAppCompatTextView) ViewUtils.findView(v2, i);
                    if (tvCode != null) {
                        i = ViewIds.description;
                        TextView tvDescription = (StyledAppCompatTextView) ViewUtils.findView(v2, i);
                        if (tvDescription != null) {
                            ConstraintLayout layout = (ConstraintLayout) v2;
                            IncomeType incomeType = (IncomeType)getItem;
                            tvCode.setText((CharSequence) incomeType.code);
                            tvDescription.setText((CharSequence) incomeType.description);
                            contactHolder.addView(layout);
                            break;
                        }
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(v2.getResources().getResourceName(i)));
                }
                // Same pattern again, using the PayUrgentType layout with its code and
                // description.
                case "PayUrgentType": {
                    contactHolder.removeAllViews();
                    View v2 = LayoutInflater.from(contactHolder.getContext()).inflate(LayoutIds.dictionary_payurgenttype_list_item, contactHolder, false);
                    int i = ViewIds.code;
                    TextView textView = (StyledAppCompatTextView) ViewUtils.findView(v2, i);
                    if (textView != null) {
                        i = ViewIds.description;
                        TextView tvDescription = (StyledAppCompatTextView) ViewUtils.findView(v2, i);
                        if (tvDescription != null) {
                            ConstraintLayout layout = (ConstraintLayout) v2;
                            PayUrgentType payUrgentType = (PayUrgentType)getItem;
                            textView.setText((CharSequence) payUrgentType.code);
                            tvDescription.setText((CharSequence) payUrgentType.description);
                            contactHolder.addView(layout);
                            break;
                        }
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(v2.getResources().getResourceName(i)));
                }
                // Both account dictionaries render the same way from a CustomDictionary item.
                case "Account":
                case "AccountForInvestment": {
                    contactHolder.removeAllViews();
                    CustomDictionary dictionary = (CustomDictionary)getItem;
                    // Integer.parseInt throws NumberFormatException for a value that is
                    // non-numeric or outside int range.
                    final int accountId = Integer.parseInt(dictionary.value);
                    LayoutInflater li = LayoutInflater.from(contactHolder.getContext());
                    Pattern accountPattern = AccountUtils.accountNumberPattern;

                    ViewBinding vb;
                    // The labeled block lets the single-account branch skip the all-accounts
                    // inflation with break accountRow. Either path leaves vb assigned before the
                    // shared addView.
                    accountRow: {
                        // an id of 0 stands for the row of all accounts
                        if (accountId != 0) {
                            // Resolves the parsed number through the account registry reached from
                            // the MBSClient singleton.
                            Account account = ((AccountRegistry) MBSClient.instance.notificationController.accountRegistry).findAccountByNumber(accountId);
                            // hasTurnover turns false only when debit turnover equals 0.0 under
                            // Double.compare and the operation count is 0. For example, 0.0 with 3
                            // operations stays true, and -0.0 with 0 operations also stays true
                            // because Double.compare orders -0.0 below 0.0.
                            boolean hasTurnover = true;
                            if (Double.compare(account.debitTurnover, 0.0) == 0 && account.operationCount == 0) {
                                hasTurnover = false;
                            }
                            View root = li.inflate(LayoutIds.dictionary_accounts_list_item, contactHolder, false);
                            int id = ViewIds.account;
                            StyledAppCompatTextView tvAccount = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                            if (tvAccount != null) {
                                id = ViewIds.balance;
                                StyledAppCompatTextView tvBalance = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                if (tvBalance != null) {
                                    id = ViewIds.icon_alert;
                                    StyledImageView iconAlert = (StyledImageView) ViewUtils.findView(root, id);
                                    if (iconAlert != null) {
                                        id = ViewIds.label_corp_card_count;
                                        StyledAppCompatTextView labelCorpCardCount = (StyledAppCompatTextView) ViewUtils.findView(root, id);
                                        if (labelCorpCardCount != null) {
                                            // The binding bundles the root and its four views; its
                                            // root is what gets added after the block.
                                            vb = new ConstraintRowBinding((ConstraintLayout) root, tvAccount, tvBalance, iconAlert, labelCorpCardCount, 1);
                                            tvAccount.setText((CharSequence) dictionary.description);
                                            boolean rights = TaggedHolder.getInstance().hasRestrictionsRight(account);

                                            // Both theme colors go to the amount formatter along
                                            // with the opening balance and the currency's ISO
                                            // code.
                                            int firstColor = ThemeUtils.getColor(contactHolder.getContext(), StringIds.key_primaryTextColor, ColorIds.primary_text_color);
                                            int secondColor = ThemeUtils.getColor(contactHolder.getContext(), StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);

                                            AmountFormatter.formatAmount(tvBalance, account.openingBalance, null, account.currency.isoCode, firstColor, secondColor);
                                            // The alert icon needs both turnover and the
                                            // restrictions right. For example, turnover without
                                            // the right gives GONE, so the icon takes no space.
                                            iconAlert.setVisibility(hasTurnover && rights ? View.VISIBLE : View.GONE);
                                            // markCount fills the localized template, and the
                                            // label shows only above 0; for example, 2 shows it
                                            // and 0 hides it.
                                            int markCount = AccountUtils.getAccountAmount(account);
                                            labelCorpCardCount.setText((CharSequence)Localization.getLocalizedFormat(contactHolder.getContext(), StringIds.xMarkCountTemplate, new Object[] {markCount}));
                                            labelCorpCardCount.setVisibility(markCount > 0 ? View.VISIBLE : View.GONE);
                                            break accountRow;
                                        }
                                    }
                                }
                            }
                            // Reached only when one of the four lookups returned null; id holds
                            // that view's id.
                            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                        }
                        // Account id 0 path: the layout's root is one styled text view. It is
                        // passed as both arguments of the TextPairBinding and shows the item's
                        // description.
                        View root = li.inflate(LayoutIds.dictionary_all_accounts_list_item, contactHolder, false);
                        // A null inflate result fails fast with a NullPointerException whose
                        // message is rootView.
                        if (root == null) {
                            throw new NullPointerException("rootView");
                        }
                        StyledAppCompatTextView textView = (StyledAppCompatTextView) root;
                        vb = new TextPairBinding(textView, textView, 0);
                        textView.setText((CharSequence) dictionary.description);
                    }

                    contactHolder.addView(vb.getRoot());
                }
                break;
                default:
                    contactHolder.removeAllViews();
                    // Maps field names to this item's values. Each value is cast to CharSequence
                    // and String below, so it must be a string or null.
                    HashMap fieldValues = getItem.getFieldValues(((DictionaryItem) this.listHolder.payload).getFields());
                    // size is taken once at loop start, while getFields() is read again for each
                    // field.
                    for(int i = 0, size = ((DictionaryItem) this.listHolder.payload).getFields().size(); i < size; ++i) {
                        final DictionaryField dictionaryField = (DictionaryField) ((DictionaryItem) this.listHolder.payload).getFields().get(i);
                        // Empty or null values are skipped only for non-CustomDictionary items. A
                        // CustomDictionary item shows a line for every field, even an empty one.
                        if (TextUtils.isEmpty((CharSequence)fieldValues.get(dictionaryField.name)) && !(getItem instanceof CustomDictionary)) {
                            continue;
                        }
                        final LayoutInflater layoutInflater = LayoutInflater.from(contactHolder.getContext());
                        View fieldView = layoutInflater.inflate(LayoutIds.dictionary_list_field, contactHolder, false);
                        if (fieldView == null) {
                            throw new NullPointerException("rootView");
                        }
                        // The field layout's root must be a TextViewMasked; each call below casts
                        // the wrapper's value back to it.
                        final TaggedValue tvField = new TaggedValue(23, (TextViewMasked) fieldView);
                        // Only list index 0 gets title styling and the primary text color. If the
                        // first field is skipped as empty, no line in the row is styled as a
                        // title.
                        if (i == 0) {
                            ((TextViewMasked)tvField.value).setTextAppearance(contactHolder.getContext(), StyleIds.textBase_Title);
                            ((TextViewMasked)tvField.value).setTextColor(ThemeUtils.getColor(contactHolder.getContext(), StringIds.key_primaryTextColor, ColorIds.primary_text_color));
                        }
                        ((TextViewMasked)tvField.value).setDataType(dictionaryField.dataType);
                        String s = (String)fieldValues.get(dictionaryField.name);
                        ((TextViewMasked)tvField.value).setTextMasked(s);
                        // Enabled CustomDictionary items get a check icon on the right of each
                        // field line. All other items get all four compound drawables set to null.
                        if (getItem instanceof CustomDictionary && ((CustomDictionary)getItem).enabled) {
                            Drawable v3 = ThemeUtils.getIconDrawable(layoutInflater.getContext(), DrawableIds.ic_rounded_check);
                            ((TextViewMasked)tvField.value).setCompoundDrawablesWithIntrinsicBounds(null, null, v3, null);
                        }else {
                            ((TextViewMasked)tvField.value).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        contactHolder.addView((TextViewMasked)tvField.value);
                    }
                    break;
            }

            // The position tag is rewritten on every bind because a recycled holder would
            // otherwise carry the position it was last bound at.
            if (itemClickHandler != null) {
                ((LinearLayout)listViewHolder.binding.d_3).setTag(ViewIds.ITEM_INDEX, (Object)incIndex);
                ((LinearLayout)listViewHolder.binding.d_3).setOnClickListener(this.itemClickListener2);
            }
            // Footer visibility is set on every bind in both branches, so a recycled row never
            // keeps a stale footer state.
            if (footerClickHandler != null) {
                ((LinearLayout)listViewHolder.binding.f).setTag(ViewIds.ITEM_INDEX, (Object)incIndex);
                ((LinearLayout)listViewHolder.binding.f).setOnClickListener(this.footerClickListener);
                ((LinearLayout)listViewHolder.binding.f).setVisibility(View.VISIBLE);
            }else {
                ((LinearLayout)listViewHolder.binding.f).setVisibility(View.GONE);
            }
            // The inherited bind runs only after the content, tags and listeners are in place;
            // load-more rows skip it.
            super.onBindViewHolder(dictItemViewHolder, incIndex);
            return;
        }
    }

    /**
     * View type 1 gets the load-more layout, and every other type gets a DictItemViewHolder on the
     * card layout. Both inflate with attachToRoot false, since RecyclerView attaches holder views
     * itself.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final android.view.ViewGroup viewGroup, int viewType) {
        if (viewType != 1){
            return new DictItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.dictionary_list_item_card, viewGroup, false));
        }
        return new LoadMoreViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.list_item_load_more, viewGroup, false));
    }
}
