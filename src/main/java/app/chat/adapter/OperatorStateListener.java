/*
 * Keeps the chat screen in step with the current operator and the visit-session state. A change of
 * operator enables or disables the rate-operator text and the operator info view, rebinds the
 * operator and updates the action bar subtitle. Entering department selection opens a dialog
 * listing the stream's departments.
 */
package app.chat.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import java.util.ArrayList;
import java.util.List;

import ru.webim.android.sdk.Department;
import ru.webim.android.sdk.MessageStream;
import ru.webim.android.sdk.Operator;

public final class OperatorStateListener implements MessageStream.CurrentOperatorChangeListener, MessageStream.VisitSessionStateListener {

    public final ChatFragment fragment;
    public final View view;

    public OperatorStateListener(ChatFragment chatFragment, View view) {
        this.fragment = chatFragment;
        this.view = view;
    }

    @Override
    public final void onOperatorChanged(Operator oldOperator, Operator newOperator) {
        // A null new operator means none is assigned; everything below then shows the disabled,
        // no-operator state.
        boolean isOperatorOnline = newOperator != null;

        (this.fragment.operatorInfoView.findViewById(ViewIds.text_rate_operator)).setEnabled(isOperatorOnline);
        this.fragment.operatorInfoView.setEnabled(isOperatorOnline);
        // A new SliderField listener replaces the old one on each change, carrying the current
        // online flag and the view.
        this.fragment.operatorInfoView.setOnClickListener(
                new SliderField(this.fragment, isOperatorOnline, this.view));

        this.fragment.bindOperator(this.view, newOperator);

        TextView actionBarSubtitle = (TextView) this.view.findViewById(ViewIds.action_bar_subtitle);
        actionBarSubtitle.setText(newOperator == null ?
                Localization.getLocalizedString(this.fragment.getContext(), StringIds.noOperator) : newOperator.getName());
    }

    @Override
    public final void onStateChange(MessageStream.VisitSessionState previousState, MessageStream.VisitSessionState currentState) {
        // All other session states are ignored, and a null department list also shows no dialog.
        if (currentState != MessageStream.VisitSessionState.DEPARTMENT_SELECTION) {
            return;
        }
        List<Department> departments = this.fragment.webimSession.getStream().getDepartmentList();
        if (departments == null) {
            return;
        }
        // Names keep the order of departments, so the chosen item index matches the list given to
        // DepartmentChoiceClickListener.
        ArrayList departmentNames = new ArrayList();
        for (Department department : departments) {
            departmentNames.add(department.getName());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.view.getContext());
        // The builder takes the view's context while the strings come from the fragment's; a
        // chosen item goes to DepartmentChoiceClickListener and the cancel button to
        // DismissDialogClickListener.
        builder.setTitle(
                        Localization.getLocalizedString(this.fragment.getContext(), StringIds.select))
                .setItems((CharSequence[]) departmentNames.toArray(new String[0]),
                        new DepartmentChoiceClickListener(0, this.fragment, departments))
                .setNegativeButton(
                        Localization.getLocalizedString(this.fragment.getContext(), StringIds.cancel),
                        new DismissDialogClickListener(0))
        ;
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
