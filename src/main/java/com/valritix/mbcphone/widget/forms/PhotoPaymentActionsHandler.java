/*
 * Lets the user attach a payment photo from the camera or the gallery, then opens the payment form
 * with it. The camera label is listed only when the device has a camera, the gallery label always;
 * doAction identifies a choice by comparing it with the same localized strings. The camera path
 * may first ask for permission, resumed in handleOnRequestPermissionsResult, and stores the target
 * Uri in fileUri for the later result. The fragment must forward its activity and permission
 * results to the two handle methods, since the pickers start with request codes.
 */
package com.valritix.mbcphone.widget.forms;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionsDialog;

import app.actionflow.ActionFormManager;
import app.dalrelix.Localization;
import app.resources2.ArrayIds;
import app.resources2.StringIds;
import files.FileUtils;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Обработчик действий для формы отправки платежа с фото
 *
 */
public class PhotoPaymentActionsHandler {
	private final Fragment fragment;
	private ActivityResultLauncher documentFormLauncher;
	private List<String> actions;
	/**
	 * Content Uri of the camera output file, set in openCamera and read when result 16 arrives.
	 */
	private Uri fileUri;
	private final static String CAMERA_PICTURE_FILE_NAME = "file_from_camera.png";
	public static final int REQUEST_CAMERA_PERMISSION_CODE = 5;

	public PhotoPaymentActionsHandler(Fragment fragment) {
		this.fragment = fragment;

		initLauncher();
		buildActionsList();
	}

	private void initLauncher() {
		ActionFormManager analyticsManager = MBSClient.instance.analyticsManager;
		documentFormLauncher =
				fragment.registerForActivityResult(analyticsManager.registry,
						analyticsManager);
	}

	public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		// 16 - photo taken by the camera, 17 - file chosen from the gallery
		if(requestCode == 16 ||
		   requestCode == 17) {
			if(resultCode == Activity.RESULT_OK) {
				Intent documentFormIntent = new Intent(fragment.getActivity(), PaymentFormActivity.class);
				documentFormIntent.putExtra("ActionID", "VIEW");
				documentFormIntent.putExtra("PaymentType", 4);
				boolean isCurrentCallForGallery = requestCode == 17;
				// Only a gallery pick that FileUtils reports as an image gets a preview; a camera
				// photo always passes false.
				boolean needPreview = isCurrentCallForGallery && FileUtils.isImageFile(fragment.getActivity(), data.getData());
				documentFormIntent.putExtra("NeedPreview", needPreview);
				// The camera result's intent data is not used, because the photo was written to
				// fileUri given as EXTRA_OUTPUT.
				Uri imageUri = isCurrentCallForGallery ? data.getData() : fileUri;
				documentFormIntent.putExtra("SavePath", imageUri);
				documentFormLauncher.launch(documentFormIntent);
			}
			// Both codes count as handled even when the user cancelled, so the caller does not
			// pass them on.
			return true;
		}
		return false;
	}

	public void showActionsChooseDialog() {
		// The gallery entry is always present, so without a camera the list has one item and that
		// action runs with no dialog.
		if(actions.size() > 1) {
			ActionsDialog actionsDialog = new ActionsDialog(fragment.getActivity(), actions, 0);
			actionsDialog.listener = action -> runChosenAction((String) action);
			actionsDialog.show();
		}
		else
			doAction(actions.get(0));
	}

	private void buildActionsList() {
		actions = new ArrayList<>(2);
		if(fragment.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
			actions.add(Localization.getLocalizedString(fragment.getContext(), StringIds.openCamera));
		actions.add(Localization.getLocalizedString(fragment.getContext(), StringIds.chooseFileFromGallery));
	}

	private void doAction(String action)
	{
		// Labels are localized again for comparison, so they must match what buildActionsList
		// produced in the same locale.
		if(action.equals(Localization.getLocalizedString(fragment.getContext(), StringIds.openCamera))) {
			if(ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
				openCamera();
			else
				fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION_CODE);
		} else if(action.equals(Localization.getLocalizedString(fragment.getContext(), StringIds.chooseFileFromGallery))) {
			String[] mimeTypes = fragment.getResources().getStringArray(ArrayIds.photo_pay_files_mime_types);
			Intent getFileIntent = new Intent();
			getFileIntent.setAction(Intent.ACTION_GET_CONTENT);
			getFileIntent.setType("*/*");
			getFileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
			if (getFileIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
				fragment.startActivityForResult(getFileIntent, 17);
			}
		}
	}


	private File getFileForPhoto() {
		File file = new File(fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				CAMERA_PICTURE_FILE_NAME);
		// An earlier photo is removed first because createNewFile returns false for an existing
		// file.
		if(file.exists())
			file.delete();
		try {
			return file.createNewFile() && file.canWrite() ? file : null;
		} catch (Exception e) {
			return null;
		}
	}

	void runChosenAction(String action) {
		doAction(action);
	}

	private void openCamera() {
		Intent takePictureIntent = new Intent();
		takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = getFileForPhoto();
		if(photoFile == null)
			return;
		fileUri = FileProvider.getUriForFile(fragment.getActivity(),
				Localization.getLocalizedString(fragment.getContext(), StringIds.file_provider_authority),
				photoFile);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
			fragment.startActivityForResult(takePictureIntent, 16);
		}
	}

	/**
	 * Only the first result is checked, matching the single CAMERA permission requested in
	 * doAction.
	 */
	public void handleOnRequestPermissionsResult(int requestCode, int[] grantResults) {
		if(requestCode == REQUEST_CAMERA_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			openCamera();
	}
}
