package com.valritix.mbcphone.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.valritix.mbcphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the launcher screen comes up on its progress panel while the bank's
 * config loads, with the form frame hidden until a sign-in screen is placed in it.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Test
    public void startShowsProgressUntilConfigIsLoaded() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressFragment).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contentFrame).getVisibility());
    }

    @Test
    public void showFormContainerSwapsProgressForForm() {
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();

        activity.showFormContainer();

        assertEquals(View.GONE, activity.findViewById(R.id.progressFragment).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentFrame).getVisibility());
    }
}
