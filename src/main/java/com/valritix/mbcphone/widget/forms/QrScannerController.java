/*
 * Loads an image chosen by the user, decodes a QR code from it with ZXing, and sends the decoded
 * text to a server worker that returns a payment order. drawForm checks that some customer has a
 * payable account and that the file is an image. It then shows the image and binds the decode and
 * cancel buttons. decodeQr copies the pixels, frees the bitmap and passes the text, or null, to
 * processQrData. processQrData checks the "ST" prefix and starts the worker. Error dialogs either
 * reopen the scanner in a CameraQrScannerFragment or exit, and exit returns to the main screen
 * when hosted by a QrScannerFragment.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.action.AccountUtils;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.dalrelix.CustomerSelectListener;
import app.dalrelix.CustomerSelectorView;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import files.FileUtils;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens.QrScannerFragment;
import app.screens.CameraQrScannerFragment;

import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.activities.QrScannerActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.structures.PaymentOrder;

import java.util.ArrayList;
import java.util.List;

public class QrScannerController implements IDocumentFormController, CustomerSelectListener
{
	/**
	 * Decoded preview image, kept only until decodeQr copies its pixels, then recycled and set to
	 * null.
	 */
	private Bitmap bitmap;

	private BaseFragment context;
	private AccountRegistry bankData;
	private PaymentOrder recognizedDocument;
	private Uri fileUri;
	/**
	 * Customer that was current when setupTitle ran; onSelectCustomer uses it to restore
	 * userSelectedAccountId.
	 */
	private String userSelectedCustomerId = null;
	private int userSelectedAccountId = -1;
	private CustomerSelectorView customerChooser;
	/**
	 * Shown when decoding produced text that is empty or lacks the "ST" prefix; errorQR is shown
	 * when no code was found.
	 */
	private String errorData;
	private String errorQR;

	public QrScannerController(BaseFragment context, Bundle args)
	{
		this.context = context;
		bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
		Bundle arguments = context.getArguments();
		// The fragment argument comes first, and the saved-state bundle below overrides it.
		if (arguments != null)
			this.fileUri = arguments.getParcelable("SavePath");

		if (args != null)
		{
			if (args.containsKey("Document"))
				recognizedDocument = args.getParcelable("Document");

			if (args.containsKey("SavePath"))
				fileUri = args.getParcelable("SavePath");
		}

		FunctionalitySettings fSettings = MBSClient.instance.pushManager.getFunctionalitySettings();
		// Texts configured in the "payQR" functionality settings take priority; an empty setting
		// falls back to the built-in localized string.
		errorData = fSettings.getSetting("payQR", ConfigKey.PAY_QR_ERROR_DATA.toString());
		if (TextUtils.isEmpty(errorData))
			errorData = Localization.getLocalizedString(context.getContext(), StringIds.qrScannerErrorData);
		errorQR = fSettings.getSetting("payQR", ConfigKey.PAY_QR_ERROR_QR.toString());
		if (TextUtils.isEmpty(errorQR))
			errorQR = Localization.getLocalizedString( context.getContext(), StringIds.qrScannerErrorQR);
	}

	/**
	 * Keeps the registry order, so the first customer with a payable account becomes the default
	 * in setupTitle.
	 */
	private List<Customer> getCustomerWithLicenseQRPay()
	{
		List<Customer> customerList = new ArrayList<>();
		for (Customer customer : bankData.customers)
		{
			List<Account> accountsWhithLicense = bankData.findPayableAccounts(customer.bankRecordId, null);
			if (accountsWhithLicense.isEmpty())
				continue;
			customerList.add(customer);
		}

		return customerList;
	}

	/**
	 * Callback of the success tooltip. Unlike the photo flow it passes the document's own payment
	 * type, and it finishes the host only when that is a QrScannerActivity.
	 */
	void openPaymentForm(Bundle paramsBundle)
	{
		Intent intent = new Intent(context.getContext(), PaymentFormActivity.class);
		intent.putExtra("ActionID", "NEW_FROM_PHOTO");
		intent.putExtra("PaymentType", recognizedDocument.paymentType);
		intent.putExtra("RecognizedDocument", recognizedDocument);
		context.startActivity(intent);
		if (context.getActivity() instanceof QrScannerActivity)
			context.getActivity().finish();
	}

	/**
	 * drawForm calls this only with a non-empty list, so get(0) is safe. The chooser is always
	 * built here, and the current customer and account switch to the first listed customer when
	 * the current one has no payable account.
	 */
	private void setupTitle(List<Customer> customerList)
	{
		Activity activity = context.getActivity();
		View topLayout = activity.findViewById(ViewIds.appbar);
		if (topLayout == null)
			return;

		TextView titleView = topLayout.findViewById(ViewIds.title);
		Customer customer = bankData.findCustomer(AccountUtils.getCurrentCustomerId());
		if (customerList.contains(customer))
		{
			userSelectedCustomerId = customer.bankRecordId;
			userSelectedAccountId = AccountUtils.getCurrentAccountId();
		}
		else
		{
			Customer customerWithLicense = customerList.get(0);
			AccountUtils.setCurrentCustomerId(customerWithLicense.bankRecordId);
			List<Account> accountsWhithLicense = bankData.findPayableAccounts(customerWithLicense.bankRecordId, null);
			AccountUtils.setCurrentAccountId(accountsWhithLicense.get(0).recordId);
		}

		customerChooser = new CustomerSelectorView(context, titleView, bankData, this);
		customerChooser.setCustomers(customerList);
	}

	@Override
	public void drawForm()
	{
		// No size limit applies here, and a file that is not an image goes straight to the error.
		String errorMessage = null;
		List<Customer> customerList = getCustomerWithLicenseQRPay();
		if (customerList.size() == 0)
		{
			errorMessage = MBSClient.instance.preferences.getString("noLicensePhotoPay", null);
			if (TextUtils.isEmpty(errorMessage))
				errorMessage = Localization.getLocalizedString(MBSClient.instance, StringIds.messageNoLicensePhotoPay);
		}
		else if (fileUri != null)
		{
			if (FileUtils.isImageFile(context.getActivity(), fileUri))
			{
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				bitmap = ViewUtils.decodeBitmap(context.getContext(), fileUri, metrics.widthPixels, metrics.heightPixels);
				if (bitmap == null)
				{
					errorMessage = Localization.getLocalizedString(context.getContext(), StringIds.messageFileNotFoundOrInvalid);
					showErrorAndExit(errorMessage);
					return;
				}
				ImageView preview = context.rootView.findViewById(ViewIds.imagePreview);
				preview.setImageBitmap(bitmap);

				// Decoding starts only when the user presses the decode button, not when the image
				// is loaded.
				context.rootView.findViewById(ViewIds.decodeButton).setOnClickListener(this::decodeQr);
				context.rootView.findViewById(ViewIds.cancelButton).setOnClickListener(this::onCancel);

				// для ситуации с лицензией на другого клиента, выбранного по умолчанию
				setupTitle(customerList);
				return;
			}
			else
			{
				errorMessage = Localization.getLocalizedString(context.getContext(), StringIds.messageFileNotFoundOrInvalid);
			}
		}
		else
		{
			errorMessage = Localization.getLocalizedString(context.getContext(), StringIds.messageFileNotFoundOrInvalid);
		}

		showErrorAndExit(errorMessage);
	}

	@Override
	public void onSelectCustomer(Customer customer)
	{
		// keep the previously chosen account for the same customer, otherwise take the first payable one
		int accountId = customer.bankRecordId.equals(userSelectedCustomerId) ? userSelectedAccountId : ((Account) bankData.findPayableAccounts(customer.bankRecordId, null).get(0)).recordId;
		AccountUtils.setCurrentAccountId(accountId);
		AccountUtils.setCurrentCustomerId(customer.bankRecordId);
	}

	public void processQrData(String data)
	{
		// A null result shows errorQR. An empty string or text not starting with "ST", for example
		// "abc", shows errorData.
		if (TextUtils.isEmpty(data) || !data.startsWith("ST"))
		{
			String message = data == null ? errorQR : errorData;
			DialogHelper.showTooltipWithExtras((AppCompatActivity)context.getActivity(), message, null, this::onQrErrorDismissed);
			return;
		}

		// The progress dialog has no text, and dismissing it exits through onProgressCancelled.
		setupProgressVisibility(true);

		String threadName = "com.valritix.mbcphone.threads.worker.QrGetDataWorker." + AccountUtils.getCurrentAccountId();
		Bundle bundle = new Bundle();
		// The org id is the current customer's record id, which setupTitle or onSelectCustomer has
		// set.
		bundle.putString("orgid", bankData.findCustomer(AccountUtils.getCurrentCustomerId()).bankRecordId);
		bundle.putString("qrdata", data);
		// The worker thread name ends with the current account id, as in the photo flow.
		MBSClient.instance.notificationController.startWorker(context, threadName, bankData, 200, bundle);
	}

	private void exit()
	{
		if (context.getActivity() == null)
			// фрагмент уже не привязан к активности
			return;
		// When the host is a QrScannerFragment, the main screen is started before the activity
		// finishes.
		if (context instanceof QrScannerFragment)
		{
			context.startActivity(MainScreenActivity.createIntent(context.getActivity()));
		}
		context.getActivity().finish();
	}

	void decodeQr(View v)
	{
		if (bitmap == null)
			return;

		String decodedString = null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel; for example a 1080x1920 bitmap needs 2073600 entries.
		int[] pix = new int[width * height];

		bitmap.getPixels(pix, 0, width, 0, 0, width, height);
		// The bitmap is taken off the preview and freed right after its pixels are copied, so
		// decoding runs once per loaded image and later presses return early.
		ImageView preview = context.rootView.findViewById(ViewIds.imagePreview);
		preview.setImageDrawable(null);
		bitmap.recycle();
		bitmap = null;

		// The copied ARGB pixels are turned into luminance data and binarized, and
		// MultiFormatReader tries the barcode formats it supports.
		com.google.zxing.RGBLuminanceSource source = new com.google.zxing.RGBLuminanceSource(width, height, pix);
		com.google.zxing.BinaryBitmap bBitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
		com.google.zxing.MultiFormatReader reader = new com.google.zxing.MultiFormatReader();
		com.google.zxing.Result result = null;
		try
		{
			result = reader.decode(bBitmap);
		}
		catch (com.google.zxing.NotFoundException e)
		{
			// code not recognized, handled as empty data below
		}

		if (result != null)
			decodedString = result.getText();
		// decodedString stays null when no code was found, which makes processQrData show errorQR.
		processQrData(decodedString);
	}

	void onCancel(View v)
	{
		exit();
	}

	void onLoadFailedDismissed(Bundle paramsBundle)
	{
		// CameraQrScannerFragment reopens the camera so the user can scan again, and other hosts leave.
		if (context instanceof CameraQrScannerFragment)
			((CameraQrScannerFragment)context).showScanner();
		else
			exit();
	}

	void onQrErrorDismissed(Bundle paramsBundle)
	{
		// Same choice as onLoadFailedDismissed: a camera host rescans, any other host exits.
		if (context instanceof CameraQrScannerFragment)
			((CameraQrScannerFragment)context).showScanner();
		else
			exit();
	}

	/**
	 * Cancelling the progress dialog leaves the screen even though the worker request may still be
	 * running.
	 */
	void onProgressCancelled(Bundle paramsBundle)
	{
		exit();
	}

	void onErrorDismissed(Bundle paramsBundle)
	{
		exit();
	}

	private void setupProgressVisibility(boolean visible)
	{
		if (visible)
			DialogHelper.showMessageDialog((AppCompatActivity)context.getActivity(), null, this::onProgressCancelled);
		else
			DialogHelper.dismissMessageDialog((AppCompatActivity)context.getActivity());
	}

	private void showErrorAndExit(String message)
	{
		DialogHelper.showTooltipWithExtras((AppCompatActivity)context.getActivity(), message, null, this::onErrorDismissed);
	}

	public void onBackPressed()
	{
		exit();
	}

	@Override
	public void onLoadDocumentDone(BaseDocument doc)
	{
		setupProgressVisibility(false);
		recognizedDocument = (PaymentOrder) doc;
		// задаем тип платежа, если он не определен
		if (recognizedDocument.paymentType == 0)
			recognizedDocument.setPaymentType(2);
		// задаем дату формирования равную сегодняшней дате
		long todayDate = DateUtils.getTodayMillis();
		recognizedDocument.setDocumentDate(todayDate);

		String message = Localization.getLocalizedString(context.getContext(), StringIds.qrScannerOK);
		// Dismissing the tooltip opens the payment form through openPaymentForm.
		DialogHelper.showTooltipWithExtras((AppCompatActivity)context.getActivity(), message, null, this::openPaymentForm);
	}

	@Override
	public void onLoadDocumentFailed(Bundle args)
	{
		setupProgressVisibility(false);
		// A "Text" value that is missing or empty leaves only the progress dialog closed.
		String message = args.getString("Text");
		// An empty message closes only the progress dialog, leaving this screen open.
		if (!TextUtils.isEmpty(message))
			DialogHelper.showTooltipWithExtras((AppCompatActivity)context.getActivity(), message, null, this::onLoadFailedDismissed);
	}

	@Override
	public void saveState(Bundle args)
	{
		// Uses the same keys the constructor reads back when the screen is recreated.
		if (recognizedDocument != null)
			args.putParcelable("Document", recognizedDocument);
		if (fileUri != null)
			args.putParcelable("SavePath", fileUri);
	}
}
