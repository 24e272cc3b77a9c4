/*
 * Builds and fills a card for a petition that creates a payment QR code. The constructor clears
 * the given container, inflates the card layout and resolves every required child view into a
 * MenuBinding, failing fast if any is missing. bindPetition then reads string, long and amount
 * fields from the petition and chooses between two layouts. When the payload is Boolean true, it
 * shows a generated QR bitmap with a logo plate, an optional payment block and the registration
 * details. In every other case it shows a compact summary without the QR image. Both branches
 * collect caption/value pairs and hand them to addLabelValueRows, which inflates one row per pair.
 */
package app.documents.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.action.NumberFormatter;
import app.binding.MenuBinding;
import widget.ButtonHolder;
import app.camera.CameraOpener;
import app.cards.ActionCardView;
import app.dalrelix.Localization;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.graphics.DrawableTint;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.UiUtils;

import com.valritix.mbcphone.structures.CreateQRCodePetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

import java.util.ArrayList;

/**
 * Card holder whose only state is the binding built in the constructor, so every other method
 * assumes that construction succeeded.
 */
public final class CreateQrCodePetitionHolder implements ActionCardView {

    /**
     * Views resolved by the constructor; bindPetition reaches every view through this field, and
     * getRootView exposes its root.
     */
    public final MenuBinding binding;

