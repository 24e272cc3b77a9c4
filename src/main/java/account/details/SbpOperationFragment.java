/*
 * Bottom sheet that shows the details of one SbpOperation, passed in the arguments under
 * SBP_OPERATION. createContentView inflates the payment info layout and checks that every required
 * text view exists. It then wraps the views in a CreditDocsBinding and fills each one from the
 * operation's fields. A missing view aborts with an exception naming it. The operation must be in
 * the arguments before the view is built, since every text is read from it.
 */
package account.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.binding.CreditDocsBinding;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.dalrelix.Localization;

public class SbpOperationFragment extends BaseBottomSheet {


    /**
     * Source of every text shown. Its operationDate must be non-null because the time line unboxes
     * it with longValue.
     */
    public SbpOperation operation;
    /**
     * Set only when all eleven required views are found.
     */
    public CreditDocsBinding binding;

    public static final String SBP_OPERATION_TAG = android.support.v4.media.session.e_2.e(SbpOperationFragment.class,
            new StringBuilder(), "_TAG");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws IllegalStateException when the sheet was created without
        // arguments.
        Bundle args = requireArguments();
        operation = args.getParcelable("SBP_OPERATION");
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.bottom_fragment_sbp_operation_payment_info,
                container, false);

        // Views are checked one at a time, with id tracking the current one. The first null lookup
        // falls through to the throw at the end carrying that view's ID; for example, without
        // operation_time the message names operation_time.
        int id = ViewIds.amount;
        StyledAppCompatTextView amountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
        if (amountView != null) {
            id = ViewIds.ground;
            StyledAppCompatTextView groundView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (groundView != null) {
                id = ViewIds.operation_date;
                StyledAppCompatTextView dateView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                if (dateView != null) {
                    id = ViewIds.operation_id;
                    StyledAppCompatTextView operationIdView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (operationIdView != null) {
                        id = ViewIds.operation_time;
                        StyledAppCompatTextView timeView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                        if (timeView != null) {
                            id = ViewIds.operation_type;
                            StyledAppCompatTextView typeView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                            if (typeView != null) {
                                id = ViewIds.payer_full_name;
                                StyledAppCompatTextView payerNameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                if (payerNameView != null) {
                                    id = ViewIds.payer_phone_number;
                                    StyledAppCompatTextView payerPhoneView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                    if (payerPhoneView != null) {
                                        id = ViewIds.qr_id;
                                        StyledAppCompatTextView qrIdView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                        if (qrIdView != null) {
                                            id = ViewIds.qr_name;
                                            StyledAppCompatTextView qrNameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view,
                                                    id);
                                            if (qrNameView != null) {
                                                id = ViewIds.sender_bank;
                                                StyledAppCompatTextView senderBankView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view,
                                                        id);
                                                if (senderBankView != null) {
                                                    // The layout root must be a NestedScrollView for
                                                    // this cast to succeed. Below, both the date and the
                                                    // HH:mm:ss time come from operationDate, so an
                                                    // afternoon operation shows a 24-hour time such as
                                                    // 14:05:09.
                                                    this.binding = new CreditDocsBinding((NestedScrollView) view,
                                                            amountView, groundView, dateView, operationIdView, timeView,
                                                            typeView, payerNameView, payerPhoneView, qrIdView, qrNameView,
                                                            senderBankView);

                                                    ((StyledAppCompatTextView) binding.operationDate)
                                                            .setText(DateUtils.formatDate(operation.operationDate));

                                                    ((StyledAppCompatTextView) binding.operationTime)
                                                            .setText(DateUtils.formatMillis("HH:mm:ss", operation.operationDate.longValue()));

                                                    // The type text is always the localized sbpCredit
                                                    // string, whatever the operation holds.
                                                    StyledAppCompatTextView typeText = (StyledAppCompatTextView) binding.operationType;
                                                    typeText.setText(Localization.getLocalizedString(typeText.getContext(),
                                                            StringIds.sbpCredit));

                                                    AmountFormatter.setOperationAmount((StyledAppCompatTextView) binding.amount,
                                                            operation.amount, null, operation.extraFieldTwo);

                                                    // TextUtils.isEmpty treats null and empty alike, so
                                                    // a missing payment purpose hides the ground row
                                                    // instead of showing blank text.
                                                    if (TextUtils.isEmpty(operation.paymentPurpose)) {
                                                        ((StyledAppCompatTextView) binding.ground).setVisibility(View.GONE);
                                                    } else {
                                                        ((StyledAppCompatTextView) binding.ground).setText(operation.paymentPurpose);
                                                    }

                                                    ((StyledAppCompatTextView) binding.payerPhoneNumber).setText(DocumentUtils2.normalizePhone(operation.terminalId));

                                                    ((StyledAppCompatTextView) binding.payerFullName).setText(operation.senderName);

                                                    ((StyledAppCompatTextView) binding.senderBank).setText(operation.senderBankName);

                                                    ((StyledAppCompatTextView) binding.operationId).setText(operation.operationId);

                                                    ((StyledAppCompatTextView) binding.qrId).setText(operation.merchantName);

                                                    ((StyledAppCompatTextView) binding.qrName).setText(operation.merchantId);

                                                    // Returns the binding root, which is the inflated
                                                    // view itself.
                                                    return (NestedScrollView) this.binding.root;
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
        }
        // Reached only after a failed lookup; id names the missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
