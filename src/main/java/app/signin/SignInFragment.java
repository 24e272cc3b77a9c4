/*
 * Drives the sign-in screen. onCreateView looks up each required view, wraps them in a
 * PushScreenBinding and wires this fragment in as the click, text, switch and editor listener,
 * throwing if any view is absent. On each resume the fragment attaches itself to the presenter,
 * cast to ScreenPresenter, as its view and gives it a main-thread Handler. It then reads
 * configuration flags, stored preferences and repository state and posts tasks such as
 * ViewUpdateTask on that handler to change the screen later. onPause clears the handler and view,
 * so later posts are skipped and a queued ViewUpdateTask finds no view. Credentials leave through
 * navigator.showAlert from the button, the keyboard action and a restore-access result.
 */
package app.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.e_2;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.emoji2.text.m_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.auth.AuthView;
import app.auth.listeners.ClickHandler;
import app.banking.ConfigKey;
import app.banking.FormatType;
import app.binding.MenuBinding;
import app.binding.PushScreenBinding;
import crypto.CryptoUtils;
import app.dialogs.DialogHelper;
import app.dialogs.DialogShowListener;
import app.dialogs.UrlTextWatcher;
import app.dialogs.ViewUtils;
import app.inject.ServiceLocator;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.session.SessionUtils;
import app.tasks.RequestController;
import files.FileUtils;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.AutoNestedScrollView;
import com.valritix.mbcphone.view.styled.ChevronArrowView;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;
import com.valritix.mbcphone.view.styled.StyledAppCompatButton;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledSwitchCompat;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;

import app.dalrelix.FieldValidationFilter;
import app.dalrelix.Localization;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves as the LoginView for the presenter and as its own listener for clicks, text edits, the
 * PIN switch and the editor action, so each callback below dispatches on which view fired it.
 */
