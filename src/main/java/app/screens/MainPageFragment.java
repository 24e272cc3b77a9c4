/*
 * Runs the main page: onCreate takes the account registry and form state from the client's
 * notification controller and reads two UI flags from the functionality settings. Once the
 * activity exists, checkBindingState uses the session level to show a blocking notice (device
 * binding, control question, must-read messages or news) or to call showMainContent, which fills
 * the StartupDataLoader's pendingWorkers queue and starts it. Results of notice actions come back
 * through onActivityResult into the same chain. The static refreshAccounts fills the accounts list
 * or carousel, reveals content and navigation and broadcasts MAIN_DATA_LOADED_ACTION, while
 * picking a customer restarts the queue.
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.media.session.e_2;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.k3_2;
import androidx.appcompat.widget.y_2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.FunctionalitySettings;

import app.host.HostActivity;
import app.auth.listeners.ThemedBaseActivity;
import app.auth.listeners.MenuSection;
import app.auth.listeners.ServiceDispatcher;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.FormState;
import app.screens2.MainPageAdapter;
import app.screens2.ButtonClickListener;
import app.screens2.DeviceBindClickListener;
import app.screens2.SecurityOptionClickListener;
import app.mbc.screens.MultiHolder;
import app.broadcast.LocalBroadcastManager;
import app.action.AccountUtils;
import app.wrapper.TaggedHolder;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.finance.ItemHolder;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.MultiTypeAdapter;
import app.sync.NameValuePair;
import content.MultiListener;
import app.dalrelix.CustomerSelectListener;
import app.dalrelix.CustomerSelectorView;
import app.dalrelix.Localization;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class MainPageFragment extends BaseFragment implements CustomerSelectListener, ButtonClickListener {
    public static final int INITIAL_STATE = 0;
    public ViewGroup noticeContainer;
    public CustomerSelectorView titleBinder;
    public MainPageAdapter accountsAdapter;
    public View appBar;
    public View dataLayout;
    public View navigationView;
    /**
     * Its timer is cancelled in onDetach so it cannot fire after the fragment leaves the activity.
     */
    public k3_2 countDownHolder;
    /**
     * When true, showMainContent queues the customer-branches worker, and refreshAccounts leaves
     * the account list untouched.
     */
    public boolean hasMultipleCustomers;
    /**
     * Owns the pendingWorkers queue of worker names; processNextWorker(null) starts it.
     */
    public StartupDataLoader mainDataLoader;
    public AccountRegistry accountRepository;
    public FormState sessionState;
    /**
     * Picks the collapsible layout in onCreateView, which alone creates appBarButtons and
     * accountsListPresenter, and the carousel path in refreshAccounts.
     */
    public boolean useCollapsibleLayout;
    public boolean useElasticSearch;
    public View appBarButtons;
    public MultiHolder accountsListPresenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the host's initialized flag is set, all three creation callbacks return early and
        // no fields or views are prepared; onResume survives this only through its dataLayout null
        // check.
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized)
            return;

        y_2 sessionData = client.notificationController;
        accountRepository = (AccountRegistry) sessionData.d_3;
        sessionState = (FormState) sessionData.c;
        MBSClient instance = MBSClient.instance;
        hasMultipleCustomers = instance.multipleCustomers;
        FunctionalitySettings settings = instance.pushManager.getFunctionalitySettings();
        // The flag is read once, so the layout choice holds for the fragment's whole life.
        useCollapsibleLayout = e_2.v(ConfigKey.UI_MAIN_PAGE, settings, "UI", "1");
        FunctionalitySettings elasticSettings = MBSClient.instance.pushManager.getFunctionalitySettings();
        useElasticSearch = e_2.v(ConfigKey.UI_MAIN_PAGE_ELASTIC_SEARCH, elasticSettings, "UI", "1");
        // Created here, before onActivityCreated, because the notice chain that follows can reach
        // showMainContent, which drives this loader.
        mainDataLoader = new StartupDataLoader(this);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized)
            return;
        // The navigation view lives in the activity's layout, so it can only be looked up once the
        // activity exists; the notice and content paths hide and show it.
        navigationView = getActivity().findViewById(ViewIds.navigation);
        // Runs after onCreateView, so the notice container and content views it toggles already
        // exist.
        checkBindingState();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        k3_2 holder = this.countDownHolder;
        if (holder != null) {
            CountDownTimer timer = (CountDownTimer) holder.g;
            if (timer != null) {
                timer.cancel();
            }
        }
        // Drops the selector's activity reference and the title's click listener and drawables so
        // the title view keeps nothing that points back to this fragment.
        CustomerSelectorView selector = this.titleBinder;
        if (selector != null) {
            selector.activity = null;
            View title = selector.label;
            if (title != null) {
                title.setOnClickListener(null);
                selector.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                selector.label.setCompoundDrawablePadding(0);
                selector.label = null;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 35) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the result's extras must carry DeviceState; it becomes the new
                // session level before the non-critical security check runs.
                int state = data.getExtras().getInt("DeviceState");
                sessionState.level = state;
                checkRecoveryAccess();
            } else {
                // A cancelled or failed result re-runs the level check, which shows the same
                // binding notice again for levels 0 and 2.
                checkBindingState();
            }
        } else if (requestCode == 135) {
            // Still goes through hasPendingNotices first, so unread messages or news block the
            // page again.
            showMainContent();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null && ((ThemedBaseActivity) (HostActivity) getActivity()).initialized)
            return null;
        rootView = inflater.inflate(useCollapsibleLayout ? LayoutIds.fragment_mainpage_collapsible : LayoutIds.fragment_mainpage, container, false);
        if (rootView != null) {
            setupToolbar();
            setHasOptionsMenu(true);
            appBar = rootView.findViewById(ViewIds.appbar);
            dataLayout = rootView.findViewById(ViewIds.data_layout);
            noticeContainer = (ViewGroup) rootView.findViewById(ViewIds.notice_container);
            // The adapter gets the same flags so its sections match the chosen layout; this
            // fragment receives its button clicks.
            accountsAdapter = new MainPageAdapter(this, accountRepository, useCollapsibleLayout, useElasticSearch);
            accountsAdapter.listener = this;
            TextView label = (TextView) appBar.findViewById(ViewIds.title);
            titleBinder = new CustomerSelectorView(this, label, accountRepository, this);

            if (useCollapsibleLayout) {
                appBarButtons = rootView.findViewById(ViewIds.appbar_buttons_block);

                RecyclerView accountsList = (RecyclerView) rootView.findViewById(ViewIds.accounts_recycler_view);
                accountsListPresenter = new MultiHolder(accountsList);
                // The carousel's third slot gets a TaggedHolder built with 24 and this fragment.
                accountsListPresenter.third = new TaggedHolder(24, this);
            } else {
                // Without the collapsible layout, the title's customer selection is locked.
                titleBinder.selectionLocked = true;
            }
        }
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (getContext() == null) return false;
        int id = item.getItemId();
        if (id == ViewIds.main_action) {
            Intent intent = new Intent(getContext(), ContainerActivity.class);
            // Opens the push history screen inside ContainerActivity.
            intent.putExtra("TARGET_FRAGMENT", MenuSection.PUSH_HISTORY);
            getContext().startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The notification action exists only outside the primary bank system; it opens the push
        // history.
        if (!accountRepository.bankCard.isPrimaryBankSystem()) {
            inflater.inflate(RMenu.single_action, menu);
            menu.findItem(ViewIds.main_action).setIcon(ThemeUtils.getDrawable(getContext(), StringIds.key_notificationIcon, false, DrawableIds.ic_notification))
                    .setTitle(Localization.getLocalizedString(getContext(), StringIds.pushHistoryTitle));
        }
    }

    @Override
    public final void onPause() {
        // Uses the same visibility test as onResume, so the adapter's listener is only released
        // when onResume will set the page up again.
        if (dataLayout != null && (dataLayout.getVisibility() == View.VISIBLE || noticeContainer.getVisibility() == View.VISIBLE)) {
            accountsAdapter.releaseListener();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (dataLayout == null) return;
        if (dataLayout.getVisibility() == View.VISIBLE || noticeContainer.getVisibility() == View.VISIBLE) {
            // Only when content or a notice is on screen are push receivers refreshed and
            // preferences saved.
            MBSClient.instance.pushReceiverManager.refresh();
            MBSClient.instance.elbeTorHolder.savePreferences(getContext());
            MainPageAdapter adapter = this.accountsAdapter;
            // Walks the page sections by index: a Payments section with a value has its card
            // reloaded, and Banners gets a partial rebind via a payload; e.g. [Banners,
            // Payments(v)] gives notifyItemChanged(0, TRUE) then loadCard(1).
            for (int i = 0; i < adapter.pageItems.size(); i++) {
                NameValuePair section = (NameValuePair) adapter.pageItems.get(i);
                if ("Payments".equals(section.name) && section.value != null) {
                    adapter.loadCard(i);
                } else if ("Banners".equals(section.name)) {
                    adapter.adapter.notifyItemChanged(i, Boolean.TRUE);
                }
            }
        }
        // Back while the must-read notice holds the page (onPause dropped the queue): the mandatory
        // counts are asked again, then the accounts.
        if (noticeContainer.getVisibility() == View.VISIBLE
                && "com.valritix.mbcphone.threads.worker.ObligatoryToReadDataWorker.".equals(rootView.getTag())) {
            noticeContainer.setVisibility(View.GONE);
            // The must-read worker is queued before Accounts, so the mandatory counts are known
            // before the accounts load.
            mainDataLoader.pendingWorkers.add("com.valritix.mbcphone.threads.worker.ObligatoryToReadDataWorker.");
            mainDataLoader.pendingWorkers.add("com.valritix.mbcphone.threads.worker.Accounts.");
            mainDataLoader.processNextWorker(null);
        }
    }

    public final void setLoadingDialog(boolean show) {
    if (show) {
        DialogHelper.showDefaultDialog((AppCompatActivity) getActivity());
    }
    else {
        DialogHelper.dismissMessageDialog((AppCompatActivity) getActivity());
    }

    }


    /**
     * With networkError the localized network-unavailable text is appended on a new line unless
     * the message already contains it, ignoring case; e.g. "Timeout" becomes "Timeout\n" plus that
     * text. Otherwise a toast is shown, and nothing happens once the fragment is detached.
     */
    public static void showErrorMessage(MainPageFragment fragment, final String errorMessage, boolean networkError){
        if (fragment.getActivity() != null) {
            if (networkError) {
                FragmentActivity activity = fragment.getActivity();
                String networkMessage = Localization.getLocalizedString(activity, StringIds.errorNetworkUnavailable);
                String message = !errorMessage.toLowerCase().contains(networkMessage.toLowerCase())
                        ? errorMessage.concat("\n").concat(networkMessage) : errorMessage;
                DialogHelper.showAlertDialog(fragment.getActivity(), message, null, new ServiceDispatcher(1));
            } else
                DialogHelper.showToast(fragment.getActivity(), errorMessage);
        }
    }
    public static void refreshAccounts(MainPageFragment fragment, boolean unreadDocsMode) {
        // In unread-documents mode only UNREAD_DOCS_UPDATED_ACTION is broadcast; visibility and
        // the lists stay as they are.
        if (unreadDocsMode) {
            if (fragment.getContext() != null) {
                LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(new Intent("UNREAD_DOCS_UPDATED_ACTION"));
            }
            return;
        }
        // The current account is chosen before either list is filled so both paths read the same
        // current ids.
        AccountUtils.selectCurrentAccount(fragment.accountRepository);
        if (!fragment.hasMultipleCustomers) {
            if (fragment.useCollapsibleLayout) {
                MultiHolder presenter = fragment.accountsListPresenter;
                ArrayList list = fragment.accountRepository.getAccountsOf(AccountUtils.getCurrentCustomerId());
                // The presenter and its adapter share the same list for the current customer; the
                // adapter is fully redrawn.
                presenter.fourth = list;
                MultiTypeAdapter adapter = (MultiTypeAdapter) presenter.second;
                adapter.items = list;
                adapter.notifyDataSetChanged();
                // Scrolling only matters with several accounts. Account id 0 means no current
                // account and scrolls to 0; a missing id leaves position -1 and no scroll. E.g.
                // ids [7, 9, 12] with current 9 give i = 1, so position 2.
                if (list.size() > 1) {
                    int accountId = AccountUtils.getCurrentAccountId();
                    int position;
                    if (accountId != 0) {
                        position = -1;
                        for (int i = 0; i < list.size(); i++) {
                            if (((Account) list.get(i)).recordId == accountId) {
                                // позиции в карусели смещены на единицу относительно списка счетов
                                position = i + 1;
                                break;
                            }
                        }
                    } else {
                        position = 0;
                    }
                    if (position != -1) {
                        ((RecyclerView) presenter.first).getLayoutManager().scrollToPosition(position);
                    }
                }
            } else {
                // The non-collapsible page reloads its sections for the current account and
                // rebuilds the data view.
                fragment.accountsAdapter.reloadForAccount(AccountUtils.getCurrentAccountId());
                fragment.accountsAdapter.setupDataView();

            }
        }
        // Runs for every customer mode, so the content and navigation always appear once accounts
        // are refreshed.
        fragment.setContentVisible(true);
        fragment.navigationView.setVisibility(View.VISIBLE);
        fragment.sendMainDataLoadedBroadcast();

    }

    public final void checkBindingState() {
        // Level 0 forces binding (notice 3); level 1 skips binding and goes to the recovery check;
        // level 2 offers optional binding (notice 4) unless it was already rejected. Other levels
        // show nothing.
        switch (sessionState.level) {
            case 0:
                showBlockingNotice(3);
                break;
            case 1:
                checkRecoveryAccess();
                break;
            case 2: {
                if (sessionState.extras.getBoolean("IsVoluntaryBindingRejected", false)) {
                    checkRecoveryAccess();
                    return;
                }
                showBlockingNotice(4);
                break;
            }
        }
    }

    /**
     * Отобразить экран с блокирующим уведомлением
     *
     * @param kind вид уведомления
     */
    public final void showBlockingNotice(int kind) {
        // Hides the loading dialog, navigation and content so only the notice is on screen.
        setLoadingDialog(false);
        navigationView.setVisibility(View.GONE);
        setContentVisible(false);
        noticeContainer.setVisibility(View.VISIBLE);
        ItemHolder noticeHolder = new ItemHolder(this, noticeContainer);
        noticeHolder.kind = kind;
        ViewGroup container = (ViewGroup) noticeHolder.parent;
        // The container is emptied before inflating, so repeated calls replace the notice instead
        // of stacking views.
        container.removeAllViews();
        View noticeView = LayoutInflater.from(container.getContext())
                .inflate(LayoutIds.blocking_notice_layout, container, false);
        container.addView(noticeView);
        noticeHolder.tag = (ImageView) noticeView.findViewById(ViewIds.icon_warning);
        noticeHolder.payload = (TextView) noticeView.findViewById(ViewIds.warning_text);
        noticeHolder.extra = (Button) noticeView.findViewById(ViewIds.action_button);
        noticeHolder.cache = (Button) noticeView.findViewById(ViewIds.optional_action_button);
        Context context = container.getContext();

        int actionLabel;
        String message;
        Drawable icon;
        int optionalVisibility;
        // Kinds 1 to 3 are mandatory and hide the skip button. Kind 5 and every other kind,
        // including 4, show skip with SecurityOptionClickListener modes 0 and 1.
        if (noticeHolder.kind == 1) {
            actionLabel = StringIds.goToFreeDocumentsAction;
            message = Localization.getLocalizedString(context, StringIds.warningMustReadFreeDocuments);
            icon = ThemeUtils.getDrawable(context, StringIds.key_mustReadLettersIcon, false, DrawableIds.ic_obligatory_letters);
            optionalVisibility = View.GONE;
        } else if (noticeHolder.kind == 2) {
            actionLabel = StringIds.goToNewsAction;
            message = Localization.getLocalizedString(context, StringIds.warningMustReadNews);
            icon = ThemeUtils.getDrawable(context, StringIds.key_mustReadNewsIcon, false, DrawableIds.ic_obligatory_news);
            optionalVisibility = View.GONE;
        } else if (noticeHolder.kind == 3) {
            actionLabel = StringIds.labelAddDevice;
            message = Localization.getLocalizedString(context, StringIds.warningMustBindDevice);
            icon = ThemeUtils.getDrawable(context, StringIds.key_needBindDeviceIcon, false, DrawableIds.ic_need_bind_device);
            optionalVisibility = View.GONE;
        } else {
            Button optionalButton;
            View.OnClickListener skipListener;
            if (noticeHolder.kind == 5) {
                actionLabel = StringIds.addControlQuestionLabel;
                message = Localization.getLocalizedString(context, StringIds.setControlQuestionLabel);
                icon = ThemeUtils.getDrawable(context, StringIds.key_unbindDeviceIcon, false, DrawableIds.ic_unbind_device);
                optionalButton = (Button) noticeHolder.cache;
                skipListener = new SecurityOptionClickListener(noticeHolder, 0);
            } else {
                actionLabel = StringIds.labelAddDevice;
                // The optional binding text is formatted with the app name.
                message = Localization.getLocalizedFormat(context, StringIds.warningCanBindDeviceTmpl, context.getString(StringIds.app_name));
                icon = ThemeUtils.getDrawable(context, StringIds.key_needBindDeviceIcon, false, DrawableIds.ic_need_bind_device);
                optionalButton = (Button) noticeHolder.cache;
                skipListener = new SecurityOptionClickListener(noticeHolder, 1);
            }
            optionalButton.setOnClickListener(skipListener);
            ((Button) noticeHolder.cache).setText(Localization.getLocalizedString(context, StringIds.skip));
            optionalVisibility = View.VISIBLE;
        }
        ((ImageView) noticeHolder.tag).setImageDrawable(icon);
        ((TextView) noticeHolder.payload).setText(message);
        ((Button) noticeHolder.extra).setText(Localization.getLocalizedString(context, actionLabel));

        int noticeKind = noticeHolder.kind;
        View.OnClickListener actionListener;
        // Kinds 1 and 2 open their documents through ActionClickListener; 3 and 4 share the
        // device-binding mode 0 and 5 uses mode 1; any other kind leaves the main button without a
        // listener.
        if (noticeKind == 1) {
            actionListener = new ActionClickListener(context, 1);
        } else if (noticeKind == 2) {
            actionListener = new ActionClickListener(context, 2);
        } else if (noticeKind == 3 || noticeKind == 4) {
            actionListener = new DeviceBindClickListener(noticeHolder, context, 0);
        } else if (noticeKind == 5) {
            actionListener = new DeviceBindClickListener(noticeHolder, context, 1);
        } else {
            actionListener = null;
        }
        ((Button) noticeHolder.extra).setOnClickListener(actionListener);
        ((Button) noticeHolder.cache).setVisibility(optionalVisibility);
    }

    /**
     * Продолжить загрузку основных данных
     */
    public final void showMainContent() {
        // Must-read notices take priority; the loader is not started while one is shown.
        if (hasPendingNotices())
            return;

        navigationView.setVisibility(View.VISIBLE);
        noticeContainer.setVisibility(View.GONE);
        // With several customers the queue is replaced by branches, accounts and then the payment
        // step; otherwise the loader builds its own default queue.
        if (hasMultipleCustomers) {
            mainDataLoader.pendingWorkers.clear();
            mainDataLoader.pendingWorkers.add("com.valritix.mbcphone.threads.worker.CustsBranches.");
            mainDataLoader.pendingWorkers.add("com.valritix.mbcphone.threads.worker.Accounts.");
            mainDataLoader.pendingWorkers.add("openPaymentActivity");
        } else {
            mainDataLoader.queueWorkers();
        }
        mainDataLoader.processNextWorker(null);

        // The last-authorization tooltip is read from the client's form state extras and only
        // shown when NeedShowLastAuth is set.
        BaseBundle notifData = ((FormState) MBSClient.instance.notificationController.c).extras;
        if (notifData.getBoolean("NeedShowLastAuth", false)) {
            DialogHelper.showTooltipWithExtras((AppCompatActivity) getActivity(),
                    notifData.getString("LastAuthMsg", ""), null, new MultiListener(10, notifData));
        }
    }

    /**
     * Определить, есть ли непрочитанная критичная информация
     * Если таковая информация есть - вывести соответствующую страницу для ее рассмотрения
     *
     * @return {@code true}, если есть критичная информация
     */
    public final boolean hasPendingNotices() {
        // Bank messages are checked before news, so with both flags set only notice 1 appears.
        if (sessionState.extras.getBoolean("NeedToReadMessagesFromBank")) {
            showBlockingNotice(1);
            return true;
        }

        if (sessionState.extras.getBoolean("NeedToReadNews")) {
            showBlockingNotice(2);
            return true;
        }
        return false;
    }

    public final void sendMainDataLoadedBroadcast() {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("MAIN_DATA_LOADED_ACTION"));
        }
    }

    public final void openPaymentForm(int paymentType) {
        Intent intent = new Intent(getContext(), PaymentFormActivity.class);
        intent.putExtra("ActionID", "VIEW");
        intent.putExtra("PaymentType", paymentType);
        intent.putExtra("NeedPreview", true);
        Context context = getContext();
        // SavePath is the first file listed under files/photo_payment, or null when that directory
        // is missing or empty; listFiles does not guarantee any order.
        File photoDir = new File(context.getFilesDir(), "photo_payment");
        Uri savePath = null;
        if (photoDir.isDirectory()) {
            File[] files = photoDir.listFiles();
            if (files != null && files.length >= 1) {
                savePath = Uri.fromFile(files[0]);
            }
        }
        intent.putExtra("SavePath", savePath);
        startActivity(intent);
    }

    public final void setContentVisible(boolean show) {
        appBar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (useCollapsibleLayout) {
            // appBarButtons exists only in the collapsible layout, so touching it otherwise would
            // fail.
            appBarButtons.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        dataLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Определить, какое из некритичных уведомлений на безопасность необходимо показать
     */
    public final void checkRecoveryAccess() {
        // The control-question notice needs count's text form to be exactly "1" and the recovery
        // skip flag unset; e.g. count 1 with no skip gives notice 5, while count 0 goes to the
        // main content.
        boolean controlQuestionRequired = "1".equals(String.valueOf(sessionState.count));
        boolean recoverySkipped = sessionState.extras.getBoolean("IsRecoveryAccessSkiped", false);

        if (controlQuestionRequired && !recoverySkipped) {
            showBlockingNotice(5);
        } else {
            showMainContent();
        }
    }

    @Override
    public void onSelectCustomer(Customer customer) {
        // The stored account id and master ISO code are removed before selectCurrentAccount, so it
        // picks an account of the new customer rather than keeping the old one.
        AccountUtils.setCurrentCustomerId(customer.bankRecordId);
        MBSClient.instance.preferences.edit()
                .remove("currentAccountId")
                .remove("currentMasterAccountISOCode")
                .apply();
        AccountUtils.selectCurrentAccount(accountRepository);
        // Later runs are marked as not the first, and the queue is cut to the must-read worker
        // alone before it starts.
        mainDataLoader.firstRun = false;
        mainDataLoader.pendingWorkers.clear();
        mainDataLoader.pendingWorkers.add("com.valritix.mbcphone.threads.worker.ObligatoryToReadDataWorker.");
        mainDataLoader.processNextWorker(null);
        sendMainDataLoadedBroadcast();
    }

}
