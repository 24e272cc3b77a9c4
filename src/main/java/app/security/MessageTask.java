/*
 * Runnable posted on the presenter's handler to show a message dialog. Action 0 shows an info
 * dialog with a DefaultSignatureCallback listener, whose positive answer can start PIN setup. Any
 * other action shows a plain alert. Nothing is shown when the presenter has no view or the
 * fragment has no activity.
 */
package app.security;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.DialogHelper;

public final class MessageTask implements Runnable {
   public final int action;
   public final SecurityPresenter presenter;
   public final String message;

   public MessageTask(SecurityPresenter presenter, String message, int action) {
      this.action = action;
      this.presenter = presenter;
      this.message = message;
   }

   @Override
   public final void run() {
      int action = this.action;
      String message = this.message;
      SecurityPresenter presenter = this.presenter;
      SecurityScreen view;
      // The fragment posts 0 when fingerprint needs a PIN first. The presenter's showMessage posts
      // 1.
      switch(action) {
         case 0:
            view = presenter.view;
            if (view != null) {
               SecurityFragment fragment = (SecurityFragment)view;
               if (fragment.getActivity() != null) {
                  DialogHelper.showInfoDialog((AppCompatActivity)fragment.getActivity(), message, null, new DefaultSignatureCallback(fragment));
               }
            }
            return;
         default:
            view = presenter.view;
            if (view != null) {
               SecurityFragment fragment = (SecurityFragment)view;
               if (fragment.getActivity() != null) {
                  DialogHelper.showAlertDialog(fragment.getActivity(), message, null, null);
               }
            }
            return;
      }

   }
}
