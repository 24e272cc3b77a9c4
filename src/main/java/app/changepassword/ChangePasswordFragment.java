/*
 * Shows a three-field password-change screen and turns the button tap into a change request.
 * onCreateView looks up the views into a binding. The screen's styling depends on whether the
 * arguments mark authorization as completed: afterwards the title and remind button are hidden;
 * before, the screen takes the login page's colours. onResume hands the fragment and a main-thread
 * Handler to the presenter and onPause takes them back, so posted result tasks only reach a
 * resumed screen. Tapping change validates the fields and sends a request through the presenter's
 * password service. Tapping remind opens a restore-access or remind screen.
 */
package app.changepassword;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.auth.listeners.MenuSection;
import app.auth.listeners.ThemedBaseActivity;
import app.binding.MenuBinding;
import app.banking.ConfigKey;
import app.inject.AppContextHolder;
import app.passwordchange.PasswordChangeCallback;
import app.passwordchange.PasswordChangeState;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.pincode.FlagRunnable;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;

import app.graphics.DrawableTint;

import app.host.HostActivity;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.RestoreAccessActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.docs.settings.ChangePasswordRequest;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledConstraintLayout;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;

import app.dalrelix.Localization;

import widget.ButtonHolder;

import crypto.CryptoUtils;

public class ChangePasswordFragment extends Fragment implements ChangePasswordView, View.OnClickListener {
    public static final int DEFAULT_ID = 0;
    /**
     * Copied from the "IsAuthorizationCompleted" argument in onCreate. onCreateView reads it, so
     * the styling depends on it.
     */
    public boolean authCompleted;
    public MenuBinding views;
    /**
     * Chooses both the remind button's text and which activity its tap opens.
     */
    public boolean restoreAccessEnabled;
    /**
     * Cast to ChangePasswordPresenter wherever it is used. Any other implementation would fail
     * those casts with ClassCastException.
     */
    public ChangePasswordPresenterContract presenter;
    /**
     * Non-null only while a registered listener exists. That happens only when authCompleted was
     * true in onCreateView.
     */
    private ButtonVisibilityListener layoutListener;

    /**
     * Gives an outlined input box the login accent for its stroke, accent and end icon, and the
     * hint colour for its idle state. Each colour is a theme key with a colour resource as
     * fallback.
     */
    public static void applyInputLayoutColors(StyledTextInputLayout styledTextInputLayout) {
        // The login colours are for the login page's background, which the outlined box (layout) lets show through.
        styledTextInputLayout.setBoxStrokeColorStateList(ColorStateList.valueOf(ThemeUtils.getColor(styledTextInputLayout.getContext(), StringIds.key_loginInputAccentColor, ColorIds.auth_input_accent_color)));
        styledTextInputLayout.updateAccentColor(StringIds.key_loginInputAccentColor, ColorIds.auth_input_accent_color);
        styledTextInputLayout.updateIdleColor(StringIds.key_loginInputHintColor, ColorIds.auth_input_idle_color);
        styledTextInputLayout.updateEndIconTintColor(StringIds.key_loginInputAccentColor, ColorIds.auth_input_accent_color);
    }

