/*
 * Click listener that chooses one of many unrelated screen actions by kind and casts target to the
 * type that branch expects. The branches reset bottom-menu settings, animate account groups, open
 * dialogs, start form and export activities, resend SMS or bind requests, route attachment clicks
 * and pass selection data to selection bars. Target is cast with no check, so whoever builds the
 * handler must pair kind and target correctly, or the click throws ClassCastException. Any kind
 * that has no branch of its own runs DocumentActionListener.onCalculateClick on the target.
 */
package app.auth.listeners;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.transition.TransitionManager;
import androidx.transition.Transition;

import app.action.ActionBuilder;
import app.actionflow.SmsState;
import app.adapters.AttachmentDeleteListener;
import app.adapters.FieldsAdapter;
import app.bind.presenter.BindFlowPresenter;
import app.bind.presenter.CryptoProfileBindPresenter;
import app.binding.BottomMenuSettingsHolder;
import app.bottommenu.BottomMenuItem;
import app.chat.adapter.DismissDialogClickListener;
import app.dialogs.DialogHelper;
import app.documents.ui.DocumentActionListener;
import app.valdalor.AttachmentListFieldView;
import app.fields.ChipFilterView;
import app.inject.CacheStore;
import app.dradavik.TransactionPresenter;
import ui.selectionbar.SimpleSelectionBar;
import ui.selectionbar.ViewsSelectionBar;
import app.payments.selection.BankFreeDocSelector;
import app.payments.selection.PaymentOrderSelector;
import app.payments.selection.PaymentOrderStatusGroups;
import app.payments.selection.SbpPaymentSelector;
import app.pincode.PinCodeFragment;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.screens.ElbeTorFragment;
import app.screens.SearchFragment;
import app.screens2.ContractorsGroupPresenter;
import app.screens2.CorpCardFragment;
import app.screens2.CorpCardOperationsFragment;
import app.screens2.MyDocsClickHandler;
import app.screens2.StatementDistributionPresenter;
import app.screens2.TspDictionaryFragment;
import app.signin.SignInFragment;
import app.ui.list.ListUpdateTask;
import app.ui.list.MultiTypeAdapter;
import app.ui.list.ServiceListAdapter;

import listeners.AttachmentActionListener;

import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;
import com.valritix.mbcphone.activities.ContractorFormActivity;
import com.valritix.mbcphone.activities.CorpCardPetitionFormActivity;
import com.valritix.mbcphone.activities.CreateQRCodePetitionFormActivity;
import com.valritix.mbcphone.activities.CurConversionFormActivity;
import com.valritix.mbcphone.activities.ExportActivity;
import com.valritix.mbcphone.activities.FreeDocumentFormActivity;
import com.valritix.mbcphone.activities.StatementDistributionFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.dialogs.DialogButtonListener;
import com.valritix.mbcphone.dialogs.PrintFormDialogFragment;
import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.transition.Rotate;
import com.valritix.mbcphone.widget.action.SMSActionFixPresenter;
import com.valritix.mbcphone.widget.binding.BindSmsPresenter;
import com.valritix.mbcphone.widget.fields.model.AttachmentGroup;
import com.valritix.mbcphone.widget.fields.model.AttachmentItem;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.DocsTemplateField;
import com.valritix.mbcphone.widget.presenter.CurConversionsListPresenter;
import com.valritix.mbcphone.widget.presenter.FreeDocumentsListPresenter;
import com.valritix.mbcphone.widget.presenter.MyDocsListPresenter;
import com.valritix.mbcphone.widget.presenter.SbpDocsListPresenter;
import com.valritix.mbcphone.widget.presenter.SbpQRCodesListPresenter;

import app.dalrelix.Localization;

import document.flow.CryptoStage;

import exchangerate.ExchangeRateFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.banking.AccountGroup;
import app.banking.ConfirmationMethod;

