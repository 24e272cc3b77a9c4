/*
 * Runs the main page's startup loads one at a time. queueWorkers fills a queue of worker names,
 * and processNextWorker polls one, adds its parameters to a Bundle and starts it through the
 * client's notification controller. onRequestDone or onRequestFailed then decides whether to start
 * the next one. When the queue is empty, accounts are refreshed on the host and its loading dialog
 * is hidden. A queued openPaymentActivity entry starts no worker and instead offers the payment
 * options the current customer has rights to. The host page's views, repository, banner holder and
 * dialogs are changed directly.
 */
package app.screens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.k3_2;

import app.action.AccountUtils;
import callbacks.ActionsCallback;
import app.bank.response.TaggedHolder;
import app.banking.ConfigKey;
import app.banking.MenuSection;
import widget.ButtonHolder;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens2.BannerTimer;
import app.tasks.RequestController;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.structures.Banner;
import com.valritix.mbcphone.structures.Customer;
import content.MultiListener;
import app.dalrelix.Localization;
import mediarouter.CallbackDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class StartupDataLoader implements ActionsCallback {

	/**
	 * Maps each worker name to the number passed to startWorker; the same numbers are the
	 * WORKER_DATA_TYPE codes switched on in the result callbacks.
	 */
	public final HashMap workerIntervals;
	/**
	 * Worker names still to run, consumed from the head by processNextWorker.
	 */
	public final LinkedList pendingWorkers;
	public final MainPageFragment host;
	public boolean firstRun;

	public StartupDataLoader(MainPageFragment callback) {
		this.host = callback;
		workerIntervals = new HashMap();
		pendingWorkers = new LinkedList();

		workerIntervals.put("com.valritix.mbcphone.threads.worker.Accounts.", 15);
		workerIntervals.put("com.valritix.mbcphone.threads.worker.CustsBranches.", 11);
		workerIntervals.put("com.valritix.mbcphone.threads.worker.ObligatoryToReadDataWorker.", 75);
		workerIntervals.put("com.valritix.mbcphone.threads.worker.BannersDataWorker.", 100);
		workerIntervals.put("com.valritix.mbcphone.threads.worker.DictionaryDataWorker.", 27);
	}

	/**
	 * Any queued name other than openPaymentActivity must be a key of workerIntervals, since its
	 * number is unboxed to int before the worker starts.
	 */
	public final void processNextWorker(Bundle data) {
		if (data == null) {
			data = new Bundle();
		}

		// The head is peeked before it is polled, so the extra parameters go into the Bundle for
		// the worker that is about to start.
		if ("com.valritix.mbcphone.threads.worker.ObligatoryToReadDataWorker.".equals(pendingWorkers.peek())) {
			Customer customer = host.accountRepository.findCustomer(AccountUtils.getCurrentCustomerId());
			// An unknown current customer sends an empty bank record id.
			String customerId = customer != null ? customer.bankRecordId : "";
			data.putString("CustomerBankRecordId", customerId);
			// FreeDocFromBank is requested only with the matching right; otherwise the list is
			// just News.
			data.putStringArray("DocumentTypes",
					TaggedHolder.getInstance().hasFreeDocFromBankRight(AccountUtils.getCurrentCustomerId())
							? new String[] { "FreeDocFromBank", "News" } : new String[] { "News" });
		} else if ("com.valritix.mbcphone.threads.worker.DictionaryDataWorker.".equals(pendingWorkers.peek())) {
			data.putString("DictionaryName", "MenuItem");
			data.putBoolean("ClearDictionaryCache", true);
		}

		String worker = (String) pendingWorkers.poll();
		if (worker == null) { // finished
			MainPageFragment.refreshAccounts(host, firstRun);
			host.setLoadingDialog(false);
			return;
		} else if ("openPaymentActivity".equals(worker)) {
			if (host.getContext() != null) {
				ArrayList<ActionItem> options = new ArrayList<>();
				TaggedHolder holder = TaggedHolder.getInstance();
				String customerId = AccountUtils.getCurrentCustomerId();
				boolean available = holder.hasAdvancedRight(customerId)
						&& ((android.support.v4.media.session.p_2) holder.payload).I(customerId,
								MenuSection.PAY_QR);
				if (available) {
					options.add(new ActionItem(Localization.getLocalizedString(host.getContext(), StringIds.qrPay), 5));
				}
				if (TaggedHolder.getInstance().hasPhotoPayRight(AccountUtils.getCurrentCustomerId())) {
					options.add(new ActionItem(
							Localization.getLocalizedString(host.getContext(), StringIds.newPaymentPhotoPayment), 4));
				}
				// Two or more options open a chooser dialog. Exactly one opens its form directly;
				// for example, having only the photo right opens form 4. With no options, the
				// configured payQR error text is shown.
				if (options.size() > 1) {
					ActionsDialog dialog = new ActionsDialog(host.getActivity(), options, 0);
					dialog.listener = new ButtonHolder(25, host);
					dialog.show();
				} else if (options.size() == 1) {
					host.openPaymentForm(options.get(0).actionId);
				} else {
					String errorText = MBSClient.instance.pushManager.getSettings().getSetting("payQR",
							ConfigKey.PAY_QR_ERROR_SERVICE.toString());
					DialogHelper.showTooltipWithExtras((androidx.appcompat.app.AppCompatActivity) host.getActivity(), errorText, null,
							new MultiListener(11, host));
				}
			}
			return;
		}

		// Shows the host's loading dialog only when firstRun is false.
		if (!firstRun) {
			host.setLoadingDialog(true);
		}
		int type = (Integer) workerIntervals.get(worker);
		host.rootView.setTag(worker);
		host.rootView.setTag(ViewIds.PresenterObjectTag, this);
		host.client.notificationController.startWorker(host, worker, host.accountRepository, type, data);
	}

	public final void queueWorkers() {
		pendingWorkers.clear();
		pendingWorkers.add("com.valritix.mbcphone.threads.worker.DictionaryDataWorker.");
		pendingWorkers.add("com.valritix.mbcphone.threads.worker.CustsBranches.");
		pendingWorkers.add("com.valritix.mbcphone.threads.worker.BannersDataWorker.");
		pendingWorkers.add("com.valritix.mbcphone.threads.worker.ObligatoryToReadDataWorker.");
		pendingWorkers.add("com.valritix.mbcphone.threads.worker.Accounts.");
	}

	@Override
	public final void onRequestDone(Bundle data, Object payload) {
		// A result without a type code is handled as 100, the banners case.
		int code = data.getInt("WORKER_DATA_TYPE", 100);
		boolean queued = !pendingWorkers.isEmpty();
		switch (code) {
		case 11:
			host.appBar.findViewById(ViewIds.title).setVisibility(View.VISIBLE);
			// If the current customer is not among the loaded customers, the first one becomes
			// current, so the customer list must not be empty here.
			if (host.accountRepository.findCustomer(AccountUtils.getCurrentCustomerId()) == null) {
				AccountUtils.setCurrentCustomerId(((Customer) host.accountRepository.customers.get(0)).bankRecordId);
			}
			host.titleBinder.setCustomers(host.accountRepository.customers);
			break;
		case 75:
			// Returns before the shared tail, so while notices are pending no next worker is
			// started and the loading dialog is left as it is.
			if (host.hasPendingNotices()) {
				return;
			}
			break;
		case 100:
			RequestController holder = host.client.attachmentStore;
			// Banners are shown only when the attachment store is paused with a non-empty list and
			// the current customer passes both right checks for BANNERS.
			boolean banners = holder.paused && holder.data != null && !((List) holder.data).isEmpty();
			if (banners) {
				TaggedHolder tagged = TaggedHolder.getInstance();
				String customerId = AccountUtils.getCurrentCustomerId();
				tagged.checkLicenseAvailable();
				boolean available = tagged.hasAdvancedRight(customerId)
						&& ((android.support.v4.media.session.p_2) tagged.payload).I(customerId,
								MenuSection.BANNERS);
				if (available) {
					if (host.countDownHolder == null) {
						host.countDownHolder = new k3_2(host.noticeContainer);
					}
					host.countDownHolder.h = new CallbackDispatcher(5, host, data);

					// The banner container takes the place of the navigation and content, and the
					// loading dialog is hidden while banners show.
					host.noticeContainer.setVisibility(View.VISIBLE);
					host.navigationView.setVisibility(View.GONE);
					host.setLoadingDialog(false);
					host.setContentVisible(false);
					k3_2 bannerController = host.countDownHolder;
					bannerController.e = (List) host.client.attachmentStore.data;
					((ViewGroup) bannerController.b).removeAllViews();
					View bannerView = LayoutInflater.from(((ViewGroup) bannerController.b).getContext())
							.inflate(LayoutIds.full_screen_banners_layout, (ViewGroup) bannerController.b, false);
					((ViewGroup) bannerController.b).addView(bannerView);
					bannerController.c = bannerView.findViewById(ViewIds.fullscreen_banners_layout);
					bannerController.f = (ImageView) bannerView.findViewById(ViewIds.banner_image);
					bannerController.d_3 = (TextView) bannerView.findViewById(ViewIds.banner_timer);
					ArrayList drawables = new ArrayList<>();
					int totalDuration = 0;
					for (int i = 0; i < ((List) bannerController.e).size(); i++) {
						Banner banner = (Banner) ((List) bannerController.e).get(i);
						String image = banner.imageBase64;
						BitmapDrawable drawable = null;
						// a banner whose image cannot be decoded is kept with a null drawable
						try {
							byte[] bytes = ViewUtils.toBytes(image);
							if (bytes != null) {
								int length = bytes.length;
								Bitmap bitmap = null;
								try {
									bitmap = BitmapFactory.decodeByteArray(bytes, 0, length, null);
								} catch (Exception e) {
								}
								drawable = new BitmapDrawable(MBSClient.instance.getResources(), bitmap);
							}
						} catch (Exception e) {
						}
						// Every banner adds one entry, so drawables stays index-aligned with the
						// banner list.
						drawables.add(drawable);
						totalDuration += banner.showingDuration;
					}
					// A total showing duration of 1 gives 1100; any other total is multiplied by
					// 1005, so durations 3 and 2 give 5025.
					int timeout = totalDuration == 1 ? totalDuration * 1100 : totalDuration * 1005;
					bannerController.g = new BannerTimer(bannerController, timeout, drawables).start();
				} else {
					// Without banners, the next worker is started through the host's
					// mainDataLoader.
					host.mainDataLoader.processNextWorker(data);
				}
			} else {
				host.mainDataLoader.processNextWorker(data);
			}
			// Cleared so that the shared tail does not start a second worker after this case has
			// handled the queue; with an empty queue the tail still refreshes accounts.
			queued = false;
			break;
		}

		if (queued) {
			processNextWorker(data);
		} else if (pendingWorkers.isEmpty()) {
			MainPageFragment.refreshAccounts(host, firstRun);
			host.setLoadingDialog(false);
		}
	}

	@Override
	public final void onRequestFailed(Bundle data, String message, String feedback) {
		int code = data.getInt("WORKER_DATA_TYPE", 100);
		boolean fatal = data.getBoolean("IS_FATAL_ERROR", false);
		boolean queued = !pendingWorkers.isEmpty();
		switch (code) {
		case 11:
		// Failures with codes 11 and 15 show the error with its fatal flag and stop the queue, so
		// no further worker is started from here.
		case 15:
			MainPageFragment.showErrorMessage(host, message, fatal);
			queued = false;
			break;
		// Codes 27 and 75 show a non-fatal error and the queue continues; any other code, such as
		// 100, continues silently.
		case 27:
		case 75:
			MainPageFragment.showErrorMessage(host, message, false);
			break;
		}

		if (queued) {
			processNextWorker(data);
		} else if (pendingWorkers.isEmpty()) {
			MainPageFragment.refreshAccounts(host, firstRun);
			host.setLoadingDialog(false);
		}
	}
}
