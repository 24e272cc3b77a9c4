/*
 * Shows a mixed list of documents in which each document type maps to its own row type, holder
 * class and layout, with Totals items as section headers and an optional load-more footer.
 * getItemViewType picks the type, and onCreateViewHolder and onBindViewHolder must agree with it,
 * since each binding case casts the holder and the item to the classes its type implies. Header
 * rows take a side margin that is read from resources when the adapter is attached.
 */
package app.ui.list;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.Totals;
import app.documents.holder.CorpCardViewHolder;
import app.documents.holder.DocumentViewHolder;
import app.documents.holder.IssueAdditionalAccountHolder;
import app.documents.holder.IssueInvestmentHolder;
import app.documents.holder.OneTimeServiceHolder;
import app.documents.holder.ReferenceHolder;
import app.documents.holder.ServicePetitionHolder;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.mbc.screens.MultiHolder;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CorpCardPetition;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.IssueAdditionalAccountPetition;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;
import com.valritix.mbcphone.structures.OneTimeService;
import com.valritix.mbcphone.structures.ReferencePetition;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class DocumentsAdapter extends BaseListAdapter {

    public DocumentsAdapter() {
        super(1);
    }

    /**
     * Side margin in pixels for header rows only; it stays zero until the adapter is attached.
     */
    public int margin;

    @Override
    public final int getItemViewType(int index) {
        final int itemCount = getItemCount();
        // The last row is the load-more footer while more pages can be loaded
        if (index == itemCount - 1 && this.loadMoreEnabled) {
            // With ten items and loading enabled, index 9 is the footer and the item stored there
            // is never read.
            return 1;
        }
        final Object item = this.getItem(index);
        // Totals items become headers of type 3; any other item must be a BaseStructure, or the
        // cast below fails.
        if (!(item instanceof Totals)) {

            // A null document type makes this string switch throw NullPointerException. Two pairs
            // of document types share a row type, and any unknown type falls back to 0, the
            // corporate card row.
            return switch (((BaseStructure) item).getDocumentType()) {
                case "ReferenceRequest" -> 8;
                case "ServiceConnection" -> 7;
                case "AdditionalAcc" -> 6;
                case "OneTimeService" -> 9;
                case "NewDepositPetition", "MinBalance" -> 4;
                case "CreditApplication" -> 5;
                case "CreditTerms" -> 5;
                default -> 0;
            };
        }
        return 3;
    }


    @Override
    public final void onAttachedToRecyclerView (RecyclerView recyclerView) {
        final Resources res = recyclerView.getResources();

        // RecyclerView calls this when the adapter is set, before any rows are created, so every
        // header created later gets the margin.
        this.margin = res.getDimensionPixelSize(DimenIds.page_side_margin);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // No case handles type 1, so the load-more footer is not bound here.
        int itemType = getItemViewType( position);

        switch (itemType) {
            case 3:{
                final Totals totals = (Totals) getItem(position);
                // A header shows only the totals code, and both masked text views are hidden on
                // every bind.
                final MultiHolder binding = ((ItemViewHolder2) viewHolder).binding;

                ((StyledAppCompatTextView) binding.third).setText(totals.code);
                ((TextViewMasked) binding.fourth).setVisibility(View.GONE);
                ((TextViewMasked) binding.second).setVisibility(View.GONE);

                break;
            }
            case 8:{
                final ReferencePetition reference = (ReferencePetition) this.getItem(position);
                ((ReferenceHolder) viewHolder).bind(reference);
                break;
            }
            case 5:{
                ((DocumentViewHolder) viewHolder).bind((BaseDocument) this.getItem(position));
                break;
            }
            case 6:{
                ((IssueAdditionalAccountHolder) viewHolder).bind((IssueAdditionalAccountPetition) this.getItem(position));
                break;
            }
            case 7:{
                final EnableServicePetition service = (EnableServicePetition) this.getItem(position);
                ((ServicePetitionHolder) viewHolder).bindPetition(service, false);
                break;
            }
            case 0:{
                final CorpCardPetition corpCard = (CorpCardPetition) this.getItem(position);
                ((CorpCardViewHolder) viewHolder).bind(corpCard);
                break;
            }
            case 9:{
                final OneTimeService petition = (OneTimeService) this.getItem(position);
                ((OneTimeServiceHolder) viewHolder).bind(petition);
                break;
            }
            case 4:{
                final IssueInvestmentPetition petition = (IssueInvestmentPetition) this.getItem(position);
                ((IssueInvestmentHolder) viewHolder).bind(petition);
                break;
            }
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {

        switch (viewType) {
            case 3: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.documents_header_list_item, parent, false);
                // Inflating with the parent and attachToRoot false gives the view RecyclerView
                // layout params, which this cast needs; the left and right margins then take the
                // page side margin.
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.leftMargin = params.rightMargin = this.margin;
                return new ItemViewHolder2(view);
            }
            case 8: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.reference_petition_list_item, parent, false);
                return new ReferenceHolder(view, true);
            }
            case 5: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.credit_doc_list_item, parent, false);
                return new DocumentViewHolder(view);
            }
            case 6: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.additional_account_petition_list_item, parent, false);
                return new IssueAdditionalAccountHolder(view);
            }
            case 9:{
                final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.one_time_service_list_item, parent, false);
                return new OneTimeServiceHolder(view);
            }
            case 1: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
                return new LoadMoreViewHolder(view);
            }
            case 7:{
                final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.service_petition_list_item, parent, false);
                return new ServicePetitionHolder(view);
            }
            case 4:{
                final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.investment_list_item, parent, false);
                return new IssueInvestmentHolder(view);
            }
            // Type 0 and any type not listed fall back to the corporate card row.
            case 0:
            default:
                final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.corp_card_petition_list_item, parent, false);
                return new CorpCardViewHolder(view);
        }
    }


}
