/*
 * Inflates a layout and labels its actionsButton with the localized document-actions text,
 * attaching no click handler here. When the host activity's initialized flag is set it returns
 * null without inflating.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;

public class DocumentActionsFragment extends BaseFragment {

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HostActivity host = (HostActivity) getActivity();
        if (((app.auth.listeners.ThemedBaseActivity) host).initialized) return null;

        this.rootView = inflater.inflate(LayoutIds.fragment_confirm_pctransaction, container, false);

        // The layout must contain actionsButton, or the setText call below fails on null.
        Button actionsButton = rootView.findViewById(ViewIds.actionsButton);
        actionsButton.setText(Localization.getLocalizedString(getContext(), StringIds.documentActions));

        return rootView;
    }
}