    /**
     * Clears rootContainer first, then inflates with attachToRoot false, so the new card is not
     * added to rootContainer here. The root is later cast to LinearLayout, so the layout must have
     * one at its top.
     */
    public CreateQrCodePetitionHolder(
            final ViewGroup rootContainer) {
        rootContainer.removeAllViews();
        final View rootView = LayoutInflater.from(rootContainer.getContext()).inflate(
                LayoutIds.create_qr_code_petition_view_layout, rootContainer, false);
        // Id of the view currently looked up; reported when that view is missing
        int viewId = ViewIds.actions_container;
        LinearLayout actionsContainer = (LinearLayout) ViewUtils.findViewOrNull(rootView, viewId);
        if (actionsContainer != null) {
            viewId = ViewIds.description;
            StyledAppCompatTextView description = (StyledAppCompatTextView) ViewUtils.findViewOrNull(rootView, viewId);
            if (description != null) {
                viewId = ViewIds.details_container;
                LinearLayout detailsContainer = (LinearLayout) ViewUtils.findViewOrNull(rootView, viewId);
                if (detailsContainer != null) {
                    viewId = ViewIds.divider;
                    StyledView divider = (StyledView) ViewUtils.findViewOrNull(rootView, viewId);
                    if (divider != null) {
                        viewId = ViewIds.divider2;
                        StyledView divider2 = (StyledView) ViewUtils.findViewOrNull(rootView, viewId);
                        if (divider2 != null) {
                            viewId = ViewIds.label_details;
                            StyledAppCompatTextView labelDetails = (StyledAppCompatTextView) ViewUtils.findViewOrNull(rootView, viewId);
                            if (labelDetails != null) {
                                viewId = ViewIds.mainActionBtn;
                                View mainActionBtn = ViewUtils.findViewOrNull(rootView, viewId);
                                if (mainActionBtn != null) {
                                    // The main action button is wrapped right after it is found
                                    // and before the lookups that follow, so a later missing view
                                    // still throws after the wrapping.
                                    ButtonHolder holder = ButtonHolder.bind(mainActionBtn);
                                    viewId = ViewIds.payment_details_container;
                                    LinearLayout paymentDetailsContainer = (LinearLayout) ViewUtils.findViewOrNull(rootView, viewId);
                                    if (paymentDetailsContainer != null) {
                                        viewId = ViewIds.qr_code;
                                        ImageView qr_code = (ImageView) ViewUtils.findViewOrNull(rootView, viewId);
                                        if (qr_code != null) {
                                            viewId = ViewIds.qr_name;
                                            StyledAppCompatTextView qr_name = (StyledAppCompatTextView) ViewUtils.findViewOrNull(rootView, viewId);
                                            if (qr_name != null) {
                                                viewId = ViewIds.qr_state;
                                                StyledAppCompatTextView qr_state = (StyledAppCompatTextView) ViewUtils.findViewOrNull(rootView, viewId);
                                                if (qr_state != null) {
                                                    viewId = ViewIds.status;
                                                    StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findViewOrNull(rootView, viewId);
                                                    if (status != null) {
                                                        // Reached only when all twelve lookups returned
                                                        // non-null views; the early return skips the
                                                        // exception below.
                                                        this.binding = new MenuBinding((LinearLayout) rootView, actionsContainer, description, detailsContainer, divider, divider2, labelDetails, holder, paymentDetailsContainer, qr_code, qr_name, qr_state, status);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the id of the failed lookup into its resource name so the message shows which view
        // the layout lacks.
        final String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * Unwraps the ButtonHolder kept in the binding and casts its button to the styled gradient
     * type, so that holder must wrap such a button.
     */
    @Override
    public final Button getActionButton() {
        return (StyledGradientButton) ((ButtonHolder) this.binding.mapButton).button;
    }

    @Override
    public final LinearLayout getActionsContainer() {
        // Returns the binding's alternate root cast to LinearLayout as the container for action
        // views.
        return (LinearLayout) this.binding.altRoot;
    }

    /**
     * A payload of Boolean true selects the full QR view; null, false or any non-Boolean payload
     * selects the compact summary in the else branch.
     */
    public final void bindPetition(final CreateQRCodePetition petition, final Object payload) {
        if (payload instanceof Boolean && (Boolean) payload) {
            final Context context = getRootView().getContext();

            final String status = petition.getStringValue("QRStatus");
            final String qrcType = petition.getStringValue("QrcType");

            final String validityPeriod;

            // A validity note appears only for QrcType "02": QRStatus "3" gives the expired text,
            // "4" gives the refusal text, and every other combination leaves it null.
            if ("02".equals(qrcType)) {
                if ("3".equals(status)) {
                    validityPeriod = Localization.getLocalizedString(
                            binding.getLinearRoot().getContext(), StringIds.expiredValidityPeriod);
                } else if ("4".equals(status)) {
                    validityPeriod = Localization.getLocalizedString(
                            binding.getLinearRoot().getContext(), StringIds.refusalOfPayment);
                } else {
                    validityPeriod = null;
                }
            } else {
                validityPeriod = null;
            }

            final String statusText = ConversionStyles.getStatusText(context, status);
            // The colour uses both the numeric petition status and the QRStatus string, while the
            // label text above uses only the string.
            final int statusColor = ConversionStyles.getStatusColor(petition.status, context, status);

            final String qrName = petition.getStringValue("QrcName");
            final double amount = petition.getAmount("Amount");
            // Paid means numeric status 40 together with QRStatus "02". For QrcType "02", the
            // payment block also shows when the numeric status is 58, whatever QRStatus holds.
            final boolean isPayedQr = petition.status == 40 && "02".equals(status);
            final boolean displayPayStatus = "02".equals(qrcType) && (isPayedQr || petition.status == 58);

            ((StyledAppCompatTextView) this.binding.debugGroup).setText(statusText);

            final View statusView = this.binding.debugGroup;
            ((StyledAppCompatTextView) statusView).setTextColor(ConversionStyles.getTextColor(context));
            // Colours the status label's background drawable in place rather than replacing it.
            DrawableTint.applyTint(statusView.getBackground(), statusColor);
            this.binding.scanPcLabel.setText(validityPeriod);
            // A null or empty note hides the label entirely, so non-dynamic codes and other
            // statuses never show the validity line.
            this.binding.scanPcLabel.setVisibility(TextUtils.isEmpty(validityPeriod) ? View.GONE : View.VISIBLE);

            // One dimension gives both width and height, so the QR bitmap is square; the 0 passed
            // below is also subtracted as the margin on the next lines.
            final int dimensionPixelSize = context.getResources().getDimensionPixelSize(DimenIds.qr_code_width);

            final Bitmap ic_sbp_logo = ViewUtils.drawableToBitmap(ThemeUtils.getDrawable(context, StringIds.key_sbpLogotype, false,
                    DrawableIds.ic_logo_sbp));

            Bitmap bitmap = CameraOpener.createQrBitmap(dimensionPixelSize, dimensionPixelSize, 0,
                    CameraOpener.buildPaymentLink(petition, 0));

            // Put the SBP logo on a white plate in the middle of the QR code
            if (ic_sbp_logo != null) {
                // The white plate is one third of the QR width wide and one quarter high, and the
                // logo is scaled to 0.8148 of the plate width with its aspect ratio kept. For a
                // width of 300 px: the plate is 100 x 75, and the logo width is 81.48. A 200 x 100
                // logo then has ratio 2.0 and height 40.74, and the scaled bitmap is created at 81
                // x 40.
                int qrWidth = dimensionPixelSize - 0;
                int overlayWidthPx = qrWidth / 3;
                int overlayHeightPx = qrWidth / 4;
                float overlayWidth = overlayWidthPx;
                float scaler = 0.8148f;
                float resizedIconWidth = scaler * overlayWidth;
                // Multiplying by 1.0f forces float division, so a 3:2 logo gives 1.5 instead of
                // integer 1.
                float aspectRatio = ic_sbp_logo.getWidth() * 1.0f / ic_sbp_logo.getHeight();
                float resizedIconHeight = resizedIconWidth / aspectRatio;

                Bitmap resizedIconBitmap = Bitmap.createScaledBitmap(ic_sbp_logo, (int) resizedIconWidth, (int) resizedIconHeight, true);

                // Draws onto a fresh bitmap of the same size and config, copying the QR code first
                // with an identity matrix so the plate and logo paint over it.
                Bitmap overlaidBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(overlaidBitmap);
                canvas.drawBitmap(bitmap, new Matrix(), null);
                Paint overlayPaint = new Paint();
                overlayPaint.setColor(Color.WHITE);
                // The plate is centred on the actual bitmap centre: for a 300 px bitmap it spans x
                // 100 to 200 and y 112.5 to 187.5. Its height does not depend on the logo height.
                canvas.drawRect(bitmap.getWidth() / 2f - overlayWidth / 2f,
                        bitmap.getHeight() / 2f - overlayHeightPx / 2f,
                        bitmap.getWidth() / 2f + overlayWidth / 2f,
                        bitmap.getHeight() / 2f + overlayHeightPx / 2f,
                        overlayPaint);
                // The logo is centred with the unrounded float sizes; in the 300 px example its
                // top-left is at 109.26, 129.63.
                canvas.drawBitmap(resizedIconBitmap,
                        bitmap.getWidth() / 2f - resizedIconWidth / 2f,
                        bitmap.getHeight() / 2f - resizedIconHeight / 2f, null);
                // From here on the composed image replaces the plain QR bitmap; without a logo the
                // plain QR code is shown.
                bitmap = overlaidBitmap;
            }

            ((ImageView) this.binding.newsButton).setImageBitmap(bitmap);
            ((StyledAppCompatTextView) this.binding.changeServerLabel).setText(qrName);

            // Only a static code ("01") with an amount of exactly zero shows the no-amount text;
            // dynamic codes always show the formatted amount with the currency code.
            if ("01".equals(qrcType) && amount == 0.0) {
                ((StyledAppCompatTextView) this.binding.aboutLabel).setText(Localization.getLocalizedString(context, StringIds.withoutAmount));
            } else {
                final String currencyCode = petition.getStringValue("CurrCode");
                AmountFormatter.setAmountText((StyledAppCompatTextView) this.binding.aboutLabel, amount, null, currencyCode);
            }

            // Adds six payment rows: the acceptance date, the time (or "--:--" when no timestamp
            // exists), the status, the payer phone, the payer name and the operation id.
            if (displayPayStatus) {
                final Context context1 = getRootView().getContext();
                Long timestampValue = petition.getLongValue("DateTimeQRAccept");
                String payStatus = petition.getStringValue("PayStatus");
                ArrayList<Pair<String, String>> captionsAndValues = new ArrayList<>(6);
                captionsAndValues.add(Pair.create(Localization.getLocalizedString(context1, StringIds.paymentDate), DateUtils.formatDate(timestampValue)));
                captionsAndValues.add(Pair.create(
                        Localization.getLocalizedString(context1, StringIds.paymentTime),
                        timestampValue != null ? DateUtils.formatMillis("HH:mm:ss", timestampValue) : "--:--"));
                // PayStatus "ACWP" maps to purchase made, "RJCT" to denial, and any other value,
                // null included, to the generic status text.
                captionsAndValues.add(Pair.create(
                        Localization.getLocalizedString(context1, StringIds.paymentStatus),
                        Localization.getLocalizedString(context1, "ACWP".equals(payStatus) ? StringIds.purchaseMade :
                                "RJCT".equals(payStatus) ? StringIds.denial : StringIds.status_xx)));
                captionsAndValues.add(Pair.create(
                        Localization.getLocalizedString(context1, StringIds.payerPhoneNumber),
                        DocumentUtils2.normalizePhone(petition.getStringValue("PayerID"))));
                captionsAndValues.add(Pair.create(Localization.getLocalizedString(context1, StringIds.payerFullName), petition.getStringValue("PayerPAM")));
                captionsAndValues.add(Pair.create(Localization.getLocalizedString(context1, StringIds.sbpC2BOperationId), petition.getStringValue("RefOperationID")));

                addLabelValueRows((LinearLayout) this.binding.ratesButton, captionsAndValues);
            }
            ((StyledView) this.binding.chatButton).setVisibility(displayPayStatus ? View.GONE : View.VISIBLE);
            ((LinearLayout) this.binding.ratesButton).setVisibility(displayPayStatus ? View.VISIBLE : View.GONE);
            ((StyledAppCompatTextView) this.binding.addServerLabel).setVisibility(((LinearLayout) this.binding.ratesButton).getVisibility());

            // Registration details always hold the date, time, type, account, id, merchant and
            // address rows. The validity row and the payment-ground rows are added only in some
            // cases, so the list can outgrow its initial capacity.
            final Context context1 = getRootView().getContext();
            final ArrayList<Pair<String, String>> captionsAndValues = new ArrayList<>(8);
            final Long timestampValue = petition.getLongValue("DateTimeQRCreate");
            final String qrcType1 = petition.getStringValue("QrcType");
            captionsAndValues.add(Pair.create(
                    Localization.getLocalizedString(context1, StringIds.qrRegistrationDate), DateUtils.formatDate(timestampValue)));
            captionsAndValues.add(Pair.create(
                    Localization.getLocalizedString(context1, StringIds.qrRegistrationTime),
                    timestampValue != null ? DateUtils.formatMillis("HH:mm:ss", timestampValue) : "--:--"));
            // For dynamic codes, QRStatus "1" shows "to" plus the expiry date and time, or a dash
            // placeholder when that date is null. Status "3" shows expired, and every other status
            // adds no validity row.
            if ("02".equals(qrcType1)) {
                final String status1 = petition.getStringValue("QRStatus");
                final String labelValue = Localization.getLocalizedString(context1, StringIds.validityPeriod);
                String value;
                if ("1".equals(status1)) {
                    final String toString = Localization.getLocalizedString(context1, StringIds.to);
                    final Long expireDateValue = petition.getLongValue("QrcExpireDate");
                    value = String.format("%s %s", toString, expireDateValue == null ? "--.--.---- --:--" :
                            DateUtils.formatMillis("dd.MM.yyyy HH:mm:ss", expireDateValue));
                    captionsAndValues.add(Pair.create(labelValue, value));
                } else if ("3".equals(status1)) {
                    value = Localization.getLocalizedString(context1, StringIds.expired);
                    captionsAndValues.add(Pair.create(labelValue, value));
                }
            }
            captionsAndValues.add(Pair.create(
                    Localization.getLocalizedString(context1, StringIds.qrType),
                    Localization.getLocalizedString(context1, "02".equals(qrcType1) ? StringIds.qrDynamic : StringIds.qrStatic)));
            final String ground = petition.getStringValue("QrcPose");
            // The payment-ground rows are added by the shared helper only when QrcPose is
            // non-empty.
            if (!TextUtils.isEmpty(ground)) {
                UiUtils.addCaptionedPair(context1, StringIds.paymentGround, ground, captionsAndValues);
            }
            captionsAndValues.add(Pair.create(Localization.getLocalizedString(context1, StringIds.account), petition.getStringValue("Account")));
            captionsAndValues.add(Pair.create(Localization.getLocalizedString(context1, StringIds.qrId), petition.getStringValue("QrcId")));
            final String value = Localization.getLocalizedString(context1, StringIds.tspName);
            final String tspBankNameValue = petition.getStringValue("MerchantName");
            // Falls back to the registered merchant name when MerchantName is null or empty.
            captionsAndValues.add(Pair.create(value, TextUtils.isEmpty(tspBankNameValue) ? petition.getStringValue("MerchantRegName") : tspBankNameValue));
            captionsAndValues.add(Pair.create(Localization.getLocalizedString(context1, StringIds.tspAddress), petition.getStringValue("AddressTSP")));

            // Rows are appended after any rows the container already holds.
            addLabelValueRows((LinearLayout) this.binding.thirdView, captionsAndValues);
        } else {
            // Compact branch: hides the validity note and the QR image, and labels the card from
            // the numeric status and the fixed document type key rather than from QRStatus.
            final Context context = getRootView().getContext();

            final TextView validityLabelView = this.binding.scanPcLabel;
            validityLabelView.setVisibility(View.GONE);
            final ImageView qrImageView = (ImageView) this.binding.newsButton;
            qrImageView.setVisibility(View.GONE);
            final TextView aboutLabelView = (StyledAppCompatTextView) this.binding.aboutLabel;
            final TextView qrNameView = (StyledAppCompatTextView) this.binding.changeServerLabel;
            final TextView statusView = (StyledAppCompatTextView) this.binding.debugGroup;
            // Tint and label here come from petition.status alone, unlike the full branch, which
            // also uses QRStatus.
            final int statusTint = ConversionStyles.getTintColor(context, petition.status);
            final int statusTextColor = ConversionStyles.getTextColor(context);
            final String statusText = ConversionStyles.getDefaultLabel("SystemFastPayQR", petition.status);
            final String docFrom = DocumentUtils2.getDocTypeFullTitle(
                    context, "SystemFastPayQR");
            // Fills the localized template with the document number and its formatted date for the
            // line under the title.
            final String dateNumber = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl,
                    new Object[]{petition.documentNumber, DateUtils.formatDate(petition.documentDate)});
            statusView.setText(statusText);
            DrawableTint.applyTint(statusView.getBackground(), statusTint);
            statusView.setTextColor(statusTextColor);
            qrNameView.setText(docFrom);
            aboutLabelView.setText(dateNumber);
            final Context context2 = getRootView().getContext();
            // OrderImage "1" adds three image rows (width, height, format); the initial capacity
            // of 9 or 6 only sizes the list.
            final boolean hasImage = "1".equals(petition.getStringValue("OrderImage"));
            final ArrayList<Pair<String, String>> captionsAndValues = new ArrayList<>(
                    hasImage ? 9 : 6);
            final String qrcType = petition.getStringValue("QrcType");
            captionsAndValues.add(Pair.create(
                    Localization.getLocalizedString(context2, StringIds.qrName),
                    petition.getStringValue("QrcName")));
            captionsAndValues.add(Pair.create(
                    Localization.getLocalizedString(context2, StringIds.qrType),
                    Localization.getLocalizedString(context2,
                            "02".equals(qrcType) ? StringIds.qrDynamic : StringIds.qrStatic)));
            captionsAndValues.add(Pair.create(
                    Localization.getLocalizedString(context2, StringIds.account),
                    petition.getStringValue("Account")));
            final String tspCaption = Localization.getLocalizedString(context2, StringIds.tsp);
            final String merchantName = petition.getStringValue("MerchantName");
            captionsAndValues.add(Pair.create(tspCaption, TextUtils.isEmpty(merchantName) ? petition.getStringValue("MerchantRegName") : merchantName));

            final String amountCaption = Localization.getLocalizedString(context2, StringIds.amount);
            final double amount = petition.getAmount("Amount");
            final String amountText;
            // Uses the same no-amount rule as the full branch. Otherwise it joins the formatted
            // number and the currency symbol, for example a "810" code with no symbol known gives
            // the amount followed by "810".
            if ("01".equals(qrcType) && amount == 0.0) {
                amountText = Localization.getLocalizedString(context2, StringIds.withoutAmount);
            } else {
                final String currencyCode = petition.getStringValue("CurrCode");
                final String currencySymbol = AmountFormatter.getCurrencySymbol(currencyCode);
                // Uses the currency code when no symbol is returned.
                final String currencyName = currencySymbol != null ? currencySymbol : currencyCode;
                amountText = String.format(
                        "%s %s", NumberFormatter.formatAmount(amount, null, -1, -1), currencyName);
            }

            captionsAndValues.add(Pair.create(amountCaption, amountText));

            final String ground = petition.getStringValue("QrcPose");
            if (!TextUtils.isEmpty(ground)) {
                UiUtils.addCaptionedPair(context2, StringIds.paymentGround, ground, captionsAndValues);
            }
            if (hasImage) {

                captionsAndValues.add(Pair.create(
                        Localization.getLocalizedString(context2, StringIds.imageWidthInPixels),
                        petition.getStringValue("ImageWidth")));
                captionsAndValues.add(Pair.create(
                        Localization.getLocalizedString(context2, StringIds.imageHeightInPixels),
                        petition.getStringValue("ImageHeight")));
                // MediaType "1" is shown as PNG; any other value, null included, is shown as SVG.
                captionsAndValues.add(Pair.create(
                        Localization.getLocalizedString(context2, StringIds.fileFormat),
                        Localization.getLocalizedString(context2, "1".equals(petition.getStringValue("MediaType")) ? StringIds.PNG : StringIds.SVG)));
            }

            addLabelValueRows((LinearLayout) this.binding.thirdView, captionsAndValues);
        }
    }

    /**
     * Inflates one label/value row per pair, in list order, and appends each one to the container;
     * existing children are kept.
     */
    public final void addLabelValueRows(final LinearLayout container,
            final ArrayList<Pair<String, String>> captionsAndValues) {

        // An empty list returns before an inflater is created, so the container is left untouched.
        if (captionsAndValues.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        for (Pair<String, String> item : captionsAndValues) {
            // Inflated with the container as parent for layout params but not attached, then added
            // explicitly below.
            View rowView = inflater.inflate(LayoutIds.label_value_view_layout, container, false);

            TextView label = rowView.findViewById(ViewIds.label);
            TextView value = rowView.findViewById(ViewIds.value);

            // Null captions or values are passed straight to setText.
            label.setText(item.first);
            value.setText(item.second);

            container.addView(rowView);
        }
    }

    /**
     * Root of the bound layout; bindPetition gets its Context from here.
     */
    public final View getRootView() {
        return this.binding.getLinearRoot();
    }
}
