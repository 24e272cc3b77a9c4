package app.imagecorners;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of a chat picture except the one its CornerType names.
 */
public final class CornerTransform extends BitmapTransformation {
    private static final String ID = "app.imagecorners.CornerTransform";
    public static final float RADIUS_FRACTION = 0.08f;

    public final CornerType cornerType;

    public CornerTransform(CornerType cornerType) {
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        float r = Math.min(width, height) * RADIUS_FRACTION;
        float bottomLeft = cornerType == CornerType.OTHER_BOTTOM_LEFT ? 0 : r;
        float bottomRight = cornerType == CornerType.OTHER_BOTTOM_RIGHT ? 0 : r;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height),
                new float[]{r, r, r, r, bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
