package widget;

import android.content.SharedPreferences;
import android.view.View;

import java.util.HashSet;

import app.dradavik.ResolutionType;
import app.dradavik.TransactionPresenter;
import app.elbetor.ElbeTorPrefs;
import app.elbetor.ElbeTorPresenter;
import app.fenberen.KeyRegisterPresenter;
import app.fenberen.KeyRegisterState;
import app.keys.BatchListener;
import app.keys.ErrorMessages;
import app.keys.ErrorReporter;
import app.keys.KeyInfo;
import app.keys.SessionListener;
import app.mbc.screens.MultiHolder;
import app.qrscan.KeyRecord;
import app.qrscan.EcdsaCryptoSession;
import app.qrscan.PayKey;
import app.qrscan.RawMessage;
import app.screens.ActionItem;
import app.qrscan.SignatureScheme;
import app.screens.MainPageFragment;
import app.dalrelix.Localization;
import com.altatro.elbetor.sdk.DssKeySession;
import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.RegisterFenbeRenActivity;
import crypto.CryptoUtils;
import com.valritix.mbcphone.dialogs.ActionDialogListener;

/**
 * Kind 24 holds the button of an included action-button layout (button, view, value and root
 * all name it). Kind 25 listens to the new-payment actions dialog of the main page and opens the
 * form of the chosen action. Kind 27 gets the e-token keys after the key preferences were cleared
 * and stores their user ids again in ALL_KEYS, those protected by fingerprint in
 * KEYS_WITH_FINGERPRINT. Kinds 26 (ElbeTorPresenter, the login confirmation) and 28
 * (TransactionPresenter) get the e-token transaction they asked for, or the error instead.
 * Kind 23 gets the key QR scanned for RegisterFenbeRenActivity: the key read from it goes to the
 * registration, a failed or non-key scan ends the registration with its error.
 */
public final class ButtonHolder implements ActionDialogListener, BatchListener, SessionListener, ErrorReporter {
    public final int kind;
    public final Object target;
    public final View button;
    public final View view;
    public final View value;
    public final View root;

    public ButtonHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        View buttonView = target instanceof View ? (View) target : null;
        this.button = buttonView;
        this.view = buttonView;
        this.value = buttonView;
        this.root = buttonView;
    }

    /** The holder of an included button layout, whose root is the button. */
    public static ButtonHolder bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ButtonHolder(24, rootView);
    }

    public static ButtonHolder fromView(View rootView) {
        return bind(rootView);
    }

    @Override
    public void onItemSelected(Object actionItem) {
        if (kind == 25) {
            ((MainPageFragment) target).openPaymentForm(((ActionItem) actionItem).actionId);
        }
    }

    @Override
    public void onBatch(KeyRecord[] records) {
        if (kind != 27) {
            return;
        }
        HashSet<String> allKeys = new HashSet<>();
        HashSet<String> fingerprintKeys = new HashSet<>();
        for (KeyRecord record : records) {
            allKeys.add(record.userId);
            if ((record.keysFlag & PayKey.FLAG_FINGERPRINT) != 0) {
                fingerprintKeys.add(record.userId);
            }
        }
        SharedPreferences preferences = (SharedPreferences) ((ElbeTorPrefs) ((MultiHolder) target).third).preferences;
        preferences.edit().putStringSet("ALL_KEYS", allKeys).putStringSet("KEYS_WITH_FINGERPRINT", fingerprintKeys).apply();
    }

    /** The transaction could not be had: the presenter fails with the error's text. */
    @Override
    public void onResult(KeyInfo info) {
        if (kind == 26) {
            ((ElbeTorPresenter) target).onMessage(MultiHolder.buildMessage(info));
        } else if (kind == 28) {
            ((TransactionPresenter) target).onMessage(MultiHolder.buildMessage(info));
        }
    }

    /**
     * The transaction arrived: the login confirmation confirms it at once; the transaction screen
     * keeps it and goes on to show it for the user's choice.
     */
    @Override
    public void onEvent(RawMessage msg) {
        if (kind == 26) {
            ((ElbeTorPresenter) target).transactionFixer.fixTransaction(msg, ResolutionType.CONFIRM);
        } else if (kind == 28) {
            ((TransactionPresenter) target).transaction = msg;
            ((TransactionPresenter) target).onDone();
        }
    }

    /** Kind 23: a cancelled scan (18) closes the registration; other errors are shown first. */
    @Override
    public void reportError(ErrorMessages error) {
        if (kind != 23) {
            return;
        }
        RegisterFenbeRenActivity activity = (RegisterFenbeRenActivity) target;
        if (error.code == 18) {
            activity.finish();
        } else {
            failRegistration(activity.keyRegistrationController, error.getMessage());
        }
    }

    /**
     * Kind 23: the scanned key's lines (1 system key id, 2 user id, 3 signature scheme from 1, 5
     * date, 6 flags, 7 and 8 the urls) make the key the registration goes on with.
     */
    @Override
    public void setOption(String data, boolean isKey) {
        if (kind != 23) {
            return;
        }
        RegisterFenbeRenActivity activity = (RegisterFenbeRenActivity) target;
        if (!isKey) {
            failRegistration(activity.keyRegistrationController, Localization.getLocalizedString(activity, R.string.elbetorQrCodeIsNotKey));
            return;
        }
        String[] lines = data.split("\\n");
        for (int i = 0; i < lines.length; i++) {
            lines[i] = lines[i].replaceAll("\\r", "");
        }
        SignatureScheme scheme = SignatureScheme.values()[CryptoUtils.parseInt(lines[3].trim()) - 1];
        PayKey key = scheme == SignatureScheme.Dss ? new DssKeySession() : new EcdsaCryptoSession();
        key.parseFields(lines);
        activity.keyRegistrationController.key = key;
    }

    private static void failRegistration(KeyRegisterPresenter presenter, String message) {
        presenter.registerState = KeyRegisterState.FAILED;
        presenter.errorMessage = message;
        presenter.showError();
    }
}
