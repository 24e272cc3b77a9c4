/*
 * Runs a PIN entry screen with a ten-key keypad, a backspace key, a fingerprint button, navigation
 * buttons and a row of dots. onCreateView looks up and styles the views, choosing colors by
 * whether state is 2 and what is shown by setPinCode, then wires clicks and touch listeners.
 * onResume hands this fragment and a main-looper Handler to the shared presenter, then posts UI
 * actions based on the stored PIN length, the fingerprint settings and the feature flags; onPause
 * clears both again. Digit and backspace clicks edit the presenter's firstEntry and repeatEntry
 * buffers, and the other buttons pass the presenter to the navigator.
 */
package app.pincode;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.u0_2;

import app.auth.AuthView;
import app.auth.listeners.ClickHandler;
import app.banking.ConfigKey;
import app.binding.ActionFormLayoutBinding;
import app.binding.MenuBinding;
import app.security.ContractorFilter;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import crypto.CryptoUtils;
import app.session.SessionUtils;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.inject.AppContextHolder;
import app.inject.CacheStore;
import app.signin.ButtonVisibilityTask;
import files.FileUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.ms.biometric.FingerprintAuthenticator;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.AutoNestedScrollView;
import com.valritix.mbcphone.view.styled.ChevronArrowView;
import com.valritix.mbcphone.view.styled.StyledAppCompatButton;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledConstraintLayout;

import app.dalrelix.Localization;

import java.util.Arrays;

/**
 * The fragment is the click listener for the keypad and most buttons, so onClick tells the sources
 * apart by view id alone.
 */
public class PinCodeFragment extends Fragment implements View.OnClickListener, PinCodeCallbacks {
    public static final String TAG = e_2.e(PinCodeFragment.class, new StringBuilder(), "_TAG");
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    public static final String ARG_STATE = "STATE";
    public static final String SET_PIN_CODE = "SET_PIN_CODE";

    public ActionFormLayoutBinding binding;
    public AuthView navigator;
    /**
     * Defaults to false when the fragment has no arguments. When true, the screen is in create
     * mode: the up arrow shows, several views are hidden, and the presenter starts with confirming
     * set.
     */
    public boolean setPinCode;
    /**
     * Only the value 2 changes behaviour: it selects the second set of theme colors, a tinted
     * scroll view and a tinted content background. Any other value, including the default 0, uses
     * the auth-page colors.
     */
    public int state;
    /**
     * Read without a null check in onCreate, onResume, onPause and onClick, so it must already be
     * assigned by the time onCreate runs.
     */
    public PinEntryHandler presenter;
    /**
     * Built at the end of each onCreateView call and passed to the presenter when the fingerprint
     * button is tapped.
     */
    public FingerprintAuthenticator fingerprintAuthenticator;

