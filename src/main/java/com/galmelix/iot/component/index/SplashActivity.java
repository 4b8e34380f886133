/*
 * Shows a splash screen whose image or video, tap target and shop link are read from stored
 * preferences, then opens IndexActivity. onCreate wires the skip and detail buttons and calls
 * setupSplash, which picks the video or image path from the media file's suffix. The video path
 * starts the countdown once the player reports prepared, capped at five seconds, while an image
 * always gets three. A Timer task posts each tick to the UI thread, updating the skip label until
 * countdown reaches zero and skipToIndex runs. The detail button dispatches on splashType to open
 * a screen stacked above IndexActivity, after which finishSplash stops the countdown and closes
 * this activity.
 */
package com.galmelix.iot.component.index;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galmelix.iot.component.community.ui.LikedRankActivity;
import com.galmelix.iot.component.community.ui.TopicDetailActivity;
import com.galmelix.iot.component.community.ui.ZoneDetailActivity;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityHelper;
import unnamed.AppContext;
import unnamed.AppInfoUtil;
import unnamed.ClickGuard;
import unnamed.SpKeys;
import unnamed.SplashResourceCache;
import unnamed.ToastUtil2;

/**
 * <p>描述：启屏闪页</p>
 * 启屏页点击事件跳转<br>
 */
public class SplashActivity extends FragmentActivity {

    //跳过
    public TextView skipView;
    //启屏图片
    public ImageView splashImage;
    //倒计时的定时器
    public Timer timer;
    /**
     * Scheduled on timer and cancelled in finishSplash and skipToIndex, so no tick fires after
     * this screen leaves.
     */
    public TimerTask countdownTask;
    //倒计时
    public int countdown;
    //视屏播放
    public SurfaceView videoView;
    //查看详情
    public TextView detailView;
    //获取到的资源的名称
    public String mediaName;
    /**
     * Created only on the video path once the surface exists; released in surfaceDestroyed or
     * onDestroy.
     */
    public MediaPlayer player;
    /**
     * Read from preferences with default -1, which matches no case in the detail click switch, so
     * a tap then does nothing.
     */
    public int splashType; //1~4
    // 用途:
    // 1. topic 的 topic id
    // 2. zone 的 zone id
    // 3. rank 没有
    // 4. shop 是 链接的地址
    public String target;
    /**
     * Only tested for being non-empty before the rank screen opens; that screen receives
     * activityTitle, not this value.
     */
    public String rankUrl;
    /**
     * Stored values of splashType; the detail click switch maps each one to a single open method.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_ZONE = 2;
    public static final int TYPE_RANK = 3;
    public static final int TYPE_SHOP = 4;

    public String activityTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_index_activity_splash);
        ActivityHelper.prepare(this);
        ActivityHelper.configure(this);
        // Views are looked up before setupSplash runs, because it sets their visibility and
        // content.
        splashImage = (ImageView) findViewById(R.id.iv_splash_pic);
        skipView = (TextView) findViewById(R.id.tv_skip_splash);
        videoView = (SurfaceView) findViewById(R.id.video_view_splash);
        detailView = (TextView) findViewById(R.id.tv_show_detail);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToIndex();
            }
        });

        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isClickAllowed()) {
                    // Topic and zone need a non-empty target and rank needs a non-empty rankUrl;
                    // otherwise the tap is ignored and the countdown keeps running.
                    switch (splashType) {
                        case TYPE_TOPIC:
                            if (!TextUtils.isEmpty(target)) {
                                openTopicDetail();
                            }
                            break;
                        case TYPE_ZONE:
                            if (!TextUtils.isEmpty(target)) {
                                openZoneDetail();
                            }
                            break;
                        case TYPE_RANK:
                            if(!TextUtils.isEmpty(rankUrl)){
                                openLikedRank();
                            }
                            break;
                        case TYPE_SHOP:
                            // openShop throws if no app can handle its view intent; the catch
                            // shows a toast and the splash stays open until the countdown ends.
                            try {
                                openShop();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil2.show("您还没有安装相关客户端！");
                            }

                            break;
                    }
                }
            }
        });
        //开启定时器
        setupSplash();
    }

    /**
     * Starts a two-entry stack with the index first and the topic screen on top, so going back
     * from the topic lands on the index. The topic id comes from target, with pos -1 and
     * publishing not hidden.
     */
    private void openTopicDetail() {
        Intent[] intents = new Intent[]{
                new Intent(this, IndexActivity.class),
                new Intent(this, TopicDetailActivity.class).putExtra("topicId", target).putExtra("pos", -1).putExtra("hideTopicPublish", false)
        };
        startActivities(intents);
        finishSplash();
    }

