package com.valritix.mbcphone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Sharing a file into the app: before sign-in the share lands on the sign-in screen in a
 * fresh task, and the share screen itself closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFileActivityTest {

    @Test
    public void shareBeforeSignInOpensAuthScreenInFreshTask() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        ShareFileActivity activity = Robolectric.buildActivity(ShareFileActivity.class, share).setup().get();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
    }
}
