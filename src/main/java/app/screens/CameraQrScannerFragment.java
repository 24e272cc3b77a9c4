/*
 * Lets the user read a QR code either live from the camera or from a picture chosen in the
 * gallery, switching one layout between a scanner mode and an image-preview mode. onCreateView
 * wires three buttons and, only when the camera permission is granted, starts a CaptureManager and
 * enters scanner mode through showScanner. A picked image arrives in onActivityResult, is decoded
 * into pendingBitmap and shown in preview mode with the flash action hidden and the torch off.
 * showScanner reverses this and recycles that bitmap. torchOn mirrors the torch state set through
 * the options menu.
 */
package app.screens;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import androidx.core.content.ContextCompat;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RMenu;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.journeyapps.barcodescanner.CaptureManager;
import files.FileUtils;
import com.valritix.mbcphone.activities.QrScannerActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import app.dalrelix.Localization;
import app.banking.ConfigKey;

public class CameraQrScannerFragment extends BaseFragment {

    /**
     * Created only when the camera permission is granted, so it stays null otherwise.
     */
    public CaptureManager captureHelper;

    /**
     * Set in onCreateOptionsMenu, so it may still be null when onActivityResult or showScanner
     * run; both check for that.
     */
    public MenuItem flashItem;

    /**
     * onOptionsItemSelected toggles the torch from this flag rather than asking the camera, so
     * every place that switches the torch also updates it.
     */
    public boolean torchOn = false;

    public DecoratedBarcodeView scannerView;

    public ImageView previewImage;

    /**
     * Non-null only in preview mode, between a successful gallery pick and the next showScanner,
     * which recycles it.
     */
    public Bitmap pendingBitmap;

    public TextView galleryButton;

    public TextView decodeButton;