    /**
     * Same stacking as openTopicDetail, passing target as the zone id and pos -1.
     */
    private void openZoneDetail() {
        Intent[] intents = new Intent[]{
                new Intent(this, IndexActivity.class),
                new Intent(this, ZoneDetailActivity.class).putExtra("zoneId", target).putExtra("pos", -1)
        };
        startActivities(intents);
        finishSplash();
    }

    private void openLikedRank(){
        Intent[] intents = new Intent[]{
                new Intent(this, IndexActivity.class),
                new Intent(this, LikedRankActivity.class).putExtra("activity_title", activityTitle)
        };
        startActivities(intents);
        finishSplash();
    }

    /**
     * Exceptions from startActivities are caught and only printed, so on failure the splash stays
     * until the countdown ends. The view intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    private void openUrl(Activity activity, String url) {
        try {
            Intent[] intents = new Intent[]{
                    new Intent(this, IndexActivity.class),
                    new Intent()
                            .setAction("android.intent.action.VIEW")
                            .setData(Uri.parse(url))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            };
            activity.startActivities(intents);
            finishSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openShop() {
        if (target.contains(".jdMobile")) {
            Intent[] intents = new Intent[]{
                    new Intent(this, IndexActivity.class),
                    new Intent()
                            .setAction("android.intent.action.VIEW")
                            .setData(Uri.parse("openApp.jdMobile://virtual?params=" + "{\"category\":\"jump\",\"des\":\"jshopMain\",\"shopId\":\"10191543\",\"sourceType\":\"M_sourceFrom\",\"sourceValue\":\"dp\"}"))

            };
            // If no handler exists this throws, and the click listener's catch handles it.
            startActivities(intents);
            finishSplash();
        } else if (target.contains("tmall")) {
            // Checking the install first means a missing app gives a toast and leaves the splash
            // open instead of throwing.
            if (AppInfoUtil.isInstalled("com.tmall.wireless")) {
                openUrl(this, "tmall://page.tm/shop?shopId=300600663");
            } else {
                ToastUtil2.show("您还没有安装天猫客户端！");
            }
        } else if (target.contains("tao.bao")) {
            if (AppInfoUtil.isInstalled("com.taobao.taobao")) {
                openUrl(this, "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=300600663");
            } else {
                ToastUtil2.show("您还没有安装淘宝客户端！");
            }
        } else {
            Intent[] intents = new Intent[]{
                    new Intent(this, IndexActivity.class),
                    new Intent()
                            .setAction("android.intent.action.VIEW")
                            .setData(Uri.parse(target))
            };
            startActivities(intents);
            finishSplash();
        }
    }

    /**
     * The countdown is stopped before finishing so that a pending tick cannot call skipToIndex and
     * start another index screen.
     */
    private void finishSplash() {

        if (timer != null) {
            //取消任务
            countdownTask.cancel();
            timer = null;
        }
        finish();
    }

