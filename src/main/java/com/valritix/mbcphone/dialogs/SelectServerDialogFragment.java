/*
 * Lets the user pick a server host from a swipeable list and confirm the choice with OK, keeping
 * the list and the selection when the fragment is recreated. onCreate loads hostsList and
 * currentHost from the arguments or from saved state. onCreateDialog connects the RecyclerView to
 * MultiTypeAdapter2, a tap listener and a HostSwipeCallback, all of which act on this fragment's
 * public fields. updateOkButton enables OK only while a host is selected, and onStart calls it
 * once the dialog exists.
 */
package com.valritix.mbcphone.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAlertDialog;

import java.util.ArrayList;

import app.ui.list.MultiTypeAdapter2;
import callbacks.ConfirmDialogListener;
import content.MultiListener;
import app.dialogs.DialogHelper;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;

public class SelectServerDialogFragment extends DialogFragment {
    public static final int NONE = 0;

    public MultiTypeAdapter2 hostAdapter;
    /**
     * A raw list of host strings that HostSwipeCallback removes entries from. It stays null until
     * onCreate.
     */
    public ArrayList hostsList = null;
    /**
     * Null means no selection, which keeps OK disabled.
     */
    public String currentHost;
    public AlertDialog alertDialog;
    public ConfirmDialogListener hostListState;
    /**
     * Set by HostSwipeCallback to "COMPLETE" or "EDIT" depending on the swipe direction.
     */
    public String pendingAction;
    /**
     * A single Paint that HostSwipeCallback reuses on every swipe frame.
     */
    public final Paint paint = new Paint();
    public View contentView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments;
        // On first creation the arguments are the source, so they must be present. After
        // recreation the saved bundle replaces them, so deletions made before recreation are kept.
        if (savedInstanceState == null) {
            hostsList =getArguments().getStringArrayList("HostsList");
            arguments = getArguments();
        } else {
            hostsList = savedInstanceState.getStringArrayList("HostsList");
            arguments = savedInstanceState;
        }
        // A bundle without "CurrentHost" gives null, which means no selection.
        currentHost = arguments.getString("CurrentHost");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null host is saved, and on restore its absence reads back as null, matching
        // the state it had.
        if(currentHost != null)
            outState.putString("CurrentHost", currentHost);
        outState.putStringArrayList("HostsList", hostsList);
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogHelper.adjustButtonWeights(alertDialog);
        // Must run after super.onStart, which shows the dialog and creates its buttons. getButton
        // gives null before that point.
        updateOkButton();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_select_server, null);

        // The adapter is built with this fragment and code 0.
        hostAdapter = new MultiTypeAdapter2(this, 0);
        RecyclerView recyclerView = contentView.findViewById(ViewIds.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(hostAdapter);
        // Taps go through RecyclerTouchListener to a MultiListener with code 5 bound to this
        // fragment.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), new MultiListener(5, this)));

        HostSwipeCallback swipeCallback = new HostSwipeCallback(this);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        // Attaching the helper enables swipes on the same RecyclerView that HostSwipeCallback
        // updates.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        hostAdapter.notifyDataSetChanged();

        StyledAlertDialog.Builder alertDialogBuilder = new StyledAlertDialog.Builder(getContext(), StyleIds.BasicAlertDialog);

        alertDialogBuilder.setColoredTitle(Localization.getLocalizedString(getContext(), StringIds.dialogSelectServerTitle));
        // Both OK and Cancel share one listener instance with code 6, and the which argument it
        // receives identifies the button.
        DialogButtonListener buttonListener = new DialogButtonListener(6, this);
        alertDialogBuilder.setPositiveButton(Localization.getLocalizedString(getContext(), StringIds.dialogOK), buttonListener);
        alertDialogBuilder.setNegativeButton(Localization.getLocalizedString(getContext(), StringIds.cancel), buttonListener);

        alertDialogBuilder.setView(contentView);
        alertDialog = alertDialogBuilder.create();
        // Outside touches are ignored, but setCancelable is left at its default, so the back key
        // can still cancel this dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    public void updateOkButton() {
        // For example, a left swipe that deletes the selected host sets currentHost to null, and
        // this call then disables OK.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(currentHost != null);
    }
}
