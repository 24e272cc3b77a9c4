package app.docjobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.valritix.mbcphone.R;

import app.start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    AppDriver app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    @Test
    public void explore() throws Exception {
        app = Docs.outboxLetterActions("Копия устава");
        System.out.println("TEXTS2\n" + app.texts());
        Docs.choose(app, "Revoke");
        app.follow();
        for (int i = 0; i < 5; i++) app.idle();
        System.out.println("ACT " + app.activity + " finishing=" + app.activity.isFinishing());
        System.out.println("TEXTS3\n" + app.texts());
        System.out.println("LOG\n" + app.server.log());
    }
}
