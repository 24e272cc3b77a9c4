package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.dialogs.PushListDialogFragment;
import com.valritix.mbcphone.widget.action.model.ActionScenario;
import com.valritix.mbcphone.widget.presenter.CurTransfersListPresenter;

import app.action.ActionBuilder;
import app.screens.BranchSelectFragment;

/**
 * Local broadcast receiver of the screens that refresh on a broadcast; the kind tells whose it is
 * and b holds that screen. Kind 3: main screen (MAIN_DATA_LOADED_ACTION rebuilds the bottom menu,
 * UNREAD_DOCS_UPDATED_ACTION its badges); 4: push list dialog ("PushListChanged"); 5: branch select
 * ("ResetFormToInitialState"); 6: currency transfers list ("ActionResult").
 */
public final class w_2 extends BroadcastReceiver {
    public final int a;
    public final Object b;

    public w_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (a) {
            case 3: {
                MainScreenActivity activity = (MainScreenActivity) b;
                if (activity.navigator == null) {
                    return;
                }
                if ("MAIN_DATA_LOADED_ACTION".equals(intent.getAction())) {
                    activity.navigator.rebuildMenu();
                } else {
                    activity.navigator.updateUnreadBadges();
                }
                return;
            }
            case 4:
                PushListDialogFragment.updateAndDismissIfEmpty((PushListDialogFragment) b);
                return;
            case 5: {
                BranchSelectFragment fragment = (BranchSelectFragment) b;
                fragment.showSelectedBranch();
                fragment.presenter.reload();
                return;
            }
            default: {
                // As for the other document lists: only a scenario that may have changed a
                // signature refreshes the list.
                ActionScenario scenario = (ActionScenario) intent.getExtras().getParcelable("ACTION_SCENARIO");
                if (ActionBuilder.canRemoveSign(scenario)) {
                    ((CurTransfersListPresenter) b).reload();
                }
                return;
            }
        }
    }
}
