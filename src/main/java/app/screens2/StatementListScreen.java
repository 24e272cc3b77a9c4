/*
 * Statement list screen that loads operations for the current StatementFilterState and controls an
 * apply button. reload builds a worker tag from a hash of every filter field and disables the
 * button. putPageArgs copies the filter into the request arguments. showData enables the button
 * again only when the period is complete and there is something to act on, then hands the data to
 * the base class. filter must be set before reload or putPageArgs run, since both read its fields.
 */
package app.screens2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valritix.mbcphone.view.DividerDecoration;

import java.util.List;
import java.util.Objects;

import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.bind.presenter.ListItemActionHandler;
import app.dialogs.ThemeUtils;
import app.dalrelix.RecyclerTouchListener;
import app.documents.holder.StatementHolder;
import app.finance.StatementFilterState;
import app.request.StatementState;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.ui.list.BaseListAdapter;
import app.ui.list.StatementListAdapter;

import app.forms.FormContext;

public final class StatementListScreen extends BaseSwipeListFragment {
    /**
     * May be null, in which case the enable and disable steps are skipped.
     */
    public TextView applyButton;
    public StatementFilterState filter;

    public StatementListScreen(FormContext formContext, AccountRegistry accountRegistry) {
        super(formContext, accountRegistry);
        this.workerType = 125;
    }

    @Override
    public final void createAdapter() {
        StatementListAdapter statementListAdapter = new StatementListAdapter();
        this.adapter = statementListAdapter;
        // The adapter's accounts come from requestTarget at the moment the adapter is created.
        statementListAdapter.accounts = this.requestTarget;
    }

    @Override
    public final View createView() {
        View createView = super.createView();
        createView.setPadding(0, 0, 0, 0);
        // The spacing moves from the container to the list: a standard padding on top and the
        // last-card padding at the bottom.
        this.recyclerView.setPadding(0, createView.getResources().getDimensionPixelSize(DimenIds.standard_horizontal_padding), 0, createView.getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(createView.getContext(), new ListItemActionHandler(25, this)));
        // Index 0 must exist here, so the base view has to install at least one decoration before
        // this divider replaces it.
        this.recyclerView.removeItemDecorationAt(0);
        int color = ThemeUtils.getColor(this.recyclerView.getContext(), StringIds.key_dividerColor, ColorIds.lightGreyBlue);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(this.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = color;
        // Dividers apply only to StatementHolder rows, and one is drawn after the last row too.
        builder.viewTypes = new Class[]{StatementHolder.class};
        builder.insetStartRes = DimenIds.page_side_margin;
        builder.insetEndRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        this.recyclerView.addItemDecoration(builder.build());
        return createView;
    }

    @Override
    public final void onRequestFailed(Bundle bundle, String message, String details) {
        showError(message, details);
        // After a failure the adapter is flagged to show its empty state and all rows are redrawn.
        androidx.recyclerview.widget.RecyclerView.Adapter u0_2Var = this.adapter;
        ((StatementListAdapter) u0_2Var).showEmpty = true;
        u0_2Var.notifyDataSetChanged();
    }

    @Override
    public final void putPageArgs() {
        super.putPageArgs();
        StatementFilterState statementFilter = this.filter;
        // In all-accounts mode the whole accountIds array is sent. Otherwise a one-element array
        // is sent, so accountId 7 gives [7].
        int[] iArr = statementFilter.allAccounts ? statementFilter.accountIds : new int[]{statementFilter.accountId};
        this.args.putBoolean("GROUPED_BY_DAYS", true);
        this.args.putIntArray("AccountsIds", iArr);
        this.args.putInt("CardPosition", 0);
        this.args.putString("OperationType", this.filter.operationType);
        this.args.putString("StartDatePeriod", this.filter.startDate);
        this.args.putString("EndDatePeriod", this.filter.endDate);
        this.args.putString("MinAmount", this.filter.minAmount);
        this.args.putString("MaxAmount", this.filter.maxAmount);
        this.args.putString("Receivers", this.filter.receivers);
        this.args.putString("PaymentPurpose", this.filter.paymentPurpose);
        this.args.putString("OnlyBudget", this.filter.onlyBudget);
        this.args.putString("CardOperations", this.filter.cardOperations);
        this.args.putString("NationalEquivalent", this.filter.nationalEquivalent);
        this.args.putString("Revaluation", this.filter.revaluation);
        this.args.putStringArray("CONTRACTORS_ACCOUNTS", this.filter.contractorAccounts);
        this.args.putStringArray("CONTRACTORS_BICS", this.filter.contractorBics);
    }

    @Override
    public final void reload() {
        StatementFilterState statementFilter = this.filter;
        StringBuilder sb = new StringBuilder();
        sb.append("com.valritix.mbcphone.threads.worker.StatementDataWorker.");
        // Equal filters give the same tag, and a change to any field, such as the end date, gives
        // a new one. The three array fields are hashed by identity, so equal contents in different
        // arrays also give a new tag.
        sb.append(Objects.hash(statementFilter.accountId, statementFilter.customerId, statementFilter.periodType, statementFilter.operationType, statementFilter.startDate, statementFilter.endDate, statementFilter.minAmount, statementFilter.maxAmount, statementFilter.receivers, statementFilter.paymentPurpose, statementFilter.onlyBudget, statementFilter.cardOperations, statementFilter.nationalEquivalent, statementFilter.revaluation, statementFilter.accountIds, statementFilter.contractorAccounts, statementFilter.contractorBics, Boolean.valueOf(statementFilter.allAccounts)));
        this.workerTag = sb.toString();
        TextView textView = this.applyButton;
        if (textView != null) {
            // Disabled while loading, and showData decides whether to enable it again.
            textView.setEnabled(false);
        }
        super.reload();
    }

    @Override
    public final void showData(Bundle bundle, Object data) {
        boolean hasNewItems;
        boolean hasParams;
        StatementState statementState;
        List list;
        if (data != null) {
            statementState = (StatementState) data;
        } else {
            statementState = null;
        }
        // New items count only when a state arrived, it is not active, and its item list is
        // non-empty.
        if (statementState != null && !statementState.active && (list = statementState.items) != null && list.size() > 0) {
            hasNewItems = true;
        } else {
            hasNewItems = false;
        }
        if (this.filter.allAccounts && statementState != null) {
            // In all-accounts mode statement parameters are dropped, so hasParams stays false. Enabling
            // then depends on items or the page number.
            statementState.statementParams = null;
        }
        if (hasNewItems) {
            // The adapter's current items and the new page are passed so a leading duplicate can
            // be dropped before rendering.
            DocumentUtils2.removeLeadingDuplicate(((BaseListAdapter) this.adapter).getItems(), statementState.items);
        }
        hasParams = statementState != null && statementState.statementParams != null;
        // Export is only possible for a complete period with something to show
        boolean hasPeriod = !TextUtils.isEmpty(this.filter.startDate) && !TextUtils.isEmpty(this.filter.endDate);
        TextView textView = this.applyButton;
        if (textView != null) {
            // Example: with both dates set, no new items and no params, the button stays disabled
            // on page 0 but is enabled when pageNumber is 2. Without both dates it is always
            // disabled.
            if (hasPeriod && (hasNewItems || hasParams || this.pageNumber != 0)) {
                textView.setEnabled(true);
            } else {
                textView.setEnabled(false);
            }
        }
        // The base class gets the same state object after the adjustments above, or null if no
        // data came.
        super.showData(bundle, statementState);
    }
}
