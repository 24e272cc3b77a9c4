/*
 * Applies one deferred change to the sign-in screen when run on the presenter's handler: action
 * picks the change and enabled gives its direction. Each branch reads presenter.view at run time,
 * casts it to SignInFragment and does nothing if it is null, so a task that runs after onPause has
 * no effect. SignInFragment posts actions 1, 2 and 3.
 */
package app.signin;

import android.content.Intent;
import android.view.View;

import app.auth.listeners.MenuSection;

import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.RestoreAccessActivity;

public final class ViewUpdateTask implements Runnable {

    /**
     * Selects the branch in run: 0 opens a restore or remind screen, 1 toggles a button, and 2 or
     * any other value sets a view's visibility.
     */
    public final int action;
    public final ScreenPresenter presenter;
    public final boolean enabled;

    public ViewUpdateTask(ScreenPresenter presenter, boolean enabled, int action) {
        this.action = action;
        this.presenter = presenter;
        this.enabled = enabled;
    }

    @Override
    public final void run() {

        switch (action) {

            case 0: {
                final LoginView view = this.presenter.view;

                if (view != null) {

                    final SignInFragment logger = (SignInFragment)view;

                    // getContext is null once the fragment is detached, so no activity is started
                    // then.
                    if (logger.getContext() != null) {

                        Intent intentActivity = new Intent();

                        // true starts RestoreAccessActivity for a result with request code 136,
                        // which SignInFragment.onActivityResult handles; false opens
                        // ContainerActivity at the REMIND_LOGIN_OR_PASSWORD section, with no
                        // result expected.
                        if (enabled) {

                            intentActivity.setClass(logger.getActivity(), RestoreAccessActivity.class);
                            logger.startActivityForResult(intentActivity, 136);

                        } else {

                            intentActivity.setClass(logger.getContext(), ContainerActivity.class);
                            intentActivity.putExtra("TARGET_FRAGMENT", MenuSection.REMIND_LOGIN_OR_PASSWORD);

                            logger.getContext().startActivity(intentActivity);
                        }
                    }
                }

                break;
            }

            case 1: {
                LoginView view = this.presenter.view;

                if (view != null) {

                    // Enables or disables the StyledGradientButton held in binding.onClickC, the
                    // view given initial focus in onCreateView.
                    final SignInFragment logger = (SignInFragment)view;

                    ((View) logger.binding.onClickC).setEnabled(enabled);
                }

                break;
            }

            case 2: {

                LoginView view = this.presenter.view;

                if (view != null) {

                    final SignInFragment logger = (SignInFragment)view;

                    ((app.binding.MenuBinding) logger.binding.queuedMessages).scanPcLabel.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }

                break;
            }

            // Handles any action other than 0, 1 or 2; SignInFragment sends 3 for the
            // language-count flag.
            default: {
                final LoginView view = this.presenter.view;
                if (view != null) {

                    final SignInFragment logger = (SignInFragment)view;

                    ((View) logger.binding.host).setVisibility(enabled ? View.VISIBLE : View.GONE);
                }

                break;
            }
        }
    }

}