    //配置启动页
    private void setupSplash() {
        // Every splash setting comes from the "app_data" preferences, defaulting to an empty
        // string or -1.
        SharedPreferences sp = getSharedPreferences("app_data", MODE_PRIVATE);
        mediaName = sp.getString(SpKeys.SPLASH_FILE_NAME, "");
        splashType = sp.getInt(SpKeys.SPLASH_TYPE, -1);
        target = sp.getString(SpKeys.SPLASH_TARGET, "");
        activityTitle = sp.getString(SpKeys.SPLASH_TITLE, "");
        rankUrl = sp.getString(SpKeys.SPLASH_RANK_URL, "");

        // INVISIBLE rather than GONE, so the button keeps its space in the layout when there is no
        // target.
        detailView.setVisibility(TextUtils.isEmpty(target) ? View.INVISIBLE : View.VISIBLE);
        // With no media name, no video or image is loaded and startCountdown is never called, so
        // the splash stays until skip is tapped.
        if (mediaName == null || TextUtils.isEmpty(mediaName)) {
            return;
        }
        //得到该文件的后缀，并展示
        String suffix = SplashResourceCache.getInstance().getSuffix(mediaName);
        // Only ".mp4" takes the video path; every other suffix is decoded as an image.
        if (suffix.equals(".mp4")) {
            //显示视屏
            videoView.setVisibility(View.VISIBLE);
            splashImage.setVisibility(View.GONE);
            //控制SurfaceView底层surface的运行
            final SurfaceHolder surfaceHolder = videoView.getHolder();
            surfaceHolder.setKeepScreenOn(true);
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The player is created in surfaceCreated because setDisplay needs a live
                    // holder.
                    player = new MediaPlayer();
                    player.setDisplay(holder);
                    try {
                        player.setDataSource(SplashResourceCache.splashDirectory + File.separator + mediaName);
                        player.prepare();
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                player.start();
                                // Whole seconds, truncated and then capped at five: a 12.4 s video
                                // gives 12 and then 5, while a 3.8 s video gives 3.
                                int videoRealTime = player.getDuration() / 1000;
                                countdown = Math.min(videoRealTime, 5);
                                startCountdown();
                            }
                        });
                        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                int videoWidth = player.getVideoWidth();
                                int videoHeight = player.getVideoHeight();
                                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                                // Real metrics include the system bars, unlike the width taken
                                // from resources.
                                int screenHeight = measureScreenHeight();
                                //哪一个比率大，那么以哪个比率为准
                                double sp = Math.max(screenHeight * 1.0 / videoHeight, screenWidth * 1.0 / videoWidth);
                                int realHeight = (int) (videoHeight * sp);
                                int realWidth = (int) (videoWidth * sp);
                                //这里设置后缩放后的大小
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                                params.width = realWidth;
                                params.gravity = Gravity.CENTER;
                                params.height = realHeight;
                                videoView.setLayoutParams(params);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the file cannot be set or prepared, the app goes straight to the
                        // index.
                        skipToIndex();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Nulling these fields makes onDestroy skip them once the surface has gone.
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            });

        } else {
            //显示图片
            countdown = 3;
            // The image path always counts down from three seconds.
            videoView.setVisibility(View.GONE);
            splashImage.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(SplashResourceCache.splashDirectory + File.separator + mediaName);
            // decodeFile returns null for a missing or unreadable file; the countdown still runs
            // and the layout's own image stays.
            if (bitmap != null) {
                splashImage.setImageBitmap(bitmap);
            }
            startCountdown();
        }
    }


    private int measureScreenHeight() {
        // Uses the application context's WindowManager, and getRealMetrics gives the full display
        // height.
        WindowManager wm = (WindowManager) AppContext.get().getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    //开启倒计时的定时方法
    private void startCountdown() {
        // A new Timer is created on each call; on the video path this happens only from
        // onPrepared.
        timer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With countdown 3 the label shows 3s, 2s and 1s at 0, 1 and 2 seconds,
                        // and at 3 seconds the zero check calls skipToIndex.
                        if (countdown == 0) {
                            //此时应该跳转
                            skipToIndex();
                            return;
                        }
                        skipView.setText(MessageFormat.format("{0}s 跳过", countdown));
                        countdown--;
                    }
                });
            }
        };
        //立即执行，之后每隔一秒执行一次
        timer.schedule(countdownTask, 0, 1000);
    }

    //跳过闪页，进入首页
    private void skipToIndex() {
        // Starts a single index intent with no extra stack, then cancels the countdown before
        // finishing.
        startActivity(new Intent(this, IndexActivity.class));
        if (timer != null) {
            //取消任务
            countdownTask.cancel();
            timer = null;
        }
        finish();
    }


    @Override
    public void onDestroy() {
        // Cancelling the Timer stops its thread. The player is stopped only if it is still
        // playing, then released.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        super.onDestroy();
    }
}
