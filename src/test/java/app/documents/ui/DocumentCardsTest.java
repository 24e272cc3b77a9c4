package app.documents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.banking.DocActionLabel;
import app.resources2.ViewIds;
import com.valritix.mbcphone.activities.CurDealFormActivity;
import com.valritix.mbcphone.structures.CurDeal;

@RunWith(RobolectricTestRunner.class)
public class DocumentCardsTest {

    @Test
    public void theLastMainActionBecomesTheButtonAndLeavesTheList() {
        Application app = RuntimeEnvironment.getApplication();
        DocumentViewBuilder builder = new DocumentViewBuilder(new FrameLayout(app), null);
        DocActionLabel print = new DocActionLabel("PRINT_FORM");
        DocActionLabel sign = new DocActionLabel("SIGN", true);
        DocActionLabel send = new DocActionLabel("SEND", true);

        builder.setActions(Arrays.asList(print, sign, send));

        assertSame(send, builder.defaultAction);
        assertEquals(Arrays.asList(print), builder.actions);
    }

    @Test
    public void aTransferDealRowOpensThatDeal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CurTransferView card = new CurTransferView(new FrameLayout(activity));
        CurDeal deal = new CurDeal();
        deal.number = "7";
        View more = new View(activity);
        more.setTag(ViewIds.fieldLabel, "Deal 1");
        more.setTag(ViewIds.fieldValue, "transfer-15");
        more.setTag(ViewIds.fieldTag, deal);

        card.onClick(more);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurDealFormActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Deal 1", started.getStringExtra("Title"));
        assertEquals("transfer-15", started.getStringExtra("DOCUMENT_ID"));
        assertEquals("7", ((CurDeal) started.getParcelableExtra("Document")).number);
    }
}
