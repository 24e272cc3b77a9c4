/*
 * Shows the details of one fast-payment operation in a bottom sheet and offers two actions on it:
 * opening a refund form and sending a receipt. onCreate reads the operation, and an optional
 * parent operation, from the fragment arguments. createContentView inflates the layout, requires
 * every child view it looks up, wraps the views in a binding, then sets texts and visibilities by
 * the operation's statusCode ("1", "2" or "3"). For a "3" operation that has a parent, it also
 * fills a block about that parent. A click on either action row dismisses the sheet and, when
 * actionHandler has been set from outside, starts the matching flow through that handler's
 * fragment. The cache map lives from onActivityCreated until onDestroyView, and the lifecycle
 * callbacks forward to the FormContext onForm* hooks.
 */
package account.details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.binding.SbpOperationDetailsBinding;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.dialogs.actions.StatementDocumentPresenter;
import app.action.ActionBuilder;
import app.action.AmountFormatter;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import mediarouter.CallbackDispatcher;

import app.forms.FormContext;

import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.structures.SbpOperation;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledView;

import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fragment is its own click listener for both action rows and its own FormContext, since
 * getInstance returns this. Its state sits in public fields. onCreate fills operation,
 * parentOperation and isIncoming from the arguments. onActivityCreated and onDestroyView manage
 * cache. createContentView builds binding. Nothing in this class assigns actionHandler, so whoever
 * shows the sheet must set that field before the user clicks an action row. If it stays null, the
 * rows only close the sheet.
 */
