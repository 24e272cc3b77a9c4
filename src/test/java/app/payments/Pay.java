package app.payments;

import app.start.AppDriver;
import app.start.Views;

/** Reaches the payment screens from the app's start, as the user does. */
final class Pay {

    private Pay() {
    }

    static boolean asked(AppDriver app, String call) {
        return String.join("\n", app.server.log()).contains(call);
    }

    /**
     * From the filled payment form: Actions, "Sign and send" (the receiver one of the contractors, as its
     * bank's BIC lookup completes it: nothing asked), then
     * each SMS code the bank sends (to confirm the signing, to sign, to confirm the sending) typed in turn,
     * until the app reports it sent. Returns the codes.
     */
    static String[] signAndSend(AppDriver app) throws InterruptedException {
        app.click(com.valritix.mbcphone.R.id.actionsButton);
        String actions = app.texts();
        org.junit.Assert.assertTrue(actions, actions.contains("Save") && actions.contains("Sign and send"));
        Views.textWith(app.dialog().getWindow().getDecorView(), "Sign and send").performClick();
        app.idle();
        org.junit.Assert.assertTrue(log(app), asked(app, "dictionary/contractors/getfull"));
        app.follow();
        String[] codes = new String[3];
        for (int step = 0; step < 3; step++) {
            String typed = step == 0 ? null : codes[step - 1];
            org.junit.Assert.assertTrue(app.texts(), app.until(() -> app.server.lastCode() != null && !app.server.lastCode().equals(typed)
                    && app.activity.findViewById(com.valritix.mbcphone.R.id.code) != null
                    && app.activity.findViewById(com.valritix.mbcphone.R.id.code).isShown()));
            codes[step] = app.server.lastCode();
            app.type(com.valritix.mbcphone.R.id.code, codes[step]);
            app.idle();
        }
        org.junit.Assert.assertTrue(app.texts(), app.until(() -> app.texts().contains("The document has been sent")));
        return codes;
    }

    /** The requests the server stand-in got, one a line. */
    static String log(AppDriver app) {
        return String.join("\n", app.server.log());
    }

    /** Picks the row of that text from the drop-down list of the form field of that name. */
    static void pick(AppDriver app, android.view.View form, String name, String row) throws InterruptedException {
        android.widget.AutoCompleteTextView list = Views.field(form, name).findViewById(com.valritix.mbcphone.R.id.fieldValue);
        list.performClick();
        org.junit.Assert.assertTrue(list.isPopupShowing());
        android.widget.ListPopupWindow rows = org.robolectric.util.ReflectionHelpers.getField(list, "mPopup");
        rows.getListView().measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        rows.getListView().layout(0, 0, 480, 800);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row.equals(list.getAdapter().getItem(i))) {
                rows.performItemClick(i);
            }
        }
        app.idle();
        org.junit.Assert.assertEquals(row, Views.fieldText(form, name));
    }
}
