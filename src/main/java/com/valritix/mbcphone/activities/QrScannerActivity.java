package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.google.zxing.ResultPoint;

import java.util.List;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.CameraQrScannerFragment;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.widget.forms.QrScannerController;

/**
 * Scans a payment QR code with the camera, or reads one from a picture, and hands the text to
 * the scanner controller, which opens the payment it describes.
 */
public class QrScannerActivity extends ThemedBaseActivity implements BarcodeCallback, DecoratedBarcodeView.TorchListener,
        hosts.ControllerHost {

    public QrScannerController qrResultListener;
    public CameraQrScannerFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialized) return;
        setContentView(R.layout.qr_scanner_activity);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = findViewById(ViewIds.appbar).findViewById(ViewIds.title);
        title.setText(Localization.getLocalizedString(this, StringIds.qrPay));

        fragment = new CameraQrScannerFragment();
        if (getIntent().getExtras() != null) {
            fragment.setArguments(new Bundle(getIntent().getExtras()));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.content, fragment, null);
        // The controller reads its texts through the fragment's context: the fragment is attached first.
        transaction.commitNow();
        qrResultListener = new QrScannerController(fragment, savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void barcodeResult(BarcodeResult result) {
        qrResultListener.processQrData(result != null ? result.getText() : null);
    }

    @Override
    public final void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    public final void onTorchOn() {
        fragment.torchOn = true;
    }

    @Override
    public final void onTorchOff() {
        fragment.torchOn = false;
    }

    /** The scanner's controller, which the QR payment's load (QrGetDataWorker) reports to. */
    @Override
    public final com.valritix.mbcphone.widget.forms.IDocumentFormController getFormController() {
        return qrResultListener;
    }
}
