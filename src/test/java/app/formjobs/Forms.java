package app.formjobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import com.valritix.mbcphone.R;

import app.banking.MenuSection2;
import app.start.AppDriver;
import app.start.Views;
import app.valdalor.BaseFormField;

import static org.junit.Assert.assertTrue;

/** The fields of a dynamic form (the list the form builders fill), reached and filled as the user does. */
public final class Forms {

    private Forms() {
    }

    /**
     * From any screen: back to the main page, Templates, the template's card, "Create payment"; the payment form
     * the template filled, built (its Ground shown), in front. Returns the form.
     */
    public static View paymentFromTemplate(AppDriver app, String name) throws InterruptedException {
        app.backToMainPage();
        app.tapMenu(MenuSection2.TEMPLATES);
        assertTrue(app.texts(), app.until(() -> app.texts().contains(name)));
        Views.tapRowWith(app, name);
        assertTrue(app.texts(), app.until(() -> app.dialog() != null && app.dialog().findViewById(R.id.item_action_create) != null));
        app.dialog().findViewById(R.id.item_action_create).performClick();
        app.idle();
        app.follow();
        assertTrue(app.texts(), app.until(() -> app.activity instanceof com.valritix.mbcphone.activities.PaymentFormActivity
                && app.server.log().toString().contains("document/PaymentOrder/gettemplate") && !app.texts().contains("Loading…")
                && app.activity.findViewById(R.id.recyclerView) != null && Views.field(app.activity.findViewById(R.id.recyclerView), "Ground") != null));
        return app.activity.findViewById(R.id.recyclerView);
    }

    /** Types the text into the field as the user does: focus, text, focus moves on. */
    public static void type(AppDriver app, View form, String name, String text) throws InterruptedException {
        EditText edit = Views.first(Views.field(form, name), EditText.class);
        edit.requestFocus();
        edit.setText(text);
        edit.clearFocus();
        app.idle();
    }

    /** Save on the form in front, left without a field it needs: the bank's message with one button, and the form stays. */
    public static void refused(AppDriver app, String message) throws InterruptedException {
        Activity petition = app.activity;
        app.until(() -> !app.texts().contains("Loading…"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        app.click(com.valritix.mbcphone.R.id.actionsButton);
        Views.touch(app, "Save");
        assertTrue(app.follow() != petition);
        assertTrue(app.texts(), app.until(() -> app.dialog() != null && app.texts().contains(message)));
        assertTrue(((AlertDialog) app.dialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        app.press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.back() == petition);
    }

    /** A tap on the field's value or its select button (a picker field opens its dictionary so). */
    public static void tap(AppDriver app, View form, String name) throws InterruptedException {
        BaseFormField field = Views.field(form, name);
        View value = field.findViewById(com.valritix.mbcphone.R.id.fieldValue);
        if (value == null || !value.hasOnClickListeners()) {
            value = field.findViewById(com.valritix.mbcphone.R.id.selectButton);
        }
        Views.tap(value != null ? value : field);
        app.idle();
    }

    /** The date field's picker opened, the date set in it (month from 0, as the picker takes it) and taken. */
    public static void pickDate(AppDriver app, View form, String name, int year, int month, int day) throws InterruptedException {
        Views.field(form, name).findViewById(com.valritix.mbcphone.R.id.fieldValue).performClick();
        app.idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) app.dialog();
        picker.updateDate(year, month, day);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }

    /**
     * Picks the row at the position of the list in the sheet (a dictionary's list), as a tap on it does, once the
     * row is there (the user waits for the dictionary to load).
     */
    public static void pick(AppDriver app, View sheet, int position) throws InterruptedException {
        androidx.recyclerview.widget.RecyclerView list = AppDriver.list(sheet);
        app.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return list.getLayoutManager().findViewByPosition(position) != null;
        });
        View row = list.getLayoutManager().findViewByPosition(position);
        View taps = row == null ? null : Views.firstTappable(row);
        if (taps == null) {
            throw new AssertionError("row " + position + " takes no tap: " + Views.texts(sheet));
        }
        taps.performClick();
        app.idle();
    }

    /**
     * "Add file" tapped and its file picker answered by a file manager on the device, with the file the user
     * picks (its name and text); returns the picker's intent.
     */
    public static Intent attachFile(AppDriver app, String name, String content) throws Exception {
        ComponentName files = new ComponentName("org.files", "org.files.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("*/*");
        org.robolectric.Shadows.shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(files);
        org.robolectric.Shadows.shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(files, filter);
        Views.touch(app, "Add file");
        Intent chooser = org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(app.activity).getNextStartedActivity(); // the same launch, else AppDriver.follow would take it
        Uri file = Uri.parse("content://org.files/documents/" + name);
        org.robolectric.Shadows.shadowOf(app.activity.getContentResolver()).registerInputStreamSupplier(file,
                () -> new java.io.ByteArrayInputStream(content.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        org.robolectric.Shadows.shadowOf(app.activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        return chooser;
    }
}
