package app.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.PrintWriter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (README: the start command): the launcher activity through the real
 * Application, its start-up left to run, then writes what the screen shows to target/app-start.png and
 * the view tree with its texts to target/app-start.txt. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver app = AppDriver.start();
        StringBuilder shown = new StringBuilder("first: " + app.texts().replace('\n', '|') + "\n");
        // The terms of use come first; accepting them loads the bank's config and its sign-in screen.
        if (app.dialog() != null) {
            app.press(android.content.DialogInterface.BUTTON_POSITIVE).until(com.valritix.mbcphone.R.id.sign_in_btn);
        }
        Activity activity = app.activity;
        View root = activity.getWindow().getDecorView();
        app.screenshot("app-start");
        try (PrintWriter out = new PrintWriter("target/app-start.txt")) {
            out.println(activity.getClass().getName() + " (application " + activity.getApplication().getClass().getName() + ")");
            out.print(shown);
            if (app.dialog() != null) {
                out.println("dialog:");
                dump(app.dialog().getWindow().getDecorView(), "  ", out);
            }
            dump(root, "", out);
            out.println("server log:");
            app.server.log().forEach(out::println);
        }
        app.stop();
    }

    static void dump(View view, String indent, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
