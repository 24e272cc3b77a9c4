package app.mydocs;

import static org.junit.Assert.assertTrue;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.MenuSection2;
import app.start.AppDriver;

/** F3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BillJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    static class LettersProbe {
        static void dump(android.view.View v, String ind) {
            String extra = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
            }
        }
    }

    @Test
    public void bill() throws Exception {
        app = Ui.open(MenuSection2.NEW_DOCUMENT);
        app.idle();
        System.out.println("NEWDOC:" + Ui.texts(app) + " bill=" + app.activity.findViewById(R.id.btn_new_bill));
        androidx.recyclerview.widget.RecyclerView rv = app.activity.findViewById(R.id.new_documents_recycler_view);
        System.out.println("RV " + rv.getWidth() + "x" + rv.getHeight() + " count=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) LettersProbe.dump(rv.getChildAt(i), "  ");
        rv.scrollToPosition(1);
        app.idle();
        android.view.View b = app.activity.findViewById(R.id.btn_new_bill);
        if (b != null) {
            b.performClick();
            app.idle();
            System.out.println("NEXT:" + org.robolectric.Shadows.shadowOf(app.activity).peekNextStartedActivity());
            app.follow();
            app.idle();
            app.idle(); app.idle();
            System.out.println("FORM:" + Ui.texts(app));
            try {
                ((com.valritix.mbcphone.widget.forms.IDocumentEditFormController) ((hosts.ControllerHost) app.activity).getController()).onRequestDocumentNumberDone("101");
            } catch (Throwable t) { t.printStackTrace(System.out); }
        }
        System.out.println("LOG:" + app.server.log());
    }
}
