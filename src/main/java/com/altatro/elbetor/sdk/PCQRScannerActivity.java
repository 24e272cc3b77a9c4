/*
 * Runs a full-screen portrait QR scanner that shows a live camera preview and can also decode a QR
 * code from an image picked from storage. onResume builds a new CameraManager and starts the
 * camera once the preview surface exists, either at once or from surfaceCreated. startCamera opens
 * and configures the camera under the manager's lock, or asks for camera permission first. onPause
 * stops the preview and releases the camera. UI text comes from a cached, locale-dependent message
 * array indexed by ScanMessage ordinal, which intent extras can override in onCreate.
 */
package com.altatro.elbetor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.AttachmentClickHandler;

import com.google.zxing.Result;

import app.qrscan.QrDecodeThread;
import app.qrscan.ScanMessage;
import app.qrscan.ScannerButtonListener;
import app.qrscan.VisibilityUpdater;
import app.qrscan.PermissionDialogListener;
import app.qrscan.ScanStatusOverlay;

import callback.ActivityCallback;

import camera.CameraManager;
import camera.AutoFocusManager;

import app.camera.CameraOpener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import androidx.core.content.ContextCompat;

public class PCQRScannerActivity extends Activity implements SurfaceHolder.Callback {
   /**
    * Set in onCreate and cleared in onBackPressed, so it is non-null only while this activity has
    * not been backed out of.
    */
   public static PCQRScannerActivity instance;
   public final ActivityCallback callback = new ActivityCallback(7, this);
   public CameraManager cameraManager;
   /**
    * Set to true just before a decode thread is started for a picked image.
    */
   public boolean decoding;
   public ImageView logoView;
   /**
    * Lazily filled cache for getMessages; the override parsing in onCreate writes into this same
    * array.
    */
   public String[] messages = null;
   /**
    * Keeps a second permission dialog from stacking on the first; reset when the permission result
    * arrives.
    */
   public boolean permissionDialogShown;
   public ProgressBar progressBar;
   public String qrText;
   public Result resultHandler;
   public ScanStatusOverlay layout;
   public SurfaceView previewView;
   public TextView statusText;
   /**
    * True between surfaceCreated and surfaceDestroyed; decides whether onResume starts the camera
    * at once or waits for the surface callback.
    */
   public boolean surfaceReady;

