/*
 * Uploads a user's photo or document file for server-side recognition and opens a payment form
 * filled with the recognized payment order. drawForm checks that some customer has a payable
 * account and that the file exists and fits the size limit, and it can show a preview.
 * prepareRequestData then starts PhotoConvertTask, and onFileConverted hands the converted data to
 * sendDocument, which starts a background worker. onLoadDocumentDone and onLoadDocumentFailed
 * close the progress dialog, and scheduleCheckRequest polls the server again by file name through
 * a Handler. exit cancels the conversion task and any pending poll before finishing the activity,
 * going back to the main screen first in share-file mode.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.action.AccountUtils;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.dalrelix.CustomerSelectListener;
import app.dalrelix.CustomerSelectorView;
import app.dalrelix.Localization;
import app.dalrelix.PhotoConvertTask;
import app.dialogs.DialogHelper;
import app.dialogs.ViewUtils;
import files.FileUtils;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.activities.PaymentFormActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.PaymentOrder;

import java.util.ArrayList;
import java.util.List;

public class PhotoPaymentViewFormController implements IDocumentFormController, View.OnClickListener, CustomerSelectListener
{
	/**
	 * Used when the server setting is zero or negative; 2048 KB becomes 2048 * 1024 = 2097152
	 * bytes.
	 */
	private static final int DEFAULT_FILE_MAX_SIZE_FOR_RECOGNITION_IN_KB = 2048;

	private BaseFragment context;
	private AccountRegistry bankData;
	/**
	 * Set from saved state or by onLoadDocumentDone, and passed to the payment form by
	 * startPaymentForm.
	 */
	private PaymentOrder recognizedDocument;
	/**
	 * Comes from the fragment argument "SavePath"; a saved-state bundle given to the constructor
	 * overrides it.
	 */
	private Uri fileUri;
	private PhotoConvertTask convertFileTask;
	private boolean needPreview;
	/**
	 * In this mode the title bar holds a customer chooser, prepareRequestData locks that chooser,
	 * and exit opens the main screen before finishing.
	 */
	private boolean isShareFileMode;
	private int maxFileSizeInBytes;
	/**
	 * Customer that was current when setupTitle ran; onSelectCustomer compares against it to
	 * restore userSelectedAccountId.
	 */
	private String userSelectedCustomerId = null;
	private int userSelectedAccountId = -1;
	private CustomerSelectorView customerChooser;
	/**
	 * Set by scheduleCheckRequest and sent back by checkRequest so the server can find the file
	 * that was already uploaded.
	 */
	private String serverFileName;
	/**
	 * Created lazily by scheduleCheckRequest; cancelPhotoRequest removes the pending task and
	 * clears both fields.
	 */
	private Handler photoRequestHandler;
	private Runnable photoRequestTask;

	public PhotoPaymentViewFormController(BaseFragment context, Bundle args)
	{
		this.context = context;
		bankData = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;
		this.fileUri = context.getArguments().getParcelable("SavePath");
		this.needPreview = context.getArguments().getBoolean("NeedPreview", false);

		if (args != null)
		{
			if (args.containsKey("Document"))
				recognizedDocument = args.getParcelable("Document");

			// Saved state is read after the fragment arguments, so a restored path wins over the
			// original one.
			if (args.containsKey("SavePath"))
				fileUri = args.getParcelable("SavePath");
		}

		isShareFileMode = context.getArguments().getBoolean("ShareFileMode", false);
		// Runs here so the limit is already known when drawForm checks the size and when the
		// convert task is created.
		setupMaxFileSize();
	}

	@Override
	public void onSelectCustomer(Customer customer)
	{
		// keep the previously chosen account for the same customer, otherwise take the first payable one
		int accountId = customer.bankRecordId.equals(userSelectedCustomerId) ? userSelectedAccountId : ((Account) bankData.findPayableAccounts(customer.bankRecordId, null).get(0)).recordId;
		AccountUtils.setCurrentAccountId(accountId);
		AccountUtils.setCurrentCustomerId(customer.bankRecordId);
	}


	/**
	 * Повторный запрос к серверу по уже отправленному файлу
	 */
	private void checkRequest()
	{
		Bundle bundle = new Bundle();
		// False marks a status poll of a file already on the server, so only its name is sent and
		// no file data.
		bundle.putBoolean("PhotoPaymentStart", false);
		bundle.putString("DocumentName", serverFileName);
		// The worker thread name ends with the current account id, so each account gets its own
		// worker name.
		String threadName = "com.valritix.mbcphone.threads.worker.PhotoPaymentDataWorker." + AccountUtils.getCurrentAccountId();
		// Same worker call as in sendDocument; only the bundle contents differ.
		MBSClient.instance.notificationController.startWorker(context, threadName, bankData, 107, bundle);
	}

	/**
	 * Старт
	 *
	 */
	private void prepareRequestData()
	{
		if (isShareFileMode)
		{
			// отключаем выбор клиента
			customerChooser.activity = null;
			// The label may be null. Removing its click listener and compound drawables leaves a
			// plain title that cannot open the chooser.
			if (customerChooser.label != null)
			{
				customerChooser.label.setOnClickListener(null);
				customerChooser.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				customerChooser.label.setCompoundDrawablePadding(0);
				customerChooser.label = null;
			}
		}
		// The dialog is shown before conversion starts; dismissing it calls onProgressDismissed,
		// which exits and cancels the task.
		setupProgressVisibility(true);
		// конвертировать файл в строку
		convertFileTask = new PhotoConvertTask(this, maxFileSizeInBytes);
		convertFileTask.execute(fileUri);
	}

	/**
	 * Собственно запрос на сервер
	 *
	 * @param fileAsString данные файла
	 * @param format формат файла
	 */
	private void sendDocument(String fileAsString, String format)
	{
		// A null or empty conversion result ends the screen with a toast instead of sending a
		// request.
		if (TextUtils.isEmpty(fileAsString))
		{
			showToastAndExit(StringIds.messageFileNotFoundOrInvalid);
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putString("PaymentData", fileAsString);
		bundle.putString("Format", format);
		// True marks a new upload, in contrast to the poll sent by checkRequest.
		bundle.putBoolean("PhotoPaymentStart", true);
		String threadName = "com.valritix.mbcphone.threads.worker.PhotoPaymentDataWorker." + AccountUtils.getCurrentAccountId();
		MBSClient.instance.notificationController.startWorker(context, threadName, bankData, 107, bundle);
	}

	/**
	 * Задать максимальный размер файла для распознавания:
	 * из настроек сервера или по умолчанию
	 */
	private void setupMaxFileSize()
	{
		int confMaxFileSizeInKb = MBSClient.instance.pushManager.getServerSettings().maxFileSizeForRecognize;
		// Kilobytes become bytes: a setting of 500 gives 512000, and 0 or a negative value gives
		// 2097152.
		this.maxFileSizeInBytes = confMaxFileSizeInKb > 0 ? confMaxFileSizeInKb * 1024 : DEFAULT_FILE_MAX_SIZE_FOR_RECOGNITION_IN_KB * 1024;
	}

	private void setupTitle(List<Customer> customerList)
	{
		Activity activity = context.getActivity();
		View topLayout = activity.findViewById(ViewIds.appbar);
		if (topLayout == null)
			return;


		// drawForm calls this only with a non-empty list, so get(0) below has an element. If the
		// current customer has no payable account, the current customer and account switch to the
		// first listed customer and its first payable account.
		if (isShareFileMode)
		{
			TextView titleView = topLayout.findViewById(ViewIds.title);
			Customer customer = bankData.findCustomer(AccountUtils.getCurrentCustomerId());
			if (customerList.contains(customer))
			{
				// Remembered so that picking this customer again in the chooser restores the same
				// account.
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
		else
		{
			// Outside share-file mode the whole app bar is hidden.
			topLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void drawForm()
	{
		// There are three outcomes: no customer with a payable account, a file to process, or no
		// file. The first and last fall through to the error at the end.
		String errorMessage = null;
		Bitmap previewImage = null;
		List<Customer> customerList = getCustomerWithLicensePhotoPay();
		if (customerList.size() == 0)
		{
			// A message stored in preferences takes priority over the built-in localized string.
			errorMessage = MBSClient.instance.preferences.getString("noLicensePhotoPay", null);
			if (TextUtils.isEmpty(errorMessage))
				errorMessage = Localization.getLocalizedString(MBSClient.instance, StringIds.messageNoLicensePhotoPay);
		}
		else if (fileUri != null)
		{
			boolean isImg = FileUtils.isImageFile(context.getActivity(), fileUri);
			// file size is checked only for non-image files
			if (!isImg && !checkFileSize())
			{
				// The limit is shown in megabytes, so 2097152 bytes appears as 2.0.
				errorMessage = Localization.getLocalizedFormat(context.getContext(), StringIds.messageFileSizeTooLargeTmpl, (float) maxFileSizeInBytes / (1024 * 1024));
				showErrorAndExit(errorMessage);
				return;
			}

			if (needPreview)
			{
				// Images are decoded to screen size, and other files get an icon chosen by MIME
				// type; null means neither worked.
				previewImage = getPreviewImage(isImg);

				if (previewImage == null)
				{
					errorMessage = Localization.getLocalizedString(context.getContext(), StringIds.messageFileNotFoundOrInvalid);
					showErrorAndExit(errorMessage);
					return;
				}

				ImageView preview = context.rootView.findViewById(ViewIds.preview);
				preview.setImageBitmap(previewImage);

				// Non-image previews are small icons, so the view shrinks to the icon's size
				// instead of the layout's dimensions.
				if (!isImg)
				{
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) preview.getLayoutParams();
					lp.height = lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					preview.setLayoutParams(lp);
				}

				// The buttons are wired only in preview mode; the send button leads to
				// prepareRequestData through onClick.
				context.rootView.findViewById(ViewIds.cancel_button).setOnClickListener(this);
				context.rootView.findViewById(ViewIds.send_button).setOnClickListener(this);
			}
			else
			{
				context.rootView.findViewById(ViewIds.cancel_button).setVisibility(View.GONE);
				context.rootView.findViewById(ViewIds.send_button).setVisibility(View.GONE);
			}

			// для ситуации с лицензией на другого клиента, выбранного по умолчанию
			setupTitle(customerList);
			// Upload starts here when there is no preview. With a preview it
			// starts from the send button.
			if (!needPreview)
				prepareRequestData();
			// Returns so the success path never reaches showErrorAndExit.
			return;
		}
		else
		{
			errorMessage = Localization.getLocalizedString(context.getContext(), StringIds.messageFileNotFoundOrInvalid);
		}

		showErrorAndExit(errorMessage);
	}

	/**
	 * Keeps the registry order, so the first customer with a payable account becomes the default
	 * in setupTitle.
	 */
	private List<Customer> getCustomerWithLicensePhotoPay()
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

	private void cancelConvertTask()
	{
		if (convertFileTask != null)
		{
			convertFileTask.cancel(false);
			// Clearing the field makes a second call do nothing.
			convertFileTask = null;
		}
	}

	private void cancelPhotoRequest()
	{
		if (photoRequestHandler != null)
		{
			// Removes the delayed poll so checkRequest cannot fire after the screen is gone.
			photoRequestHandler.removeCallbacks(photoRequestTask);
			photoRequestHandler = null;
			photoRequestTask = null;
		}
	}

	private boolean checkFileSize()
	{
		// Compared in bytes against the limit set by setupMaxFileSize; a file exactly at the limit
		// passes.
		long actualBytes = FileUtils.getFileSize(context.getContext(), fileUri);
		return actualBytes <= maxFileSizeInBytes;
	}

	private void exit()
	{
		// Cancellation runs before the activity check, so background work stops even when the
		// fragment is detached.
		cancelConvertTask();
		cancelPhotoRequest();
		if (context.getActivity() == null)
			// фрагмент уже не привязан к активности
			return;
		if (isShareFileMode)
		{
			context.startActivity(MainScreenActivity.createIntent(context.getActivity()));
		}
		context.getActivity().finish();
	}

	/**
	 * Callback of the "recognized, check data" tooltip; opens the payment form with
	 * recognizedDocument and a fixed payment type.
	 */
	void startPaymentForm(Bundle paramsBundle)
	{
		Intent intent = new Intent(context.getContext(), PaymentFormActivity.class);
		intent.putExtra("ActionID", "NEW_FROM_PHOTO");
		intent.putExtra("PaymentType", 2);
		intent.putExtra("RecognizedDocument", recognizedDocument);
		context.startActivity(intent);
	}

	void onProgressDismissed(Bundle paramsBundle)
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
		{
			String text = Localization.getLocalizedString(context.getContext(), StringIds.labelAccountRecognitionInProcess);
			// Dismissing this dialog counts as cancelling and leads to exit through
			// onProgressDismissed.
			DialogHelper.showMessageDialog((AppCompatActivity)context.getActivity(), text, this::onProgressDismissed);
		}
		else
		{
			DialogHelper.dismissMessageDialog((AppCompatActivity)context.getActivity());
		}
	}

	private void showErrorAndExit(String message)
	{
		DialogHelper.showTooltipWithExtras((AppCompatActivity)context.getActivity(), message, null, this::onErrorDismissed);
	}

	public void scheduleCheckRequest(String documentName, int secondsDelay)
	{
		// The latest name replaces any earlier one, so the next poll asks about this document.
		serverFileName = documentName;
		if (photoRequestHandler == null)
			photoRequestHandler = new Handler();

		if (photoRequestTask == null)
			photoRequestTask = () -> {
				checkRequest();
			};
		// One Runnable is reused and removed before posting, so only one poll is pending at a
		// time; a delay of 5 seconds posts it 5000 ms later.
		photoRequestHandler.removeCallbacks(photoRequestTask);
		photoRequestHandler.postDelayed(photoRequestTask, 1000 * secondsDelay);
	}

	private void showToastAndExit(int stringId, Object... args)
	{
		// The format arguments are passed through to the localized template; sendDocument passes
		// none.
		String message = Localization.getLocalizedFormat(context.getContext(), stringId, args);
		Toast.makeText(context.getActivity(), message, Toast.LENGTH_SHORT).show();
		exit();
	}

	public void onBackPressed()
	{
		exit();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == ViewIds.cancel_button)
		{
			exit();
		}
		else if (id == ViewIds.send_button)
		{
			prepareRequestData();
		}
	}

	/**
	 * Conversion results go straight to sendDocument, which handles empty data.
	 */
	public void onFileConverted(String data, String format)
	{
		sendDocument(data, format);
	}

	@Override
	public void onLoadDocumentDone(BaseDocument doc)
	{
		// The progress dialog closes before the result tooltip opens.
		setupProgressVisibility(false);
		recognizedDocument = (PaymentOrder) doc;
		// задаем тип платежа принудительно
		recognizedDocument.setPaymentType(2);
		// задаем дату формирования равную сегодняшней дате
		long todayDate = DateUtils.getTodayMillis();
		recognizedDocument.setDocumentDate(todayDate);

		String message = Localization.getLocalizedString(context.getContext(), StringIds.messageDocumentRecognizedCheckData);
		// Dismissing the tooltip opens the payment form through startPaymentForm.
		DialogHelper.showTooltipWithExtras((AppCompatActivity)context.getActivity(), message, null, this::startPaymentForm);
	}

	@Override
	public void onLoadDocumentFailed(Bundle args)
	{
		setupProgressVisibility(false);
		// With null args, or with no "Text" key, only the progress dialog closes and the screen
		// stays open.
		if (args == null)
			return;
		if (args.containsKey("Text"))
			showErrorAndExit(args.getString("Text"));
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

	protected Bitmap getPreviewImage(boolean isImg)
	{
		Bitmap result = null;
		if (isImg)
		{
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// The bitmap is decoded with the display size as its target, so the preview fits the
			// screen.
			result = ViewUtils.decodeBitmap(context.getContext(), fileUri, metrics.widthPixels, metrics.heightPixels);
		}
		else
		{
			Context context = this.context.getContext();
			String mimeType = FileUtils.getMimeType(context, fileUri);
			if (!TextUtils.isEmpty(mimeType))
			{
				int imageRes;
				// The MIME type is compared with a localized string resource. Only PDF gets an
				// icon; for any other type result stays null.
				if (mimeType.equals(Localization.getLocalizedString(context, StringIds.mimeTypePdf)))
					imageRes = DrawableIds.ic_pdf;
				else
					// TODO определение остальных mime_type-ов
					imageRes = 1;
				if (imageRes != 1)
					result = BitmapFactory.decodeResource(context.getResources(), imageRes);
			}
		}
		return result;
	}
}
