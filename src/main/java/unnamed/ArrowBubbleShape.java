/*
 * Draws a speech bubble: a rounded rectangle with a triangular arrow on its left edge, painted
 * with a fill colour and then outlined with a stroke colour. onResize builds the outline geometry
 * for the current bounds into two paths, and draw paints them, mirroring the whole bubble
 * horizontally when arrowDirection is "right". The paths stay empty until onResize has run, so
 * draw shows nothing before the first resize.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class ArrowBubbleShape extends Shape {

    /**
     * Both paths get identical geometry from buildPath; one is used for the outline and the other
     * for the fill.
     */
    public Path strokePath;
    public Path fillPath;

    /**
     * 边框颜色
     */
    public int strokeColor;
    /**
     * 箭头宽度
     */
    public int arrowWidth;
    /**
     * 箭头高度
     */
    public int arrowHeight;
    /**
     * 箭头是否垂直居中（根据圆角所在布局的高度算）
     */
    public boolean arrowCenter;
    /**
     * 箭头所在方向
     */
    public String arrowDirection;
    /**
     * 箭头距离上边的距离
     */
    public int arrowUpDistance;
    /**
     * 圆角区域所在布局的高度
     */
    public float innerHeight;
    /**
     * 圆角区域所在布局的宽度
     */
    public float innerWidth;
    /**
     * 圆角半径
     */
    public int cornerRadius;
    /**
     * 填充色
     */
    public int fillColor;
    /**
     * 边框宽度
     */
    public int strokeWidth;
    /**
     * 圆角区域所在布局的X坐标绘制偏差
     */
    public final float insetX = 3f;
    /**
     * 圆角区域所在布局的Y坐标绘制偏差
     */
    public final float insetY = 3f;
    public final float insetZ = 3f;
    /**
     * 箭头所在布局的宽度
     */
    public float shapeWidth;
    /**
     * 箭头所在布局的高度
     */
    public float shapeHeight;

    public boolean enabled;


    /**
     * Only stores the settings; connerRadius becomes cornerRadius. No geometry exists until
     * onResize calls buildPath.
     */
    public ArrowBubbleShape(int arrowWidth, int arrowHeight, boolean isArrowCenter, int strokeWidth, String arrowDirection, int arrowUpDistance, int connerRadius, int strokeColor, int fillColor) {
        strokePath = new Path();
        fillPath = new Path();
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        this.arrowCenter = isArrowCenter;
        this.strokeWidth = strokeWidth;
        this.arrowDirection = arrowDirection;
        this.arrowUpDistance = arrowUpDistance;
        this.cornerRadius = connerRadius;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
    }


    /**
     * Traces the outline clockwise, starting at the lower end of the arrow base, out to the arrow
     * tip at x = insetX, back to the upper end of the base, then up the left edge and around the
     * four corners before close() returns to the start.
     */
    private void buildPath(float width, float height, Path bubblePath) {
        innerWidth = width - insetX;
        innerHeight = height - insetY;

        // Centering overwrites arrowUpDistance, so any value given to the constructor is lost. For
        // example, onResize(200, 100) passes height 97 here, and arrowHeight 20 gives (int)(48.5 -
        // 10) = 38. arrowHeight / 2 is integer division, so arrowHeight 15 subtracts 7, not 7.5.
        if (arrowCenter) {
            arrowUpDistance = (int) (height / 2 - arrowHeight / 2);
        }

        RectF oval = new RectF();
        bubblePath.reset();
        bubblePath.moveTo(insetX + arrowWidth, arrowUpDistance + arrowHeight);
        // The arrow tip sits at half the arrow height below arrowUpDistance, on the inset left
        // edge.
        bubblePath.lineTo(insetX, arrowUpDistance + arrowHeight / 2);
        bubblePath.lineTo(insetX + arrowWidth, arrowUpDistance);
        bubblePath.lineTo(insetX + arrowWidth, cornerRadius);
        // Each oval box spans cornerRadius along its side. arcTo without forceMoveTo first draws a
        // straight line from the current point to the arc's start, and then sweeps 90 degrees.
        oval.set(insetX + arrowWidth, insetY, cornerRadius + insetX + arrowWidth, cornerRadius);
        bubblePath.arcTo(oval, 180, 90);
        bubblePath.lineTo(width - cornerRadius, insetY);
        oval.set(width - cornerRadius, insetY, width, cornerRadius);
        bubblePath.arcTo(oval, 270, 90);
        bubblePath.lineTo(width, height - cornerRadius);
        oval.set(width - cornerRadius, height - cornerRadius, width, height);
        bubblePath.arcTo(oval, 0, 90);
        bubblePath.lineTo(insetX + arrowWidth + cornerRadius, height);
        oval.set(arrowWidth + insetX, height - cornerRadius, insetX + arrowWidth + cornerRadius, height);
        bubblePath.arcTo(oval, 90, 90);
        bubblePath.close();
    }


    /**
     * width and height are inset once here and again inside buildPath, which stores innerWidth and
     * innerHeight as the doubly inset sizes. shapeWidth and shapeHeight keep the undiminished
     * bounds, which draw uses as the mirror centre.
     */
    @Override
    public void onResize(float width, float height) {
        super.onResize(width, height);
        shapeWidth = width;
        shapeHeight = height;
        buildPath(width - insetX, height - insetY, strokePath);
        buildPath(width - insetX, height - insetY, fillPath);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // save and restore keep the mirroring scale from affecting anything drawn on this canvas
        // afterwards.
        canvas.save();
        // Only the exact string "right" mirrors the bubble; any other non-null value leaves the
        // arrow on the left. arrowDirection must not be null here.
        if (arrowDirection.equals("right")) {
            // A scale of -1 about the centre x flips the bubble left to right, so the arrow ends
            // up on the right edge.
            canvas.scale(-1, 1, shapeWidth / 2, shapeHeight / 2);
        }
        // Fill goes first so the stroke is painted on top of it. Both helpers change the same
        // Paint, so drawStroke also inherits the anti-alias and dither settings that drawFill
        // turns on.
        drawFill(canvas, paint);
        drawStroke(canvas, paint);
        canvas.restore();
    }

    private void drawStroke(Canvas canvas, Paint paint) {
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(strokePath, paint);
    }

    private void drawFill(Canvas canvas, Paint paint) {
        paint.setColor(fillColor);
        // The style must be reset to FILL on each call, because drawStroke leaves the shared paint
        // in STROKE style.
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(fillPath, paint);
    }
}
