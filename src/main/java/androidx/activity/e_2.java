package androidx.activity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valritix.mbcphone.dialogs.PcOnlineConfirmFailedDialog;
import com.valritix.mbcphone.view.styled.CircularTimeProgress;

import app.resources2.ViewIds;
import document.flow.BottomSheetSettler;
import sms.login.SmsLoginFragment;
import sms.login.SmsLoginPresenter;
import sms.login.VisibilityUpdater;

/**
 * The app's posted timer ticks (a shrinker merged them into one Runnable in this package): the
 * kind picks the action and target is what it acts on. Kind 12: the PC confirmation dialog's
 * countdown; 14: the sign-in code screen's countdown; 20: a bottom sheet settling to its state.
 */
public final class e_2 implements Runnable {

    public final int kind;
    public final Object target;

    public e_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                PcOnlineConfirmFailedDialog dialog = (PcOnlineConfirmFailedDialog) target;
                ((CircularTimeProgress) dialog.contentView.findViewById(ViewIds.circle_timer)).setProgress(dialog.progress);
                return;
            }
            case 14: {
                SmsLoginPresenter presenter = (SmsLoginPresenter) target;
                // Ticks that arrive while no screen is attached are dropped.
                if (presenter.view != null) {
                    SmsLoginFragment fragment = (SmsLoginFragment) presenter.view;
                    ((CircularTimeProgress) fragment.binding.enabledItems).setProgress(presenter.progress);
                    // Posted once more when the time ran out (and on the resume after it): the code may
                    // then be sent again, so the action button shows and the time label hides.
                    if (presenter.timeExpired) {
                        new VisibilityUpdater(presenter, true, 1).run();
                        new VisibilityUpdater(presenter, false, 2).run();
                    }
                }
                return;
            }
            default: {
                BottomSheetSettler settler = (BottomSheetSettler) target;
                ((BottomSheetBehavior) settler.behavior).setState(settler.state);
                settler.posted = false;
                return;
            }
        }
    }
}