    public TextView cancelButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_qr_scanner, container, false);

        setHasOptionsMenu(true);

        previewImage = rootView.findViewById(ViewIds.imagePreview);
        scannerView = rootView.findViewById(ViewIds.barcode_scanner);
        // Passing null clears the scanner's status caption.
        scannerView.setStatusText(null);
        // The cast requires the hosting activity to be a QrScannerActivity; any other host throws
        // ClassCastException here.
        scannerView.setTorchListener((QrScannerActivity)requireActivity());

        galleryButton = rootView.findViewById(ViewIds.galleryButton);
        galleryButton.setText(Localization.getLocalizedString(getContext(), StringIds.chooseFileFromGallery));
        // The three buttons share one listener class and are told apart by the index 0, 1 or 2
        // passed with this fragment.
        galleryButton.setOnClickListener(new QrScanClickListener(this, 0));

        decodeButton = rootView.findViewById(ViewIds.decodeButton);
        decodeButton.setText(Localization.getLocalizedString(getContext(), StringIds.nextButton));
        decodeButton.setOnClickListener(new QrScanClickListener(this, 1));

        cancelButton = rootView.findViewById(ViewIds.cancelButton);
        cancelButton.setText(Localization.getLocalizedString(getContext(), StringIds.cancel));
        cancelButton.setOnClickListener(new QrScanClickListener(this, 2));

        // Zero is PackageManager.PERMISSION_GRANTED. Without the permission no CaptureManager is
        // created and showScanner is not called here.
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.CAMERA") == 0) {
            captureHelper = new CaptureManager(requireActivity(), scannerView);
            // Takes the scan settings from the activity's launching intent and from any saved
            // state.
            captureHelper.initializeFromIntent(requireActivity().getIntent(), savedInstanceState);

            // decode a single result from the camera
            captureHelper.decode();
            // Sets the starting mode: preview, decode and cancel hidden, gallery button and live
            // scanner shown.
            showScanner();
        }

        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(RMenu.two_actions, menu);

        MenuItem flashAction = menu.findItem(ViewIds.main_action);
        flashAction.setIcon(ThemeUtils.getDrawable(getContext(), StringIds.key_flashIcon, false, DrawableIds.ic_bolt));
        flashAction.setTitle(Localization.getLocalizedString(getContext(), StringIds.flashlight));

        // Kept so the gallery preview can hide the flash action and showScanner can show it again.
        flashItem = flashAction;

        MenuItem infoAction = menu.findItem(ViewIds.optional_action);
        // The optional slot of the two_actions menu is made visible to carry the information
        // action.
        infoAction.setVisible(true);
        infoAction.setIcon(DrawableIds.ic_info);
        infoAction.setTitle(Localization.getLocalizedString(getContext(), StringIds.information));
        ThemeUtils.tintDrawable(getContext(), infoAction.getIcon());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Flips the torch and the flag together so they stay in step. For example, with torchOn
        // false it calls setTorch(true) and sets torchOn to true.
        if (item.getItemId() == ViewIds.main_action) {
            if (torchOn) {
                scannerView.getBarcodeView().setTorch(false);
                torchOn = false;
            }
            else {
                scannerView.getBarcodeView().setTorch(true);
                torchOn = true;
            }
            return true;
        }
        else if (item.getItemId() == ViewIds.optional_action) {
            // The text is read from the payQR settings group under the PAY_QR_INFO key. A null or
            // empty value shows nothing, but the click is still reported as handled.
            String link = MBSClient.instance.pushManager.getSettings().getSetting("payQR", ConfigKey.PAY_QR_INFO.toString());

            if (!TextUtils.isEmpty(link)) {
                DialogHelper.showMessage(((androidx.appcompat.app.AppCompatActivity)getActivity()), link, null, null);
            }

            return true;
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 14 with RESULT_OK (-1). Everything else goes to the
        // superclass, including a cancelled pick for request code 14.
        if (requestCode == 14 && resultCode == -1) {
            Uri uri = data.getData();

            if (uri != null) {
                if (FileUtils.isValidFile(getContext(), uri)) {
                    DisplayMetrics metrics = this.getResources().getDisplayMetrics();
                    // The screen's width and height in pixels are passed as the target size for
                    // decoding.
                    pendingBitmap = ViewUtils.decodeBitmap(getContext(), uri, metrics.widthPixels, metrics.heightPixels);
                    if (pendingBitmap != null) {
                        // Switches to preview mode: the live scanner and gallery button hide, and
                        // the decode and cancel buttons appear.
                        galleryButton.setVisibility(View.GONE);
                        scannerView.setVisibility(View.GONE);
                        previewImage.setVisibility(View.VISIBLE);
                        decodeButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                        previewImage.setImageBitmap(pendingBitmap);

                        // The torch is switched off together with hiding the flash action, because
                        // the menu control that would turn it off is no longer shown.
                        if (flashItem != null) {
                            flashItem.setVisible(false);
                            scannerView.getBarcodeView().setTorch(false);
                            torchOn = false;
                        }
                    }
                    else {
                        // A null bitmap, an invalid file and a missing URI all end in this same
                        // file-not-found-or-invalid message.
                        DialogHelper.showMessage((androidx.appcompat.app.AppCompatActivity)getActivity(), Localization.getLocalizedString(getContext(), StringIds.messageFileNotFoundOrInvalid), null, null);
                    }
                }
                else {
                    DialogHelper.showMessage((androidx.appcompat.app.AppCompatActivity)getActivity(), Localization.getLocalizedString(getContext(), StringIds.messageFileNotFoundOrInvalid), null, null);
                }
            }
            else {
                DialogHelper.showMessage((androidx.appcompat.app.AppCompatActivity)getActivity(), Localization.getLocalizedString(getContext(), StringIds.messageFileNotFoundOrInvalid), null, null);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns to scanner mode. Any pending bitmap is recycled first, so no caller may use that
     * bitmap after this call.
     */
    public final void showScanner() {
        if (pendingBitmap != null) {
            pendingBitmap.recycle();
            pendingBitmap = null;
        }
        previewImage.setVisibility(View.GONE);
        decodeButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        galleryButton.setVisibility(View.VISIBLE);
        scannerView.setVisibility(View.VISIBLE);
        DecoratedBarcodeView decoratedBarcodeView = scannerView;
        QrScannerActivity activity = (QrScannerActivity)requireActivity();
        // Registers the activity as the callback for one decoded result; the scanner stops
        // decoding after that result.
        decoratedBarcodeView.decodeSingle(activity);
        // flashItem is null until the options menu has been created.
        if (flashItem != null) {
            flashItem.setVisible(true);
        }
    }
}
