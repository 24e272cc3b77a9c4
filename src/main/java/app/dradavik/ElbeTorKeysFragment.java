/*
 * Loads the customer's payment keys, gets one transaction-status result for each key, and shows
 * them as a swipe-refreshable list. onRequestDone receives the key map and hands it to the ElbeTor
 * session. onProfiles then requests each key, and onResultReceived files each arrival into one of
 * three label-keyed maps by protection type. Password keys go through a confirm dialog and
 * fingerprint keys through the fingerprint prompt before requestAuthCodes sends a signed status
 * query for each key. Outcomes are stored in pendingKeys as keys leave their maps,
 * returnKeysIfDone builds the list once every map is empty, and requestNextPage clears all four
 * maps before a new load.
 */
package app.dradavik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.l_2;
import android.support.v4.media.session.p_2;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.action.AccountUtils;
import app.banking.AccountRegistry;
import app.qrscan.ResponseCallback;
import callbacks.ConfirmDialogListener;
import listeners.ItemClickListener;
import crypto.CryptoUtils;
import app.dialogs.DialogHelper;
import app.keys.KeyInfo;
import app.mbc.screens.MultiHolder;
import app.network.NetworkClient;
import app.elbetor.FingerprintController;
import app.elbetor.KeyedItem;
import app.elbetor.ElbeTorCallback;
import app.elbetor.ProfilesListener;
import app.fenberen.KeyListItem;
import app.fenberen.FenbeRenInfo;
import app.qrscan.ApiMethod;
import app.qrscan.ByteUtils;
import app.qrscan.DeviceContext;
import app.qrscan.PayKey;
import app.qrscan.PcCodeType;
import app.qrscan.Response;
import app.resources2.DimenIds;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.screens2.BaseSwipeListFragment;
import app.time.TimeSource;
import app.ui.list.PcTransactionAdapter;
import com.valritix.mbcphone.activities.ConfirmPCTransactionActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.altatro.elbetor.sdk.ElbeTor;
import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists ElbeTor keys with their transaction results. Each key waits in the map for its
 * protection type until it has an outcome, and the list is shown only after all three maps are
 * empty.
 */
public final class ElbeTorKeysFragment extends BaseSwipeListFragment implements ItemClickListener, ProfilesListener, ElbeTorCallback, ConfirmDialogListener {
   /**
    * Maps each KeyListItem to a list holding its latest TransactionInfo. Insertion order is kept,
    * so the shown list follows the order in which keys first got a result.
    */
   public final LinkedHashMap pendingKeys = new LinkedHashMap();
   /**
    * This map and the two below are keyed by KeyListItem.label, so a second item with the same
    * label replaces the first. A key stays in its map while its outcome is still pending.
    */
   public final HashMap fingerprintKeys = new HashMap();
   public final HashMap passwordKeys = new HashMap();
   public final HashMap withoutPasswordKeys = new HashMap();
   /**
    * Asks for the fingerprint for the labels taken from fingerprintKeys; this fragment is passed
    * as the listener each time it starts.
    */
   public final FingerprintController fingerprintPrompt;

   public ElbeTorKeysFragment(BaseFragment host, AccountRegistry registry) {
      super(host, registry);
      this.workerType = 124;
      String promptText = Localization.getLocalizedString(host.getContext(), StringIds.pcFingerprintUpdateKeysListText);
      this.fingerprintPrompt = new FingerprintController((AppCompatActivity)host.getActivity(), promptText);
   }

   @Override
   public final void putPageArgs() {
      super.putPageArgs();
      // Adds PC_ACTION = keys_list to the page arguments that onProfiles and returnKeysIfDone
      // later pass back into showData.
      this.args.putString("PC_ACTION", "keys_list");
   }

