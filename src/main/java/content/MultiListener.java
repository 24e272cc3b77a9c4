/*
 * Implements many unrelated callback interfaces in one class. Each method casts the stored target
 * to the type that method expects and acts on it, and the methods that several ids share switch on
 * the id first. Both id and target are fixed at construction, so an instance only works for the
 * callbacks whose casts match its target, and any other call fails with ClassCastException.
 * Branches typically end by calling back into the target: filling a form from a result bundle,
 * moving a list selection, closing or cancelling a flow, or handing committed content to a view.
 */
package content;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.fragment.app.FragmentResultListener;
import androidx.activity.result.ActivityResultCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.u0_2;

import app.actionflow.ActionCallbacks;
import app.actionflow.ActionFlowPresenter;
import app.actionflow.CodeState;
import app.actionflow.EtokenFixTask;
import app.actionflow.SmsState;
import app.auth.AuthActivityTask;
import app.auth.AuthTask;
import app.auth.ErrorsListener;
import app.auth.LoginPresenter;
import app.auth.listeners.ElbeTorCallback;
import app.auth.listeners.ResultBaseActivity;
import app.banking.DocumentFields;
import app.binding.BottomMenuSettingsHolder;
import app.bottommenu.ActivityHolder;
import app.bottommenu.BottomMenuItem;
import app.chat.adapter.ChatFragment;
import app.bind.presenter.BindFlowPresenter;
import app.dispatch.MultiTaskRunnable;
import app.localization.ui.LanguagesFragment;
import app.mbc.screens.MultiHolder;
import app.offices.OfficesFragment;
import app.offices.PointsAdapter;
import app.offices.AmountErrorAction;
import app.elbetor.FingerprintController;
import app.elbetor.PinListener;
import app.elbetor.ElbeTorPresenter;
import app.elbetor.KeyType;
import app.elbetor.ElbeTorTransactionPresenter;
import app.fenberen.KeyCallback;
import app.fenberen.LoadState;
import app.screens.CheckCounterpartFragment;
import app.screens.CreditsFragment;
import app.screens.BaseFilterFragment;
import app.screens.InvestmentsFragment;
import app.screens.TariffsFragment;
import app.screens2.CreditOffersFragment;
import app.screens2.InvestmentOffersFragment;
import app.ui.list.MultiTypeAdapter;
import app.wrapper.TaggedHolder;

import callbacks.ActionFormCallback;
import callbacks.ConfirmDialogListener;
import app.forms.FieldChangeListener;
import app.callbacks.FieldViewCallbacks;
import app.forms.FormContext;
import hosts.ActivityResultSink;
import contracts.FormController;

import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;
import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.elbetor.keys.FenbeRenProvider;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.bank.Point;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.InvestmentOffer;
import com.valritix.mbcphone.widget.action.ActionFormController;
import com.valritix.mbcphone.widget.action.ETokenActionFixPresenter;
import com.valritix.mbcphone.widget.action.SMSActionFixPresenter;
import com.valritix.mbcphone.widget.forms.IDocumentEditFormController;

import app.dalrelix.CardActionListener;
import app.dalrelix.CustomerSelectListener;
import app.dalrelix.CustomerSelectorView;
import app.dalrelix.DictionaryView;
import app.dalrelix.ViewPositionListener;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import account.details.ActionCallback;

import java.util.ArrayList;
import java.util.List;

import app.inject.AppSettings;

import com.google.firebase.FirebaseApp;

import app.dradavik.ElbeTorKeysFragment;

import ru.webim.android.sdk.MessageStream;

import app.action.DocumentUtils2;

// Shared callback implementation; the id selects which behaviour applies to the target object.
public final class MultiListener implements ActivityResultCallback, ConfirmDialogListener, ActionFormCallback, MessageStream.ChatStateListener, ViewPositionListener, FragmentResultListener, OnCompleteListener, ErrorsListener, AuthTask, ActionCallback {
    /**
     * Chooses the branch in onActivityResult, onItemAction, onFragmentResult and onResult; no
     * other method reads it.
     */
    public final int id;
    /**
     * The object that each branch acts on. Its required type depends on the method and the id, for
     * example a View for handleCommit or a DictionaryView for id 25.
     */
    public final Object target;

