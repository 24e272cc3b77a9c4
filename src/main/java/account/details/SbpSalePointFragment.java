/*
 * Bottom sheet that shows one SalePoint read from the arguments, acting as a FormContext whose
 * request map lives only as long as the view. createContentView binds the layout and shows the
 * display name. It fills a details list and a contacts list with label-value rows through addRows,
 * and hides the bank section, both action views and the divider. onClick dismisses the sheet
 * first; for the first action with a handler present, it opens an input dialog prefilled with the
 * custom name, and the answer comes back through onConfirmDialogResult. The form pause, resume and
 * destroy hooks follow the fragment lifecycle, and the pause hook also runs on dismissal.
 */
package account.details;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.binding.CreditContractBinding;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;

import callbacks.ConfirmDialogListener;
import app.forms.FormContext;

import com.valritix.mbcphone.structures.SalePoint;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

import app.dalrelix.Localization;
import app.screens2.TspDictionaryFragment;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Модальный диалог c информацией по точке продаж
 */
public class SbpSalePointFragment extends BaseBottomSheet implements View.OnClickListener,
        FormContext, ConfirmDialogListener {

    /**
     * Required by createContentView and by the rename dialog; taken from the DictionaryItemData
     * argument.
     */
    public SalePoint salePoint;
    /**
     * Assigned from outside; while it is null, onClick only dismisses the sheet.
     */
    public TspDictionaryFragment actionHandler;
    /**
     * Set only when all nine required views are found.
     */
    public CreditContractBinding binding;
    /**
     * Set to null right after onFormDestroy in onDestroyView, so a recreated view starts with a
     * fresh map.
     */
    public ConcurrentHashMap pendingRequests;
    public static final String SALE_POINT_TAG = android.support.v4.media.session.e_2.e(SbpSalePointFragment.class,
            new StringBuilder(), "_TAG");

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map exists only between J and Q. Outside that window getCache returns
        // null.
        pendingRequests = new ConcurrentHashMap();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws without arguments, and the cast assumes the DictionaryItemData
        // Parcelable is a SalePoint.
        salePoint = (SalePoint) requireArguments().getParcelable("DictionaryItemData");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // onFormDestroy runs while the map still exists; the map is dropped only afterwards.
        onFormDestroy();
        this.pendingRequests = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        onFormPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        onFormResume();
    }


    @Override
    public final ConcurrentHashMap getCache() {
        return pendingRequests;
    }

    @Override
    public final FormContext getInstance() {
        return this;
    }

    @Override
    public final void onClick(View v) {
        // The sheet closes before the handler check, so any click closes it even when no handler
        // is set.
        dismiss();

        if (actionHandler == null) return;

        final int id = v.getId();

        if (id == ViewIds.item_action_one) {
            // The bundle returned here is reused as the dialog's parameters, and Title and Text
            // are added to it.
            Bundle taskParams = org.spongycastle.asn1.cmc.a_2.c(3, "ActionID",
                    "RENAME");
            Context context = getContext();

            taskParams.putString("Title", Localization.getLocalizedString(context, StringIds.enterTspName));
            // Text prefills the input with the current custom name, which may be null or empty for
            // a point that has none.
            taskParams.putString("Text", salePoint.customName);
            // this receives the answer in onConfirmDialogResult, and 64 is the request code passed
            // along with it.
            DialogHelper.showInputDialog(getActivity(), taskParams, this, 64);

        } else if (id == ViewIds.item_action_two) {
        }
    }

    @Override
    public final void onConfirmDialogResult(Bundle params, boolean result) {
        String actionId = params.getString("ActionID");
        String newName = params.getString("Text");

        if (actionHandler != null && result && "RENAME".equals(actionId) && !TextUtils.isEmpty(newName)) {
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal runs the form pause hook in addition to the call in onPause.
        onFormPause();
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.bottom_fragment_sbp_sale_point, container, false);

        // Each lookup sets id first, so when one returns null the exception at the end names that
        // view. For instance, a layout lacking users_container fails with users_container after
        // the other eight views are found.
        int id = ViewIds.bank_details_container;
        LinearLayout bankDetailsContainer = (LinearLayout) ViewUtils.findChildViewById(view, id);
        if (bankDetailsContainer != null) {
            id = ViewIds.details_container;
            LinearLayout detailsContainer = (LinearLayout) ViewUtils.findChildViewById(view, id);
            if (detailsContainer != null) {
                id = ViewIds.divider;
                StyledView divider = (StyledView) ViewUtils.findChildViewById(view, id);
                if (divider != null) {
                    id = ViewIds.item_action_one;
                    StyledAppCompatTextView actionOne = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (actionOne != null) {
                        id = ViewIds.item_action_two;
                        StyledAppCompatTextView actionTwo = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                        if (actionTwo != null) {
                            id = ViewIds.label_bank;
                            StyledAppCompatTextView bankLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view,
                                    id);
                            if (bankLabel != null) {
                                id = ViewIds.label_users;
                                StyledAppCompatTextView usersLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view,
                                        id);
                                if (usersLabel != null) {
                                    id = ViewIds.tsp_name;
                                    StyledAppCompatTextView tspNameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view,
                                            id);
                                    if (tspNameView != null) {
                                        id = ViewIds.users_container;
                                        LinearLayout usersContainer = (LinearLayout) ViewUtils.findChildViewById(view, id);
                                        if (usersContainer != null) {
                                            // The layout root must be a NestedScrollView for the
                                            // binding cast.
                                            this.binding = new CreditContractBinding((NestedScrollView) view,
                                                    bankDetailsContainer, detailsContainer, divider, actionOne, actionTwo,
                                                    bankLabel, usersLabel, tspNameView, usersContainer);

                                            String salePointName;
                                            // A non-empty customName wins over name; with an empty
                                            // customName and a name of Shop 1, the header shows
                                            // Shop 1.
                                            if (TextUtils.isEmpty(salePoint.customName)) {
                                                salePointName = salePoint.name;
                                            } else {
                                                salePointName = salePoint.customName;
                                            }
                                            ((StyledAppCompatTextView) binding.tspName).setText(salePointName);

                                            // Sale point details
                                            Context context = getContext();
                                            // Detail rows are built only while a context is
                                            // available; otherwise the details container stays
                                            // empty.
                                            if (context != null) {
                                                // A capacity of six matches the most rows added
                                                // here: five always, plus the original name when a
                                                // custom name takes its place in the header.
                                                ArrayList<Pair<String, String>> fields = new ArrayList<>(6);
                                                // The original name gets its own row only when the
                                                // header shows the custom name, so the original
                                                // stays visible.
                                                if (!TextUtils.isEmpty(salePoint.customName)) {
                                                    fields.add(Pair.create(Localization.getLocalizedString(context, StringIds.tspName), salePoint.name));
                                                }
                                                fields.add(Pair.create(Localization.getLocalizedString(context, StringIds.address), salePoint.address));
                                                fields.add(Pair.create(Localization.getLocalizedString(context, StringIds.contactPhone), DocumentUtils2.normalizePhone(salePoint.phone)));
                                                fields.add(Pair.create(Localization.getLocalizedString(context, StringIds.mccCode), salePoint.mccCode));
                                                fields.add(Pair.create(Localization.getLocalizedString(context, StringIds.sbpTspId), salePoint.sbpCustomerId));
                                                // A registrationDate of 0 counts as no date and
                                                // shows an empty value rather than a formatted date.
                                                fields.add(Pair.create(Localization.getLocalizedString(context, StringIds.registrationDateTspInSbp),
                                                        salePoint.registrationDate != 0L ? DateUtils.formatDate(salePoint.registrationDate) : ""));
                                                // Rows appear in the order they were added: original
                                                // name, address, contact phone, mcc code, SBP id,
                                                // registration date.
                                                addRows((LinearLayout) binding.detailsContainer, fields);
                                            }
                                            ((StyledAppCompatTextView) binding.labelBank).setVisibility(View.GONE);
                                            ((LinearLayout) binding.bankDetailsContainer).setVisibility(View.GONE);

                                            // Contact persons
                                            context = getContext();
                                            // Contact rows are optional, and each is added only
                                            // when its value is non-empty.
                                            if (context != null) {
                                                ArrayList<Pair<String, String>> fields = new ArrayList<>(3);
                                                String name = salePoint.customerName;
                                                if (!TextUtils.isEmpty(name)) {
                                                    UiUtils.addCaptionedPair(context, StringIds.name, name, fields);
                                                }
                                                // The phone is normalized before the emptiness
                                                // check, so a number that normalizes to empty adds
                                                // no row.
                                                String phone = DocumentUtils2.normalizePhone(salePoint.phone);
                                                if (!TextUtils.isEmpty(phone)) {
                                                    UiUtils.addCaptionedPair(context, StringIds.phone, phone, fields);
                                                }
                                                // The contact address row shows postCode, not the
                                                // address field.
                                                String address = salePoint.postCode;
                                                if (!TextUtils.isEmpty(address)) {
                                                    UiUtils.addCaptionedPair(context, StringIds.address, address, fields);
                                                }
                                                // With no contact rows, the label and container are
                                                // hidden instead of showing an empty section.
                                                if (fields.isEmpty()) {
                                                    ((StyledAppCompatTextView) binding.labelUsers).setVisibility(View.GONE);
                                                    ((LinearLayout) binding.usersContainer).setVisibility(View.GONE);
                                                } else {
                                                    addRows((LinearLayout) binding.usersContainer, fields);
                                                }
                                            }

                                            // Actions
                                            ((StyledAppCompatTextView) binding.itemActionOne).setVisibility(View.GONE);
                                            ((StyledAppCompatTextView) binding.itemActionTwo).setVisibility(View.GONE);
                                            ((StyledView) binding.divider).setVisibility(View.GONE);

                                            // Returns the inflated view itself through the
                                            // binding.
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
        // Reached only from a failed lookup; id holds the missing view's ID.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Appends one label_value_view_layout row per pair to root, keeping list order; an empty list
     * adds nothing. Each row is inflated with attachToRoot false, so it takes root's layout params
     * but is attached only by the explicit addView.
     */
    public final void addRows(ViewGroup root, ArrayList<Pair<String, String>> fields) {
        if (!fields.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(root.getContext());
            for (Pair<String, String> field : fields) {
                View v = inflater.inflate(LayoutIds.label_value_view_layout, root, false);
                // Each row layout must contain label and value views: the pair's first goes to
                // label and its second goes to value.
                TextView l = (TextView) v.findViewById(ViewIds.label);
                TextView u = (TextView) v.findViewById(ViewIds.value);
                l.setText(field.first);
                u.setText(field.second);
                root.addView(v);
            }
        }
    }
}
