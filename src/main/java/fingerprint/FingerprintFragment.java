package fingerprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.R;

import app.dalrelix.Localization;
import mediarouter.CallbackDispatcher;

/**
 * Offers fingerprint sign-in once a PIN is set (AuthActivity.showFingerprintScreen). The switch
 * starts as IS_FINGERPRINT_ALLOWED gives; IS_RESTORE_FINGERPRINT_MODE shows the restore text. The
 * button hands the choice to callback, with whether the device can check a fingerprint at all.
 */
public class FingerprintFragment extends Fragment {

    public static final String TAG = "FingerprintFragment";

    public CallbackDispatcher callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_fragment, container, false);
        Bundle args = getArguments();
        boolean allowed = args != null && args.getBoolean("IS_FINGERPRINT_ALLOWED", false);
        boolean restore = args != null && args.getBoolean("IS_RESTORE_FINGERPRINT_MODE", false);

        ((TextView) view.findViewById(R.id.messageText)).setText(Localization.getLocalizedString(getContext(),
                restore ? R.string.touchAuthRestore : R.string.pinCodeCreateSuccessUseTouchId));
        SwitchCompat fingerprintSwitch = view.findViewById(R.id.fingerprintSwitch);
        fingerprintSwitch.setText(Localization.getLocalizedString(getContext(), R.string.touchId));
        fingerprintSwitch.setChecked(allowed);

        TextView doneButton = view.findViewById(R.id.doneButton);
        doneButton.setText(Localization.getLocalizedString(getContext(), R.string.done));
        doneButton.setOnClickListener(v -> {
            boolean available = BiometricManager.from(v.getContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    == BiometricManager.BIOMETRIC_SUCCESS;
            if (callback != null) {
                callback.handleAuthResult(available, fingerprintSwitch.isChecked());
            }
        });
        return view;
    }
}
