/*
 * Shows the queued push messages in a dialog that cannot be cancelled. The list is backed by the
 * queuedMessages list of MBSClient.instance.pushReceiverManager, so changes to that list appear
 * once the adapter is notified. dismissReceiver is registered for the local "PushListChanged"
 * broadcast in onResume and unregistered in onPause, so it listens only while the fragment is
 * resumed. updateAndDismissIfEmpty is the shared refresh point that row click handlers call, and
 * it closes the dialog when no rows remain.
 */
package com.valritix.mbcphone.dialogs;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.w_2;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import java.util.List;

import app.ui.list.MultiTypeAdapter;
import app.binding.PushScreenBinding;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;

public class PushListDialogFragment extends DialogFragment {
    public static final String TAG = e_2.e(PushListDialogFragment.class, new StringBuilder(), "_TAG");
    public MultiTypeAdapter adapter;
    /**
     * Read by row click handlers but never assigned in this class. While it is null, those
     * handlers skip message handling and only refresh the list.
     */
    public PushScreenBinding pushController;
    public AlertDialog alertDialog;
    public View contentView;
    public final w_2 dismissReceiver = new w_2(4, this);
    /**
     * Requires onCreateDialog to have run, because both adapter and alertDialog are dereferenced.
     * notifyDataSetChanged rebinds every row, so removals and status changes alike are shown.
     */
    public static void updateAndDismissIfEmpty(PushListDialogFragment pushListDialog) {
        pushListDialog.adapter.notifyDataSetChanged();
        if(pushListDialog.adapter.getItemCount() == 0)
            pushListDialog.alertDialog.dismiss();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is never left registered after
        // the fragment pauses.
        app.broadcast.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dismissReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        app.broadcast.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dismissReceiver,
                new IntentFilter("PushListChanged"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_push_list, null);
        adapter = new MultiTypeAdapter(this);
        // The adapter is given the same list reference the push manager queues into, not a
        // separate list.
        adapter.items = (List) MBSClient.instance.pushReceiverManager.queuedMessages;
        RecyclerView recyclerView = contentView.findViewById(ViewIds.recyclerView);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The divider follows the layout manager's orientation, vertical by default, and uses the
        // push_list_divider drawable.
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), ((LinearLayoutManager) layoutManager).getOrientation());
        ((DividerItemDecoration) decoration).setDrawable(androidx.core.content.ContextCompat.getDrawable(getActivity(), DrawableIds.push_list_divider));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        StyledAlertDialog.Builder alertDialogBuilder = new StyledAlertDialog.Builder(getContext(), StyleIds.BasicAlertDialog_PushListDialogTheme);
        alertDialogBuilder.setView(contentView);
        alertDialog = alertDialogBuilder.create();
        // Outside touches and the back key are ignored, so the dialog closes only through
        // dismissal from code, such as the empty-list check.
        alertDialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return alertDialog;
    }
}
