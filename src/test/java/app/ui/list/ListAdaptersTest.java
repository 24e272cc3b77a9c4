package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.banking.Totals;
import app.sync.NameValuePair;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private static final class Merging extends MergingListAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    private static final class Plain extends BaseListAdapter {
        Plain() {
            super(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void daySummariesWithOneCodeAreMergedAcrossPages() {
        Merging adapter = new Merging();
        Totals first = new Totals(10d, 1d, 2d, 3d, "01.02.2024");
        Object document = new Object();
        adapter.addItems(new ArrayList(Arrays.asList(first, document)));
        adapter.addItems(new ArrayList(Arrays.asList(new Totals(5d, 1d, 1d, 1d, "01.02.2024"))));

        assertEquals(2, adapter.items.size());
        assertSame(first, adapter.items.get(0));
        assertEquals(15d, first.amount, 0d);
        assertEquals(3d, first.reserve, 0d);
    }

    @Test
    public void pairedListGivesPairValuesThenTheLastGroupRows() {
        Plain adapter = new Plain();
        adapter.items = new ArrayList(Arrays.asList(
                new NameValuePair("a", "first"),
                new NameValuePair("b", "second"),
                new NameValuePair("rows", new ArrayList(Arrays.asList("r0", "r1", "r2")))));

        assertEquals("first", adapter.getItem(0));
        assertEquals("second", adapter.getItem(1));
        assertEquals("r0", adapter.getItem(2));
        assertEquals("r2", adapter.getItem(4));
    }
}
