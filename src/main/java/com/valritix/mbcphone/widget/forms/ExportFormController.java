/*
 * Runs an export or download form for statements and corporate card operations: it checks the
 * chosen formats and e-mail, asks for confirmation when exporting by e-mail, then starts an export
 * worker with every switch state as a "1" or "0" string. The constructor takes its parameters from
 * a saved "Filter" bundle or from the fragment arguments. exportType decides which switches show
 * and which messages are used, and an actionId of "DOWNLOAD" hides the e-mail field and makes the
 * format switches exclusive. drawForm builds viewHolder and must run before any method that reads
 * it. The worker result comes back through the IExportPresenter callbacks, and each of them closes
 * the progress dialog.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.banking.AccountRegistry;
import app.dalrelix.Localization;
import app.dialogs.DialogHelper;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import callbacks.ConfirmDialogListener;

import com.valritix.mbcphone.application.MBSClient;

import java.io.File;

import files.FileUtils;

public class ExportFormController implements IFormController, IExportPresenter
{
    /**
     * Means "no message". The message getters also return it for an unknown exportType, so such a
     * type gets no alert for a missing format or an empty e-mail.
     */
    private static final int INVALID_RESOURCE_ID = 1;

    private BaseFragment context;
    private ExportViewHolder viewHolder;
    private String exportType;
    private Bundle params;
    private String actionId;
    private AccountRegistry bankData;

    public ExportFormController(BaseFragment context, Bundle params)
    {
        this.context = context;
        // After a recreation saveState has put the filter under "Filter"; otherwise the fragment
        // arguments are used. Either bundle must contain ExportType.
        this.params = params != null && params.containsKey("Filter") ? params.getBundle("Filter") : context.getArguments();
        this.exportType = this.params.getString("ExportType");
        // With no ActionID argument the form works as an e-mail export.
        this.actionId = context.getArguments().getString("ActionID", "EXPORT");
        this.bankData = (AccountRegistry) MBSClient.instance.notificationController.currentBankData;
    }

    /**
     * Copies the filter and adds the form values on top, so a key added here replaces the same key
     * in the filter. Example: with XLS and PDF on, IsXLS and IsPDF are "1" and the other format
     * flags are "0".
     */
    private void runDataWorker()
    {
        setupProgressVisibility(true);
        Bundle workerParams = new Bundle();
        workerParams.putAll(params);
        workerParams.putString("Email", ExportViewHolder.getEmailEditText(viewHolder).getText().toString());
        workerParams.putString("IsExtendedStatement", ExportViewHolder.getExtendedStatementSwitch(viewHolder).isChecked() ? "1" : "0");
        workerParams.putString("INCLUDE_ATTACHMENTS", ExportViewHolder.getIncludeAttachmentsSwitch(viewHolder).isChecked() ? "1" : "0");
        workerParams.putString("IsXLS", ExportViewHolder.getXlsSwitch(viewHolder).isChecked() ? "1" : "0");
        workerParams.putString("IsXML", ExportViewHolder.getXmlSwitch(viewHolder).isChecked() ? "1" : "0");
        workerParams.putString("IsPDF", ExportViewHolder.getPdfSwitch(viewHolder).isChecked() ? "1" : "0");
        workerParams.putString("IsOneC", ExportViewHolder.getOneCSwitch(viewHolder).isChecked() ? "1" : "0");

        workerParams.putString("IsCSV", ExportViewHolder.getCsvSwitch(viewHolder).isChecked() ? "1" : "0");
        workerParams.putString("IsRTF", ExportViewHolder.getRtfSwitch(viewHolder).isChecked() ? "1" : "0");

        workerParams.putString("ActionID", actionId);

        // The key is the prefix plus exportType with no timestamp, so every export of the same
        // type uses the same key.
        String key = "com.valritix.mbcphone.threads.worker.ExportDataWorker." + exportType;

        // The export button carries the worker key and this presenter, the way the download form
        // tags its root view.
        ExportViewHolder.getExportButton(viewHolder).setTag(key);
        ExportViewHolder.getExportButton(viewHolder).setTag(ViewIds.PresenterObjectTag, this);
        MBSClient.instance.notificationController.startWorker(context, key, bankData, 80, workerParams);
    }

    /**
     * Only turns switches on and adds listeners; any exportType other than the two cases leaves
     * every switch as the layout defines it.
     */
    private void setupSwitches()
    {
        switch (exportType)
        {
            case "CorpCardOperations":
                ExportViewHolder.getXlsSwitch(viewHolder).setVisibility(View.VISIBLE);
                ExportViewHolder.getCsvSwitch(viewHolder).setVisibility(View.VISIBLE);
                ExportViewHolder.getPdfSwitch(viewHolder).setVisibility(View.VISIBLE);
                ExportViewHolder.getRtfSwitch(viewHolder).setVisibility(View.VISIBLE);
                break;

            case "Statement":
                ExportViewHolder.getExtendedStatementSwitch(viewHolder).setVisibility(View.VISIBLE);
                ExportViewHolder.getIncludeAttachmentsSwitch(viewHolder).setVisibility(View.VISIBLE);
                ExportViewHolder.getXlsSwitch(viewHolder).setVisibility(View.VISIBLE);
                ExportViewHolder.getOneCSwitch(viewHolder).setVisibility(View.VISIBLE);
                if (!bankData.bankCard.hasLimitedExportFormats())
                {
                    ExportViewHolder.getXmlSwitch(viewHolder).setVisibility(View.VISIBLE);
                    ExportViewHolder.getPdfSwitch(viewHolder).setVisibility(View.VISIBLE);
                }
                else
                {
                    // With limited formats, XML and PDF stay hidden, and XLS and 1C get
                    // applyFormatSwitch, which also ties the extended-statement switch to 1C.
                    CompoundButton.OnCheckedChangeListener excludeTwoFormats = this::applyFormatSwitch;
                    ExportViewHolder.getXlsSwitch(viewHolder).setOnCheckedChangeListener(excludeTwoFormats);
                    ExportViewHolder.getOneCSwitch(viewHolder).setOnCheckedChangeListener(excludeTwoFormats);
                }

                // setOnCheckedChangeListener replaces the earlier listener, so in download mode
                // XLS and 1C use applySingleFormatSwitch, and the 1C link to the
                // extended-statement switch does not apply.
                if ("DOWNLOAD".equals(actionId))
                {
                    CompoundButton.OnCheckedChangeListener excludeSevenFormats = this::applySingleFormatSwitch;
                    ExportViewHolder.getXlsSwitch(viewHolder).setOnCheckedChangeListener(excludeSevenFormats);
                    ExportViewHolder.getXmlSwitch(viewHolder).setOnCheckedChangeListener(excludeSevenFormats);
                    ExportViewHolder.getPdfSwitch(viewHolder).setOnCheckedChangeListener(excludeSevenFormats);
                    ExportViewHolder.getOneCSwitch(viewHolder).setOnCheckedChangeListener(excludeSevenFormats);
                }
                break;
        }
    }

    private void showConfirmDialog(String title, String text, ConfirmDialogListener listener)
    {
        // The title and text go to the info dialog through extras, and the answer comes back
        // through listener.
        Bundle extras = e_2.c("Title", title, "Text", text);
        DialogHelper.showInfoDialog((AppCompatActivity) context.getActivity(), null, extras, listener);
    }

    @Override
    public void drawForm()
    {
        // The holder and button setup are made once; setupSwitches runs on every draw and sets the
        // same listeners again.
        if (viewHolder == null)
        {
            viewHolder = new ExportViewHolder(context.getView());
            // The button reads "download" in download mode and "send" otherwise.
            int text = "DOWNLOAD".equals(actionId) ? StringIds.download : StringIds.freeDocumentFilePickerSend;
            ExportViewHolder.getExportButton(viewHolder).setText(Localization.getLocalizedString(context.getContext(),
                    text));
            ExportViewHolder.getExportButton(viewHolder).setOnClickListener(this::onExportClicked);
        }
        setupSwitches();
        // Download mode clears and hides the e-mail field; checkControls asks for an e-mail only
        // in export mode.
        if ("DOWNLOAD".equals(actionId))
        {
            ExportViewHolder.getEmailEditText(viewHolder).setText(null);
            ExportViewHolder.getEmailEditText(viewHolder).setVisibility(View.GONE);
        }
    }

    /**
     * Message for no chosen format; for statements it depends on download or export mode.
     */
    private int getNoFormatMessageResId()
    {
        switch (exportType)
        {
            case "Statement":
                return "DOWNLOAD".equals(actionId) ?
                        StringIds.statementDownloadNoFormatError : StringIds.statementExportFormatNotSpecified;
            case "CorpCardOperations":
                return StringIds.corpCardOperationsExportFormatNotSpecified;
            default:
                return INVALID_RESOURCE_ID;
        }
    }

    private int getExportDoneMessageResId()
    {
        switch (exportType)
        {
            case "Statement":
                return StringIds.statementExportSuccess;
            case "CorpCardOperations":
                return StringIds.corpCardOperationsExportSuccess;
            default:
                return INVALID_RESOURCE_ID;
        }
    }

    private int getEmptyEmailMessageResId()
    {
        switch (exportType)
        {
            case "Statement":
                return StringIds.statementExportEmptyEmail;
            case "CorpCardOperations":
                return StringIds.corpCardOperationsExportEmptyEmail;
            default:
                return INVALID_RESOURCE_ID;
        }
    }

    /**
     * Builds the confirmation text with the typed e-mail filled in; it gives null for an unknown
     * exportType.
     */
    private String getConfirmEmailMessage()
    {
        String email = ExportViewHolder.getEmailEditText(viewHolder).getText().toString();
        switch (exportType)
        {
            case "Statement":
                return Localization.getLocalizedFormat(context.getContext(), StringIds.exportStatementToSpecifiedEmailTmpl, email);
            case "CorpCardOperations":
                return Localization.getLocalizedFormat(context.getContext(), StringIds.exportCorpCardOperationsToSpecifiedEmailTmpl, email);
            default:
                return null;
        }
    }

    /**
     * Only the six file formats count; the extended-statement and attachments switches are options
     * and do not meet this check.
     */
    private boolean isExportFormatsChecked()
    {
        return ExportViewHolder.getXlsSwitch(viewHolder).isChecked() ||
                ExportViewHolder.getXmlSwitch(viewHolder).isChecked() ||
                ExportViewHolder.getPdfSwitch(viewHolder).isChecked() ||
                ExportViewHolder.getOneCSwitch(viewHolder).isChecked() ||
                ExportViewHolder.getCsvSwitch(viewHolder).isChecked() ||
                ExportViewHolder.getRtfSwitch(viewHolder).isChecked();
    }

    /**
     * Answer from the confirmation dialog; the worker starts only on a positive answer.
     */
    void runDataWorkerIfConfirmed(Bundle okBundle, boolean confirmed)
    {
        if (confirmed)
        {
            runDataWorker();
        }
    }

    /**
     * Later checks overwrite message, so only one alert shows and an e-mail error wins over a
     * missing format. Example: a Statement export with no format and an empty e-mail shows
     * statementExportEmptyEmail.
     */
    private boolean checkControls()
    {
        String email = ExportViewHolder.getEmailEditText(viewHolder).getText().toString();
        int message = INVALID_RESOURCE_ID;

        if (!isExportFormatsChecked())
        {
            message = getNoFormatMessageResId();
        }

        if ("EXPORT".equals(actionId))
        {
            if (TextUtils.isEmpty(email))
            {
                message = getEmptyEmailMessageResId();
            }
            else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
            {
                message = StringIds.invalidExportEmail;
            }
        }

        if (message != INVALID_RESOURCE_ID)
        {
            showAlertDialog(StringIds.attention, message);
            return false;
        }

        return true;
    }

    void onExportClicked(View v)
    {
        if (checkControls())
        {
            // An e-mail export waits for the user to confirm the address; a download starts the
            // worker at once.
            if ("EXPORT".equals(actionId))
            {
                showConfirmDialog(Localization.getLocalizedString(context.getContext(), StringIds.exportTitle),
                        getConfirmEmailMessage(), this::runDataWorkerIfConfirmed);
            }
            else
            {
                runDataWorker();
            }
        }
    }

    /**
     * Listener for the limited statement formats. Turning 1C on clears and disables the
     * extended-statement switch, and turning another format on enables it again. Then all other
     * formats are turned off. Turning a switch off does nothing here, so the switches turned off
     * by uncheckAllFormatsExcept cause no chain of calls.
     */
    void applyFormatSwitch(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            if (buttonView.getId() == ViewIds.exportOneC)
            {
                ExportViewHolder.getExtendedStatementSwitch(viewHolder).setChecked(false);
                ExportViewHolder.getExtendedStatementSwitch(viewHolder).setEnabled(false);
            }
            else
            {
                ExportViewHolder.getExtendedStatementSwitch(viewHolder).setEnabled(true);
            }

            uncheckAllFormatsExcept(buttonView.getId());
        }
    }

    /**
     * Makes the turned-on format the only one on; turning a switch off changes nothing.
     */
    void applySingleFormatSwitch(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            uncheckAllFormatsExcept(buttonView.getId());
        }
    }

    private void setupProgressVisibility(boolean isVisible)
    {
        // Returns without a dialog once the fragment has no activity.
        if (context.getActivity() == null)
        {
            return;
        }

        if (isVisible)
        {
            DialogHelper.showDefaultDialog((AppCompatActivity) context.getActivity());
        }
        else
        {
            DialogHelper.dismissMessageDialog((AppCompatActivity) context.getActivity());
        }
    }

    /**
     * title and message are string ids, resolved against the fragment's context before the tooltip
     * is shown.
     */
    private void showAlertDialog(int title, int message)
    {
        Bundle extras = new Bundle();
        extras.putString("Title", Localization.getLocalizedString(context.getContext(), title));

        DialogHelper.showTooltipWithExtras((AppCompatActivity) context.getActivity(), Localization.getLocalizedString(context.getContext(),
                message), extras, null);
    }

    /**
     * Sets each format switch to whether its id equals exceptId; an id that matches none turns
     * them all off.
     */
    private void uncheckAllFormatsExcept(int exceptId)
    {
        ExportViewHolder.getXlsSwitch(viewHolder).setChecked(exceptId == ViewIds.exportXLS);
        ExportViewHolder.getXmlSwitch(viewHolder).setChecked(exceptId == ViewIds.exportXML);
        ExportViewHolder.getPdfSwitch(viewHolder).setChecked(exceptId == ViewIds.exportPDF);
        ExportViewHolder.getOneCSwitch(viewHolder).setChecked(exceptId == ViewIds.exportOneC);
        ExportViewHolder.getCsvSwitch(viewHolder).setChecked(exceptId == ViewIds.exportCSV);
        ExportViewHolder.getRtfSwitch(viewHolder).setChecked(exceptId == ViewIds.exportRTF);
    }

    /**
     * Closes the progress dialog and shows a success dialog with the message for exportType.
     */
    @Override
    public void onExportDone()
    {
        setupProgressVisibility(false);
        String dialogTitle = Localization.getLocalizedString(context.getContext(), StringIds.done);
        String message = Localization.getLocalizedString(context.getContext(), getExportDoneMessageResId());
        DialogHelper.showActionDoneDialog(context.getActivity(), dialogTitle, message,
                dialogTitle, true, null, null);
    }

    @Override
    public void onExportFailed()
    {
        setupProgressVisibility(false);
    }

    @Override
    public void onFileDownloadFailed()
    {
        setupProgressVisibility(false);
    }

    /**
     * The progress dialog is closed before the file is opened.
     */
    @Override
    public void onFileDownloaded(File f)
    {
        setupProgressVisibility(false);
        FileUtils.openFile(context.getContext(), f);
    }

    /**
     * The constructor reads the filter back under "Filter", which keeps exportType and the filter
     * values across a recreation.
     */
    @Override
    public void saveState(Bundle outState)
    {
        if (params != null)
        {
            outState.putBundle("Filter", params);
        }
    }

    /**
     * Looks up the form's views once by id; static getters taking the holder give access to them.
     */
    public static class ExportViewHolder
    {
        private SwitchCompat xlsSwitch;
        private SwitchCompat xmlSwitch;
        private SwitchCompat pdfSwitch;
        private SwitchCompat oneCSwitch;
        private SwitchCompat rtfSwitch;
        private SwitchCompat csvSwitch;
        private EditText emailEditText;
        private SwitchCompat extendedStatementSwitch;
        private SwitchCompat includeAttachmentsSwitch;
        private Button exportButton;

        /**
         * Each cast expects the layout to give that id the matching widget type.
         */
        public ExportViewHolder(View rootView)
        {
            xlsSwitch = (SwitchCompat) rootView.findViewById(ViewIds.exportXLS);
            xmlSwitch = (SwitchCompat) rootView.findViewById(ViewIds.exportXML);
            pdfSwitch = (SwitchCompat) rootView.findViewById(ViewIds.exportPDF);
            oneCSwitch = (SwitchCompat) rootView.findViewById(ViewIds.exportOneC);
            csvSwitch = (SwitchCompat) rootView.findViewById(ViewIds.exportCSV);
            rtfSwitch = (SwitchCompat) rootView.findViewById(ViewIds.exportRTF);
            emailEditText = (EditText) rootView.findViewById(ViewIds.exportEmail);
            extendedStatementSwitch = (SwitchCompat) rootView.findViewById(ViewIds.extendedStatement);
            includeAttachmentsSwitch = (SwitchCompat) rootView.findViewById(ViewIds.includeAttachments);
            exportButton = (Button) rootView.findViewById(ViewIds.export_button);
        }

        public static SwitchCompat getCsvSwitch(ExportViewHolder holder)
        {
            return holder.csvSwitch;
        }

        public static EditText getEmailEditText(ExportViewHolder holder)
        {
            return holder.emailEditText;
        }

        public static Button getExportButton(ExportViewHolder holder)
        {
            return holder.exportButton;
        }

        public static SwitchCompat getExtendedStatementSwitch(ExportViewHolder holder)
        {
            return holder.extendedStatementSwitch;
        }

        public static SwitchCompat getIncludeAttachmentsSwitch(ExportViewHolder holder)
        {
            return holder.includeAttachmentsSwitch;
        }

        public static SwitchCompat getOneCSwitch(ExportViewHolder holder)
        {
            return holder.oneCSwitch;
        }

        public static SwitchCompat getPdfSwitch(ExportViewHolder holder)
        {
            return holder.pdfSwitch;
        }

        public static SwitchCompat getRtfSwitch(ExportViewHolder holder)
        {
            return holder.rtfSwitch;
        }

        public static SwitchCompat getXlsSwitch(ExportViewHolder holder)
        {
            return holder.xlsSwitch;
        }

        public static SwitchCompat getXmlSwitch(ExportViewHolder holder)
        {
            return holder.xmlSwitch;
        }
    }
}