   /**
    * Records one outcome for a key and replaces any earlier one. The item's list is cleared before
    * the new TransactionInfo is added, so each item holds exactly one entry, whose transactionId
    * is the item's label.
    */
   public final void putPendingResult(KeyListItem item, KeyState state) {
      TransactionInfo info = new TransactionInfo();
      info.transactionId = item.label;
      info.state = state;
      LinkedHashMap pending = this.pendingKeys;
      List results;
      if (pending.containsKey(item)) {
         results = (List)pending.get(item);
      } else {
         results = new ArrayList();
      }

      results.clear();
      results.add(info);
      pending.put(item, results);
   }

   /**
    * Sends one transaction request per key. For a key whose verifyPrimary() is false, it instead
    * delivers a failure Response with a KeyInfo(7) body straight to the same callback, with no
    * network call. The replies for each key go through an ActionDispatcher that wraps an l_2 built
    * for that item.
    */
   public final void requestAuthCodes(ArrayList keys) {
      for(int index = 0; index < keys.size(); ++index) {
         KeyListItem item = (KeyListItem)keys.get(index);
         // The ElbeTor instance is read from the shared holder on every pass. Its context builds
         // the NetworkClient and its session goes with the request.
         ElbeTor elbeTor = (ElbeTor)MBSClient.instance.elbeTorHolder.second;
         PayKey key = item.key;
         l_2 listener = new l_2(this, item, 24);
         NetworkClient client = new NetworkClient(elbeTor.context);
         long now = TimeSource.instance.now();
         DeviceContext deviceContext = elbeTor.session;
         ResponseCallback callback = new app.dispatch2.ActionDispatcher(listener);
         if (key.verifyPrimary()) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", key.userId);
            bundle.putString("transaction_status", "initialized,pushSent,dataSent");
            long seed = key.cachedTimeB;
            // The counter changes only once per validity period of the auth code type. With now at
            // 1000 and a validity of 100, it is 10 for every now from 1000 to 1099, so repeated
            // requests in that window sign the same data.
            long counter = now / key.getValidityDays(PcCodeType.PC_CODE_TYPE_AUTH);
            // The auth code covers the user id, every requested status and the current counter
            StringBuilder builder = new StringBuilder();
            builder.append(ByteUtils.toHex(CryptoUtils.hash(key.userId.getBytes())));
            String[] statuses = "initialized,pushSent,dataSent".split(",");
            for (int statusIndex = 0; statusIndex < statuses.length; statusIndex++) {
               // Each status is tagged on its own and its hex is appended in list order, so the
               // signed data depends on the order of the statuses in this string.
               byte[] statusBytes = CryptoUtils.tagged((byte) 25, statuses[statusIndex].getBytes());
               CryptoUtils.trace("TransactionStatus", statusBytes);
               builder.append(ByteUtils.toHex(statusBytes));
            }
            // The hex string, with the counter digest appended last, is decoded back to bytes and
            // signed with cachedTimeB as the seed and 0 as the final argument.
            bundle.putString("auth_code",
                    key.signData(seed, ByteUtils.fromHex(builder.append(ByteUtils.toHex(CryptoUtils.digest(ByteUtils.longToBytes(Long.valueOf(counter))))).toString()), 0));
            bundle.putInt("Kflags", key.flags);
            // The request goes to the key's own URL and carries the key and the device session.
            client.request(key.urlIs, ApiMethod.METHOD_GET_TRANSACTIONS, bundle, deviceContext, key, callback);
         } else {
            Response response = Response.failure();
            response.body = new KeyInfo(7);
            callback.onResult(response);
         }
      }

   }

   /**
    * Takes a map from label to response for the fingerprint keys. Each fingerprint key with a
    * response is validated, and each without one is marked KEY_NOT_AVAILABLE and dropped; a null
    * map drops them all. A response label that matches no fingerprint key opens the fingerprint
    * error dialog. Keys still in the map then get auth-code requests; if none remain, the list is
    * shown provided the other maps are empty too.
    */
   public final void handleKeyResponses(HashMap responses) {
      HashMap fingerprint = this.fingerprintKeys;
      // Iterates over a copy of the labels because removeKey deletes from fingerprintKeys inside
      // the loop, which would break an iterator over the live key set.
      Iterator labelIterator = (new ArrayList(fingerprint.keySet())).iterator();

      while(labelIterator.hasNext()) {
         String label = (String)labelIterator.next();
         if (responses != null && responses.containsKey(label)) {
            String response = (String)responses.get(label);
            KeyListItem item = (KeyListItem)fingerprint.get(label);
            // The validation result goes to a p_2 built from this fragment, the item and the
            // response; the key is not removed from the map here.
            item.key.validateKey(response, new p_2(this, item, response, 22));
         } else {
            KeyListItem item = (KeyListItem)fingerprint.get(label);
            this.putPendingResult(item, KeyState.KEY_NOT_AVAILABLE);
            this.removeKey(item);
         }
      }

      // Scans the response labels for one that is not in fingerprintKeys and stops at the first
      // match. Labels removed above were absent from responses, so only extra labels count.
      // Example: with fingerprint keys {A, B} and responses {A, C}, B is dropped, A is validated
      // and C opens the dialog.
      boolean foundUnknown = false;
      boolean hasUnknownKey = foundUnknown;
      if (responses != null) {
         Iterator responseIterator = responses.keySet().iterator();

         while(true) {
            hasUnknownKey = foundUnknown;
            if (!responseIterator.hasNext()) {
               break;
            }

            String responseLabel = (String)responseIterator.next();
            hasUnknownKey = foundUnknown;
            if (!fingerprint.containsKey(responseLabel)) {
               hasUnknownKey = true;
            }

            foundUnknown = hasUnknownKey;
            if (hasUnknownKey) {
               hasUnknownKey = foundUnknown;
               break;
            }
         }
      }

      if (hasUnknownKey) {
         AppCompatActivity activity = (AppCompatActivity)((Fragment)this.host).getActivity();
         DialogHelper.showFingerprintErrorDialog(activity, Localization.getLocalizedString(activity, StringIds.pcFingerprintErrorText), null);
      }

      if (fingerprint.size() > 0) {
         this.requestAuthCodes(new ArrayList(fingerprint.values()));
      } else {
         this.returnKeysIfDone();
      }

   }

   /**
    * Builds the list only once no key is waiting in any of the three maps; until then a call does
    * nothing. Entries are flattened as each item followed by its results, so items A with r1 and B
    * with r2 give [A, r1, B, r2] in pendingKeys order.
    */
   public final void returnKeysIfDone() {
      if (this.fingerprintKeys.isEmpty() && this.passwordKeys.isEmpty() && this.withoutPasswordKeys.isEmpty()) {
         ArrayList items = new ArrayList();
         Iterator entryIterator = this.pendingKeys.entrySet().iterator();

         while(entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            items.add((KeyedItem)entry.getKey());
            items.addAll((Collection)entry.getValue());
         }

         this.showData(this.args, items);
      }

   }

   /**
    * Drops a key by label from the map for its protection type; any other protection type leaves
    * every map unchanged.
    */
   public final void removeKey(KeyListItem item) {
      switch(item.protectionType) {
      case USER_PASSWORD:
         this.passwordKeys.remove(item.label);
         break;
      case WITHOUT_PASSWORD:
         this.withoutPasswordKeys.remove(item.label);
         break;
      case FINGERPRINT:
         this.fingerprintKeys.remove(item.label);
      }

   }

   @Override
   public final void onMessage(String message) {
      DialogHelper.showSnackbar((AppCompatActivity)((Fragment)this.host).getActivity(), message);
   }

   /**
    * Receives the profiles whose keys are to be loaded; a null or empty list shows the empty list
    * at once. Each profile's key is requested with this fragment as the callback, and the maps are
    * checked right after those calls. Password keys take precedence: they open the password dialog
    * and the fingerprint prompt waits for onConfirmDialogResult. Keys without a password are
    * requested in either case.
    */
   @Override
   public final void onProfiles(ArrayList profiles) {
      if (profiles != null && profiles.size() > 0) {
         for(int index = 0; index < profiles.size(); ++index) {
            MBSClient.instance.elbeTorHolder.requestKey(((FenbeRenInfo)profiles.get(index)).key.keyValue, this);
         }

         HashMap password = this.passwordKeys;
         HashMap fingerprint = this.fingerprintKeys;
         if (password.size() > 0) {
            ArrayList passwordItems = new ArrayList(password.values());
            Fragment host = (Fragment)this.host;
            String text = Localization.getLocalizedString(host.getContext(), StringIds.fenberenNeedPasswordForUpdate);
            Bundle dialogArgs = new Bundle();
            dialogArgs.putSerializable("PC_KEYS", passwordItems);
            dialogArgs.putString("Text", text);
            DialogHelper.showKeyPasswordDialog((AppCompatActivity)host.getActivity(), dialogArgs, this);
         } else {
            if (fingerprint.size() > 0) {
               ArrayList labels = new ArrayList(fingerprint.keySet());
               this.fingerprintPrompt.start(labels, this);
            }
         }

         HashMap withoutPassword = this.withoutPasswordKeys;
         if (withoutPassword.size() > 0) {
            this.requestAuthCodes(new ArrayList(withoutPassword.values()));
         }

         // If any key is still waiting, the list is shown later by returnKeysIfDone. Only when all
         // three maps are empty here does the null data show the empty view.
         if (!password.isEmpty() || !withoutPassword.isEmpty() || !fingerprint.isEmpty()) {
            return;
         }
      }

      this.showData(this.args, (Object)null);
   }

   /**
    * Files each incoming key under its label in the map for its protection type. A later key with
    * the same label replaces the earlier one, and other protection types are not stored.
    */
   @Override
   public final void onResultReceived(KeyListItem item) {
      switch(item.protectionType) {
      case USER_PASSWORD:
         this.passwordKeys.put(item.label, item);
         break;
      case WITHOUT_PASSWORD:
         this.withoutPasswordKeys.put(item.label, item);
         break;
      case FINGERPRINT:
         this.fingerprintKeys.put(item.label, item);
      }

   }

   /**
    * Receives the result of the password dialog opened in onProfiles. On confirm, the items
    * returned under PC_KEYS replace the password entries by label and all password keys are
    * requested. On decline, each password key is marked KEY_NOT_AVAILABLE and the map is cleared.
    */
   @Override
   public final void onConfirmDialogResult(Bundle bundle, boolean confirmed) {
      HashMap password = this.passwordKeys;
      Iterator itemIterator;
      if (confirmed) {
         itemIterator = ((ArrayList)bundle.getSerializable("PC_KEYS")).iterator();

         while(itemIterator.hasNext()) {
            KeyListItem item = (KeyListItem)itemIterator.next();
            password.put(item.label, item);
         }

         this.requestAuthCodes(new ArrayList(password.values()));
      } else {
         itemIterator = password.values().iterator();

         while(itemIterator.hasNext()) {
            this.putPendingResult((KeyListItem)itemIterator.next(), KeyState.KEY_NOT_AVAILABLE);
         }

         password.clear();
      }

      // When password keys existed, the fingerprint prompt starts here rather than in onProfiles,
      // so it follows the dialog.
      HashMap fingerprint = this.fingerprintKeys;
      if (fingerprint.size() > 0) {
         ArrayList labels = new ArrayList(fingerprint.keySet());
         this.fingerprintPrompt.start(labels, this);
      }

      // Shows the list if nothing is still waiting, for example after a decline that leaves no
      // fingerprint or no-password keys.
      this.returnKeysIfDone();
   }

   /**
    * Opens the transaction confirmation screen for the tapped row, and the result comes back to
    * the host fragment with request code 95. The position must index the adapter's current items.
    */
   @Override
   public final void onItemClick(int position) {
      KeyedItem item = (KeyedItem)((PcTransactionAdapter)this.adapter).getItems().get(position);
      Intent intent = new Intent();
      intent.putExtra("PC_KEY_ID", item.getId());
      intent.putExtra("PC_KEY", item.getKey());
      intent.putExtra("PC_TRANSACTION", item.getProvider());
      intent.putExtra("PC_KEY_PASSWORD", item.getName());
      Fragment host = (Fragment)this.host;
      intent.setClass(host.getActivity(), ConfirmPCTransactionActivity.class);
      host.startActivityForResult(intent, 95);
   }

   /**
    * Receives the key map for this page. A non-empty map is passed, with the shared holder and
    * this fragment, inside a p_2 to ElbeTor.provideSession. A null or empty map ends in
    * onProfiles(null), which shows the empty list.
    */
   @Override
   public final void onRequestDone(Bundle bundle, Object result) {
      Map keys = (Map)result;
      MultiHolder holder = MBSClient.instance.elbeTorHolder;
      if (keys != null && keys.size() > 0) {
         p_2 session = new p_2(holder, keys, this, 21);
         ElbeTor.provideSession(session);
      } else {
         this.onProfiles((ArrayList)null);
      }

   }

   @Override
   public final void reload() {
      // The worker tag includes the current customer id, so loads for different customers use
      // different tags. It is set before super.reload() runs.
      this.workerTag = "com.valritix.mbcphone.threads.worker.ElbeTorConfirmDataWorker..keys_list." + ElbeTorKeysFragment.class.getSimpleName() + "." + AccountUtils.getCurrentCustomerId();
      super.reload();
   }

   /**
    * The screen counts as having items if the new data is a non-empty list or the adapter already
    * holds rows after super.showData. In that case the empty view is hidden; otherwise it is
    * shown. The data must be null or a List.
    */
   @Override
   public final void showData(Bundle bundle, Object data) {
      super.showData(bundle, data);
      boolean hasItems = false;
      int visibility;
      if (data != null && ((List)data).size() > 0 || this.recyclerView.getAdapter().getItemCount() > 0) {
         hasItems = true;
      }

      View emptyView = this.emptyView;
      if (emptyView != null) {
         if (hasItems) {
            visibility = View.GONE;
         } else {
            visibility = View.VISIBLE;
         }

         emptyView.setVisibility(visibility);
         Fragment host = (Fragment)this.host;
         // The empty-view text is set on every call, whether the view is shown or hidden.
         this.emptyView.setText(Localization.getLocalizedString(host.getContext(), StringIds.pckeysNotFound));
      }

   }

   @Override
   public final View createView() {
      View view = super.createView();
      // removeItemDecorationAt throws IndexOutOfBoundsException when there is no decoration at
      // index 0, so the base createView must have added one.
      this.recyclerView.removeItemDecorationAt(0);
      this.recyclerView.setPadding(0, 0, 0, ((Fragment)this.host).getResources().getDimensionPixelSize(DimenIds.last_card_bottom_padding));
      return view;
   }

   /**
    * Taps on rows in this adapter come back to onItemClick.
    */
   @Override
   public final void createAdapter() {
      PcTransactionAdapter transactionAdapter = new PcTransactionAdapter();
      this.adapter = transactionAdapter;
      transactionAdapter.itemClickListener = this;
   }

   @Override
   public final void requestNextPage() {
      // Clears all four maps before the base class loads the next page, so results and waiting
      // keys from an earlier load do not mix into the new list.
      this.pendingKeys.clear();
      this.fingerprintKeys.clear();
      this.passwordKeys.clear();
      this.withoutPasswordKeys.clear();
      super.requestNextPage();
   }
}
