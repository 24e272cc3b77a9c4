/*
 * Builds the settings screen, wires its rows and toolbar, and turns each tap into a
 * SettingsClickTask posted on the presenter's main-thread Handler. onResume attaches this fragment
 * and a new Handler to the presenter, refreshes which rows are shown and starts the devices
 * request; onPause detaches both, so taps and results arriving while paused are dropped instead of
 * reaching a hidden view. Screens opened for a result come back through onActivityResult with code
 * 103 for language and 104 for bottom menu. The presenter field is cast to SettingsPresenter
 * everywhere, so it must hold one before the fragment resumes.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.p_2;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.action.AccountUtils;
import app.bank.response.TaggedHolder;
import app.binding.CreditContractBinding;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.host.HostActivity;
import app.inject.AppContextHolder;
import crypto.CryptoUtils;
import app.mbc.screens.MultiHolder;
import app.push.PushSettingsState;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.suffix.DocumentActionHandler;
import androidx.transition.TransitionManager;

import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;
import com.valritix.mbcphone.screen.model.docs.settings.MyDevicesRequest;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;
import com.valritix.mbcphone.view.styled.StyledToolbar;

import app.dalrelix.Localization;

import document.model.DocumentPresenterHolder;

import app.banking.MenuSection;

import java.util.regex.Pattern;

public class SettingsFragment extends Fragment implements SettingsView, View.OnClickListener {
    /**
     * Read from the SHOW_BACK_ICON argument in onCreate and used in onCreateView to show the up
     * arrow; stays false without arguments.
     */
    public boolean showBackIcon;
    public SettingsPresenterContract presenter;
    /**
     * Set in onCreateView once every required row is found; onResume and the presenter's code 4
     * task read it without a null check.
     */
    public CreditContractBinding binding;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Language screen result: only RESULT_OK with an attached activity changes anything, and
        // the code is consumed either way, so super is not called.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK && getActivity() != null) {
                // The extra stays in the activity's intent across recreate; onCreateView then
                // passes it to setResult, and -1 equals Activity.RESULT_OK, so the host reports
                // success to its caller.
                getActivity().getIntent().putExtra("IS_LANGUAGE_CHANGED", -1);
                getActivity().recreate();
                return;
            }
            return;
        }

        else if (requestCode == 104) {
            SettingsPresenter presenter = (SettingsPresenter) this.presenter;
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Uses the presenter's attached view rather than this, so nothing opens if the
            // presenter has no view at this moment.
            SettingsView view = presenter.view;
            if (view != null) {
                SettingsFragment settingsFragment = (SettingsFragment) view;
                if (settingsFragment.getContext() != null) {
                    settingsFragment.startActivity(MainScreenActivity.createIntent(settingsFragment.getContext()));
                    return;
                }
                return;
            }
            return;
        }
        // Any other request code goes to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onAttach(Context context) {
        CryptoUtils.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the host is a HostActivity whose initialized flag is true, arguments are ignored
        // and showBackIcon stays false.
        if (this.getActivity() instanceof HostActivity && ((app.auth.listeners.ThemedBaseActivity) (HostActivity) this.getActivity()).initialized) {
            return;
        }
        if (this.getArguments() != null) {
            // getBoolean yields false when the key is absent.
            this.showBackIcon = this.getArguments().getBoolean("SHOW_BACK_ICON");
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Reuses one menu item as an info action with a localized title; selecting it posts code
        // 0.
        menuInflater.inflate(RMenu.single_action, menu);
        MenuItem item = menu.findItem(ViewIds.main_action);
        item.setIcon(DrawableIds.ic_info);
        item.setTitle(Localization.getLocalizedString(getContext(), StringIds.aboutApp));
        ThemeUtils.tintDrawable(this.getContext(), item.getIcon());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Unlike onCreate there is no instanceof check, so the host must be a HostActivity; when
        // its initialized flag is set, no view is built and binding stays null.
        if (((app.auth.listeners.ThemedBaseActivity) (HostActivity) this.getActivity()).initialized) {
            return null;
        }
        View jv = layoutInflater.inflate(LayoutIds.fragment_settings, viewGroup, false);
        // Tracks the view being looked up, for the error message below.
        int id = ViewIds.appbar;
        // Each lookup runs only if the previous one found its view, and id is updated just before
        // it, so any failure falls through to the throw naming the first missing view.
        View appbar = ViewUtils.findChildView(jv, id);
        if (appbar != null) {
            MultiHolder multiHolder = MultiHolder.bindToolbarView(appbar);
            id = ViewIds.settings_item_app_language;
            RelativeLayout layoutAppLanguage = (RelativeLayout) ViewUtils.findChildView(jv, id);
            if (layoutAppLanguage != null) {
                id = ViewIds.settings_item_auth_sign;
                StyledAppCompatTextView itemAuthSign = (StyledAppCompatTextView) ViewUtils.findChildView(jv, id);
                if (itemAuthSign != null) {
                    id = ViewIds.settings_item_bottom_menu;
                    StyledAppCompatTextView itemBottomMenu = (StyledAppCompatTextView) ViewUtils.findChildView(jv, id);
                    if (itemBottomMenu != null) {
                        id = ViewIds.settings_item_current_app_language;
                        StyledAppCompatTextView itemCurrentAppLanguage = (StyledAppCompatTextView) ViewUtils.findChildView(jv, id);
                        if (itemCurrentAppLanguage != null) {
                            id = ViewIds.settings_item_logout;
                            StyledAppCompatTextView itemLogout = (StyledAppCompatTextView) ViewUtils.findChildView(jv, id);
                            if (itemLogout != null) {
                                id = ViewIds.settings_item_my_devices;
                                RelativeLayout layoutMyDevices = (RelativeLayout) ViewUtils.findChildView(jv, id);
                                if (layoutMyDevices != null) {
                                    id = ViewIds.settings_item_my_devices_count;
                                    StyledAppCompatTextView itemMyDevicesCount = (StyledAppCompatTextView) ViewUtils.findChildView(jv, id);
                                    if (itemMyDevicesCount != null) {
                                        id = ViewIds.settings_item_push;
                                        StyledAppCompatTextView itemPush = (StyledAppCompatTextView) ViewUtils.findChildView(jv, id);
                                        if (itemPush != null) {
                                            // The inflated root must be a StyledLinearLayout, or
                                            // this cast fails.
                                            this.binding = new CreditContractBinding((StyledLinearLayout) jv, multiHolder, layoutAppLanguage, itemAuthSign, itemBottomMenu, itemCurrentAppLanguage, itemLogout, layoutMyDevices, itemMyDevicesCount, itemPush);
                                            // Defaults to 0, which is Activity.RESULT_CANCELED;
                                            // after a language change onActivityResult has stored
                                            // -1, giving RESULT_OK.
                                            int extra = getActivity().getIntent().getIntExtra("IS_LANGUAGE_CHANGED", 0);
                                            getActivity().setResult(extra);
                                            StyledAppCompatTextView signItem = (StyledAppCompatTextView) binding.authSignItem;
                                            Context context;
                                            int sign;
                                            // Customers with the advanced right get the
                                            // authAndSign text, others the authorization text;
                                            // either way a tap posts code 1.
                                            if (TaggedHolder.getInstance()
                                                    .hasAdvancedRight(AccountUtils.getCurrentCustomerId())) {
                                                context = getContext();
                                                sign = StringIds.authAndSign;
                                            } else {
                                                context = getContext();
                                                sign = StringIds.authorization;
                                            }
                                            signItem.setText(
                                                    Localization.getLocalizedString(
                                                            context,
                                                            sign)
                                            );

                                            ((StyledAppCompatTextView) binding.authSignItem)
                                                    .setOnClickListener(this);
                                            ((RelativeLayout) binding.myDevicesItem)
                                                    .setOnClickListener(this);

                                            ((StyledAppCompatTextView) binding.logoutItem)
                                                    .setOnClickListener(this);
                                            ((RelativeLayout) binding.appLanguageItem)
                                                    .setOnClickListener(this);
                                            ((StyledAppCompatTextView) binding.pushItem)
                                                    .setOnClickListener(this);
                                            ((StyledAppCompatTextView) binding.bottomMenuItem)
                                                    .setOnClickListener(this);


                                            ((AppCompatActivity) getActivity()).setSupportActionBar((StyledToolbar) ((MultiHolder) binding.appbar).fourth);
                                            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                                            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(showBackIcon);
                                            // The support action bar set just above has its own
                                            // title hidden, so the localized settings title is
                                            // written into the appbar's third view below.
                                            ThemeUtils.applyDefaultNavigationIcon((AppCompatActivity) getActivity());
                                            ((StyledAppCompatTextView) ((MultiHolder) binding.appbar).third).setText(Localization.getLocalizedString(getActivity(), StringIds.settings));

                                            // Without this call onCreateOptionsMenu is not invoked
                                            // and the info action never appears.
                                            this.setHasOptionsMenu(true);
                                            return (StyledLinearLayout) binding.root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when any lookup returns null; for example a layout without settings_item_logout
        // fails with that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(jv.getResources().getResourceName(id)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The info action is consumed even when the presenter has no Handler, in which case
        // nothing runs.
        if (menuItem.getItemId() == ViewIds.main_action) {
            SettingsPresenter presenter = (SettingsPresenter) this.presenter;
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.post(new SettingsClickTask(presenter, 0));
                return true;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onPause() {
        SettingsPresenter presenter = (SettingsPresenter) this.presenter;
        // Clearing the Handler stops new taps and presenter callbacks from posting tasks; clearing
        // the view makes tasks already queued do nothing when they run.
        presenter.handler = null;
        presenter.view = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        SettingsPresenter presenter = (SettingsPresenter) this.presenter;
        // A new Handler on the main looper at each resume, so posted tasks run on the UI thread.
        presenter.view = this;
        presenter.handler = new Handler(Looper.getMainLooper());

        TaggedHolder holder = TaggedHolder.getInstance();
        String customerId = AccountUtils.getCurrentCustomerId();
        holder.refresh();
        boolean isVisible = ((p_2) holder.payload).I(customerId, MenuSection.PUSH)
                && MBSClient.instance.pushReceiverManager.isEnabled()
                && ((PushSettingsState) MBSClient.instance.pushReceiverManager.state).registered;
        ((StyledAppCompatTextView) binding.pushItem).setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // The session gives both the context for the language preferences and the session ID for
        // the devices request.
        AppContextHolder session = presenter.session;
        Context app = session.context;
        // Reading the field makes sure Localization is initialized.
        Pattern pattern = Localization.placeholderPattern;
        boolean loc;
        // A missing key reads as 0; the language row shows only for two or more languages, so a
        // count of 1 hides it.
        loc = app.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE).
                        getInt("prefs_key_languages_count", 0) > 1;

        ((RelativeLayout) binding.appLanguageItem)
                .setVisibility(loc ? View.VISIBLE : View.GONE);

        String holdHost = Localization.getShortName(session.context);
        // Animates the row while the current language's short name is written into it.
        TransitionManager.beginDelayedTransition(
                (RelativeLayout)
                        binding.appLanguageItem,
                null
        );
        ((StyledAppCompatTextView) binding.currentAppLanguageItem).setText(
                holdHost
        );

        // loading stays true until the presenter gets a result or an error, so resuming again
        // meanwhile sends no duplicate devices request.
        if (!presenter.loading) {
            presenter.loading = true;
            String sessionId = session.sessionId;
            DocumentPresenterHolder docHost = presenter.documentService;
            BaseAuthDocument doc = new MyDevicesRequest();
            doc.userSessionId = sessionId;
            // The presenter set itself as this holder's listener when it was built; its
            // onDocumentsLoaded and onDocumentError reset loading.
            docHost.service.sendRequest(doc, new DocumentActionHandler(3, docHost));
        }

        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Maps each row to a task code: auth sign 1, devices 2, push 5, language 7, bottom menu 6,
        // logout 3; other views, and taps while paused with no Handler, are ignored.
        int id = view.getId();
        if (id == ViewIds.settings_item_auth_sign) {
            SettingsPresenter presenter = (SettingsPresenter) this.presenter;
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.post(new SettingsClickTask(presenter, 1));
            }
        } else if (id == ViewIds.settings_item_my_devices) {
            SettingsPresenter presenter = (SettingsPresenter) this.presenter;
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.post(new SettingsClickTask(presenter, 2));
            }
        } else if (id == ViewIds.settings_item_push) {
            SettingsPresenter presenter = (SettingsPresenter) this.presenter;
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.post(new SettingsClickTask(presenter, 5));
            }
        } else if (id == ViewIds.settings_item_app_language) {
            SettingsPresenter presenter = (SettingsPresenter) this.presenter;
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.post(new SettingsClickTask(presenter, 7));
            }
        } else if (id == ViewIds.settings_item_bottom_menu) {
            SettingsPresenter presenter = (SettingsPresenter) this.presenter;
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.post(new SettingsClickTask(presenter, 6));
            }
        } else if (id == ViewIds.settings_item_logout) {
            SettingsPresenter presenter = (SettingsPresenter) this.presenter;
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.post(new SettingsClickTask(presenter, 3));
            }
        }
    }
}
