/*
 * Plays a finished video download full screen, with a moving watermark and a playback-speed menu.
 * The download tag arrives through the fragment arguments, and onCreate stores it. onCreateView
 * binds the views and then runs initUI. initUI looks the tag up in the OkGo DownloadManager and
 * stops with a dialog if the record is not finished or carries no UserVideoDownloadModel.
 * Otherwise it configures the GSY player, opens a window-fullscreen copy and moves the watermark
 * onto that copy. An Rx timer repositions the watermark, and the speed buttons and timer act on
 * the full-screen player. Finishing, leaving full screen or pressing back pops the fragment, and
 * onDestroy releases the player and timer.
 */
package com.zennorio.csavs.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anylife.scrolltextview.ScrollTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.model.UserVideoDownloadModel;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.imagepicker.util.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.tormevex.framework.BaseFragment;

import permissions.dispatcher.PermissionRequest;

public class VideoPlayerFragment extends BaseFragment {
    /**
     * Argument key for the download tag; newInstance writes it and onCreate reads it back.
     */
    static String PARAM_TAG = "PARAM_TAG";

    /**
     * Key passed to DownloadManager.get in initUI; it stays null when the fragment was created
     * without arguments.
     */
    private String videoDownloadTag;

    private OrientationUtils orientationUtils;
    /**
     * Full-screen copy returned by startWindowFullscreen at the end of initUI; the speed buttons
     * and the watermark timer call methods on it.
     */
    private GSYBaseVideoPlayer fullScreenVideoPlayer;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;

    @BindView(R.id.video_player)
    protected StandardGSYVideoPlayer videoPlayer;

    @BindView(R.id.copyrightScrollTextView)
    protected ScrollTextView copyrightScrollTextView;

    /**
     * Last speed picked in the speed menu, reset to 1.0 in initUI; onQuitFullscreen copies it back
     * onto the normal player.
     */
    private float videoPlayerSpeed;
    private Button btnVideoSpeed080, btnVideoSpeed100, btnVideoSpeed125, btnVideoSpeed150, btnVideoSpeed200;
    /**
     * Speed menu inflated once and reused; it is added to and removed from the full-screen player
     * each time it is opened or a speed is chosen.
     */
    private View itemVideoMoreView;

    /**
     * Watermark timer from initUI; it stays null when initUI returns early, which is why onDestroy
     * checks it.
     */
    private Disposable disposable;

    public VideoPlayerFragment() {
    }

    /**
     * Builds the fragment with the download tag in its argument bundle, so the tag survives
     * fragment recreation.
     */
    public static VideoPlayerFragment newInstance(String tag) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();
        if (this.getArguments() != null) {

            videoDownloadTag = args.getString(PARAM_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_player, container, false);
        ButterKnife.bind(this, v);
        initUI();
        return this.attachToSwipeBack(v);
    }


    @Override
    public void onDestroy() {
        // Cancels any OkGo requests tagged with this fragment.
        OkGo.getInstance().cancelTag(this);

        // Releases whichever player is current, which may be the full-screen copy, so decoding
        // stops when the fragment goes away.
        if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
            videoPlayer.getCurrentPlayer().release();
        }

        // Stops the 30-second watermark timer so it no longer touches views after destruction.
        if (disposable != null) {
            disposable.dispose();
        }

