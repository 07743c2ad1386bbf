/*
 * Shows a photo scaled to fit the view, with movable, pinch-scalable sticker items drawn over it,
 * and can render both into a bitmap at the photo's own size. A picture comes from loadImage or
 * setBitmap and is drawn through a fit scale recomputed on each onDraw, while items live in view
 * coordinates. Touches go first to the scale detector, whose callbacks set isScaleInProcess, then
 * to the drag logic, and both act only on the selected item. getScreenShot reuses onDraw with an
 * inverse scale, so it relies on mRootScale from an earlier on-screen draw.
 */
package com.dordevik.common.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EaselView extends View implements ScaleGestureDetector.OnScaleGestureListener {
    private ScaleGestureDetector mScaleGestureDetector;
    private boolean isScaleInProcess = false;
    private boolean isMoveInProgress = false;

    private volatile Bitmap mSourceBitmap;
    private volatile Item mSelectedItem;
    /**
     * Copy-on-write, so the loop in onDraw walks a snapshot that adds or removals made meanwhile
     * cannot break.
     */
    private final List<Item> mItems = new CopyOnWriteArrayList<Item>();
    /**
     * Fit factor from the latest onDraw; getScreenShot divides by it to undo the on-screen
     * scaling.
     */
    private float mRootScale;

    public EaselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleGestureDetector = new ScaleGestureDetector(this.getContext(), this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mSourceBitmap != null) {

            // Adding 0.f forces float division. The smaller ratio fits the whole picture: a
            // 1080x1920 view and a 2160x2880 bitmap give 0.5 and 0.667, so 0.5 is used.
            float widthScale = getWidth() / (0.f + mSourceBitmap.getWidth());
            float heightScale = getHeight() / (0.f + mSourceBitmap.getHeight());
            mRootScale = Math.min(widthScale, heightScale);

            canvas.save();
            canvas.scale(mRootScale, mRootScale);
            canvas.drawBitmap(mSourceBitmap, 0, 0, null);
            canvas.restore();

            // Items are drawn after restore, so they stay in unscaled view coordinates, the same
            // space as the touch positions stored in them.
            for (Item item : mItems) {
                item.onDraw(canvas);
            }
        }
    }

    public void loadImage(String imagePath) {
        // Recycles the previous picture before decoding the new one.
        clearImage();

        int angle = BitmapHelper.getImageOrientation(getContext(), imagePath);

        mSourceBitmap = BitmapHelper.decodeSampledBitmapFromResource(imagePath, getWidth(), getHeight());

        Bitmap rotatedBitmap = mSourceBitmap;
        Matrix matrix = new Matrix();

        // Only a nonzero orientation needs a rotated copy, and the decoded bitmap is then recycled
        // because only the copy is kept.
        if (angle != 0) {
            matrix.preRotate(angle);
            rotatedBitmap = Bitmap.createBitmap(mSourceBitmap, 0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight(), matrix, false);
            mSourceBitmap.recycle();
        }
        mSourceBitmap = rotatedBitmap;

        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        mSourceBitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return mSourceBitmap;
    }

    public void addItem(int resId) {
        // The new item becomes the selection, so later drags and pinches act on it, and it starts
        // at the view's centre.
        mSelectedItem = new Item(getContext(), resId);
        mItems.add(mSelectedItem);
        mSelectedItem.setPosition(getWidth() / 2, getHeight() / 2);
        invalidate();
    }

    public void deleteLastItem() {
        int size = mItems.size();
        if (size > 0) {
            mItems.remove(size - 1);
        }

        // Selection falls back to the most recently added remaining item, or to null once the list
        // is empty.
        if (mItems.isEmpty()) {
            mSelectedItem = null;
        } else {
            mSelectedItem = mItems.get(mItems.size() - 1);
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        final float x = event.getX();
        final float y = event.getY();

        // Read once, so a concurrent change to the selection cannot make it null between the check
        // and the move.
        Item current = mSelectedItem;

        invalidate();
        // Fed before the switch so that onScaleBegin can set isScaleInProcess for this same event;
        // while a pinch runs, dragging is skipped.
        mScaleGestureDetector.onTouchEvent(event);

        if (isScaleInProcess) return true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isMoveInProgress = true;
                break;
            // Lifting a secondary finger ends the drag until the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                isMoveInProgress = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null && isMoveInProgress) {
                    current.setPosition(x, y);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void clearImage() {
        if (mSourceBitmap != null) mSourceBitmap.recycle();

        mSourceBitmap = null;
    }

    public void removeImage() {
        clearImage();
        mSelectedItem = null;
        mItems.clear();
        invalidate();
    }

    public void rotate() {
        if (mSourceBitmap != null) {
            Matrix matrix = new Matrix();
            // Each call turns the picture a quarter turn, and the old bitmap is recycled once the
            // rotated copy exists.
            matrix.postRotate(90);
            Bitmap rotatedBitmap = Bitmap.createBitmap(mSourceBitmap, 0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight(), matrix, true);
            mSourceBitmap.recycle();
            mSourceBitmap = rotatedBitmap;

            invalidate();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is relative to the previous scale event, so Item.setScale multiplies it into
        // the running scale; the item also follows the pinch focus.
        float scaleFactor = detector.getScaleFactor();

        Item current = mSelectedItem;
        if (current != null) {
            current.setScale(scaleFactor);
            current.setPosition(detector.getFocusX(), detector.getFocusY());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        isScaleInProcess = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        isScaleInProcess = false;
    }

    public Bitmap getScreenShot() {
        Bitmap screenshot =  mSourceBitmap == null ? null :
                Bitmap.createBitmap(mSourceBitmap.getWidth(), mSourceBitmap.getHeight(), mSourceBitmap.getConfig());
        if (screenshot != null) {
            Canvas canvas = new Canvas(screenshot);

            // The canvas has the bitmap's own size, and the inverse scale cancels onDraw's fit
            // scale: with a 2000-wide bitmap in a 1000-wide view, mRootScale is 0.5, the
            // background draws at 1:1 and an item at view x 500 lands at pixel 1000.
            canvas.scale(1 / mRootScale, 1 / mRootScale);
            onDraw(canvas);
        }
        return screenshot;
    }
}
