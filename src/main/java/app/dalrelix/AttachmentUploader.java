/*
 * Checks a picked file against a per-file and a running-total size limit, showing an alert and
 * stopping if either is exceeded. Otherwise it shows a progress dialog and starts a background
 * upload worker. Before the worker starts, the worker's tag and this uploader are set on the
 * fragment's root view. onRequestDone and onRequestFailed read host, which startUpload sets only
 * once both checks pass, so they depend on an earlier successful startUpload. A result missing its
 * name, temporary id or save path goes down the failure path. A complete result reaches the
 * consumer with its size converted to kilobytes.
 */
package app.dalrelix;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import mediarouter.CallbackDispatcher;

import com.valritix.mbcphone.application.MBSClient;

import app.screens.BaseFragment;
import callbacks.ActionsCallback;
import app.banking.AccountRegistry;
import app.dialogs.DialogHelper;
import files.FileUtils;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;

public final class AttachmentUploader implements ActionsCallback {
    
    public BaseFragment host;
    public AttachmentConsumer listener;
    /**
     * Zero or less turns this check off. A file exactly at the limit is still rejected, because
     * the comparison is >=.
     */
    public int maxFileSize = 1024 * 1024; // 1 MB in bytes
    /**
     * Limits the existing total plus the new file. Zero or less turns it off, and a sum exactly
     * equal to the limit is accepted.
     */
    public long maxTotalSize = 1024 * 1024; // 1 MB in bytes

    public void startUpload(BaseFragment fragment, AttachmentConsumer consumer, Uri fileUri, long currentTotalSize) {
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }

        View root = (View) fragment.rootView;
        if (root == null) {
            return;
        }

        int fileSize = FileUtils.getSize(activity, fileUri);
        String fileName = FileUtils.getName(activity, fileUri);
        
        // With the default of 1048576 bytes, a 1048576-byte file is rejected and the message shows
        // the limit as 1024.0.
        if (this.maxFileSize > 0 && fileSize >= this.maxFileSize) {
            String message = Localization.getLocalizedFormat(activity, 
                StringIds.attachmentIsTooLargeTmpl, 
                fileName, 
                (float) this.maxFileSize / 1024.0f);
            
            DialogHelper.showAlertDialog(activity, message, null, null);
            return;
        }
        
        // Example: currentTotalSize 900000 plus a 200000-byte file gives 1100000, which exceeds
        // 1048576, so the total-size alert is shown.
        if (this.maxTotalSize > 0 && fileSize + currentTotalSize > this.maxTotalSize) {
            String message = Localization.getLocalizedFormat(activity, 
                StringIds.attachmentsTotalSizeIsTooLargeTmpl, 
                (double) this.maxTotalSize / 1024.0d);
            
            DialogHelper.showAlertDialog(activity, message, null, null);
            return;
        }
        
        // Set only after both checks pass, so a rejected file leaves any previous host and
        // listener in place.
        this.host = fragment;
        this.listener = consumer;
        
        String progressMessage = Localization.getLocalizedString(activity, StringIds.dataLoadingInProcess);
        CallbackDispatcher dispatcher = new CallbackDispatcher(9, this, fragment);
        DialogHelper.showMessageDialog(activity, progressMessage, dispatcher);
        
        Bundle bundle = new Bundle();
        // The worker receives the file through this bundle under FILE_URI.
        bundle.putParcelable("FILE_URI", fileUri);
        
        String tag = UiUtils.appendTimestamp(new StringBuilder("com.valritix.mbcphone.threads.worker.FilesUploadDataWorker."));
        View view = (View) fragment.rootView;
        AccountRegistry registry = (AccountRegistry) MBSClient.instance.notificationController.registry;
        
        view.setTag(tag);
        view.setTag(ViewIds.PresenterObjectTag, this);
        
        MBSClient.instance.notificationController.startWorker(fragment, tag, registry, 194, bundle);
    }

    @Override
    public void onRequestDone(Bundle bundle, Object result) {
        // If the fragment is detached, the result is dropped and the progress dialog is not
        // dismissed here.
        if (this.host.getActivity() == null) {
            return;
        }

        String name = bundle.getString("Name");
        String tempId = bundle.getString("BankTempID");
        String url = bundle.getString("SavePath");
        int size = bundle.getInt("FILE_SIZE_IN_BYTES");
        
        // An empty or missing name, temporary id or save path counts as a failure, which dismisses
        // the progress dialog and shows the upload-error alert.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tempId) || TextUtils.isEmpty(url)) {
            String error = Localization.getLocalizedString(this.host.getActivity(), StringIds.fileUploadError);
            onRequestFailed(bundle, error, "");
        } else {
            AttachmentConsumer consumer = this.listener;
            if (consumer != null) {
                // Example: a FILE_SIZE_IN_BYTES of 2048 becomes 2.0 KB. A missing key reads as 0,
                // which gives 0.0.
                double sizeInKb = (double) size / 1024.0d;
                consumer.consumeAttachment(name, url, sizeInKb, tempId);
            }
        }

        // On the failure branch the dialog was already dismissed inside onRequestFailed, so this
        // second dismiss follows it.
        AppCompatActivity hostActivity = (AppCompatActivity) this.host.getActivity();
        if (hostActivity != null) {
            DialogHelper.dismissMessageDialog(hostActivity);
        }
    }

    @Override
    public void onRequestFailed(Bundle bundle, String error, String description) {
        AppCompatActivity activity = (AppCompatActivity) this.host.getActivity();
        if (activity != null) {
            DialogHelper.dismissMessageDialog(activity);
        }

        // The error text becomes the alert message after the progress dialog is gone, and
        // description is not shown.
        AppCompatActivity hostActivity = (AppCompatActivity) this.host.getActivity();
        if (hostActivity != null) {
            DialogHelper.showAlertDialog(hostActivity, error, null, null);
        }
    }
}
