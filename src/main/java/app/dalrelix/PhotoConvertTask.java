package app.dalrelix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;

import files.FileUtils;
import app.resources2.StringIds;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.widget.forms.PhotoPaymentViewFormController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Класс асинхронной задачи, преобразующий содержимое файла по Uri в строку.
 */
public final class PhotoConvertTask extends AsyncTask<Uri, Void, String> {

	/// Ссылка на контроллер формы ввода изображения
	public final WeakReference<PhotoPaymentViewFormController> controllerRef;

	/// Ограничение максимального размера файла в байтах
	public final int maxSizeBytes;

	/// Тип файла
	public String convertedType; // JPEG, PDF или пустая строка

	/**
	 * Конструктор.
	 *
	 * @param controller     ссылка на контроллер ввода фотографии,
	 *                       куда должны вернуться результаты конвертации после завершения работы
	 * @param maxSizeBytes   ограничение максимального размера файла в байтах
	 */
	public PhotoConvertTask(final PhotoPaymentViewFormController controller, final int maxSizeBytes) {
		super();
		// Weak, so the task does not keep the controller alive; if it is gone, the result is
		// dropped.
		controllerRef = new WeakReference<>(controller);
		this.maxSizeBytes = maxSizeBytes;
	}

	/**
	 * Определение типа выбранного файла.
	 *
	 * @param client  указатель на основной класс приложения
	 * @param fileUri Uri открытого документа
	 * @return        тип файла: JPEG, PDF или пустая строка
	 */
	public static String detectFileType(final MBSClient client, final Uri fileUri) {

		// PNG is also reported as JPEG because images are re-encoded to JPEG. Any other type gives
		// an empty string.
		String result = "";
		final String detectedMimeType = FileUtils.getMimeType(client, fileUri);

		final String jpegMime = client.getString(StringIds.mimeTypeJpeg);
		if (jpegMime.equals(detectedMimeType) || client.getString(StringIds.mimeTypePng).equals(detectedMimeType)) {
			result = "JPEG";
		} else {
			final String pdfMime = client.getString(StringIds.mimeTypePdf);
			if (pdfMime.equals(detectedMimeType)) {
				result = "PDF";
			}
		}
		return result;
	}

	/**
	 * Метод обработки изображения.
	 *
	 * @param stream входящий поток, с которого будет прочитано изображение
	 * @return       изображение в формате JPEG, закодированное в Base64
	 * @throws IOException при ошибке чтения
	 */
	public final String encodeStream(final InputStream stream) throws IOException {

		String result = null;

		if (stream == null) {
			return null;
		}

		// An undecodable stream gives a null bitmap and so a null result.
		Bitmap bmp = BitmapFactory.decodeStream(stream);
		stream.close();

		if (bmp != null && !isCancelled()) {

			final ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// Quality goes 100, 90, … 10 and stops at the first size within the limit. Example: if
			// only quality 30 fits, eight compressions run. After the quality-10 attempt the loop
			// ends anyway, so the result may still exceed maxSizeBytes.
			int quality = 100;

			// качество снижается шагами по 10, пока размер превышает ограничение
			do {

				if (isCancelled()) {
					return null;
				}

				baos.reset();
				bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				quality -= 10;

			} while (baos.size() > maxSizeBytes && quality > 0);

			// Cancelling after the last compression yields null.
			if (!isCancelled()) {
				result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			}
		}

		return result;
	}

	/**
	 * Метод асинхронного выполнения.
	 *
	 * @param fileUris массив Uri файлов. Преобразуется только первый.
	 * @return строка с содержимым файла
	 */
	@Override
	public final String doInBackground(final Uri[] fileUris) {

		// Null or empty input, or a null first entry, yields null.
		if (fileUris == null || fileUris.length == 0 || fileUris[0] == null) {
			return null;
		}

		final int fileIndexToConvert = 0; // всегда обрабатывается самый первый в списке

		final Uri uri = fileUris[fileIndexToConvert];

		InputStream stream = null;
		String result = null;

		// Any failure leaves result null. convertedType may already be set even so.
		try {

			final MBSClient client = MBSClient.instance;
			convertedType = detectFileType(client, uri);
			stream = client.getContentResolver().openInputStream(uri);

			if (!isCancelled()) {

				if (FileUtils.isImage(client, uri)) {
					result = encodeStream(stream);
				} else {
					result = FileUtils.readContent(stream);
				}

			}

		} catch (Exception ex) {

		} finally {
			if (stream != null) {
				try { stream.close(); } catch (IOException ex) { }
			}
		}

		return result;
	}

	/**
	 * Передача результата контроллеру.
	 *
	 * @param result строка, полученная после выполнения
	 */
	@Override
	public final void onPostExecute(final String result) {
		// Runs only while the controller is still reachable and the task was not cancelled; a null
		// result is passed on as is.
		final PhotoPaymentViewFormController controller = controllerRef.get();
		if (controller != null && !isCancelled()) {
			controller.onFileConverted(result, convertedType);
		}
	}

}
