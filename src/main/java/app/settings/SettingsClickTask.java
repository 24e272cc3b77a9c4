/*
 * Carries out one settings screen action on the main thread, chosen by an integer code: codes 0 to
 * 2, 5, 6 and any other value open another screen, 3 asks to confirm exit, and 4 replaces the
 * device count text. Callers post it to the presenter's Handler, and the task reads presenter.view
 * only when it runs, so if onPause has detached the view in between, it does nothing. Each case
 * casts the view to SettingsFragment and, apart from case 4, skips the work when the fragment has
 * no activity.
 */
package app.settings;

import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.listeners.MenuSection;
import app.dialogs.DialogHelper;
import app.inject.AppContextHolder;
import app.resources2.StringIds;
import app.suffix.DocumentActionHandler;
import androidx.transition.TransitionManager;

import com.valritix.mbcphone.activities.AppLanguageActivity;
import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;
import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.activities.MyDevicesActivity;
import com.valritix.mbcphone.activities.PushSettingsActivity;
import com.valritix.mbcphone.activities.SecuritySettingsActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.dalrelix.Localization;

/** Runs one settings screen action, selected by its code, against the presenter's view. */
public final class SettingsClickTask implements Runnable {
    public final SettingsPresenter presenter;
    /**
     * Codes come from SettingsFragment and SettingsPresenter: 0 about screen, 1 security, 2
     * devices, 3 exit dialog, 4 count error, 5 push, 6 bottom menu, 7 language.
     */
    public final int action;



    public SettingsClickTask(SettingsPresenter presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }


    @Override
    public final void run() {
        SettingsPresenter presenter = this.presenter;
        switch (action) {
            case 0:
                SettingsView view = presenter.view;
                if (view != null) {
                    SettingsFragment settingsFragment = (SettingsFragment) view;
                    if (settingsFragment.getActivity() != null) {
                        // Opens the container screen and tells it, through TARGET_FRAGMENT, which
                        // section to show.
                        Intent intent = new Intent(settingsFragment.getActivity(), ContainerActivity.class);
                        intent.putExtra("TARGET_FRAGMENT", MenuSection.ABOUT_APP);
                        settingsFragment.getActivity().startActivity(intent);
                    }
                }
                return;

            case 1:
                SettingsView view2 = presenter.view;
                if (view2 != null) {
                    SettingsFragment settingsFragment2 = (SettingsFragment) view2;
                    if (settingsFragment2.getActivity() != null) {
                        Intent intent2 = new Intent(settingsFragment2.getActivity(), SecuritySettingsActivity.class);
                        settingsFragment2.getActivity().startActivity(intent2);
                    }
                }
                return;

            case 2:
                SettingsView view3 = presenter.view;
                if (view3 != null) {
                    SettingsFragment settingsFragment3 = (SettingsFragment) view3;
                    if (settingsFragment3.getActivity() != null) {
                        Intent intent3 = new Intent(settingsFragment3.getActivity(), MyDevicesActivity.class);
                        // Passes the host activity's own extras on to the devices screen; case 5
                        // and the default do the same, while cases 0 and 1 do not.
                        if (settingsFragment3.getActivity().getIntent().getExtras() != null) {
                            intent3.putExtras(settingsFragment3.getActivity().getIntent().getExtras());
                        }
                        settingsFragment3.getActivity().startActivity(intent3);
                    }
                }
                return;

            case 3:
                SettingsView view4 = presenter.view;
                if (view4 != null) {
                    SettingsFragment settingsFragment4 = (SettingsFragment) view4;
                    if (settingsFragment4.getActivity() != null) {

                        // The session manager supplies both the context for the localized question
                        // and the handler given to the confirmation dialog.
                        DocumentActionHandler logSession = MBSClient.instance.sessionManager;
                        AppContextHolder client = (AppContextHolder) logSession.target;
                        AppCompatActivity activity = (AppCompatActivity) settingsFragment4.getActivity();
                        String questionAlso = Localization.getLocalizedString(client.context, StringIds.dialogAreYouSureToExit);

                        DialogHelper.showInfoDialog(activity, questionAlso, null, logSession);
                    }
                }
                return;

            // Posted by SettingsPresenter.onDocumentError; there is no activity check here, so it
            // relies on binding having been set in onCreateView.
            case 4:
                SettingsView view5 = presenter.view;
                if (view5 != null) {

                    String minusText = Localization.getLocalizedString(presenter.session.context, StringIds.minusLabel);

                    SettingsFragment settingsFragment5 = (SettingsFragment) view5;


                    // Starting a delayed transition on the devices row first animates the switch
                    // of the count text to the minus label.
                    TransitionManager.beginDelayedTransition(
                            (RelativeLayout)
                                    settingsFragment5.binding.myDevicesItem,
                            null
                    );
                    ((StyledAppCompatTextView)
                            settingsFragment5.binding.countText).setText(
                            minusText
                    );


                }
                return;

            case 5:
                SettingsView view6 = presenter.view;
                if (view6 != null) {
                    SettingsFragment settingsFragment6 = (SettingsFragment) view6;
                    if (settingsFragment6.getActivity() != null) {
                        Intent intent4 = new Intent(settingsFragment6.getActivity(), PushSettingsActivity.class);

                        if (settingsFragment6.getActivity().getIntent().getExtras() != null) {
                            intent4.putExtras(settingsFragment6.getActivity().getIntent().getExtras());
                        }
                        settingsFragment6.getActivity().startActivity(intent4);
                    }
                }
                return;

            case 6:
                SettingsView bottomMenuView = presenter.view;
                if (bottomMenuView != null) {
                    SettingsFragment bottomMenuFragment = (SettingsFragment) bottomMenuView;
                    if (bottomMenuFragment.getActivity() != null) {
                        // Started from the fragment, not the activity, so the result with code 104
                        // returns to SettingsFragment.onActivityResult, which opens the main
                        // screen on RESULT_OK.
                        bottomMenuFragment.startActivityForResult(new Intent(bottomMenuFragment.getActivity(), BottomMenuSettingsActivity.class), 104);
                    }
                }
                return;

            // Reached by code 7 from the language row and by any other unlisted code.
            default:
                SettingsView view7 = presenter.view;
                if (view7 != null) {
                    SettingsFragment settingsFragment7 = (SettingsFragment) view7;
                    if (settingsFragment7.getActivity() != null) {
                        Intent intent5 = new Intent(settingsFragment7.getActivity(), AppLanguageActivity.class);
                        if (settingsFragment7.getActivity().getIntent().getExtras() != null) {
                            intent5.putExtras(settingsFragment7.getActivity().getIntent().getExtras());
                        }
                        // Request code 103 makes onActivityResult recreate the activity with
                        // IS_LANGUAGE_CHANGED set when the language screen returns RESULT_OK.
                        settingsFragment7.startActivityForResult(intent5, 103);
                    }
                }
                return;
        }
    }
}
