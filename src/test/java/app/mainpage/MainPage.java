package app.mainpage;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.valritix.mbcphone.R;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import app.screens.MainPageFragment;
import app.start.AppDriver;

/** Reaches the main page from the app's start, as its user does, and finds what it shows. */
final class MainPage {

    private MainPage() {
    }

    /** Lets the main page in front load its list. */
    static AppDriver loaded(AppDriver app) throws Exception {
        MainPageFragment page = page(app);
        // The page shows the bank's full-screen banners first, then loads the mandatory counts and the accounts.
        app.until(() -> asked(app, "dictionary/account/user") && page.noticeContainer.getVisibility() != View.VISIBLE
                && page.accountsAdapter.recyclerView != null && page.accountsAdapter.recyclerView.getChildCount() > 0);
        app.idle();
        return app;
    }

    static MainPageFragment page(AppDriver app) {
        return (MainPageFragment) ((FragmentActivity) app.activity).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static boolean asked(AppDriver app, String call) {
        return String.join("\n", app.server.log()).contains(call);
    }

    /** Every shown view with the id under the root, in layout order. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
