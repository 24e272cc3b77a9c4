package app.about;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valritix.mbcphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.resources2.ViewIds;

/** The about screen shows the app's name and version. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppFragmentTest {

    @Test
    public void showsTheVersionInItsFourParts() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        AboutAppFragment fragment = new AboutAppFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView version = fragment.getView().findViewById(ViewIds.version_text);
        assertEquals(activity.getString(R.string.appVersionLabelTmpl, "4", "7", "2", "049"), version.getText().toString());
        TextView name = fragment.getView().findViewById(ViewIds.app_name);
        assertEquals(activity.getString(R.string.app_name), name.getText().toString());
    }
}
