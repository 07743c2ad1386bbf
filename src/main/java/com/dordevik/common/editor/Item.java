/*
 * Holds one sticker bitmap decoded from a resource and draws it centred on a point in view
 * coordinates, enlarged by a scale that setScale accumulates.
 */
package com.dordevik.common.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Item {

    private float x, y;
    private float width, height;
    private float angle;
    private float scale = 1.0f;
    private Bitmap bitmap;

    public Item(Context context, int resId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.save();
        canvas.scale(scale, scale);
        // Coordinates are divided by scale because the canvas is scaled: with scale 2, x 400 and
        // width 100, drawing at 150 spans 300 to 500 on screen, centred on 400.
        canvas.drawBitmap(bitmap, (x / scale - width / 2), (y / scale - height / 2), null);
        canvas.restore();
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setScale(float scale) {
        this.scale *= scale;
    }

    /**
     * Tests a box around the centre that reaches the scaled width and height on each side.
     */
    public boolean inRect(float x, float y) {
        return x > this.x - width * scale && x < this.x + width * scale
                && y > this.y - height * scale && y < this.y + height * scale;
    }

}
