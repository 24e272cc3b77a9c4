/*
 * Hosts the edit form for a deposit petition or, when the DocumentType argument is MinBalance, a
 * minimum-balance petition, choosing the form controller class from that argument. As a
 * ControllerHost, the fragment gives the controller out through getFormController. A single info
 * action in the options menu opens the chosen controller's options. documentType must stay in step
 * with the controller's class for the cast there to hold.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.auth.listeners.ThemedBaseActivity;
import app.dialogs.ThemeUtils;
import hosts.ControllerHost;
import app.host.HostActivity;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.IssueDepositPetitionEditFormController;
import com.valritix.mbcphone.widget.forms.IssueNsoPetitionEditFormController;

public class DepositPetitionEditFragment extends BaseFragment implements ControllerHost {

    public IDocumentFormController formController;
    public String documentType;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(RMenu.single_action, menu);

        MenuItem infoAction = menu.findItem(ViewIds.main_action);
        infoAction.setIcon(DrawableIds.ic_info);
        ThemeUtils.tintDrawable(getContext(), infoAction.getIcon());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when the host is an initialized HostActivity. In that case
        // formController stays null and documentType stays unset.
        if ((getActivity() instanceof HostActivity) && ((ThemedBaseActivity) (HostActivity)getActivity()).initialized)
            return null;

        setHasOptionsMenu(true);

        rootView = inflater.inflate(LayoutIds.fragment_deposit_petition_edit_form, container, false);


        Bundle args = requireArguments();
        // A missing DocumentType is treated as NewDepositPetition. requireArguments throws if the
        // fragment has no arguments at all.
        String docType = args.getString("DocumentType", "NewDepositPetition");
        this.documentType = docType;


        // Any value other than MinBalance, including unknown types, gets the deposit controller.
        // Both controllers receive the saved state.
        formController = "MinBalance".equals(docType) ?
            new IssueNsoPetitionEditFormController(this, savedInstanceState) :
            new IssueDepositPetitionEditFormController(this, savedInstanceState);

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.main_action) {
            // Uses the same string test as onCreateView, so the cast matches the controller that
            // was created. For example, documentType MinBalance leads to the Nso controller and
            // its showNsoOptions.
            if ("MinBalance".equals(documentType)) {
                IssueNsoPetitionEditFormController controller = (IssueNsoPetitionEditFormController)formController;
                controller.showNsoOptions();
            }
            else {
                IssueDepositPetitionEditFormController controller = (IssueDepositPetitionEditFormController) formController;
                controller.showDepositOptions();
            }
            return true;
        }
        return false;
    }

    @Override
    public final IDocumentFormController getFormController() {
        return formController;
    }
}
