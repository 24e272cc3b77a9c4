package com.valritix.mbcphone.widget.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import app.auth.listeners.MenuSection;
import app.banking.NamedFlag;
import app.screens.SearchFragment;
import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.application.MBSClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search screen: a query under three characters only clears the results, and a result
 * group opens the details screen for that group with the same query.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    private static SearchPresenter openSearch() {
        // What a sign-in sets up: the form structures and the session's bank data.
        MBSClient.instance.dialogManager = new androidx.fragment.app.g_2(2);
        MBSClient.instance.notificationController = new androidx.appcompat.widget.y_2(MBSClient.instance);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        intent.putExtra("TARGET_FRAGMENT", MenuSection.SEARCH);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("CURRENT_FRAGMENT_TAG");
        return ((SearchFragment) fragment).searchPresenter;
    }

    @Test
    public void aShortQueryClearsTheResultsWithoutARequest() {
        SearchPresenter presenter = openSearch();
        presenter.adapter.setItems(new ArrayList(Arrays.asList(new NamedFlag("PaymentOrder"))));

        presenter.handleRequest("ab");

        assertEquals(0, presenter.adapter.getItemCount());
        assertEquals(View.VISIBLE, presenter.emptyView.getVisibility());
        assertNull(presenter.workerTag);
    }

    @Test
    public void aResultGroupOpensItsDetailsWithTheQuery() {
        SearchPresenter presenter = openSearch();
        presenter.searchQuery = "ромашка";
        presenter.adapter.setItems(new ArrayList(Arrays.asList(new NamedFlag("PaymentOrder"))));

        presenter.onItemClick(0);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MenuSection.SEARCH_DETAILS, started.getSerializableExtra("TARGET_FRAGMENT"));
        assertEquals("ромашка", started.getStringExtra("Search"));
        assertEquals("PaymentOrder", started.getStringExtra("SEARCH_DATA_TYPE"));
    }
}
