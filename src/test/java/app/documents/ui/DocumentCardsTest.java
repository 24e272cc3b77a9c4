package app.documents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import app.banking.ColumnDefinition;
import app.banking.DocActionLabel;
import app.banking.FieldValueType;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.start.Views;
import com.valritix.mbcphone.activities.CurDealFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.BaseMetaField;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.CurDeal;
import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.structures.PaymentOrder;

/**
 * The read-only document cards DocumentViewBuilder builds: which rows a card shows, which action
 * becomes its button, and where a currency transfer's deal row leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MBSClient.class)
public class DocumentCardsTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void field(BaseStructure document, String name, FieldValueType type, Object value) {
        if (document.metaFields == null) {
            document.metaFields = new ConcurrentHashMap();
        }
        BaseMetaField field = new BaseMetaField(new ColumnDefinition(name, type));
        field.value = value;
        document.metaFields.put(name, field);
    }

    @Test
    public void theLastMainActionBecomesTheButtonAndLeavesTheList() {
        DocumentViewBuilder builder = new DocumentViewBuilder(new FrameLayout(activity()), null);
        DocActionLabel print = new DocActionLabel("PRINT_FORM");
        DocActionLabel sign = new DocActionLabel("SIGN", true);
        DocActionLabel send = new DocActionLabel("SEND", true);

        builder.setActions(Arrays.asList(print, sign, send));

        assertSame(send, builder.defaultAction);
        assertEquals(Arrays.asList(print), builder.actions);
    }

    @Test
    public void aMonthlyBudgetPaymentShowsTheMonthAndYearRowsOnly() {
        FrameLayout container = new FrameLayout(activity());
        PaymentOrder payment = new PaymentOrder();
        payment.documentDate = null;
        payment.paymentType = 3;
        payment.taxPeriodParam1 = "\u041c\u0421";
        payment.taxPeriodParam2 = "03";
        payment.taxPeriodParam3 = "2024";
        payment.docDateParam1 = "05";
        payment.docDateParam2 = "03";
        payment.docDateParam3 = "2024";

        new DocumentViewBuilder(container, payment).createView(null);

        assertEquals(View.VISIBLE, container.findViewById(ViewIds.tax_requisites).getVisibility());
        assertEquals("03", ((TextView) container.findViewById(ViewIds.taxPeriodMonth)).getText().toString());
        assertEquals(View.VISIBLE, container.findViewById(ViewIds.tax_period_month_layout).getVisibility());
        assertEquals(View.VISIBLE, container.findViewById(ViewIds.tax_period_year_layout).getVisibility());
        assertEquals(View.GONE, container.findViewById(ViewIds.tax_period_quarter_layout).getVisibility());
        assertEquals(View.GONE, container.findViewById(ViewIds.tax_period_date_layout).getVisibility());
        assertEquals(View.GONE, container.findViewById(ViewIds.customs_office_code_layout).getVisibility());
        assertEquals("05.03.2024", ((TextView) container.findViewById(ViewIds.docDateParam)).getText().toString());
    }

    @Test
    public void aTransferDealRowOpensThatDeal() {
        Activity activity = activity();
        FrameLayout container = new FrameLayout(activity);
        CurTransfer transfer = new CurTransfer();
        transfer.documentDate = null;
        transfer.bankRecordId = "transfer-15";
        CurDeal deal = new CurDeal();
        deal.number = "7";
        field(transfer, "IMediaBankSWIFT", FieldValueType.STRING, "");
        field(transfer, "DealsList", FieldValueType.LIST, new ArrayList<>(Arrays.asList(deal)));

        new DocumentViewBuilder(container, transfer).createView(null);
        // Without an intermediary bank's SWIFT code its block is hidden.
        assertEquals(View.GONE, container.findViewById(com.valritix.mbcphone.R.id.intermediaryBankBlock).getVisibility());
        container.findViewById(ViewIds.more).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurDealFormActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("transfer-15", started.getStringExtra("DOCUMENT_ID"));
        assertEquals("7", ((CurDeal) started.getParcelableExtra("Document")).number);
    }

    /**
     * The credit offer's sheet, which no job of the bank stand-in opens (the credit terms' and contract's sheets the
     * credit products job opens: ProductsJobsTest), in the preview sheet's holder (bottom_fragment_preview, which insets nothing): its
     * texts stand 16dp in from its edges.
     */
    @Test
    public void theCreditOfferSheetStands16dpFromTheEdges() {
        Activity offer = activity();
        FrameLayout offerSheet = new FrameLayout(offer);
        offer.setContentView(offerSheet);
        LayoutInflater.from(offer).inflate(LayoutIds.credit_offer_view_layout, offerSheet);
        ((TextView) offerSheet.findViewById(ViewIds.productName)).setText("Оборотный кредит");
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = offerSheet.findViewById(ViewIds.productName);
        assertTrue(title.getText().toString(), Views.textLeft(title) >= 16 * title.getResources().getDisplayMetrics().density);
    }
}