    /**
     * Sets the login text colour and background tint on an input field, then tints its side icons
     * with the login accent.
     */
    public static void tintEditTextIcons(StyledTextInputEditText styledTextInputEditText) {
        styledTextInputEditText.applyTextColor(StringIds.key_loginInputTextColor, ColorIds.auth_input_text_color);
        styledTextInputEditText.applyBackgroundTint(StringIds.key_loginInputAccentColor, ColorIds.auth_input_accent_color, StringIds.key_loginInputHintColor, ColorIds.auth_input_idle_color);
        // Resolved once and reused for every icon below.
        int color = ThemeUtils.getColor(styledTextInputEditText.getContext(), StringIds.key_loginInputAccentColor, ColorIds.auth_input_accent_color);
        Drawable[] compoundDrawables = styledTextInputEditText.getCompoundDrawables();
        if (compoundDrawables != null) {
            for (Drawable drawable : compoundDrawables) {
                if (drawable != null) {
                    DrawableTint.setTint(drawable, color);
                }
            }
        }
        // The relative set is walked too, since icons set as start/end drawables are tinted
        // through it as well. Null slots in either array are skipped.
        Drawable[] compoundDrawablesRelative = styledTextInputEditText.getCompoundDrawablesRelative();
        if (compoundDrawablesRelative != null) {
            for (Drawable drawable2 : compoundDrawablesRelative) {
                if (drawable2 != null) {
                    DrawableTint.setTint(drawable2, color);
                }
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        // Injection runs before super.onAttach, so it has finished before onCreate, which already
        // dereferences presenter.
        CryptoUtils.inject(this);
        super.onAttach(context);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        // Read from the functionality settings held by the push manager.
        this.restoreAccessEnabled = android.support.v4.media.session.e_2.v(ConfigKey.RESTORE_AUTH_RECOVERY_ENABLED, settings, "restoreAuthAccess", "1");
        Bundle bundle2 = getArguments();
        boolean authCompleted = false;
        // Missing arguments, or a missing or false key, leave authCompleted false, giving the
        // login-styled variant.
        if (bundle2 != null && bundle2.getBoolean("IsAuthorizationCompleted", false)) {
            authCompleted = true;
        }
        // Stored on both the fragment and the presenter, so the presenter sees the same mode as
        // the view.
        this.authCompleted = authCompleted;
        ((ChangePasswordPresenter) this.presenter).authCompleted = authCompleted;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inside a HostActivity whose initialized flag is set, no view is created and null is
        // returned.
        if (getActivity() instanceof HostActivity) {
            if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
                return null;
            }
        }
        // Inflated without attaching; the fragment manager attaches the returned root.
        View root = layoutInflater.inflate(LayoutIds.fragment_change_password, viewGroup, false);
        // i is updated to each view's ID before that view is looked up. When a lookup returns
        // null, the final throw therefore names the exact missing ID. For example, a layout
        // without new_password fails with that resource name.
        int i = ViewIds.btn_change_password;
        View buttonView = ViewUtils.findChildViewById(root, i);
        if (buttonView != null) {
            // Wraps the change button for the binding. The button itself is later reached through
            // altRoot's view.
            ButtonHolder buttonHolder = new ButtonHolder(24, (StyledGradientButton) buttonView);
            i = ViewIds.btn_remind_password;
            StyledMaterialButton styledMaterialButton = (StyledMaterialButton) ViewUtils.findChildViewById(root, i);
            if (styledMaterialButton != null) {
                i = ViewIds.container;
                StyledRelativeLayout styledRelativeLayout = (StyledRelativeLayout) ViewUtils.findChildViewById(root, i);
                if (styledRelativeLayout != null) {
                    i = ViewIds.controls_container;
                    StyledConstraintLayout styledConstraintLayout = (StyledConstraintLayout) ViewUtils.findChildViewById(root, i);
                    if (styledConstraintLayout != null) {
                        i = ViewIds.new_password;
                        StyledTextInputEditText styledTextInputEditText = (StyledTextInputEditText) ViewUtils.findChildViewById(root, i);
                        if (styledTextInputEditText != null) {
                            i = ViewIds.new_password_confirm;
                            StyledTextInputEditText styledTextInputEditText2 = (StyledTextInputEditText) ViewUtils.findChildViewById(root, i);
                            if (styledTextInputEditText2 != null) {
                                i = ViewIds.new_password_confirm_wrapper;
                                StyledTextInputLayout styledTextInputLayout = (StyledTextInputLayout) ViewUtils.findChildViewById(root, i);
                                if (styledTextInputLayout != null) {
                                    i = ViewIds.new_password_wrapper;
                                    StyledTextInputLayout styledTextInputLayout2 = (StyledTextInputLayout) ViewUtils.findChildViewById(root, i);
                                    if (styledTextInputLayout2 != null) {
                                        i = ViewIds.old_password;
                                        StyledTextInputEditText styledTextInputEditText3 = (StyledTextInputEditText) ViewUtils.findChildViewById(root, i);
                                        if (styledTextInputEditText3 != null) {
                                            i = ViewIds.old_password_wrapper;
                                            StyledTextInputLayout styledTextInputLayout3 = (StyledTextInputLayout) ViewUtils.findChildViewById(root, i);
                                            if (styledTextInputLayout3 != null) {
                                                // The layout's root must be a CoordinatorLayout, or
                                                // this cast throws ClassCastException.
                                                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) root;
                                                i = ViewIds.title;
                                                StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, i);
                                                if (styledAppCompatTextView != null) {
                                                    // The root coordinator is passed twice. The code
                                                    // below reaches it through both debugGroup and root,
                                                    // and reads thirdView as the remind button,
                                                    // mapButton as the controls container and aboutLabel
                                                    // as the title.
                                                    this.views = new MenuBinding(coordinatorLayout, buttonHolder, styledMaterialButton, styledRelativeLayout, styledConstraintLayout, styledTextInputEditText, styledTextInputEditText2, styledTextInputLayout, styledTextInputLayout2, styledTextInputEditText3, styledTextInputLayout3, coordinatorLayout, styledAppCompatTextView);
                                                    // Without a context or activity, all styling and
                                                    // remind-button setup is skipped. The change button
                                                    // still gets its text and listener below.
                                                    if (!(getContext() == null || getActivity() == null)) {
                                                        ((StyledAppCompatTextView) this.views.aboutLabel).setText(Localization.getLocalizedString(getContext(), StringIds.changePasswordTitle));
                                                        // After authorization the screen sits inside the
                                                        // app, so the title is hidden and system-window
                                                        // insets are not applied to the root.
                                                        if (this.authCompleted) {
                                                            ((StyledAppCompatTextView) this.views.aboutLabel).setVisibility(View.GONE);
                                                            ((CoordinatorLayout) this.views.debugGroup).setFitsSystemWindows(false);
                                                            // Kept in a field so onDestroyView can remove the
                                                            // same instance.
                                                            this.layoutListener = new ButtonVisibilityListener(this);
                                                            ((CoordinatorLayout) this.views.debugGroup).getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
                                                        } else {
                                                            // Before authorization the screen is styled like the login page
                                                            StyledConstraintLayout styledConstraintLayout2 = (StyledConstraintLayout) this.views.mapButton;
                                                            // The cast assumes the controls container sits
                                                            // directly in a RelativeLayout, which the container
                                                            // view found above is. Only the top margin is set;
                                                            // the side margins become 0.
                                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) styledConstraintLayout2.getLayoutParams();
                                                            layoutParams.setMargins(0, getContext().getResources().getDimensionPixelOffset(DimenIds.extra_large_horizontal_margin), 0, 0);
                                                            ((StyledConstraintLayout) this.views.mapButton).setLayoutParams(layoutParams);
                                                            ((StyledAppCompatTextView) this.views.aboutLabel).setTextColor(ThemeUtils.getColor(getContext(), StringIds.key_authPageTextColor, ColorIds.auth_page_text_color));
                                                            // Side padding becomes the auth-page padding, while
                                                            // top and bottom padding keep their current values.
                                                            int dimensionPixelOffset = getContext().getResources().getDimensionPixelOffset(DimenIds.auth_page_side_padding);
                                                            View view = (StyledConstraintLayout) this.views.mapButton;
                                                            view.setPadding(dimensionPixelOffset, view.getPaddingTop(), dimensionPixelOffset, ((StyledConstraintLayout) this.views.mapButton).getPaddingBottom());
                                                            // Each input layout is styled together with an edit
                                                            // field, in three pairs.
                                                            applyInputLayoutColors((StyledTextInputLayout) this.views.debugDivider);
                                                            tintEditTextIcons((StyledTextInputEditText) this.views.scanPcLabel);
                                                            applyInputLayoutColors((StyledTextInputLayout) this.views.changeServerLabel);
                                                            tintEditTextIcons((StyledTextInputEditText) this.views.ratesButton);
                                                            applyInputLayoutColors((StyledTextInputLayout) this.views.addServerLabel);
                                                            tintEditTextIcons((StyledTextInputEditText) this.views.newsButton);
                                                            ((StyledGradientButton) ((ButtonHolder) this.views.altRoot).view).setGradientColors(StringIds.key_loginButtonFirstColor, ColorIds.login_button_first_color, StringIds.key_loginButtonSecondColor, ColorIds.login_button_second_color);
                                                            ((StyledGradientButton) ((ButtonHolder) this.views.altRoot).view).setDisabledGradientColors(StringIds.key_loginButtonColorDisabled, ColorIds.login_button_color_disabled, StringIds.key_loginButtonColorDisabled, ColorIds.login_button_color_disabled);
                                                            // Null when no state list can be built. In that case
                                                            // the button keeps its existing text colours.
                                                            ColorStateList textColors = ThemeUtils.createColorStateList(((StyledGradientButton) ((ButtonHolder) this.views.altRoot).view).getContext(), StringIds.key_loginButtonTextColor, ColorIds.login_button_text_color, StringIds.key_loginButtonTextColorDisabled, ColorIds.login_button_text_color_disabled);
                                                            if (textColors != null) {
                                                                ((StyledGradientButton) ((ButtonHolder) this.views.altRoot).view).setTextColor(textColors);
                                                            }
                                                            ((StyledMaterialButton) this.views.thirdView).setText(Localization.getLocalizedString(getContext(), this.restoreAccessEnabled ? StringIds.restoreAccessForgotPassword : StringIds.remindPassword));
                                                            ((StyledMaterialButton) this.views.thirdView).setOnClickListener(this);
                                                        }
                                                        ((StyledMaterialButton) this.views.thirdView).setVisibility(this.authCompleted ? View.GONE : View.VISIBLE);
                                                    }
                                                    ((StyledGradientButton) ((ButtonHolder) this.views.altRoot).view).setText(Localization.getLocalizedString(getContext(), StringIds.changePassword));
                                                    ((StyledGradientButton) ((ButtonHolder) this.views.altRoot).view).setOnClickListener(this);
                                                    // Returned only once every required view was found;
                                                    // any missing one falls through to the throw.
                                                    return (CoordinatorLayout) this.views.root;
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
        // Reached only when a required view was missing. i holds that view's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // Removing the listener stops it running against views that are being torn down. The check
        // covers the post-authorization case where one was added, and a view that never got a
        // binding.
        if (this.layoutListener != null && this.views != null) {
            ((CoordinatorLayout) this.views.debugGroup).getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            // Cleared so a later view creation starts without a stale listener.
            this.layoutListener = null;
        }
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        ChangePasswordPresenter changePasswordPresenter = (ChangePasswordPresenter) this.presenter;
        // Both are cleared together. Queued tasks then find a null view and do nothing, and
        // onClick posts nothing until the next resume.
        changePasswordPresenter.view = null;
        changePasswordPresenter.handler = null;
        super.onPause();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        ChangePasswordPresenter changePasswordPresenter = (ChangePasswordPresenter) this.presenter;
        changePasswordPresenter.getClass();
        // A new Handler on the main looper each resume. Tasks posted through it therefore touch
        // views on the UI thread.
        changePasswordPresenter.view = this;
        changePasswordPresenter.handler = new Handler(Looper.getMainLooper());
        // Posted on every resume while the flag stays set. It shows the action-0 message dialog,
        // with an empty message, whose closing logs the session off.
        if (changePasswordPresenter.showInitialMessage) {
            changePasswordPresenter.handler.post(new MessageTask(changePasswordPresenter, "", 0));
        }
        super.onResume();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both buttons share this listener, so the tapped view's ID picks the branch.
        int id = view.getId();
        if (id == ViewIds.btn_change_password) {
            // The three fields are read as current, new and confirmation password.
            String currentPassword = ((StyledTextInputEditText) this.views.scanPcLabel).getText().toString();
            String newPassword = ((StyledTextInputEditText) this.views.ratesButton).getText().toString();
            String confirmPassword = ((StyledTextInputEditText) this.views.newsButton).getText().toString();
            ChangePasswordPresenter changePasswordPresenter = (ChangePasswordPresenter) this.presenter;
            AppContextHolder appContext = changePasswordPresenter.appContext;
            // The first failed check is reported; the request is sent only when all pass
            boolean valid = false;
            // Stays 0 only when validation passes and no message is shown.
            int errorMessageId = 0;
            // Checks run in this order. For example, current "a", new "b" and an empty
            // confirmation report needEnterNewPasswordAgain, while new "x" with confirmation "y"
            // reports the mismatch message.
            if (currentPassword.length() == 0) {
                errorMessageId = StringIds.needEnterCurrentPassword;
            } else if (newPassword.length() == 0) {
                errorMessageId = StringIds.needEnterNewPassword;
            } else if (confirmPassword.length() == 0) {
                errorMessageId = StringIds.needEnterNewPasswordAgain;
            } else if (!newPassword.equals(confirmPassword)) {
                errorMessageId = StringIds.newPasswordNotEqualsConfirmPassword;
            } else {
                valid = true;
            }
            // Failures are shown as a tooltip (MessageTask action 1). Nothing is posted when the
            // fragment is paused and the handler is null.
            if (!valid) {
                String message = Localization.getLocalizedString(appContext.context, errorMessageId);
                Handler handler = changePasswordPresenter.handler;
                if (handler != null) {
                    handler.post(new MessageTask(changePasswordPresenter, message, 1));
                }
            }
            // requestInFlight stops a second request while one is outstanding: a repeat tap after
            // a valid one sends nothing while it stays true.
            if (valid && !changePasswordPresenter.requestInFlight) {
                Handler handler = changePasswordPresenter.handler;
                if (handler != null) {
                    // Posted only when resumed. The flag is set even when paused, so the send
                    // still happens.
                    handler.post(new FlagRunnable(changePasswordPresenter, true, 1));
                }
                // Set before sending, so any tap handled after this point already sees the flag.
                changePasswordPresenter.requestInFlight = true;
                String sessionId = appContext.sessionId;
                PasswordChangeState passwordService = changePasswordPresenter.passwordService;
                // Only the current and new passwords plus the session ID go into the request. The
                // confirmation only gates validation.
                ChangePasswordRequest request = new ChangePasswordRequest();
                ChangePasswordRequest.PasswordInfo passwordInfo = request.passwordInfo;
                passwordInfo.currentPassword = currentPassword;
                passwordInfo.newPassword = newPassword;
                request.userSessionId = sessionId;
                // The callback is tied to the presenter's password state, which holds the
                // presenter as its view.
                passwordService.service.send(request, new PasswordChangeCallback(passwordService));
            }
        } else if (id == ViewIds.btn_remind_password && getContext() != null) {
            Intent intent = new Intent();
            // The remind branch needs a context. The restore path also passes the activity as the
            // intent's source.
            if (this.restoreAccessEnabled) {
                intent.setClass(getActivity(), RestoreAccessActivity.class);
                // Started for a result with request code 136, so the result comes back to this
                // fragment.
                startActivityForResult(intent, 136);
                return;
            }
            // Otherwise a container activity opens the remind login-or-password section, named by
            // the TARGET_FRAGMENT extra.
            intent.setClass(getContext(), ContainerActivity.class);
            intent.putExtra("TARGET_FRAGMENT", MenuSection.REMIND_LOGIN_OR_PASSWORD);
            getContext().startActivity(intent);
        }
    }
}
