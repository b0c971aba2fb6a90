package com.torviria.russia.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Picasso transformation that crops the image to a centred circle (for avatars). */
public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int size = Math.min(w, h);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(out);
        // Shifts the source so its centre lands on the output's centre.
        canvas.translate(-(w - size) / 2f, -(h - size) / 2f);
        canvas.drawCircle(w / 2f, h / 2f, size / 2f, paint);
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        return "circle";
    }
}