public class SbpOperationDetailsFragment extends BaseBottomSheet implements View.OnClickListener, FormContext
{
    /**
     * The value is the simple class name plus a suffix, which gives
     * "SbpOperationDetailsFragment_TAG". It is a public constant, so callers can refer to this
     * sheet by a fixed string. The class itself never reads it.
     */
    public static final String TAG = SbpOperationDetailsFragment.class.getSimpleName() + "_TAG";
    /**
     * Read in onCreate from the "SBP_OPERATION" argument. Nearly every step of createContentView
     * dereferences it, and onClick passes it on as the "StatementDoc" extra and to the receipt
     * dispatcher. It must therefore be present in the arguments. If it is absent, onCreate already
     * fails when it reads statusCode.
     */
    public SbpOperation                  operation;
    /**
     * Read in onCreate from the "SBP_PARENT_OPERATION" argument and allowed to be null. It is only
     * read when the current operation's statusCode is "3". In that case its date, type, amount and
     * other fields fill the block of parent rows. A missing parent leaves those rows as the layout
     * defines them.
     */
    public SbpOperation                  parentOperation;
    /**
     * Computed once in onCreate by parsing statusCode as an integer. Its only use is the sign
     * placed before the amount. For example, "1" gives true and a plus sign, while "2" or "3" give
     * false and a minus sign. It is parsed rather than compared as a string, so "01" also counts
     * as incoming, unlike the isPayer check in createContentView.
     */
    public boolean                       isIncoming;
    /**
     * Supplies the fragment whose context launches the refund form and shows the receipt dialog,
     * and is handed to CallbackDispatcher as the receiver of the chosen export format. It is set
     * from outside this class. onClick returns right after dismissing when it is null.
     */
    public StatementDocumentPresenter    actionHandler;
    /**
     * A raw ConcurrentHashMap that FormContext code reaches through getCache. It is created in
     * onActivityCreated and set to null in onDestroyView. Any caller that runs before the first
     * onActivityCreated, or after the view is destroyed, therefore gets null and must check for
     * it.
     */
    public ConcurrentHashMap             cache;
    /**
     * Built only at the end of a successful createContentView, once every required view has been
     * found. It gives the fill-in code and the return value typed access to the root and the child
     * views. onDestroyView does not clear it, so it keeps referring to the last inflated tree
     * until a new createContentView replaces it.
     */
    public SbpOperationDetailsBinding    binding;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A fresh, empty map is made on every onActivityCreated. Under the Fragment lifecycle that
        // runs after each creation of the view, so a recreated view starts with an empty cache.
        // Entries stored before onDestroyView are lost with the old map rather than carried over.
        cache = new ConcurrentHashMap();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The superclass onCreate runs before any arguments are read, so the base sheet is set up
        // before this fragment's own state.
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment was created without a Bundle, and this
        // line would then throw. The SbpOperation class must be Parcelable for getParcelable to
        // restore it. A missing key yields null here and a failure in the next statements.
        operation = (SbpOperation) getArguments().getParcelable("SBP_OPERATION");
        // Unlike the operation, a missing parent is tolerated. The key simply yields null, and
        // createContentView skips the parent block when parentOperation is null.
        parentOperation = (SbpOperation) getArguments().getParcelable("SBP_PARENT_OPERATION");
        // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
        // statusCode, or one with spaces such as " 1". A malformed code therefore stops the sheet
        // in onCreate. For well-formed codes, only the value 1 makes isIncoming true.
        isIncoming = 1 == Integer.parseInt(operation.statusCode);
    }

    /**
     * onFormDestroy() runs before cache is cleared, so anything it reads through getCache() still
     * sees the map.
     */
    @Override
    public final void onDestroyView()
    {
        // The base class tears down its view first. The form hook then runs, and the map is
        // dropped last, in the order the Javadoc above relies on.
        super.onDestroyView();
        onFormDestroy();
        // From here until the next onActivityCreated, getCache returns null. Code reached through
        // getInstance after the view is gone must not assume the map exists.
        cache = null;
    }

    @Override
    public final void onPause()
    {
        // The base onPause always runs first. onFormPause follows and can also be called from
        // onDismiss, so one close of the sheet may fire the pause hook twice. Whatever onFormPause
        // does must bear being repeated.
        super.onPause();
        onFormPause();
    }

    @Override
    public final void onResume()
    {
        // The form hook runs only after the base class has resumed. No call here pairs with the
        // extra onFormPause from onDismiss, so pause and resume calls are not guaranteed to
        // balance one to one.
        super.onResume();
        onFormResume();
    }

    @Override
    public final ConcurrentHashMap getCache()
    {
        // Returns the field itself, not a copy. Writes by the caller go straight into the map this
        // fragment holds, and outside the onActivityCreated to onDestroyView window the result is
        // null.
        return cache;
    }

    @Override
    public final FormContext getInstance()
    {
        // The fragment is the form context, so getInstance hands back this instance. Callers reach
        // getCache and the lifecycle hooks through the same object.
        return this;
    }

    @Override
    public final void onClick(View v)
    {
        // The sheet is dismissed before any check. Both action rows therefore close it, even when
        // no handler is set or its fragment has no context and nothing else happens.
        dismiss();

        // Without a handler there is no fragment to launch from and no receiver for the receipt
        // callback. The click then ends once the sheet is closed.
        if (actionHandler == null)
            return;

        // Only the two action rows register this listener in createContentView, so the id is
        // matched against exactly those two. Any other id would pass both tests and do nothing
        // beyond the dismissal above.
        int id = v.getId();
        if (id == ViewIds.item_action_one)        // Создать возврат
        {
            // The launch context comes from the handler's fragment rather than from this sheet,
            // which dismiss() has just begun to remove. That fragment reference must be non-null,
            // or calling getContext on it throws.
            Fragment fragment = actionHandler.fragment;
            // A fragment that is not attached returns a null context. In that case the refund form
            // is silently not opened.
            if (fragment.getContext() != null)
            {
                // The activity class is looked up by the document type string "SystemFastPayBack".
                // The same string is passed again as the DocumentType extra below, so the class
                // chosen and the type declared always match.
                Intent intent = new Intent(fragment.getContext(), ActionBuilder.getFormActivityClass("SystemFastPayBack"));
                // The action id "NEW" goes with the request, together with the document type and
                // the operation. These keys and values are what the launched form receives, so
                // renaming one here changes what it gets.
                intent.putExtra("ActionID", "NEW");
                intent.putExtra("DocumentType", "SystemFastPayBack");
                // The operation object itself is put into the intent as a Parcelable extra under
                // "StatementDoc". This is the same instance shown in the sheet, passed with all of
                // its fields.
                intent.putExtra("StatementDoc", operation);
                // The activity is started from the handler fragment's context, so it opens over
                // that fragment's screen after this sheet closes.
                fragment.getContext().startActivity(intent);
            }
        }
        else if (id == ViewIds.item_action_two)   // Отправить чек
        {
            // Same lookup as the refund branch: the dialog is built on the handler fragment's
            // context because this sheet is being dismissed.
            Fragment fragment = actionHandler.fragment;
            // With a detached handler fragment no dialog is shown, and the click ends as a plain
            // dismissal.
            if (fragment.getContext() != null)
            {
                // false is passed to getExportFormats (no PNG). The resulting list fills the dialog, which
                // opens with index 0.
                ArrayList list = ActionBuilder.getExportFormats(false);
                ActionsDialog dialog = new ActionsDialog(fragment.getContext(), list, 0);
                // The dialog's listener is replaced by a CallbackDispatcher that holds the integer
                // 3, the handler and the operation. The choice made in the dialog is thus routed,
                // together with this operation, to actionHandler rather than to this sheet, which
                // is already gone.
                dialog.listener = new CallbackDispatcher(3, actionHandler, operation);
                // The listener is assigned before show(), so any choice made in the visible dialog
                // reaches the dispatcher.
                dialog.show();
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        // Dismissal pauses the form hooks as well as onPause. Closing the sheet without the host
        // being paused still runs onFormPause.
        super.onDismiss(dialog);
        onFormPause();
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated without being attached to the container. The base class decides
        // where the returned view goes. Its root must be a NestedScrollView, because the binding
        // constructor below casts it to that type.
        View root = inflater.inflate(LayoutIds.bottom_fragment_sbp_operation, container, false);
        // The id is declared outside the lookup chain on purpose. When any lookup returns null,
        // the nesting unwinds with id still holding the id of the view that failed, and the error
        // at the end of the method names it.
        int id;
        id = ViewIds.amount;
        // The lookups run in the order written, which follows the alphabetical order of the id
        // names. For example, if both bank_name and tsp are missing, the chain stops at bank_name,
        // and only that name appears in the exception. A view found with a different type fails
        // with ClassCastException at the cast instead.
        StyledAppCompatTextView amount = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
        if (amount != null)
        {
            id = ViewIds.bank_address;
            // Every level repeats one pattern: set id, look the view up under root, cast it, and
            // go deeper only if it is non-null. Adding a view to the binding means adding one more
            // level in this chain and one more constructor argument below.
            StyledAppCompatTextView bankAddress = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (bankAddress != null)
            {
                id = ViewIds.bank_name;
                // bankName, bankPhone and bankAddress are filled for every status code near the
                // end of the method, from refundStatus, feeCode and refundReason.
                StyledAppCompatTextView bankName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                if (bankName != null)
                {
                    id = ViewIds.bank_phone;
                    StyledAppCompatTextView bankPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                    if (bankPhone != null)
                    {
                        id = ViewIds.date;
                        // date receives the formatted "executed" or "denied" line, built from the
                        // operation date and time.
                        StyledAppCompatTextView date = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                        if (date != null)
                        {
                            id = ViewIds.divider;
                            // The divider is cast to StyledView, not to a text view. It must be
                            // present for the chain to continue, even though nothing below changes
                            // it.
                            StyledView divider = (StyledView) ViewUtils.findChildViewById(root, id);
                            if (divider != null)
                            {
                                id = ViewIds.ground;
                                // ground shows operation.receiverBankName in all three status
                                // cases, so it is filled wherever the code is "1", "2" or "3".
                                StyledAppCompatTextView ground = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                if (ground != null)
                                {
                                    id = ViewIds.icon_info;
                                    // iconInfo is the one image view in the chain. It gets a new
                                    // drawable only for denied operations and is hidden unless the
                                    // operation is received or denied.
                                    StyledImageView iconInfo = (StyledImageView) ViewUtils.findChildViewById(root, id);
                                    if (iconInfo != null)
                                    {
                                        id = ViewIds.item_action_one;
                                        // The first action row becomes the refund entry. Its
                                        // visibility depends on the status code and, for code "1",
                                        // on fee and orderNumber.
                                        StyledAppCompatTextView itemActionOne = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                        if (itemActionOne != null)
                                        {
                                            id = ViewIds.item_action_two;
                                            // The second action row becomes the receipt entry.
                                            // Nothing in this method hides it, so it stays as the
                                            // layout shows it for every status code.
                                            StyledAppCompatTextView itemActionTwo = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                            if (itemActionTwo != null)
                                            {
                                                id = ViewIds.label_additional_info;
                                                StyledAppCompatTextView labelAdditionalInfo = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                if (labelAdditionalInfo != null)
                                                {
                                                    id = ViewIds.label_bank_address;
                                                    // labelBankAddress, labelBankName and labelBankPhone
                                                    // are kept in the binding, but the code below only
                                                    // sets the values beside them and never changes
                                                    // these labels.
                                                    StyledAppCompatTextView labelBankAddress = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                    if (labelBankAddress != null)
                                                    {
                                                        id = ViewIds.label_bank_name;
                                                        StyledAppCompatTextView labelBankName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                        if (labelBankName != null)
                                                        {
                                                            id = ViewIds.label_bank_phone;
                                                            StyledAppCompatTextView labelBankPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                            if (labelBankPhone != null)
                                                            {
                                                                id = ViewIds.label_ground;
                                                                // labelGround stays as the layout defines it. Only
                                                                // the value view ground is filled, for each status
                                                                // code.
                                                                StyledAppCompatTextView labelGround = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                if (labelGround != null)
                                                                {
                                                                    id = ViewIds.label_operation_amount_currency;
                                                                    // labelOperationAmountCurrency and the later
                                                                    // operationAmountCurrency are made visible only in
                                                                    // the parent block for status "3" with a parent. For
                                                                    // other operations they keep their layout
                                                                    // visibility.
                                                                    StyledAppCompatTextView labelOperationAmountCurrency = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                    if (labelOperationAmountCurrency != null)
                                                                    {
                                                                        id = ViewIds.label_operation_date;
                                                                        // labelOperationDate and operationDate, like the
                                                                        // time pair after them, show the parent operation's
                                                                        // date and time, not the current one's. They are
                                                                        // switched on only in the parent block.
                                                                        StyledAppCompatTextView labelOperationDate = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                        if (labelOperationDate != null)
                                                                        {
                                                                            id = ViewIds.label_operation_id;
                                                                            // labelOperationId gets a text that depends on the
                                                                            // status: the operationId string for "1", and the
                                                                            // operationIdSbp string for "2" and "3".
                                                                            StyledAppCompatTextView labelOperationId = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                            if (labelOperationId != null)
                                                                            {
                                                                                id = ViewIds.label_operation_time;
                                                                                StyledAppCompatTextView labelOperationTime = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                if (labelOperationTime != null)
                                                                                {
                                                                                    id = ViewIds.label_operation_type;
                                                                                    // labelOperationType is left as the layout defines
                                                                                    // it, while operationType receives the localized
                                                                                    // type name chosen by the status switch.
                                                                                    StyledAppCompatTextView labelOperationType = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                    if (labelOperationType != null)
                                                                                    {
                                                                                        id = ViewIds.label_parent_operation_ground;
                                                                                        // All label_parent_* views and their value views are
                                                                                        // set to VISIBLE only in the refund block that needs
                                                                                        // a non-null parentOperation. Nothing in this class
                                                                                        // hides them, so their starting state comes from the
                                                                                        // layout.
                                                                                        StyledAppCompatTextView labelParentOperationGround = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                        if (labelParentOperationGround != null)
                                                                                        {
                                                                                            id = ViewIds.label_parent_operation_id;
                                                                                            StyledAppCompatTextView labelParentOperationId = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                            if (labelParentOperationId != null)
                                                                                            {
                                                                                                id = ViewIds.label_parent_operation_info;
                                                                                                // labelParentOperationInfo heads the parent block.
                                                                                                // It is made visible together with the block's rows
                                                                                                // and gets no text here.
                                                                                                StyledAppCompatTextView labelParentOperationInfo = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                if (labelParentOperationInfo != null)
                                                                                                {
                                                                                                    id = ViewIds.label_parent_operation_type;
                                                                                                    StyledAppCompatTextView labelParentOperationType = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                    if (labelParentOperationType != null)
                                                                                                    {
                                                                                                        id = ViewIds.label_parent_qr_id;
                                                                                                        StyledAppCompatTextView labelParentQrId = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                        if (labelParentQrId != null)
                                                                                                        {
                                                                                                            id = ViewIds.label_parent_qr_name;
                                                                                                            StyledAppCompatTextView labelParentQrName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                            if (labelParentQrName != null)
                                                                                                            {
                                                                                                                id = ViewIds.label_payer_full_name;
                                                                                                                // labelPayerFullName and labelPayerPhoneNumber
                                                                                                                // belong to the parent block. Their values come from
                                                                                                                // the parent's statusText and normalized terminalId.
                                                                                                                StyledAppCompatTextView labelPayerFullName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                if (labelPayerFullName != null)
                                                                                                                {
                                                                                                                    id = ViewIds.label_payer_phone_number;
                                                                                                                    StyledAppCompatTextView labelPayerPhoneNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                    if (labelPayerPhoneNumber != null)
                                                                                                                    {
                                                                                                                        id = ViewIds.label_payer_receiver_bank;
                                                                                                                        // labelPayerReceiverBank gets "payer bank" wording
                                                                                                                        // for status "1" and "receiver bank" wording for "2"
                                                                                                                        // and "3". The value view beside it is filled in
                                                                                                                        // each case.
                                                                                                                        StyledAppCompatTextView labelPayerReceiverBank = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                        if (labelPayerReceiverBank != null)
                                                                                                                        {
                                                                                                                            id = ViewIds.label_payment_details;
                                                                                                                            StyledAppCompatTextView labelPaymentDetails = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                            if (labelPaymentDetails != null)
                                                                                                                            {
                                                                                                                                id = ViewIds.label_qr_id;
                                                                                                                                // labelQrId, labelQrName and their values stay
                                                                                                                                // visible only for status "1", where the values come
                                                                                                                                // from merchantName and merchantId. Statuses "2" and
                                                                                                                                // "3" hide all four.
                                                                                                                                StyledAppCompatTextView labelQrId = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                if (labelQrId != null)
                                                                                                                                {
                                                                                                                                    id = ViewIds.label_qr_name;
                                                                                                                                    StyledAppCompatTextView labelQrName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                    if (labelQrName != null)
                                                                                                                                    {
                                                                                                                                        id = ViewIds.label_receiver_inn;
                                                                                                                                        // labelReceiverInn is shown only for status "2",
                                                                                                                                        // where receiverInn gets receiverAccount. Statuses
                                                                                                                                        // "1" and "3" hide both.
                                                                                                                                        StyledAppCompatTextView labelReceiverInn = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                        if (labelReceiverInn != null)
                                                                                                                                        {
                                                                                                                                            id = ViewIds.label_sender_bank;
                                                                                                                                            // labelSenderBank belongs to the parent block. The
                                                                                                                                            // value beside it gets the parent's updatedAt field.
                                                                                                                                            StyledAppCompatTextView labelSenderBank = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                            if (labelSenderBank != null)
                                                                                                                                            {
                                                                                                                                                id = ViewIds.label_target_account;
                                                                                                                                                // labelTargetAccount reads "enrollment account" for
                                                                                                                                                // "1" and "payer account" for "2". For "3" it is
                                                                                                                                                // hidden together with its value.
                                                                                                                                                StyledAppCompatTextView labelTargetAccount = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                if (labelTargetAccount != null)
                                                                                                                                                {
                                                                                                                                                    id = ViewIds.label_tsp;
                                                                                                                                                    // labelTsp and tsp appear only for status "2", with
                                                                                                                                                    // the error code or error text. Statuses "1" and "3"
                                                                                                                                                    // hide them.
                                                                                                                                                    StyledAppCompatTextView labelTsp = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                    if (labelTsp != null)
                                                                                                                                                    {
                                                                                                                                                        id = ViewIds.label_tsp_address;
                                                                                                                                                        StyledAppCompatTextView labelTspAddress = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                        if (labelTspAddress != null)
                                                                                                                                                        {
                                                                                                                                                            id = ViewIds.label_tsp_name;
                                                                                                                                                            // labelTspName, labelTspAddress and labelTspSbpId
                                                                                                                                                            // are shown with values for statuses "1" and "3" and
                                                                                                                                                            // hidden for "2". This is handled by the second
                                                                                                                                                            // switch on statusCode, separate from the first.
                                                                                                                                                            StyledAppCompatTextView labelTspName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                            if (labelTspName != null)
                                                                                                                                                            {
                                                                                                                                                                id = ViewIds.label_tsp_sbp_id;
                                                                                                                                                                StyledAppCompatTextView labelTspSbpId = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                if (labelTspSbpId != null)
                                                                                                                                                                {
                                                                                                                                                                    id = ViewIds.operation_amount_currency;
                                                                                                                                                                    // operationAmountCurrency receives the parent amount
                                                                                                                                                                    // followed by a currency symbol, or by the raw
                                                                                                                                                                    // currency field when no symbol is known.
                                                                                                                                                                    StyledAppCompatTextView operationAmountCurrency = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                    if (operationAmountCurrency != null)
                                                                                                                                                                    {
                                                                                                                                                                        id = ViewIds.operation_date;
                                                                                                                                                                        StyledAppCompatTextView operationDate = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                        if (operationDate != null)
                                                                                                                                                                        {
                                                                                                                                                                            id = ViewIds.operation_id;
                                                                                                                                                                            StyledAppCompatTextView operationId = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                            if (operationId != null)
                                                                                                                                                                            {
                                                                                                                                                                                id = ViewIds.operation_time;
                                                                                                                                                                                StyledAppCompatTextView operationTime = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                if (operationTime != null)
                                                                                                                                                                                {
                                                                                                                                                                                    id = ViewIds.operation_type;
                                                                                                                                                                                    // operationType shows the localized name of the
                                                                                                                                                                                    // current operation's type. It stays as the layout
                                                                                                                                                                                    // sets it when the code is not "1", "2" or "3".
                                                                                                                                                                                    StyledAppCompatTextView operationType = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                    if (operationType != null)
                                                                                                                                                                                    {
                                                                                                                                                                                        id = ViewIds.parent_operation_ground;
                                                                                                                                                                                        StyledAppCompatTextView parentOperationGround = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                        if (parentOperationGround != null)
                                                                                                                                                                                        {
                                                                                                                                                                                            id = ViewIds.parent_operation_id;
                                                                                                                                                                                            StyledAppCompatTextView parentOperationId = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                            if (parentOperationId != null)
                                                                                                                                                                                            {
                                                                                                                                                                                                id = ViewIds.parent_operation_type;
                                                                                                                                                                                                // parentOperationType gets the localized name of the
                                                                                                                                                                                                // parent's own status code, or an empty string for a
                                                                                                                                                                                                // code outside "1" to "3".
                                                                                                                                                                                                StyledAppCompatTextView parentOperationType = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                if (parentOperationType != null)
                                                                                                                                                                                                {
                                                                                                                                                                                                    id = ViewIds.parent_qr_id;
                                                                                                                                                                                                    StyledAppCompatTextView parentQrId = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                    if (parentQrId != null)
                                                                                                                                                                                                    {
                                                                                                                                                                                                        id = ViewIds.parent_qr_name;
                                                                                                                                                                                                        StyledAppCompatTextView parentQrName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                        if (parentQrName != null)
                                                                                                                                                                                                        {
                                                                                                                                                                                                            id = ViewIds.payer_full_name;
                                                                                                                                                                                                            StyledAppCompatTextView payerFullName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                            if (payerFullName != null)
                                                                                                                                                                                                            {
                                                                                                                                                                                                                id = ViewIds.payer_phone_number;
                                                                                                                                                                                                                StyledAppCompatTextView payerPhoneNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                if (payerPhoneNumber != null)
                                                                                                                                                                                                                {
                                                                                                                                                                                                                    id = ViewIds.payer_receiver_bank;
                                                                                                                                                                                                                    StyledAppCompatTextView payerReceiverBank = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                    if (payerReceiverBank != null)
                                                                                                                                                                                                                    {
                                                                                                                                                                                                                        id = ViewIds.payer_receiver_bank_bic;
                                                                                                                                                                                                                        // payerReceiverBankBic gets qrCodeId for status "1"
                                                                                                                                                                                                                        // and senderBic for "2" and "3".
                                                                                                                                                                                                                        StyledAppCompatTextView payerReceiverBankBic = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                        if (payerReceiverBankBic != null)
                                                                                                                                                                                                                        {
                                                                                                                                                                                                                            id = ViewIds.phone_number;
                                                                                                                                                                                                                            // phoneNumber shows one formatted line built from a
                                                                                                                                                                                                                            // payer or receiver template and the normalized
                                                                                                                                                                                                                            // terminalId.
                                                                                                                                                                                                                            StyledAppCompatTextView phoneNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                            if (phoneNumber != null)
                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                id = ViewIds.qr_id;
                                                                                                                                                                                                                                StyledAppCompatTextView qrId = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                                if (qrId != null)
                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                    id = ViewIds.qr_name;
                                                                                                                                                                                                                                    StyledAppCompatTextView qrName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                                    if (qrName != null)
                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                        id = ViewIds.receiver_inn;
                                                                                                                                                                                                                                        StyledAppCompatTextView receiverInn = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                                        if (receiverInn != null)
                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                            id = ViewIds.sender_bank;
                                                                                                                                                                                                                                            StyledAppCompatTextView senderBank = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                                            if (senderBank != null)
                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                id = ViewIds.target_account;
                                                                                                                                                                                                                                                StyledAppCompatTextView targetAccount = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                                                if (targetAccount != null)
                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                    id = ViewIds.tsp;
                                                                                                                                                                                                                                                    StyledAppCompatTextView tsp = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                                                    if (tsp != null)
                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                        id = ViewIds.tsp_address;
                                                                                                                                                                                                                                                        StyledAppCompatTextView tspAddress = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                                                        if (tspAddress != null)
                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                            id = ViewIds.tsp_name;
                                                                                                                                                                                                                                                            StyledAppCompatTextView tspName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                                                            if (tspName != null)
                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                id = ViewIds.tsp_pam;
                                                                                                                                                                                                                                                                // tspPam receives messageText: the error code or
                                                                                                                                                                                                                                                                // error text when statusCode is "1", and statusText
                                                                                                                                                                                                                                                                // for any other code.
                                                                                                                                                                                                                                                                StyledAppCompatTextView tspPam = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                                                                if (tspPam != null)
                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                    id = ViewIds.tsp_sbp_id;
                                                                                                                                                                                                                                                                    // This is the last lookup. Reaching the body below
                                                                                                                                                                                                                                                                    // means every required view exists, so the fill-in
                                                                                                                                                                                                                                                                    // code can use binding fields without null checks.
                                                                                                                                                                                                                                                                    StyledAppCompatTextView tspSbpId = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                                                                                                                                                                                                                                    if (tspSbpId != null)
                                                                                                                                                                                                                                                                    {
                                                                                                                                                                                                                                                                        // The constructor takes the views by position. Its
                                                                                                                                                                                                                                                                        // parameter list must match this argument order
                                                                                                                                                                                                                                                                        // exactly, because two text views swapped here would
                                                                                                                                                                                                                                                                        // still compile but show data in each other's
                                                                                                                                                                                                                                                                        // places.
                                                                                                                                                                                                                                                                        binding = new SbpOperationDetailsBinding((NestedScrollView) root, amount,
                                                                                                                                                                                                                                                                                bankAddress, bankName, bankPhone, date, ground, iconInfo, itemActionOne, itemActionTwo,
                                                                                                                                                                                                                                                                                labelOperationAmountCurrency, labelOperationDate,
                                                                                                                                                                                                                                                                                labelOperationId, labelOperationTime, labelParentOperationGround,
                                                                                                                                                                                                                                                                                labelParentOperationId, labelParentOperationInfo, labelParentOperationType,
                                                                                                                                                                                                                                                                                labelParentQrId, labelParentQrName, labelPayerFullName, labelPayerPhoneNumber, labelPayerReceiverBank,
                                                                                                                                                                                                                                                                                labelQrId, labelQrName, labelReceiverInn, labelSenderBank,
                                                                                                                                                                                                                                                                                labelTargetAccount, labelTsp, labelTspAddress, labelTspName, labelTspSbpId,
                                                                                                                                                                                                                                                                                operationAmountCurrency, operationDate, operationId, operationTime, operationType,
                                                                                                                                                                                                                                                                                parentOperationGround, parentOperationId, parentOperationType, parentQrId, parentQrName,
                                                                                                                                                                                                                                                                                payerFullName, payerPhoneNumber, payerReceiverBank, payerReceiverBankBic, phoneNumber,
                                                                                                                                                                                                                                                                                qrId, qrName, receiverInn, senderBank, targetAccount,
                                                                                                                                                                                                                                                                                tsp, tspAddress, tspName, tspPam, tspSbpId);


                                                                                                                                                                                                                                                                        // String.equals is called on orderNumber, so a null
                                                                                                                                                                                                                                                                        // orderNumber throws here. The comparison is exact
                                                                                                                                                                                                                                                                        // and case-sensitive: "rcvd" does not count as
                                                                                                                                                                                                                                                                        // received.
                                                                                                                                                                                                                                                                        boolean isReceived = operation.orderNumber.equals("RCVD");
                                                                                                                                                                                                                                                                        // Both conditions must hold. For example, statusCode
                                                                                                                                                                                                                                                                        // "1" with orderNumber "RJCT" is denied. Statuses
                                                                                                                                                                                                                                                                        // "2" and "3" are never marked denied here, even
                                                                                                                                                                                                                                                                        // with "RJCT". The status is checked with
                                                                                                                                                                                                                                                                        // "0".equals, so a null statusCode is safe in this
                                                                                                                                                                                                                                                                        // expression.
                                                                                                                                                                                                                                                                        boolean isTransactionDenied = ("0".equals(operation.statusCode) || "1".equals(operation.statusCode))
                                                                                                                                                                                                                                                                                && operation.orderNumber.equals("RJCT");
                                                                                                                                                                                                                                                                        // This is a plain string comparison, unlike
                                                                                                                                                                                                                                                                        // isIncoming, which parses the code. "01" makes
                                                                                                                                                                                                                                                                        // isIncoming true but isPayer false, so the sign and
                                                                                                                                                                                                                                                                        // the texts below can disagree for such a code.
                                                                                                                                                                                                                                                                        boolean isPayer = "1".equals(operation.statusCode);

                                                                                                                                                                                                                                                                        // A payer gets the payer phone template and anyone
                                                                                                                                                                                                                                                                        // else the receiver template. The normalized
                                                                                                                                                                                                                                                                        // terminalId is passed as the format argument, so
                                                                                                                                                                                                                                                                        // the whole line is built by one getString call.
                                                                                                                                                                                                                                                                        String phoneNumberLabel = binding.phoneNumber.getContext()
                                                                                                                                                                                                                                                                                .getString(isPayer ? StringIds.payerPhoneTmpl : StringIds.receiverPhoneTmpl,
                                                                                                                                                                                                                                                                                DocumentUtils2.normalizePhone(operation.terminalId));

                                                                                                                                                                                                                                                                        // The error code wins when it is non-empty. For
                                                                                                                                                                                                                                                                        // example, errorCode "" with errorText "Timeout"
                                                                                                                                                                                                                                                                        // gives "Timeout", while errorCode "E1" gives "E1"
                                                                                                                                                                                                                                                                        // whatever errorText holds.
                                                                                                                                                                                                                                                                        String messageText = TextUtils.isEmpty(operation.errorCode) ? operation.errorText : operation.errorCode;
                                                                                                                                                                                                                                                                        // For a status other than "1", the error message
                                                                                                                                                                                                                                                                        // computed above is discarded and replaced by
                                                                                                                                                                                                                                                                        // statusText.
                                                                                                                                                                                                                                                                        messageText = isPayer ? messageText : operation.statusText;

                                                                                                                                                                                                                                                                        // Иконка успешно/неуспешно проведённой операции
                                                                                                                                                                                                                                                                        if (isTransactionDenied)
                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                            // The drawable is taken from the theme under the
                                                                                                                                                                                                                                                                            // error-icon key. The local denied drawable is the
                                                                                                                                                                                                                                                                            // fallback when the theme has none. It is loaded
                                                                                                                                                                                                                                                                            // only for denied operations, so received ones keep
                                                                                                                                                                                                                                                                            // the layout's drawable.
                                                                                                                                                                                                                                                                            final Drawable icon = ThemeUtils.getDrawable(getContext(), StringIds.key_operationErrorIcon, false, DrawableIds.ic_circle_denied);
                                                                                                                                                                                                                                                                            binding.iconInfo.setImageDrawable(icon);
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                        // The icon shows for received or denied operations
                                                                                                                                                                                                                                                                        // and is hidden otherwise. For example, orderNumber
                                                                                                                                                                                                                                                                        // "RCVD" shows it, status "1" with "RJCT" shows it
                                                                                                                                                                                                                                                                        // with the denied drawable, and status "2" with
                                                                                                                                                                                                                                                                        // "RJCT" hides it.
                                                                                                                                                                                                                                                                        binding.iconInfo.setVisibility(isReceived || isTransactionDenied ? View.VISIBLE : View.GONE);

                                                                                                                                                                                                                                                                        // The line built from the template and the phone
                                                                                                                                                                                                                                                                        // number goes into the phoneNumber view.
                                                                                                                                                                                                                                                                        binding.phoneNumber.setText(phoneNumberLabel);                // Номер телефона
                                                                                                                                                                                                                                                                        // tspPam gets messageText as finally computed above.
                                                                                                                                                                                                                                                                        binding.tspPam.setText(!isPayer ? messageText : messageText);

                                                                                                                                                                                                                                                                        // Время выполнения операции
                                                                                                                                                                                                                                                                        String time = DateUtils.formatDate(operation.operationDate);
                                                                                                                                                                                                                                                                        // A null date gives the placeholder "--:--" instead
                                                                                                                                                                                                                                                                        // of a formatted time. Otherwise the 24-hour "HH:mm"
                                                                                                                                                                                                                                                                        // pattern is used, so 2:05 pm shows as "14:05".
                                                                                                                                                                                                                                                                        String strTime = operation.operationDate == null ? "--:--" : DateUtils.formatMillis("HH:mm", operation.operationDate);
                                                                                                                                                                                                                                                                        // Only "RCVD" picks the executed template. Every
                                                                                                                                                                                                                                                                        // other orderNumber, such as "RJCT" or any other
                                                                                                                                                                                                                                                                        // value, uses the denied template, whether or not
                                                                                                                                                                                                                                                                        // isTransactionDenied is true.
                                                                                                                                                                                                                                                                        int formatId = isReceived ? StringIds.executedAtDateInTimeSbpTmpl : StringIds.deniedAtDateInTimeTmpl;
                                                                                                                                                                                                                                                                        // The template receives the date first and the time
                                                                                                                                                                                                                                                                        // second, and the result replaces the date-only
                                                                                                                                                                                                                                                                        // string held in time.
                                                                                                                                                                                                                                                                        time = Localization.getLocalizedFormat(binding.date.getContext(), formatId, time, strTime);
                                                                                                                                                                                                                                                                        binding.date.setText(time);

                                                                                                                                                                                                                                                                        // Отрисовываем сумму и валюту операции
                                                                                                                                                                                                                                                                        int textColor1 = ThemeUtils.getColor(getContext(), StringIds.key_primaryTextColor, ColorIds.primary_text_color);
                                                                                                                                                                                                                                                                        // The two theme colors, each with a local fallback
                                                                                                                                                                                                                                                                        // resource, are passed to the amount formatter along
                                                                                                                                                                                                                                                                        // with the amount, so it can draw its parts in
                                                                                                                                                                                                                                                                        // different colors.
                                                                                                                                                                                                                                                                        int textColor2 = ThemeUtils.getColor(getContext(), StringIds.key_secondaryTextColor, ColorIds.secondary_text_color);
                                                                                                                                                                                                                                                                        // Only isIncoming decides the sign. Status "1" gives
                                                                                                                                                                                                                                                                        // "+", and "2" or "3" give "-". No minus sign is
                                                                                                                                                                                                                                                                        // taken from the amount value here.
                                                                                                                                                                                                                                                                        String sign = isIncoming ? "+" : "-";
                                                                                                                                                                                                                                                                        // The sign, the amount and operation.extraFieldTwo
                                                                                                                                                                                                                                                                        // go to the formatter together. extraFieldTwo is the
                                                                                                                                                                                                                                                                        // same field that the parent block turns into a
                                                                                                                                                                                                                                                                        // currency symbol for the parent's amount.
                                                                                                                                                                                                                                                                        AmountFormatter.setAmountText(binding.amount, operation.amount, sign, operation.extraFieldTwo, textColor1, textColor2);

                                                                                                                                                                                                                                                                        // A switch on a String throws NullPointerException
                                                                                                                                                                                                                                                                        // when the value is null. A code outside "1", "2"
                                                                                                                                                                                                                                                                        // and "3" matches no case and leaves every field
                                                                                                                                                                                                                                                                        // handled below as the layout set it.
                                                                                                                                                                                                                                                                        String typeCode = operation.statusCode;
                                                                                                                                                                                                                                                                        final Context context = binding.operationType.getContext();
                                                                                                                                                                                                                                                                        // The switch sets the type name, the wording of
                                                                                                                                                                                                                                                                        // three labels and the values of the rows that
                                                                                                                                                                                                                                                                        // depend on the operation type. Rows that do not
                                                                                                                                                                                                                                                                        // apply to a type are hidden in that case.
                                                                                                                                                                                                                                                                        switch (typeCode)
                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                            // Status "1": the labels get payer-bank,
                                                                                                                                                                                                                                                                            // enrollment-account and operation-id wording, and
                                                                                                                                                                                                                                                                            // the account, bank, BIC, ground, id and QR rows are
                                                                                                                                                                                                                                                                            // filled from this operation.
                                                                                                                                                                                                                                                                            case "1":
                                                                                                                                                                                                                                                                                // Поступление
                                                                                                                                                                                                                                                                                binding.operationType.setText(Localization.getLocalizedString(context, StringIds.sbpCredit));
                                                                                                                                                                                                                                                                                binding.labelPayerReceiverBank.setText(Localization.getLocalizedString(context, StringIds.payerBank));
                                                                                                                                                                                                                                                                                binding.labelTargetAccount.setText(Localization.getLocalizedString(context, StringIds.enrollmentAccount));
                                                                                                                                                                                                                                                                                binding.labelOperationId.setText(Localization.getLocalizedString(context, StringIds.operationId));

                                                                                                                                                                                                                                                                                // The account row shows senderAccount and the bank
                                                                                                                                                                                                                                                                                // row shows updatedAt. The other two cases read
                                                                                                                                                                                                                                                                                // different fields into the same views.
                                                                                                                                                                                                                                                                                binding.targetAccount.setText(operation.senderAccount);
                                                                                                                                                                                                                                                                                binding.payerReceiverBank.setText(operation.updatedAt);
                                                                                                                                                                                                                                                                                binding.payerReceiverBankBic.setText(operation.qrCodeId);
                                                                                                                                                                                                                                                                                binding.ground.setText(operation.receiverBankName);
                                                                                                                                                                                                                                                                                binding.operationId.setText(operation.memberId);
                                                                                                                                                                                                                                                                                binding.qrId.setText(operation.merchantName);
                                                                                                                                                                                                                                                                                // The QR id row gets merchantName and the QR name
                                                                                                                                                                                                                                                                                // row gets merchantId. Only this case keeps those
                                                                                                                                                                                                                                                                                // rows visible.
                                                                                                                                                                                                                                                                                binding.qrName.setText(operation.merchantId);

                                                                                                                                                                                                                                                                                // The receiver INN rows are hidden for status "1",
                                                                                                                                                                                                                                                                                // because no value for them is set in this case.
                                                                                                                                                                                                                                                                                binding.labelReceiverInn.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.receiverInn.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                // The tsp rows are hidden here. Only status "2"
                                                                                                                                                                                                                                                                                // fills them and shows them.
                                                                                                                                                                                                                                                                                binding.labelTsp.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.tsp.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                            // Status "2": the labels get receiver-bank, SBP
                                                                                                                                                                                                                                                                            // operation id and payer-account wording. The
                                                                                                                                                                                                                                                                            // account, bank, BIC, ground, id and INN rows are
                                                                                                                                                                                                                                                                            // filled, and the QR rows are hidden.
                                                                                                                                                                                                                                                                            case "2":
                                                                                                                                                                                                                                                                                // Списание
                                                                                                                                                                                                                                                                                binding.operationType.setText(Localization.getLocalizedString(context, StringIds.sbpDebit));
                                                                                                                                                                                                                                                                                binding.labelPayerReceiverBank.setText(Localization.getLocalizedString(context, StringIds.receiverBank));
                                                                                                                                                                                                                                                                                binding.labelOperationId.setText(Localization.getLocalizedString(context, StringIds.operationIdSbp));
                                                                                                                                                                                                                                                                                binding.labelTargetAccount.setText(Localization.getLocalizedString(context, StringIds.payerAccount));

                                                                                                                                                                                                                                                                                // The account row shows operationId, and the bank
                                                                                                                                                                                                                                                                                // row shows receiverName.
                                                                                                                                                                                                                                                                                binding.targetAccount.setText(operation.operationId);
                                                                                                                                                                                                                                                                                binding.payerReceiverBank.setText(operation.receiverName);
                                                                                                                                                                                                                                                                                binding.payerReceiverBankBic.setText(operation.senderBic);
                                                                                                                                                                                                                                                                                binding.ground.setText(operation.receiverBankName);
                                                                                                                                                                                                                                                                                binding.operationId.setText(operation.memberId);
                                                                                                                                                                                                                                                                                // Only this case fills receiverInn, from
                                                                                                                                                                                                                                                                                // receiverAccount, and leaves the INN rows visible.
                                                                                                                                                                                                                                                                                binding.receiverInn.setText(operation.receiverAccount);

                                                                                                                                                                                                                                                                                ((TextView) binding.tsp).setText(TextUtils.isEmpty(operation.errorCode) ? operation.errorText : operation.errorCode);
                                                                                                                                                                                                                                                                                // The tsp rows are made visible explicitly here, so
                                                                                                                                                                                                                                                                                // they show even if the layout starts them hidden.
                                                                                                                                                                                                                                                                                binding.labelTsp.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                                binding.tsp.setVisibility(View.VISIBLE);

                                                                                                                                                                                                                                                                                // The QR rows are hidden for status "2", because
                                                                                                                                                                                                                                                                                // their values are only set in the status "1" case.
                                                                                                                                                                                                                                                                                binding.labelQrId.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.qrId.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.labelQrName.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.qrName.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                            // Status "3": the type name becomes the refund
                                                                                                                                                                                                                                                                            // string, the labels get receiver-bank and SBP-id
                                                                                                                                                                                                                                                                            // wording, and the bank, BIC, ground and id rows are
                                                                                                                                                                                                                                                                            // filled.
                                                                                                                                                                                                                                                                            case "3":
                                                                                                                                                                                                                                                                                // Возврат
                                                                                                                                                                                                                                                                                binding.operationType.setText(Localization.getLocalizedString(context, StringIds.refund));
                                                                                                                                                                                                                                                                                binding.labelPayerReceiverBank.setText(Localization.getLocalizedString(context, StringIds.receiverBank));
                                                                                                                                                                                                                                                                                binding.labelOperationId.setText(Localization.getLocalizedString(context, StringIds.operationIdSbp));
                                                                                                                                                                                                                                                                                // receiverName, senderBic, receiverBankName and
                                                                                                                                                                                                                                                                                // memberId fill the bank, BIC, ground and id rows,
                                                                                                                                                                                                                                                                                // the same way as for status "2".
                                                                                                                                                                                                                                                                                binding.payerReceiverBank.setText(operation.receiverName);
                                                                                                                                                                                                                                                                                binding.payerReceiverBankBic.setText(operation.senderBic);
                                                                                                                                                                                                                                                                                binding.ground.setText(operation.receiverBankName);
                                                                                                                                                                                                                                                                                binding.operationId.setText(operation.memberId);

                                                                                                                                                                                                                                                                                // The INN label is hidden, and the lines after it
                                                                                                                                                                                                                                                                                // hide the INN value, the account pair and the tsp
                                                                                                                                                                                                                                                                                // pair. None of them are filled for a refund.
                                                                                                                                                                                                                                                                                binding.labelReceiverInn.setVisibility(View.GONE);

                                                                                                                                                                                                                                                                                binding.receiverInn.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                // The account label is hidden without being given
                                                                                                                                                                                                                                                                                // any text, and targetAccount is hidden without any
                                                                                                                                                                                                                                                                                // value set in this case.
                                                                                                                                                                                                                                                                                binding.labelTargetAccount.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.targetAccount.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.labelTsp.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.tsp.setVisibility(View.GONE);

                                                                                                                                                                                                                                                                                // The QR rows are hidden for refunds. The parent
                                                                                                                                                                                                                                                                                // block may still show the parent's own QR data in
                                                                                                                                                                                                                                                                                // the separate parent QR rows.
                                                                                                                                                                                                                                                                                binding.labelQrId.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.qrId.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.labelQrName.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.qrName.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                        }

                                                                                                                                                                                                                                                                        // The second switch covers the tspName, tspAddress
                                                                                                                                                                                                                                                                        // and tspSbpId rows. These are filled for "1" and
                                                                                                                                                                                                                                                                        // "3" and hidden for "2". An unknown code changes
                                                                                                                                                                                                                                                                        // none of them, and a null code throws as in the
                                                                                                                                                                                                                                                                        // first switch.
                                                                                                                                                                                                                                                                        switch (operation.statusCode)
                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                            // Cases "3" and "1" share one body. Both show the
                                                                                                                                                                                                                                                                            // error code or error text, refundId and paymentCode
                                                                                                                                                                                                                                                                            // in the three tsp rows.
                                                                                                                                                                                                                                                                            case "3":
                                                                                                                                                                                                                                                                            case "1":
                                                                                                                                                                                                                                                                                ((TextView) binding.tspName).setText(TextUtils.isEmpty(operation.errorCode) ? operation.errorText : operation.errorCode);
                                                                                                                                                                                                                                                                                // tspAddress gets refundId as is, with no
                                                                                                                                                                                                                                                                                // formatting.
                                                                                                                                                                                                                                                                                binding.tspAddress.setText(operation.refundId);
                                                                                                                                                                                                                                                                                // tspSbpId gets paymentCode as is, with no
                                                                                                                                                                                                                                                                                // formatting.
                                                                                                                                                                                                                                                                                binding.tspSbpId.setText(operation.paymentCode);
                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                            // For status "2" all six tsp name, address and
                                                                                                                                                                                                                                                                            // SBP-id views are hidden, with their labels.
                                                                                                                                                                                                                                                                            case "2":
                                                                                                                                                                                                                                                                                binding.labelTspName.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.tspName.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.labelTspAddress.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.tspAddress.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.labelTspSbpId.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                binding.tspSbpId.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                        }

                                                                                                                                                                                                                                                                        // This and the next two rows are filled for every
                                                                                                                                                                                                                                                                        // status code, known or not. They run after both
                                                                                                                                                                                                                                                                        // switches.
                                                                                                                                                                                                                                                                        binding.bankName.setText(operation.refundStatus);
                                                                                                                                                                                                                                                                        // The fee code passes through the same phone
                                                                                                                                                                                                                                                                        // normalizer used for terminalId before it is shown
                                                                                                                                                                                                                                                                        // in the bank phone row.
                                                                                                                                                                                                                                                                        binding.bankPhone.setText(DocumentUtils2.normalizePhone(operation.feeCode));
                                                                                                                                                                                                                                                                        // refundReason goes straight into the bank address
                                                                                                                                                                                                                                                                        // row.
                                                                                                                                                                                                                                                                        binding.bankAddress.setText(operation.refundReason);

                                                                                                                                                                                                                                                                        // Сведения об исходной операции для возврата
                                                                                                                                                                                                                                                                        if ("3".equals(operation.statusCode) && parentOperation != null)
                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                            // The parent's extraFieldTwo is the input for the
                                                                                                                                                                                                                                                                            // currency symbol.
                                                                                                                                                                                                                                                                            String extra = parentOperation.extraFieldTwo;
                                                                                                                                                                                                                                                                            // getCurrencySymbol may return null, and the next
                                                                                                                                                                                                                                                                            // line handles that case.
                                                                                                                                                                                                                                                                            extra = AmountFormatter.getCurrencySymbol(extra);
                                                                                                                                                                                                                                                                            // If no symbol is known, the raw extraFieldTwo is
                                                                                                                                                                                                                                                                            // kept. So the amount row always has a suffix when
                                                                                                                                                                                                                                                                            // the field is set, either the symbol or the raw
                                                                                                                                                                                                                                                                            // value.
                                                                                                                                                                                                                                                                            extra = extra != null ? extra : parentOperation.extraFieldTwo;

                                                                                                                                                                                                                                                                            // The parent's date and time fill the date and time
                                                                                                                                                                                                                                                                            // rows in the parent block, not the current
                                                                                                                                                                                                                                                                            // operation's.
                                                                                                                                                                                                                                                                            binding.operationDate.setText(DateUtils.formatDate(parentOperation.operationDate));
                                                                                                                                                                                                                                                                            // A null parent date shows "--:--", matching the
                                                                                                                                                                                                                                                                            // placeholder used for the current operation's time.
                                                                                                                                                                                                                                                                            binding.operationTime.setText(parentOperation.operationDate != null ? DateUtils.formatMillis("HH:mm", parentOperation.operationDate) : "--:--");

                                                                                                                                                                                                                                                                            // The type starts as an empty string, so a parent
                                                                                                                                                                                                                                                                            // code outside "1", "2" and "3" shows a blank type
                                                                                                                                                                                                                                                                            // row.
                                                                                                                                                                                                                                                                            String type = "";
                                                                                                                                                                                                                                                                            // Switching on a null parent statusCode throws
                                                                                                                                                                                                                                                                            // NullPointerException. The three cases reuse the
                                                                                                                                                                                                                                                                            // same strings as the current operation's type
                                                                                                                                                                                                                                                                            // names.
                                                                                                                                                                                                                                                                            switch (parentOperation.statusCode)
                                                                                                                                                                                                                                                                            {
                                                                                                                                                                                                                                                                                case "1":
                                                                                                                                                                                                                                                                                    type = Localization.getLocalizedString(getContext(), StringIds.sbpCredit);
                                                                                                                                                                                                                                                                                    break;
                                                                                                                                                                                                                                                                                case "2":
                                                                                                                                                                                                                                                                                    type = Localization.getLocalizedString(getContext(), StringIds.sbpDebit);
                                                                                                                                                                                                                                                                                    break;
                                                                                                                                                                                                                                                                                case "3":
                                                                                                                                                                                                                                                                                    type = Localization.getLocalizedString(getContext(), StringIds.refund);
                                                                                                                                                                                                                                                                                    break;
                                                                                                                                                                                                                                                                            }

                                                                                                                                                                                                                                                                            // The parent rows below are filled from the same
                                                                                                                                                                                                                                                                            // parent fields in the same pattern as the current
                                                                                                                                                                                                                                                                            // operation: receiverBankName for ground, normalized
                                                                                                                                                                                                                                                                            // terminalId for the phone, and statusText for the
                                                                                                                                                                                                                                                                            // full name.
                                                                                                                                                                                                                                                                            binding.parentOperationType.setText(type);
                                                                                                                                                                                                                                                                            binding.parentOperationGround.setText(parentOperation.receiverBankName);
                                                                                                                                                                                                                                                                            binding.payerPhoneNumber.setText(DocumentUtils2.normalizePhone(parentOperation.terminalId));
                                                                                                                                                                                                                                                                            binding.payerFullName.setText(parentOperation.statusText);
                                                                                                                                                                                                                                                                            // The sender bank row gets the parent's updatedAt,
                                                                                                                                                                                                                                                                            // the same field that fills the bank row of a status
                                                                                                                                                                                                                                                                            // "1" operation.
                                                                                                                                                                                                                                                                            binding.senderBank.setText(parentOperation.updatedAt);
                                                                                                                                                                                                                                                                            // The parent id row gets the parent's createdAt, not
                                                                                                                                                                                                                                                                            // its memberId.
                                                                                                                                                                                                                                                                            binding.parentOperationId.setText(parentOperation.createdAt);
                                                                                                                                                                                                                                                                            // merchantName and merchantId fill the parent QR id
                                                                                                                                                                                                                                                                            // and QR name rows, as they do for a status "1"
                                                                                                                                                                                                                                                                            // operation.
                                                                                                                                                                                                                                                                            binding.parentQrId.setText(parentOperation.merchantName);
                                                                                                                                                                                                                                                                            binding.parentQrName.setText(parentOperation.merchantId);
                                                                                                                                                                                                                                                                            // The text is the formatted parent amount, one
                                                                                                                                                                                                                                                                            // space, then the symbol or raw currency field.
                                                                                                                                                                                                                                                                            // formatAmount gets null and two -1 values as its
                                                                                                                                                                                                                                                                            // last arguments.
                                                                                                                                                                                                                                                                            binding.operationAmountCurrency.setText(String.format("%s %s", NumberFormatter.formatAmount(parentOperation.amount, null, -1, -1), extra));

                                                                                                                                                                                                                                                                            // The whole parent block is made visible only here.
                                                                                                                                                                                                                                                                            // For any operation that is not "3" with a parent,
                                                                                                                                                                                                                                                                            // these rows keep the visibility the layout gives
                                                                                                                                                                                                                                                                            // them.
                                                                                                                                                                                                                                                                            binding.labelParentOperationInfo.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelOperationDate.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.operationDate.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelOperationTime.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.operationTime.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelParentOperationType.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.parentOperationType.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelOperationAmountCurrency.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.operationAmountCurrency.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelParentOperationGround.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.parentOperationGround.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelPayerPhoneNumber.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.payerPhoneNumber.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelPayerFullName.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.payerFullName.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelSenderBank.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.senderBank.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelParentOperationId.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.parentOperationId.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelParentQrId.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.parentQrId.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.labelParentQrName.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                            binding.parentQrName.setVisibility(View.VISIBLE);
                                                                                                                                                                                                                                                                        }

                                                                                                                                                                                                                                                                        // Кнопки действий
                                                                                                                                                                                                                                                                        switch (operation.statusCode)
                                                                                                                                                                                                                                                                        {
                                                                                                                                                                                                                                                                            // Status "1" keeps the refund row unless fee is 0 or
                                                                                                                                                                                                                                                                            // orderNumber is "RJCT". For example, fee 0 hides
                                                                                                                                                                                                                                                                            // it, and a non-zero fee with "RCVD" keeps it as the
                                                                                                                                                                                                                                                                            // layout shows it.
                                                                                                                                                                                                                                                                            case "1":
                                                                                                                                                                                                                                                                                // orderNumber.equals throws if orderNumber is null,
                                                                                                                                                                                                                                                                                // as in the received check earlier. A fee of exactly
                                                                                                                                                                                                                                                                                // 0 hides the row, and any non-zero fee, negative
                                                                                                                                                                                                                                                                                // included, does not.
                                                                                                                                                                                                                                                                                if (operation.fee == 0 || operation.orderNumber.equals("RJCT"))
                                                                                                                                                                                                                                                                                {
                                                                                                                                                                                                                                                                                    binding.itemActionOne.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                            case "2":
                                                                                                                                                                                                                                                                                // Debit operations never offer a refund, so the row
                                                                                                                                                                                                                                                                                // is hidden.
                                                                                                                                                                                                                                                                                binding.itemActionOne.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                            case "3":
                                                                                                                                                                                                                                                                                // Refund operations never offer a further refund, so
                                                                                                                                                                                                                                                                                // the row is hidden. Codes outside "1", "2" and "3"
                                                                                                                                                                                                                                                                                // leave the row as the layout shows it.
                                                                                                                                                                                                                                                                                binding.itemActionOne.setVisibility(View.GONE);
                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                        }

                                                                                                                                                                                                                                                                        // "Создать возврат"
                                                                                                                                                                                                                                                                        binding.itemActionOne.setText(Localization.getLocalizedString(binding.itemActionOne.getContext(), StringIds.createRefund));
                                                                                                                                                                                                                                                                        // The refund icon comes from the theme under its
                                                                                                                                                                                                                                                                        // key, with the local repayment drawable as the
                                                                                                                                                                                                                                                                        // fallback.
                                                                                                                                                                                                                                                                        final Drawable returnIcon = ThemeUtils.getDrawable(binding.itemActionOne.getContext(), StringIds.key_makeReturnIcon, false, DrawableIds.ic_repayment);
                                                                                                                                                                                                                                                                        // The icon goes in the start position, which follows
                                                                                                                                                                                                                                                                        // the layout direction, so in right-to-left layouts
                                                                                                                                                                                                                                                                        // it appears on the right.
                                                                                                                                                                                                                                                                        binding.itemActionOne.setCompoundDrawablesRelativeWithIntrinsicBounds(returnIcon, null, null, null);
                                                                                                                                                                                                                                                                        // The listener is set even when the row is hidden. A
                                                                                                                                                                                                                                                                        // hidden row gets no clicks, so this only matters if
                                                                                                                                                                                                                                                                        // its visibility changes later.
                                                                                                                                                                                                                                                                        binding.itemActionOne.setOnClickListener(this);

                                                                                                                                                                                                                                                                        // "Отправить чек"
                                                                                                                                                                                                                                                                        binding.itemActionTwo.setText(Localization.getLocalizedString(binding.itemActionOne.getContext(), StringIds.sendReceipt));
                                                                                                                                                                                                                                                                        // The receipt icon comes from the theme under its
                                                                                                                                                                                                                                                                        // key, with the local mail drawable as the fallback.
                                                                                                                                                                                                                                                                        // It is loaded through the first row's context,
                                                                                                                                                                                                                                                                        // which belongs to the same inflated tree.
                                                                                                                                                                                                                                                                        final Drawable receiptIcon = ThemeUtils.getDrawable(binding.itemActionOne.getContext(), StringIds.key_sendReceiptIcon, false, DrawableIds.ic_mail);
                                                                                                                                                                                                                                                                        // As with the refund row, the icon goes in the start
                                                                                                                                                                                                                                                                        // position and the other three positions are
                                                                                                                                                                                                                                                                        // cleared.
                                                                                                                                                                                                                                                                        binding.itemActionTwo.setCompoundDrawablesRelativeWithIntrinsicBounds(receiptIcon, null, null, null);
                                                                                                                                                                                                                                                                        // Both rows share this one listener, and onClick
                                                                                                                                                                                                                                                                        // tells them apart by view id.
                                                                                                                                                                                                                                                                        binding.itemActionTwo.setOnClickListener(this);


                                                                                                                                                                                                                                                                        // The root of the binding is the inflated
                                                                                                                                                                                                                                                                        // NestedScrollView, which is returned to the base
                                                                                                                                                                                                                                                                        // class as the sheet's content.
                                                                                                                                                                                                                                                                        return binding.root;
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only when a lookup returned null. id then holds the id of that
        // first missing view, and getResourceName turns it into its full resource name for the
        // message.
        String missingId = root.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning a partial view, so the sheet never
        // shows a layout that lacks any required child. The message names only the first missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
