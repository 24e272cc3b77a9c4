/*
 * Backs the account page list by turning each position into a numeric view type, creating a holder
 * per type in onCreateViewHolder and filling it in onBindViewHolder. Positions before the last
 * entry of items are header blocks read as NameValuePair, whose name picks the type: accounts
 * carousel, search, document type selector, seizure and restriction block, banners and document
 * category counts. Later positions are document rows, totals headers, an empty-state row or a
 * load-more row. The mutable fields documentsType, accountIndex and currency are read only at bind
 * time, so a change to them shows only after the affected rows are rebound. sideMargin is read
 * when the adapter is attached to a RecyclerView, and applySideMargins copies it into most rows as
 * they are created.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.StatementDoc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.banking.AccountRegistry;
import app.banking.AccountsByCurrency;
import app.banking.BannerPagerController;
import app.banking.SparseCounter;
import app.banking.Totals;
import app.bank.response.PickerFactory;
import app.bank.response.TaggedHolder;
import app.camera.CameraOpener;
import app.dialogs.ThemeUtils;
import app.callbacks.RadioChangeListener;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens2.DictionaryScrollListener;
import app.screens2.ListController;
import app.screens2.SeizureBlockHolder;
import app.sync.NameValuePair;
import app.tasks.TaskBuckets;
import androidx.transition.TransitionManager;
import androidx.transition.Fade;
import androidx.transition.Transition;
import app.dalrelix.Localization;
import mediarouter.CallbackDispatcher;

public final class AccountPageAdapter extends BaseListAdapter {

    /**
     * Provides the context for the themed icons and for resources. It is also passed to the banner
     * and accounts carousel holders.
     */
    public final BaseFragment fragment;
    /**
     * Looks up accounts by number for the seizure block and for the ruble check in the document
     * type selector.
     */
    public final AccountRegistry accountProvider;
    /**
     * Set as the click listener on the root view of the search header each time that header is
     * bound.
     */
    public final SearchOpenListener searchClickListener = new SearchOpenListener();
    /**
     * Handed to every RadioGroupViewHolder created for the document type selector.
     */
    public final RadioChangeListener documentTypeListener;
    /**
     * Bound into the accounts carousel controller on every bind and also passed to its scroll
     * listener.
     */
    public final PickerFactory pickerFactory;
    /**
     * Passed to the ClickableViewHolder built for the seizure and restriction block.
     */
    public final AccountListListener restrictionsListener;
    /**
     * The payment row listener is built with 0 and the statement row listener with 1. A row gets
     * one of them attached only after its adapter position has been stored as the row's tag.
     */
    public final AccountDocumentClickListener operationClickListener = new AccountDocumentClickListener(this, 0);
    public final AccountDocumentClickListener statementClickListener = new AccountDocumentClickListener(this, 1);
    /**
     * Given to the document categories block adapter each time that block is bound.
     */
    public final TaggedHolder filterChangeListener = new TaggedHolder(22, this);
    /**
     * The three icons are resolved once in the constructor from the fragment's theme, each with
     * its own fallback drawable, and are reused for every row.
     */
    public final Drawable paymentIcon;
    public final Drawable operationIcon;
    public final Drawable curTransferIcon;
    /**
     * Compared with "documentsTypePayments" to choose view type 8 over 9, and with the credit and
     * all-operations keys in the selector. In three-option mode the selector calls equals on it
     * directly, so it must not be null then.
     */
    public String documentsType;
    /**
     * 0 makes the seizure block add up every customer account in the master currency. Any other
     * value is looked up as a single account number.
     */
    public int accountIndex;
    /**
     * Currency used for statement rows and for totals headers. Payment rows and transfer rows take
     * their currency from the item itself.
     */
    public Currency currency;
    /**
     * Pixel margin copied into the left and right layout params of most rows by applySideMargins.
     */
    public int sideMargin;
    /**
     * Kept so that rebinding the accounts carousel can remove the previous scroll listener before
     * it adds a new one. Without this, listeners would pile up on the inner RecyclerView.
     */
    private DictionaryScrollListener accountsScrollListener;

    /**
     * Header and special rows use their view type as a stable id. Totals and document rows (7, 8,
     * 9) use the item's hashCode, so two equal items get the same id. A position whose type is not
     * listed here throws.
     */
    @Override
    public long getItemId(int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            // unique view types
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
                return viewType;
            // list items: id from the item's hash code
            case 7:
            case 8:
            case 9:
                return getItem(position).hashCode();
            default:
                throw new IllegalStateException(android.support.v4.media.session.e_2.i("Unknown ViewType for position: ",
                        position));
        }
    }

    public AccountPageAdapter(@NonNull final BaseFragment fragment,
                              @NonNull final AccountRegistry accountProvider,
                              @NonNull final RadioChangeListener documentTypeListener,
                              @NonNull final PickerFactory pickerFactory,
                              @NonNull final AccountListListener restrictionsListener) {
        super(0);
        this.fragment = fragment;
        this.accountProvider = accountProvider;
        this.documentTypeListener = documentTypeListener;
        this.pickerFactory = pickerFactory;
        this.restrictionsListener = restrictionsListener;
        paymentIcon = ThemeUtils.getDrawable(fragment.getContext(), StringIds.key_paymentItemIcon,
                false, DrawableIds.ic_operation);
        operationIcon = ThemeUtils.getDrawable(fragment.getContext(), StringIds.key_operationItemIcon,
                false, DrawableIds.ic_operation);
        curTransferIcon = ThemeUtils.getDrawable(fragment.getContext(), StringIds.key_curTransfersItemIcon,
                false, DrawableIds.ic_item_cur_transfer);
    }

    /**
     * Positions before the last entry of items are headers, mapped by name. For later positions
     * the checks run in this order: the last position while loadMoreEnabled is set is load-more
     * (1); a null item is the empty row (11); a Totals is a totals header (7); any other item is a
     * document row, 8 when documentsType is payments and 9 otherwise. Example: with
     * loadMoreEnabled set and getItemCount() equal to 12, position 11 is type 1 whatever item it
     * holds.
     */
    @Override
    public int getItemViewType(int position) {
        // header blocks come first, keyed by name
        if (position < items.size() - 1) {
            final String key = (String) ((NameValuePair) items.get(position)).name;
            switch (key) {
                case "Accounts":
                    return 10;
                case "Search":
                    return 2;
                case "InnerOnlyItemsSelector":
                    return 6;
                case "Seizures":
                    return 3;
                case "Banners":
                    return 5;
                case "Payments":
                    return 4;
                default:
                    // A header name that is not in the list throws instead of falling back to some
                    // layout.
                    throw new IllegalStateException(android.support.v4.media.session.e_2.i("Unknown ViewType for position: ",
                            position));
            }
        }

        return (position != getItemCount() - 1 || !loadMoreEnabled)
                ? getItem(position) == null
                ? 11
                : getItem(position) instanceof Totals
                ? 7
                : "documentsTypePayments".equals(documentsType)
                ? 8
                : 9
                : 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Rows created after this attach pick up the margin. Rows created before it keep whatever
        // value sideMargin held at that time.
        sideMargin = fragment.getResources().getDimensionPixelSize(DimenIds.page_side_margin);
    }

    /**
     * Each case either binds its row and returns, or breaks to the shared tail that sets a click
     * listener on itemView. Only payment rows, statement rows that hold a StatementDoc and the
     * search header reach that tail.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View itemView;
        View.OnClickListener listener;
        switch (getItemViewType(position)) {
            case 8:
            // Type 8, and any type not listed, binds a payment-style row. An item that is neither
            // a PaymentOrder nor a CurTransfer returns early and leaves the recycled holder
            // showing its old content.
            default: {
                final AccountInfoViewHolder holder1 = (AccountInfoViewHolder) holder;
                final Object item = getItem(position);
                String account, customer, ground;
                double amount;
                Currency currency;
                Drawable drawable;
                if (item instanceof PaymentOrder) {
                    final PaymentOrder paymentOrder = (PaymentOrder) item;
                    account = paymentOrder.receiverAccount;
                    customer = paymentOrder.receiverName;
                    ground = paymentOrder.ground;
                    amount = paymentOrder.amount;
                    // Payment orders carry no currency of their own here, so the default currency
                    // is used.
                    currency = Currency.defaultCurrency;
                    drawable = paymentIcon;
                } else if (item instanceof CurTransfer) {
                    final CurTransfer paymentOrder = (CurTransfer) item;
                    account = paymentOrder.getStringValue("BenefAccount");
                    customer = paymentOrder.getStringValue("BenefName");
                    ground = paymentOrder.getStringValue("PaymentDetails");
                    amount = paymentOrder.getAmount("AmountTrans");
                    // The transfer currency comes from CurrTransISOCode and falls back to CurrCode
                    // when that is empty. The same string is used for both arguments of Currency.
                    String st = paymentOrder.getStringValue("CurrTransISOCode");
                    if (TextUtils.isEmpty(st)) {
                        st = paymentOrder.getStringValue("CurrCode");
                    }
                    currency = new Currency(st, st);
                    drawable = curTransferIcon;
                } else return;
                holder1.accountView.setText(AccountUtils.shortenAccountNumber(account, false));
                holder1.customerView.setText(customer);
                holder1.groundView.setText(ground);
                holder1.imageView.setImageDrawable(drawable);
                // Rows in this branch are shown with a "-" prefix and the red text colour whatever
                // the sign of the amount.
                AmountFormatter.formatColoredAmount(holder1.amountView, amount, "-", currency, ColorIds.text_red);
                itemView = holder1.itemView;
                // The position is stored as a tag so that a single shared listener can serve every
                // row.
                itemView.setTag(position);
                listener = operationClickListener;
                break;
            }
            case 9: {
                final AccountInfoViewHolder holder1 = (AccountInfoViewHolder) holder;
                final Object item = getItem(position);
                // Only a StatementDoc is bound. Any other item returns without attaching a
                // listener.
                if (item instanceof StatementDoc) {
                    final StatementDoc doc = (StatementDoc) item;
                    holder1.accountView.setText(AccountUtils.shortenAccountNumber(doc.account, false));
                    holder1.customerView.setText(doc.corrName);
                    holder1.groundView.setText(doc.ground);
                    holder1.imageView.setImageDrawable(operationIcon);
                    // The sign comes from doc.direction, and the currency from the adapter's
                    // currency field rather than from the document.
                    AmountFormatter.formatSignedAmount(holder1.amountView, doc.direction, doc.amount, currency);
                    itemView = holder1.itemView;
                    itemView.setTag(position);
                    listener = statementClickListener;
                    break;
                }
                return;
            }
            case 1:
                // The load-more row has nothing to bind.
                return;
            case 11: {
                // The empty-state text is looked up again from localization on every bind.
                final String message = Localization.getLocalizedString(holder.itemView.getContext(),
                        StringIds.statementEmptyMessage);
                ((EmptyViewHolder) holder).emptyText.setText(message);
                return;
            }
            case 10: {
                // The controller's items become the currency keys of the AccountsByCurrency map,
                // and the inner AccountsAdapter receives the map's values as account groups. Keys
                // and values of one map iterate in the same order, so key i matches group i.
                final AccountsViewHolder holder1 = (AccountsViewHolder) holder;
                final AccountsByCurrency accounts = (AccountsByCurrency) getItem(position);
                final ListController accountsWidgetController = holder1.listController;
                accountsWidgetController.filterState = accounts;
                final PickerFactory dataHolder = accountsWidgetController.dataHolder = pickerFactory;
                accountsWidgetController.items = new ArrayList<>(accounts.accountsByCurrency.keySet());
                final boolean isSingleCurrency = accountsWidgetController.items.size() == 1;
                int sideMargin2 = accountsWidgetController.sideMargin;
                final int screenWidth = accountsWidgetController.screenWidth;
                // Card width: with one currency, a card fills the screen minus both side margins;
                // with several, it takes 85% of the screen so the next card peeks in. Example:
                // with screenWidth 1080 and sideMargin 48, one currency gives 984 and several give
                // 918.
                accountsWidgetController.offset = isSingleCurrency
                        ? screenWidth - sideMargin2 * 2
                        : (int) (screenWidth * 0.85F);
                final RecyclerView accountsRecyclerView = accountsWidgetController.recycler;
                final AccountsAdapter accountsAdapter = (AccountsAdapter) accountsRecyclerView.getAdapter();
                final ArrayList groups = new ArrayList<>(accountsWidgetController.items.size());
                groups.addAll(accountsWidgetController.filterState.accountsByCurrency.values());
                accountsAdapter.accountGroups = groups;
                accountsAdapter.cardWidthPx = accountsWidgetController.offset;
                // Both the card width and the enabled flag must be set before the
                // notifyDataSetChanged call below, so the inner cards are laid out with them.
                accountsAdapter.expanded = accountsWidgetController.enabled;
                accountsRecyclerView.getAdapter().notifyDataSetChanged();
                // When the controller is not enabled, the carousel has no horizontal padding.
                if (!accountsWidgetController.enabled) {
                    sideMargin2 = 0;
                }
                accountsRecyclerView.setPadding(
                        sideMargin2,
                        accountsRecyclerView.getPaddingTop(),
                        sideMargin2,
                        accountsRecyclerView.getPaddingBottom());
                // Scroll position and the scroll listener are handled only when there are several
                // currency groups to page through.
                if (!isSingleCurrency) {
                    int accountGroupPos = accountsWidgetController.items.indexOf(AccountUtils.getMasterAccountIsoCode());
                    // Scrolls to the group of the master account currency, or to the first group
                    // when that currency is not among the keys.
                    accountsRecyclerView.scrollToPosition(accountGroupPos != -1 && accountGroupPos < accountsWidgetController.items.size() ? accountGroupPos : 0);
                    if (accountsScrollListener != null) {
                        accountsRecyclerView.removeOnScrollListener(accountsScrollListener);
                    }
                    accountsScrollListener = new DictionaryScrollListener(accountsWidgetController, dataHolder);
                    accountsRecyclerView.addOnScrollListener(accountsScrollListener);
                }
                return;
            }

            // Totals header: the reserve is shown as a debit with "-" and the amount as a credit
            // with "+". Each is shown only when positive and is otherwise GONE. The date view
            // shows the Totals code.
            case 7: {
                final DocumentViewHolder holder1 = (DocumentViewHolder) holder;
                final Totals docs = (Totals) getItem(position);
                int creditVisibility = View.GONE, debitVisibility = View.GONE;
                if (docs.isReservePositive()) {
                    AmountFormatter.formatMaskedAmount(holder1.debitView, docs.reserve, "-", currency);
                    debitVisibility = View.VISIBLE;
                }
                if (docs.isAmountPositive()) {
                    AmountFormatter.formatMaskedAmount(holder1.creditView, docs.amount, "+", currency);
                    creditVisibility = View.VISIBLE;
                }
                holder1.dateView.setText(docs.code);
                holder1.debitView.setVisibility(debitVisibility);
                holder1.creditView.setVisibility(creditVisibility);
                return;
            }
            case 3: {
                // The item for this block is a Boolean that tells whether the close icon is shown.
                final boolean closeVisible = (Boolean) getItem(position);
                final ClickableViewHolder holder1 = (ClickableViewHolder) holder;
                final SeizureBlockHolder block = holder1.rootHolder;

                final Transition transition = new Fade();
                final View closeIcon = block.closeIcon;
                transition.addTarget(closeIcon);
                // The delayed transition has to start before the visibility change so that the
                // fade animates the change.
                TransitionManager.beginDelayedTransition(block.container, transition);
                closeIcon.setVisibility(closeVisible ? View.VISIBLE : View.INVISIBLE);
                // The enabled state is kept in step with visibility.
                closeIcon.setEnabled(closeVisible);

                block.accountId = accountIndex;
                double restrictionAmountCudt = 0.0D;
                double seizureAmount = 0.0D;
                double seizureScbAmount = 0.0D;
                boolean creditCard = false;

                String notes = null;
                String currencyISOCode;
                int labelRes;

                final String customerId = AccountUtils.getCurrentCustomerId();

                // Whichever path runs, notes ends up holding an account note. Later it is passed
                // as the currency argument when the national amount is formatted.
                if (accountIndex == 0) {
                    // all accounts of the customer in the master currency
                    currencyISOCode = AccountUtils.getMasterAccountIsoCode();
                    // Only accounts that pass hasRestrictionsRight add to the sums below. The
                    // other accounts still overwrite notes, so notes holds the note of the last id
                    // in the array.
                    int[] ids = accountProvider.getCustomerAccounts(customerId).getAccountIdsForCurrency(currencyISOCode, false);

                    for (int accountId : ids) {
                        final Account acc = accountProvider.findAccountByNumber(accountId);
                        notes = acc.note;

                        if (TaggedHolder.getInstance().hasRestrictionsRight(acc)) {
                            // creditCard ends up reflecting only the last account that has the
                            // right. An operationCount of 1 (all funds seized) switches that account's
                            // restriction amount from debitTurnover (the seizure) to openingBalance.
                            creditCard = acc.operationCount == 1;
                            // Example: two accounts have the right. One has operationCount 0 and
                            // debitTurnover 100, the other operationCount 1 and openingBalance 50.
                            // If the second comes last, the restriction is 150 and creditCard is
                            // true.
                            restrictionAmountCudt += creditCard ? acc.openingBalance : acc.debitTurnover;
                            seizureAmount += acc.creditTurnover;
                            seizureScbAmount += acc.closingBalance;
                        }
                    }
                    labelRes = StringIds.amountRestrictionsOfAccounts;
                } else {
                    // A single account is looked up by accountIndex and its own currency is used
                    // for formatting.
                    final Account acc = accountProvider.findAccountByNumber(accountIndex);

                    currencyISOCode = acc.currency.isoCode;
                    notes = acc.note;

                    if (TaggedHolder.getInstance().hasRestrictionsRight(acc)) {
                        creditCard = acc.operationCount == 1;
                        restrictionAmountCudt += creditCard ? acc.openingBalance : acc.debitTurnover;
                        seizureAmount += acc.creditTurnover;
                        seizureScbAmount += acc.closingBalance;
                    }
                    labelRes = StringIds.amountRestrictionsOfAccount;
                }

                // Цвета
                int primeColor = ThemeUtils.getColor(block.restrictionAmount.getContext(),
                        StringIds.key_primaryTextColor, ColorIds.primary_text_color);
                int secondColor = ThemeUtils.getColor(block.restrictionAmount.getContext(),
                        StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);

                int restrictionAmountVisibility;
                int seizureFilingAmountVisibility;
                int seizureFilingAmountNatVisibility;

                // Форматирование сумм, показ/скрытие ресурсов
                if (restrictionAmountCudt != 0 || creditCard) {
                    AmountFormatter.formatAmount(block.restrictionAmount, restrictionAmountCudt, null, currencyISOCode, primeColor, secondColor);
                    restrictionAmountVisibility = View.VISIBLE;
                } else {
                    restrictionAmountVisibility = View.GONE;
                }

                final TextView restrictionLabel = block.restrictionLabel;
                restrictionLabel.setVisibility(restrictionAmountVisibility);
                block.restrictionAmount.setVisibility(restrictionAmountVisibility);

                // The seizure label is shown if either seizure sum is non-zero, even when the
                // first amount below stays hidden.
                final int seizureScbVisibility = (seizureAmount == 0 && seizureScbAmount == 0) ? View.GONE : View.VISIBLE;
                block.seizureFilingLabel.setVisibility(seizureScbVisibility);

                final TextView seizureFilingAmount = block.seizureFilingAmount;
                if (seizureAmount != 0) {
                    AmountFormatter.formatAmount(seizureFilingAmount, seizureAmount, null, currencyISOCode, primeColor, secondColor);
                    seizureFilingAmountVisibility = View.VISIBLE;
                } else {
                    seizureFilingAmountVisibility = View.GONE;
                }

                seizureFilingAmount.setVisibility(seizureFilingAmountVisibility);

                // The national amount is shown only for currencies other than the ruble codes RUB
                // and RUR, and is formatted with notes as its currency.
                if (seizureScbAmount != 0 && !"RUB".equals(currencyISOCode) && !"RUR".equals(currencyISOCode)) {
                    AmountFormatter.formatAmount(block.seizureFilingAmountNat, seizureScbAmount, null, notes, primeColor, secondColor);
                    seizureFilingAmountNatVisibility = View.VISIBLE;
                } else {
                    seizureFilingAmountNatVisibility = View.GONE;
                }

                block.seizureFilingAmountNat.setVisibility(seizureFilingAmountNatVisibility);

                // The label text depends on which path ran: all of the customer's accounts or a
                // single account.
                restrictionLabel.setText(Localization.getLocalizedString(
                        restrictionLabel.getContext(), labelRes));
                block.seizureFilingLabel.setText(Localization.getLocalizedString(
                        restrictionLabel.getContext(), StringIds.documentsOnSeizureFilingAmount));

                // The close icon uses the click listener held by the block itself.
                // restrictionsListener was passed to the holder at creation.
                closeIcon.setOnClickListener(block.clickListener);

                CameraOpener.expandTouchArea(closeIcon, -100, 0, 0);
                return;
            }

            // With enabled set, the selector offers three options: all, incoming and
            // outgoing. Otherwise it offers two: operations, and payment orders or transfers
            // depending on whether the account is in rubles.
            case 6: {
                // Decides whether the second option reads as payment orders or as transfers in
                // two-option mode.
                final boolean codeIsRur = AccountUtils.isRubleAccount(accountIndex, accountProvider);
                final RadioGroupViewHolder holder1 = (RadioGroupViewHolder) holder;
                final String docType = documentsType;
                BannerPagerController controller = holder1.controller;
                // After the labels are set, the checked-change listener is removed around check()
                // and then reattached, so selecting the button that matches documentsType does not
                // fire it. In three-option mode, the credit key picks btn_two, the all key picks
                // btn_one and anything else picks btn_three. In two-option mode, payments picks
                // btn_two and anything else picks btn_one.
                if (controller.enabled) {
                    ((TextView) controller.scrollTask).setText(Localization.getLocalizedString(
                            MBSClient.instance, StringIds.allLabel));
                    ((TextView) controller.tasks).setText(Localization.getLocalizedString(
                            MBSClient.instance, StringIds.incomingLabel));
                    ((TextView) controller.thirdButton).setText(Localization.getLocalizedString(
                            MBSClient.instance, StringIds.outgoingLabel));
                    ((RadioGroup) controller.container).setShowDividers(2);
                } else {
                    ((TextView) controller.scrollTask).setText(Localization.getLocalizedString(
                            MBSClient.instance, StringIds.operations));
                    ((TextView) controller.tasks).setText(Localization.getLocalizedString(
                            MBSClient.instance, codeIsRur ? StringIds.paymentOrders : StringIds.transfers));
                }
                ((RadioGroup) controller.container).setOnCheckedChangeListener(null);
                ((RadioGroup) controller.container).check(controller.enabled
                        ? (docType.equals("documentsTypeOperationsCredit")
                        ? ViewIds.btn_two : (docType.equals("documentsTypeOperationsAll"))
                        ? ViewIds.btn_one : ViewIds.btn_three) : ("documentsTypePayments".equals(docType)
                        ? ViewIds.btn_two : ViewIds.btn_one));
                ((RadioGroup) controller.container).setOnCheckedChangeListener(
                        (RadioGroup.OnCheckedChangeListener) controller.adapter);
                return;
            }
            case 4: {
                // The listener is set again on every bind because holders are recycled.
                final DocumentsBlockHolder holder1 = (DocumentsBlockHolder) holder;
                final androidx.appcompat.widget.DocumentCategoriesClickListener docsBlockAdapter = holder1.listAdapter;
                docsBlockAdapter.c = filterChangeListener;
                final Map items = (Map) getItem(position);
                // without the documents block, completed documents are not counted
                if (!holder1.isDocumentsBlockEnabled && items != null && !items.isEmpty()) {
                    // The removal changes the item's own lists in place, so the COMPLETE entries
                    // stay removed for later binds of the same item.
                    for (final List value : (Collection<List>) items.values()) {
                        final Iterator it = value.iterator();
                        while (it.hasNext()) {
                            if ("COMPLETE".equals(((SparseCounter) it.next()).label)) it.remove();
                        }
                    }
                }
                docsBlockAdapter.a(items);
                return;
            }
            case 5: {
                // A null TaskBuckets leaves the banner holder as it was.
                final TaskBuckets badges = (TaskBuckets) getItem(position);
                if (badges != null) {
                    final BannersViewHolder holder1 = (BannersViewHolder) holder;
                    CallbackDispatcher dispatcher = new CallbackDispatcher(2, this, holder);
                    BannerPagerController controller = holder1.banners;
                    // The controller gets the buckets and a new dispatcher. The pager adapter
                    // shows the pending tasks, and auto-scroll is rescheduled with the new data.
                    controller.tasks = badges;
                    controller.thirdButton = dispatcher;
                    MultiTypeAdapter bannerAdapter = (MultiTypeAdapter) controller.adapter;
                    bannerAdapter.items = badges.pendingTasks;
                    bannerAdapter.notifyDataSetChanged();
                    controller.scheduleAutoScroll();
                }
                return;
            }

            case 2: {
                // The search header only needs its click listener. The shared tail below sets it.
                itemView = ((SearchHeaderHolder) holder).itemView;
                listener = searchClickListener;
                break;
            }
        }

        // Shared tail for the three row kinds that break out of the switch above.
        itemView.setOnClickListener(listener);
    }

    /**
     * A non-empty payload on the banners row toggles auto-scroll without rebinding. Auto-scroll is
     * enabled only when the first payload is Boolean true. Example: a payload of [false] sets
     * enabled to false and then reschedules. Every other case does a full bind.
     */
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position, @androidx.annotation.NonNull List payloads) {
        if (!payloads.isEmpty() && getItemViewType(position) == 5) {
            boolean autoScrollEnable = payloads.get(0) instanceof Boolean && (boolean) payloads.get(0);
            final BannersViewHolder holder1 = (BannersViewHolder) holder;
            holder1.banners.enabled = autoScrollEnable;
            holder1.banners.scheduleAutoScroll();
        } else onBindViewHolder(holder, position);

    }

    /**
     * Each type inflates its own layout without attaching it to the parent. The load-more, empty
     * and accounts carousel rows skip side margins. The default case builds the document row
     * holder used for types 8 and 9.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) {
        final BaseFragment fragment = this.fragment;
        switch (type) {
            case 1: {
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
                return new LoadMoreViewHolder(itemView);
            }
            case 11: {
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_empty, parent, false);
                return new EmptyViewHolder(itemView);
            }
            case 2: {
                final View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.account_page_search_layout, parent, false);
                applySideMargins(itemView);
                return new SearchHeaderHolder(itemView);
            }
            case 3: {
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.restrictions_layout, parent, false);
                applySideMargins(itemView);
                return new ClickableViewHolder(itemView, restrictionsListener);
            }
            case 7: {
                final View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.documents_header_list_item, parent, false);
                applySideMargins(itemView);
                return new DocumentViewHolder(itemView);
            }
            case 6: {
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.radio_toggle_layout, parent, false);
                applySideMargins(itemView);
                return new RadioGroupViewHolder(itemView, documentTypeListener);
            }
            case 4: {
                final View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.categories_docs_count_layout, parent, false);
                applySideMargins(itemView);
                return new DocumentsBlockHolder(itemView);
            }
            case 5: {
                final View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.account_page_banners_card, parent, false);
                applySideMargins(itemView);
                return new BannersViewHolder(itemView, fragment);
            }
            default: {
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.document_list_item, parent, false);
                applySideMargins(itemView);
                return new AccountInfoViewHolder(itemView);
            }
            case 10: {
                final View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.accounts_cards_layout, parent, false);
                return new AccountsViewHolder(itemView, fragment);
            }
        }
    }


    public void applySideMargins(View itemView) {
        // Assumes the params are RecyclerView.LayoutParams, which holds because views are inflated
        // with the RecyclerView as parent. The params object is edited in place right after
        // inflation.
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.leftMargin = sideMargin;
        lp.rightMargin = sideMargin;
    }
}
