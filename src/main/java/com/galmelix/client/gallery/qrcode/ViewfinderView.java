/*
 * Draws the scanning overlay for CameraManager's framing rect. Outside the frame is a dimmed mask,
 * and inside a scan-light bitmap slides down the frame. Until a result bitmap is set, a pulsing
 * laser line and candidate result points are drawn. After that the bitmap is drawn rotated in the
 * frame, with a tip text below. Each onDraw schedules the next redraw of the frame area 20 ms
 * later. Points arrive through addPossibleResultPoint into a synchronized list that onDraw swaps
 * out each frame.
 */
package com.galmelix.client.gallery.qrcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;

/**
 * <p>
 * 这个View用在二维码扫描页面(对象相框)，绘制四个边框的区域的阴影效果以及二维码画面下方的文字。
 */
public final class ViewfinderView extends View {

	public static final int MAX_RESULT_POINTS = 20;

	public static final long redrawDelayMillis = 20L;

	public static final int POINT_SIZE = 6;
	public static final int possibleResultAlpha = 0xA0;

	/**
	 * Alpha steps cycled one per frame, so the laser line pulses over eight frames.
	 */
	public static final int[] laserAlphas = { 0, 64, 128, 192, 255, 192, 128, 64 };

	public CameraManager cameraManager;
	public final Paint paint;
	public Bitmap resultBitmap;

	public Bitmap scanLightBitmap;
	public int scanLightHeight;

	public final int maskColor;
	public final int resultColor;
	public final int laserColor;
	public final int resultPointColor;

	public int laserIndex;

	/**
	 * 0 means not yet placed; the first draw moves it to the frame top.
	 */
	public int scanLineY = 0;

	/**
	 * Points collected since the last draw; lastPossibleResultPoints holds the previous batch,
	 * drawn fainter.
	 */
	public List<ResultPoint> possibleResultPoints;
	public List<ResultPoint> lastPossibleResultPoints;

	public Paint textPaint = new Paint();

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attribs) {
		super(context, attribs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		laserIndex = 0;
		possibleResultPoints = new ArrayList<ResultPoint>(5);
		lastPossibleResultPoints = null;
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.mipmap.scan_light);
		scanLightBitmap = bd.getBitmap();
		scanLightHeight = scanLightBitmap.getHeight();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.scanner_view_tip_size));
		textPaint.setColor(getResources().getColor(R.color.encode_view));
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// Without a manager or framing rects nothing is drawn and no redraw is scheduled, so the
		// animation stops until invalidated again.
		if (cameraManager == null) {
			return;
		}
		int rotation = cameraManager.getOrientation();
		Rect frame = cameraManager.getFramingRect();
		Rect previewFrame = cameraManager.getFramingRectInPreview();
		if (frame == null || previewFrame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Mask is four rectangles: above, left of, right of and below the frame; the +1 keeps the
		// frame's bottom and right edges uncovered.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
		paint.setColor(laserColor);
		// Moves the light 2 px per frame and wraps it to the top once its bottom would pass the
		// frame, e.g. top 200, bottom 600 and light height 40 wrap when Y exceeds 560.
		if (scanLineY == 0)
			scanLineY = frame.top;
		else
			scanLineY += 2;
		if (scanLineY > (frame.bottom - scanLightHeight))
			scanLineY = frame.top;
		Rect scanLightRec = new Rect(frame.left + 2, scanLineY + 1, frame.right - 1, scanLineY + scanLightHeight);
		canvas.drawBitmap(scanLightBitmap, null, scanLightRec, paint);
		if (resultBitmap != null && !resultBitmap.isRecycled()) {
			// Draw the opaque result bitmap over the scanning rectangle
			canvas.save();
			// Rotates by the camera orientation around the frame centre, so the bitmap fills the
			// frame turned.
			canvas.rotate(rotation, frame.exactCenterX(), frame.exactCenterY());
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			canvas.restore();
			//显示识图的提示说明下方文本
			int left = frame.bottom + getResources().getDimensionPixelSize(R.dimen.scanner_view_tip_top);
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			drawTip(canvas, screenWidth, left);
		} else {
			paint.setColor(laserColor);
			paint.setAlpha(laserAlphas[laserIndex]);
			laserIndex = (laserIndex + 1) % laserAlphas.length;
			int middle = frame.height() / 2 + frame.top;
			canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1,
					middle + 2, paint);
			// Scales point coordinates from preview space to screen space, e.g. a 400 px wide
			// preview frame shown 800 px wide gives 2.0, so x 50 lands at frameLeft + 100.
			float scaleX = (float) frame.width() / (float) previewFrame.width();
			float scaleY = (float) frame.height() / (float) previewFrame.height();
			List<ResultPoint> currentPossible = possibleResultPoints;
			List<ResultPoint> currentLast = lastPossibleResultPoints;
			int frameLeft = frame.left;
			int frameTop = frame.top;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// Swaps in a new list, so points added during drawing go to the next frame, and
				// this batch becomes the faint one.
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(possibleResultAlpha);
				paint.setColor(resultPointColor);
				synchronized (currentPossible) {
					for (ResultPoint point : currentPossible) {
						canvas.drawCircle(frameLeft
										+ (int) (point.getX() * scaleX), frameTop
										+ (int) (point.getY() * scaleY), POINT_SIZE,
								paint);
					}
				}
			}
			if (currentLast != null) {
				// Previous-frame points use alpha 80 and half the point radius.
				paint.setAlpha(80);
				paint.setColor(resultPointColor);
				synchronized (currentLast) {
					float radius = POINT_SIZE / 2.0f;
					for (ResultPoint point : currentLast) {
						canvas.drawCircle(frameLeft
								+ (int) (point.getX() * scaleX), frameTop
								+ (int) (point.getY() * scaleY), radius, paint);
					}
				}

			}
		}
		// Request another update at the animation interval, but only
		// repaint the laser line,
		// not the entire viewfinder mask.
		postInvalidateDelayed(redrawDelayMillis, frame.left, frame.top,
				frame.right, frame.bottom);
	}

	public void redraw() {
		invalidate();
	}

	/**
	 * A non-null bitmap switches onDraw to result mode; null returns it to laser mode.
	 */
	public void setResultBitmap(Bitmap bitmap) {
		this.resultBitmap = bitmap;

		if (bitmap == null) {
			Log.e("bitmap", "bitmap is null  ");
		} else {
			Log.e("bitmap", "bitmap is not null  ");
		}

		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		List<ResultPoint> points = possibleResultPoints;
		// Locks the same list that onDraw synchronizes on while iterating. Past 20 points the
		// oldest are dropped down to 10, e.g. size 21 clears the first 11.
		synchronized (points) {
			points.add(point);
			int size = points.size();
			if (size > MAX_RESULT_POINTS) {
				// trim it
				points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
			}
		}
	}

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, e.g. density 2.75 and 10 dp gives 27.5 + 0.5, which
		// truncates to 28.
		return (int) (dp * scale + 0.5f);
	}

	private void drawTip(Canvas canvas, int textWidth, int top) {

		String tipText = getResources().getString(R.string.scanner_view_tip_text);
		// Centres the tip by estimating its width as character count times text size, e.g. width
		// 1080, 10 characters at 40 px gives a start of 340.
		float start = (textWidth - tipText.length() * textPaint.getTextSize()) / 2;
		canvas.drawText(tipText, start, top, textPaint);
	}

}
