package app.services;

import android.app.Activity;
import android.widget.RadioGroup;

import com.valritix.mbcphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.banking.MenuSection2;
import app.start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    void section(Activity hub, int i) throws Exception {
        app.activity = hub;
        Screens.tapRow(app, Screens.list(hub.getWindow().getDecorView()), i);
        app.follow();
        app.idle();
        System.out.println("=== SECTION " + i + " " + app.activity.getClass().getName() + "\n" + app.texts());
    }

    void step(String name, Step s) {
        try {
            s.run();
            System.out.println("=== STEP " + name + " " + app.activity.getClass().getName() + "\n" + app.texts());
        } catch (Throwable e) {
            System.out.println("=== STEP " + name + " FAILED");
            e.printStackTrace(System.out);
        }
    }

    interface Step {
        void run() throws Exception;
    }

    @Test
    public void sbp() throws Exception {
        app = Screens.open(MenuSection2.SBP);
        Activity hub = app.activity;
        step("ops", () -> section(hub, 0));
        step("docs", () -> section(hub, 1));
        step("docs-transfers", () -> ((RadioGroup) app.activity.findViewById(R.id.btn_container)).check(R.id.btn_two));
        step("docs-create", () -> { app.click(R.id.actionButton); app.follow(); });
        step("qr", () -> section(hub, 3));
        step("qr-create", () -> { app.click(R.id.actionButton); app.follow(); });
        System.out.println("=== LOG\n" + app.server.log());
    }

    void tap(int pos) throws Exception {
        Screens.tapRow(app, Screens.list(app.activity.getWindow().getDecorView()), pos);
        app.follow();
        app.idle();
    }

    @Test
    public void sbp2() throws Exception {
        app = Screens.open(MenuSection2.SBP);
        Activity hub = app.activity;
        step("ops", () -> section(hub, 0));
        step("ops-tap", () -> tap(1));
        step("qr", () -> section(hub, 3));
        step("qr-tap", () -> tap(1));
        step("analytics", () -> section(hub, 4));
        System.out.println("=== LOG\n" + app.server.log());
    }

    void open(MenuSection2 item) throws Exception {
        app = Screens.open(item);
        step("open " + item, () -> {});
    }

    void log() {
        System.out.println("=== LOG\n" + app.server.log());
    }

    @Test
    public void refs() throws Exception {
        open(MenuSection2.REFERENCES_QUERY);
        step("refs-available", () -> Screens.tab(app, R.id.btn_two));
        step("refs-tap", () -> tap(0));
        log();
    }

    @Test
    public void deposits() throws Exception {
        open(MenuSection2.INVESTMENTS);
        step("deposits-mine", () -> Screens.tab(app, R.id.btn_one));
        step("deposits-offers", () -> Screens.tab(app, R.id.btn_two));
        step("deposits-tap", () -> tap(0));
        log();
    }

    @Test
    public void credits() throws Exception {
        open(MenuSection2.CREDITS);
        step("credits-mine", () -> Screens.tab(app, R.id.btn_one));
        step("credits-offers", () -> Screens.tab(app, R.id.btn_two));
        step("credits-tap", () -> tap(0));
        log();
    }

    @Test
    public void addacc() throws Exception {
        open(MenuSection2.ADDITIONAL_ACCOUNTS);
        log();
    }

    @Test
    public void onetime() throws Exception {
        open(MenuSection2.ONE_TIME_SERVICE);
        step("onetime-tab2", () -> Screens.tab(app, R.id.btn_two));
        step("onetime-tap", () -> tap(0));
        log();
    }

    @Test
    public void tariffs() throws Exception {
        open(MenuSection2.TARIFFS);
        step("tariffs-tap", () -> tap(0));
        log();
    }

    @Test
    public void services() throws Exception {
        open(MenuSection2.SERVICES);
        step("services-tap", () -> tap(0));
        step("services-tap2", () -> tap(0));
        log();
    }
}
