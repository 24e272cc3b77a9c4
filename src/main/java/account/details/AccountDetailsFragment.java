/*
 * Shows a bottom sheet of details and actions for one account, chosen by the AccountID argument.
 * onCreate looks the account up in the registry held by MBSClient. createContentView then inflates
 * the layout, checks each required child, wraps them in the binding, and fills the amount, balance
 * and restriction fields. It also hides or wires each menu item according to account kind,
 * currency, rights and settings. Wired items route to onClick, which dismisses the sheet and
 * either hands the account's recordId to the presenter or opens a rename dialog. onCreate must run
 * before createContentView, and presenter must be set for a click to do more than close the sheet.
 */
package account.details;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledView;

import android.support.v4.media.session.e_2;
import android.support.v4.media.session.p_2;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.auth.listeners.MenuSection;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.FormState;
import app.bank.response.TaggedHolder;
import app.binding.BottomFragmentAccountDetailsBinding;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.dialogs.actions.AccountRenameHandler;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import androidx.core.content.ContextCompat;

import app.dalrelix.Localization;

/**
 * Acts as the single click listener for every menu item and the restriction icon, so onClick tells
 * them apart by view id.
 */
public class AccountDetailsFragment extends BaseBottomSheet implements View.OnClickListener {

    /**
     * Computed once when the class loads, from the class object and the "_TAG" suffix passed to
     * e_2.e.
     */
    public static final String TAG = e_2.e(AccountDetailsFragment.class, new StringBuilder(), "_TAG");
    /**
     * Assigned in createContentView only when an account was found; it stays null otherwise.
     */
    public BottomFragmentAccountDetailsBinding binding;
    public AccountRegistry accountRepository;
    /**
     * Null when no account matches the id. onClick reads its recordId, so clicks rely on the
     * lookup having succeeded.
     */
    public Account account;
    /**
     * Never assigned in this class; while it is null, onClick only dismisses the sheet.
     */
    public AccountRenameHandler presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the controller's registry to be an AccountRegistry; any other type
        // throws ClassCastException.
        accountRepository = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
        // getArguments() must be non-null here. A missing AccountID key falls back to 0, which is
        // then looked up like any other number.
        int accountId = getArguments().getInt("AccountID", 0);
        // A null result is kept as is and handled in createContentView.
        account = accountRepository.findAccountByNumber(accountId);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no account there is nothing to show, so no view is created.
        if (account == null) {
            return null;
        }
        // Inflated without attaching to the container, so the caller adds the returned root
        // itself.
        View root = inflater.inflate(LayoutIds.bottom_fragment_account_details, container, false);
        StyledAppCompatTextView accountRestrictionView =
            (StyledAppCompatTextView) requireView(root, ViewIds.account_restriction);
        StyledAppCompatTextView amountView = (StyledAppCompatTextView) requireView(root, ViewIds.amount);
        StyledAppCompatTextView availableBalanceView =
            (StyledAppCompatTextView) requireView(root, ViewIds.available_balance);
        // The barrier and view2 are not kept in the binding, but they are still checked so a
        // layout missing them fails here.
        requireView(root, ViewIds.barrier);
        StyledView dividerDocumentFlowView = (StyledView) requireView(root, ViewIds.divider_document_flow);
        StyledImageView iconRestrictionsView = (StyledImageView) requireView(root, ViewIds.icon_restrictions);
        StyledAppCompatTextView itemAnalyticsView =
            (StyledAppCompatTextView) requireView(root, ViewIds.item_analytics);
        StyledAppCompatTextView itemCorpCardsView =
            (StyledAppCompatTextView) requireView(root, ViewIds.item_corp_cards);
        StyledAppCompatTextView itemDocumentFlowView =
            (StyledAppCompatTextView) requireView(root, ViewIds.item_document_flow);
        StyledAppCompatTextView itemEditView = (StyledAppCompatTextView) requireView(root, ViewIds.item_edit);
        StyledAppCompatTextView itemPaymentsView =
            (StyledAppCompatTextView) requireView(root, ViewIds.item_payments);
        StyledAppCompatTextView itemRequisitesView =
            (StyledAppCompatTextView) requireView(root, ViewIds.item_requisites);
        StyledAppCompatTextView itemStatementView =
            (StyledAppCompatTextView) requireView(root, ViewIds.item_statement);
        StyledAppCompatTextView itemStatementDistributionView =
            (StyledAppCompatTextView) requireView(root, ViewIds.item_statement_distribution);
        StyledAppCompatTextView labelAccountRestrictionView =
            (StyledAppCompatTextView) requireView(root, ViewIds.label_account_restriction);
        StyledAppCompatTextView labelAvailableBalanceView =
            (StyledAppCompatTextView) requireView(root, ViewIds.label_available_balance);
        StyledAppCompatTextView labelCorpCardCountView =
            (StyledAppCompatTextView) requireView(root, ViewIds.label_corp_card_count);
        StyledAppCompatTextView titleView = (StyledAppCompatTextView) requireView(root, ViewIds.title);
        requireView(root, ViewIds.view2);
        // The root cast requires the layout's top-level view to be a ConstraintLayout.
        binding = new BottomFragmentAccountDetailsBinding((ConstraintLayout) root, accountRestrictionView,
            amountView, availableBalanceView, dividerDocumentFlowView, iconRestrictionsView, itemAnalyticsView,
            itemCorpCardsView, itemDocumentFlowView, itemEditView, itemPaymentsView, itemRequisitesView,
            itemStatementView, itemStatementDistributionView, labelAccountRestrictionView,
            labelAvailableBalanceView, labelCorpCardCountView, titleView);

