/*
 * Each instance is a deferred UI step for the PIN screen, chosen by kind and run against the
 * PinEntryHandler given at construction. Every branch except kinds 1, 2 and 13 reads the handler's
 * authListener, casts it to PinCodeFragment and does nothing when it is null, so a step that runs
 * after the screen is gone is skipped. Kinds 1, 2 and 13 leave for another activity and first
 * clear the handler's session id and its session cookies for the service URL. The remaining kinds
 * toggle the back button and fingerprint start, rebuild the PIN dots, show tooltips, or hand off
 * to the fragment's navigator.
 */
package app.pincode;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.AuthView;
import app.auth.listeners.MenuSection;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.session.InMemoryCookieJar;
import app.session.SessionUtils;

import com.valritix.mbcphone.activities.AtmsOfficesActivity;
import com.valritix.mbcphone.activities.ChatActivity;
import com.valritix.mbcphone.activities.ConfirmPCTransactionActivity;
import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.ms.biometric.FingerprintAuthenticator;

import app.dalrelix.Localization;

import app.graphics.DrawableTint;

import androidx.core.content.ContextCompat;

/**
 * Kinds 0 to 15 select a branch of run; any other value runs the default branch, which hides the
 * back button.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final PinEntryHandler handler;

    public ActionRunnable(PinEntryHandler pinEntryHandler, int kind) {
        this.kind = kind;
        this.handler = pinEntryHandler;
    }

    public final void run() {
        int kind = this.kind;
        PinEntryHandler pinEntryHandler = this.handler;
        switch (kind) {
            case 0: {
                // Kind 0 greys out the back button and makes it unclickable; the color lookup
                // needs a Context, so a detached fragment is left as is.
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    if (pinCodeFragment.getContext() != null) {
                        pinCodeFragment.binding.backButton.setClickable(false);
                        ImageView imageView = pinCodeFragment.binding.backButton;
                        Context context = pinCodeFragment.getContext();
                        imageView.setColorFilter(ContextCompat.getColor(context, ColorIds.fingerprint_disable_color), PorterDuff.Mode.SRC_IN);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                if (pinEntryHandler.authListener != null) {
                    // The session id is cleared only when a listener exists, but the cookies are
                    // cleared in every case before the activity opens; the client's cookie jar
                    // must be an InMemoryCookieJar or the cast throws.
                    pinEntryHandler.context.sessionId = null;
                }
                ((InMemoryCookieJar) pinEntryHandler.httpClient.cookieJar()).clearSessionCookies(SessionUtils.buildServiceUrl(pinEntryHandler.session));
                PinCodeFragment pinCodeFragment = (PinCodeFragment) pinEntryHandler.authListener;
                if (pinCodeFragment != null && pinCodeFragment.getContext() != null) {
                    Intent intent = new Intent(pinCodeFragment.getContext(), ContainerActivity.class);
                    // The TARGET_FRAGMENT extra carries the menu section, here CURRENCY_RATES.
                    intent.putExtra("TARGET_FRAGMENT", MenuSection.CURRENCY_RATES);
                    pinCodeFragment.startActivity(intent);
                    return;
                }
                return;
            }
            case 2: {
                // Same session teardown as kind 1, then opens the chat screen through an explicit
                // class.
                if (pinEntryHandler.authListener != null) {
                    pinEntryHandler.context.sessionId = null;
                }
                ((InMemoryCookieJar) pinEntryHandler.httpClient.cookieJar()).clearSessionCookies(SessionUtils.buildServiceUrl(pinEntryHandler.session));
                PinCodeFragment pinCodeFragment = (PinCodeFragment) pinEntryHandler.authListener;
                if (pinCodeFragment != null && pinCodeFragment.getContext() != null) {
                    Intent intent = new Intent();
                    intent.setClass(pinCodeFragment.getContext(), ChatActivity.class);
                    pinCodeFragment.startActivity(intent);
                    return;
                }
                return;
            }
            case 3: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    // Kind 3 reverses kind 0: the back button becomes clickable and is tinted with
                    // the color ThemeUtils.getTextColor returns for fingerprint_enable_color.
                    pinCodeFragment.binding.backButton.setClickable(true);
                    int textColor = ThemeUtils.getTextColor(pinCodeFragment.getContext(), ColorIds.fingerprint_enable_color);
                    pinCodeFragment.binding.backButton.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                    return;
                }
                return;
            }
            case 4: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                // Kind 4 only resets the dot row through the fragment.
                if (pinCodeCallbacks != null) {
                    ((PinCodeFragment) pinCodeCallbacks).resetDots();
                    return;
                }
                return;
            }
            case 5: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    // Kind 5 rebuilds the dot row; pinLength is read when the task runs, so it
                    // reflects the handler's length at that moment, not when the task was created.
                    int pinLength = pinEntryHandler.pinLength;
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    if (pinCodeFragment.getContext() != null) {
                        // Old dots are removed first so repeated runs never stack them; with
                        // pinLength 4 and a loaded drawable the row ends with four dot views.
                        pinCodeFragment.binding.footerRow.removeAllViews();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // One shared LayoutParams gives every dot equal left and right margins of
                        // medium_vertical_margin pixels.
                        layoutParams.rightMargin = layoutParams.leftMargin = pinCodeFragment.binding.footerRow.getContext().getResources().getDimensionPixelSize(DimenIds.medium_vertical_margin);
                        for (int dot = 0; dot < pinLength; dot++) {
                            ImageView dotView = new ImageView(pinCodeFragment.getContext());
                            Context context = pinCodeFragment.getContext();
                            // If the drawable lookup returns null that dot is skipped, so fewer
                            // than pinLength dots can appear.
                            Drawable drawable = ContextCompat.getDrawable(context, DrawableIds.pin_dot);
                            if (drawable != null) {
                                Context colorContext;
                                int colorKey;
                                int defaultColor;
                                // Fragment state 2 tints dots with the gradient button's first
                                // color key; any other state uses the pin page dot color key, each
                                // passed to ThemeUtils.getColor with its default color id.
                                if (pinCodeFragment.state == 2) {
                                    colorContext = pinCodeFragment.getContext();
                                    colorKey = StringIds.key_gradientButtonFirstColor;
                                    defaultColor = ColorIds.gradient_button_enabled_first_color;
                                } else {
                                    colorContext = pinCodeFragment.getContext();
                                    colorKey = StringIds.key_pinPageDotColor;
                                    defaultColor = ColorIds.pin_page_dot_color;
                                }
                                DrawableTint.setTint(drawable, ThemeUtils.getColor(colorContext, colorKey, defaultColor));
                                dotView.setImageDrawable(drawable);
                                // Each dot starts at image level 0 and is inserted at index dot,
                                // keeping the row in creation order.
                                dotView.setImageLevel(0);
                                dotView.setLayoutParams(layoutParams);
                                pinCodeFragment.binding.footerRow.addView(dotView, dot);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                // Kind 6 calls navigateToStart with a null PIN and flags false, true.
                if (pinCodeCallbacks != null) {
                    ((PinCodeFragment) pinCodeCallbacks).navigator.navigateToStart(null, false, true);
                    return;
                }
                return;
            }
            case 7: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    if (pinCodeFragment.getActivity() != null) {
                        // Kind 7 shows the localized pinNotEqualEnterAgain tooltip; it needs the
                        // activity, so a detached fragment shows nothing.
                        DialogHelper.showTooltipWithExtras((AppCompatActivity) pinCodeFragment.getActivity(), Localization.getLocalizedString(pinCodeFragment.getContext(), StringIds.pinNotEqualEnterAgain), null, null);
                        return;
                    }
                    return;
                }
                return;
            }
            case 8: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    if (pinCodeFragment.getActivity() != null) {
                        Intent intent = new Intent(pinCodeFragment.getActivity(), ContainerActivity.class);
                        // Kind 8 opens ContainerActivity on the ABOUT_APP section, started from
                        // the activity rather than the fragment.
                        intent.putExtra("TARGET_FRAGMENT", MenuSection.ABOUT_APP);
                        pinCodeFragment.getActivity().startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            }
            case 9: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    if (pinCodeFragment.getActivity() != null) {
                        // Kind 9 works like kind 7 with the pinCheckIsFailed text.
                        DialogHelper.showTooltipWithExtras((AppCompatActivity) pinCodeFragment.getActivity(), Localization.getLocalizedString(pinCodeFragment.getContext(), StringIds.pinCheckIsFailed), null, null);
                        return;
                    }
                    return;
                }
                return;
            }
            case 10: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    // The PIN is copied to a String first, so clearing the presenter's firstEntry
                    // below does not change what navigateToStart receives.
                    String enteredPin = pinEntryHandler.firstEntry.toString();
                    boolean confirming = pinEntryHandler.confirming;
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    AuthView authView = pinCodeFragment.navigator;
                    if (authView != null) {
                        // When confirming, the PIN goes to the navigator's dialog and the dots
                        // stay; otherwise dots and buffer are reset and navigateToStart gets the
                        // PIN with flags false, false. Nothing happens without a navigator.
                        if (confirming) {
                            authView.showDialog(enteredPin, confirming);
                            return;
                        }
                        pinCodeFragment.resetDots();
                        pinCodeFragment.presenter.firstEntry.setLength(0);
                        pinCodeFragment.navigator.navigateToStart(enteredPin, confirming, false);
                        return;
                    }
                    return;
                }
                return;
            }
            case 11: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    // Kind 11 opens ConfirmPCTransactionActivity from the fragment's context.
                    pinCodeFragment.startActivity(new Intent(pinCodeFragment.getContext(), ConfirmPCTransactionActivity.class));
                    return;
                }
                return;
            }
            case 12: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                // Kind 12 asks the navigator to hide its progress indicator.
                if (pinCodeCallbacks != null) {
                    ((PinCodeFragment) pinCodeCallbacks).navigator.hideProgress();
                    return;
                }
                return;
            }
            case 13: {
                if (pinEntryHandler.authListener != null) {
                    // Kind 13 repeats kind 1's session teardown and then opens
                    // AtmsOfficesActivity.
                    pinEntryHandler.context.sessionId = null;
                }
                ((InMemoryCookieJar) pinEntryHandler.httpClient.cookieJar()).clearSessionCookies(SessionUtils.buildServiceUrl(pinEntryHandler.session));
                PinCodeFragment pinCodeFragment = (PinCodeFragment) pinEntryHandler.authListener;
                if (pinCodeFragment != null && pinCodeFragment.getContext() != null) {
                    Intent intent = new Intent();
                    intent.setClass(pinCodeFragment.getContext(), AtmsOfficesActivity.class);
                    pinCodeFragment.startActivity(intent);
                    return;
                }
                return;
            }
            case 14: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    // Kind 14 shows the pinLengthChangedPinWillBeReset tooltip with a
                    // ScrollStateListener as its callback, whose onResult dismisses the
                    // navigator's dialog.
                    DialogHelper.showTooltipWithExtras((AppCompatActivity) pinCodeFragment.getActivity(), Localization.getLocalizedString(pinCodeFragment.getContext(), StringIds.pinLengthChangedPinWillBeReset), null, new ScrollStateListener(pinCodeFragment));
                    return;
                }
                return;
            }
            case 15: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    // Kind 15 shows the back button and, when the fragment holds a fingerprint
                    // authenticator, has the presenter start fingerprint checking with it.
                    pinCodeFragment.binding.backButton.setVisibility(View.VISIBLE);
                    FingerprintAuthenticator fingerprintAuthenticator = pinCodeFragment.fingerprintAuthenticator;
                    if (fingerprintAuthenticator != null) {
                        pinCodeFragment.presenter.startFingerprint(fingerprintAuthenticator);
                    }
                    return;
                }
                return;
            }
            default: {
                PinCodeCallbacks pinCodeCallbacks = pinEntryHandler.authListener;
                if (pinCodeCallbacks != null) {
                    PinCodeFragment pinCodeFragment = (PinCodeFragment) pinCodeCallbacks;
                    // The default hides the back button but keeps its space (INVISIBLE, not GONE)
                    // and disables clicks.
                    pinCodeFragment.binding.backButton.setVisibility(View.INVISIBLE);
                    pinCodeFragment.binding.backButton.setClickable(false);
                    return;
                }
                return;
            }
        }
    }
}
