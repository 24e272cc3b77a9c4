/*
 * Extends the base message binding with attachment handling: after the base class fills text,
 * date, time and tick, bind chooses one of three layouts. A message with no attachment keeps its
 * text, except that a visitor's file still in transit shows an uploading notice. A non-image file
 * becomes a link whose click goes to the adapter. An image is sized from the screen, loaded as a
 * rounded thumbnail with Glide, and opens the full image through ActionClickListener action 0 when
 * tapped.
 */
package app.chat.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import app.dalrelix.Localization;
import app.imagecorners.CornerTransform;
import app.imagecorners.CornerType;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import ru.webim.android.sdk.Message;

public abstract class AttachmentViewHolder extends MessageViewHolder {
    public final MessageAdapter imageCallbacks;

    public final ImageView attachedImage;

    public final ConstraintLayout quotedImageContainer;

    public AttachmentViewHolder(MessageAdapter imageCallbacks, View view) {
        super(imageCallbacks, view);
        // The adapter also supplies the fragment used for localization, display metrics and
        // Glide's lifecycle.
        this.imageCallbacks = imageCallbacks;

        this.attachedImage = view.findViewById(ViewIds.attached_image);

        ImageView quotedImage = view.findViewById(ViewIds.quoted_image);
        this.quotedImageContainer = view.findViewById(ViewIds.const_quoted_image);
        TextView senderNameView = view.findViewById(ViewIds.sender_name_for_image);
    }

    @Override
    public void bind(Message message, boolean showDate) {
        super.bind(message, showDate);
        // Both image views are hidden first, so a recycled holder drops the image
        // of the message it showed before.
        attachedImage.setVisibility(View.GONE);
        quotedImageContainer.setVisibility(View.GONE);
        Message.Attachment attachment = message.getAttachment();
        TextView bodyText = this.bodyText;
        if (attachment == null) {
            if (message.getType().equals(Message.Type.FILE_FROM_VISITOR)) {
                this.attachedImage.setVisibility(View.GONE);
                bodyText.setText(Localization.getLocalizedString(imageCallbacks.chatFragment.getContext(), StringIds.uploadingFile));
                bodyText.setVisibility(View.VISIBLE);
            }
        } else if (attachment.getFileInfo().getImageInfo() == null) {
            this.attachedImage.setVisibility(View.GONE);
            String fileUrl = attachment.getFileInfo().getUrl();
            String fileName = attachment.getFileInfo().getFileName();
            // Builds an HTML link from the localized prefix and the HTML-escaped file URL and
            // name; a null part is written as the literal text null. A name a&b.pdf becomes
            // a&amp;b.pdf here, and Html.fromHtml turns it back into visible text.
            bodyText.setText(Html.fromHtml(Localization.getLocalizedString(imageCallbacks.chatFragment.getContext(), StringIds.fileSend) + "<a href=\"" + (fileUrl == null ? "null" : TextUtils.htmlEncode(fileUrl)) + "\">" + (fileName == null ? "null" : TextUtils.htmlEncode(fileName)) + "</a>"));
            bodyText.setVisibility(View.VISIBLE);
            // The tag and click handler are attached only when there is a URL to open.
            if (!TextUtils.isEmpty(attachment.getFileInfo().getUrl())) {
                bodyText.setTag(attachment);
                bodyText.setOnClickListener(imageCallbacks);
            }
        } else {
            Message.ImageInfo info = attachment.getFileInfo().getImageInfo();
            DisplayMetrics metrics = new DisplayMetrics();
            imageCallbacks.chatFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is a share of the shorter screen side, 0.6 for portrait images and 0.8
            // otherwise, and the height keeps the image's aspect ratio. On a 1080 by 1920 screen a
            // 600 by 800 image gets 1080 × 0.6 = 648 wide and 648 / 0.75 = 864 high, while an 800
            // by 600 image gets 864 wide and 648 high.
            int minDimension = Math.min(metrics.widthPixels, metrics.heightPixels);
            double scale = info.getHeight() > info.getWidth() ? 0.6 : 0.8;
            double scaledWidth = minDimension * scale;
            int width = (int) scaledWidth;
            int height = (int) (scaledWidth / ((double) info.getWidth() / info.getHeight()));
            ViewGroup.LayoutParams params;
            // The layout params class has to match the parent's layout type, so FrameLayout and
            // LinearLayout parents are built separately.
            if (attachedImage.getParent() instanceof FrameLayout) {
                params = new FrameLayout.LayoutParams(width, height, Gravity.END);
            } else {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
                linearParams.gravity = 8388613;
                params = linearParams;
            }
            attachedImage.setLayoutParams(params);
            String thumbUrl = attachment.getFileInfo().getImageInfo().getThumbUrl();
            Uri uri = Uri.parse(attachment.getFileInfo().getUrl());
            // Operator files and visitor files get different corner shapes; this.message was set
            // by the base bind to the same message.
            CornerType cornerType = this.message.getType().equals(Message.Type.FILE_FROM_OPERATOR) ? CornerType.OTHER_BOTTOM_LEFT : CornerType.OTHER_BOTTOM_RIGHT;
            com.bumptech.glide.RequestManager glide = com.bumptech.glide.Glide.with(this.imageCallbacks.chatFragment);
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = glide.as(Drawable.class);
            RequestOptions options = new RequestOptions();
            Transformation[] transforms = {new CenterCrop(), new CornerTransform(cornerType)};
            // Only the thumbnail URL is loaded here, center-cropped before the corners are shaped;
            // the full URL goes to the click listener.
            requestBuilder.load(thumbUrl).apply(options.transform(new MultiTransformation(transforms))).into(attachedImage);
            attachedImage.setOnClickListener(new ActionClickListener(0, this, uri));
            bodyText.setText(attachment.getFileInfo().getFileName());
            bodyText.setVisibility(View.VISIBLE);
            attachedImage.setVisibility(View.VISIBLE);
            // The body container is hidden only in the image case; the base bind makes it visible
            // again on the next bind of this holder.
            messageBody.setVisibility(View.GONE);
        }
    }
}
