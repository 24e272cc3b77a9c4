/*
 * Bottom sheet that shows one goods dictionary item and offers edit and delete actions for it.
 * onCreate reads the item from the arguments, and createContentView fills name, price, NdsPercent
 * and units into the layout and routes clicks on the two action views to onClick. Edit opens
 * DictionaryItemFormActivity through the presenter's host fragment. Delete first asks for
 * confirmation, and a positive answer in onConfirmDialogResult starts a worker on the host with
 * code 117. The presenter must be assigned from outside before any click has an effect.
 */
package account.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.action.AmountFormatter;
import app.binding.FreeDocumentBinding;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.TemplateActions;

import com.valritix.mbcphone.activities.DictionaryItemFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.Goods;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

import callbacks.ConfirmDialogListener;

import app.dalrelix.Localization;

public class GoodsItemFragment extends BaseBottomSheet implements View.OnClickListener, ConfirmDialogListener {

    /**
     * Set only when createContentView finds every required view; it stays null if goods is null or
     * a view is missing.
     */
    public FreeDocumentBinding binding;
    /**
     * The item shown and acted on, read from the arguments in onCreate; it is null when the key is
     * absent.
     */
    public Goods goods;
    /**
     * Supplies the host fragment, the list listener and the presenter reference used by both
     * actions.
     */
    public TemplateActions presenter;
    public static final String GOODS_ITEM_TAG = android.support.v4.media.session.e_2.e(GoodsItemFragment.class,
            new StringBuilder(), "_TAG");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here or this throws. The Parcelable stored under
        // DictionaryItemData becomes the item; if the key is missing, goods stays null and
        // createContentView returns no view.
        goods = getArguments().getParcelable("DictionaryItemData");
    }

    @Override
    public final void onClick(View v) {
        // Clicks that arrive before the presenter is assigned are dropped silently.
        if (presenter == null) return;
        final int id = v.getId();
        if (id == ViewIds.item_action_edit) {
            TemplateActions presenter = this.presenter;
            Goods data = this.goods;
            Fragment host = presenter.host;
            // A result of -1 from getPosition means the listener does not know this item, so no
            // form is opened; the sheet is dismissed below either way.
            if (presenter.listener.getPosition(data) != -1) {
                Intent intent = new Intent(host.getContext(), DictionaryItemFormActivity.class);
                intent.putExtra("DictionaryName", "GoodsService");
                intent.putExtra("DictionaryItemData", data);
                // The form is started from the host, not from this sheet, so request code 55 comes
                // back to the host's onActivityResult after this sheet is gone.
                host.startActivityForResult(intent, 55);
            }
            dismiss();

        } else if (id == ViewIds.item_action_delete) {
            Context context = getContext();
            String message = Localization.getLocalizedString(context, StringIds.deleteGoodsConfirmText);
            // Passing this as the listener routes the user's answer to onConfirmDialogResult; the
            // sheet stays open until the answer comes.
            DialogHelper.showConfirmDialog((AppCompatActivity) getActivity(), message, null, this);
        }
    }

    @Override
    public final void onConfirmDialogResult(Bundle params, boolean result) {
        // A negative answer leaves both the sheet and the item untouched.
        if (!result) return;

        // Close current fragment
        dismiss();

        TemplateActions presenter = this.presenter;
        BaseDictionaryData data = this.goods;
        final Fragment host = presenter.host;
        // The progress dialog goes on the host's activity because this sheet has already been
        // dismissed.
        DialogHelper.showProgressDialog((AppCompatActivity) host.getActivity());
        Bundle taskParams = new Bundle();
        taskParams.putString("DictionaryName", "GoodsService");
        taskParams.putParcelable("DictionaryItemData", data);
        // The tag joins the worker class name with the item's bankRecordId, so each item gets its
        // own tag; for example, a record with bankRecordId 42 yields a tag ending in
        // DeleteDictItemDataWorker.42.
        String tag = "com.valritix.mbcphone.threads.worker.DeleteDictItemDataWorker." + data.bankRecordId;
        // Before the worker starts, the host's view stores the tag in its default tag slot and the
        // list listener under PresenterObjectTag.
        host.getView().setTag(tag);
        host.getView().setTag(ViewIds.PresenterObjectTag, presenter.listener);
        MBSClient instance = MBSClient.instance;
        // The worker gets the same tag and the bundle that names GoodsService and carries the
        // item.
        instance.notificationController.startWorker(presenter.host, tag, presenter.presenterRef, 117, taskParams);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {

        // Without an item, no layout is inflated and the sheet gets no content.
        if (goods == null) return null;
        View view = inflater.inflate(LayoutIds.bottom_fragment_goods, container, false);

        // Required views are looked up one at a time, and id always holds the view being checked.
        // When a lookup returns null, the exception at the end names exactly that view; for
        // example, a missing nds view leaves id at ViewIds.nds.
        int id = ViewIds.amount;
        StyledAppCompatTextView amountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
        if (amountView != null) {
            id = ViewIds.details_fields_list;
            LinearLayout fieldsList = (LinearLayout) ViewUtils.findChildViewById(view, id);
            if (fieldsList != null) {
                id = ViewIds.divider;
                StyledView divider = (StyledView) ViewUtils.findChildViewById(view, id);
                if (divider != null) {
                    id = ViewIds.item_action_delete;
                    StyledAppCompatTextView deleteAction = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (deleteAction != null) {
                        id = ViewIds.item_action_edit;
                        StyledAppCompatTextView editAction = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                        if (editAction != null) {
                            id = ViewIds.name;
                            StyledAppCompatTextView nameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                            if (nameView != null) {
                                id = ViewIds.nds;
                                StyledAppCompatTextView ndsView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                if (ndsView != null) {
                                    id = ViewIds.price;
                                    StyledAppCompatTextView priceView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                    if (priceView != null) {
                                        id = ViewIds.title;
                                        StyledAppCompatTextView titleView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                        if (titleView != null) {
                                            id = ViewIds.units;
                                            StyledAppCompatTextView unitsView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view,
                                                    id);
                                            if (unitsView != null) {
                                                // The layout root must be a NestedScrollView, or
                                                // this cast fails.
                                                this.binding = new FreeDocumentBinding((NestedScrollView) view, amountView,
                                                        fieldsList, divider, deleteAction, editAction, nameView, ndsView,
                                                        priceView, titleView, unitsView);
                                                final String name = this.goods.getStringValue("Name");
                                                // Price is read once and shown twice: in the amount
                                                // view with RUR, and in the price view with the
                                                // default currency.
                                                final double amount = this.goods.getPrice("Price");
                                                // NdsPercent gets a trailing percent sign, so 20 is
                                                // shown as "20 %".
                                                final String nds = this.goods.getStringValue("NdsPercent") + " %";
                                                final String units = this.goods.getStringValue("Units");

                                                ((StyledAppCompatTextView) binding.title).setText(name);
                                                ((StyledAppCompatTextView) binding.name).setText(name);
                                                AmountFormatter.setAmount((StyledAppCompatTextView) binding.amount, amount,
                                                        null, "RUR");
                                                AmountFormatter.setCurrencyAmount((StyledAppCompatTextView) binding.price,
                                                        amount, null, Currency.defaultCurrency);
                                                ((StyledAppCompatTextView) binding.nds).setText(nds);
                                                ((StyledAppCompatTextView) binding.units).setText(units);

                                                ((StyledAppCompatTextView) binding.itemActionEdit).setOnClickListener(this);
                                                ((StyledAppCompatTextView) binding.itemActionDelete).setOnClickListener(this);

                                                // The returned root is the same inflated view that
                                                // was passed to the binding.
                                                return (NestedScrollView) binding.root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; id still holds that view's ID.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
