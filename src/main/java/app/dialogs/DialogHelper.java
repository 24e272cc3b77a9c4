package app.dialogs;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionDialogListener;
import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.dialogs.AlertDialogFragment;
import com.valritix.mbcphone.dialogs.SingleButtonAlertDialogFragment;
import com.valritix.mbcphone.dialogs.OkAlertDialogFragment;
import com.valritix.mbcphone.dialogs.FenbeRenPasswordDialog;
import com.valritix.mbcphone.dialogs.FingerprintFragment;
import com.valritix.mbcphone.dialogs.ProgressDialogFragment;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import java.util.List;

import account.details.ActionCallback;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import callbacks.ActionFormCallback;
import callbacks.ConfirmDialogListener;

/**
 * Shows and hides the app's dialogs on the activity behind a context. The dialogs are fragments
 * kept under their TAG, so a tag tells whether one is up and removes it again.
 */
public final class DialogHelper {

    private static final String KEY_PASSWORD_TAG = "KeyPasswordDialog";

    private DialogHelper() {
    }

    /** The activity behind a context, or null when there is none. */
    private static FragmentActivity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static FragmentManager getManager(Context context) {
        FragmentActivity activity = getActivity(context);
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity.getSupportFragmentManager();
    }

    private static void show(Context context, DialogFragment fragment, String tag, boolean backStack) {
        FragmentManager manager = getManager(context);
        if (manager == null) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(fragment, tag);
        if (backStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    private static Bundle args(String title, CharSequence message, Bundle extras) {
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        if (title != null) {
            args.putString("Title", title);
        }
        // A caller may pass the text in its extras instead (message null): that text is kept.
        if (message != null || !args.containsKey("Text")) {
            args.putString("Text", message == null ? "" : message.toString());
        }
        return args;
    }

    // Buttons share the row evenly once the dialog is shown.
    public static void adjustButtonWeights(AlertDialog dialog) {
        if (dialog == null) {
            return;
        }
        int[] ids = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int id : ids) {
            Button button = dialog.getButton(id);
            if (button != null && button.getVisibility() == View.VISIBLE
                    && button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
                params.width = 0;
                params.weight = 1f;
                button.setLayoutParams(params);
            }
        }
    }

    public static boolean isDialogShowing(Context context, String tag) {
        FragmentManager manager = getManager(context);
        return manager != null && manager.findFragmentByTag(tag) != null;
    }

    public static boolean isMainScreenActive(Context context) {
        return context instanceof MainScreenActivity;
    }

    public static boolean isSessionActive(Context context) {
        MBSClient client = MBSClient.instance;
        return client != null && client.sessionManager != null && client.sessionManager.target != null;
    }

    /**
     * Opens the dictionary sheet named by args' "DictionaryName"; the item picked there (or the
     * dismissal) goes to listener.
     */
    public static void loadDictionary(FragmentActivity activity, Bundle args, app.forms.FieldChangeListener listener) {
        account.details.DictionaryDialogFragment dialog = new account.details.DictionaryDialogFragment();
        dialog.setArguments(args);
        dialog.fieldsListener = listener;
        dialog.show(activity.getSupportFragmentManager(), args.getString("DictionaryName"));
    }

    public static void removeDialog(Context context, String tag) {
        FragmentManager manager = getManager(context);
        if (manager == null) {
            return;
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        } else if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void dismissByTag(Context context, String tag) {
        removeDialog(context, tag);
    }

    public static void dismissAll(Context context) {
        FragmentManager manager = getManager(context);
        if (manager == null) {
            return;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    // Progress ("message") dialog

    public static void showDefaultDialog(Context context) {
        if (!isDialogShowing(context, ProgressDialogFragment.TAG)) {
            show(context, new ProgressDialogFragment(), ProgressDialogFragment.TAG, false);
        }
    }

    public static void showProgressDialog(Context context) {
        showDefaultDialog(context);
    }

    public static void showDialogWithBackStack(Context context) {
        if (!isDialogShowing(context, ProgressDialogFragment.TAG)) {
            show(context, new ProgressDialogFragment(), ProgressDialogFragment.TAG, true);
        }
    }

    /** A progress dialog with the message; it has a cancel button when a listener is given. */
    public static void showMessageDialog(Context context, String message, ActionFormCallback listener) {
        showMessageDialog(context, message, null, listener);
    }

    public static void showMessageDialog(Context context, String message, Bundle extras, ActionFormCallback listener) {
        removeDialog(context, ProgressDialogFragment.TAG);
        Bundle args = args(null, message, extras);
        args.putBoolean("SHOW_CANCEL_BUTTON", listener != null);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        fragment.dialogListener = listener;
        show(context, fragment, ProgressDialogFragment.TAG, false);
    }

    public static void dismissMessageDialog(Context context) {
        removeDialog(context, ProgressDialogFragment.TAG);
    }

    // Alerts with one OK button; the listener gets the dialog's arguments back.

    private static void showOkAlert(Context context, String title, CharSequence message, Bundle extras,
                                    ActionFormCallback listener) {
        OkAlertDialogFragment fragment = new OkAlertDialogFragment();
        fragment.setArguments(args(title, message, extras));
        fragment.dialogListener = listener;
        show(context, fragment, OkAlertDialogFragment.TAG, false);
    }

    public static void showTooltipWithExtras(Context context, String message, Bundle extras, ActionFormCallback listener) {
        showOkAlert(context, null, message, extras, listener);
    }

    public static void showAlertDialog(Context context, CharSequence message, Bundle extras, ActionFormCallback listener) {
        showOkAlert(context, null, message, extras, listener);
    }

    public static void showAlert(Context context, String message, Bundle extras, ActionFormCallback listener) {
        showOkAlert(context, null, message, extras, listener);
    }

    public static void showDialog(Context context, String message, Bundle extras, ActionFormCallback listener) {
        showOkAlert(context, null, message, extras, listener);
    }

    public static void showMessage(Context context, String message, Bundle extras, ActionFormCallback listener) {
        showOkAlert(context, null, message, extras, listener);
    }

    public static void showMessage(Context context, String message) {
        showOkAlert(context, null, message, null, null);
    }

    public static void showError(Context context, String message, Bundle extras, ActionFormCallback listener) {
        showOkAlert(context, null, message, extras, listener);
    }

    public static void showErrorDialog(Context context, String message) {
        showOkAlert(context, null, message, null, null);
    }

    public static void showWarning(Context context, String message, Bundle extras, ActionFormCallback listener) {
        showOkAlert(context, null, message, extras, listener);
    }

    public static void showTooltipDialog(Context context, String title, String text) {
        showOkAlert(context, title, text, null, null);
    }

    /**
     * An alert with its own title and button label; cancelable tells whether the back key may
     * close it.
     */
    public static void showActionDoneDialog(Context context, String title, String message, String buttonTitle,
                                            boolean cancelable, ActionFormCallback listener, Bundle extras) {
        Bundle args = args(title, message, extras);
        if (buttonTitle != null) {
            args.putString("BUTTON_TITLE", buttonTitle);
        }
        SingleButtonAlertDialogFragment fragment = new SingleButtonAlertDialogFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        fragment.setCancelable(cancelable);
        show(context, fragment, SingleButtonAlertDialogFragment.class.getSimpleName(), false);
    }

    public static void showAlert(Context context, String title, String message, String buttonTitle,
                                 boolean cancelable, ActionFormCallback listener, Bundle extras) {
        showActionDoneDialog(context, title, message, buttonTitle, cancelable, listener, extras);
    }

    public static void showFingerprintErrorDialog(Context context, String message, ActionFormCallback listener) {
        FingerprintFragment fragment = new FingerprintFragment();
        fragment.setArguments(args(null, message, null));
        fragment.listener = listener;
        show(context, fragment, FingerprintFragment.TAG, false);
    }

    // Yes/no questions; the listener gets the arguments and whether the answer was yes.

    public static void showInfoDialog(Context context, String message, Bundle extras, ConfirmDialogListener listener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args(null, message, extras));
        fragment.listener = listener;
        show(context, fragment, AlertDialogFragment.TAG, false);
    }

    public static void showConfirmation(Context context, String message, Bundle extras, ConfirmDialogListener listener) {
        showInfoDialog(context, message, extras, listener);
    }

    public static void showConfirmDialog(Context context, String message, Bundle extras, ConfirmDialogListener listener) {
        showInfoDialog(context, message, extras, listener);
    }

    /** Adds yes and no to a prepared builder and shows the dialog. */
    public static AlertDialog showConfirmDialog(StyledAlertDialog.Builder builder, final Bundle data,
                                                final ConfirmDialogListener listener) {
        Context context = builder.getContext();
        DialogInterface.OnClickListener clickListener = (dialog, which) -> {
            if (listener != null) {
                listener.onConfirmDialogResult(data, which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        builder.setPositiveButton(Localization.getLocalizedString(context, StringIds.yes), clickListener);
        builder.setNegativeButton(Localization.getLocalizedString(context, StringIds.no), clickListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        adjustButtonWeights(dialog);
        return dialog;
    }

    /**
     * Asks for one line of text: "Title" and the starting "Text" come from args, and the listener
     * gets args with "Text" set to what was typed.
     */
    public static void showInputDialog(Context context, final Bundle args, final ConfirmDialogListener listener,
                                       Integer maxLength) {
        final Bundle result = args == null ? new Bundle() : new Bundle(args);
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(result.getString("Hint"));
        if (maxLength != null && maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        String text = result.getString("Text");
        if (text != null) {
            input.setText(text);
            input.setSelection(input.getText().length());
        }
        FrameLayout container = new FrameLayout(context);
        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding, padding, 0);
        container.addView(input, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(context, StyleIds.BasicAlertDialog);
        String title = result.getString("Title");
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(container);
        DialogInterface.OnClickListener clickListener = (dialog, which) -> {
            result.putString("Text", input.getText().toString());
            if (listener != null) {
                listener.onConfirmDialogResult(result, which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        builder.setPositiveButton(result.getString("labelButtonPositive", Localization.getLocalizedString(context, StringIds.dialogOK)), clickListener);
        builder.setNegativeButton(Localization.getLocalizedString(context, StringIds.cancel), clickListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        adjustButtonWeights(dialog);
    }

    public static void showKeyPasswordDialog(Context context, Bundle args, ConfirmDialogListener listener) {
        FenbeRenPasswordDialog fragment = new FenbeRenPasswordDialog();
        fragment.setArguments(args);
        fragment.listener = listener;
        show(context, fragment, KEY_PASSWORD_TAG, false);
    }

    /** The signing keys to choose from; the listener gets the chosen one, or onDismiss alone. */
    public static void showSignTypesDialog(Context context, List profiles, String title, final ActionCallback listener) {
        ActionsDialog dialog = new ActionsDialog(context, profiles, 0);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.listener = new ActionDialogListener() {
            @Override
            public void onItemSelected(Object actionItem) {
                if (listener != null) {
                    listener.submit(actionItem);
                }
            }
        };
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        dialog.show();
    }

    public static void showToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showSnackbar(Context context, String message) {
        FragmentActivity activity = getActivity(context);
        if (activity == null || message == null) {
            return;
        }
        View root = activity.findViewById(android.R.id.content);
        if (root != null) {
            Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
