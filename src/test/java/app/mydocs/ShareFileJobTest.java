package app.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.activities.ShareFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.start.AppDriver;

/**
 * A file shared into the app from another app's share menu (ACTION_SEND with a stream): the
 * app copies it into its own files (photo_payment/file_from_device.&lt;ext&gt;, where the photo
 * payment takes it from) and goes on to the sign-in screen, or, once the user is signed in, to the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFileJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    /** Another app shares the file: the system starts the share target with ACTION_SEND. */
    Intent share(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        return intent;
    }

    @Test
    public void aSharedFileIsCopiedAndTheAppGoesToSignInOrToTheMainScreen() throws Exception {
        // The system's table of file types (Robolectric's is empty).
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        File invoice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "schet-12.pdf");
        Files.write(invoice.toPath(), "%PDF-1.4 счёт 12".getBytes(StandardCharsets.UTF_8));
        File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo_payment/file_from_device.pdf");

        app = AppDriver.start();
        ShareFileActivity before = Robolectric.buildActivity(ShareFileActivity.class, share(invoice)).setup().get();
        assertTrue(before.isFinishing());
        Intent next = shadowOf(before).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.until(() -> copy.length() == invoice.length()));
        assertEquals("%PDF-1.4 счёт 12", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        app.stop();
        app = AppDriver.mainPage();
        copy.delete();
        ShareFileActivity signedIn = Robolectric.buildActivity(ShareFileActivity.class, share(invoice)).setup().get();
        assertTrue(signedIn.isFinishing());
        Intent main = null;
        for (Intent started; (started = shadowOf(signedIn).getNextStartedActivity()) != null; ) {
            main = started;
        }
        assertEquals(MainScreenActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(app.until(() -> copy.length() == invoice.length()));
    }
}
