package com.valritix.mbcphone.widget.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.u0_2;

import account.details.PreviewFragment;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FilingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A card-file entry opened from the account's restrictions: the preview sheet shows the receiver's
 * requisites in their own rows, and a document that is not a payment order offers no revoke.
 */
@RunWith(RobolectricTestRunner.class)
public class FilingViewFormControllerTest {

    private static FilingItem filing(String type, String incomeCode) {
        // What a sign-in sets up: the form structures and the session's bank data.
        MBSClient.instance.dialogManager = new androidx.fragment.app.g_2(2);
        MBSClient.instance.notificationController = new androidx.appcompat.widget.y_2(MBSClient.instance);
        FilingItem filing = new FilingItem();
        filing.setFieldValue("Инкассовое поручение", "FilingDocumentType");
        filing.setFieldValue(type, "FilingDocumentTypeSystemName");
        filing.setFieldValue("CARD2", "FilingType");
        filing.setFieldValue("17", "FilingDocumentNumber");
        filing.setFieldValue("ИФНС России № 1", "FilingReceiver");
        filing.setFieldValue("7701000001", "FilingINN");
        filing.setFieldValue("044525999", "FilingBIC");
        filing.setFieldValue("ГУ Банка России", "FilingBankName");
        filing.setFieldValue(incomeCode, "FilingIncomeTypeCode");
        return filing;
    }

    private static View open(FilingItem filing) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle params = new Bundle();
        params.putParcelable("DATA", filing);
        u0_2.M(activity, params, "WarningCard");
        ShadowLooper.idleMainLooper();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(PreviewFragment.PREVIEW_TAG);
        assertNotNull(sheet);
        // The form inside the sheet: the sheet has a divider of its own.
        return sheet.getView().findViewById(ViewIds.content);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void receiverRequisitesLandInTheirRowsAndOnlyPaymentOrdersOfferRevoke() {
        View root = open(filing("BANK_ORDER", "2"));

        assertEquals("ИФНС России № 1", text(root, ViewIds.filing_receiver));
        assertEquals("7701000001", text(root, ViewIds.filing_inn));
        assertEquals("044525999", text(root, ViewIds.filing_bic));
        assertEquals("ГУ Банка России", text(root, ViewIds.filing_bank_name));
        // A bank order with an income code shows the code row.
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.filing_income_type_code).getVisibility());
        assertEquals("2", text(root, ViewIds.filing_income_type_code));
        assertEquals(View.GONE, root.findViewById(ViewIds.action_item_revoke).getVisibility());
        assertEquals(View.GONE, root.findViewById(ViewIds.divider).getVisibility());
    }
}
