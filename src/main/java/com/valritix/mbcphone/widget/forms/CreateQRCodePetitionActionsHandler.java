/*
 * Builds the action menu for a QR-code payment petition and carries out its forward actions. In QR
 * mode on a saved document the menu is replaced by forward, forward-with-amount, rename and
 * QR-image entries. Otherwise a single send label is appended to the inherited list. A forward can
 * go out as a plain-text payment link through a share intent, or as a one-page PDF. The PDF holds
 * the QR code, an optional amount, the payee requisites and a logo, and is saved under the app's
 * files directory and then opened. The amount and format dialogs both end in forwardData, with the
 * amount dialog passing an amount that the user typed.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.u0_2;

import app.action.AmountFormatter;
import app.action.NumberFormatter;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.banking.DocActionLabel;
import app.banking.FormatType;
import app.dialogs.AmountFieldListener;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.dalrelix.Localization;
import files.FileUtils;
import app.forms.FormContext;
import app.camera.CameraOpener;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.StyleIds;
import app.ui.list.UiUtils;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.ActionsDialog;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.structures.Currency;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.styled.StyledAlertDialog;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import util.ValueParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

class CreateQRCodePetitionActionsHandler extends DocumentActionsHandler {

    /**
     * True when the handler shows the QR-code menu for a saved document instead of the normal send
     * action.
     */
    private final boolean isQrCodeMode;
    private final boolean isSignRequired;
    /**
     * Upper limit for an amount typed into the amount dialog. It comes from the systemFastPay
     * section's SBP_MAX_AMOUNT setting, and 600000 is passed to the parser as its fallback. The
     * value is lowered by 0.01, so a setting of 600000 gives 599999.99.
     */
    private final double maxAmount;

    public CreateQRCodePetitionActionsHandler(FormContext context, AccountRegistry bankData,
                                              boolean isQrCodeMode) {
        super(context, bankData);
        this.isQrCodeMode = isQrCodeMode;

        FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();
        final String sectionName = "systemFastPay";
        // Read from the same systemFastPay settings section as the maximum amount, using the
        // SBP_QR_REQUIRED_SIGN key and "1".
        this.isSignRequired = android.support.v4.media.session.e_2.v(ConfigKey.SBP_QR_REQUIRED_SIGN, settings,
                sectionName, "1");
        this.maxAmount = ValueParser.parseDouble(settings.getSetting(sectionName,
                ConfigKey.SBP_MAX_AMOUNT.toString()), 600000d) - 0.01;
    }

    @Override
    public void doAction(String docActionID) {
        // The forward-with-amount action and the QR-mode forward return early, so the base handler
        // never sees them. RENAME and QR_IMAGE_SBP start their scenario and then still reach
        // super.doAction, as does every other id.
        switch (docActionID) {
            case "DOCUMENT_FORWARD_WITH_AMOUNT":
                showInputAmountDialog();
                return;
            case "DOCUMENT_FORWARD":
                if (isQrCodeMode) {
                    showSelectForwardFormatDialog();
                    return;
                }
                break;
            case "RENAME":
            case "QR_IMAGE_SBP":
                launchActionScenario(docActionID);
                break;
            default:
                break;
        }
        super.doAction(docActionID);
    }

    @Override
    public void buildActionsList() {
        super.buildActionsList();

        // In QR mode on a non-edit form the inherited entries are cleared, so only the entries
        // built here remain.
        if (isQrCodeMode && !isEditForm()) {

            actions.items.clear();

            String qrcType = document.getMetaField("QrcType").asString(null);
            double amount = UiUtils.fieldValue(0., document.getMetaField("Amount"));
            boolean isOrderImage = "1".equals(document.getMetaField("OrderImage").asString(null));
            boolean isSetAmountAllowed = "1".equals(document.getMetaField("SetAmountAllowed").asString(null));

            actions.items.add(new DocActionLabel("DOCUMENT_FORWARD", true));
            // Forwarding with an amount is offered only for QrcType "01" with no positive stored
            // amount and SetAmountAllowed "1". For example, with type "01", amount 0 and the flag
            // set, the entry appears. With an amount of 150 it does not.
            if ("01".equals(qrcType) && Double.compare(amount, 0) <= 0 && isSetAmountAllowed) {
                actions.items.add(new DocActionLabel("DOCUMENT_FORWARD_WITH_AMOUNT"));
            }
            actions.items.add(new DocActionLabel("RENAME"));
            if (isOrderImage) {
                actions.items.add(new DocActionLabel("QR_IMAGE_SBP"));
            }
            return;
        }

        // A document with status 6 keeps the inherited list unchanged and gets no send entry.
        if (document.status == 6) {
            return;
        }

        String label = isSignRequired ? "SEND_NO_SIGN" : "SIGN_AND_SEND";
        actions.items.add(new DocActionLabel(label));
    }

    private String getPaymentLinkFormatName(Context context) {
        return Localization.getLocalizedString(context, StringIds.paymentLink);
    }

    private String getQRImageFormatName(Context context) {
        return Localization.getLocalizedString(context, StringIds.qrImage);
    }

    /**
     * Forwards the stored Amount with withAmount false. The link is therefore built with 0, but
     * the stored amount still decides whether the PDF prints an amount.
     */
    public static void onForwardFormatSelected(CreateQRCodePetitionActionsHandler actionsHandler, String actionKey) {
        actionsHandler.forwardData(actionKey,
                UiUtils.fieldValue(0., actionsHandler.document.getMetaField("Amount")), false);
    }

    private void forwardData(String actionKey, double amount, boolean withAmount) {
        // The context field is expected to be a Fragment. If it is detached and has no activity,
        // nothing is sent.
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();

        if (activity == null) {
            return;
        }

        String data = CameraOpener.buildPaymentLink((CreateQRCodePetition) document, withAmount ? amount : 0);

        String linkFormatName = getPaymentLinkFormatName(activity);
        // actionKey is matched against the localized payment-link name. Any other key produces the
        // PDF.
        if (linkFormatName.equals(actionKey)) {
            Intent sendInt = new Intent(Intent.ACTION_SEND);
            sendInt.putExtra(Intent.EXTRA_TEXT, data);
            sendInt.setType("text/plain");
            activity.startActivity(sendInt);
        } else {
            // A type "01" code with no positive amount counts as an empty cashbox. In that case
            // the PDF shows the without-amount caption and omits both the amount and the currency.
            boolean isEmptyCashbox = "01".equals(document.getMetaField("QrcType").asString(null)) && Double.compare(amount, 0) <= 0;
            int accentTextColor = ThemeUtils.getColor(activity,
                    StringIds.key_primaryTextColor,
                    ColorIds.primary_text_color);
            int primaryTextColor = ThemeUtils.getColor(activity,
                    StringIds.key_secondaryTextColor,
                    ColorIds.secondary_text_color);

            String bottomText = Localization.getLocalizedString(activity, !isEmptyCashbox
                    ? StringIds.qrCodeWithAmount
                    : StringIds.qrCodeWithoutAmount);
            String currency = isEmptyCashbox ? null : document.getMetaField("CurrCode").asString(null);
            Bitmap sbpLogo = ViewUtils.toBitmap(ThemeUtils.getDrawable(
                    activity, StringIds.key_sbpLogotype, false, DrawableIds.ic_logo_sbp));
            List<Pair<String, String>> saleItems = createRequisitesItems(activity);
            Double mAmount = isEmptyCashbox ? null : amount;

            Bitmap qrcImage = CameraOpener.createQrBitmap(800, 800, 4, data);
            PdfDocument pdfDocument = new PdfDocument();
            // The page is as wide as the QR bitmap and twice as tall. The QR code fills the top
            // half, and the text and logo share the bottom half.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    qrcImage.getWidth(), qrcImage.getHeight() * 2, 1).create();
            PdfDocument.Page pageDoc;
            File pdfDoc;

            pageDoc = pdfDocument.startPage(pageInfo);

            Canvas page = pageDoc.getCanvas();
            page.drawBitmap(qrcImage, 0, 0, null);

            Paint pdfPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pdfPaint.setTextSize(30);

            // Text positions are baselines. The caption sits 20px below the QR image and is
            // centred by measuring its width at 30px.
            int currentHeight = qrcImage.getHeight() + 20;
            pdfPaint.setColor(primaryTextColor);
            float textWidth = pdfPaint.measureText(bottomText);
            float bottomTextLeft = (pageInfo.getPageWidth() * 1f - textWidth) / 2f;
            page.drawText(bottomText, bottomTextLeft, currentHeight, pdfPaint);

            if (mAmount != null) {
                int btOffset = (int) (pdfPaint.descent() - pdfPaint.ascent());
                // The amount baseline goes one 30px line height plus 30px below the caption.
                int top = currentHeight + btOffset + 30;

                String amountStr = NumberFormatter.formatAmount(mAmount, null, -1, -1);
                int pageWidth = pageInfo.getPageWidth();
                // The amount is split at its first '.', so the formatted string must contain one.
                // For example, "1234.50" draws "1234" at 50px, then ".50", a space and the
                // currency symbol at 32px. The whole pair is centred using the combined width of
                // both sizes.
                String decimalStr = amountStr.substring(0, amountStr.indexOf('.'));
                String fractionalStr = amountStr.substring(amountStr.indexOf('.'));
                if (currency != null) {
                    fractionalStr += " " + AmountFormatter.getCurrencySymbol(currency);
                }

                float measuredWidth;
                float from;

                pdfPaint.setTextSize(50);
                measuredWidth = pdfPaint.measureText(decimalStr);
                pdfPaint.setTextSize(32);
                measuredWidth += pdfPaint.measureText(fractionalStr);

                from = (pageWidth * 1f - measuredWidth) / 2f;

                pdfPaint.setTextSize(50);
                pdfPaint.setColor(accentTextColor);
                page.drawText(decimalStr, from, top, pdfPaint);
                from += pdfPaint.measureText(decimalStr);
                pdfPaint.setTextSize(32);
                pdfPaint.setColor(primaryTextColor);
                page.drawText(fractionalStr, from, top, pdfPaint);

                // Later rows are positioned from the amount baseline when an amount is drawn, and
                // from the caption baseline when it is not.
                currentHeight = top;
            }

            // The line height comes from whatever text size is current: 30px after the caption
            // alone, or 32px after the amount. The separator is inset 30px from each page edge.
            int btOffset = (int) (pdfPaint.descent() - pdfPaint.ascent());
            int lineStart = currentHeight + btOffset + 10;
            pdfPaint.setColor(primaryTextColor);
            page.drawLine(30, lineStart, pageInfo.getPageWidth() * 1f - 30, lineStart, pdfPaint);

            btOffset = (int) (pdfPaint.descent() - pdfPaint.ascent());
            lineStart = lineStart + btOffset + 10;

            // Each requisite is a title at 18px and a value at 24px. After each one the position
            // moves down by that text's line height plus 4px.
            int titleHeight = 18;
            int titleSpacing = 4;
            int dataHeight = 24;
            int itemSpacing = 12;

            for (int i = 0; i < saleItems.size(); i++) {
                Pair<String, String> pair = saleItems.get(i);

                pdfPaint.setColor(primaryTextColor);
                pdfPaint.setTextSize(titleHeight);
                page.drawText(pair.first, 30, lineStart, pdfPaint);
                btOffset = (int) (pdfPaint.descent() - pdfPaint.ascent());
                lineStart = lineStart + btOffset + titleSpacing;

                pdfPaint.setColor(accentTextColor);
                pdfPaint.setTextSize(dataHeight);
                page.drawText(pair.second, 30, lineStart, pdfPaint);
                btOffset = (int) (pdfPaint.descent() - pdfPaint.ascent());
                lineStart = lineStart + btOffset + titleSpacing;

                // The extra 12px gap is added after every item except the first.
                if (i > 0) {
                    lineStart += itemSpacing;
                }
            }

            if (sbpLogo != null) {
                // The logo keeps its aspect ratio at a quarter of the page width and sits 30px
                // above the page bottom. The variable named top holds the left edge. With an
                // 800px-wide page the logo is 200px wide and starts at x=300.
                float imageScale = 1.0f * sbpLogo.getWidth() / sbpLogo.getHeight();
                int destWidth = pageInfo.getPageWidth() / 4;
                int destHeight = (int) (destWidth / imageScale);
                int top = (pageInfo.getPageWidth() - destWidth) / 2;
                int bottom = pageInfo.getPageHeight() - destHeight - 30;
                page.drawBitmap(sbpLogo, null, new Rect(top, bottom, destWidth + top, destHeight + bottom), null);
            }

            pdfDocument.finishPage(pageDoc);

            try {
                // The file name is derived from the lowercased localized PDF string. It is written
                // to a print_forms folder inside the app's files directory, and the folder is
                // created on first use.
                String fileName = activity.getString(StringIds.PDF).toLowerCase();
                fileName = FileUtils.makeFileName(fileName);
                File folder = new File(activity.getFilesDir(), "print_forms");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                pdfDoc = new File(folder, fileName);
                try (FileOutputStream out = new FileOutputStream(pdfDoc)) {
                    pdfDocument.writeTo(out);
                }
            } catch (Exception ex) {
                pdfDoc = null;
            } finally {
                pdfDocument.close();
            }

            if (pdfDoc != null) {
                FileUtils.openFile(activity, pdfDoc);
            } else {
                DialogHelper.showToast(activity, Localization.getLocalizedString(activity, StringIds.dataSavingFailed));
            }
        }
    }

    /**
     * Only the positive button acts. The "Text" entry is normalized, parsed with 0.0 as the
     * fallback, and forwarded as a QR image with withAmount true, so the typed amount also goes
     * into the link.
     */
    public static void onAmountDialogResult(CreateQRCodePetitionActionsHandler actionsHandler, AppCompatActivity activity,
                                     Bundle args, boolean isPositiveButton) {
        if (isPositiveButton) {
            String amount = args.getString("Text");
            amount = NumberFormatter.formatParsedAmount(amount);
            double mAmount = UiUtils.formatNumber(0.0, amount);
            actionsHandler.forwardData(actionsHandler.getQRImageFormatName(activity), mAmount, true);
        }
    }

    /**
     * Returns six label/value pairs in the fixed order the PDF prints them. They cover the
     * account, the customer's INN and KPP, and the branch's payment name, BIC and correspondent
     * account. A missing account, customer or branch gives empty values instead of skipping rows.
     */
    private List<Pair<String, String>> createRequisitesItems(Context context) {
        String account = document.getMetaField("Account").asString(null);
        Customer customer = bankData.findCustomer(document.customerBankRecordId);
        Branch branch = bankData.findBranch(document.branchBankRecordId);

        List<Pair<String, String>> items = new ArrayList<>(6);
        items.add(Pair.create(Localization.getLocalizedString(context, StringIds.paymentAccount),
                account != null ? account : ""));
        items.add(Pair.create(Localization.getLocalizedString(context, StringIds.inn),
                customer != null ? customer.inn : ""));
        items.add(Pair.create(Localization.getLocalizedString(context, StringIds.kpp),
                customer != null ? customer.kpp : ""));
        items.add(Pair.create(Localization.getLocalizedString(context, StringIds.bankName2),
                branch != null ? branch.paymentName : ""));
        items.add(Pair.create(Localization.getLocalizedString(context, StringIds.bic),
                branch != null ? branch.bic : ""));
        items.add(Pair.create(Localization.getLocalizedString(context, StringIds.corrAccount),
                branch != null ? branch.corrAccount : ""));

        return items;
    }

    private void showInputAmountDialog() {
        final AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if (activity == null) {
            return;
        }
        // labelButtonNegative is never put into the bundle, so the negative button always falls
        // back to the localized cancel text.
        final Bundle args = new Bundle(2);
        args.putString("Title", Localization.getLocalizedString(activity, StringIds.enterAmount));
        args.putString("labelButtonPositive", Localization.getLocalizedString(activity, StringIds.docAction_SEND));
        args.putString("FieldName", Localization.getLocalizedString(activity, StringIds.amount));
        args.putString("CURRENCY_CODE", AmountFormatter.getCurrencySymbol(Currency.defaultCurrency.isoCode));

        final DispatchCallback errorCallback = new DispatchCallback(0, this, activity);
        final Double mMaxAmount = maxAmount;

        StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(activity, StyleIds.BasicAlertDialog);
        builder.setColoredTitle(args.getString("Title"));
        final String positiveText = args.getString("labelButtonPositive",
                Localization.getLocalizedString(activity, StringIds.dialogOK));
        final String negativeText = args.getString("labelButtonNegative",
                Localization.getLocalizedString(activity, StringIds.cancel));

        // The dialog renders a single required amount edit field built from this FormField. It is
        // labelled with the localized amount name and shows the default currency's symbol.
        final FormField formField = new FormField();
        formField.name = "AmountField";
        formField.formatType = FormatType.AMOUNT;
        formField.fieldType = FieldType.EDIT_TEXT;
        formField.required = true;
        formField.visible = true;
        formField.enabled = true;
        formField.defaultValue = "no_matter_because_not_used";

        if (args.containsKey("FieldName")) {
            formField.label = args.getString("FieldName");
        }
        if (args.containsKey("Text")) {
            formField.value = args.getString("Text");
        }
        if (args.containsKey("CURRENCY_CODE")) {
            formField.currencyCode = args.getString("CURRENCY_CODE");
        }
        AmountFieldListener fieldsListener = new AmountFieldListener(args);
        ViewGroup viewGroup = u0_2.s(activity, formField, fieldsListener, null);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(viewGroup);

        final TypedValue typedValue = new TypedValue();
        // The dialog's preferred padding is applied to the wrapper, minus the first child's own
        // horizontal padding. This keeps the field's content in line with the dialog's standard
        // inset. When the theme does not resolve the attribute, no padding is set.
        if (activity.getTheme().resolveAttribute(
                android.R.attr.dialogPreferredPadding,
                typedValue,
                true)) {
            int padding =
                    TypedValue
                            .complexToDimensionPixelOffset(
                                    typedValue.data,
                                    activity.getResources().getDisplayMetrics()
                            );
            int paddingLeft = padding;
            int paddingRight = padding;
            if (viewGroup instanceof ViewGroup) {
                final int childCount = ((ViewGroup) viewGroup).getChildCount();
                if (childCount > 0) {
                    View firstChild = ((ViewGroup) viewGroup).getChildAt(0);
                    paddingLeft -= firstChild.getPaddingLeft();
                    paddingRight -= firstChild.getPaddingRight();
                }
            }
            parent.setPadding(paddingLeft, padding, paddingRight, padding);
        }
        builder.setView(parent);
        AlertDialog alertDialog = DialogHelper.showConfirmDialog(builder, args, errorCallback);
        // The listener can only receive the dialog after showConfirmDialog has created it, so
        // these assignments must come after that call.
        fieldsListener.dialog = alertDialog;
        fieldsListener.maxAmount = mMaxAmount;
        // The positive button starts disabled, and its text is set after the dialog is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(positiveText);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(negativeText);
    }

    private void showSelectForwardFormatDialog() {
        AppCompatActivity activity = (AppCompatActivity) ((Fragment) context).getActivity();
        if (activity == null) {
            return;
        }
        // Offers the two forward formats in the order link, image. These are the same localized
        // names that forwardData compares its actionKey against.
        List<String> messages = new ArrayList<>(2);
        messages.add(getPaymentLinkFormatName(activity));
        messages.add(getQRImageFormatName(activity));
        ActionsDialog alert = new ActionsDialog(activity, messages, 0);
        alert.listener = new ControllerDispatchCallback(0, this);
        alert.show();
    }
}
