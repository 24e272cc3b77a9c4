/*
 * Sets the visibility of four menu buttons (rates, map, chat, news) when run, usually after being
 * posted to a Handler. mode chooses how target is read: 0 treats it as a ScreenPresenter whose
 * view is a SignInFragment, and any other value as a PinEntryHandler whose authListener is a
 * PinCodeFragment. A true flag makes a button VISIBLE and a false one GONE. When the view or
 * listener is null the task does nothing.
 */
package app.signin;

import android.view.View;

import com.valritix.mbcphone.view.styled.StyledAppCompatButton;

import app.binding.MenuBinding;
import app.pincode.PinCodeCallbacks;
import app.pincode.PinCodeFragment;
import app.pincode.PinEntryHandler;

public final class ButtonVisibilityTask implements Runnable {
	public final boolean firstVisible;
	public final boolean fourthVisible;
	public final int mode;
	public final Object target;
	public final boolean secondVisible;
	public final boolean thirdVisible;

	/**
	 * The flags are captured when the task is built, so the visibility applied is the one wanted
	 * at posting time, not at run time.
	 */
	public ButtonVisibilityTask(Object target, boolean firstVisible, boolean secondVisible, boolean thirdVisible, boolean fourthVisible, int mode) {
		this.mode = mode;
		this.target = target;
		this.firstVisible = firstVisible;
		this.secondVisible = secondVisible;
		this.thirdVisible = thirdVisible;
		this.fourthVisible = fourthVisible;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		boolean fourthVisible = this.fourthVisible;
		boolean thirdVisible = this.thirdVisible;
		boolean secondVisible = this.secondVisible;
		// hiddenVisibility is GONE, the same as the literal used for the other three buttons, so
		// all four hide alike.
		int hiddenVisibility = View.GONE;
		boolean firstVisible = this.firstVisible;
		Object target = this.target;
		// target must match mode: a PinEntryHandler with mode 0, or a ScreenPresenter with any
		// other mode, fails its cast with a ClassCastException.
		switch (mode) {
		case 0: {
			LoginView view = ((ScreenPresenter)target).view;
			// A null view means no screen is attached, so there are no buttons to update.
			if (view != null) {
				SignInFragment fragment = (SignInFragment)view;
				((StyledAppCompatButton)((MenuBinding)fragment.binding.queuedMessages).ratesButton).setVisibility(firstVisible ? View.VISIBLE : View.GONE);
				((StyledAppCompatButton)((MenuBinding)fragment.binding.queuedMessages).mapButton).setVisibility(secondVisible ? View.VISIBLE : View.GONE);
				((StyledAppCompatButton)((MenuBinding)fragment.binding.queuedMessages).chatButton).setVisibility(thirdVisible ? View.VISIBLE : View.GONE);
				((StyledAppCompatButton)((MenuBinding)fragment.binding.queuedMessages).newsButton).setVisibility(fourthVisible ? View.VISIBLE : hiddenVisibility);
			}
			return;
		}
		default: {
			PinCodeCallbacks listener = ((PinEntryHandler)target).authListener;
			// Same check for the PIN screen: with no listener attached, nothing is touched.
			if (listener != null) {
				PinCodeFragment fragment = (PinCodeFragment)listener;
				((StyledAppCompatButton)fragment.binding.sectionHolder.ratesButton).setVisibility(firstVisible ? View.VISIBLE : View.GONE);
				((StyledAppCompatButton)fragment.binding.sectionHolder.mapButton).setVisibility(secondVisible ? View.VISIBLE : View.GONE);
				((StyledAppCompatButton)fragment.binding.sectionHolder.chatButton).setVisibility(thirdVisible ? View.VISIBLE : View.GONE);
				((StyledAppCompatButton)fragment.binding.sectionHolder.newsButton).setVisibility(fourthVisible ? View.VISIBLE : hiddenVisibility);
			}
			return;
		}
		}
	}
}
