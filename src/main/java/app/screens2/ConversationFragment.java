/*
 * Shows a paged, swipe-refreshable conversation list. The constructor reads the document type and
 * bank record id from the host fragment's arguments and fixes the worker type and tag. putPageArgs
 * adds these values, the dictionary name and the current customer id to each page request, and
 * createAdapter registers this fragment as the adapter's click listener.
 */
package app.screens2;

import android.view.View;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.resources2.DimenIds;
import app.screens.BaseFragment;
import app.ui.list.ConversationAdapter;
import app.ui.list.ConversationClickListener;
import com.valritix.mbcphone.view.DividerDecoration;

public final class ConversationFragment extends BaseSwipeListFragment implements ConversationClickListener {
    public final String bankRecordId;
    public final String documentType;
    public final String signParams;

    public ConversationFragment(BaseFragment baseFragment, AccountRegistry accountRegistry) {
        super(baseFragment, accountRegistry);
        // getArguments must be non-null here. DocumentType and BankRecordID may come back null,
        // while SIGN_PARAMS defaults to an empty string.
        this.documentType = baseFragment.getArguments().getString("DocumentType");
        this.bankRecordId = baseFragment.getArguments().getString("BankRecordID");
        this.signParams = baseFragment.getArguments().getString("SIGN_PARAMS", "");
        this.workerType = 116;
        // The tag is fixed, so every reload uses the same worker tag whatever the arguments.
        this.workerTag = "com.valritix.mbcphone.threads.worker.DictionaryPagingDataWorker.Conversation";
    }

    @Override
    public void putPageArgs() {
        super.putPageArgs();
        this.args.putString("DictionaryName", "Conversation");
        this.args.putString("BankRecordID", this.bankRecordId);
        this.args.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        this.args.putString("DocumentType", this.documentType);
    }

    @Override
    public View createView() {
        View view = super.createView();
        DividerDecoration.Builder builder = new DividerDecoration.Builder(this.recyclerView.getContext());
        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
        builder.drawLastDivider = true;
        DividerDecoration decoration = builder.build();
        this.recyclerView.addItemDecoration(decoration);
        // Horizontal padding is set to zero and bottom padding is taken from
        // card_top_bottom_padding; top padding keeps its current value.
        this.recyclerView.setPadding(0, this.recyclerView.getPaddingTop(), 0, this.recyclerView.getResources().getDimensionPixelSize(DimenIds.card_top_bottom_padding));
        return view;
    }

    @Override
    public void createAdapter() {
        ConversationAdapter conversationAdapter0 = new ConversationAdapter();
        this.adapter = conversationAdapter0;
        conversationAdapter0.conversationClickListener = this;
    }
}
