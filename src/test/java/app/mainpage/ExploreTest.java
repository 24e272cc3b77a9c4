package app.mainpage;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.action.AccountUtils;
import app.screens.MainPageFragment;
import app.start.AppDriver;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp")
public class ExploreTest {
    AppDriver app;

    @After
    public void stop() { if (app != null) app.stop(); }

    static void dump(View v, String indent, StringBuilder out) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id).append(" vis=").append(v.getVisibility())
           .append(" ").append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof android.widget.TextView) out.append(" '").append(((android.widget.TextView) v).getText()).append("'");
        out.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
    }

    @Test
    public void explore() throws Exception {
        app = MainPage.open();
        MainPageFragment page = MainPage.page(app);
        app.until(() -> MainPage.asked(app, "statementdocs"));
        for (int i = 0; i < 5; i++) app.idle();
        System.out.println("CUSTOMER=" + AccountUtils.getCurrentCustomerId() + " multiple=" + page.hasMultipleCustomers + " collapsible=" + page.useCollapsibleLayout);
        System.out.println("ITEMS=" + page.accountsAdapter.pageItems);
        StringBuilder out = new StringBuilder();
        dump(app.activity.getWindow().getDecorView(), "", out);
        System.out.println(out);
        System.out.println("LOG=" + String.join("\n", app.server.log()));
        java.util.List<View> infos = MainPage.all(app.activity.getWindow().getDecorView(), com.valritix.mbcphone.R.id.icon_info);
        System.out.println("INFOS=" + infos.size());
        infos.get(0).performClick();
        app.idle(); app.idle();
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
        if (app.dialog() != null) { StringBuilder o2 = new StringBuilder(); dump(app.dialog().getWindow().getDecorView(), "", o2); System.out.println("DIALOG\n" + o2); }
        System.out.println("LOG2=" + String.join("\n", app.server.log()));
    }
}