import androidx.core.content.ContextCompat;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the onClick branch. Values 0 through 28 each have their own case, and any other
     * value falls to the default branch.
     */
    public final int kind;
    /**
     * Object the selected branch works on. onClick casts it to that branch's type, so a target of
     * the wrong type throws ClassCastException.
     */
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Resets the bottom-menu selection to the saved order. savedItems is cleared and
            // refilled from orderedItems, then each display item is marked checked exactly when
            // the refilled list contains it, compared with equals.
            case 0 -> {
                BottomMenuSettingsHolder holder = ((BottomMenuSettingsActivity) target).settingsPresenter;
                List<BottomMenuItem> selected = (List<BottomMenuItem>) holder.savedItems;
                selected.clear();
                selected.addAll((List<BottomMenuItem>) holder.orderedItems);
                List<BottomMenuItem> displayItems = (List<BottomMenuItem>) holder.displayItems;
                for (BottomMenuItem item : displayItems) {
                    item.checked = selected.contains(item);
                }
                MultiTypeAdapter adapter = ((BottomMenuSettingsActivity) holder.host).allItemsAdapter;
                // For adapter view type 2 the list is only swapped in. Every other view type also
                // gets notifyDataSetChanged so the rows redraw.
                switch (adapter.viewType) {
                    case 2 -> adapter.items = displayItems;
                    default -> {
                        adapter.items = displayItems;
                        adapter.notifyDataSetChanged();
                    }
                }
                ((BottomMenuSettingsActivity) holder.host).setItems(selected);
            }
            // Flips the tapped account group's sorted flag and rotates the tapped view. A group
            // that is not in the adapter's items leaves everything unchanged.
            case 1 -> {
                ServiceListAdapter adapter = (ServiceListAdapter) target;
                AccountGroup group = (AccountGroup) view.getTag(ViewIds.listItem);
                int index = adapter.items.indexOf(group);
                if (index != -1) {
                    boolean isSorted = !group.sorted;
                    group.sorted = isSorted;
                    Transition transition = new Rotate();
                    transition.addTarget(view);
                    transition.setDuration(300L);
                    TransitionManager.beginDelayedTransition((ViewGroup) view.getParent(), transition);
                    // A sorted value of true ends at 0 degrees and false ends at 180, so each tap
                    // turns the view half a turn over the 300 ms transition.
                    view.setRotation(isSorted ? 0 : 180);
                    // The list update is posted with the same 300 ms delay as the rotation, so the
                    // rows change when the animation ends. The task carries the new flag and the
                    // group's index.
                    adapter.mainHandler.postDelayed(new ListUpdateTask(adapter, isSorted, index), 300L);
                }
            }
            // Dismisses the print form dialog first, then sends a PrintFormClosed intent through
            // the app's broadcast manager to announce that it closed.
            case 2 -> {
                PrintFormDialogFragment printForm = (PrintFormDialogFragment) target;
                printForm.getDialog().dismiss();
                MBSClient.instance.broadcastManager.sendBroadcast(new Intent("PrintFormClosed"));
            }
            // Runs the selected action only when camera permission is already granted. Otherwise
            // it asks for the permission with request code 4, and this click does not start the
            // action.
            case 3 -> {
                ElbeTorFragment fragment = (ElbeTorFragment) target;
                if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 4);
                } else {
                    fragment.launchSelectedAction();
                }
            }

            // Closes the activity that hosts the search fragment.
            case 4 -> {
                ((SearchFragment) target).getActivity().finish();
            }

            // Shows an actions dialog built from the presenter's options, with the presenter
            // itself as listener, so the chosen option goes back to the presenter.
            case 5 -> {
                TransactionPresenter presenter = (TransactionPresenter) target;
                ActionsDialog dialog = new ActionsDialog(presenter.activity, presenter.options, 0);
                dialog.listener = presenter;
                dialog.show();
            }

            // Empties the sign-in input and puts focus back on it.
            case 6 -> {
                SignInFragment fragment = (SignInFragment) target;
                ((StyledTextInputEditText) fragment.binding.stateHolder).setText("");
                ((StyledTextInputEditText) fragment.binding.stateHolder).requestFocus();
            }
            // Asks the user to confirm a PIN reset. The message is resetPinTouch only when
            // getPin() is non-empty and isPinSaved() is true; otherwise it is resetPin.
            case 7 -> {
                PinCodeFragment fragment = (PinCodeFragment) target;
                CacheStore cacheInterface = fragment.presenter.authorizer;
                boolean isFingerprintEnabled =
                        !TextUtils.isEmpty(cacheInterface.getPin()) && cacheInterface.isPinSaved();
                int message = isFingerprintEnabled
                        ? StringIds.resetPinTouch : StringIds.resetPin;
                StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(fragment.getContext(), StyleIds.BasicAlertDialog);
                builder.setColoredTitle(Localization.getLocalizedString(fragment.getContext(), StringIds.attention));
                builder.setColoredMessage(Localization.getLocalizedString(fragment.getContext(), message));
                // OK sits on the negative button and runs DialogButtonListener kind 8 on the
                // fragment. Cancel sits on the positive button and only dismisses the dialog.
                builder.setNegativeButton(Localization.getLocalizedString(fragment.getContext(), StringIds.dialogOK),
                        new DialogButtonListener(8, fragment));
                builder.setPositiveButton(Localization.getLocalizedString(fragment.getContext(), StringIds.cancel),
                        new DismissDialogClickListener(2));
                builder.show();
            }
            // Starts a new currency conversion form straight from the fragment, with ActionID NEW
            // and no result launcher.
            case 8 -> {
                ExchangeRateFragment fragment = (ExchangeRateFragment) target;
                Intent intent = new Intent(fragment.getContext(), CurConversionFormActivity.class);
                intent.putExtra("ActionID", "NEW");
                fragment.startActivity(intent);
            }
            // Moves the cursor to the end of the PIN text; for example, after three digits the
            // selection index is 3.
            case 9 -> {
                PinEditText pinEditText = (PinEditText) target;
                pinEditText.setSelection(pinEditText.getText().length());
            }
            // Requests the SMS code again. The view is refreshed, the state becomes REPEAT_SMS,
            // and a worker starts with the presenter's arguments plus AuthType SMS.
            case 10 -> {
                SMSActionFixPresenter presenter = (SMSActionFixPresenter) target;
                presenter.refreshView();
                presenter.state = SmsState.REPEAT_SMS;
                // Whether CONFIRM_STEP is present decides the path. With it, the request kind is
                // 157, the ConfirmActionsDataWorker id prefix is used and CONFIRM_STEP is reset to
                // CryptoStage.START. Without it, the kind is 85 and the DataForSignDataWorker
                // prefix is used.
                boolean isConfirm = presenter.arguments.containsKey("CONFIRM_STEP");
                int kind = isConfirm ? 157 : 85;
                String workerClass =
                        ActionBuilder.makeUniqueId((isConfirm ? "com.valritix.mbcphone.threads.worker.ConfirmActionsDataWorker."
                                : "com.valritix.mbcphone.threads.worker.DataForSignDataWorker."));
                Bundle actionData = new Bundle();
                // The arguments are copied into a new bundle, so AuthType and CONFIRM_STEP are
                // written there and not into presenter.arguments.
                actionData.putAll(presenter.arguments);
                actionData.putSerializable("AuthType", ConfirmationMethod.SMS);

                if (isConfirm) {
                    actionData.putSerializable("CONFIRM_STEP", CryptoStage.START);
                }
                MBSClient.instance.notificationController.startWorker(null, workerClass, (app.banking.AccountRegistry) MBSClient.instance.notificationController.accountRegistry, kind, actionData);
            }
            // Opens the bind presenter's crypto profile selector.
            case 11 -> {
                ((CryptoProfileBindPresenter) target).showProfileSelector();
            }
            case 12 -> {
                BindFlowPresenter bindFlow = (BindFlowPresenter) target;
                // Ignores repeated taps within one second
                if (SystemClock.elapsedRealtime() - bindFlow.lastEventTime < 1000L) {
                    return;
                }
                // The timestamp is stored only for taps that pass the check. With taps every 0.6
                // s, those at 0 and 1.2 s send a request and the one at 0.6 s is dropped.
                bindFlow.lastEventTime = SystemClock.elapsedRealtime();
                bindFlow.presenter.sendBindRequest();
            }
            // Shows the default dialog, then requests a new bind SMS code. authProfileUid fills
            // both UID and AuthProfileUID, and bindActionType is sent with them.
            case 13 -> {
                BindSmsPresenter presenter = (BindSmsPresenter) target;
                DialogHelper.showDefaultDialog((AppCompatActivity) presenter.fragment.getActivity());
                Bundle params = new Bundle();
                params.putString("ActionID", "REQUEST_SMS_CODE");
                params.putString("UID", presenter.authProfileUid);
                params.putInt("BindActionType", presenter.bindActionType);
                params.putString("AuthProfileUID", presenter.authProfileUid);
                // The result is tied to request kind 92 and the presenter's account registry.
                MBSClient.instance.notificationController.startRequest(presenter.fragment, "com.valritix.mbcphone.threads.worker.BindActionsDataWorker.2", presenter.accountRegistry, 92, params);
            }
            // Every view here needs an ITEM_INDEX tag. A null or negative index, or an adapter
            // without a listener, ends the click. The listener is always cast to
            // AttachmentListFieldView.
            case 14 -> {
                FieldsAdapter adapter = (FieldsAdapter) target;
                Integer itemIndex = (Integer) view.getTag(ViewIds.ITEM_INDEX);
                if (itemIndex == null || itemIndex < 0 || adapter.listener == null) return;
                String infoMessage;
                // Title info button: focus is cleared and the keyboard hidden, then a tooltip
                // shows the group's hint.
                if (view.getId() == ViewIds.titleInfoBtn) {
                    AttachmentGroup group = (AttachmentGroup) adapter.getItem(itemIndex);
                    infoMessage = group.hint;
                    AttachmentDeleteListener listener = adapter.listener;
                    AttachmentListFieldView fieldView = (AttachmentListFieldView) listener;
                    Keyboard.clearFocusAndHideKeyboard((AppCompatActivity) fieldView.getContext());
                    DialogHelper.showTooltipDialog((AppCompatActivity) fieldView.getContext(), "", infoMessage);
                } else if (view.getId() == ViewIds.infoBtn || view.getId() == ViewIds.templateName) {
                    // For a template row, the listItem tag is the file's position inside the
                    // group. A missing or out-of-range value does nothing; for example, 3 in a
                    // group of 3 items.
                    Integer fileIndex = (Integer) view.getTag(ViewIds.listItem);
                    AttachmentGroup group = (AttachmentGroup) adapter.getItem(itemIndex);
                    if (fileIndex != null && fileIndex >= 0 && fileIndex < group.items.size()) {
                        DocsTemplateField field = (DocsTemplateField) group.items.get(fileIndex);
                        // The template name downloads the file by field.fileId. The info button
                        // shows field.info instead.
                        infoMessage = view.getId() != ViewIds.infoBtn ? field.fileId : field.info;
                        // The template download passes a null path and true as its last argument.
                        // The attachment-name download below passes item.path and false instead.
                        AttachmentDeleteListener listener = adapter.listener;
                        if (view.getId() == ViewIds.infoBtn) {
                            AttachmentListFieldView fieldView = (AttachmentListFieldView) listener;
                            Keyboard.clearFocusAndHideKeyboard((AppCompatActivity) fieldView.getContext());
                            DialogHelper.showTooltipDialog((AppCompatActivity) fieldView.getContext(), "", infoMessage);
                        } else {
                            ((AttachmentListFieldView) listener).downloadFile(infoMessage, field.name, null, true);
                        }
                    }
                } else if (view.getId() == ViewIds.add_attachment_layout) {
                    // Add button: the position passed on is the group's index in the form field's
                    // attachments list, not the adapter index. Nothing happens when no action
                    // listener is set or the group is not in that list.
                    AttachmentGroup group = (AttachmentGroup) adapter.getItem(itemIndex);
                    AttachmentListFieldView listener = (AttachmentListFieldView) adapter.listener;
                    AttachmentActionListener actionListener = listener.listener6;
                    if (actionListener == null) return;
                    Bundle actionParams = org.spongycastle.asn1.cmc.a_2.c(1, "ActionID", "ADD");
                    int position = ((AttachmentListField) listener.formField).attachments.indexOf(group);
                    if (position < 0) return;
                    actionListener.onActionButtonClick(listener, position, actionParams);
                } else if (view.getId() == ViewIds.attachment_name) {
                    // Attachment name: the item is downloaded by its id, with its stored path and
                    // false as the last argument.
                    AttachmentItem item = (AttachmentItem) adapter.getItem(itemIndex);
                    AttachmentDeleteListener listener = adapter.listener;
                    String attachmentId = item.id;
                    ((AttachmentListFieldView) listener).downloadFile(attachmentId, item.name, item.path, false);
                }
            }

            // Toggles listUpdated. True hides the middle chips and sets the toggle text to
            // showAllText; false shows them again and sets hideText.
            case 15 -> {
                ChipFilterView chipFilter = (ChipFilterView) target;
                boolean showAllChips = (chipFilter.listUpdated = !chipFilter.listUpdated);
                ViewGroup chipContainer = chipFilter.chipGroup;
                // With fewer than two chips only the flag changes. The loop covers indexes 1 to
                // count minus 2, so the first and last children always stay visible; with 5
                // children, indexes 1, 2 and 3 are toggled.
                if (chipContainer.getChildCount() >= 2) {
                    String toggleText = showAllChips ? chipFilter.showAllText : chipFilter.hideText;
                    TransitionManager.beginDelayedTransition(chipFilter.container, null);
                    chipFilter.toggleChip.setText(toggleText);
                    int visibility = showAllChips ? View.GONE : View.VISIBLE;
                    for (int i = 1; i < chipContainer.getChildCount() - 1; i++) {
                        chipContainer.getChildAt(i).setVisibility(visibility);
                    }
                }
            }

            // Free-document bar: the document type and selected ids go to the helper. The
            // category's rule list is added only when at least one id is selected; with none
            // selected the list stays null.
            case 16 -> {
                ViewsSelectionBar bar = (ViewsSelectionBar) target;
                BankFreeDocSelector selector = (BankFreeDocSelector) bar.callback;
                String type = selector.documentInfo.documentType;
                HashSet<String> selected = selector.selectedIds;
                List<String> items = null;
                if (!selected.isEmpty()) {
                    String group = selector.documentInfo.category;
                    items = (List<String>) selector.rules.callbacksByToken.get(group);
                }
                androidx.fragment.app.g_2 helper = bar.helper2;
                helper.d = type;
                helper.c = selected;
                helper.e = items;
                helper.q();
            }

            // The same hand-off for payment orders, with the fixed type PaymentOrder. The list
            // depends on how many keys idsByAccount holds.
            case 17 -> {
                SimpleSelectionBar bar = (SimpleSelectionBar) target;
                PaymentOrderSelector selector = (PaymentOrderSelector) bar.callback;
                String type = "PaymentOrder";
                HashSet<String> selected = selector.selectedIds;
                List<String> items = null;
                if (!selected.isEmpty()) {
                    Map<Integer, HashSet<String>> map = selector.idsByAccount;
                    // With several keys, the category's status list is copied, so removing
                    // acceptStatus leaves the shared list untouched. acceptStatus stays only when
                    // key 1 is present; for example, keys {1, 3} keep it and keys {2, 3} drop it.
                    if (map.size() > 1) {
                        items = new ArrayList<>((List<String>) selector.statusGroups.statusesByGroup.get(selector.documentInfo.categoryName));
                        if (!map.containsKey(1)) {
                            items.remove(PaymentOrderStatusGroups.acceptStatus);
                        }
                    } else {
                        // With a single key, the list comes from allowedByOrder for that key.
                        items = (List<String>) selector.statusGroups.allowedByOrder.get((int) map.keySet().toArray()[0]);
                    }
                }
                androidx.fragment.app.g_2 helper = bar.helper;
                helper.d = type;
                helper.c = selected;
                helper.e = items;
                helper.q();
            }

            // Fast-payment variant: the selected item is the type. The list is looked up by
            // paymentInfo.scope when idsByAccount holds more than one key, and by its only key
            // otherwise.
            case 18 -> {
                ViewsSelectionBar bar = (ViewsSelectionBar) target;
                SbpPaymentSelector selector = (SbpPaymentSelector) bar.callback;
                String type = selector.paymentInfo.selectedItem;
                HashSet<String> selected = selector.selectedIds;
                List<String> items = null;
                if (!selected.isEmpty()) {
                    Map<Integer, HashSet<String>> map = selector.idsByAccount;
                    if (map.size() > 1) {
                        items = (List<String>) ((Map) selector.registry.c).get(selector.paymentInfo.scope);
                    } else {
                        items = (List<String>) ((Map) selector.registry.d).get((int) map.keySet().toArray()[0]);
                    }
                }
                androidx.fragment.app.g_2 helper = bar.helper2;
                helper.d = type;
                helper.c = selected;
                helper.e = items;
                helper.q();
            }

            // Opens a new full contractor form through the presenter's launcher, so the form's
            // result comes back to that launcher.
            case 19 -> {
                ContractorsGroupPresenter presenter = (ContractorsGroupPresenter) target;
                Intent intent = new Intent(((Fragment) presenter.host).getContext(), ContractorFormActivity.class);
                intent.putExtra("ActionID", "NEW");
                intent.putExtra("TYPE", "TYPE_FULL");
                presenter.launcher.launch(intent);
            }

            // Exports the card's operations, with the current filter values as the period and
            // amount extras. If the host fragment has no context, the click does nothing.
            case 20 -> {
                CorpCardOperationsFragment operations = (CorpCardOperationsFragment) target;
                Context context = ((Fragment) operations.host).getContext();
                if (context != null) {
                    Intent intent = new Intent(context, ExportActivity.class);
                    intent.putExtra("ExportType", "CorpCardOperations");
                    intent.putExtra("CORP_CARD_ID", operations.cardId);
                    intent.putExtra("StartDatePeriod", operations.filter.getStatus());
                    intent.putExtra("EndDatePeriod", operations.filter.getTitle());
                    intent.putExtra("MinAmount", operations.filter.subtitle);
                    intent.putExtra("MaxAmount", operations.filter.note);
                    context.startActivity(intent);
                }
            }

            // Starts a new corporate card petition, but only when the host fragment is attached to
            // an activity.
            case 21 -> {
                AppCompatActivity activity = (AppCompatActivity) ((Fragment) ((CorpCardFragment) target).host).getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, CorpCardPetitionFormActivity.class);
                    intent.putExtra("DocumentType", "CorpCardNew");
                    intent.putExtra("ActionID", "NEW");
                    activity.startActivity(intent);
                }
            }

            // Opens a new conversion form through the presenter's result launcher.
            case 22 -> {
                CurConversionsListPresenter presenter = (CurConversionsListPresenter) target;
                Intent intent = new Intent(presenter.context.getContext(), CurConversionFormActivity.class);
                intent.putExtra("ActionID", "NEW");
                presenter.resultLauncher.launch(intent);
            }

            // Only when the host has an activity, starts a new bank free-document form through the
            // form launcher. The intent is built with the clicked view's context.
            case 23 -> {
                FreeDocumentsListPresenter presenter = (FreeDocumentsListPresenter) target;
                if (((Fragment) presenter.host).getActivity() != null) {
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), FreeDocumentFormActivity.class);
                    intent.putExtra("FreeDocType", "FreeDocToBank");
                    intent.putExtra("ActionID", "NEW");
                    presenter.documentFormLauncher.launch(intent);
                }
            }

            // Shows the presenter's tabs in an actions dialog, and the choice goes to
            // MyDocsClickHandler kind 1.
            case 24 -> {
                MyDocsListPresenter presenter = (MyDocsListPresenter) target;
                Fragment fragment = presenter.context;
                if (fragment.getActivity() != null && fragment.getActivity() != null) {
                    ActionsDialog dialog = new ActionsDialog(fragment.getActivity(), presenter.tabs, 0);
                    dialog.listener = new MyDocsClickHandler(presenter, 1);
                    dialog.show();
                }
            }

            // ActionBuilder picks the form activity from the filter's selected document type. TYPE
            // is added with the customer id only for SystemFastPayQR when that id is non-empty.
            case 25 -> {
                SbpDocsListPresenter presenter = (SbpDocsListPresenter) target;
                Fragment fragment = presenter.context;
                if (fragment.getActivity() != null) {
                    String docType = presenter.filter.selectedItem;
                    Intent intent = new Intent(fragment.getActivity(), ActionBuilder.getFormActivityClass(docType));
                    intent.putExtra("ActionID", "NEW");
                    intent.putExtra("DocumentType", docType);
                    if ("SystemFastPayQR".equals(docType) && !TextUtils.isEmpty(presenter.filter.customerId)) {
                        intent.putExtra("TYPE", presenter.filter.customerId);
                    }
                    presenter.resultLauncher.launch(intent);
                }
            }

            // Starts a new QR code petition, with the filter's listener value, cast to String, as
            // TYPE.
            case 26 -> {
                SbpQRCodesListPresenter presenter = (SbpQRCodesListPresenter) target;
                AppCompatActivity activity = (AppCompatActivity) ((Fragment) presenter.host).getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, CreateQRCodePetitionFormActivity.class);
                    intent.putExtra("TYPE", (String) presenter.filter.listener);
                    intent.putExtra("ActionID", "NEW");
                    presenter.resultLauncher.launch(intent);
                }
            }

            case 27 -> {
                AppCompatActivity activity = (AppCompatActivity) ((Fragment) ((TspDictionaryFragment) target).host).getActivity();
            }

            // Starts the distribution form for the presenter's account from the fragment with
            // request code 15, so the result reaches that fragment's activity-result callback.
            case 28 -> {
                StatementDistributionPresenter presenter = (StatementDistributionPresenter) target;
                Fragment fragment = (Fragment) presenter.host;
                if (fragment.getContext() != null) {
                    Intent intent = new Intent(fragment.getContext(), StatementDistributionFormActivity.class);
                    intent.putExtra("AccountID", presenter.accountId);
                    intent.putExtra("ActionID", "NEW");
                    fragment.startActivityForResult(intent, 15);
                }
            }

            // Every kind that has no case above, negative values included, runs the target's
            // calculate action.
            default -> {
                DocumentActionListener listener = (DocumentActionListener) target;
                listener.onCalculateClick();
            }
        }
    }
}
