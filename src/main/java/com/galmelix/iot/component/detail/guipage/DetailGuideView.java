/*
 * Guide overlay that darkens the screen except for highlighted holes. setDate unions all hole
 * bounds into one rectangle and makes a mask bitmap of that size filled with the translucent
 * color. onDraw cuts each hole out of the bitmap with a CLEAR paint, draws the bitmap at the
 * union's position, then strokes a thick border in the mask color that reaches every screen edge.
 * Nothing is drawn until setDate supplies holes.
 */
package com.galmelix.iot.component.detail.guipage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.List;

import unnamed.Hole;
import unnamed.ScreenUtil;
import unnamed.ToastUtil2;

public class DetailGuideView extends RelativeLayout {

    public List<Hole> holes;

    public Bitmap maskBitmap;
    public int maskColor = 0xb2000000;
    public Canvas maskCanvas;
    public Paint holePaint;

    public RectF holeBounds;

    public PorterDuffXfermode clearXfermode;
    public float borderWidth;

    public DetailGuideView(Context context) {
        super(context);
        initPaint();
    }

    public DetailGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DetailGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        holePaint = new Paint();
        holePaint.setAntiAlias(true);
        holePaint.setColor(maskColor);
        // INNER blur softens the edges of each cut-out from inside the shape.
        holePaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));
        holeBounds = new RectF();
        // Clickable makes the overlay consume taps, so they don't reach the views below. A
        // ViewGroup skips onDraw unless willNotDraw is cleared.
        setClickable(true);
        setWillNotDraw(false);
    }

    public void setDate(List<Hole> holes){
        this.holes = holes;
        if (this.holes!=null && !this.holes.isEmpty()){
            for (Hole hole : this.holes){
                // RectF.union on an empty rect simply copies the first hole's bounds, so the start
                // value (0,0,0,0) doesn't widen the result.
                holeBounds.union(hole.getBounds());
            }
        }

        // borderWidth is the largest gap between the union and any screen edge. Example: on a
        // 1080x1920 screen, a union of (100,300)-(500,700) gives gaps of 100, 300, 580 and 1220,
        // so borderWidth is 1220.
        borderWidth = Math.max(Math.max(holeBounds.left, holeBounds.top)
                , Math.max(ScreenUtil.getScreenWidth(getContext()) - holeBounds.right
                        , ScreenUtil.getScreenHeight(getContext()) - holeBounds.bottom));
        // Bitmap.createBitmap rejects a zero size, so when the holes have no laid-out size a 10x10
        // placeholder is used and a toast asks the caller to adjust the timing.
        if (!(holeBounds.width() > 0 && holeBounds.height() > 0)) { // 如果高亮区域的宽或者高都是0，说明还没有被摆放的地方
            maskBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            ToastUtil2.show("请调整适当的时机或者延迟");
        } else {
            maskBitmap = Bitmap.createBitmap((int) holeBounds.width(), (int) holeBounds.height(), Bitmap.Config.ARGB_8888);
        }

        maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawColor(maskColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (holes != null && holes.size() > 0){
            holePaint.setXfermode(clearXfermode);
            holePaint.setStyle(Paint.Style.FILL);
            for (Hole hole : holes) {
                RectF bounds = hole.getBounds();
                // The mask's origin is the union's top-left, so hole bounds are shifted into
                // bitmap coordinates; a hole at left 120 with a union left of 100 is cut at x 20.
                bounds.offset(-holeBounds.left, -holeBounds.top);
                // 形状：0 圆形，1 矩形，2 椭圆
                switch (hole.getShape()) {
                    // Any other shape value cuts nothing, and that hole stays covered.
                    case 1:
                        maskCanvas.drawRect(bounds, holePaint);
                        break;

                    case 0:
                        maskCanvas.drawCircle(bounds.centerX(), bounds.centerY(), hole.getRadius(), holePaint);
                        break;
                    case 2:
                        maskCanvas.drawOval(bounds, holePaint);
                }
            }
            // Drawn without a paint, so cleared pixels stay transparent and the views beneath show
            // through.
            canvas.drawBitmap(maskBitmap, holeBounds.left, holeBounds.top, null);

            // Normal blending is restored and the same paint, with its mask color and blur, now
            // strokes the surround.
            holePaint.setXfermode(null);
            holePaint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the edge of expandRect, so it spans from the union's edge
            // outward by borderWidth; the extra 0.1 overlaps the bitmap edge by 0.05 on each side
            // so no seam shows.
            holePaint.setStrokeWidth(borderWidth + 0.1f);
            canvas.drawRect(expandRect(holeBounds), holePaint);
        }
    }

    /**
     * Grows each side by half of borderWidth, so the centred stroke's inner edge sits on the
     * original rectangle.
     */
    private RectF expandRect(RectF rectF) {
        RectF fillRect = new RectF();
        fillRect.left = rectF.left - borderWidth / 2;
        fillRect.top = rectF.top - borderWidth / 2;
        fillRect.right = rectF.right + borderWidth / 2;
        fillRect.bottom = rectF.bottom + borderWidth / 2;
        return fillRect;
    }

    /**
     * maskCanvas still targets the recycled bitmap, so setDate must run again before holes are
     * drawn.
     */
    public void recycleBitmap(){
        if (null!=maskBitmap){
            maskBitmap.recycle();
            maskBitmap=null;
        }
    }
}
