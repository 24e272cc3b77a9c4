/*
 * Fragment showing the user's bound devices and the current device id, with a bind button and
 * pull-to-refresh. In onResume it registers itself and a main-looper Handler with
 * MyDevicesPresenter, and onPause clears both. Every Runnable the presenter posts therefore stops
 * while the screen is paused. Bind and unbind taps post BindActionRunnable, which starts
 * ManageDevicesActivity with request code 35. The result returns through onActivityResult to the
 * presenter's handleBindResult, which either reloads the list or moves on to the main screen.
 */
package app.mydevices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.listeners.ThemedBaseActivity;
import app.binding.BottomMenuSettingsHolder;
import widget.ButtonHolder;
import app.session.SessionUtils;
import crypto.CryptoUtils;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.host.HostActivity;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.DividerDecoration;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;
import com.valritix.mbcphone.view.styled.StyledSwipeRefreshLayout;

import app.dalrelix.Localization;

import java.util.List;

public class MyDevicesFragment extends Fragment
        implements DevicesView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, DevicesHost {

    public static final String TAG = MyDevicesFragment.class.getSimpleName() + "_TAG";
    public BottomMenuSettingsHolder binding;
    /**
     * Every use casts it to MyDevicesPresenter, so it must be one.
     */
    public DevicesPresenter presenter;
    public DevicesAdapter adapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 35 is the request code used when starting ManageDevicesActivity
        if (requestCode == 35) {
            if (resultCode == Activity.RESULT_OK) {
                DevicesPresenter presenter = this.presenter;
                Bundle bundle = data.getExtras();
                MyDevicesPresenter p = (MyDevicesPresenter) presenter;
                // initialized is cleared before the call. If the view is still null here,
                // handleBindResult returns early and onResume runs it again with this bundle once
                // the view is attached.
                p.initialized = false;
                p.activityResult = bundle;
                p.handleBindResult();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        CryptoUtils.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        ThemedBaseActivity a = (ThemedBaseActivity) (HostActivity) activity;
        // When the host activity's initialized flag is set, the method returns null and no view or
        // binding is created.
        if (a.initialized) return null;
        View view = inflater.inflate(LayoutIds.fragment_mydevices, container, /*attachToRoot*/false);
        // viewId tracks the current lookup so the exception at the end names the first missing
        // view. The eight lookups run in the order the binding constructor takes them.
        int viewId = ViewIds.bind_my_device_btn;
        View binderView = ViewUtils.findOptionalView(view, viewId);
        if (binderView != null) {
            ButtonHolder bind_my_device_btn = ButtonHolder.bind(binderView);
            viewId = ViewIds.label_my_devices;
            StyledAppCompatTextView label_my_devices = (StyledAppCompatTextView) ViewUtils.findOptionalView(view, viewId);
            if (label_my_devices != null) {
                viewId = ViewIds.letter_list;
                RecyclerView letter_list = (RecyclerView) ViewUtils.findOptionalView(view, viewId);
                if (letter_list != null) {
                    viewId = ViewIds.no_devices_message;
                    StyledAppCompatTextView no_devices_message = (StyledAppCompatTextView) ViewUtils.findOptionalView(view, viewId);
                    if (no_devices_message != null) {
                        viewId = ViewIds.swipeContainer;
                        StyledSwipeRefreshLayout swipeContainer = (StyledSwipeRefreshLayout) ViewUtils.findOptionalView(view, viewId);
                        if (swipeContainer != null) {
                            viewId = ViewIds.top_bar;
                            StyledLinearLayout top_bar = (StyledLinearLayout) ViewUtils.findOptionalView(view, viewId);
                            if (top_bar != null) {
                                viewId = ViewIds.uid_device;
                                StyledAppCompatTextView uid_device = (StyledAppCompatTextView) ViewUtils.findOptionalView(view, viewId);
                                if (uid_device != null) {
                                    viewId = ViewIds.uid_device_label;
                                    StyledAppCompatTextView uid_device_label = (StyledAppCompatTextView) ViewUtils.findOptionalView(view, viewId);
                                    if (uid_device_label != null) {
                                        binding = new BottomMenuSettingsHolder((RelativeLayout) view, bind_my_device_btn, label_my_devices, letter_list, no_devices_message, swipeContainer, top_bar, uid_device, uid_device_label);
                                        // The fragment itself handles pull-to-refresh, which calls
                                        // loadDevices.
                                        swipeContainer.setOnRefreshListener(this);

                                        // A new adapter is made each time the view is created.
                                        // This fragment is its host, so row taps can reach the
                                        // presenter.
                                        DevicesAdapter devicesAdapter = this.adapter = new DevicesAdapter(this);
                                        ((RecyclerView) binding.orderedItems).setAdapter(devicesAdapter);

                                        // The divider tint comes from the theme key, falling back
                                        // to the lightGreyBlue color.
                                        int dividerColor = ThemeUtils.getColor(((RecyclerView) binding.orderedItems)
                                                        .getContext(), StringIds.key_dividerColor,
                                                ColorIds.lightGreyBlue);
                                        DividerDecoration.Builder builder = new DividerDecoration.Builder(((RecyclerView) binding.orderedItems).getContext());
                                        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
                                        builder.dividerRes = DrawableIds.divider;
                                        builder.tintColor = dividerColor;
                                        builder.insetEndRes = DimenIds.page_side_margin;
                                        builder.insetStartRes = DimenIds.page_side_margin;
                                        // Also draws a divider under the final row.
                                        builder.drawLastDivider = true;
                                        DividerDecoration decoration = builder.build();
                                        ((RecyclerView) binding.orderedItems).addItemDecoration(decoration);
                                        StyledGradientButton styledGradientButton = (StyledGradientButton) ((ButtonHolder) binding.enabledItems).button;
                                        String newText = Localization.getLocalizedString(getContext(), StringIds.bindCurrentDevice);
                                        styledGradientButton.setText(newText);
                                        ((StyledGradientButton) ((ButtonHolder) binding.enabledItems).button).setOnClickListener(this);
                                        return (RelativeLayout) binding.root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and viewId still names that view.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        MyDevicesPresenter p = (MyDevicesPresenter) presenter;
        // Clearing view makes Runnables already in the queue bail out, and clearing handler stops
        // new posts. Load callbacks that arrive while paused still update devices and loading.
        p.view = null;
        p.handler = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        DevicesPresenter presenter = this.presenter;
        MyDevicesPresenter p = (MyDevicesPresenter) presenter;
        // View and handler must be set before handleBindResult, which returns early without a view
        // and posts only when a handler exists.
        p.view = this;
        p.handler = new Handler(Looper.getMainLooper());
        // initialized is false on the first resume and after onActivityResult, so a pending result
        // bundle is handled once per return from the manage screen.
        if (!p.initialized) {
            p.handleBindResult();
        }
        // The device id is read from the session context on every resume and then shown in the
        // binding's text view.
        p.currentImei = SessionUtils.getDeviceId(p.session.context);
        ((StyledAppCompatTextView) binding.menuItems).setText(p.currentImei);
        // A load starts only when no request is running and the list is null or empty, and the
        // bind button is hidden meanwhile.
        if (p.loading == false && (p.devices == null || p.devices.size() == 0)) {
            p.loadDevices();
            setBindButtonVisible(false);
        }
        List devices = p.devices;
        boolean noDevices = devices == null || devices.size() == 0;
        // This is recomputed after the possible load. On a first resume, loading false and size 0
        // becomes loading true after loadDevices, so visible is false and the button stays hidden.
        // noDevices is true, so the no-devices message shows.
        setBindButtonVisible(p.loading == false && noDevices);
        setNoDevicesVisible(noDevices);
        super.onResume();
    }

    /**
     * If a load is already running, loadDevices only re-posts the spinner, so repeated pulls do
     * not send another request.
     */
    @Override
    public void onRefresh() {
        ((MyDevicesPresenter) presenter).loadDevices();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.bind_my_device_btn) {
            MyDevicesPresenter p = (MyDevicesPresenter) presenter;
            String deviceId = p.currentImei;
            Handler handler = p.handler;
            if (handler != null) {
                // Posts action type 0 with the current device id as payload, and kind 0 makes
                // BindActionRunnable open ManageDevicesActivity. Nothing is posted while paused
                // because the handler is null then.
                Runnable runnable = new BindActionRunnable(p, 0, deviceId, 0);
                handler.post(runnable);
            }
        }
    }

    /**
     * Shows or hides the bind button. When visible, the list's bottom padding becomes the
     * last_card_bottom_padding dimension; when hidden it is 0. Left, top and right padding are
     * kept.
     */
    public void setBindButtonVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        ((StyledGradientButton) ((ButtonHolder) binding.enabledItems).button).setVisibility(visibility);
        int bottom = 0;
        // Without a context the button's visibility still changes, but the padding is left as it
        // was.
        if (getContext() == null) {
            return;
        }
        if (visible) {
            bottom = getContext()
                    .getResources()
                    .getDimensionPixelSize(DimenIds.last_card_bottom_padding);
        }
        RecyclerView orderedItems = (RecyclerView) binding.orderedItems;
        int left = orderedItems.getPaddingLeft();
        orderedItems = (RecyclerView) binding.orderedItems;
        int top = orderedItems.getPaddingTop();
        orderedItems = (RecyclerView) binding.orderedItems;
        int right = orderedItems.getPaddingRight();
        ((RecyclerView) binding.orderedItems).setPadding(left, top, right, bottom);
    }

    public void setNoDevicesVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden message takes no layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        ((StyledAppCompatTextView) binding.login).setVisibility(visibility);
    }

    /**
     * setRefreshing is called only when isRefreshing() differs from the requested value;
     * otherwise nothing happens.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            StyledSwipeRefreshLayout swipeRefreshLayout = (StyledSwipeRefreshLayout) binding.savedItems;
            boolean refreshing2 = swipeRefreshLayout.isRefreshing();
            if (refreshing2 == false) {
                swipeRefreshLayout.setRefreshing(true);
                return;
            }
        }
        if (refreshing == false) {
            StyledSwipeRefreshLayout swipeRefreshLayout = (StyledSwipeRefreshLayout) binding.savedItems;
            boolean refreshing2 = swipeRefreshLayout.isRefreshing();
            if (refreshing2 == true) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
