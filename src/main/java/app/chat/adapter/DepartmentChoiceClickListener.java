package app.chat.adapter;

import android.content.DialogInterface;

import java.util.List;

import ru.webim.android.sdk.Department;

/**
 * The department dialog's choice (kind 0): the chat starts with the chosen department; items keep the order of
 * departments.
 */
public final class DepartmentChoiceClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ChatFragment fragment;
    public final List<Department> departments;

    public DepartmentChoiceClickListener(int kind, ChatFragment fragment, List<Department> departments) {
        this.kind = kind;
        this.fragment = fragment;
        this.departments = departments;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.webimSession.getStream().startChatWithDepartmentKey(departments.get(which).getKey());
        dialog.dismiss();
    }
}
