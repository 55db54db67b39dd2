/*
 * Paints a bitmap through a shader onto a new ARGB bitmap of the same size inside a rounded
 * rectangle, which cuts off the corners. When asked, it strokes a border just inside the edge,
 * then wraps the result in a drawable that uses the context's resources.
 */
package com.TelmeRex.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Rounds the corners of a bitmap for display.
 */
public final class RoundedImageConverter {

    private RoundedImageConverter() {
    }

    /**
     * The bitmap with corners of the given radius (pixels) and, when border is above 0, a border
     * of that width in the given colour.
     */
    public static Drawable getRoundedCornerBitmap(Bitmap src, int color, int radius, int border, Context context) {
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF bounds = new RectF(0, 0, src.getWidth(), src.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle matches the source size, so the shader maps the bitmap pixel for pixel.
        // CLAMP would only come into play outside those bounds.
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(bounds, radius, radius, paint);
        if (border > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(border);
            stroke.setColor(color);
            // A stroke is centred on its path, so the rectangle is inset by half the border width
            // to keep the whole border inside the bitmap. A border of 4 insets the rectangle by 2
            // on each side.
            bounds.inset(border / 2f, border / 2f);
            canvas.drawRoundRect(bounds, radius, radius, stroke);
        }
        return new BitmapDrawable(context.getResources(), output);
    }
}
