package app.offices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.Marker;
import com.valritix.mbcphone.R;
import com.valritix.mbcphone.screen.model.docs.bank.Atm;
import com.valritix.mbcphone.screen.model.docs.bank.Office;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Offices and ATMs on the map and in the list; the search narrows both pages. */
@RunWith(RobolectricTestRunner.class)
public class OfficesSearchTest {

    private static Office office(String name, String address, double lat, double lon) {
        Office office = new Office();
        office.name = name;
        office.address = address;
        office.lat = lat;
        office.lon = lon;
        return office;
    }

    private static Atm atm(String name, String address, double lat, double lon) {
        Atm atm = new Atm();
        atm.name = name;
        atm.address = address;
        atm.lat = lat;
        atm.lon = lon;
        return atm;
    }

    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    private static OfficesFragment screenWith(AppCompatActivity activity, ArrayList offices, ArrayList atms) {
        OfficesFragment fragment = new OfficesFragment();
        fragment.pagerAdapter = new CheckableListField(activity.getSupportFragmentManager(), offices, atms);
        ViewPager pager = new ViewPager(activity);
        pager.setId(android.R.id.list);
        activity.setContentView(pager);
        pager.setAdapter(fragment.pagerAdapter);
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    @Test
    public void theSearchNarrowsTheMarkersAndTheList() {
        AppCompatActivity activity = activity();
        ArrayList offices = new ArrayList();
        offices.add(office("Head office", "1 Lenina St", 55.75, 37.61));
        offices.add(office("Branch", "7 Mira Ave", 55.80, 37.63));
        ArrayList atms = new ArrayList();
        atms.add(atm("ATM 1", "3 Mira Ave", 55.79, 37.62));
        OfficesFragment fragment = screenWith(activity, offices, atms);
        SheetPage map = (SheetPage) fragment.pagerAdapter.getPage(0);
        assertEquals(3, map.markers.mapInstance.getMarkers().size());

        OfficesFragment.updateSearchQuery(fragment, "mira");

        List<Marker> shown = map.markers.mapInstance.getMarkers();
        assertEquals(2, shown.size());
        AmountErrorAction list = (AmountErrorAction) fragment.pagerAdapter.getPage(1);
        assertEquals(1, list.adapter.filteredOffices.size());
        assertEquals("Branch", ((Office) list.adapter.filteredOffices.get(0)).name);
        assertEquals(1, list.adapter.filteredAtms.size());
    }

    @Test
    public void aSearchThatMatchesNothingEmptiesTheMapAndListsNoPoints() {
        AppCompatActivity activity = activity();
        ArrayList offices = new ArrayList();
        offices.add(office("Head office", "1 Lenina St", 55.75, 37.61));
        OfficesFragment fragment = screenWith(activity, offices, new ArrayList());

        OfficesFragment.updateSearchQuery(fragment, "nowhere");

        SheetPage map = (SheetPage) fragment.pagerAdapter.getPage(0);
        assertTrue(map.markers.mapInstance.getMarkers().isEmpty());
        AmountErrorAction list = (AmountErrorAction) fragment.pagerAdapter.getPage(1);
        assertTrue(list.adapter.filteredOffices.isEmpty());
        assertTrue(list.adapter.rows.get(1) instanceof MessageItem);
    }

    @Test
    public void foldingTheNarrowedOfficesRemovesOnlyTheShownRows() {
        AppCompatActivity activity = activity();
        ArrayList offices = new ArrayList();
        offices.add(office("Head office", "1 Lenina St", 55.75, 37.61));
        offices.add(office("Branch", "7 Mira Ave", 55.80, 37.63));
        OfficesFragment fragment = screenWith(activity, offices, new ArrayList());
        OfficesFragment.updateSearchQuery(fragment, "mira");
        AmountErrorAction list = (AmountErrorAction) fragment.pagerAdapter.getPage(1);
        RecyclerView rows = (RecyclerView) list.getView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        final int[] removed = {-1};
        list.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] = itemCount;
            }
        });

        HeaderViewHolder header = (HeaderViewHolder) rows.findViewHolderForAdapterPosition(0);
        ((View) header.binding.second).performClick();

        assertEquals(1, removed[0]);
    }
}
