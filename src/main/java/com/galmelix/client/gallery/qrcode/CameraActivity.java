/*
 * Runs a full-screen camera page with two modes: live QR scanning (scanMode 1) and still-photo
 * capture (scanMode 2). onCreate binds the toolbar and tab views. onResume builds a fresh
 * CameraManager and resets the decode state. It then opens the camera at once if a preview surface
 * already exists, or waits for surfaceCreated. initCamera2 opens the driver, creates the
 * CaptureHandler once and flushes any result stashed by deliverResult. Decoded text reaches
 * onTextDecoded through handleScanResult, and the empty on* hooks let a subclass react to clicks,
 * captured photos and results.
 */
package com.galmelix.client.gallery.qrcode;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;

import unnamed.DecodeFormatSets;
import unnamed.BeepManager;
import unnamed.BitmapLoader;
import unnamed.CameraManager;
import unnamed.CaptureHandler;
import unnamed.DecodeMode;
import unnamed.DecodeTasks;
import unnamed.InactivityTimer;

/**
 * Implements SurfaceHolder.Callback so opening the camera waits for the preview surface,
 * OnClickListener for every toolbar and tab view, and PictureCallback to receive photos taken in
 * capture mode.
 */
public class CameraActivity extends FragmentActivity implements SurfaceHolder.Callback,
		View.OnClickListener, Camera.PictureCallback {

	public static final long restartDelayMillis = 1500L;
	public static final long focusIntervalMillis = 1000L;
	public static final int cameraRequestCode = 47820;
	public static final String logTag = CameraActivity.class.getSimpleName();
	public static final String[] zxingUrlPrefixes = {
			"http://zxing.appspot.com/scan", "zxing://scan/" };

	public static final Collection<ResultMetadataType> ignoredMetadataTypes = EnumSet
			.of(ResultMetadataType.ISSUE_NUMBER,
					ResultMetadataType.SUGGESTED_PRICE,
					ResultMetadataType.ERROR_CORRECTION_LEVEL,
					ResultMetadataType.POSSIBLE_COUNTRY);

	/**
	 * 扫描模式，1 扫码，2 AI识图，默认扫码
	 */
	public int scanMode = 1;

	/**
	 * Created lazily in initCamera2 only while null; onResume quits and clears it, so each resume
	 * gets a new handler bound to the new CameraManager.
	 */
	public CaptureHandler decodeHandler;
	public CameraManager cameraManager;
	public Result lastRawResult;
	public ViewfinderView viewfinderView;
	/**
	 * Set true by surfaceCreated and false by surfaceDestroyed; onResume uses it to choose between
	 * opening the camera at once and registering for the surface callback.
	 */
	public boolean hasSurface;
	public Collection<BarcodeFormat> decodeFormats;
	public Map<DecodeHintType, ?> decodeHints;
	public String characterSet;
	public DecodeMode decodeMode;
	public InactivityTimer inactivityTimer;
	public BeepManager beepManager;

	/**
	 * 提交给解码任务的扫码结果信息
	 */
	public Result pendingResult;
	public String pendingText;

	public boolean running;

	/** 顶部导航区布局控件及标题控件 **/
	public ImageView backImage, switchImage, pickImage, helpImage, captureImage,
			capturePreviewImage;
	public TextView qrcodeTab, aiTab;
	public LinearLayout menuLayout;
	public SurfaceView previewView;
	public Bitmap scanBitmap;
	public ImageView blinkImage;
	public TextView titleView;
	public RelativeLayout topLayout;
	/**
	 * 当前摄像头id
	 */
	public int cameraId = -1;
	/**
	 * 上一次相机拍照的时间
	 */
	public long lastCaptureTime = 0L;
	/**
	 * 限制拍照，避免多次连续拍照
	 */
	public boolean captureEnabled = true;

	public int screenWidth;
	public int screenHeight;

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getDecodeHandler() {
		return decodeHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.capture);

		backImage = (ImageView) findViewById(R.id.backImg);
		switchImage = (ImageView) findViewById(R.id.switchImg);
		pickImage = (ImageView) findViewById(R.id.pickImg);
		helpImage = (ImageView) findViewById(R.id.helpImg);
		captureImage = (ImageView) findViewById(R.id.captureImg);
		capturePreviewImage = (ImageView) findViewById(R.id.capturePreImg);
		menuLayout = (LinearLayout) findViewById(R.id.menuLl);
		qrcodeTab = (TextView) findViewById(R.id.qrcodeTv);
		aiTab = (TextView) findViewById(R.id.aiTv);
		topLayout = (RelativeLayout) findViewById(R.id.topRl);
		blinkImage = (ImageView) findViewById(R.id.blinkImg);
		titleView = (TextView) findViewById(R.id.titleTv);
		backImage.setOnClickListener(this);
		switchImage.setOnClickListener(this);
		pickImage.setOnClickListener(this);
		helpImage.setOnClickListener(this);
		captureImage.setOnClickListener(this);
		qrcodeTab.setOnClickListener(this);
		aiTab.setOnClickListener(this);
		// Starting with no surface makes the first onResume register the callback instead of
		// opening the camera on a surface that does not exist yet.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		DisplayMetrics metric = getResources().getDisplayMetrics();
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		screenHeight = metric.heightPixels; // 屏幕高度（像素）
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause only stops the preview, so the handler and driver from the previous resume are
		// torn down here before a new CameraManager replaces them.
		if (decodeHandler != null) {
			decodeHandler.quit();
		}
		if (cameraManager != null) {
			cameraManager.closeDriver();
		}
		cameraManager = new CameraManager(this);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);

		decodeHandler = null;
		lastRawResult = null;
		// Locks the activity to whatever orientation it has now, so the camera preview is not
		// rebuilt by a rotation.
		setRequestedOrientation(getScreenOrientation());
		updateViewfinderVisibility();
		inactivityTimer.resume();

		beepManager.start(cameraManager);

		running = true;
		decodeMode = DecodeMode.NONE;
		pendingText = null;
		decodeFormats = null;
		characterSet = null;
		decodeMode = DecodeMode.NATIVE_APP_INTENT;
		// Decodable formats are the union of both DecodeFormatSets, built from an empty EnumSet.
		decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
		decodeFormats.addAll(DecodeFormatSets.PRIMARY_FORMATS);
		decodeFormats.addAll(DecodeFormatSets.SECONDARY_FORMATS);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = previewView.getHolder();
		if (hasSurface) {
			this.initCamera2(surfaceHolder);
		} else {
			// 设置Callback监听等待回掉
			surfaceHolder.addCallback(this);
		}
	}

	/**
	 * Maps the current rotation to a fixed orientation, e.g. a landscape configuration at
	 * ROTATION_270 gives REVERSE_LANDSCAPE and a portrait one at ROTATION_90 gives
	 * REVERSE_PORTRAIT.
	 */
	private int getScreenOrientation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		}
		if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Only the preview stops here. The camera driver stays open until the next onResume or
		// until releaseCamera runs from onDestroy.
		if (cameraManager != null) {
			cameraManager.stopPreview();
		}
	}

	/**
	 * 释放相机
	 */
	private void releaseCamera() {
		// Decoding stops before the preview and driver are closed.
		if (decodeHandler != null) {
			decodeHandler.quit();
			decodeHandler = null;
		}
		beepManager.stop();
		inactivityTimer.close();
		cameraManager.stopPreview();
		// 释放相机
		cameraManager.closeDriver();
		// With no surface held, the callback registered in onResume may still be attached, so it
		// is removed and a late surfaceCreated cannot reopen the camera.
		if (!hasSurface) {
			SurfaceHolder surfaceHolder = previewView.getHolder();
			surfaceHolder.removeCallback(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}

	/**
	 * 把扫码结果交给解码Handler，Handler尚未创建时先暂存
	 */
	private void deliverResult(Bitmap timeOut, Result result) {
		// Without a handler the result is only stashed, and a null argument overwrites any stash.
		// initCamera2 calls this with null right after creating the handler, so a stashed result
		// is sent then as decode_succeeded. If nothing is stashed, nothing is sent. The stash is
		// cleared after every send attempt.
		if (decodeHandler == null) {
			pendingResult = result;
		} else {
			if (result != null) {
				pendingResult = result;
			}
			if (pendingResult != null) {
				Message message = Message.obtain(decodeHandler,
						R.id.decode_succeeded, pendingResult);
				decodeHandler.sendMessage(message);
			}
			pendingResult = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Log.e(logTag, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Ignores repeated surfaceCreated calls while a surface is already held.
		if (!hasSurface) {
			hasSurface = true;
			// 打开相机
			initCamera2(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * 处理扫码结果，通知调用方
	 *
	 * @param rawResult   The contents of the barcode.
	 */
	public void handleScanResult(Result rawResult, Bitmap timeOut, float scaleFactor) {
		lastRawResult = rawResult;
		// Null results and empty text are both reported as "", so onTextDecoded never receives
		// null.
		if (null == rawResult) {
			onTextDecoded("");
			return;
		}
		if (TextUtils.isEmpty(rawResult.getText())) {
			onTextDecoded("");
			return;
		}
		// 扫描结果通知到调用方
		onTextDecoded(rawResult.getText());
	}


	/**
	 * 扫描结果通知到调用方
	 * @param text content
	 */
	public void onTextDecoded(String text) {

	}

	/**
	 * 初始化相机
	 *
	 * @param surfaceHolder surfaceHolder
	 */
	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// -1 means no camera has been opened yet; otherwise the remembered camera is reapplied to
		// the manager, which may be new after onResume.
		if (cameraId != -1) {
			cameraManager.setCameraId(cameraId);
		}
		// An already open camera returns early, so no handler is created and no pending result is
		// flushed on this path.
		if (cameraManager.isOpen()) {
			Log.w(logTag, "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (decodeHandler == null) {
				decodeHandler = new CaptureHandler(this, decodeFormats, decodeHints,
						characterSet, cameraManager);
			}
			deliverResult(null, null);
			// Remembering the id lets a camera chosen by the switch button survive the next
			// onResume.
			cameraId = cameraManager.getCameraId();
		} catch (IOException ioe) {
			Log.w(logTag, ioe);
			showCameraError();
		} catch (RuntimeException e) {
			Log.w(logTag, "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	/**
	 * 打开相机失败提示
	 */
	private void showCameraError() {
		Toast.makeText(this, getString(R.string.open_camera_fail), Toast.LENGTH_SHORT)
				.show();
		finish();
	}

	/**
	 * Schedules restart_preview on the handler when one exists; the visibility update also clears
	 * lastRawResult.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (decodeHandler != null) {
			decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
		updateViewfinderVisibility();
	}

	/*
	 * 自定义vf view显示
	 */
	private void updateViewfinderVisibility() {
		// The scanning overlay is shown only in scan mode; capture mode hides it.
		if (scanMode == 1) {
			viewfinderView.setVisibility(View.VISIBLE);
		} else {
			viewfinderView.setVisibility(View.GONE);
		}
		lastRawResult = null;
	}

	/**
	 * 更改扫码线图片,替换扫描图片
	 */
	public void setScanIcon() {
		// Once a result bitmap is set, the viewfinder stops animating the laser and draws this
		// icon in the frame together with the tip text.
		viewfinderView.redraw();
		BitmapDrawable bd = (BitmapDrawable) getResources()
				.getDrawable(R.mipmap.scan_icon);
		Bitmap scanIcon = bd.getBitmap();
		viewfinderView.setResultBitmap(scanIcon);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.backImg) {
			// 系统相机-点击返回按钮
			finish();
		} else if (vId == R.id.switchImg) {
			// 切换摄像头
			onSwitchCameraRequested();
			// Switches on the current surface, then records the new id so initCamera2 reopens the
			// same camera later.
			cameraManager.switchCamera(previewView.getHolder());
			cameraId = cameraManager.getCameraId();
		} else if (vId == R.id.pickImg) {
			// 导航栏-点击图片
			onPickImageRequested();
		} else if (vId == R.id.helpImg) {
			//帮助
			onHelpRequested();
		} else if (vId == R.id.captureImg) {
			// 图片拍摄
			long captureTime = System.currentTimeMillis();
			// Debounces the capture button: clicks less than 500 ms after the last accepted one
			// are dropped, e.g. last 10000 and now 10400 gives 400, which is ignored, while 10600
			// is accepted.
			if ((captureTime - lastCaptureTime) < 500L) {
				// 太频繁点击，丢弃
				return;
			}
			lastCaptureTime = captureTime;
			onCaptureClicked();
			cameraManager.startPreview();
			// The button toggles. When the shutter overlay is visible, a photo is on screen and
			// this click returns to live preview. Otherwise it takes a picture if no earlier one
			// is still pending; onPictureTaken re-enables capture.
			if (blinkImage.getVisibility() == View.VISIBLE) {
				// 关闭预览图片，关闭快门
				capturePreviewImage.setVisibility(View.GONE);
				blinkImage.setVisibility(View.GONE);
			} else if (captureEnabled) {
				// 上一次拍照完成前不再拍照
				captureEnabled = false;
				cameraManager.takePicture(CameraActivity.this);
			}
		} else if (vId == R.id.qrcodeTv) {
			//进入扫码
			onQrCodeModeEntered();
			scanMode = 1;
			cameraManager.startPreview();
			// Reopens the camera through initCamera2 if needed and restarts decoding.
			this.restartPreview();
			blinkImage.setVisibility(View.GONE);
			viewfinderView.setVisibility(View.VISIBLE);
			aiTab.setTextColor(getResources().getColor(R.color.white));
			qrcodeTab.setTextColor(getResources().getColor(R.color.blue));
			captureImage.setVisibility(View.GONE);
			capturePreviewImage.setVisibility(View.GONE);
		} else if (vId == R.id.aiTv) {
			//进入AI识图
			scanMode = 2;
			onAiModeEntered();
			blinkImage.setVisibility(View.GONE);
			cameraManager.enterCaptureMode();
			viewfinderView.setVisibility(View.GONE);
			aiTab.setTextColor(getResources().getColor(R.color.blue));
			qrcodeTab.setTextColor(getResources().getColor(R.color.white));
			captureImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 进入扫码模式-通知调用方
	 */
	public void onQrCodeModeEntered() {

	}

	/**
	 * 进入AI识图模式-通知到调用方
	 */
	public void onAiModeEntered() {

	}

	/**
	 * 拍照按钮-通知调用方
	 */
	public void onCaptureClicked() {

	}

	/**
	 * 摄像头切换-通知调用方
	 */
	public void onSwitchCameraRequested() {
		// 切换摄像头
	}

	/**
	 * 帮助-通知调用方
	 */
	public void onHelpRequested() {
		// 帮助
	}

	/**
	 * 相册选择图片-通知调用方
	 */
	public void onPickImageRequested() {

	}

	/**
	 * 解析本地图片二维码
	 */
	public void decodeImageFile(String imgPath) {
		// Loads the image at the given path and hands the bitmap to a DecodeTask built with this
		// activity.
		Bitmap bitmap = BitmapLoader.load(imgPath);
		DecodeTasks.DecodeTask opn = new DecodeTasks.DecodeTask(this);
		opn.execute(bitmap);
	}

	/**
	 * 相机拍照回掉,拍照完成
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera c) {
		// The visible shutter overlay marks that a photo is on screen, which the next capture
		// click or resetCaptureState clears.
		blinkImage.setVisibility(View.VISIBLE);
		Bitmap bmSrc = BitmapFactory.decodeByteArray(data, 0, data.length);
		//修正旋转角度
		bmSrc = correctBitmapOrientation(cameraManager.getCameraId(), bmSrc);

		//通知调用方
		handleCapturedBitmap(bmSrc);

		// Capture is re-enabled only after the bitmap has been passed on, which ends the
		// single-shot lock set in onClick.
		captureEnabled = true;
		cameraManager.setTakingPicture(false);
	}

	/**
	 * 处理拍摄结果
	 * @param bitmap bitmap
	 */
	public void handleCapturedBitmap(Bitmap bitmap) {

	}

	/**
	 * Reads the sensor orientation of the given camera and rotates the photo by it.
	 */
	public Bitmap correctBitmapOrientation(int cameraId, Bitmap bm) {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		return rotateBitmap(cameraId, cameraInfo.orientation, bm);
	}

	//按摄像头方向旋转，前置摄像头再做镜像
	private Bitmap rotateBitmap(int cameraId, int orientation, Bitmap bm) {
		Matrix matrix = new Matrix();
		// Rotation by sensor orientation turns a 640x480 photo into 480x640 at 90 degrees.
		// Front-camera photos are then mirrored horizontally; createBitmap applies the matrix with
		// filtering.
		matrix.postRotate(orientation);
		Camera.CameraInfo facingInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, facingInfo);
		if (facingInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			matrix.postScale(-1, 1);
		}
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/**
	 * 隐藏菜单布局
	 */
	public void hideMenu() {
		menuLayout.setVisibility(View.GONE);
	}

	/**
	 * 重启预览
	 */
	public void restartPreview() {
		// Safe to call with the camera open, because initCamera2 then returns early and only the
		// decode restart runs.
		SurfaceHolder surfaceHolder = previewView.getHolder();
		initCamera2(surfaceHolder);
		if (decodeHandler != null) {
			decodeHandler.restartPreviewAndDecode();
		}
	}

	/**
	 * 获取当前扫码状态
	 * 扫码或者AI 识图模式
	 * @return 1 扫码，2 AI识图
	 */
	public int getScanMode() {
		return this.scanMode;
	}

	/**
	 * 展示选择的图片
	 *
	 * @param path 图片路径
	 */
	public void showPickedImage(String path) {
		// Shows the same overlays that a taken photo shows, so the next capture click or
		// resetCaptureState hides them.
		blinkImage.setVisibility(View.VISIBLE);
		capturePreviewImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 重置拍摄的状态
	 */
	public void resetCaptureState() {
		//相机启动预览
		cameraManager.startPreview();
		//隐藏预览图和快门
		capturePreviewImage.setVisibility(View.GONE);
		blinkImage.setVisibility(View.GONE);
	}

	/**
	 * 隐藏一些按钮
	 * 帮助+前后摄像头切换+相册
	 */
	public void hideSideControls() {

		// INVISIBLE rather than GONE keeps their space in the layout, so the other toolbar views
		// do not move.
		helpImage.setVisibility(View.INVISIBLE);
		switchImage.setVisibility(View.INVISIBLE);
		pickImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置返回按钮样式
	 */
	public void setBackImageResource(int resourceId) {
		backImage.setImageResource(resourceId);
	}

	/**
	 * 设置顶部背景色
	 * @param color color
	 */
	public void setTopBackgroundColor(int color) {
		topLayout.setBackgroundColor(color);
	}

	/**
	 * 设置title
	 * @param title title
	 */
	public void setTitleText(String title) {
		titleView.setText(title);
	}

}
