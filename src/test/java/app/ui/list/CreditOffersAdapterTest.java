package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.structures.CreditOffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import app.resources2.ViewIds;

/** A row of the credit offers list. */
@RunWith(RobolectricTestRunner.class)
public class CreditOffersAdapterTest {

    private static CreditOffer offer(String name, String periodUnit, boolean calcAvailable, boolean textRate) {
        CreditOffer.RateScale scale = new CreditOffer.RateScale("RUB", 100000d, null, 0, 0, 6, 36, 1, 5, 12, 60,
                periodUnit, 12.5f, null, textRate);
        return new CreditOffer("p1", "Credit", name, "", calcAvailable, 0, null, false, false, null, scale,
                false, false, false, false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new LinkedHashMap<>(), new LinkedHashMap<>(), new LinkedHashMap<>());
    }

    private static final class Opened implements RequestResultListener {
        boolean isPetition;
        CreditOffer offer;

        @Override
        public void openOffer(boolean isPetition, CreditOffer offer) {
            this.isPetition = isPetition;
            this.offer = offer;
        }
    }

    private static View bind(CreditOffersAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void termIsGivenInTheUnitOfTheRateScaleAndOnlyACalculableOfferOffersTheCalculator() {
        CreditOffer years = offer("Business", "3", true, false);
        CreditOffer months = offer("Express", "2", false, false);
        Opened screen = new Opened();
        CreditOffersAdapter adapter = new CreditOffersAdapter(screen);
        adapter.currency = "RUB";
        adapter.setItems(new ArrayList(Arrays.asList(years, months)));

        View first = bind(adapter, 0);
        assertEquals("Credit Business", text(first, ViewIds.productName));
        assertEquals("From 12.50 %", text(first, ViewIds.firstOption));
        assertEquals("From 1 to 5", text(first, ViewIds.thirdOption));
        assertEquals(View.VISIBLE, first.findViewById(ViewIds.actionButton).getVisibility());
        assertEquals(View.GONE, first.findViewById(ViewIds.info_text).getVisibility());

        View second = bind(adapter, 1);
        assertEquals("From 6 to 36", text(second, ViewIds.thirdOption));
        assertEquals(View.GONE, second.findViewById(ViewIds.actionButton).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(ViewIds.info_text).getVisibility());

        first.findViewById(ViewIds.actionButton).performClick();
        assertSame(years, screen.offer);
        assertEquals(true, screen.isPetition);
        second.findViewById(ViewIds.moreButton).performClick();
        assertSame(months, screen.offer);
        assertEquals(false, screen.isPetition);
    }
}