        // A non-empty branchName becomes the title; a null or empty one falls back to the name
        // built by AccountUtils.
        String title = !TextUtils.isEmpty(account.branchName)
            ? account.branchName
            : AccountUtils.getAccountDisplayName(account);
        // openingBalance is a primitive and fills the main amount. balance is boxed, so null can
        // mean there is no available balance to show.
        double openingBalance = account.openingBalance;
        Double balance = account.balance;
        int primaryTextColor = ThemeUtils.getColor(getContext(), StringIds.key_primaryTextColor, ColorIds.primary_text_color);
        int secondaryTextColor = ThemeUtils.getColor(getContext(), StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);
        String currency = account.currency.isoCode;
        boolean isRurAccount = AccountUtils.isRurAccount(account);
        binding.title.setText(title);
        // Accounts of kind 5 are shown as reserved with a reduced set of items
        if (account.accountKind != 5) {
            FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
            boolean isStatementDistributionEnabled = e_2.v(ConfigKey.STATEMENT_DISTRIBUTION, settings, "Statement", "1");
            // The cast requires formState to be a FormState. Its ready flag later blocks the
            // statement-distribution item.
            boolean isCreditExist = ((FormState) MBSClient.instance.notificationController.formState).isReady();
            TaggedHolder menuRegistry = TaggedHolder.getInstance();
            // The count fills the template label and decides its visibility. For example, 3 shows
            // a filled label and 0 hides it.
            int lettersCount = AccountUtils.getAccountAmount(account);
            binding.labelCorpCardCount.setText(
                Localization.getLocalizedFormat(binding.labelCorpCardCount.getContext(), StringIds.xMarkCountTemplate,
                    new Object[]{lettersCount})
            );
            binding.labelCorpCardCount.setVisibility(lettersCount > 0 ? View.VISIBLE : View.GONE);
            AmountFormatter.setAmount(binding.amount, openingBalance, null, currency, primaryTextColor, secondaryTextColor);
            // With a null balance the available-balance row is hidden, unless sortOrder is 1. In
            // that case it shows the no-data string at the base text size.
            if (balance == null) {
                if (!(account.sortOrder == 1)) {
                    binding.availableBalance.setVisibility(View.GONE);
                    binding.labelAvailableBalance.setVisibility(View.GONE);
                } else {
                    int textSize = binding.amount.getResources()
                        .getDimensionPixelSize(DimenIds.base_text_size);
                    TextView reservedTitle = binding.availableBalance;
                    // The size is given in pixels because getDimensionPixelSize has already
                    // converted the dimension to px.
                    reservedTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    binding.availableBalance.setText(Localization.getLocalizedString(getContext(), StringIds.noData));
                }

            } else AmountFormatter.setAmount(binding.availableBalance, balance, null, currency, primaryTextColor, secondaryTextColor);

            // The restriction row needs both the restrictions right and some sign of activity.
            // Without either, the label, the amount and the icon are hidden together.
            if (TaggedHolder.getInstance().hasRestrictionsRight(account)) {
                int countOperations = account.operationCount;
                // Activity means a nonzero operation count, a positive debit turnover or a
                // positive credit turnover; for non-RUR accounts a positive closing balance also
                // counts. For example, with count 0, debit 0, credit 0 and closing 50, a non-RUR
                // account shows the row and an RUR account hides it.
                boolean accountHasOperations = countOperations != 0
                    || account.debitTurnover > 0
                    || (isRurAccount ? account.creditTurnover > 0 : account.creditTurnover > 0
                    || account.closingBalance > 0);
                if (accountHasOperations) {
                    // With no operations the debit turnover is shown, otherwise the opening
                    // balance. For example, count 0 with debit 120 shows 120, while count 2 shows
                    // openingBalance.
                    double restrictionSum = countOperations == 0 ? account.debitTurnover : openingBalance;
                    AmountFormatter.setAmount(binding.accountRestriction, restrictionSum, null, currency, primaryTextColor, secondaryTextColor);
                } else {
                    binding.labelAccountRestriction.setVisibility(View.GONE);
                    binding.accountRestriction.setVisibility(View.GONE);
                    binding.iconRestrictions.setVisibility(View.GONE);
                }
            } else {
                binding.labelAccountRestriction.setVisibility(View.GONE);
                binding.accountRestriction.setVisibility(View.GONE);
                binding.iconRestrictions.setVisibility(View.GONE);
            }
            // typeId 0 hides the requisites item; the primary-bank-system check further down can
            // also hide it.
            if (account.typeId == 0) {
                binding.itemRequisites.setVisibility(View.GONE);
            }
            binding.iconRestrictions.setOnClickListener(this);
            // RUR accounts keep the wallet icon and the payment-orders text. Other accounts switch
            // to the settlements icon and the transfers text, and onClick makes the same split.
            int stringId = StringIds.key_paymentsIcon;
            int drawableId = DrawableIds.ic_wallet;
            if (!isRurAccount) {
                stringId = StringIds.key_curTransfersIcon;
                drawableId = DrawableIds.ic_settlements;
            }
            Drawable icon = ThemeUtils.getDrawable(getContext(), stringId, false, drawableId);
            String text = Localization.getLocalizedString(getContext(), isRurAccount ? StringIds.paymentOrders : StringIds.transfers);
            binding.itemPayments.setOnClickListener(this);
            binding.itemPayments.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            binding.itemPayments.setText(text);
            // Visibility comes from getPaymentItemVisibility, while the listener above is set
            // regardless.
            binding.itemPayments.setVisibility(getPaymentItemVisibility(menuRegistry, isRurAccount));
            binding.itemStatement.setOnClickListener(this);
            binding.itemAnalytics.setOnClickListener(this);
            binding.itemRequisites.setOnClickListener(this);
            // Statement distribution needs the config switch on and the session state not ready.
            // Otherwise the item is hidden and gets no listener.
            if (!isCreditExist && isStatementDistributionEnabled) {
                binding.itemStatementDistribution.setOnClickListener(this);
            } else {
                binding.itemStatementDistribution.setVisibility(View.GONE);
            }

            binding.itemEdit.setOnClickListener(this);
            // In the primary bank system, the balance rows, analytics, distribution and edit are
            // hidden whatever was decided above, and requisites too for non-RUR accounts.
            // Listeners set earlier stay attached to the hidden views.
            if (accountRepository.bankCard.isPrimaryBankSystem()) {
                binding.labelAvailableBalance.setVisibility(View.GONE);
                binding.availableBalance.setVisibility(View.GONE);
                binding.itemAnalytics.setVisibility(View.GONE);
                binding.itemStatementDistribution.setVisibility(View.GONE);
                binding.itemEdit.setVisibility(View.GONE);
                if (!isRurAccount) {
                    binding.itemRequisites.setVisibility(View.GONE);
                }
            }
            // Uses the same positive-count test as the count label: a positive count keeps corp
            // cards clickable, otherwise the item is hidden.
            if (AccountUtils.getAccountAmount(account) > 0) {
                binding.itemCorpCards.setOnClickListener(this);
            } else {
                binding.itemCorpCards.setVisibility(View.GONE);
            }
            // Document flow needs both the doc-flow right and an RUR account. Otherwise the item
            // and its divider are hidden together.
            if (!menuRegistry.hasDocFlowRight(account) || !isRurAccount) {
                binding.dividerDocumentFlow.setVisibility(View.GONE);
                binding.itemDocumentFlow.setVisibility(View.GONE);
            } else {
                binding.itemDocumentFlow.setOnClickListener(this);
            }
        } else {
            // The reserved branch hides every balance, restriction and menu item except
            // requisites, and turns the amount field into a reserved label with a waiting icon.
            binding.itemPayments.setVisibility(View.GONE);
            binding.labelAvailableBalance.setVisibility(View.GONE);
            binding.itemAnalytics.setVisibility(View.GONE);
            binding.itemStatementDistribution.setVisibility(View.GONE);
            binding.itemEdit.setVisibility(View.GONE);
            binding.itemCorpCards.setVisibility(View.GONE);
            binding.dividerDocumentFlow.setVisibility(View.GONE);
            binding.itemDocumentFlow.setVisibility(View.GONE);
            binding.itemStatement.setVisibility(View.GONE);
            binding.labelAccountRestriction.setVisibility(View.GONE);
            binding.accountRestriction.setVisibility(View.GONE);
            binding.availableBalance.setVisibility(View.GONE);
            binding.labelCorpCardCount.setVisibility(View.GONE);
            binding.amount.setText(
                Localization.getLocalizedString(binding.amount.getContext(), StringIds.reserved)
            );
            // The medium size replaces the amount's usual size, since the field now holds a label
            // instead of a number.
            int textSize = binding.amount.getResources()
                .getDimensionPixelSize(DimenIds.medium_text_size);
            binding.amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            binding.amount.setTextColor(secondaryTextColor);
            binding.amount.setVisibility(View.VISIBLE);
            // The restriction icon is reused to show a waiting status. No listener is set on it in
            // this branch.
            Drawable creditIcon = ContextCompat.getDrawable(binding.iconRestrictions.getContext(), DrawableIds.ic_credit_waiting_status_icon);
            binding.iconRestrictions.setImageDrawable(creditIcon);
            binding.iconRestrictions.setVisibility(View.VISIBLE);
            // Requisites are made visible and clickable explicitly, so this is the only action
            // offered for a reserved account.
            binding.itemRequisites.setVisibility(View.VISIBLE);
            binding.itemRequisites.setOnClickListener(this);
        }
        return binding.root;
    }

    @Override
    public final void onClick(View v) {
        // The sheet closes before any routing, so it also closes when presenter is null or the id
        // matches no branch.
        dismiss();
        if (presenter == null) return;
        // Each id maps to one MenuSection, which is opened with the account's recordId.
        int vId = v.getId();
        if (vId == ViewIds.icon_restrictions) {
            // The restriction icon leads to the seizures section.
            presenter.openTargetFragment(MenuSection.SEIZURES, account.recordId);
        } else if (vId == ViewIds.item_payments) {
            // The currency is checked again here, matching the icon and text chosen in
            // createContentView.
            if (AccountUtils.isRurAccount(account)) {
                presenter.openTargetFragment(MenuSection.PAYMENTS, account.recordId);
            } else {
                presenter.openTargetFragment(MenuSection.CUR_TRANSFERS, account.recordId);
            }
        } else if (vId == ViewIds.item_statement) {
            presenter.openTargetFragment(MenuSection.STATEMENT, account.recordId);
        } else if (vId == ViewIds.item_analytics) {
            presenter.openTargetFragment(MenuSection.ANALYTICS, account.recordId);
        } else if (vId == ViewIds.item_requisites) {
            presenter.openTargetFragment(MenuSection.REQUISITES, account.recordId);
        } else if (vId == ViewIds.item_statement_distribution) {
            presenter.openTargetFragment(MenuSection.STATEMENT_DISTRIBUTION, account.recordId);
        } else if (vId == ViewIds.item_edit) {
            // Rename builds the dialog here instead of routing. It reloads the account by recordId
            // through the handler's taskRunner, so the hint and the prefilled text come from that
            // looked-up account.
            AccountRenameHandler handler = presenter;
            int recordId = account.recordId;
            Account editedAccount = handler.taskRunner.findAccountByNumber(recordId);
            // The hint is the shortened account number.
            String hint = AccountUtils.shortenAccountNumber(editedAccount.accountNumber, false);
            Bundle bundle = e_2.b("ActionID", "RENAME");
            Fragment fragment = handler.fragment;
            bundle.putString("Title", Localization.getLocalizedString(fragment.getContext(), StringIds.enterAccountName));
            bundle.putString("Hint", hint);
            bundle.putInt("AccountID", recordId);
            // Text is added only when a branch name exists, so an unnamed account gets no
            // prefilled text.
            if (!TextUtils.isEmpty(editedAccount.branchName)) {
                bundle.putString("Text", editedAccount.branchName);
            }
            DialogHelper.showInputDialog(fragment.getActivity(), bundle, handler, 18);
        } else if (vId == ViewIds.item_corp_cards) {
            presenter.openTargetFragment(MenuSection.CORP_CARDS, account.recordId);
        } else if (vId == ViewIds.item_document_flow) {
            presenter.openTargetFragment(MenuSection.INVOICES, account.recordId);
        }
    }

    /**
     * RUR accounts always show the payments item. Other accounts need the advanced right for their
     * description and comment, and then the payload's H check for CUR_TRANSFER must pass.
     */
    private int getPaymentItemVisibility(TaggedHolder menuRegistry, boolean isRurAccount) {
        if (isRurAccount) return View.VISIBLE;
        if (!menuRegistry.hasAdvancedRight(account.description, account.comment)) return View.GONE;
        // Runs before payload is cast and queried. The cast requires payload to be a p_2.
        menuRegistry.checkLicenseAvailable();
        // Uses app.banking.MenuSection, a different type from the imported MenuSection that
        // onClick uses.
        return ((p_2) menuRegistry.payload).H(
            account.description,
            account.comment,
            app.banking.MenuSection.CUR_TRANSFER
        )
            ? View.VISIBLE
            : View.GONE;
    }

    /** Finds a child view that the layout must contain, failing with its resource name when it is absent. */
    private static View requireView(View root, int id) {
        View child = ViewUtils.findChildViewById(root, id);
        if (child == null) {
            // getResourceName itself throws if the id is not a valid resource, so an invalid id
            // fails with that exception instead.
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }
}