public class SignInFragment extends Fragment implements LoginView,
    View.OnClickListener,
    TextWatcher,
    CompoundButton.OnCheckedChangeListener,
    TextView.OnEditorActionListener {

    public static final int SUBMIT = 0;

    /**
     * Never assigned in this class. onResume, onPause and the change-server and add-server clicks
     * cast it to ScreenPresenter and dereference it, so it must be a ScreenPresenter and be
     * present before the fragment resumes.
     */
    public SignInPresenter presenter;

    /**
     * Assigned in onCreateView only when every view is found; the other callbacks read its fields
     * without checks, so they rely on onCreateView having returned.
     */
    public PushScreenBinding binding;

    /**
     * The host activity, which must implement AuthView or the cast in onAttach throws
     * ClassCastException; null after onDetach.
     */
    public AuthView navigator;

    /**
     * Fetched in onCreateView and used only by onEditorAction to hide the soft keyboard.
     */
    public InputMethodManager inputMethodManager;

    @Override
    public final void onAttach(Context context) {
        CryptoUtils.inject(this);
        super.onAttach(context);
        navigator = (AuthView) getActivity();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the root is later cast to CoordinatorLayout for the
        // binding, so the layout's root must be one.
        View rootView = inflater.inflate(LayoutIds.fragment_signin, container, false);

        // id of the view being looked up, reported if it is missing
        int missingId = ViewIds.arrow;
        // Each step sets missingId before its lookup, and the next lookup runs only if that view
        // was found, so dropping out of the nesting leaves missingId on the first absent view; for
        // example, with every view up to logotype present but no logotype, the exception names
        // ViewIds.logotype.
        ChevronArrowView arrow = (ChevronArrowView) ViewUtils.findChildViewById(rootView, missingId);
        if (arrow != null) {
            missingId = ViewIds.arrow_container;
            FrameLayout arrowContainer = (FrameLayout) ViewUtils.findChildViewById(rootView, missingId);
            if (arrowContainer != null) {
                missingId = ViewIds.auth_primary_controls_container;
                ConstraintLayout primaryControls = (ConstraintLayout) ViewUtils.findChildViewById(rootView, missingId);
                if (primaryControls != null) {
                    missingId = ViewIds.auth_secondary_controls_container;
                    View secondaryControlsView = ViewUtils.findChildViewById(rootView, missingId);
                    if (secondaryControlsView != null) {
                        // Wrapped in a MenuBinding rather than kept as a plain view, since the
                        // code below reaches its buttons and labels by field.
                        MenuBinding secondaryControls = MenuBinding.bind(secondaryControlsView);
                        missingId = ViewIds.icon_localization;
                        StyledImageView localizationIcon = (StyledImageView) ViewUtils.findChildViewById(rootView, missingId);
                        if (localizationIcon != null) {
                            missingId = ViewIds.label_demo;
                            StyledAppCompatTextView demoLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, missingId);
                            if (demoLabel != null) {
                                missingId = ViewIds.label_remind_login_or_password;
                                StyledAppCompatTextView remindLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, missingId);
                                if (remindLabel != null) {
                                    missingId = ViewIds.login;
                                    StyledTextInputEditText loginInput = (StyledTextInputEditText) ViewUtils.findChildViewById(rootView, missingId);
                                    if (loginInput != null) {
                                        missingId = ViewIds.login_wrapper;
                                        StyledTextInputLayout loginWrapper = (StyledTextInputLayout) ViewUtils.findChildViewById(rootView, missingId);
                                        if (loginWrapper != null) {
                                            missingId = ViewIds.logotype;
                                            StyledImageView logotype = (StyledImageView) ViewUtils.findChildViewById(rootView, missingId);
                                            if (logotype != null) {
                                                missingId = ViewIds.pwd;
                                                StyledTextInputEditText passwordInput = (StyledTextInputEditText) ViewUtils.findChildViewById(rootView, missingId);
                                                if (passwordInput != null) {
                                                    missingId = ViewIds.pwd_wrapper;
                                                    StyledTextInputLayout passwordWrapper = (StyledTextInputLayout) ViewUtils.findChildViewById(rootView, missingId);
                                                    if (passwordWrapper != null) {
                                                        missingId = ViewIds.scroll_view;
                                                        AutoNestedScrollView scrollView = (AutoNestedScrollView) ViewUtils.findChildViewById(rootView, missingId);
                                                        if (scrollView != null) {
                                                            missingId = ViewIds.set_pin;
                                                            StyledSwitchCompat setPinSwitch = (StyledSwitchCompat) ViewUtils.findChildViewById(rootView, missingId);
                                                            if (setPinSwitch != null) {
                                                                missingId = ViewIds.sign_in_btn;
                                                                StyledGradientButton signInButton = (StyledGradientButton) ViewUtils.findChildViewById(rootView, missingId);
                                                                if (signInButton != null) {
                                                                    // Built only after all fifteen lookups succeed.
                                                                    // Later code casts the binding's fields (badge,
                                                                    // onClickC, stateHolder and so on) back to concrete
                                                                    // view types, so each cast must match the view the
                                                                    // binding stores in that field.
                                                                    binding = new PushScreenBinding((CoordinatorLayout) rootView, arrow,
                                                                        arrowContainer, primaryControls, secondaryControls, localizationIcon,
                                                                        demoLabel, remindLabel, loginInput, loginWrapper, logotype,
                                                                        passwordInput, passwordWrapper, scrollView, setPinSwitch,
                                                                        signInButton);

                                                                    // Kept in a field because onEditorAction needs it
                                                                    // later to hide the keyboard.
                                                                    inputMethodManager = (InputMethodManager) getActivity()
                                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                                                                    // Forces the ConstraintLayout in binding.badge to
                                                                    // the full display height in pixels, e.g. 2400 on a
                                                                    // screen 2400 pixels tall, instead of the height the
                                                                    // layout file gives it.
                                                                    ViewGroup.LayoutParams params = ((ConstraintLayout) binding.badge).getLayoutParams();
                                                                    params.height = getActivity().getResources().getDisplayMetrics().heightPixels;
                                                                    ((ConstraintLayout) binding.badge).setLayoutParams(params);
                                                                    ((StyledGradientButton) binding.onClickC).requestFocus();

                                                                    ((StyledSwitchCompat) binding.clickListener).setOnCheckedChangeListener(this);

                                                                    ((MenuBinding) binding.queuedMessages).ratesButton.setOnClickListener(this);
                                                                    ((StyledAppCompatButton) ((MenuBinding) binding.queuedMessages).mapButton).setOnClickListener(this);
                                                                    ((MenuBinding) binding.queuedMessages).newsButton.setOnClickListener(this);
                                                                    ((StyledAppCompatButton) ((MenuBinding) binding.queuedMessages).chatButton).setOnClickListener(this);

                                                                    ((StyledGradientButton) binding.onClickC).setOnClickListener(this);
                                                                    ((StyledTextInputEditText) binding.stateHolder).setOnEditorActionListener(this);
                                                                    ((StyledTextInputEditText) binding.stateHolder).setText(navigator.getLogin());

                                                                    ((StyledTextInputEditText) binding.onClickB).setOnEditorActionListener(this);
                                                                    // One STRING filter instance with argument 1 is
                                                                    // shared by both fields; the second field also gets
                                                                    // a NO_SPACE filter, and Android applies a field's
                                                                    // filters in array order.
                                                                    FieldValidationFilter fieldValidationFilter = new FieldValidationFilter(FormatType.STRING,
                                                                        1);
                                                                    ((StyledTextInputEditText) binding.stateHolder).setFilters(new InputFilter[]{fieldValidationFilter});
                                                                    ((StyledTextInputEditText) binding.onClickB).setFilters(new InputFilter[]{fieldValidationFilter, new FieldValidationFilter(FormatType.NO_SPACE, 1)});

                                                                    ((StyledAppCompatTextView) binding.readyMessages).setOnClickListener(this);

                                                                    ((StyledAppCompatTextView) binding.allMessages).setOnClickListener(this);

                                                                    ((MenuBinding) binding.queuedMessages).scanPcLabel.setOnClickListener(this);

                                                                    ((MenuBinding) binding.queuedMessages).aboutLabel.setOnClickListener(this);

                                                                    ((MenuBinding) binding.queuedMessages).changeServerLabel.setOnClickListener(this);

                                                                    ((MenuBinding) binding.queuedMessages).addServerLabel.setOnClickListener(this);

                                                                    ((StyledImageView) binding.host).setOnClickListener(this);

                                                                    // setOnTouchListener keeps one listener per view, so
                                                                    // the variant-2 listener set on binding.stateHolder
                                                                    // at the end replaces any variant-0 listener the
                                                                    // recursive passes give it; the badge layout itself
                                                                    // gets variant 1.
                                                                    View.OnTouchListener listener = new AmountErrorAction(this, 0);

                                                                    ((ConstraintLayout) binding.badge).setOnTouchListener(new AmountErrorAction(this, 1));

                                                                    // The arrow container and its subtree are left out
                                                                    // of the variant-0 listener.
                                                                    int[] childList = {ViewIds.arrow_container};
                                                                    // Arrays.binarySearch in setTouchListenerRecursive
                                                                    // needs a sorted array; with one id the sort changes
                                                                    // nothing, but the rule still holds if ids are
                                                                    // added.
                                                                    Arrays.sort(childList);
                                                                    setTouchListenerRecursive(((ConstraintLayout) binding.badge), listener, childList);
                                                                    // The menu root is passed with no ignored ids;
                                                                    // binarySearch on the empty varargs array returns
                                                                    // -1, so no child there is skipped.
                                                                    setTouchListenerRecursive(
                                                                        ((MenuBinding) binding.queuedMessages).root,
                                                                        listener);

                                                                    ((FrameLayout) binding.panel).setOnClickListener(this);

                                                                    ((AutoNestedScrollView) binding.listenerB).setOnScrollChangeListener(new SignInListener(this, 0));


                                                                    ((StyledTextInputLayout) binding.sessionManager).setEndIconOnClickListener(new ClickHandler(6, this));

                                                                    ((StyledTextInputEditText) binding.stateHolder).setOnTouchListener(new AmountErrorAction(this, 2));

                                                                    // Reached only when every view was found; any null
                                                                    // lookup falls through to the throw below.
                                                                    return binding.getRoot();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the missing id for the
        // exception message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The presenter must be a ScreenPresenter. Setting view and handler here, and clearing
        // them in onPause, lets posted tasks reach this fragment only while it is resumed.
        final ScreenPresenter pinStorePresenter = (ScreenPresenter) presenter;
        pinStorePresenter.view = this;
        // A Handler on the main looper makes each task posted below run later on the UI thread,
        // after onResume has returned, not inline.
        pinStorePresenter.handler = new Handler(Looper.getMainLooper());

        SharedPreferences preferences = pinStorePresenter.settingsStore.preferences;
        // Defaults to false when the key is absent; setChecked fires onCheckedChanged only if it
        // changes the switch, which then writes the same value back through setPinEnabled.
        boolean isOptional = preferences.getBoolean("SET_PIN_AFTER_LOGIN", false);

        ((StyledSwitchCompat) binding.clickListener).setChecked(isOptional);

        // Every configuration flag below comes from this one settings object, each read through
        // e_2.v with a ConfigKey, a category string and "1".
        final FunctionalitySettings s = MBSClient.instance.pushManager.getSettings();
        final boolean isRequired = e_2.v(
            ConfigKey.AUTH_PIN_CODE,
            s,
            "Auth",
            "1");

        // The AUTH_PIN_CODE result picks the NavigationTask that is posted: action 2 when true,
        // action 8 otherwise.
        if (isRequired) {

            if (pinStorePresenter.handler != null) {

                pinStorePresenter.handler.post(new NavigationTask(pinStorePresenter, 2));
            }

        } else {

            if (pinStorePresenter.handler != null) {

                pinStorePresenter.handler.post(new NavigationTask(pinStorePresenter, 8));
            }

        }

        // Stored in the presenter's loading field; it also picks the text of the view in
        // binding.readyMessages: the forgot-password wording when true, the remind wording
        // otherwise.
        pinStorePresenter.loading = e_2.v(
            ConfigKey.RESTORE_AUTH_RECOVERY_ENABLED,
            s,
            "restoreAuthAccess",
            "1");

        ((StyledAppCompatTextView)((StyledAppCompatTextView) binding.readyMessages)).setText(Localization.getLocalizedString(getContext(),
            pinStorePresenter.loading
                ? StringIds.restoreAccessForgotPassword
                : StringIds.remindLoginOrPassword));

        // A non-null banks list counts as a bank list being available; the readyMessages view is
        // shown only then.
        final boolean isBankAvailable = pinStorePresenter.bankRepository.banks != null;

        ((StyledAppCompatTextView) binding.readyMessages).setVisibility(isBankAvailable? View.VISIBLE : View.GONE);

        // Short-circuit: with no bank list the view in binding.allMessages is shown without
        // reading AUTH_DEMO; with a bank list AUTH_DEMO decides, e.g. banks present and AUTH_DEMO
        // false gives GONE.
        boolean isDemoModeAllowed = !isBankAvailable || e_2.v(
            ConfigKey.AUTH_DEMO,
            s,
            "Auth",
            "1");
        ((StyledAppCompatTextView) binding.allMessages).setVisibility(isDemoModeAllowed ? View.VISIBLE : View.GONE);

        // TextUtils.isEmpty treats null and "" alike, so a missing bank service URL also makes
        // this flag false.
        boolean badgeEnabled = !TextUtils.isEmpty(
            SessionUtils.getBankServiceUrl(
                pinStorePresenter.bankRepository)
            );
        // Both checks must pass; storage that is mounted but not writable leaves stepEnabled
        // false.
        boolean stepEnabled = FileUtils.isMounted() && FileUtils.isWritable();
        boolean dockEnabled = e_2.v(
            ConfigKey.AUTH_MAP_SHOW,
            s,
            "NoCategory",
            "1");
        boolean stageEnabled = e_2.v(
            ConfigKey.AUTH_CURRENCY_SHOW,
            s,
            "NoCategory",
            "1");

        if (pinStorePresenter.handler != null) {

            // The flags are passed as badge, dock, step, stage, not in the order computed above,
            // followed by action 0.
            pinStorePresenter.handler.post(new ButtonVisibilityTask(pinStorePresenter,
                badgeEnabled,
                dockEnabled,
                stepEnabled,
                stageEnabled,
                0));
        }

        // This needs the database available and ElbeTor in its local or online mode. It is sent as
        // action 2, which sets scanPcLabel visibility.
        boolean menuEnabled =
            MBSClient.instance.dbHelper.isAvailable() &&
                (MBSClient.instance.elbeTorHolder.isElbeTorLocal()
                    || MBSClient.instance.elbeTorHolder.isElbeTorOnline());

        if (pinStorePresenter.handler != null) {

            pinStorePresenter.handler.post(new ViewUpdateTask(pinStorePresenter, menuEnabled,2));
        }

        // Reads the language count through the bank repository's context, not this fragment's. A
        // missing key yields 0, so the flag needs at least two stored languages. Action 3 reaches
        // ViewUpdateTask's default branch, which sets the visibility of binding.host.
        boolean dialogEnabled = pinStorePresenter.bankRepository
            .context
            .getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE)
            .getInt("prefs_key_languages_count", 0) > 1;

        if (pinStorePresenter.handler != null) {

            pinStorePresenter.handler.post(new ViewUpdateTask(pinStorePresenter, dialogEnabled,3));
        }

        ((MenuBinding) binding.queuedMessages).debugGroup.setVisibility(View.GONE);

        ((StyledTextInputEditText) binding.stateHolder).addTextChangedListener(this);
        ((StyledTextInputEditText) binding.onClickB).addTextChangedListener(this);

        // The watchers added just above are removed in onPause, so each resume adds exactly one;
        // without the removal every resume would add another copy and afterTextChanged would post
        // duplicate updates. The login text was set in onCreateView before any watcher existed, so
        // the button state is computed here once, e.g. a stored login with an empty password posts
        // false and leaves the button disabled.
        if (presenter != null) {

            final String atmId = ((StyledTextInputEditText) binding.stateHolder).getText().toString();
            final String opCode = ((StyledTextInputEditText) binding.onClickB).getText().toString();

            final ScreenPresenter actionDelegate = (ScreenPresenter) presenter;

            boolean permitLogin = !TextUtils.isEmpty(atmId) && !TextUtils.isEmpty(opCode);
            if (actionDelegate.handler != null) {
                actionDelegate.handler.post(new ViewUpdateTask(actionDelegate, permitLogin,1));
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 136 is the request code ViewUpdateTask uses when it starts RestoreAccessActivity; only a
        // RESULT_OK reply is acted on, and any other request code goes to the superclass.
        if(requestCode == 136) {

            if (resultCode == Activity.RESULT_OK) {

                // The returned Login and Password extras are submitted through the same showAlert
                // call, with false, that the sign-in button makes.
                String restoredLogin = data.getExtras().getString("Login");
                String restoredPassword = data.getExtras().getString("Password");

                navigator.showAlert(restoredLogin, restoredPassword, false);
            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so that callbacks after detach see no activity; onClick's sign-in branch and
        // onEditorAction check for this null.
        navigator = null;
    }

    @Override
    public final void onPause() {

        final ScreenPresenter screenHolder = (ScreenPresenter) presenter;

        // Cleared before super.onPause. Every post in this class checks the handler first, so no
        // new tasks are posted, and a ViewUpdateTask already queued finds no view and does
        // nothing.
        screenHolder.handler = null;
        screenHolder.view = null;

        super.onPause();

        ((StyledTextInputEditText) binding.stateHolder).removeTextChangedListener(this);
        ((StyledTextInputEditText) binding.onClickB).removeTextChangedListener(this);

    }

    @Override
    public final void onClick(final View v) {
        // Dispatches on the id of the view that fired, since this fragment is the shared click
        // listener for the buttons and labels wired in onCreateView.
        int id = v.getId();

        if (id == ViewIds.sign_in_btn) {

            AuthView authView = navigator;

            if (authView != null) {
                // Submits the current login and password, then clears the password. While the
                // fragment is resumed, that setText reaches afterTextChanged, which posts false
                // and disables the button until a password is typed again.
                authView.showAlert(((StyledTextInputEditText) binding.stateHolder).getText().toString(),
                    ((StyledTextInputEditText) binding.onClickB).getText().toString(),
                    false);

                ((StyledTextInputEditText) binding.onClickB).setText("");
            }
        } else if (id == ViewIds.newsBtn) {

            navigator.openScreen(presenter);

        } else if (id == ViewIds.mapBtn) {

            navigator.showStep(presenter);

        } else if (id == ViewIds.ratesBtn) {

            navigator.showStage(presenter);

        } else if (id == ViewIds.chatBtn) {

            navigator.showSheet(presenter);

        } else if (id == ViewIds.label_remind_login_or_password) {

            navigator.showPrompt(presenter);

        } else if (id == ViewIds.label_demo) {
            // Builds the Title, Text, labelButtonPositive and labelButtonNegative arguments, with
            // the title upper-cased, for showInfoDialog; SignInListener variant 1 is passed as its
            // callback.
            Bundle arguments = new Bundle();

            arguments.putString("Title", Localization
                .getLocalizedString(getContext(), StringIds.demoMode)
                .toUpperCase());
            arguments.putString("Text", Localization
                .getLocalizedString(getContext(), StringIds.infoAboutDemoMode));
            arguments.putString("labelButtonPositive", Localization
                .getLocalizedString(getContext(), StringIds.dialogOK));
            arguments.putString("labelButtonNegative", Localization
                .getLocalizedString(getContext(), StringIds.cancel));

            DialogHelper.showInfoDialog((AppCompatActivity) getActivity(), null, arguments, new SignInListener(this, 1));
        } else if (id == ViewIds.arrow_container) {
            // Toggles the scroll: when at the bottom it scrolls to the top, otherwise to the
            // bottom, and the same isAtBottom flag goes to the arrow's setUp.
            boolean draft = ((AutoNestedScrollView) binding.listenerB).isAtBottom();

            ((AutoNestedScrollView) binding.listenerB).fullScroll(draft ? View.FOCUS_UP : View.FOCUS_DOWN);
            ((ChevronArrowView) binding.listener)
                .setUp(draft);

            ((ChevronArrowView) binding.listener).requestFocus();
        } else if (id == ViewIds.label_scan_pc_qr_code) {

            navigator.showFragment(presenter);

        } else if (id == ViewIds.label_about_app) {

            navigator.showBanner(presenter);

        } else if (id == ViewIds.label_change_server) {

            // A local cast shadows the presenter field for this branch. The server list and
            // current server are read now and posted to m_2 with action 2; nothing is posted while
            // paused, because the handler is null then.
            final ScreenPresenter presenter = (ScreenPresenter) this.presenter;

            ServiceLocator hostFactory = presenter.cookieStore;
            ArrayList<String> serverList = hostFactory.getServerList();
            String currentServer = hostFactory.getCurrentServer();

            if (presenter.handler != null) {

                presenter.handler.post(new m_2(presenter, serverList, currentServer, 2));

            }


        } else if (id == ViewIds.label_add_server) {

            final ScreenPresenter presenter = (ScreenPresenter) this.presenter;

            if (presenter.handler != null) {

                // Posts NavigationTask action 4; skipped while paused, when the handler has been
                // cleared.
                presenter.handler.post(new NavigationTask(presenter, 4));
            }

        } else if (id == ViewIds.icon_localization) {


            navigator.showOverlay(presenter);


        }
    }

    /**
     * Walks the tree depth-first and sets listener on every descendant but not on viewGroup
     * itself. A child whose id is in ignoredViews is skipped along with its whole subtree.
     * ignoredViews must be sorted for Arrays.binarySearch; the recursive call passes no ids, so
     * only the direct children of the first group are checked against the list.
     */
    public final void setTouchListenerRecursive(ViewGroup viewGroup,
                                                View.OnTouchListener listener,
                                                int... ignoredViews) {

        for (int index = 0; index < viewGroup.getChildCount(); index++) {

            View child = viewGroup.getChildAt(index);
            // binarySearch returns a negative insertion point when the id is absent, e.g. -1 for
            // an empty array, so a result above -1 means the id was found.
            if (Arrays.binarySearch(ignoredViews, child.getId()) > -1) {
                continue;
            }
            if (child instanceof ViewGroup) {

                setTouchListenerRecursive((ViewGroup) child, listener);
            }

            // A group gets the listener after its children have been visited.
            child.setOnTouchListener(listener);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists the switch state through the presenter's settingsStore; nothing is saved while
        // presenter is null.
        if (presenter != null) {
            ((ScreenPresenter) presenter).settingsStore.setPinEnabled(isChecked);
        }
    }

    /**
     * Shows an edit-server dialog when both arguments are non-null and an add-server dialog
     * otherwise, with the current server filled into the URL field in edit mode. The args bundle
     * carries the title, hint and optional CurrentHost to DialogShowListener and UrlTextWatcher,
     * while serverList and the mode go to a RequestController.
     */
    public final void showServerDialog(final String currentServer, final ArrayList<String> serverList) {

        // Example: currentServer set but serverList null gives false, so the add title is used and
        // nothing is filled in.
        boolean action = currentServer != null && serverList != null;

        Bundle args = new Bundle();
        args.putString("Title", Localization.getLocalizedString(getContext(),
            action ? StringIds.dialogEditServerTitle : StringIds.dialogAddServerTitle));
        args.putString("Hint", Localization.getLocalizedString(getContext(), StringIds.enterServerUrlHint));
        if (action) {
            args.putString("CurrentHost", currentServer);
        }

        FragmentActivity context = getActivity();

        RequestController listener = new RequestController(this, action, serverList);

        StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(context, StyleIds.BasicAlertDialog);
        builder.setColoredTitle(args.containsKey("Title") ?
            args.getString("Title") :
            Localization.getLocalizedString(context, StringIds.attention));


        // Inflated with a null parent because the dialog, not a view group, hosts this view.
        final View rootView = LayoutInflater.from(context)
                .inflate(LayoutIds.dialog_input_url, null);
        builder.setView(rootView);
        builder.setPositiveButton(Localization.getLocalizedString(context, StringIds.yes), null);
        builder.setNegativeButton(Localization.getLocalizedString(context, StringIds.no), null);

        final AlertDialog dialog = builder.create();

        // Set before show() so that the listener fires for this showing.
        dialog.setOnShowListener(new DialogShowListener(listener, args));
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DialogHelper.adjustButtonWeights(dialog);

        // Looked up on the inflated dialog view, not on the fragment, which is why rootView is
        // kept.
        final EditText textInput = rootView.findViewById(ViewIds.inputText);

        if (args.containsKey("CurrentHost")) {
            textInput.setText(args.getString("CurrentHost"));
        }

        // Attached after setText, so filling in CurrentHost does not trigger the watcher; the
        // watcher also gets the dialog and the same args.
        textInput.addTextChangedListener(new UrlTextWatcher(args, dialog, rootView, context));

        if (args.containsKey("Hint")) {
            String hint = args.getString("Hint");
            textInput.setHint(hint);
        }

        // AlertDialog.getButton returns the buttons only after show(), so these calls come last.
        // The positive button starts disabled, and the Yes/No labels set on the builder are
        // replaced with OK and Cancel.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(Localization.getLocalizedString(context, StringIds.dialogOK));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(Localization.getLocalizedString(context, StringIds.cancel));
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Not in use
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Not in use
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Runs after each edit of either field and rechecks whether both are non-empty, e.g. login
        // "user" with password "" posts false; the result reaches the button through
        // ViewUpdateTask action 1 on the main handler.
        final SignInPresenter presenter = this.presenter;
        if (presenter != null) {
            final String atmId = ((StyledTextInputEditText) binding.stateHolder).getText().toString();
            final String opCode = ((StyledTextInputEditText) binding.onClickB).getText().toString();

            final ScreenPresenter actionDelegate = (ScreenPresenter) presenter;

            boolean permitLogin = !TextUtils.isEmpty(atmId) && !TextUtils.isEmpty(opCode);

            if (actionDelegate.handler != null) {

                actionDelegate.handler.post(new ViewUpdateTask(actionDelegate, permitLogin,1));
            }
        }
    }


    @Override
    public final boolean onEditorAction(TextView v, int id, KeyEvent event) {
        // Only the pwd field's action submits; the login field shares this listener but falls
        // through to return false.
        if (v.getId() == ViewIds.pwd) {
            View focusedView = getActivity().getCurrentFocus();

            if (focusedView != null) {
                // Hides the keyboard for whichever view holds focus before the credentials are
                // read.
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }

            final String atmId = ((StyledTextInputEditText) binding.stateHolder).getText().toString();
            final String opCode = ((StyledTextInputEditText) binding.onClickB).getText().toString();

            if (navigator != null) {
                boolean permitLogin = !TextUtils.isEmpty(atmId) && !TextUtils.isEmpty(opCode);

                // An empty login or password does nothing beyond hiding the keyboard; otherwise
                // the same showAlert call as the sign-in button is made and the password is
                // cleared.
                if (permitLogin) {
                    navigator.showAlert(atmId, opCode, false);
                    ((StyledTextInputEditText) binding.onClickB).setText("");
                }
            }
        }
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }

}
