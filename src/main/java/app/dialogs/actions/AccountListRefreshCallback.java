/*
 * Receives the result of an action dialog and, unless built with mode 0, rebuilds the account list
 * by copying the per-currency account groups, card width and expanded flag from the handler's
 * ListController into its AccountsAdapter, then asking the RecyclerView to redraw.
 */
package app.dialogs.actions;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.screens2.ListController;
import app.ui.list.AccountsAdapter;

import callbacks.ActionFormCallback;

import java.util.ArrayList;

public final class AccountListRefreshCallback implements ActionFormCallback
{
   public final int mode;
   public final AccountRenameHandler handler;

   public AccountListRefreshCallback(AccountRenameHandler handler, int mode)
   {
      this.mode = mode;
      this.handler = handler;
   }

   @Override
   public final void onResult(Bundle bundle)
   {
      // Mode 0 comes from the rename failure path and leaves the list alone; any other mode, such
      // as the 1 passed after a successful rename, refreshes it.
      switch (this.mode)
      {
         case 0:
         {
            bundle.getInt("AccountID");
            break;
         }
         default:
         {
            bundle.getInt("AccountID");
            if (this.handler.accountList != null) // ListController
            {
               ListController controller = this.handler.accountList;  // ListController

               // Update adapter:
               RecyclerView recycler = controller.recycler;
               AccountsAdapter adapter = (AccountsAdapter)recycler.getAdapter();

               // The item count only sets the starting capacity; the contents are the controller's
               // current accountsByCurrency groups.
               ArrayList groups = new ArrayList(controller.items.size());
               groups.addAll(controller.filterState.accountsByCurrency.values());

               int offset = controller.offset;
               boolean enabled = controller.enabled;
               adapter.accountGroups = groups;
               adapter.cardWidthPx = offset;
               adapter.expanded = enabled;
               recycler.getAdapter().notifyDataSetChanged();
            }
            break;
         }
      }
   }
}
