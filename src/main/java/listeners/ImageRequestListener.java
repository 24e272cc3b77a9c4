package listeners;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valritix.mbcphone.chats.webim.WebimImageActivity;

import app.dialogs.DialogHelper;

/**
 * Ends the image viewer's progress dialog once the image is shown or has failed to load; the view shows the
 * result itself.
 */
public final class ImageRequestListener implements RequestListener<Drawable> {
    public final WebimImageActivity activity;

    public ImageRequestListener(WebimImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        DialogHelper.dismissMessageDialog(activity);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        DialogHelper.dismissMessageDialog(activity);
        return false;
    }
}
