/*
 * Picks a BankRu entry from a server dictionary in two steps. A tap shows a default dialog and
 * starts a background worker, passing the entry's BIC. The selection reaches the dictionary
 * listener only when onItemSelected is later called with an item; that call first dismisses the
 * dialog.
 */
package app.screens2;

import android.os.Bundle;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.banking.DictionaryItem;
import app.forms.FormContext;
import app.dialogs.DialogHelper;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BankRu;
import com.valritix.mbcphone.structures.BaseDictionaryData;

public final class BankRuDetailFragment extends ServerDictionaryListFragment {

  protected BankRuDetailFragment() {
    super(null, null, null);
  }

  public BankRuDetailFragment(FormContext host, AccountRegistry registry, DictionaryItem dictionary) {
    super(host, registry, dictionary);
  }

  @Override
  public final void notifySelection(BaseDictionaryData dictionaryItem) {
    androidx.fragment.app.Fragment frag = (androidx.fragment.app.Fragment) host;
    DialogHelper.showDefaultDialog((androidx.appcompat.app.AppCompatActivity) frag.getActivity());
    Bundle args = new Bundle();
    args.putString("BIC", ((BankRu) dictionaryItem).bic);
    // The tag joins the worker class, the current customer and the dictionary name, so each
    // customer and dictionary pair gets its own worker. The same tag and this fragment are stored
    // on swipeLayout next to the worker start.
    String workerTag = "com.valritix.mbcphone.threads.worker.BankRuFullDataWorker." + AccountUtils.getCurrentCustomerId() + "." + dictionaryParams.name;
    swipeLayout.setTag(workerTag);
    swipeLayout.setTag(ViewIds.PresenterObjectTag, this);
    MBSClient.instance.notificationController.startWorker(host, workerTag, requestTarget, 26, args);
  }

  public final void onItemSelected(BaseDictionaryData dictionaryItem) {
    hideLoading();
    // This calls the base notifySelection, not the override above, so the item goes to the
    // listener instead of starting another worker.
    super.notifySelection(dictionaryItem);
  }
}
