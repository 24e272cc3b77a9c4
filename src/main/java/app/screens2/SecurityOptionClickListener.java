/*
 * Click listener for two skip choices on the main page. Mode 0 records that recovery access was
 * skipped in the session extras and shows the main content. Any other mode records that voluntary
 * binding was rejected and goes on to the recovery access check.
 */
package app.screens2;

import android.view.View;

import app.finance.ItemHolder;
import app.screens.MainPageFragment;

public final class SecurityOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final ItemHolder owner;

    public SecurityOptionClickListener(ItemHolder itemHolder, int i10) {
        this.mode = i10;
        this.owner = itemHolder;
    }

    @Override
    public final void onClick(View view) {
        int i10 = this.mode;
        ItemHolder itemHolder = this.owner;
        switch (i10) {
            case 0:
                MainPageFragment mainPageFragment = (MainPageFragment) itemHolder.layout;
                // The holder's layout must be a MainPageFragment. The flag is written to the
                // session extras before the main content is shown.
                mainPageFragment.sessionState.extras.putBoolean("IsRecoveryAccessSkiped", true);
                mainPageFragment.showMainContent();
                return;
            default:
                MainPageFragment mainPageFragment2 = (MainPageFragment) itemHolder.layout;
                mainPageFragment2.sessionState.extras.putBoolean("IsVoluntaryBindingRejected", true);
                mainPageFragment2.checkRecoveryAccess();
                return;
        }
    }
}
