/*
 * Shows a date picker dialog for a field and hands the picked date back to a FieldViewCallbacks
 * listener. onCreateDialog reads the optional Date, MinDate, MaxDate and SHOW_CLEAR_BUTTON
 * arguments to set the start day, the bounds and a neutral clear button, then applies
 * device-specific layout tweaks. When the user confirms, onDateSet copies the arguments, adds the
 * chosen day under Date and passes the bundle to the listener.
 */
package com.valritix.mbcphone.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import app.callbacks.FieldViewCallbacks;
import app.action.DateUtils;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.dalrelix.Localization;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public FieldViewCallbacks listener;

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        if (listener != null) {
            // Picker months are zero-based as in Calendar and are passed to DateUtils.toUtcMillis
            // unchanged.
            long arg = DateUtils.toUtcMillis(year, month, day);
            Bundle result;
            // Copying the arguments lets the listener see every key the caller passed in, with
            // Date then overwritten by the new choice; with no listener nothing is built at all.
            if (getArguments() != null) {
                result = new Bundle(requireArguments());
            } else {
                result = new Bundle(1);
            }
            result.putLong("Date", arg);
            listener.onSelectDate(result);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseBundle arguments = getArguments();
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        if (arguments != null && arguments.containsKey("Date")) {
            final Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Read as the fields show it (DateUtils.formatMillis): in UTC with the server offset,
            // so both the picker's UTC midnight and the bank's midnight open on their own day.
            utc.setTimeInMillis(arguments.getLong("Date") + DateUtils.getServerTimeOffset());
            // Only year, month and day are copied into c; its time of day stays at now, and only
            // those three fields are read below.
            c.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), StyleIds.datePickerStyle, this, year, month, day);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A missing bound reads as 0, and 0 means no bound, so the epoch instant itself can't be
        // set as a limit.
        long minDate = arguments != null ? arguments.getLong("MinDate", 0) : 0;
        long maxDate = arguments != null ? arguments.getLong("MaxDate", 0) : 0;
        // The clear button shows unless SHOW_CLEAR_BUTTON is explicitly false: null arguments or a
        // missing key both give true, while a stored false gives !(true && true) = false.
        boolean clearButton = !(arguments != null && !arguments.getBoolean("SHOW_CLEAR_BUTTON", true));

        // Equal non-zero bounds leave a single allowed day, so the picker is locked instead of
        // offered.
        if (minDate == maxDate && minDate != 0) {
            dialog.getDatePicker().setEnabled(false);
        }

        if (minDate != 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }

        if (maxDate != 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }

        if (clearButton) {
            dialog.setButton(Dialog.BUTTON_NEUTRAL, Localization.getLocalizedString(requireActivity(), StringIds.clearField), new DialogButtonListener(1, this));
        }
        // Stretch the picker's inner layout to full width on OnePlus devices
        if (Build.MANUFACTURER.equalsIgnoreCase("oneplus")) {
            View view = dialog.getDatePicker().getChildAt(0);

            if (view instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) view ;
                ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams() ;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                linearLayout.setLayoutParams(layoutParams);
            }
        }

        // A non-empty MIUI version property means the device runs MIUI
        String MIUI = "";
        {
            BufferedReader localBufferedReader = null;
            Process localProcess = null;
            try {
                // Runs getprop as a child process on the calling thread and blocks until its first
                // output line arrives.
                localProcess = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()), 1024);
                MIUI = localBufferedReader.readLine();
                localBufferedReader.close();
            } catch (IOException e) {
                // property not readable: treated as non-MIUI
            } finally {
                // Closing again here and destroying the process releases both even when exec or
                // readLine throws.
                if (localBufferedReader != null) {
                    try {
                        localBufferedReader.close();
                    } catch (IOException ignored) {}
                }
                if (localProcess != null) {
                    localProcess.destroy();
                }
            }
        }
        // readLine returns null when the command prints nothing; TextUtils.isEmpty treats null and
        // empty alike, so both count as non-MIUI.
        if (!TextUtils.isEmpty(MIUI)){
            ViewTreeObserver viewTreeObserver = dialog.getDatePicker().getViewTreeObserver();
            // On MIUI only, a DialogLayoutListener in mode 0 is attached to the picker's view tree
            // and is called on each layout pass.
            viewTreeObserver.addOnGlobalLayoutListener(new DialogLayoutListener(this, dialog, 0));
        }

        return dialog;
    }
}
