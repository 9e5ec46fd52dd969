/*
 * Picasso target for the activity's header image. A loaded bitmap is set directly; on failure, a
 * fallback drawable is redrawn with rounded corners and shown instead. Exceptions in either path
 * are reported through ErrorReportTask rather than thrown.
 */
package garnevel.android.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import garnevel.android.app.R;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class RoundedBitmapTarget implements com.squareup.picasso.Target {
    final BaseActivity activity;

    RoundedBitmapTarget(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        try {
            activity.headerImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // Reported under the app's id.
            new ErrorReportTask(activity, e, AppState.appInfo.getApp_id(), "", RoundedBitmapTarget.class.getSimpleName()).execute();
        }


    }

    // On failure, shows the fallback image with rounded corners
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        try {
            Drawable d = activity.getResources().getDrawable(R.drawable.header_fallback);
            // The cast assumes header_fallback resolves to a BitmapDrawable; any other drawable
            // type throws and is reported.
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            // The copy matches the source in size and config and starts blank, so only what
            // drawRoundRect paints appears and the cut corners stay unpainted.
            Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(roundBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // CLAMP never comes into play, because the rectangle drawn below covers exactly the
            // bitmap's own area.
            BitmapShader shader = new BitmapShader(bitmap, android.graphics.Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            RectF rectF = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
            // The corner radius is 20 bitmap pixels in both directions, so the rounding looks
            // smaller on larger fallback images.
            canvas.drawRoundRect(rectF, 20.0f, 20.0f, paint);

            activity.headerImageView.setImageBitmap(roundBitmap);
        } catch (Exception e) {
            // Reported under the app's id.
            new ErrorReportTask(activity, e, AppState.appInfo.getApp_id(), "", RoundedBitmapTarget.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeholderDrawable) {

    }
}
