package binding;

import android.widget.RelativeLayout;

import com.valritix.mbcphone.view.styled.CircularTimeProgress;
import com.valritix.mbcphone.view.styled.PinEditText;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;

/**
 * The views of an SMS code step: the code field, the countdown circle and label, and the button
 * that asks for a new code. classId tells the layouts apart (0 binding a device, 1 signing).
 */
public final class SignSmsBinding {
    public final RelativeLayout root;
    public final StyledMaterialButton repeatButton;
    public final CircularTimeProgress timerProgress;
    public final PinEditText codeInput;
    public final StyledAppCompatTextView actionTimeLabel;
    public final int classId;

    public SignSmsBinding(RelativeLayout root, StyledMaterialButton repeatButton, CircularTimeProgress timerProgress,
                          PinEditText codeInput, StyledAppCompatTextView actionTimeLabel, int classId) {
        this.root = root;
        this.repeatButton = repeatButton;
        this.timerProgress = timerProgress;
        this.codeInput = codeInput;
        this.actionTimeLabel = actionTimeLabel;
        this.classId = classId;
    }
}
