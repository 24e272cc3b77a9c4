/*
 * Handles taps on rows of an account's document list and turns the tapped row's position into a
 * request to show that document. The position comes from the tapped view's tag and is checked
 * against the owning adapter's item count before the item is read. The kind given at construction
 * picks the branch. Payment orders and currency transfers get a bundle of view parameters.
 * Statement documents are sent with the owner's account index and a new
 * StatementDocumentPresenter.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.u0_2;

import app.dialogs.actions.StatementDocumentPresenter;
import app.screens.BaseFragment;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.PaymentOrder;
import com.valritix.mbcphone.structures.StatementDoc;

public final class AccountDocumentClickListener implements View.OnClickListener {

    /**
     * Adapter that supplies the item count, the items, the host fragment and the account index
     * read on each click.
     */
    public final AccountPageAdapter owner;
    /**
     * Set once at construction. Value 0 and every other value take different paths in onClick.
     */
    public final int kind;
    
    
    public AccountDocumentClickListener(AccountPageAdapter accountPageAdapter, int i) {
        this.kind = i;
        this.owner = accountPageAdapter;
    }

    // kind 0 opens a payment document form, any other kind a statement document
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                final Integer position = (Integer) v.getTag();

                // Rejects a missing tag and any index outside 0..count-1. With 5 items, tags 0
                // through 4 pass, while 5 or -1 return without doing anything.
                if (null == position || position < 0 || position > owner.getItemCount() - 1) {
                    return;
                }

                final Fragment hostFragment = owner.fragment;

                // Nothing opens while the host fragment has no activity.
                if (null != hostFragment.getActivity()) {
                    final Object item = owner.getItem(position);

                    final Bundle bundle = new Bundle(3);

                    // Only these two document types are opened here. Any other item falls through
                    // and nothing is shown.
                    if (item instanceof PaymentOrder || item instanceof CurTransfer) {
                        final BaseDocument document = (BaseDocument)item;

                        final String object = ((BaseDocument)item).getDocumentType();

                        bundle.putString("ActionID", "VIEW");

                        bundle.putString("BankRecordID", document.bankRecordId);

                        // Only payment orders add a payment type, so a currency transfer sends
                        // just the action and the bank record id.
                        if (item instanceof PaymentOrder) {
                            bundle.putInt("PaymentType", ((PaymentOrder)document).paymentType);
                        }

                        u0_2.M((AppCompatActivity) hostFragment.getActivity(), bundle, object);
                    }
                }
                return;

            default:
                final Integer position2 = (Integer) v.getTag();

                if (null == position2 || position2 < 0 || position2 > owner.getItemCount() - 1) {
                    return;
                }

                final StatementDoc statementDoc = (StatementDoc) owner.getItem(position2);

                // A null item at a valid position opens nothing.
                if (null != statementDoc) {

                    BaseFragment accountFragment = owner.fragment;

                    if (null != accountFragment.getActivity()) {
                        u0_2.O((AppCompatActivity) accountFragment.getActivity(), statementDoc, owner.accountIndex, new StatementDocumentPresenter(accountFragment, 1));
                    }
                }

        }
    }
}
