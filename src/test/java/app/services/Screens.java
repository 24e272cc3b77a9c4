package app.services;

import android.view.View;
import android.view.ViewGroup;

import app.start.AppDriver;
import app.start.Views;

/** Reaches a menu item's screen from the app's start and taps list rows, as the user does. */
final class Screens {

    private Screens() {
    }

    /** A tap on the dialog's row whose tag is the index (the rows of the app's action sheets). */
    static void pick(AppDriver app, int index) throws InterruptedException {
        View row = tagged(app.dialog().getWindow().getDecorView(), index);
        row.performClick();
        app.idle();
    }

    private static View tagged(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The SBP hub's section at the position, opened by a tap on it; returns with it in front. */
    static void section(AppDriver app, android.app.Activity hub, int position) throws InterruptedException {
        app.activity = hub;
        app.tapRow(Views.filledList(hub.getWindow().getDecorView()), position);
        app.follow();
        app.idle();
    }
}
