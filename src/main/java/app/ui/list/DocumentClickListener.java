/*
 * Handles a click on a credit document row in one of two ways, chosen by the mode given at
 * construction. Mode 0 builds a new document from the clicked one, either an IssueCreditPetition
 * or a copy of CreditTerms, hands it to the presenter's data loader and opens the actions dialog
 * there. Any other mode opens a view of the document from the presenter's host fragment, passing
 * its bank record ID and, for contracts, the document itself. Both paths cast the listener to
 * CreditProductsListPresenter, so any other listener type fails with a ClassCastException on
 * click.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.View;

import app.screens2.CreditPetitionListHandler;

import com.valritix.mbcphone.structures.BaseAbstractField;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseMetaField;
import com.valritix.mbcphone.structures.CreditTerms;
import com.valritix.mbcphone.structures.IssueCreditPetition;
import com.valritix.mbcphone.widget.presenter.CreditProductsListPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DocumentClickListener implements View.OnClickListener {
    /**
     * 0 selects the actions path; every other value selects the view path.
     */
    public final int mode;
    public final CreditOfferViewHolder holder;
    public final DocumentActionListener listener;
    public final BaseDocument document;

    public DocumentClickListener(
            CreditOfferViewHolder holder,
            DocumentActionListener listener,
            BaseDocument doc,
            int mode) {
        this.mode = mode;
        this.holder = holder;
        this.listener = listener;
        document = doc;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                holder.getAdapterPosition();
                CreditProductsListPresenter presenter = (CreditProductsListPresenter) listener;
                // Only credit applications and credit terms offer the actions dialog
                if ("CreditApplication".equals(document.getType()) || "CreditTerms".equals(document.getType())) {
                    BaseDocument newDocument;
                    if ("CreditApplication".equals(document.getType())) {
                        newDocument = new IssueCreditPetition(document);
                    } else {
                        // Copy the terms field by field, duplicating the document blocks
                        CreditTerms terms = new CreditTerms();
                        newDocument = terms;
                        // Each metadata entry is copied under the same key. Values other than the
                        // block list are set as the same objects, not duplicated.
                        for (Map.Entry entry : (Set<Map.Entry>) document.metaFields.entrySet()) {
                            String key = (String) entry.getKey();
                            BaseAbstractField value = (BaseMetaField) entry.getValue();
                            if ("FinancialDocumentsBlocksList".equals(key)) {
                                List blocks = (List) value.value;
                                // A null block list becomes an empty list, so the copy never
                                // stores null under this key. Because the list is a new ArrayList,
                                // adding or removing blocks on the copy leaves the original list
                                // unchanged.
                                ArrayList list = new ArrayList<>(blocks == null ? 0 : blocks.size());
                                if (blocks != null) {
                                    for (CreditTerms.DocsBlock block : (List<CreditTerms.DocsBlock>) blocks) {
                                        list.add(new CreditTerms.DocsBlock(block));
                                    }
                                }
                                terms.setValue(list, key);
                                // continue skips the generic setValue below, which would otherwise
                                // overwrite the rebuilt list with the original one.
                                continue;
                            }
                            terms.setValue(value.value, key);
                        }
                    }
                    // Clears BgImage on the new document only; the clicked document keeps its
                    // value.
                    newDocument.setValue("", "BgImage");
                    CreditPetitionListHandler handler = presenter.dataLoader;
                    // setDocument runs before showActionsChooseDialog, so the handler already
                    // holds the new document when the dialog is opened.
                    handler.setDocument(newDocument);
                    handler.showActionsChooseDialog();
                }
                return;
            }
            default: {
                holder.getAdapterPosition();
                androidx.fragment.app.Fragment fragment =
                        (androidx.fragment.app.Fragment) ((CreditProductsListPresenter) listener).host;
                // A fragment that is not attached to an activity returns null here, and the click
                // is ignored.
                if (fragment.getActivity() != null) {
                    androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        Bundle bundle = org.spongycastle.asn1.cmc.a_2.c(3, "ActionID", "VIEW");
                        bundle.putString("BankRecordID", document.bankRecordId);
                        // Only CreditContract documents are put into the bundle whole, which
                        // relies on BaseDocument being Parcelable. Other types carry only their
                        // bank record ID.
                        if ("CreditContract".equals(document.getType())) {
                            bundle.putParcelable("Document", document);
                        }
                        androidx.lifecycle.u0_2.M((androidx.appcompat.app.AppCompatActivity) activity, bundle, document.getType());
                    }
                }
                return;
            }
        }
    }
}