    /**
     * The values travel in the arguments Bundle rather than in fields, so Android hands them back
     * to onCreate when it re-creates the fragment.
     */
    public static PinCodeFragment newInstance(int state, boolean setPinCode) {
        PinCodeFragment fragment = new PinCodeFragment();
        final Bundle args = new Bundle();
        args.putBoolean(SET_PIN_CODE, setPinCode);
        args.putInt(ARG_STATE, state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(final Context context) {
        CryptoUtils.inject(this);
        super.onAttach(context);
        // The host activity must implement AuthView, or this cast throws ClassCastException. The
        // reference is cleared again in onDetach.
        this.navigator = (AuthView) getActivity();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            this.setPinCode = args.getBoolean(SET_PIN_CODE, false);
            // A missing key falls back to 0, which selects the non-2 color scheme.
            this.state = getArguments().getInt(ARG_STATE, 0);
        }
        // Copies the create-mode flag to the presenter before any view exists. onResume and the
        // backspace logic both branch on presenter.confirming.
        this.presenter.confirming = this.setPinCode;
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                        final ViewGroup container,
                        final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.fragment_pin_code, container, false);

        // Every required view is looked up in turn; the first missing one ends in the exception below
        int id = ViewIds.action_label;
        // id is reassigned before each lookup, so when any break leaves the block it still holds
        // the id that failed, and the exception message can name that resource.
        bind:
        {
            final StyledAppCompatTextView actionLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (actionLabel == null) {
                break bind;
            }
            id = ViewIds.arrow;
            final ChevronArrowView arrow = (ChevronArrowView) ViewUtils.findChildViewById(view, id);
            if (arrow == null) {
                break bind;
            }
            id = ViewIds.arrow_container;
            final FrameLayout arrowContainer = (FrameLayout) ViewUtils.findChildViewById(view, id);
            if (arrowContainer == null) {
                break bind;
            }
            id = ViewIds.auth_primary_controls_container;
            final LinearLayout primaryControls = (LinearLayout) ViewUtils.findChildViewById(view, id);
            if (primaryControls == null) {
                break bind;
            }
            id = ViewIds.auth_secondary_controls_container;
            final View secondaryControls = ViewUtils.findChildViewById(view, id);
            if (secondaryControls == null) {
                break bind;
            }
            final MenuBinding secondaryControlsBinding = MenuBinding.bind(secondaryControls);
            id = ViewIds.content_container;
            final StyledConstraintLayout contentContainer = (StyledConstraintLayout) ViewUtils.findChildViewById(view, id);
            if (contentContainer == null) {
                break bind;
            }
            id = ViewIds.finger_print;
            final ImageButton fingerPrint = (ImageButton) ViewUtils.findChildViewById(view, id);
            if (fingerPrint == null) {
                break bind;
            }
            id = ViewIds.key_back;
            final ImageButton keyBack = (ImageButton) ViewUtils.findChildViewById(view, id);
            if (keyBack == null) {
                break bind;
            }
            id = ViewIds.label_forgot_code;
            final StyledAppCompatTextView labelForgotCode = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (labelForgotCode == null) {
                break bind;
            }
            id = ViewIds.number_0;
            final StyledAppCompatTextView number0 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (number0 == null) {
                break bind;
            }
            id = ViewIds.number_1;
            final StyledAppCompatTextView number1 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (number1 == null) {
                break bind;
            }
            id = ViewIds.number_2;
            final StyledAppCompatTextView number2 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (number2 == null) {
                break bind;
            }
            id = ViewIds.number_3;
            final StyledAppCompatTextView number3 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (number3 == null) {
                break bind;
            }
            id = ViewIds.number_4;
            final StyledAppCompatTextView number4 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (number4 == null) {
                break bind;
            }
            id = ViewIds.number_5;
            final StyledAppCompatTextView number5 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (number5 == null) {
                break bind;
            }
            id = ViewIds.number_6;
            final StyledAppCompatTextView number6 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (number6 == null) {
                break bind;
            }
            id = ViewIds.number_7;
            final StyledAppCompatTextView number7 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (number7 == null) {
                break bind;
            }
            id = ViewIds.number_8;
            final StyledAppCompatTextView number8 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (number8 == null) {
                break bind;
            }
            id = ViewIds.number_9;
            final StyledAppCompatTextView number9 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (number9 == null) {
                break bind;
            }
            id = ViewIds.pin_dots_container;
            final LinearLayout pinDotsContainer = (LinearLayout) ViewUtils.findChildViewById(view, id);
            if (pinDotsContainer == null) {
                break bind;
            }
            id = ViewIds.scroll_view;
            final AutoNestedScrollView scrollView = (AutoNestedScrollView) ViewUtils.findChildViewById(view, id);
            if (scrollView == null) {
                break bind;
            }
            id = ViewIds.title;
            final StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (title == null) {
                break bind;
            }
            id = ViewIds.toolbar;
            final Toolbar toolbar = (Toolbar) ViewUtils.findChildViewById(view, id);
            if (toolbar == null) {
                break bind;
            }
            id = ViewIds.toolbar_container;
            // toolbar_container only has to exist; it is not kept or passed to the binding.
            if ((RelativeLayout) ViewUtils.findChildViewById(view, id) == null) {
                break bind;
            }
            this.binding = new ActionFormLayoutBinding((CoordinatorLayout) view, actionLabel, arrow,
                    arrowContainer, primaryControls, secondaryControlsBinding, contentContainer, fingerPrint,
                    keyBack, labelForgotCode, number0, number1, number2, number3, number4, number5,
                    number6, number7, number8, number9, pinDotsContainer, scrollView, title, toolbar);

            // The LayoutParams object is taken from primaryControls and changed in place, then set
            // on binding.actionBar. Its height becomes the full display height in pixels, for
            // example 2340 on a 2340-pixel-tall screen.
            final ViewGroup.LayoutParams layoutParams = primaryControls.getLayoutParams();
            layoutParams.height = getActivity().getResources().getDisplayMetrics().heightPixels;
            this.binding.actionBar.setLayoutParams(layoutParams);

            ((AppCompatActivity) getActivity()).setSupportActionBar(this.binding.toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(this.setPinCode);

            // Every getContext() use in this branch is guarded by this check. If there is no
            // context, the title keeps its layout color.
            if (getContext() != null) {
                final int titleColorId = this.state == 2
                        ? ThemeUtils.getColor(getContext(), StringIds.key_primaryTextColor, ColorIds.primary_text_color)
                        : ThemeUtils.getColor(getContext(), StringIds.key_authPageTextColor, ColorIds.auth_page_text_color);
                this.binding.titleText.setTextColor(titleColorId);
            }

            // The loop below indexes exactly ten entries, so this array must hold ten views. The
            // click listener set on each one reports its view id back to onClick.
            final TextView[] numberTextViews = new TextView[]{
                    this.binding.typeText,
                    this.binding.amountText,
                    this.binding.dateText,
                    this.binding.statusText,
                    this.binding.hintText,
                    this.binding.feeText,
                    this.binding.totalText,
                    this.binding.balanceText,
                    this.binding.limitText,
                    this.binding.noteText};

            if (getContext() != null) {
                final int numbersColorId = this.state == 2
                        ? ThemeUtils.getColor(getContext(), StringIds.key_formBgColor, ColorIds.main_background_color)
                        : ThemeUtils.getColor(getContext(), StringIds.key_pinPageKeyboardTextColor, ColorIds.pin_page_keyboard_text_color);
                // With state 2 the key backgrounds use their own theme color. Otherwise they are
                // the key text color with its alpha scaled by 0.5, which makes them a translucent
                // version of the digits.
                final int buttonColorId = this.state == 2
                        ? ThemeUtils.getColor(getContext(), StringIds.key_secondaryTextLightColor, ColorIds.secondary_text_light_color)
                        : ThemeUtils.scaleAlpha(0.5f, numbersColorId);
                // Loaded from the app assets once and shared by all ten keys.
                final Typeface lightTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto_light.ttf");

                for (int i = 0; i < 10; ++i) {
                    final TextView currentKey = numberTextViews[i];
                    currentKey.setTypeface(lightTypeface);
                    currentKey.setTextColor(numbersColorId);
                    currentKey.setOnClickListener(this);

                    // Each key gets its own GradientDrawable and RippleDrawable, so pressing one
                    // key does not change another key's background. The ripple color is the text
                    // color with brightness scaled by 0.8.
                    final Drawable background = new GradientDrawable();
                    ((GradientDrawable) background).setShape(GradientDrawable.OVAL);
                    ((GradientDrawable) background).setColor(buttonColorId);
                    final ColorStateList colorStateList = ColorStateList.valueOf(
                            ThemeUtils.adjustBrightness(0.8f, numbersColorId));
                    currentKey.setBackground(new RippleDrawable(colorStateList, background, null));
                }

                // State 2 tints the back and menu icons like the key backgrounds; any other state
                // tints them like the digits.
                final int imageColorId = this.state == 2 ? buttonColorId : numbersColorId;
                this.binding.backButton.setImageTintList(ColorStateList.valueOf(imageColorId));
                this.binding.menuButton.setImageTintList(ColorStateList.valueOf(imageColorId));
            }

            // These listeners are set outside the context check, so the back and menu buttons
            // respond even if styling was skipped.
            this.binding.menuButton.setOnClickListener(this);
            this.binding.backButton.setOnClickListener(this);

            // In create mode the back button and the section buttons are GONE and take no space.
            // nameText and contentFrame are INVISIBLE and keep their space in the layout.
            if (this.setPinCode) {
                this.binding.backButton.setVisibility(View.GONE);
                this.binding.nameText.setVisibility(View.INVISIBLE);
                this.binding.contentFrame.setVisibility(View.INVISIBLE);
                ((ConstraintLayout) this.binding.sectionHolder.root).setVisibility(View.GONE);
            }

            // Holds a color resource id, not a resolved color. It is only used further down when
            // setPinCode is true.
            final int toolbarTextColorId;
            if (this.state == 2) {
                toolbarTextColorId = ColorIds.actionbar_text_color;
                final int scrollViewBackgroundColorId = ThemeUtils.getColor(
                        getContext(), StringIds.key_topPanelBgColor, ColorIds.actionbar_background_color);
                this.binding.scrollView.setBackgroundColor(scrollViewBackgroundColorId);
                final int contentBackgroundColorId = ThemeUtils.getColor(
                        getContext(), StringIds.key_formBgColor, ColorIds.main_background_color);
                DrawableTint.applyTint(this.binding.contentLayout.getBackground(), contentBackgroundColorId);
            } else {
                toolbarTextColorId = ColorIds.auth_page_text_color;
                // Outside state 2 the content layout loses its background altogether, so the
                // scroll view behind it shows through.
                this.binding.contentLayout.setBackground(null);
            }

            if (this.setPinCode) {
                // The navigation icon is tinted only in create mode, because only then does
                // setDisplayHomeAsUpEnabled above turn the up arrow on.
                ThemeUtils.applyNavigationIcon((AppCompatActivity) getActivity(), toolbarTextColorId);
                final int textColor = ThemeUtils.getTextColor(getContext(), toolbarTextColorId);
                this.binding.summaryText.setTextColor(textColor);
            }

            // nameText gets a ClickHandler built with 7 and this fragment, while the section
            // buttons below route to this fragment's onClick.
            this.binding.nameText.setOnClickListener(new ClickHandler(7, this));
            ((StyledAppCompatButton) this.binding.sectionHolder.newsButton).setOnClickListener(this);
            ((StyledAppCompatButton) this.binding.sectionHolder.mapButton).setOnClickListener(this);
            ((StyledAppCompatButton) this.binding.sectionHolder.ratesButton).setOnClickListener(this);
            ((StyledAppCompatButton) this.binding.sectionHolder.chatButton).setOnClickListener(this);
            ((StyledAppCompatTextView) this.binding.sectionHolder.scanPcLabel).setOnClickListener(this);
            ((StyledAppCompatTextView) this.binding.sectionHolder.aboutLabel).setOnClickListener(this);
            ((Group) this.binding.sectionHolder.debugGroup).setVisibility(View.GONE);
            // A single listener instance with mode 0 is shared by every descendant. The action bar
            // itself gets a separate instance with mode 1.
            final InterceptTouchListener disableTouch = new InterceptTouchListener(this, 0);
            this.binding.actionBar.setOnTouchListener(new InterceptTouchListener(this, 1));

            final int[] viewsExcluded = new int[]{ViewIds.arrow_container};
            // Arrays.binarySearch in setTouchListenerRecursive only works on a sorted array, so
            // the exclusion list must be sorted before it is passed, even when it has a single
            // element.
            Arrays.sort(viewsExcluded);
            // arrow_container is skipped together with all of its children, so none of them get
            // disableTouch and arrow taps still reach onClick.
            setTouchListenerRecursive(this.binding.actionBar, disableTouch, viewsExcluded);
            // Called with no excluded ids, so every descendant of the section holder gets
            // disableTouch.
            setTouchListenerRecursive((ConstraintLayout) this.binding.sectionHolder.root, disableTouch);

            this.binding.contentFrame.setOnClickListener(this);
            this.binding.scrollView.setOnScrollChangeListener(new ScrollStateListener(this));

            // Carries the localized title, subtitle and cancel text that are given to the
            // FingerprintAuthenticator.
            final ContractorFilter promptTexts = new ContractorFilter();
            promptTexts.title = Localization.getLocalizedString(getContext(), StringIds.touchId);
            promptTexts.subtitle = Localization.getLocalizedString(getContext(), StringIds.useTouchForAuth);
            promptTexts.negativeText = Localization.getLocalizedString(getContext(), StringIds.cancel);
            this.fingerprintAuthenticator = new FingerprintAuthenticator(getActivity(), promptTexts);
            // Only the root of the binding is returned. The other views stay reachable through the
            // binding field.
            return this.binding.root;
        }
        // Reached only through a break above, so the message names the first required view that
        // was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDetach() {
        // Removes this fragment's toolbar as the activity's support action bar. Without it the
        // activity would keep a toolbar from a view that is no longer shown.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(null);
        }
        super.onDetach();
        // navigator is null from here on, so the navigation branches of onClick rely on the
        // fragment being attached.
        this.navigator = null;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Clears every entry in the presenter's preferences, PREVIOUS_PIN_CODE_LENGTH included,
        // then posts action 12 if a handler is attached. Returning true marks the item as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            final PinEntryHandler presenter = this.presenter;
            ((SharedPreferences) presenter.authorizer.preferences).edit().clear().apply();
            final Handler handler = presenter.handler;
            if (handler != null) {
                handler.post(new ActionRunnable(presenter, 12));
            }
            return true;
        }
        // Any other item returns false and is left to the activity's normal menu handling.
        return false;
    }

    @Override
    public final void onResume() {
        // Everything posted in this method goes to a main-looper Handler from the main thread. The
        // runnables therefore run after onResume returns, in the order they were posted.
        final PinEntryHandler presenter = this.presenter;
        presenter.authListener = this;
        presenter.handler = new Handler(Looper.getMainLooper());
        final CacheStore storage = presenter.authorizer;
        // Reads the stored length, using the current pinLength as the default, then overwrites it
        // with the current pinLength. On the first run the two are equal. Example: stored 4 and
        // pinLength 6 gives previousLength 4, writes 6, and posts action 14; the next onResume
        // reads 6 and takes the normal path.
        final int previousLength = ((SharedPreferences) storage.preferences)
                .getInt("PREVIOUS_PIN_CODE_LENGTH", presenter.pinLength);
        ((SharedPreferences) storage.preferences).edit()
                .putInt("PREVIOUS_PIN_CODE_LENGTH", presenter.pinLength).apply();
        Handler handler;
        // After a length change only action 14 is posted. The fingerprint, title, hint and
        // button updates below are skipped for this call.
        if (presenter.pinLength != previousLength) {
            handler = presenter.handler;
            if (handler != null) {
                handler.post(new ActionRunnable(presenter, 14));
            }
        } else {
            handler = presenter.handler;
            if (handler != null) {
                handler.post(new ActionRunnable(presenter, 5));
            }
            final AppContextHolder fingerprintState = presenter.context;
            final boolean fingerprintReady;
            // The fingerprint path needs both touchIdEnabled and pinCodeEnabled. If either is off,
            // touchIdAvailable is set to false, so the backspace handler also stops offering the
            // fingerprint.
            if (presenter.touchIdEnabled && presenter.pinCodeEnabled) {
                fingerprintState.touchIdAvailable = u0_2.A(fingerprintState.context);
                if (!fingerprintState.touchIdAvailable) {
                    storage.onFingerprintUnavailable();
                }
                final boolean hasKey = u0_2.A(fingerprintState.context) && u0_2.B("pin_code_key");
                // If the "pin_code_key" checks fail or the lookup yields null, fingerprint is
                // switched off in storage and not offered on this screen.
                if ((hasKey ? u0_2.w("pin_code_key", null) : null) == null) {
                    storage.setFingerprintEnabled(false);
                    fingerprintReady = false;
                } else if (storage.getTouchIdToken() != null && storage.isFingerprintEnabled()) {
                    if (presenter.firstEntry.length() > 0) {
                        handler = presenter.handler;
                        if (handler != null) {
                            handler.post(new ActionRunnable(presenter, 0));
                        }
                    } else {
                        presenter.notifyAttempt();
                    }
                    fingerprintReady = true;
                } else {
                    fingerprintReady = false;
                }
            } else {
                fingerprintState.touchIdAvailable = false;
                fingerprintReady = false;
            }

            final int titleId;
            // Create mode shows the create title, always posts action 16, and formats the hint
            // with the PIN length. For example, pinLength 4 fills the template with 4.
            if (presenter.confirming) {
                titleId = StringIds.createPinCode;
                handler = presenter.handler;
                if (handler != null) {
                    handler.post(new ActionRunnable(presenter, 16));
                }
                presenter.errorMessage = Localization.getLocalizedFormat(
                        fingerprintState.context, StringIds.createPinToEnterAppTmpl, presenter.pinLength);
            } else {
                titleId = StringIds.enter;
                final int hintId;
                // Action 15 is posted only while stopped is false. Without
                // fingerprint, 16 is used instead.
                if (fingerprintReady) {
                    if (!presenter.stopped) {
                        handler = presenter.handler;
                        if (handler != null) {
                            handler.post(new ActionRunnable(presenter, 15));
                        }
                    }
                    hintId = StringIds.enterPinOrUseFingerprintToEnterApp;
                } else {
                    handler = presenter.handler;
                    if (handler != null) {
                        handler.post(new ActionRunnable(presenter, 16));
                    }
                    hintId = StringIds.enterPinToEnterApp;
                }
                presenter.errorMessage = Localization.getLocalizedString(fingerprintState.context, hintId);
            }
            final String title = Localization.getLocalizedString(fingerprintState.context, titleId);
            handler = presenter.handler;
            if (handler != null) {
                // The title goes through the handler, while the hint is passed to showMessage
                // directly.
                handler.post(new TextRunnable(presenter, title, 0));
            }
            // errorMessage is also shown again by the backspace handler, so it must hold the
            // current hint before any key is pressed.
            presenter.showMessage(presenter.errorMessage);

            final FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
            // The link counts as available only when the bank service URL is neither null nor
            // empty.
            final boolean linkAvailable = !TextUtils.isEmpty(SessionUtils.getBankServiceUrl(fingerprintState));
            final boolean serviceAvailable = FileUtils.isAvailable() && FileUtils.isEnabled();
            final boolean mapVisible = e_2.v(ConfigKey.AUTH_MAP_SHOW, settings, "NoCategory", "1");
            final boolean currencyVisible = e_2.v(ConfigKey.AUTH_CURRENCY_SHOW, settings, "NoCategory", "1");
            handler = presenter.handler;
            if (handler != null) {
                // The flags are passed in the order link, map, service, currency, which differs
                // from the order they are computed in; the receiving task relies on the argument
                // position.
                handler.post(new ButtonVisibilityTask(presenter, linkAvailable, mapVisible,
                        serviceAvailable, currencyVisible, 1));
            }
            // Needs the database helper enabled and at least one of the two elbeTor checks true.
            final boolean featureAvailable = MBSClient.instance.dbHelper.isEnabled()
                    && (MBSClient.instance.elbeTorHolder.isElbeTorLocal()
                    || MBSClient.instance.elbeTorHolder.isElbeTorOnline());
            handler = presenter.handler;
            if (handler != null) {
                handler.post(new FlagRunnable(presenter, featureAvailable, 0));
            }
        }
        // super.onResume() runs only after all actions are queued. Because the Handler is on the
        // main looper, those actions still run after this method returns.
        super.onResume();
    }

    @Override
    public final void onPause() {
        final PinEntryHandler presenter = this.presenter;
        // Once handler is null, every post in this class is skipped by its null check. Runnables
        // already queued are not removed by this assignment and can still run.
        presenter.handler = null;
        presenter.authListener = null;
        super.onPause();
    }

    @Override
    public final void onClick(final View v) {
        // Each digit key passes its digit as a one-character string, so "0" through "9" reach
        // onDigitEntered.
        if (v.getId() == ViewIds.number_0) {
            this.presenter.onDigitEntered("0");
        } else if (v.getId() == ViewIds.number_1) {
            this.presenter.onDigitEntered("1");
        } else if (v.getId() == ViewIds.number_2) {
            this.presenter.onDigitEntered("2");
        } else if (v.getId() == ViewIds.number_3) {
            this.presenter.onDigitEntered("3");
        } else if (v.getId() == ViewIds.number_4) {
            this.presenter.onDigitEntered("4");
        } else if (v.getId() == ViewIds.number_5) {
            this.presenter.onDigitEntered("5");
        } else if (v.getId() == ViewIds.number_6) {
            this.presenter.onDigitEntered("6");
        } else if (v.getId() == ViewIds.number_7) {
            this.presenter.onDigitEntered("7");
        } else if (v.getId() == ViewIds.number_8) {
            this.presenter.onDigitEntered("8");
        } else if (v.getId() == ViewIds.number_9) {
            this.presenter.onDigitEntered("9");
        } else if (v.getId() == ViewIds.key_back) {
            final PinEntryHandler presenter = this.presenter;
            final AppContextHolder fingerprintState = presenter.context;
            final StringBuilder enteredCode = presenter.firstEntry;
            // The labeled block picks which buffer loses its last character, if any. Leaving it
            // early skips the deletion but still runs the fingerprint check below.
            deleteDigit:
            {
                if (presenter.confirming) {
                    final StringBuilder repeatedCode = presenter.repeatEntry;
                    // In create mode, the repeat buffer is edited only while the first entry is
                    // complete. Example: pinLength 4, firstEntry "1234" and repeatEntry "56" leave
                    // repeatEntry "5", post 1, and show the repeat prompt.
                    if (repeatedCode.length() > 0 && enteredCode.length() == presenter.pinLength) {
                        repeatedCode.deleteCharAt(repeatedCode.length() - 1);
                        final int length = repeatedCode.length();
                        final Handler handler = presenter.handler;
                        if (handler != null) {
                            handler.post(new IntRunnable(presenter, length, 1));
                        }
                        presenter.showMessage(Localization.getLocalizedString(fingerprintState.context, StringIds.repeatPinCode));
                        break deleteDigit;
                    }
                    // If the repeat buffer holds digits but the first entry is not full length, or
                    // both are empty, nothing is deleted. With an empty repeat buffer and a
                    // partial first entry, control falls through and deletes from firstEntry; for
                    // example, "12" becomes "1".
                    if (repeatedCode.length() != 0 || enteredCode.length() <= 0) {
                        break deleteDigit;
                    }
                } else if (enteredCode.length() <= 0) {
                    break deleteDigit;
                }
                // The hint is shown before the character is removed. The IntRunnable then receives
                // the new length, for example 2 after deleting from "123".
                presenter.showMessage(presenter.errorMessage);
                enteredCode.deleteCharAt(enteredCode.length() - 1);
                final int length = enteredCode.length();
                final Handler handler = presenter.handler;
                if (handler != null) {
                    handler.post(new IntRunnable(presenter, length, 1));
                }
            }
            // Runs after every backspace press, even when nothing was deleted. Empty input
            // requests the fingerprint again; otherwise action 0 is posted.
            if (fingerprintState.touchIdAvailable) {
                final CacheStore storage = presenter.authorizer;
                if (!TextUtils.isEmpty(storage.getTouchIdToken()) && storage.isFingerprintEnabled()) {
                    if (enteredCode.length() > 0) {
                        final Handler handler = presenter.handler;
                        if (handler != null) {
                            handler.post(new ActionRunnable(presenter, 0));
                        }
                    } else {
                        presenter.notifyAttempt();
                    }
                }
            }
        } else if (v.getId() == ViewIds.newsBtn) {
            // Each navigation button passes the presenter to a different AuthView method.
            // navigator must not be null here, so this only works while the fragment is attached.
            this.navigator.openScreen(this.presenter);
        } else if (v.getId() == ViewIds.mapBtn) {
            this.navigator.showStep(this.presenter);
        } else if (v.getId() == ViewIds.ratesBtn) {
            this.navigator.showStage(this.presenter);
        } else if (v.getId() == ViewIds.chatBtn) {
            this.navigator.showSheet(this.presenter);
        } else if (v.getId() == ViewIds.finger_print) {
            // Uses the authenticator built in onCreateView, so a tap before the view is created
            // would pass null.
            this.presenter.startFingerprint(this.fingerprintAuthenticator);
        } else if (v.getId() == ViewIds.arrow_container) {
            // At the bottom fullScroll receives FOCUS_UP, otherwise FOCUS_DOWN, and setUp gets the same
            // flag.
            final boolean atBottom = this.binding.scrollView.isAtBottom();
            // fullScroll moves to whichever end the view is not at, so repeated taps toggle
            // between the top and the bottom.
            this.binding.scrollView.fullScroll(atBottom ? View.FOCUS_UP : View.FOCUS_DOWN);
            this.binding.arrowView.setUp(atBottom);

        } else if (v.getId() == ViewIds.label_scan_pc_qr_code) {
            this.navigator.showFragment(this.presenter);
        } else if (v.getId() == ViewIds.label_about_app) {
            this.navigator.showBanner(this.presenter);
        }
    }

    /**
     * Every child of footerRow must be an ImageView, or the cast throws. Children with an index
     * below attempts get image level 1 and the rest get 0. Example: six dots and attempts 2 light
     * indices 0 and 1. A value of 0 or less clears all dots, and a value at or above the child
     * count lights all of them.
     */
    public final void updateDots(final int attempts) {
        if (this.binding.footerRow.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < this.binding.footerRow.getChildCount(); ++i) {
            final ImageView dot = (ImageView) this.binding.footerRow.getChildAt(i);
            dot.setImageLevel(i < attempts ? 1 : 0);
        }
    }

    /**
     * Puts every dot back to image level 0, which has the same effect as updateDots(0).
     */
    public final void resetDots() {
        if (this.binding.footerRow.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < this.binding.footerRow.getChildCount(); ++i) {
            final ImageView dot = (ImageView) this.binding.footerRow.getChildAt(i);
            dot.setImageLevel(0);
        }
    }

    /**
     * excludedIds must be sorted for Arrays.binarySearch, which returns an index of zero or more
     * only on a match, hence the greater-than-minus-one test. The recursive call passes no ids, so
     * exclusion applies only to the direct children of the group first passed in. A ViewGroup
     * child gets the listener after all its descendants do.
     */
    public final void setTouchListenerRecursive(final ViewGroup viewGroup, final View.OnTouchListener listener, final int... excludedIds) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            final View child = viewGroup.getChildAt(i);
            final int id = child.getId();
            if (Arrays.binarySearch(excludedIds, id) > -1) {
                continue;
            }
            if (child instanceof ViewGroup) {
                // An excluded child never reaches this call, so its whole subtree keeps whatever
                // touch listeners it had.
                setTouchListenerRecursive((ViewGroup) child, listener);
            }

            child.setOnTouchListener(listener);
        }
    }
}
