/*
 * Drives a grouped list of bank documents of many kinds. getItemViewType maps each position to a
 * type: the summary row at the top, the load-more row at the end, date headers for Totals items,
 * and otherwise a type chosen from the document's type string. onCreateViewHolder inflates the
 * layout and holder for that type, and onBindViewHolder recomputes the type and casts both holder
 * and item to match. Most document types hand binding to their holder, while date headers,
 * currency transfers and payment orders also get a text written at the end of onBindViewHolder.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CancellationRequest;
import com.valritix.mbcphone.structures.CorpCardPetition;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.CurConversion;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.DocFromBank;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.ReferencePetition;
import com.valritix.mbcphone.structures.SbpPayment;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.HashMap;

import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.banking.Totals;
import app.binding.ItemBinding;
import app.dalrelix.Localization;
import app.documents.holder.CancellationRequestViewHolder;
import app.documents.holder.CorpCardViewHolder;
import app.documents.holder.CurConversionViewHolder;
import app.documents.holder.CurTransferViewHolder;
import app.documents.holder.DocumentNameViewHolder;
import app.documents.holder.DocumentViewHolder;
import app.documents.holder.IssueAdditionalAccountHolder;
import app.documents.holder.IssueInvestmentHolder;
import app.documents.holder.OneTimeServiceHolder;
import app.documents.holder.PaymentOrderHolder;
import app.documents.holder.QrCodeHolder;
import app.documents.holder.ReferenceHolder;
import app.documents.holder.SbpPaymentHolder;
import app.documents.holder.ServicePetitionHolder;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.screens2.SelectionListener;

/**
 * Grouped documents list with a summary row, date headers, a load-more row and one row type per
 * document kind. The numeric types 4 to 16 have no named constants, so getItemViewType, onBindViewHolder
 * and onCreateViewHolder must all use the same numbers.
 */
public final class GroupedDocumentsAdapter extends GroupedListAdapter {
    /**
     * Page side margin in pixels, applied only to summary rows in onCreateViewHolder.
     */
    public int sideMargin;
    /**
     * Given to each ListHolder when it is created, so holders made before a change keep the old
     * listener.
     */
    public SelectionListener selectionListener;

    /**
     * Type 0 is also the fallback: unlisted document kinds map to it, and it is the default case
     * in onCreateViewHolder.
     */
    private final int TYPE_CANCELLATION_REQ = 0;
    private final int TYPE_LOAD_MORE = 1;
    private final int TYPE_DATE = 2;
    private final int TYPE_ITEMS = 3;

    /**
     * Only a group titled exactly Items is mergeable; any other title, including null, gives
     * false.
     */
    @Override
    public boolean isMergeable(String groupTitle)
    {
        if ("Items".equals(groupTitle)) return true;
        return false;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is the summary row whenever there is more than one item, and its item must
        // then be a HashMap of strings. This test comes first, so it wins over the load-more test.
        if (items.size() > 1 && position == 0) return TYPE_ITEMS;
        // Checked before the item is read, so while load-more is on, the last row never reaches
        // getItem here.
        if (position == getItemCount()-1 && loadMoreEnabled) return TYPE_LOAD_MORE;
        Object item = getItem(position);
        if (item instanceof Totals) return TYPE_DATE;
        // Any other item must be a BaseStructure, or this cast throws ClassCastException.
        BaseStructure document = (BaseStructure)item;
        // A null type string would make the switch below throw NullPointerException, so
        // getDocumentType must return a value.
        String documentType = document.getDocumentType();
        // Several kinds share a type and therefore a holder: CreditTerms and CreditApplication
        // both give 9, MinBalance and NewDepositPetition both give 8, the six corporate card kinds
        // give 7, and SystemFastPay and SystemFastPayBack give 14. Each item of a shared type must
        // still be of the class that onBindViewHolder casts to; for example, a MinBalance item is
        // cast to IssueInvestmentPetition.
        switch (documentType) {
            case "AdditionalAcc": {
                return 10;
            }

            case "OnlineCurConv": {
                return 6;
            }

            case "CurTransfer": {
                return 4;
            }

            case "ServiceConnection": {
                return 12;
            }

            case "MinBalance": {
                return 8;
            }

            case "OneTimeService": {
                return 16;
            }

            case "CreditTerms": {
                return 9;
            }

            case "CreditApplication": {
                return 9;
            }

            case "CorpCardReissue":

            case "CorpCardAbroadOperReq":

            case "CorpCardNew":

            case "CorpCardLimitChange":

            case "CorpCardBlock":
            case "CorpCardUnblock": {
                return 7;
            }

            case "NewDepositPetition": {
                return 8;
            }

            case "DocFromBank": {
                return 11;
            }
            case "ReferenceRequest":{
                return 15;
            }
            case "SystemFastPayQR":{
                return 13;
            }
            case "SystemFastPayBack":
            case "SystemFastPay":{
                return 14;
            }
            // For example, a PaymentOrder document gives 5, so onCreateViewHolder inflates
            // payment_list_item into a PaymentOrderHolder, and onBindViewHolder casts the item to
            // PaymentOrder.
            case "PaymentOrder":{
                return 5;
            }
        }
        // Unlisted kinds become cancellation-request rows, and onBindViewHolder then casts the item to
        // CancellationRequest.
        return TYPE_CANCELLATION_REQ;
    }

