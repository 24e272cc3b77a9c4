package androidx.appcompat.widget;

import android.view.View;

import java.util.ArrayList;

import app.dalrelix.DictionaryView;
import app.dispatch.IntTaskRunnable;
import app.resources2.ViewIds;
import app.ui.list.AccountsAdapter;
import app.ui.list.CorpCardLimitsAdapter;
import app.ui.list.CreditOffersAdapter;
import app.ui.list.SearchDocumentsAdapter;
import app.ui.list.FenbeRenAdapter;
import app.ui.list.GroupedFieldsAdapter;
import app.ui.list.InvestmentOffersAdapter;
import app.ui.list.PcTransactionAdapter;
import app.ui.list.SelectableAdapter;
import app.ui.list.TemplateListAdapter;
import app.adapters.CreditDocsListAdapter;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.view.styled.StyledGradientButton;

/**
 * The one click listener a list adapter shares between its rows; kind tells the adapters apart
 * and b is the adapter. Rows carry their position in the ITEM_INDEX tag, offer buttons in the
 * plain tag, account rows the account id.
 */
public final class c3_2 implements View.OnClickListener {
    public final int kind;
    public final Object b;

    public c3_2(int kind, Object target) {
        this.kind = kind;
        this.b = target;
    }

    private static int indexOf(View view) {
        return (Integer) view.getTag(ViewIds.ITEM_INDEX);
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                // A single account or an account row opens its details; a group's arrow has no id.
                Object accountId = view.getTag();
                if (accountId instanceof Integer) {
                    ((AccountsAdapter) b).accountListener.showAccountDialog((Integer) accountId);
                }
                return;
            }
            case 2:
                ((CorpCardLimitsAdapter) b).limitActions.onItemClick(indexOf(view));
                return;
            case 3: {
                // The gradient button (calculate) starts a petition; the other one opens the offer.
                CreditOffersAdapter adapter = (CreditOffersAdapter) b;
                CreditOffer offer = (CreditOffer) adapter.getItem((Integer) view.getTag());
                adapter.presenter.openOffer(view instanceof StyledGradientButton, offer);
                return;
            }
            case 4: {
                // Collapses or expands the group; the row is rebound on the main thread.
                GroupedFieldsAdapter adapter = (GroupedFieldsAdapter) b;
                int position = indexOf(view);
                GroupField group = (GroupField) new ArrayList<>(adapter.sortedGroups.keySet()).get(position);
                group.collapsed = !group.collapsed;
                if (adapter.handler != null) {
                    adapter.handler.post(new IntTaskRunnable(position, 1, this));
                }
                return;
            }
            case 5: {
                InvestmentOffersAdapter adapter = (InvestmentOffersAdapter) b;
                if (view instanceof StyledGradientButton) {
                    adapter.listener.openPetitionForm((InvestmentOffer) adapter.getItem((Integer) view.getTag()));
                }
                return;
            }
            case 6:
                ((FenbeRenAdapter) b).itemClickHandler.onItemClick(indexOf(view));
                return;
            case 7:
                ((PcTransactionAdapter) b).itemClickListener.onItemClick(indexOf(view));
                return;
            case 8:
                ((SelectableAdapter) b).selectionListener.onDeleteItem(indexOf(view));
                return;
            case 9:
                ((SearchDocumentsAdapter) b).listener.onItemClick(indexOf(view));
                return;
            case 10:
                ((app.ui.list.StatementDistributionAdapter) b).clickListener.onItemClick(indexOf(view));
                return;
            case 11:
                ((TemplateListAdapter) b).itemClickListener.onItemClick(indexOf(view));
                return;
            case 12:
                // The end icon of the search field clears the query.
                ((DictionaryView) b).setSearchQuery("");
                return;
            case 13:
                ((CreditDocsListAdapter) b).expandHandler.onDocumentClick(indexOf(view));
                return;
            case 14: {
                // A button of the new-payment card: a payment to a contractor (2), to one's own
                // account (1) or to the budget (3), a payment from a photo, or one from a QR code
                // once the camera may be used (request 17 asks for it).
                app.screens2.PhotoPaymentPanel panel = (app.screens2.PhotoPaymentPanel) b;
                androidx.fragment.app.Fragment fragment = panel.fragment;
                int id = view.getId();
                if (id == ViewIds.btn_photo) {
                    panel.photoHandler.showActionsChooseDialog();
                } else if (id == ViewIds.btn_qr_pay) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(fragment.requireContext(),
                            android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        fragment.startActivity(new android.content.Intent(fragment.requireActivity(),
                                com.valritix.mbcphone.activities.QrScannerActivity.class));
                    } else {
                        fragment.requestPermissions(new String[] {android.Manifest.permission.CAMERA}, 17);
                    }
                } else {
                    android.content.Intent intent = new android.content.Intent(fragment.requireActivity(),
                            com.valritix.mbcphone.activities.PaymentFormActivity.class);
                    intent.putExtra("ActionID", "NEW");
                    intent.putExtra("PaymentType", id == ViewIds.btn_self ? 1 : id == ViewIds.btn_budget ? 3 : 2);
                    fragment.startActivity(intent);
                }
                return;
            }
            case 15: {
                // The new-document card: a bill, an act of completed work or a Faster Payments
                // System payment, each opening its form for a new document.
                android.app.Activity activity = ((app.screens2.NewDocumentButtonsBinder) b).activity;
                int id = view.getId();
                String type = id == ViewIds.btn_new_bill ? "OutgoingInvoice"
                        : id == ViewIds.btn_new_act_of_acceptance ? "ActWorkComplete" : "SystemFastPay";
                android.content.Intent intent = new android.content.Intent(activity,
                        app.action.ActionBuilder.getFormActivityClass(type));
                intent.putExtra("ActionID", "NEW");
                intent.putExtra("DocumentType", type);
                activity.startActivity(intent);
                return;
            }
            default:
        }
    }
}
