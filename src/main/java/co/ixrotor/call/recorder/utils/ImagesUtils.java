/*
 * Prepares images at the size given by the image_row_size dimension resource. decodeUri reads a
 * stream twice, first for its bounds and then for a bitmap subsampled by calculateInSampleSize,
 * and resizeImage shrinks the result so its longer side fits maxSize. setPhoto picks what an
 * ImageView shows: a URI loaded through Picasso, else a supplied bitmap, else the default
 * drawable.
 */
package co.ixrotor.call.recorder.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import co.ixrotor.call.recorder.R;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class ImagesUtils {

    private final int width;
    private final int height;
    private final int maxSize;

    @SuppressWarnings("ConstantConditions")
    @Inject
    public ImagesUtils(Context context) {
        // width and height both equal maxSize, so the sample size is computed against a square
        // bound.
        maxSize = (int) (context.getResources().getDimension(R.dimen.image_row_size));
        width = maxSize;
        height = maxSize;
    }

    /**
     * Decodes at ARGB_8888, sampled down from its bounds, then scales so the longer side is at most maxSize. Returns null on any
     * exception or OutOfMemoryError.
     */
    public Bitmap decodeUri(InputStream inputStream) {
        System.gc();
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // The bounds are read first, then the same bytes again for the sampled bitmap.
            inputStream = new BufferedInputStream(inputStream);
            // Integer.MAX_VALUE as the read limit keeps the mark valid however many bytes the
            // bounds pass consumes, so reset can rewind to the start.
            inputStream.mark(Integer.MAX_VALUE);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.reset();
            o.inSampleSize = calculateInSampleSize(o, width, height);
            o.inJustDecodeBounds = false;
            o.inScaled = false;
            o.inMutable = true;
            o.inDither=false;
            o.inPreferredConfig= Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(inputStream, null, o);
            bitmap = resizeImage(bitmap, maxSize);
        } catch (Exception | OutOfMemoryError e) {
            Timber.e(e);
            Crashlytics.logException(e);
            bitmap = null;
        }
        Timber.i("Size %s", bitmap);
        System.gc();
        return bitmap;
    }

    /**
     * Returns the same bitmap when its longer side already fits; otherwise scales with the aspect
     * ratio kept and recycles the original, so the caller must stop using the argument. Example:
     * 250x187 with limit 200 becomes 200x149.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int finalMaxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxSize = Math.max(width, height);
        if(maxSize <= finalMaxSize) {
            return bitmap;
        }
        int newWidth;
        int newHeight;
        if(width > height) {
            newWidth = finalMaxSize;
            newHeight = finalMaxSize * height / width;
        } else {
            newWidth = finalMaxSize * width / height;
            newHeight = finalMaxSize;
        }
        Bitmap resizedImage = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        bitmap.recycle();
        return resizedImage;
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it stay at least 80% of the
     * request. Example: 4000x3000 against 200x200 gives halves 2000 and 1500 and a threshold of
     * 160; the loop stops at 16 because 2000/16 = 125 falls below 160, so decoding yields about
     * 250x187. Images already within bounds get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight*0.8 && (halfWidth / inSampleSize) >= reqWidth*0.8) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static void setPhoto(Uri photoUri, Bitmap customBitmap, Drawable defaultAvatar, ImageView imageView) {
        try {
            if (photoUri != null) {
                Picasso.with(imageView.getContext()).load(photoUri).fit().into(imageView);
            } else if (customBitmap != null) {
                imageView.setImageBitmap(customBitmap);
            } else {
                setDefault(defaultAvatar, imageView);
            }
        } catch (OutOfMemoryError|Exception e) {
            Crashlytics.logException(e);
            Timber.e(e);
            setDefault(defaultAvatar, imageView);
        }
    }

    private static void setDefault(Drawable defaultAvatar, ImageView imageView) {
        imageView.setImageDrawable(defaultAvatar);
    }
}