    /**
     * The margin is cached in pixels for onCreateViewHolder. If this has not run, sideMargin stays 0 and
     * summary rows get no side margin.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        sideMargin = recyclerView.getResources().getDimensionPixelSize(DimenIds.page_side_margin);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so it matches the holder only while the item
        // at this position keeps the kind it had when the holder was created.
        int type = getItemViewType(position);
        View itemView = holder.itemView;
        // Cancellation requests (type 0) are bound in the else branch; every other type goes
        // through the switch.
        if (type != TYPE_CANCELLATION_REQ) {
            // Only the date, transfer and payment cases leave the switch through break. They set
            // textView and value, which the line after the switch writes, and every other case
            // returns, so textView is never read unassigned.
            CharSequence value = null;
            TextView textView;
            switch (type){

                case TYPE_DATE: {

                    Totals tots = (Totals) getItem(position);
                    textView = ((DateHolder) holder).dateView;
                    // A date header shows the Totals code, written by the setText after the
                    // switch.
                    value = tots.code;

                    break;
                }
                case TYPE_ITEMS: {
                    ListHolder h = (ListHolder) holder;
                    HashMap<String, String> params = (HashMap<String,String>)getItem(position);
                    // The summary row is rendered from the string map and returns early, skipping
                    // the shared setText.
                    h.listAdapter.render(params);
                    return;
                }

                case 4: {

                    CurTransfer ct = (CurTransfer) getItem(position);
                    ((CurTransferViewHolder)holder).bind(ct);
                    // Set after bind, so the shared setText after the switch overwrites whatever
                    // bind put in the subtitle. With a title T and a beneficiary B, the subtitle
                    // reads T - B.
                    value = String.format("%s - %s", DocumentUtils2.getCancelDocumentTitle(itemView.getContext(),
                            "CurTransfer"), ct.getStringValue("BenefName"));
                    textView = ((CurTransferViewHolder)holder).binding.subtitle;
                    break;
                }

                case 5: {
                    PaymentOrder order = (PaymentOrder) getItem(position);
                    ((PaymentOrderHolder)holder).bind(order);
                    // Same pattern as the transfer case: title and receiverName go into the
                    // customer view after bind has run.
                    value = String.format("%s - %s", DocumentUtils2.getCancelDocumentTitle(itemView.getContext(),
                            "PaymentOrder"), order.receiverName);
                    textView = (StyledAppCompatTextView) ((PaymentOrderHolder)holder).binding.customer;
                    break;
                }

                // Cases 6 to 10 and 12 to 16 hand the whole row to their holder and return.
                case 6: {
                    ((CurConversionViewHolder) holder).bind((CurConversion) getItem(position));
                    return;
                }
                case 7: {
                    ((CorpCardViewHolder)holder).bind((CorpCardPetition)getItem(position));
                    return;
                }
                case 8: {
                    ((IssueInvestmentHolder)holder).bind((IssueInvestmentPetition)getItem(position));
                    return;
                }
                case 9: {
                    ((DocumentViewHolder)holder).bind((BaseDocument) getItem(position));
                    return;
                }
                case 10: {
                    ((IssueAdditionalAccountHolder)holder).bind((IssueAdditionalAccountPetition) getItem(position));
                    return;
                }
                case 11: {
                    // Type 11 fills the row directly from the document's fields instead of calling
                    // a bind method on its holder.
                    DocFromBank doc = (DocFromBank)getItem(position);
                    // The RelevantTo value is formatted by DateUtils and fills the single argument
                    // of the relevantDateTmpl string.
                    Object[] args = new Object[]{
                            DateUtils.formatDate(doc.getLongValue("RelevantTo"))
                    };

                    String name = doc.getStringValue("DocumentName");
                    String shortDescription = doc.getStringValue("ShortDescription");
                    // Status text and indicator color both come from the document status; the text
                    // is looked up for the DocFromBank kind.
                    final String status = ConversionStyles.getStatusText("DocFromBank", doc.status);
                    final int indicatorColor = ConversionStyles.getStatusColor(
                            ((DocumentNameViewHolder) holder).itemView.getContext(),doc.status);
                    ItemBinding binding = ((DocumentNameViewHolder) holder).binding;
                    StyledAppCompatTextView dateView = binding.subtitle;
                    dateView.setText(Localization.getLocalizedFormat(dateView.getContext(),
                            StringIds.relevantDateTmpl, args));
                    binding.title.setText(name);
                    binding.caption.setText(shortDescription);
                    binding.value.setText(status);
                    // mutate gives this drawable its own state, so the tint does not spread to
                    // other views that share the same badge drawable.
                    binding.badge.getDrawable().mutate().setTint(indicatorColor);

                    return;
                }
                case 12:{
                    ((ServicePetitionHolder)holder).bindPetition((EnableServicePetition) getItem(position), false);
                    return;
                }
                case 13:{
                    ((QrCodeHolder)holder).bind((CreateQRCodePetition) getItem(position));
                    return;
                }
                case 14:{
                    ((SbpPaymentHolder)holder).bindPayment((SbpPayment) getItem(position), true, false);
                    return;
                }
                case 15:{
                    ((ReferenceHolder)holder).bind((ReferencePetition)getItem(position));
                    return;
                }
                case 16:{
                    ((OneTimeServiceHolder)holder).bind((OneTimeService)getItem(position));
                    return;
                }
                // The load-more row, type 1, lands here and binds nothing.
                default:
                    return;
            }

            // Runs only for the date, transfer and payment cases, writing the value each of them
            // prepared.
            textView.setText(value);
        } else
            ((CancellationRequestViewHolder)holder).bind((CancellationRequest) getItem(position));
    }

    /**
     * Each case must create the holder class that onBindViewHolder casts to for the same type. A mismatch
     * throws ClassCastException at bind time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View child;
        switch (viewType) {
            case TYPE_LOAD_MORE: {
                return new LoadMoreViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false)
                );
            }
            case TYPE_DATE: {
                // Date headers use my_docs_header_list_item and get no side margin, unlike the
                // summary row.
                return new DateHolder(
                        LayoutInflater.from(parent.getContext()).inflate(LayoutIds.my_docs_header_list_item, parent, false)
                );
            }
            case TYPE_ITEMS: {
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.categories_docs_count_layout, parent, false);
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Uses the margin cached by onAttachedToRecyclerView, which is 0 if onAttachedToRecyclerView has not run.
                lp.leftMargin = lp.rightMargin = sideMargin;
                return new ListHolder(child, selectionListener);
            }
            // Cases 4 to 16 mirror the numbers returned by getItemViewType. Each inflates its own
            // layout without attaching it to the parent, because RecyclerView attaches it.
            case 4: {
                child = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.cur_transfer_list_item, parent, false);
                return new CurTransferViewHolder(child);
            }
            case 5: {
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.payment_list_item, parent, false);
                return new PaymentOrderHolder(child);
            }
            case 6: {
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.cur_conversion_list_item, parent, false);
                return new CurConversionViewHolder(child);
            }
            case 7: {
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.corp_card_petition_list_item, parent, false);
                return new CorpCardViewHolder(child);
            }
            case 8: {
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.investment_list_item, parent, false);
                return new IssueInvestmentHolder(child);
            }
            case 9: {
                child = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.credit_doc_list_item, parent, false);
                return new DocumentViewHolder(child);
            }
            case 10: {
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.additional_account_petition_list_item, parent, false);
                return new IssueAdditionalAccountHolder(child);
            }
            case 11: {
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.list_item_doc_from_bank, parent, false);
                return new DocumentNameViewHolder(child);
            }
            case 12:{
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.service_petition_list_item, parent, false);
                return new ServicePetitionHolder(child);
            }
            case 13:{
                child = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.sbp_create_qr_code_petition_list_item, parent, false);
                return new QrCodeHolder(child);
            }
            case 14:{
                child = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.sbp_payment_list_item, parent, false);
                return new SbpPaymentHolder(child, true);
            }
            case 15:{
                child = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.reference_petition_list_item, parent, false);
                return new ReferenceHolder(child, true);
            }
            case 16:{
                child = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.one_time_service_list_item, parent, false);
                return new OneTimeServiceHolder(child);
            }
            // Covers type 0 (cancellation requests) and any number with no case above.
            default: {
                child = LayoutInflater.from(parent.getContext()).
                        inflate(LayoutIds.cancellation_request_list_item, parent, false);
                return new CancellationRequestViewHolder(child);
            }
        }
    }
}