    public MultiListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Ids 1, 6 and 7 each name a target type, and every other id is treated as a
        // TariffsFragment. In every case the result Bundle goes to u0_2.v together with a
        // form-related object taken from the target.
        int i = this.id;
        Object target = this.target;
        switch (i) {
            case 1: {
                ActivityResultSink formHolder = (ResultBaseActivity) target;
                Bundle bundle = (Bundle) result;
                // For id 1 the controller may not have a fields listener yet. Calling drawForm
                // first is what creates one, and that listener, when present, is passed on instead
                // of the controller.
                Object formHost = formHolder.getFormController();
                FieldViewCallbacks fieldsListener2;
                if (formHost instanceof IDocumentEditFormController) {
                    IDocumentEditFormController iDocumentEditFormController = (IDocumentEditFormController) formHost;
                    if (iDocumentEditFormController.getFieldsListener() == null) {
                        iDocumentEditFormController.drawForm();
                    }
                    fieldsListener2 = iDocumentEditFormController.getFieldsListener();
                } else if (formHost instanceof FormController) {
                    FormController formView = (FormController) formHost;
                    if (formView.getFieldsListener() == null) {
                        formView.drawForm();
                    }
                    fieldsListener2 = formView.getFieldsListener();
                } else {
                    fieldsListener2 = null;
                }
                // Falls back to the controller itself when neither known controller type supplies
                // a listener, for example an unrecognised host, or a listener that is still null
                // after drawForm.
                u0_2.v(bundle, fieldsListener2 != null ? fieldsListener2 : formHost);
                return;
            }
            case 6:
                u0_2.v((Bundle) result, ((BaseFilterFragment) target).filterController);
                return;
            case 7:
                u0_2.v((Bundle) result, ((CheckCounterpartFragment) target).formController);
                return;
            default: {
                TariffsFragment tariffsFragment = (TariffsFragment) target;
                u0_2.v((Bundle) result, tariffsFragment.formController);
                return;
            }
        }
    }

    @Override
    public final void onItemAction(View view, int i) {
        Point point;
        // i is the adapter position of the tapped row; id 5 selects a server host, 21 opens office
        // details, and any other id is treated as a language list.
        int i2 = this.id;
        Object obj = this.target;
        switch (i2) {
            case 5: {
                com.valritix.mbcphone.dialogs.SelectServerDialogFragment selectServerDialogFragment = (com.valritix.mbcphone.dialogs.SelectServerDialogFragment) obj;
                // The previous selection's position is taken before currentHost changes, so that
                // both the old row and the new row are redrawn; indexOf returns -1 when the old
                // host is not in the list.
                int indexOf2 = selectServerDialogFragment.hostsList.indexOf(selectServerDialogFragment.currentHost);
                selectServerDialogFragment.currentHost = (String) selectServerDialogFragment.hostsList.get(i);
                selectServerDialogFragment.hostAdapter.notifyItemChanged(i);
                selectServerDialogFragment.hostAdapter.notifyItemChanged(indexOf2);
                selectServerDialogFragment.updateOkButton();
                return;
            }
            case 21: {
                AmountErrorAction pointsHolder = (AmountErrorAction) obj;
                PointsAdapter pointsAdapter = pointsHolder.adapter;
                // A negative position yields no point, and so does a row that is not a Point; in
                // both cases no details screen is shown.
                if (i < 0) {
                    point = null;
                } else {
                    Object rowItem = pointsAdapter.rows.get(i);
                    point = rowItem instanceof Point ? (Point) rowItem : null;
                }
                if (point != null) {
                    ((OfficesFragment) pointsHolder.getParentFragment()).showPointDetails(point);
                }
                return;
            }
            default: {
                // Uses the same two-row refresh as case 5. The adapter keeps the selected item in
                // its listener field, and the old index is taken before that field is replaced.
                MultiTypeAdapter multiTypeAdapter = ((LanguagesFragment) obj).adapter;
                int indexOf = multiTypeAdapter.items.indexOf((DocumentFields) multiTypeAdapter.listener);
                multiTypeAdapter.listener = (DocumentFields) multiTypeAdapter.items.get(i);
                multiTypeAdapter.notifyItemChanged(i);
                multiTypeAdapter.notifyItemChanged(indexOf);
                return;
            }
        }
    }

    @Override
    public final void submit(Object data) {
        // The customer's bankRecordId becomes the selected key before the view redraws and before
        // any listener hears of the choice, so both see the new selection.
        CustomerSelectorView customerSelectorView = (CustomerSelectorView) this.target;
        Customer customer = (Customer) data;
        customerSelectorView.selectedKey = customer.bankRecordId;
        customerSelectorView.showCustomer(customer);
        CustomerSelectListener customerSelectListener = customerSelectorView.listener;
        if (customerSelectListener != null) {
            customerSelectListener.onSelectCustomer(customer);
        }
    }

    /**
     * The task's outcome is not inspected, so the app is deleted either way.
     */
    @Override
    public final void onComplete(Task task) {
        ((FirebaseApp) this.target).delete();
    }

    /**
     * Used as an AuthTask, the kind of task that onErrors runs when no errors arrive; here it
     * calls navigateToPinReset on the login presenter.
     */
    @Override
    public final void execute() {
        ((LoginPresenter) this.target).navigateToPinReset();
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        // Id 8 expects a CreditsFragment, and every other id is treated as an InvestmentsFragment.
        // Each branch acts only when the fragment's current presenter is the matching offers
        // screen and the expected keys are present; any other result is silently ignored.
        int i = this.id;
        Object target = this.target;
        switch (i) {
            case 8: {
                CreditsFragment creditsFragment = (CreditsFragment) target;
                // Both keys are checked first, because getBoolean would return false for a missing
                // key and a partial bundle would otherwise still open an offer.
                if ((creditsFragment.activePresenter instanceof CreditOffersFragment) && bundle.containsKey("ShowCalculator") && bundle.containsKey("CreditOffer")) {
                    boolean showCalculator = bundle.getBoolean("ShowCalculator");
                    CreditOffer creditOffer = (CreditOffer) bundle.getParcelable("CreditOffer");
                    ((CreditOffersFragment) creditsFragment.activePresenter).openOffer(showCalculator, creditOffer);
                }
                return;
            }
            default: {
                InvestmentsFragment investmentsFragment = (InvestmentsFragment) target;
                if ((investmentsFragment.currentPresenter instanceof InvestmentOffersFragment) && bundle.containsKey("InvestmentOffer")) {
                    InvestmentOffer investmentOffer = (InvestmentOffer) bundle.getParcelable("InvestmentOffer");
                    ((InvestmentOffersFragment) investmentsFragment.currentPresenter).openPetitionForm(investmentOffer);
                }
                return;
            }
        }
    }

    @Override
    public final void onErrors(DocumentError[] documentErrorArr) {
        // The MultiHolder's second slot holds a Handler and its fourth holds an AuthTask. A null
        // handler skips every posted step, but the success task still runs directly.
        MultiHolder multiHolder = (MultiHolder) this.target;
        Handler handler = (Handler) multiHolder.second;
        if (handler != null) {
            // The task tagged 1 is posted before any error or success step, so it runs ahead of
            // the error task on the same handler queue.
            handler.post(new AuthActivityTask(multiHolder, 1));
        }
        // Only the first error is forwarded: for errors [a, b], only a goes to the task tagged 5.
        // A null or empty array counts as success and runs the fourth slot's task at once, without
        // posting it.
        if (documentErrorArr != null && documentErrorArr.length > 0) {
            DocumentError documentError = documentErrorArr[0];
            Handler handler2 = (Handler) multiHolder.second;
            if (handler2 != null) {
                handler2.post(new MultiTaskRunnable(5, multiHolder, documentError));
            }
        } else {
            AuthTask authTask = (AuthTask) multiHolder.fourth;
            if (authTask != null) {
                authTask.execute();
            }
        }
    }

    @Override
    public final void onResult(Bundle bundle) {
        int i = this.id;
        // z is the value that case 28 passes to handleCancel. It stays true for
        // ERROR_ATTEMPTS_OVER and becomes false for ERROR_ATTEMPTS_OVER_NEED_LOGOUT.
        boolean z = true;
        switch (i) {
            case 3:
                ((ElbeTorCallback) ((TaggedHolder) this.target).value).activity.finish();
                return;
            case 25:
                // an in-memory dictionary's choice (DictionaryListFragment), as ServerDictionaryListFragment hands it on
                onDictionaryResult(bundle);
                return;
            case 10: {
                Bundle targetBundle = (Bundle) this.target;
                // The incoming bundle is ignored; only the flag in the target bundle is cleared.
                targetBundle.putBoolean("NeedShowLastAuth", false);
                return;
            }
            case 11: {
                Fragment fragment = (Fragment) this.target;
                // The client-wide flag is cleared before the main screen is started from this
                // fragment's context.
                MBSClient.instance.showLastAuth = false;
                fragment.startActivity(MainScreenActivity.createIntent(fragment.getContext()));
                return;
            }
            case 14: {
                FingerprintController elbeTorFlow = (FingerprintController) this.target;
                // Each callback that is set is notified, and each notification is followed by
                // reset(), which clears both: when both are set, only the listener is told.
                PinListener elbeTorListener = elbeTorFlow.listener;
                if (elbeTorListener != null) {
                    elbeTorListener.onCancel();
                    elbeTorFlow.reset();
                }
                ElbeTorKeysFragment resultHandler = elbeTorFlow.callback;
                if (resultHandler != null) {
                    resultHandler.handleKeyResponses(elbeTorFlow.results);
                    elbeTorFlow.reset();
                }
                return;
            }
            case 15:
                ((ActionFlowPresenter) ((ElbeTorTransactionPresenter) this.target).view).handleCancel(true);
                return;
            case 16: {
                ElbeTorPresenter elbeTorPresenter = (ElbeTorPresenter) this.target;
                // Only the FAILED key state shows the error; for any other state this result does
                // nothing.
                if (elbeTorPresenter.state == KeyType.FAILED) {
                    elbeTorPresenter.showError();
                }
                return;
            }
            case 17: {
                FenbeRenProvider fenbeRenProvider = (FenbeRenProvider) ((android.support.v4.media.session.l_2) this.target).c;
                // Marked FAILED before the callback runs, and the callback receives null instead
                // of a message.
                fenbeRenProvider.state = LoadState.FAILED;
                KeyCallback keyCallback = fenbeRenProvider.callback;
                if (keyCallback != null) {
                    keyCallback.onMessage(null);
                }
                return;
            }
            case 23:
                ((CardActionListener) this.target).activity.rootView.setTag(null);
                return;
            case 26:
                ((ActionFormController) this.target).finishWithResult(false);
                return;
            case 27: {
                ETokenActionFixPresenter eTokenActionFixPresenter = (ETokenActionFixPresenter) this.target;
                switch (eTokenActionFixPresenter.state) {
                    // Retryable states go back to code entry. The refresh runs as a posted task on
                    // the code field.
                    case ERROR_ATTEMPTS_LEFT:
                    case FAILED:
                        eTokenActionFixPresenter.state = CodeState.ENTER_CODE;
                        eTokenActionFixPresenter.binding.pinEditText.post(new EtokenFixTask(eTokenActionFixPresenter, 2));
                        break;
                    // When no attempts remain, handleCancel receives the bank-verification result
                    // from DocumentUtils2; without a delegate nothing happens. Any other state
                    // leaves the presenter unchanged.
                    case ERROR_ATTEMPTS_OVER:
                        if (eTokenActionFixPresenter.delegate != null) {
                            boolean verified = DocumentUtils2.isVerifiedByBank();
                            ((ActionFlowPresenter) eTokenActionFixPresenter.delegate).handleCancel(verified);
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            case 28: {
                SMSActionFixPresenter sMSActionFixPresenter = (SMSActionFixPresenter) this.target;
                ActionCallbacks actionCallbacks;
                // Unlike case 27, the retry path restarts the timer directly instead of posting a
                // task. Both exhausted states reach the single handleCancel call after the switch,
                // with true or false from z. A null callback, or any other state, returns without
                // calling it.
                switch (sMSActionFixPresenter.state) {
                    case ERROR_ATTEMPTS_LEFT:
                    case FAILED:
                        sMSActionFixPresenter.state = SmsState.ENTER_CODE;
                        sMSActionFixPresenter.startTimer();
                        return;
                    case ERROR_ATTEMPTS_OVER:
                        actionCallbacks = sMSActionFixPresenter.callback;
                        if (actionCallbacks != null) {
                            break;
                        }
                        return;
                    case ERROR_ATTEMPTS_OVER_NEED_LOGOUT:
                        actionCallbacks = sMSActionFixPresenter.callback;
                        if (actionCallbacks != null) {
                            z = false;
                            break;
                        }
                        return;
                    default:
                        return;
                }
                ((ActionFlowPresenter) actionCallbacks).handleCancel(z);
                return;
            }
            // Every id not listed above is a binding flow whose licence error dialog closed (29).
            default:
                ((BindFlowPresenter) this.target).onCancel();
                return;
        }
    }

    public final boolean handleCommit(TaggedHolder taggedHolder, int i, Bundle bundle) {
        // Returns true only when the view consumed all the content, which tells
        // ContentInputConnection not to forward it. The target must be a View, and
        // taggedHolder.value must be a ContentInfo.
        View view = (View) this.target;
        // Bit 1 is InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION. On API 25 and later,
        // read access is requested before the content is handed over, and a failed request rejects
        // the commit with false so that the wrapped connection gets a chance instead.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            try {
                ((ContentInfo) taggedHolder.value).requestPermission();
            } catch (Exception unused) {
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) ((ContentInfo) taggedHolder.value).getInfo();
            // The input method's bundle is copied rather than changed in place, and a null bundle
            // is replaced, so the extra is added without touching the caller's object.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // The platform InputContentInfo travels in the extras under this androidx key,
            // alongside the caller's own entries.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(((ContentInfo) taggedHolder.value).getDescription(), new ClipData.Item(((ContentInfo) taggedHolder.value).getContentUri()));
        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD, and the clip holds a single item with
        // the content URI.
        ContentInfoCompat.Builder taggedHolder2 = new ContentInfoCompat.Builder(clipData, 2);
        Uri linkUri = ((ContentInfo) taggedHolder.value).getLinkUri();
        taggedHolder2.setLinkUri(linkUri);
        taggedHolder2.setExtras(bundle);
        // performReceiveContent returns whatever the view did not consume, so null means
        // everything was taken; any remainder makes the result false.
        return ViewCompat.performReceiveContent(view, taggedHolder2.build()) == null;
    }

    public final void onDictionaryResult(Bundle bundle) {
        // Reached from onResult for id 25. The host decides how the chosen bundle leaves the
        // screen: through the listener of a dialog host, or as the activity result of a fragment
        // host.
        DictionaryView dictionaryView = (DictionaryView) this.target;
        FormContext formContext = dictionaryView.host;
        // A dialog host is dismissed, and the selection listener, if set, receives the
        // bundle.
        if (formContext instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) formContext).dismiss();
            FieldChangeListener fieldChangeListener = dictionaryView.selectionListener;
            if (fieldChangeListener != null) {
                fieldChangeListener.onDictionaryClosed(bundle);
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        Fragment fragment = (Fragment) formContext;
        // Otherwise the host must be a Fragment. Its activity finishes with RESULT_OK (-1) and the
        // bundle as extras.
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }

    @Override
    public final void onConfirmDialogResult(Bundle bundle, boolean confirmed) {
        BottomMenuSettingsHolder bottomMenuSettingsHolder = ((BottomMenuSettingsActivity) this.target).settingsPresenter;
        if (confirmed) {
            List savedItems = (List) bottomMenuSettingsHolder.savedItems;
            // Ids keep list order; for example, items [a, b, c] store [a.id, b.id, c.id].
            ArrayList arrayList = new ArrayList(savedItems.size());
            for (BottomMenuItem bottomMenuItem : (List<BottomMenuItem>) savedItems) {
                arrayList.add(bottomMenuItem.id);
            }
            ((AppSettings) bottomMenuSettingsHolder.menuStorage).saveMenuOrder((String) bottomMenuSettingsHolder.login, arrayList);
            ActivityHolder activityHolder = (ActivityHolder) bottomMenuSettingsHolder.host;
            BottomMenuSettingsActivity bottomMenuSettingsActivity = (BottomMenuSettingsActivity) activityHolder;
            bottomMenuSettingsActivity.startActivity(MainScreenActivity.createIntent(bottomMenuSettingsActivity));
            return;
        }
        ((BottomMenuSettingsActivity) (ActivityHolder) bottomMenuSettingsHolder.host).finish();
    }

    @Override
    public final void onStateChange(MessageStream.ChatState chatState, MessageStream.ChatState chatState2) {
        ChatFragment chatFragment = (ChatFragment) this.target;
        if (chatState2 == MessageStream.ChatState.CLOSED_BY_OPERATOR || chatState2 == MessageStream.ChatState.CLOSED_BY_VISITOR) {
            chatFragment.finishChat();
        }
    }
}
