package app.payments;

import app.start.AppDriver;

/** Reaches the payment screens from the app's start, as the user does. */
final class Pay {

    private Pay() {
    }

    static boolean asked(AppDriver app, String call) {
        return String.join("\n", app.server.log()).contains(call);
    }

    /** The requests the server stand-in got, one a line. */
    static String log(AppDriver app) {
        return String.join("\n", app.server.log());
    }
}
