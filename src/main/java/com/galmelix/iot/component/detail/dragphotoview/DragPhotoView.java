/*
 * Shows a picture through an image matrix built from two parts. baseMatrix fits the drawable,
 * centred, into the padded view. suppMatrix carries the user's zoom and pan on top of that fit.
 * Pinch, double tap and scroll change only suppMatrix, and applyMatrix then pushes the picture
 * back to the edges or the centre and gives the view the product of base then supp. While the
 * picture is at normal size each touch goes first to the zoom parent, and reaches the gesture
 * detectors only when that parent does not take it. A new drawable or a new view size refits the
 * picture and drops the zoom.
 */
package com.galmelix.iot.component.detail.dragphotoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.PositionListener;
import unnamed.SwitchLayoutInterface;
import unnamed.ViewTapListener;

/**
 * Picture of the photo viewer: fitted to the view, zoomed by pinch or double tap and moved when
 * zoomed. At normal size each touch is first offered to the zoom parent (the drag-to-switch
 * layout); taps, zoom changes and long presses go to their listeners.
 */
public class DragPhotoView extends AppCompatImageView {

    /**
     * Zoom bounds relative to the fitted picture. A pinch stays between MIN_SCALE and MAX_SCALE,
     * and a double tap switches between MIN_SCALE and MID_SCALE.
     */
    public static final float MIN_SCALE = 1f;
    public static final float MID_SCALE = 2.5f;
    public static final float MAX_SCALE = 4f;

    /**
     * drawMatrix is the product that is shown. displayRect and matrixValues are reused buffers, so
     * getDisplayRect returns the same RectF on every call and the next call overwrites it.
     */
    public final Matrix baseMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final float[] matrixValues = new float[9];

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    /**
     * Optional hooks. Each one is checked for null before use, so any of them may stay unset.
     */
    public SwitchLayoutInterface zoomParentView;
    public ViewTapListener viewTapListener;
    public PositionListener scaleChangeListener;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The image matrix takes effect only with ScaleType.MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamp example: at a zoom of 3, a pinch factor of 1.5 gives 4.5, which is past
                // MAX_SCALE. The factor becomes 4 / 3, and the zoom lands exactly on 4.
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Keep the result within MIN_SCALE..MAX_SCALE.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }
                // Scaling about the focus point keeps the spot between the fingers still;
                // applyMatrix corrects the edges afterwards.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                // The listener gets the relative factor just applied, after clamping, not the
                // resulting zoom.
                if (scaleChangeListener != null) {
                    scaleChangeListener.onPositionChanged(factor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // SimpleOnGestureListener also handles double taps, so this fires only after the
                // double-tap timeout passes with no second tap; a double tap never also counts as
                // a single tap.
                if (viewTapListener != null) {
                    // Taps inside the drawn picture and taps on the empty bands around it go to
                    // different listener methods. With no drawable, every tap counts as outside.
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        viewTapListener.onViewTap(DragPhotoView.this, e.getX(), e.getY());
                    } else {
                        viewTapListener.onOutsidePhotoTap(DragPhotoView.this, e.getX(), e.getY());
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Normal size zooms in at the tap point; any zoom goes back to normal size.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                // Trace: at zoom 1 the target is 2.5, so the factor is 2.5. At zoom 2.5 or 3 the
                // target is 1, so the factor is 0.4 or about 0.33.
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                if (scaleChangeListener != null) {
                    scaleChangeListener.onPositionChanged(factor, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > MIN_SCALE) {
                    // Scroll distances are the old position minus the new one, so they are negated
                    // to move the picture with the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press becomes the view's standard long click, so an OnLongClickListener
                // set on this view receives it.
                performLongClick();
            }
        });
    }

    public void setZoomParentView(SwitchLayoutInterface zoomParentView) {
        this.zoomParentView = zoomParentView;
    }

    public void setOnViewTapListener(ViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnScaleChangeListener(PositionListener listener) {
        this.scaleChangeListener = listener;
    }

    /**
     * The user's zoom; 1 is the fitted picture.
     */
    public float getScale() {
        // suppMatrix only ever receives uniform scales and translations, so its X scale entry is
        // the whole zoom.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Where the picture is drawn in the view, or null without a picture.
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through the same base-then-supp product that is
        // drawn.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a picture before the fields are initialised.
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize refits the picture and the user's zoom is
        // lost.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The zoom is read before the detectors run, so each event is routed by the state left by
        // the previous one.
        boolean zoomed = getScale() > MIN_SCALE;
        // When the zoom parent takes the event, neither detector sees it.
        if (!zoomed && zoomParentView != null && zoomParentView.handleTouch(event)) {
            return true;
        }
        ViewParent parent = getParent();
        // A second finger also blocks the parent's interception, so a pinch that starts at normal
        // size reaches the scale detector.
        if (parent != null) {
            // While zoomed the pager must not take the moves that pan the picture.
            parent.requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        // Every remaining event goes to both detectors, the scale detector first.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Fits the picture into the view, centred, and drops the user's zoom.
     */
    private void resetMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // The fit target is the content area inside the padding.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Skips the fit before layout, when the size is zero, and for drawables with no intrinsic
        // size, which report -1. baseMatrix then stays the identity.
        if (d != null && viewWidth > 0 && viewHeight > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
            // CENTER example: a 1000x500 picture in a 500x500 area is scaled by 0.5 to 500x250 and
            // moved down 125 pixels.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps a zoomed picture over the view's edges (or centred where it is smaller) and shows it.
     */
    private void applyMatrix() {
        // Each axis is handled on its own, against the full view size. View width 1000 with a
        // picture 2000 wide whose left edge is at 100 gives dx -100, closing the gap. A picture
        // 500 wide at left 0 gives dx 250, centring it.
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            // The correction goes into suppMatrix, so the next gesture starts from the corrected
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        // drawMatrix is rebuilt because getDisplayRect filled it before the correction.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
