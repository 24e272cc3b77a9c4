package app.offices;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valritix.mbcphone.screen.model.docs.bank.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of the offices screen (OfficesFragment.pagerAdapter): 0 the map (SheetPage), 1 the
 * list (AmountErrorAction). The map shows filteredPoints, the offices and ATMs that match the
 * search query by the list's own rule (PointsAdapter.matchesFilter).
 */
public final class CheckableListField extends FragmentPagerAdapter {
    public final SheetPage mapPage;
    public final AmountErrorAction listPage;
    public ArrayList filteredPoints;

    public CheckableListField(FragmentManager fragmentManager, List offices, List atms) {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.listPage = new AmountErrorAction();
        this.listPage.adapter = new PointsAdapter(offices, atms);
        this.listPage.adapter.applyFilter(null);
        this.mapPage = new SheetPage();
        filter(null);
    }

    public final Fragment getPage(int position) {
        return position == 0 ? mapPage : listPage;
    }

    /** The points whose address or title hold the query; all of them for an empty query. */
    public final void filter(String query) {
        PointsAdapter source = listPage.adapter;
        String previous = source.filterText;
        source.filterText = query;
        ArrayList points = new ArrayList();
        for (List list : new List[]{source.offices, source.atms}) {
            if (list == null) {
                continue;
            }
            for (Object point : list) {
                if (TextUtils.isEmpty(query) || source.matchesFilter((Point) point)) {
                    points.add(point);
                }
            }
        }
        source.filterText = previous;
        this.filteredPoints = points;
        mapPage.points = points;
    }

    @Override
    public final Fragment getItem(int position) {
        return getPage(position);
    }

    @Override
    public final int getCount() {
        return 2;
    }
}
