/*
 * Puts the ImageView in MATRIX mode and keeps its own imageMatrix as the one record of where the
 * picture is drawn. The first layout after a drawable is set fits the picture so that it covers
 * the frame; drags and pinches then change imageMatrix, and each change ends in keepFrameCovered,
 * which enlarges and shifts the picture until the frame is filled again. frame() recomputes the
 * crop rectangle from the current size and the padding, screenScale and clipScale fields, so these
 * must be set before layout for the first fit to match. saveCropBitmap maps the frame back through
 * the inverse matrix to pick the source pixels.
 */
package com.galmelix.iot.component.mine.squarecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture under the crop frame of ClipImageLayout: it starts scaled to cover the frame and
 * can be moved and pinched, never leaving a gap in the frame. The frame is as ClipImageBorderView
 * draws it: the width less the padding on both sides, clipScale times as high ("horizontal") or
 * 16/9 as high ("vertical"), centred.
 */
public class ClipZoomImageView extends ImageView {
    public int horizontalPadding;
    /**
     * Any value other than "vertical" gives the clipScale height.
     */
    public String screenScale = "horizontal";
    public float clipScale = 1f;
    public Matrix imageMatrix = new Matrix();
    /**
     * Cleared by setImageDrawable so that the next onLayout fits a new picture exactly once; later
     * layouts leave the user's moves in place.
     */
    public boolean fitted;
    public float lastX;
    public float lastY;
    public ScaleGestureDetector scaleDetector;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        // A pinch scales about the midpoint between the fingers, then keepFrameCovered undoes any
        // shrink or shift that would open a gap in the frame.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setScreenScale(String screenScale) {
        this.screenScale = screenScale;
    }

    public void setClipScale(float clipScale) {
        this.clipScale = clipScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's setImageBitmap passes through this method as well, so a new bitmap is
        // refitted too.
        fitted = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getWidth() > 0 waits for a real size; before that frame() would come out with a negative
        // width and the scale would be wrong.
        if (!fitted && getDrawable() != null && getWidth() > 0) {
            fitted = true;
            imageMatrix.reset();
            RectF frame = frame();
            // Taking the larger of the two ratios makes the picture cover the frame on both axes.
            // Example: a 1000x500 picture and a 600x600 frame give max(0.6, 1.2) = 1.2, so the
            // picture becomes 1200x600.
            float scale = Math.max(frame.width() / getDrawable().getIntrinsicWidth(),
                    frame.height() / getDrawable().getIntrinsicHeight());
            imageMatrix.postScale(scale, scale);
            // Centres the scaled picture in the view; the frame is centred as well, so the middle
            // of the picture sits in the middle of the frame.
            imageMatrix.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * scale) / 2,
                    (getHeight() - getDrawable().getIntrinsicHeight() * scale) / 2);
            setImageMatrix(imageMatrix);
        }
    }

    /**
     * The crop frame in view coordinates.
     */
    public RectF frame() {
        float width = getWidth() - horizontalPadding * 2;
        // Example: a 1080-wide view with 40 padding gives a width of 1000; "vertical" makes the
        // frame 1000/9*16, about 1777.8 high, while clipScale 1 makes it 1000 high.
        float height = "vertical".equals(screenScale) ? width / 9 * 16 : width * clipScale;
        // top is negative when the frame is taller than the view.
        float top = (getHeight() - height) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + width, top + height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so it tracks a pinch even while the branches
        // below are moving the picture.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When a finger lifts, the drag continues from another finger that is still down
            // (pointer 1 if index 0 left, otherwise pointer 0), so the next move does not jump.
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(keep);
            lastY = event.getY(keep);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress()) {
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            keepFrameCovered();
        }
        // Always consumes the event, so the later events of the gesture keep coming to this view.
        return true;
    }

    /**
     * Scales up and moves the picture back so that it covers the whole frame.
     */
    public void keepFrameCovered() {
        if (getDrawable() == null) {
            return;
        }
        RectF frame = frame();
        RectF image = imageRect();
        // grow is above 1 only when the picture is smaller than the frame on some axis; e.g. a
        // 500x800 picture over a 600x600 frame gives max(1.2, 0.75) = 1.2.
        float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
        if (grow > 1) {
            // Scales about the frame's centre, then reads the rectangle again because the scale
            // moved its edges.
            imageMatrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            image = imageRect();
        }
        // After the grow the picture is at least as large as the frame, so at most one side per
        // axis can show a gap, and the shift moves that edge onto the frame's edge.
        float dx = image.left > frame.left ? frame.left - image.left
                : image.right < frame.right ? frame.right - image.right : 0;
        float dy = image.top > frame.top ? frame.top - image.top
                : image.bottom < frame.bottom ? frame.bottom - image.bottom : 0;
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    public RectF imageRect() {
        // Maps the drawable's own bounds through imageMatrix to find where it is drawn in view
        // coordinates; callers must already have checked getDrawable() for null.
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Writes the part of the picture inside the frame to the file as a JPEG and returns its path;
     * null when there is no picture or the file can't be written. Before the view has a size the
     * whole picture is taken.
     */
    public String saveCropBitmap(String path) {
        // Only a BitmapDrawable gives pixels to cut, so any other drawable, and no drawable at
        // all, yields null.
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        RectF crop = new RectF(0, 0, source.getWidth(), source.getHeight());
        if (getWidth() > 0) {
            Matrix inverse = new Matrix();
            // The inverse matrix turns the frame from view coordinates into the bitmap's pixel
            // coordinates.
            imageMatrix.invert(inverse);
            RectF frame = frame();
            inverse.mapRect(frame);
            // Clips the crop to the bitmap's bounds so it cannot reach outside the picture.
            crop.intersect(frame);
        }
        // At least one pixel in each direction, because createBitmap rejects a zero width or
        // height.
        int width = Math.max(1, Math.round(crop.width()));
        int height = Math.max(1, Math.round(crop.height()));
        // The min against what is left of the source stops rounding from reaching past the edge:
        // in a 1000-wide bitmap, left 100.5 rounds to 101 and width 899.5 rounds to 900, but only
        // 899 columns remain, so 899 is used.
        Bitmap cropped = Bitmap.createBitmap(source, Math.round(crop.left), Math.round(crop.top),
                Math.min(width, source.getWidth() - Math.round(crop.left)),
                Math.min(height, source.getHeight() - Math.round(crop.top)));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG at quality 90; the file at path is created, or overwritten if it already
            // exists.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
