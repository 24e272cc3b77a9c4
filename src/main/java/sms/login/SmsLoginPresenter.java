/*
 * Holds the state shared by the SMS login fragment and the updaters it posts: the code settings,
 * the countdown animator and its progress, and the current view and handler. The view and handler
 * are both null while the fragment is paused.
 */
package sms.login;

import android.animation.ValueAnimator;
import android.os.Handler;

import app.inject.AppContextHolder;

public final class SmsLoginPresenter {

    /**
     * Supplies the context used to look up localized hint strings.
     */
    public final AppContextHolder resources;
    public AuthView view;
    public Handler handler;
    public String codeType;
    public int pinCount;
    public int timeoutSeconds;
    public boolean canResend;
    public boolean timeExpired;
    public String hint;

    public float progress;

    public SmsLoginPresenter(AppContextHolder resources) { this.resources = resources; }

    /**
     * Created only in onResume for non-etoken codes and kept across pause and resume; the up arrow
     * cancels it.
     */
    public ValueAnimator timer;

    public final androidx.activity.e_2 timeoutAction = new androidx.activity.e_2(14, this);
}
