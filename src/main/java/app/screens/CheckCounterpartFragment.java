/*
 * Screen that checks a counterparty. onCreate registers a result launcher for a dictionary pick
 * and builds the form controller. onCreateView inflates and titles the layout and hands it to the
 * controller, and onActivityCreated sets up listeners that position the check button. Each stage
 * returns early when the host activity's initialized flag is set, and then the launcher,
 * controller and rootView stay null. Form code launches the pick through launchResult from
 * ActivityHost.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.Localization;
import content.MultiListener;
import app.dialogs.DictionaryPickContract;
import hosts.ActivityHost;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.widget.forms.CheckCounterpartFormController;

/**
 * Экран проверки контрагента.
 */
public class CheckCounterpartFragment
        extends
            BaseFragment
        implements
            ActivityHost {

  public final static int REQUEST_CODE = 0;

  public ActivityResultLauncher resultLauncher;
  public CheckCounterpartFormController formController;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // For an initialized host, the launcher and controller are not created; onCreateView then
    // returns null, and onActivityCreated stops on the null rootView.
    if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
      return;
    }
    DictionaryPickContract contract = new DictionaryPickContract();
    // registerForActivityResult must be called before the fragment starts, which is why it is done
    // in onCreate. Results go to a MultiListener built with this fragment.
    resultLauncher = registerForActivityResult(contract, new MultiListener(7, this));
    formController = new CheckCounterpartFormController(this, savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
      return null;
    }
    rootView = inflater.inflate(LayoutIds.fragment_check_counterpart,
            container,
            false);
    // setupToolbar needs rootView, so it runs right after inflation.
    setupToolbar();
    TextView titleView = (TextView) rootView.findViewById(ViewIds.title);
    titleView.setText(Localization.getLocalizedString(getContext(),
            StringIds.checkCounterpart));
    // The button shows the same localized string as the title.
    Button checkButton = (Button) rootView.findViewById(ViewIds.doCheckButton);
    checkButton.setText(Localization.getLocalizedString(getContext(),
            StringIds.checkCounterpart));
    // formController is non-null here because onCreate passed the same initialized check.
    formController.setupView(rootView);
    return rootView;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // rootView is null when onCreateView skipped inflation for an initialized host.
    if (rootView == null) {
      return;
    }
    View activityRoot = getActivity()
            .findViewById(ViewIds.activityRoot);
    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
    View footerView = rootView.findViewById(ViewIds.doCheckButton);
    // The cast requires the button's parent to be a RelativeLayout. The margin is read once here
    // and passed to both listeners below.
    int bottomMargin = ((RelativeLayout.LayoutParams) footerView.getLayoutParams()).bottomMargin;
    // Registered on the activity root's tree observer, so it runs on every global layout pass of
    // the whole activity view tree.
    activityRoot.getViewTreeObserver()
            .addOnGlobalLayoutListener(new LayoutReadyListener(this,
                    recyclerView,
                    activityRoot,
                    footerView,
                    bottomMargin, 0));
    // Each scroll of the list also repositions the button with the same anchor and margin.
    recyclerView.addOnScrollListener(new KeyboardScrollListener(activityRoot, footerView, bottomMargin));
    recyclerView.setHasFixedSize(true);
  }

  @Override
  public final void launchResult(Bundle result) {
    // Does nothing when onCreate skipped registration and left resultLauncher null.
    if (resultLauncher != null) {
      resultLauncher.launch(result);
    }
  }
}
