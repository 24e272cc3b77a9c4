/*
 * Drives the account rename flow from a confirm dialog to a background worker and back. A
 * confirmed RENAME shows a progress dialog, tags the fragment's root view and starts a worker with
 * the new name and the account id. The worker's result arrives in onRequestDone or
 * onRequestFailed. Both close the progress dialog. Success then shows a done dialog and failure
 * shows an error tooltip, each carrying an AccountListRefreshCallback whose mode decides whether
 * the list is refreshed.
 */
package app.dialogs.actions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.e_2;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.listeners.MenuSection;
import app.banking.AccountRegistry;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens2.ListController;

import callbacks.ActionsCallback;
import callbacks.ConfirmDialogListener;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.application.MBSClient;

import app.dalrelix.Localization;

public final class AccountRenameHandler implements ConfirmDialogListener, ActionsCallback
{
   public final BaseFragment fragment;
   public final ListController accountList;
   public final AccountRegistry taskRunner;

   public AccountRenameHandler(BaseFragment fragment, ListController accountList)
   {
      this.fragment = fragment;
      this.accountList = accountList;
      // The task runner is read once at construction from the application-wide client's
      // notification controller, so both must already exist when this handler is created.
      this.taskRunner = (AccountRegistry)MBSClient.instance.notificationController.accountRegistry;
   }

   /**
    * Opens ContainerActivity for one account, passing the account id and the menu section under
    * TARGET_FRAGMENT.
    */
   public final void openTargetFragment(MenuSection section, int accountId)
   {
      BaseFragment fragment = this.fragment;
      Intent intent = new Intent(fragment.getContext(), ContainerActivity.class);
      intent.putExtra("AccountID", accountId);
      intent.putExtra("TARGET_FRAGMENT", section);
      fragment.startActivity(intent);
   }

   @Override
   public final void onConfirmDialogResult(Bundle bundle, boolean confirmed)
   {
       String actionId = bundle.getString("ActionID");
       // Cancelled dialogs and any action other than RENAME are ignored; the new name arrives in
       // the dialog's Text extra.
       if (confirmed && "RENAME".equals(actionId))
       {
          BaseFragment fragment = this.fragment;
          DialogHelper.showDefaultDialog((AppCompatActivity)fragment.getActivity());

          int accountId = bundle.getInt("AccountID");

          // Parameters for the action:
          Bundle params = e_2.b("ActionID", actionId);
          params.putString("Name", bundle.getString("Text"));
          params.putInt("AccountID", accountId);

          // The tag is built from the worker prefix together with the account id, and the same
          // string is used as the root view's tag and to start the worker.
          String workerTag = e_2.i("com.valritix.mbcphone.threads.worker.EditAccountDataWorker.", accountId);
          fragment.rootView.setTag(workerTag);
          fragment.rootView.setTag(ViewIds.PresenterObjectTag, this);

          MBSClient.instance.notificationController.startWorker(this.fragment, workerTag, this.taskRunner, 127, params);
       }
   }

   @Override
   public final void onRequestDone(Bundle bundle, Object result)
   {
       String actionId = bundle.getString("ActionID");
       BaseFragment fragment = this.fragment;
       // Results are dropped once the fragment has no activity, because closing and showing
       // dialogs needs one.
       if (fragment.getActivity() != null && "RENAME".equals(actionId))
       {
          DialogHelper.dismissMessageDialog((AppCompatActivity)fragment.getActivity());

          String title = Localization.getLocalizedString(fragment.getContext(), StringIds.done);
          String message = Localization.getLocalizedString(fragment.getContext(), StringIds.accountRenamedSuccessful);
          DialogHelper.showActionDoneDialog(fragment.getActivity(), title, message, title, true, new AccountListRefreshCallback(this, 1), bundle);
       }
   }

   @Override
   public final void onRequestFailed(Bundle bundle, String message, String details)
   {
       String actionId = bundle.getString("ActionID");
       BaseFragment fragment = this.fragment;
       if (fragment.getActivity() != null && "RENAME".equals(actionId))
       {
          DialogHelper.dismissMessageDialog((AppCompatActivity)fragment.getActivity());
          DialogHelper.showTooltipWithExtras((AppCompatActivity)fragment.getActivity(), message, bundle, new AccountListRefreshCallback(this, 0));
       }
   }
}