        super.onDestroy();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);

        super.initUI();

        // existUnComplete is true when there is no record or its status is not FINISH; for
        // example, a null progress gives true, so the dialog appears and the fragment pops before
        // any player setup.
        Progress progress = DownloadManager.getInstance().get(videoDownloadTag);
        final boolean existUnComplete = !(progress != null && progress.status == Progress.FINISH);
        if (existUnComplete) {
            new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle(null)
                    .setMessage("视频尚未下载完成")
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                        pop();
                    })
                    .show();
            return;
        }

        // The finished record's extra1 holds the download model; a null there is treated as a
        // broken cache and handled like the unfinished case.
        UserVideoDownloadModel model = (UserVideoDownloadModel) progress.extra1;
        if (model == null) {
            new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle(null)
                    .setMessage("缓存文件已损坏，请重新缓存。")
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                        pop();
                    })
                    .show();
            return;
        }

        this.videoPlayerSpeed = 1.0f;

        // Inflated with a null parent so it can later be attached to whichever full-screen player
        // is active.
        this.itemVideoMoreView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_video_more, null, false);
        this.btnVideoSpeed080 = itemVideoMoreView.findViewById(R.id.btnVideoSpeed080);
        this.btnVideoSpeed100 = itemVideoMoreView.findViewById(R.id.btnVideoSpeed100);
        this.btnVideoSpeed125 = itemVideoMoreView.findViewById(R.id.btnVideoSpeed125);
        this.btnVideoSpeed150 = itemVideoMoreView.findViewById(R.id.btnVideoSpeed150);
        this.btnVideoSpeed200 = itemVideoMoreView.findViewById(R.id.btnVideoSpeed200);

        // Each speed button stores its speed, applies it to the full-screen player, closes the
        // menu and shows a 3-second toast; the stored value lets onQuitFullscreen reapply it.
        this.btnVideoSpeed080.setOnClickListener(v -> {
            this.videoPlayerSpeed = 0.8F;
            this.fullScreenVideoPlayer.setSpeed(0.8F);
            this.fullScreenVideoPlayer.removeView(itemVideoMoreView);
            toast("0.8倍速播放", 3000);
        });

        this.btnVideoSpeed100.setOnClickListener(v -> {
            this.videoPlayerSpeed = 1.0F;
            this.fullScreenVideoPlayer.setSpeed(1.0F);
            this.fullScreenVideoPlayer.removeView(itemVideoMoreView);
            toast("1.0倍速播放", 3000);
        });

        this.btnVideoSpeed125.setOnClickListener(v -> {
            this.videoPlayerSpeed = 1.25F;
            this.fullScreenVideoPlayer.setSpeed(1.25F);
            this.fullScreenVideoPlayer.removeView(itemVideoMoreView);
            toast("1.25倍速播放", 3000);
        });

        this.btnVideoSpeed150.setOnClickListener(v -> {
            this.videoPlayerSpeed = 1.5F;
            this.fullScreenVideoPlayer.setSpeed(1.5F);
            this.fullScreenVideoPlayer.removeView(itemVideoMoreView);
            toast("1.5倍速播放", 3000);
        });

        this.btnVideoSpeed200.setOnClickListener(v -> {
            this.videoPlayerSpeed = 2.0F;
            this.fullScreenVideoPlayer.setSpeed(2.0F);
            this.fullScreenVideoPlayer.removeView(itemVideoMoreView);
            toast("2.0倍速播放", 3000);
        });

        // The local file path of the finished download is used as the playback URL.
        String source1 = progress.filePath;

        // Orientation tracking is turned off, so the screen rotates only through the explicit
        // resolveByClick call below.
        orientationUtils = new OrientationUtils(getActivity(), videoPlayer);
        orientationUtils.setEnable(false);

        TextView textView = videoPlayer.getTitleTextView();
        textView.setMaxLines(1);
        textView.setVisibility(View.VISIBLE);

        ImageView backButton = videoPlayer.getBackButton();
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view ->{
            pop();
        });

        // Builds the player from the model title and local file, with touch gestures on, automatic
        // rotation and landscape lock off, and a seek ratio of 1.
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder
                .setVideoTitle(model.getTitle())
                .setUrl(source1)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setCacheWithPlay(true)
                .setNeedShowWifiTip(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        // The code takes objects[1] as the full-screen player and adds the speed
                        // button to its title bar. It then places the watermark at a random height
                        // between 80 and 60 pixels above the bottom.
                        GSYBaseVideoPlayer gsyBaseVideoPlayer = (GSYBaseVideoPlayer)objects[1];
                        addMoreButton(gsyBaseVideoPlayer);


                        // 全屏时随机移动版权
                        copyrightScrollTextView.setY(getRandomInt(80, gsyBaseVideoPlayer.getHeight() - 60));
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // When playback reaches the end, the fragment closes.
                        pop();
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Leaving full screen first restores portrait orientation and copies the
                        // chosen speed to the normal player, then pops the whole fragment.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }

                        videoPlayer.setSpeed(videoPlayerSpeed);
                        pop();

                    }

                    @Override
                    public void onClickBlankFullscreen(String url, Object... objects) {
                        super.onClickBlankFullscreen(url, objects);
                    }
                }).setGSYVideoProgressListener((progress1, secProgress, currentPosition, duration) -> {
                }).build(videoPlayer);

        // The normal player's full-screen button is replaced so that pressing it closes the
        // fragment.
        videoPlayer.getFullscreenButton().setOnClickListener(view -> {
            pop();
        });

        // 先从原视频上移除版权，等横屏了再添加上去
        videoPlayer.removeView(copyrightScrollTextView);

        //设置旋转
        orientationUtils.resolveByClick();

        fullScreenVideoPlayer = videoPlayer.startWindowFullscreen(getContext(), true, true);
        // Clicking the start button programmatically begins playback as soon as the full-screen
        // copy exists.
        fullScreenVideoPlayer.getStartButton().performClick(); // 全屏后开始播放

        fullScreenVideoPlayer.addView(copyrightScrollTextView);

        UserModel user = SessionUtils.getUser(this.getActivity());
        if (user != null) {
            // The watermark shows the signed-in user's mobile and real name separated by a space,
            // with a fixed warning text when there is no session user.
            copyrightScrollTextView.setText(String.format("%s %s", user.getMobile(), user.getRealname()));
        } else {
            copyrightScrollTextView.setText("录屏传播必究！");
        }
        // Alpha 0 makes the white background fully transparent.
        copyrightScrollTextView.setBackgroundColor(QMUIColorHelper.setColorAlpha(Color.WHITE, 0));

        // The first tick comes 30 seconds after subscription and then every 30 seconds. Results
        // are observed on the main thread because the callback moves a view.
        this.disposable = Observable.interval(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        copyrightScrollTextView.setY(getRandomInt(80, fullScreenVideoPlayer.getHeight() - 60));
                    }
                });

    }

    /**
     * Returns an int from min to max inclusive: for min 80 and max 100, Math.random() times 21
     * plus 80 lies in [80, 101) and truncates to 80..100. When max is below min, the span turns
     * negative; for min 80 and max 40, the values run from 41 to 80.
     */
    public int getRandomInt(int min, int max) {
        return (int) (Math.random()*(max-min+1)+min);
    }

    /**
     * Builds a full-width LinearLayout from the parent's context and puts the watermark into it;
     * the cast fails with ClassCastException if the current player's parent is not a LinearLayout.
     */
    private void addCopyright(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        LinearLayout parent1 = (LinearLayout)gsyBaseVideoPlayer.getCurrentPlayer().getParent();

        LinearLayout copyrightLinearLayout = new LinearLayout(parent1.getContext());
        copyrightLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        copyrightLinearLayout.addView(copyrightScrollTextView);
    }

    /**
     * Runs on each entry to full screen. It appends a right-aligned row holding a transparent
     * "speed" button to the LinearLayout that contains the player's title.
     */
    private void addMoreButton(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        LinearLayout parent1 = (LinearLayout)gsyBaseVideoPlayer.getTitleTextView().getParent();

        LinearLayout behindLayout = new LinearLayout(parent1.getContext());
        behindLayout.setGravity(Gravity.RIGHT);
        behindLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        Button button = new Button(parent1.getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.WHITE);
        button.setText("倍速播放");
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(Utils.dp2px(parent1.getContext(), 0));
        button.setLayoutParams(params);

        behindLayout.addView(button);
        parent1.addView(behindLayout);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current speed is read from the player, every option is reset to the
                // unselected colour, and the exactly matching option is highlighted. For example,
                // 1.25 highlights btnVideoSpeed125, and any speed outside the five falls back to
                // highlighting 1.0.
                float nowSpeed = gsyBaseVideoPlayer.getSpeed();

                // 先全部设为未选状态
                btnVideoSpeed080.setTextColor(getResources().getColor(R.color.color_video_speed_text_notClick));
                btnVideoSpeed100.setTextColor(getResources().getColor(R.color.color_video_speed_text_notClick));
                btnVideoSpeed125.setTextColor(getResources().getColor(R.color.color_video_speed_text_notClick));
                btnVideoSpeed150.setTextColor(getResources().getColor(R.color.color_video_speed_text_notClick));
                btnVideoSpeed200.setTextColor(getResources().getColor(R.color.color_video_speed_text_notClick));

                // 然后按当前倍速选中
                if (Float.compare(nowSpeed, 1.0F) == 0) {
                    btnVideoSpeed100.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                } else if (Float.compare(nowSpeed, 0.8F) == 0) {
                    btnVideoSpeed080.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                } else if (Float.compare(nowSpeed, 1.25F) == 0) {
                    btnVideoSpeed125.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                } else if (Float.compare(nowSpeed, 1.5F) == 0) {
                    btnVideoSpeed150.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                } else if (Float.compare(nowSpeed, 2.0F) == 0) {
                    btnVideoSpeed200.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                } else {
                    btnVideoSpeed100.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                }

                // The menu is detached from any earlier parent first, because adding a view that
                // already has a parent throws.
                if (itemVideoMoreView.getParent() != null) {
                    ((ViewGroup) itemVideoMoreView.getParent()).removeView(itemVideoMoreView);
                }
                gsyBaseVideoPlayer.addView(itemVideoMoreView);

            }
        });
    }

    /**
     * Permission rationale dialog: agreeing calls proceed so the system request continues, and
     * cancelling calls cancel.
     */
    public void requestPermission(PermissionRequest permission) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setMessage("此功能需要读写存储卡进行视频的缓存")
                .addAction("同意", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        permission.proceed();
                        dialog.dismiss();
                    }
                })
                .addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        permission.cancel();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void permissionDenied() {
        toast("已拒绝存储卡读写设备的读写权限", 3000);
    }

    public void permissionNeverAskAgain() {
        toast("已拒绝存储卡读写设备的读写权限，请到手机的设置中开启存储卡的读写权限", 3000);
    }


    @Override
    public boolean onBackPressedSupport() {
        // When a window-fullscreen player is showing, GSYVideoManager handles the back press and
        // it is consumed here; otherwise the base fragment handles it.
        if (GSYVideoManager.backFromWindowFull(this.getContext())) {
            return true;
        }

        return super.onBackPressedSupport();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public String getTitle() {
        return "视频详情";
    }
}
