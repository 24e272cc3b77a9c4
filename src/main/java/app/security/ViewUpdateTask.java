/*
 * Runnable the presenter posts to its handler to change the security screen on the main thread.
 * action chooses what changes, and enabled is the value applied. Each branch does nothing when the
 * presenter has no view.
 */
package app.security;

import android.view.View;
public final class ViewUpdateTask implements Runnable {
   public final int action;
   public final SecurityPresenter presenter;
   public final boolean enabled;

   public ViewUpdateTask(SecurityPresenter presenter, boolean enabled, int action) {
      this.action = action;
      this.presenter = presenter;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      int action = this.action;
      boolean enabled = this.enabled;
      SecurityPresenter presenter = this.presenter;
      SecurityScreen view;
      // 0 shows or hides progress, 1 shows or hides the select button and 2 sets the last-auth
      // switch. Any other value, such as the 3 posted by setPinSwitchChecked, sets the fingerprint
      // switch.
      switch(action) {
         case 0:
            view = presenter.view;
            if (view != null) {
               ((SecurityFragment)view).showProgress(enabled);
            }
            return;
         case 1:
            view = presenter.view;
            if (view != null) {
               ((SecurityFragment)view).selectButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }
            return;
         case 2:
            view = presenter.view;
            if (view != null) {
               SecurityFragment fragment = (SecurityFragment)view;
               // The listener is removed around setChecked, so this update does not send another
               // show-last-auth request.
               fragment.lastAuthSwitch.setOnCheckedChangeListener(null);
               fragment.lastAuthSwitch.setChecked(enabled);
               fragment.lastAuthSwitch.setOnCheckedChangeListener(fragment);
            }
            return;
         default:
            view = presenter.view;
            if (view != null) {
               ((SecurityFragment)view).setPinSwitchChecked(enabled);
            }
            return;
      }

   }
}
