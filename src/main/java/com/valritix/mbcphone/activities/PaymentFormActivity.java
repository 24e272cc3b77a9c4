package com.valritix.mbcphone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.auth.listeners.ResultBaseActivity;
import app.dalrelix.ExitConfirmDialog;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.PaymentOrderEditFragment;
import app.screens.PhotoPaymentFragment;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.widget.forms.IDocumentFormController;
import com.valritix.mbcphone.widget.forms.PaymentEditFormController;
import com.valritix.mbcphone.widget.forms.PhotoPaymentViewFormController;

import callbacks.DictionaryHost;
import contracts.FormDataCallback;
import hosts.ControllerHost;
import hosts.ConversionHost;
import hosts.FormActionHost;
import hosts.PaymentFormHost;

/**
 * Payment order screen: a new order of the given PaymentType (1 to myself, 2 to a contractor,
 * 3 to the budget), an existing one to edit or copy, or, with NeedPreview, the preview of a
 * photographed invoice before it becomes an order.
 */
public class PaymentFormActivity extends ResultBaseActivity implements ControllerHost, FormActionHost, PaymentFormHost, ConversionHost, DictionaryHost {

    public IDocumentFormController controller;
    public String actionId;
    public int paymentType;
    public ExitConfirmDialog exitHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;
        setContentView(R.layout.payment_form_activity);
        setupForm(savedInstanceState);
        exitHelper = new ExitConfirmDialog(this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extras replace the old ones, and the controller starts without saved input.
        setIntent(intent);
        setupForm(null);
    }

    public final void setupForm(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        Bundle args = extras != null ? new Bundle(extras) : new Bundle();
        // A missing ActionID counts as NEW.
        actionId = args.containsKey("ActionID") ? args.getString("ActionID") : "NEW";
        paymentType = args.getInt("PaymentType", 0);
        boolean preview = args.getBoolean("NeedPreview", false);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        title.setText(Localization.getLocalizedString(this, titleFor(preview)));

        BaseFragment fragment = preview ? new PhotoPaymentFragment() : new PaymentOrderEditFragment();
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.content, fragment, null);
        transaction.commit();
        controller = preview
                ? new PhotoPaymentViewFormController(fragment, savedInstanceState)
                : new PaymentEditFormController(fragment, savedInstanceState);
    }

    public final int titleFor(boolean preview) {
        if (preview || paymentType == 4) {
            return StringIds.newPaymentPhotoPayment;
        }
        if ("VIEW".equals(actionId)) {
            return StringIds.paymentOrder;
        }
        switch (paymentType) {
            case 1:
                return StringIds.newPaymentToMyselfTitle;
            case 3:
                return StringIds.newPaymentToBudget;
            default:
                return StringIds.newPaymentToContractor;
        }
    }

    public final boolean isEditing() {
        return !"VIEW".equals(actionId);
    }

    @Override
    public final void closeForm() {
        // Leaves without the confirmation dialog.
        super.onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        if (isEditing()) {
            exitHelper.showExitConfirmation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (controller != null) {
            controller.saveState(outState);
        }
    }

    @Override
    public final IDocumentFormController getFormController() {
        return controller;
    }

    /**
     * A field's dictionary whose items are kept on the device (u0_2.G): its sheet, the item picked
     * there going to the form's fields.
     */
    @Override
    public final void showDictionary(Bundle params) {
        if (controller instanceof PaymentEditFormController) {
            app.dialogs.DialogHelper.loadDictionary(this, params,
                    (app.forms.FieldChangeListener) ((PaymentEditFormController) controller).getFieldsListener());
        }
    }

    /** The form whose dictionaries load in the background (the new or edited order). */
    @Override
    public final FormDataCallback getListener() {
        return controller instanceof FormDataCallback ? (FormDataCallback) controller : null;
    }
}