   /**
    * Scales by densityDpi relative to 160; for example 10 dp at 480 dpi gives round(10 * 3.0) = 30
    * px.
    */
   public static int dpToPx(float dp, Context context) {
      return Math.round(dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
   }

   public final String getLocalizedMessage(ScanMessage message) {
      String result;
      // A null message or an ordinal past the end of the array yields an empty string rather than
      // an exception.
      if (message != null && message.ordinal() < this.getMessages().length) {
         result = this.getMessages()[message.ordinal()];
      } else {
         result = "";
      }

      return result;
   }

   /**
    * Builds the array once and reuses it afterwards, so the locale is read only on the first call.
    */
   public final String[] getMessages() {
      String[] cached = this.messages;
      if (cached != null) {
         return cached;
      } else {
         String language = Locale.getDefault().getLanguage();
         // Russian text is used for Russian, Belarusian and Ukrainian system languages; every
         // other language gets English.
         boolean isRussian = language.equalsIgnoreCase("ru") || language.equalsIgnoreCase("be") || language.equalsIgnoreCase("uk");
         if (isRussian) {
            String[] localized = new String[8];
            localized[0] = "Хорошо";
            localized[1] = "Отмена";
            localized[2] = "Закрыть";
            localized[3] = "Нет разрешения на использование камеры";
            localized[4] = "Для корректной работы приложения необходимо дать свое разрешение на использование камеры";
            localized[5] = "Код не может быть использован";
            localized[6] = "Файл не найден";
            localized[7] = "Файл не является изображением";
            this.messages = localized;
            return localized;
         } else {
            String[] defaults = new String[8];
            defaults[0] = "Ok";
            defaults[1] = "Cancel";
            defaults[2] = "Close";
            defaults[3] = "There is no permission to use camera";
            defaults[4] = "We need permission to use the camera to scan QR-Code. Now we will ask you about it";
            defaults[5] = "This code can not be used";
            defaults[6] = "File not found";
            defaults[7] = "File is not an image";
            this.messages = defaults;
            return defaults;
         }
      }
   }

   public final void startCamera(SurfaceHolder holder) {
      if (holder == null) {
         throw new IllegalStateException("No SurfaceHolder provided");
      } else {
         // The first check is made under the manager's lock; an already open camera only needs the
         // preview shown again.
         CameraManager checkedManager = this.cameraManager;
         boolean isOpen;
         synchronized (checkedManager) {
            isOpen = checkedManager.openCamera != null;
         }

         if (isOpen) {
            this.setPreviewVisible(true);
         } else {
            try {
               // A result of 0 from checkSelfPermission means granted; without it, the permission
               // dialog is shown instead of opening the camera.
               if (this.cameraManager.openCamera != null || ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                  CameraManager manager = this.cameraManager;
                  synchronized (manager) {
                     AttachmentClickHandler openCamera = manager.openCamera;
                     if (openCamera == null) {
                        openCamera = CameraOpener.open();
                        if (openCamera == null) {
                           throw new IOException("Camera.open() failed to return object from driver");
                        }
                        manager.openCamera = openCamera;
                     }

                     // One-time setup per manager: a framing rectangle requested before
                     // initialization is applied here and then zeroed, so it is applied only once.
                     if (!manager.initialized) {
                        manager.initialized = true;
                        manager.configManager.initFromCameraParameters(openCamera);
                        int width = manager.requestedFramingRectWidth;
                        if (width > 0) {
                           int height = manager.requestedFramingRectHeight;
                           if (height > 0) {
                              manager.setManualFramingRect(width, height);
                              manager.requestedFramingRectWidth = 0;
                              manager.requestedFramingRectHeight = 0;
                           }
                        }
                     }

                     Camera camera = (Camera) openCamera.camera;
                     Camera.Parameters parameters = camera.getParameters();
                     // The parameters are flattened before configuration so they can be restored
                     // if applying the desired settings throws.
                     String parametersFlattened;
                     if (parameters == null) {
                        parametersFlattened = null;
                     } else {
                        parametersFlattened = parameters.flatten();
                     }

                     try {
                        manager.configManager.setDesiredCameraParameters(openCamera, false);
                     } catch (RuntimeException e) {
                        // Restore the previous parameters and retry in safe mode
                        if (parametersFlattened != null) {
                           Camera.Parameters restored = camera.getParameters();
                           restored.unflatten(parametersFlattened);
                           try {
                              camera.setParameters(restored);
                              // After restoring the saved parameters, configuration is retried
                              // with the second argument set to true.
                              manager.configManager.setDesiredCameraParameters(openCamera, true);
                           } catch (RuntimeException ignored) {
                           }
                        }
                     }

                     camera.setPreviewDisplay(holder);
                  }

                  // Preview start and the first frame request happen outside the lock, after the
                  // preview display has been attached.
                  this.cameraManager.startPreview();
                  this.cameraManager.requestPreviewFrame(this);
               } else {
                  this.requestCameraPermission();
               }
            } catch (IOException e) {
               e.getMessage();
            } catch (RuntimeException e) {
            }
         }
      }
   }

   public final boolean isLargeScreen() {
      DisplayMetrics metrics = this.getResources().getDisplayMetrics();
      // Only two densities can qualify: 1.0 with a short side of at least 600 px, or 2.0 with a
      // short side of at least 1600 px; for example 1080x1920 at density 2.0 gives false, and any
      // other density always gives false.
      return metrics.density == 1.0F && Math.min(metrics.widthPixels, metrics.heightPixels) >= 600
            || metrics.density == 2.0F && Math.min(metrics.widthPixels, metrics.heightPixels) >= 1600;
   }

   public final void setPreviewVisible(boolean visible) {
      // A VisibilityUpdater is posted to the UI thread only when the requested state differs from
      // whether the bottom label is currently shown.
      if (this.layout.bottomLabel.isShown() != visible) {
         this.runOnUiThread(new VisibilityUpdater(this, visible));
      }
   }

   public final void requestCameraPermission() {
      if (!this.permissionDialogShown) {
         this.setPreviewVisible(false);
         this.permissionDialogShown = true;
         String message = this.getLocalizedMessage(ScanMessage.MSG_REQUEST_CAMERA_PERMISSION);
         PermissionDialogListener okListener = new PermissionDialogListener(this, 0);
         PermissionDialogListener cancelListener = new PermissionDialogListener(this, 1);
         (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(this.getLocalizedMessage(ScanMessage.MSG_OK), okListener).setNegativeButton(this.getLocalizedMessage(ScanMessage.MSG_CANCEL), cancelListener).setCancelable(false).create().show();
      }
   }

   public final void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
      (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(this.getLocalizedMessage(ScanMessage.MSG_CLOSE), listener).setCancelable(false).create().show();
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only a result for request 15003 that carries a URI or clip data is handled.
      if (resultCode == Activity.RESULT_OK && requestCode == 15003 && data != null && (data.getData() != null || data.getClipData() != null)) {
         Uri uri = null;

         try {
            ClipData clipData = data.getClipData();
            new ArrayList<>();
            if (clipData == null) {
               uri = data.getData();
            } else if (clipData.getItemCount() > 0) {
               uri = clipData.getItemAt(0).getUri();
            }
         } catch (Exception e) {
            uri = null;
         }

         TextView label;
         String message;
         if (uri == null) {
            label = this.statusText;
            message = this.getLocalizedMessage(ScanMessage.MSG_FILE_NOT_FOUND);
         } else {
            try {
               InputStream stream = this.getContentResolver().openInputStream(uri);
               Bitmap bitmap;
               // The stream is closed whether or not decoding succeeds.
               try {
                  bitmap = BitmapFactory.decodeStream(stream);
               } finally {
                  if (stream != null) {
                     stream.close();
                  }
               }

               // A null bitmap means the content was not a decodable image, so the message is
               // shown and nothing is decoded.
               if (bitmap == null) {
                  this.statusText.setText(this.getLocalizedMessage(ScanMessage.MSG_BITMAP_NOT_VALID));
                  return;
               }

               int width = bitmap.getWidth();
               int height = bitmap.getHeight();
               int[] pixels = new int[width * height];
               // Large images show the progress bar before decoding; for example 1200x900 gives
               // 1,080,000 pixels, which is over the limit.
               if (pixels.length > 1000000) {
                  this.progressBar.setVisibility(View.VISIBLE);
               }

               bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
               // The bitmap can be recycled here because its pixels have already been copied into
               // the array that is passed to the decode thread.
               bitmap.recycle();
               Point firstActionPos = new Point(width, height);
               this.decoding = true;
               (new QrDecodeThread(this, pixels, firstActionPos)).start();
               // Returning here keeps the status label from being overwritten while decoding runs.
               return;
            } catch (Exception e) {
               label = this.statusText;
               message = this.getLocalizedMessage(ScanMessage.MSG_BITMAP_NOT_VALID);
            }
         }

         label.setText(message);
      }

   }

   @Override
   public final void onBackPressed() {
      // The static reference is cleared before finishing.
      this.setResult(Activity.RESULT_CANCELED);
      instance = null;
      this.finish();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      instance = this;
      this.permissionDialogShown = false;
      // The extras are optional: a missing title leaves the title empty, and a missing text leaves
      // qrText empty.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      this.layout = new ScanStatusOverlay(this);
      this.setContentView(this.layout);
      String title = "";
      this.qrText = "";
      if (this.getIntent().getExtras() != null) {
         title = this.getIntent().getExtras().getString("qr_title");
      }

      if (this.getIntent().getExtras() != null) {
         this.qrText = this.getIntent().getExtras().getString("qr_text");
      }

      String localizedMessages = null;
      if (this.getIntent().getExtras() != null) {
         localizedMessages = this.getIntent().getExtras().getString("localizationMsgs");
      }

      // Overrides for the built-in messages, one "KEY=text" pair per line
      if (localizedMessages != null && !localizedMessages.isEmpty()) {
         String[] array = localizedMessages.split("\n");
         if (array != null && array.length > 0) {
            String[] lines = array;
            int count = array.length;

            for(int index = 0; index < count; ++index) {
               String[] pair = lines[index].split("=");
               if (pair != null) {
                  // Lines that do not split into exactly two parts are skipped; this includes a
                  // value that itself contains "=" and an empty value such as "KEY=".
                  if (pair.length != 2) {
                     continue;
                  }

                  String key = pair[0];
                  String value = pair[1];

                  ScanMessage message;
                  try {
                     // The key must match a ScanMessage constant name exactly; unknown keys are
                     // skipped.
                     message = ScanMessage.valueOf(key);
                  } catch (Exception e) {
                     continue;
                  }

                  // An override is accepted only if it is shorter than four times the current
                  // text; for example "Ok" (2 characters) accepts values of up to 7 characters. A
                  // repeated key is measured against the previously accepted override.
                  if (message != null && message.ordinal() < this.getMessages().length && value.length() < this.getLocalizedMessage(message).length() * 4) {
                     this.getMessages()[message.ordinal()] = value;
                  }
               }
            }
         }
      }

      this.statusText = this.layout.bottomLabel;
      this.statusText.setText(this.qrText);
      this.layout.titleText.setText(title);
      this.logoView = this.layout.centerImage;
      this.progressBar = this.layout.progressBar;
      this.layout.leftIcon.setOnClickListener(new ScannerButtonListener(this, 0));
      this.layout.rightIcon.setOnClickListener(new ScannerButtonListener(this, 1));
      ViewGroup container = this.layout.backdrop;
      this.previewView = new SurfaceView(this);
      // -1 is MATCH_PARENT for both dimensions, so the preview fills the backdrop.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
      this.previewView.setLayoutParams(params);
      container.addView(this.previewView);
      this.surfaceReady = false;
   }

   @Override
   public final void onPause() {
      // Stop the preview
      CameraManager previewManager = this.cameraManager;
      synchronized (previewManager) {
         AutoFocusManager autoFocusManager = previewManager.autoFocusManager;
         if (autoFocusManager != null) {
            autoFocusManager.stop();
            previewManager.autoFocusManager = null;
         }

         AttachmentClickHandler openCamera = previewManager.openCamera;
         if (openCamera != null && previewManager.previewing) {
            ((Camera) openCamera.camera).stopPreview();
            previewManager.previewCallback.receiver = null;
            previewManager.previewing = false;
         }
      }

      // Release the camera
      CameraManager driverManager = this.cameraManager;
      synchronized (driverManager) {
         AttachmentClickHandler openCamera = driverManager.openCamera;
         if (openCamera != null) {
            ((Camera) openCamera.camera).release();
            driverManager.openCamera = null;
         }
      }

      // onResume adds the callback only while the surface is not ready, so removing it here in the
      // same case keeps it from being registered twice on the next resume.
      if (!this.surfaceReady) {
         this.previewView.getHolder().removeCallback(this);
      }

      super.onPause();
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Only request code 15002 is handled here; any other code goes to the superclass.
      if (requestCode != 15002) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      } else {
         this.permissionDialogShown = false;
         HashMap<String, Integer> requestResults = new HashMap<>();
         // CAMERA is preset to 0 (granted), so if the result arrays are empty the granted branch
         // runs.
         requestResults.put("android.permission.CAMERA", 0);

         for(int i = 0; i < permissions.length; ++i) {
            requestResults.put(permissions[i], grantResults[i]);
         }

         if (((Integer)requestResults.get("android.permission.CAMERA")).intValue() == 0) {
            try {
               // On grant, this starts the preview and requests a frame through the manager; any
               // exception from these calls is ignored.
               this.cameraManager.startPreview();
               this.cameraManager.requestPreviewFrame(this);
            } catch (Exception e) {
            }
         } else {
            String msg = this.getLocalizedMessage(ScanMessage.MSG_PERMISSION_NOT_GRANTED);
            DialogInterface.OnClickListener listener = new PermissionDialogListener(this, 2);
            this.showMessageDialog(msg, listener);
         }

      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      // A new manager is created on every resume because onPause releases the camera held by the
      // previous one.
      this.cameraManager = new CameraManager(this.getApplication());
      SurfaceHolder holder = this.previewView.getHolder();
      if (this.surfaceReady) {
         this.startCamera(holder);
      } else {
         holder.addCallback(this);
      }

   }

   @Override
   public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
   }

   @Override
   public final void surfaceCreated(SurfaceHolder holder) {
      // The flag makes the camera start only once per created surface; surfaceDestroyed clears it
      // so the next surface starts it again.
      if (!this.surfaceReady) {
         this.surfaceReady = true;
         this.startCamera(holder);
      }

   }

   @Override
   public final void surfaceDestroyed(SurfaceHolder holder) {
      this.surfaceReady = false;
   }
}
