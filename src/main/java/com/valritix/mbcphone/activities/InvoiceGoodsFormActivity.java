/*
 * Edits one goods or works line of an invoice through an InvoiceGoodsFormController, which draws
 * the form straight into this activity without a fragment. The title depends on the DocumentType
 * extra and on whether a DATA extra is present. The controller is built with the saved state and
 * writes its state back on save, so entered values survive re-creation. Back and the toolbar home
 * button ask the user to confirm leaving, and closeForm leaves through the default back behaviour.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.auth.listeners.ResultBaseActivity;
import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;
import hosts.ActivityResultSink;
import hosts.FormActionHost;
import com.valritix.mbcphone.widget.forms.IFormController;
import app.dialogs.ThemeUtils;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.widget.forms.InvoiceGoodsFormController;

public class InvoiceGoodsFormActivity extends ResultBaseActivity implements ActivityResultSink, FormActionHost {

    public InvoiceGoodsFormController controller;

    public ExitConfirmDialog exitHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.initialized) return;
        setContentView(LayoutIds.invoice_goods_form_activity);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = (TextView) findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        String docType = getIntent().getExtras().getString("DocumentType");
        // With no DATA extra a new item is added. With DATA an existing item is edited.
        boolean isNew = !getIntent().getExtras().containsKey("DATA");
        String titleOp;
        // A switch on a null String throws NullPointerException, so the DocumentType extra must be
        // present.
        switch (docType) {
            case "OutgoingInvoice":
                titleOp = isNew ?
                    Localization.getLocalizedString(this, StringIds.addGoodsTitle) :
                    Localization.getLocalizedString(this, StringIds.editGoodsTitle);
                break;
            case "ActWorkComplete":
                titleOp = isNew ?
                    Localization.getLocalizedString(this, StringIds.addWorksTitle) :
                    Localization.getLocalizedString(this, StringIds.editWorksTitle);
                break;
            default:
                // Other document types have no title resource
                titleOp = Localization.getLocalizedString(this, 0);
                break;
        }
        title.setText(titleOp);
        controller = new InvoiceGoodsFormController(this, savedInstanceState);
        // Draws the form right after construction, so the fields show on first display.
        controller.drawForm();
        exitHelper = new ExitConfirmDialog(this);
    }

    @Override
    public final void closeForm() {
        // Calls the superclass directly to skip the confirmation that this class's onBackPressed
        // would show.
        super.onBackPressed();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved state written here comes back as the savedInstanceState passed to the controller's
        // constructor.
        controller.saveState(outState);
    }

    @Override
    public final void onBackPressed() {
        exitHelper.showExitConfirmation();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitHelper.showExitConfirmation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final IFormController getFormController() {
        return controller;
    }
}
