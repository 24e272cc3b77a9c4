/*
 * Collects an email address, a subject and a message, and sends them as a bundle through the
 * notification controller's execute call, with this fragment as the callback. The send button is
 * enabled only when all three fields are non-empty, and one text watcher created with this
 * fragment is shared by the fields. Pressing send shows a dialog. onRequestDone swaps that dialog
 * for a success dialog that receives this fragment, and onResult finishes the activity.
 * onRequestFailed swaps it for a tooltip carrying the failure message.
 */
package app.screens;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.listeners.ThemedBaseActivity;
import app.banking.AccountRegistry;
import app.banking.FormState;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import callbacks.ActionFormCallback;
import callbacks.ActionsCallback;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.resources2.LayoutIds;

import com.valritix.mbcphone.application.MBSClient;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Фрагмент для отправки электронного сообщения
 */
public class EmailBankFragment extends BaseFragment implements View.OnClickListener, ActionsCallback, ActionFormCallback {
    /**
     * All three field references are set in onCreateView, so isFormValid must not run before that.
     */
    public EditText emailField;
    public EditText subjectField;
    public EditText messageField;
    public TextView sendButton;
    public AccountRegistry presenter;
    public final androidx.appcompat.widget.e2_2 textWatcher = new androidx.appcompat.widget.e2_2(2, this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (((ThemedBaseActivity) getActivity()).initialized) {
            return null;
        }
        rootView = inflater.inflate(LayoutIds.fragment_email_bank, container, false);
        setupToolbar();
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ThemeUtils.applyDefaultNavigationIcon((androidx.appcompat.app.AppCompatActivity) getActivity());
        String actionbarTitle = Localization.getLocalizedString(getActivity(), StringIds.emailBank);
        ((TextView) rootView.findViewById(ViewIds.title)).setText(actionbarTitle);
        presenter = (AccountRegistry) MBSClient.instance.notificationController.registry;
        // Each field is an included layout with the same inner inputLayout and fieldValue ids, so
        // the lookups search inside the include rather than on rootView.
        View userEmailInputLayout = rootView.findViewById(ViewIds.field_user_email);
        TextInputLayout userEmailInputView = (TextInputLayout) userEmailInputLayout.findViewById(ViewIds.inputLayout);
        this.emailField = (EditText) userEmailInputLayout.findViewById(ViewIds.fieldValue);
        userEmailInputView.setHint(Localization.getLocalizedString(getContext(), StringIds.yourEmail));
        this.emailField.setSingleLine();
        this.emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The email is prefilled from the FormState message before the watcher is attached, so the
        // prefill itself does not reach the watcher.
        this.emailField.setText(((FormState) MBSClient.instance.notificationController.state).message);
        this.emailField.addTextChangedListener(textWatcher);
        View subjectInputLayout = rootView.findViewById(ViewIds.field_subject);
        TextInputLayout subjectInputView = (TextInputLayout) subjectInputLayout.findViewById(ViewIds.inputLayout);
        subjectField = (EditText) subjectInputLayout.findViewById(ViewIds.fieldValue);
        subjectInputView.setHint(Localization.getLocalizedString(getContext(), StringIds.emailSubject));
        subjectField.setSingleLine();
        subjectField.addTextChangedListener(textWatcher);
        View messageInputLayout = rootView.findViewById(ViewIds.field_message);
        TextInputLayout messageInputView = (TextInputLayout) messageInputLayout.findViewById(ViewIds.inputLayout);
        messageField = (EditText) messageInputLayout.findViewById(ViewIds.fieldValue);
        messageInputView.setHint(Localization.getLocalizedString(getContext(), StringIds.message));
        messageField.addTextChangedListener(textWatcher);
        sendButton = (TextView) rootView.findViewById(ViewIds.actionButton);
        sendButton.setText(Localization.getLocalizedString(getContext(), StringIds.sendEmail));
        // The initial state takes the prefilled email into account; with an empty subject and
        // message the button starts disabled.
        sendButton.setEnabled(isFormValid());
        sendButton.setOnClickListener(this);
        if (getActivity() != null) {
            View activityRootView = getActivity().findViewById(ViewIds.activityRoot);
            // Adds a keyboard-aware layout listener to the activity root, built with this
            // fragment.
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, activityRootView, 0));
        }
        return rootView;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Finishing needs an attached activity; otherwise the result is ignored.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.actionButton) {
            if (getActivity() != null) {
                // The dialog shown here is dismissed later by onRequestDone or onRequestFailed.
                DialogHelper.showDefaultDialog((androidx.appcompat.app.AppCompatActivity) getActivity());
                // The keys Email, Title and Text carry the three field values exactly as typed,
                // without trimming.
                Bundle data = new Bundle();
                data.putString("Email", emailField.getText().toString());
                data.putString("Title", subjectField.getText().toString());
                data.putString("Text", messageField.getText().toString());
                // These are two separate tags: the second call uses the keyed setTag, so it does
                // not replace the plain tag set first.
                sendButton.setTag("com.valritix.mbcphone.threads.worker.EmailBankDataWorker.");
                sendButton.setTag(ViewIds.PresenterObjectTag, this);
                // The request runs with this fragment as the callback and the shared registry as
                // the presenter.
                MBSClient.instance.notificationController.execute(this,
                        "com.valritix.mbcphone.threads.worker.EmailBankDataWorker.", presenter, 128, data);
            }
        }
    }

    /**
     * Выводит сообщение об успешном письме.
     *
     * @param data не используется.
     * @param extraData не используется.
     */
    @Override
    public void onRequestDone(Bundle data, Object extraData) {
        // A detached fragment ignores the reply.
        if (getActivity() == null) {
            return;
        }
        DialogHelper.dismissMessageDialog((androidx.appcompat.app.AppCompatActivity) getActivity());
        DialogHelper.showActionDoneDialog(getActivity(),
                Localization.getLocalizedString(getContext(), StringIds.emailBankSendSuccess),
                Localization.getLocalizedString(getContext(), StringIds.weWillContactYou),
                Localization.getLocalizedString(getContext(), StringIds.done), true,this, null);
    }

    @Override
    public void onRequestFailed(Bundle data, String message, String details) {
        if (getActivity() == null) {
            return;
        }
        DialogHelper.dismissMessageDialog((androidx.appcompat.app.AppCompatActivity) getActivity());
        // The controller's failure message is shown as is, and details is not used.
        DialogHelper.showTooltipWithExtras((androidx.appcompat.app.AppCompatActivity) getActivity(), message, null, null);
    }

    public boolean isFormValid() {
        // TextUtils.isEmpty is true only for zero length, so a field holding just spaces counts as
        // filled.
        return !TextUtils.isEmpty(emailField.getText().toString())
                && !TextUtils.isEmpty(subjectField.getText().toString())
                && !TextUtils.isEmpty(messageField.getText().toString());
    }
}
