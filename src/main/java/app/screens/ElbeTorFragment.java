/*
 * Hosts two list controllers behind a two-button radio group and shows one at a time inside the
 * elbetor_data_list container. The checked button also sets what the action button does.
 * launchSelectedAction opens the transaction confirmation activity for the second button and the
 * registration activity otherwise, and a RESULT_OK from either one refreshes the current
 * controller. A global layout listener on the activity root hides the action button while the
 * keyboard is visible; it is added in onActivityCreated and removed in onDestroyView. A permission
 * result with request code 4 either launches the selected action or shows a message chosen by the
 * checked button.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.auth.listeners.ClickHandler;
import app.auth.listeners.ThemedBaseActivity;
import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.dradavik.ElbeTorKeysFragment;
import app.fenberen.PcKeysListFragment;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.resources2.LayoutIds;
import app.screens2.BaseSwipeListFragment;

import com.valritix.mbcphone.activities.ConfirmPCTransactionActivity;
import com.valritix.mbcphone.activities.RegisterFenbeRenActivity;
import com.valritix.mbcphone.application.MBSClient;

/**
 * Шлюз между списком ключей и списком операций.
 */
public class ElbeTorFragment extends BaseFragment {
    /**
     * Index 0 is the controller for btn_one and index 1 the controller for btn_two;
     * selectController depends on this order.
     */
    public BaseSwipeListFragment[] elbetorControllers;
    /**
     * Set by selectController, which onCreateView calls, so onActivityResult and onViewCreated
     * expect it to be non-null.
     */
    public BaseSwipeListFragment currentController;
    /**
     * Kept so that onDestroyView removes the listener from the same view it was added to.
     */
    private View layoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes come from launchSelectedAction; a successful result refreshes whichever
        // controller is showing now, and any other result is ignored.
        if (requestCode == 105
            || requestCode == 95) {
            if (resultCode == Activity.RESULT_OK) {
                currentController.scheduleRefresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (((ThemedBaseActivity) getActivity()).initialized) {
            return null;
        }
        rootView = inflater.inflate(LayoutIds.fragment_elbetor, container, false);
        setupToolbar();
        // Both controllers share the same registry object, taken from the notification controller.
        AccountRegistry presenter = (AccountRegistry) MBSClient.instance.notificationController.registry;
        elbetorControllers = new BaseSwipeListFragment[]{
                new PcKeysListFragment(this, presenter),
                new ElbeTorKeysFragment(this, presenter), };
        RadioGroup modeTaber = (RadioGroup) rootView.findViewById(ViewIds.btn_container);
        // Whatever buttons the layout holds are removed and two new buttons are added with fixed
        // ids, so btn_one and btn_two elsewhere always refer to these buttons.
        modeTaber.removeAllViews();
        RadioButton btn;
        btn = new RadioButton(getContext());
        btn.setId(ViewIds.btn_one);
        btn.setAllCaps(true);
        modeTaber.addView(btn);
        btn = new RadioButton(getContext());
        btn.setId(ViewIds.btn_two);
        btn.setAllCaps(true);
        modeTaber.addView(btn);
        ((RadioButton) rootView.findViewById(ViewIds.btn_one))
                .setText(Localization.getLocalizedString(getContext(), StringIds.fenberenManagementTitle));
        ((RadioButton) rootView.findViewById(ViewIds.btn_two))
                .setText(Localization.getLocalizedString(getContext(), StringIds.pctransactionsListTitle));
        modeTaber.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The check happens before the listener is set, so it fires no change callback; the first
        // controller is then selected explicitly on the next lines.
        modeTaber.check(ViewIds.btn_one);
        modeTaber.setOnCheckedChangeListener(new CheckedChangeListener(7, this));
        selectController(ViewIds.btn_one);
        ((TextView) rootView.findViewById(ViewIds.title))
                .setText(Localization.getLocalizedString(getContext(), StringIds.elbetor));
        Button actionButton = (Button) rootView.findViewById(ViewIds.action_button);
        actionButton.setOnClickListener(new ClickHandler(3, this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is null when onCreateView returned early, and in that case no layout listener is
        // registered.
        if (getView() == null) {
            return;
        }
        View rootView = getActivity().findViewById(ViewIds.activityRoot);
        Button actionButton = (Button) this.rootView.findViewById(ViewIds.action_button);
        layoutRoot = rootView;
        // Mode 0 makes LayoutActionListener treat this fragment and the button as its target,
        // hiding the button while the keyboard is visible on the activity root.
        layoutListener = new LayoutActionListener(this, actionButton, rootView, 0);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // layoutListener is non-null only after onActivityCreated registered it, so this removal
        // matches that registration exactly.
        if (layoutListener != null) {
            layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            layoutRoot = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            // An empty grantResults array, as when the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchSelectedAction();
            } else {
                int reasonId;
                RadioGroup mode = (RadioGroup) rootView.findViewById(ViewIds.btn_container);
                // The message depends on the checked mode, matching the activity that
                // launchSelectedAction would have opened.
                if (mode.getCheckedRadioButtonId() == ViewIds.btn_one) {
                    reasonId = StringIds.registerFenberenNeedCameraPermissionMessage;
                } else {
                    reasonId = StringIds.pctransactionScanQrCodeNeedCameraPermissionMessage;
                }
                String message = Localization.getLocalizedString(getContext(), reasonId);
                DialogHelper.showTooltipWithExtras((androidx.appcompat.app.AppCompatActivity) getActivity(), message, null, null);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Refreshes whichever controller selectController chose during onCreateView.
        currentController.scheduleRefresh();
    }

    /**
     * Запускает соответствующее действие в соответствии с состоянием кнопок.
     */
    public void launchSelectedAction() {
        Intent intent;
        int requestCode;
        RadioGroup mode = (RadioGroup) rootView.findViewById(ViewIds.btn_container);
        // Any checked id other than btn_two, including none, falls through to the registration
        // activity with code 105.
        if (mode.getCheckedRadioButtonId() == ViewIds.btn_two) {
            intent = new Intent();
            intent.setClass(getActivity(), ConfirmPCTransactionActivity.class);
            requestCode = 95;
        } else {
            intent = new Intent();
            intent.setClass(getActivity(), RegisterFenbeRenActivity.class);
            requestCode = 105;
        }
        // The result comes back to onActivityResult under the same request code.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Выбирает контроллер, соответствующий следующему состоянию {@code newController},
     * и отображает его представление в {@link #rootView} вместо предыдущих.
     *
     * @param newController ID view, соответствующей следующему контроллеру.
     */
    public void selectController(int newController) {
        ViewGroup listContainer = (ViewGroup) rootView.findViewById(ViewIds.elbetor_data_list);
        // Clears the previous controller's view so that only one controller is shown at a time.
        listContainer.removeAllViews();
        TextView emptyView = (TextView) rootView.findViewById(android.R.id.empty);
        TextView actionButton = (Button) rootView.findViewById(ViewIds.action_button);
        int stringId;
        if (newController == ViewIds.btn_two) {
            currentController = elbetorControllers[1];
            // The shared empty view is handed to whichever controller becomes current.
            currentController.attachView(emptyView);
            stringId = StringIds.elbetorTransactionScanQrCode;
        } else {
            currentController = elbetorControllers[0];
            currentController.attachView(emptyView);
            stringId = StringIds.elbetorAddKey;
        }
        String nextButtonTitle = Localization.getLocalizedString(getContext(), stringId);
        actionButton.setText(nextButtonTitle);
        // A new view is requested from the controller on every switch, not only the first.
        listContainer.addView(currentController.createView());
    }
}
