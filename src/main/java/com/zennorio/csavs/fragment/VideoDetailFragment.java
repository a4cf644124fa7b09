/*
 * Shows one video's details and plays it in an embedded player, with an optional full-screen copy,
 * a playback-speed panel, a moving watermark and offline caching. onCreateView binds the views and
 * calls initUI, which wires the player options, the speed buttons, the top-bar cache button and a
 * 30-second watermark timer. loadData first runs when the enter animation ends and fills the
 * screen from the detail response. The callbacks share videoModel, id, isDownload and
 * fullScreenVideoPlayer: the detail response sets videoModel and isDownload, the full-screen
 * button sets fullScreenVideoPlayer, and leaving full screen clears it. When a video ends, the
 * next video's id replaces id and loadData runs again with autoplay, while becoming invisible
 * posts the watched position and onDestroy cancels tagged requests and releases the player,
 * dialogs and timer.
 */
package com.zennorio.csavs.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anylife.scrolltextview.ScrollTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.constant.ApiConstant;
import com.zennorio.csavs.enmuration.ResponseStatusEnumeration;
import com.zennorio.csavs.fragment.user.UserVideoDownloadListFragment;
import com.zennorio.csavs.model.UserModel;
import com.zennorio.csavs.model.UserVideoDownloadModel;
import com.zennorio.csavs.model.VideoModel;
import com.zennorio.csavs.utils.DownloadVideoUtils;
import com.zennorio.csavs.utils.SessionUtils;
import com.lzy.imagepicker.util.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.tormevex.framework.BaseFragment;
import org.tormevex.framework.BaseResponse;
import org.tormevex.framework.JsonCallback;
import org.tormevex.framework.utils.NetworkUtils;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * initUI must run before loadData, because the response handler uses the option builder, the
 * top-bar button and the watermark view that initUI sets up.
 */
public class VideoDetailFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the video id and onCreate reads it back.
     */
    static String PARAM_ID = "PARAM_ID";

    @BindView(R.id.title_text_view)
    protected TextView titleTextView;
    @BindView(R.id.public_time_text_view)
    protected TextView publicTimeTextView;
    @BindView(R.id.view_count_text_view)
    protected TextView viewCountTextView;
    @BindView(R.id.view_count_icon_text_view)
    protected TextView viewCountIconTextView;
    @BindView(R.id.web_view)
    protected WebView webView;
    @BindView(R.id.video_player)
    protected StandardGSYVideoPlayer videoPlayer;
    /**
     * Player returned by startWindowFullscreen while full screen is active, and null otherwise;
     * loadData checks it to decide whether the full-screen player must also be set up.
     */
    private GSYBaseVideoPlayer fullScreenVideoPlayer;
    /**
     * Created in initUI with automatic rotation off; the full-screen button asks it to rotate, and
     * leaving full screen returns to portrait through it.
     */
    private OrientationUtils orientationUtils;
    /**
     * Kept as a field so each normal detail response can set the title, thumbnail and URL on the
     * same configured builder and rebuild the embedded player with it.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    @BindView(R.id.copyrightScrollTextView)
    protected ScrollTextView copyrightScrollTextView;
    @BindView(R.id.join_vip_button)
    protected QMUIRoundButton joinVipButton;
    /**
     * Set only when a finished video has a next id, so that the following loadData clicks the
     * thumbnail to start playback; once set it stays true for later loads.
     */
    private boolean isContinuePlay;

    /**
     * Speed panel inflated once in initUI and moved between players: the speed button attaches it
     * to the full-screen player, and a speed choice or a tap on the blank area removes it.
     */
    private View itemVideoMoreView;
    private Button btnVideoSpeed080;
    private Button btnVideoSpeed100;
    private Button btnVideoSpeed125;
    private Button btnVideoSpeed150;
    private Button btnVideoSpeed200;
    /**
     * Speed chosen in the panel, starting at 1; it is reapplied on entering full screen and to the
     * embedded player on leaving it, so the choice survives the switch.
     */
    private float videoPlayerSpeed;

    /**
     * True when the download manager already holds a record for this video or the cache button has
     * just queued it.
     */
    private boolean isDownload = false;
    /**
     * Download tag built from the current user id and the video URL, used to look up an existing
     * download record.
     */
    private String videoDownloadTag;
    /**
     * Top-bar cache button, hidden until a playable video with no download record loads.
     */
    private Button topBarRightButton;

    private QMUIDialog qmuiDialog ;
    private QMUITipDialog qmuiTipDialog;
    /**
     * Subscription of the watermark timer, disposed in onDestroy so the interval stops with the
     * fragment.
     */
    private Disposable disposable;

    /**
     * Detail of the video on screen, set by each normal detail response and read by the buttons
     * and the completion callback.
     */
    private VideoModel videoModel;

    /**
     * Id of the video to load; it comes from the arguments and is replaced by the next video's id
     * when playback completes.
     */
    private Long id;

    public VideoDetailFragment() {
    }

    /**
     * Stores the id under PARAM_ID in the arguments, so onCreate gets it back, also when the
     * system recreates the fragment from its arguments.
     */
    public static VideoDetailFragment newInstance(Long id) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putLong(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments id stays null and is sent as such in the detail request.
        if (getArguments() != null) {
            id = getArguments().getLong(PARAM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are inflated and bound before initUI, because initUI uses the bound player, web
        // view and watermark view.
        View view = inflater.inflate(R.layout.fragment_video_detail, container, false);
        ButterKnife.bind(this, view);
        initUI();
        // Returns the view wrapped by attachToSwipeBack rather than the inflated view itself.
        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Loading starts here rather than in onCreateView, so the request and player setup run
        // after the enter transition.
        loadData();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with this fragment, which covers both the detail post
        // and the view-duration post.
        OkGo.getInstance().cancelTag(this);
        if (null != qmuiDialog) {
            qmuiDialog.dismiss();
        }
        if (null != qmuiTipDialog) {
            qmuiTipDialog.dismiss();
        }
        if (null != webView) {
            webView.stopLoading();
        }
        // Releases whichever player is current, which is the full-screen copy while full screen is
        // active.
        if (null != videoPlayer && null != videoPlayer.getCurrentPlayer()) {
            videoPlayer.getCurrentPlayer().release();
        }
        // Stops the 30-second watermark timer, whose callback reads this fragment's player.
        if (null != disposable) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Sends the watched position only once a video has loaded and checkLogin(false) passes.
        if (null != videoPlayer && null != videoModel && checkLogin(false)) {
            UserModel userModel = SessionUtils.getUser(getActivity());
            Map<String, Object> parameters = new LinkedHashMap<>();
            parameters.put("id", videoModel.getId());
            parameters.put("usertoken", userModel.getUsertoken());
            // Position of the current player when the fragment becomes invisible; the server's
            // answer is only logged.
            parameters.put("viewDuration", videoPlayer.getCurrentPositionWhenPlaying());

            PostRequest<BaseResponse> postRequest = OkGo.<BaseResponse>post(ApiConstant.USER_VIDEO_VIEW_DURATION)
                    .tag(this)
                    .upJson(new JSONObject(parameters));
            postRequest.execute(new JsonCallback<BaseResponse>() {
                @Override
                public void onStart(Request<BaseResponse, ? extends Request> request) {
                    Log.d("home-index-start", "start");
                }

                @Override
                public void onSuccess(Response<BaseResponse> response) {
                    Log.d("home-index-success", "success");
                }

                @Override
                public void onError(Response<BaseResponse> response) {
                }

                @Override
                public void onFinish() {
                    Log.d("home-index-finish", "finish");
                }
            });
        }
    }

    @Override
    protected void initUI() {
        setLeftBackButtonEnable(true);
        super.initUI();

        // Web view settings are applied before loadData loads the video body page into it.
        setWebViewSettings(webView);

        // Normal speed at start; the speed buttons and the full-screen switch read this value.
        videoPlayerSpeed = 1;
        // Inflated without a parent so it can later be added to whichever full-screen player is
        // active.
        itemVideoMoreView = LayoutInflater.from(getContext()).inflate(R.layout.item_video_more, null, false);
        btnVideoSpeed080 = (Button) itemVideoMoreView.findViewById(R.id.btnVideoSpeed080);
        btnVideoSpeed100 = (Button) itemVideoMoreView.findViewById(R.id.btnVideoSpeed100);
        btnVideoSpeed125 = (Button) itemVideoMoreView.findViewById(R.id.btnVideoSpeed125);
        btnVideoSpeed150 = (Button) itemVideoMoreView.findViewById(R.id.btnVideoSpeed150);
        btnVideoSpeed200 = (Button) itemVideoMoreView.findViewById(R.id.btnVideoSpeed200);
        btnVideoSpeed080.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayerSpeed = 0.8f;
                // Each speed button sets its rate, applies it to the full-screen player, closes
                // the panel and shows a toast; the panel is attached only by the speed button that
                // addMoreButton puts on the full-screen player.
                fullScreenVideoPlayer.setSpeed(videoPlayerSpeed);
                fullScreenVideoPlayer.removeView(itemVideoMoreView);
                toast("0.8倍速播放", 3 * 1000);
            }
        });
        btnVideoSpeed100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayerSpeed = 1;
                fullScreenVideoPlayer.setSpeed(videoPlayerSpeed);
                fullScreenVideoPlayer.removeView(itemVideoMoreView);
                toast("1.0倍速播放", 3 * 1000);
            }
        });
        btnVideoSpeed125.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayerSpeed = 1.25f;
                fullScreenVideoPlayer.setSpeed(videoPlayerSpeed);
                fullScreenVideoPlayer.removeView(itemVideoMoreView);
                toast("1.25倍速播放", 3 * 1000);
            }
        });
        btnVideoSpeed150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayerSpeed = 1.5f;
                fullScreenVideoPlayer.setSpeed(videoPlayerSpeed);
                fullScreenVideoPlayer.removeView(itemVideoMoreView);
                toast("1.5倍速播放", 3 * 1000);
            }
        });
        btnVideoSpeed200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayerSpeed = 2.0f;
                fullScreenVideoPlayer.setSpeed(videoPlayerSpeed);
                fullScreenVideoPlayer.removeView(itemVideoMoreView);
                toast("2.0倍速播放", 3 * 1000);
            }
        });

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(getActivity(), videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        // The embedded player shows its title on a single line, and its back button pops this
        // fragment.
        TextView titleTextView = videoPlayer.getTitleTextView();
        titleTextView.setMaxLines(1);
        titleTextView.setVisibility(View.VISIBLE);
        ImageView backButton = videoPlayer.getBackButton();
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        // Options shared by every build: touch gestures on, no automatic rotation, a lock button
        // in full screen, caching while playing, and starting playback by tapping the thumbnail.
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setCacheWithPlay(true)
                .setThumbPlay(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // When the detail names a next video, its id is loaded with isContinuePlay
                        // set so it starts playing at once; otherwise playback simply stops at the
                        // end.
                        if (videoModel.getNextVideoId() != null) {
                            id = videoModel.getNextVideoId();
                            isContinuePlay = true;
                            loadData();
                        }
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Moves the watermark back from the full-screen player to the embedded
                        // one, returns to portrait and carries the chosen speed over; clearing the
                        // field tells loadData that no full-screen player is active.
                        fullScreenVideoPlayer.removeView(copyrightScrollTextView);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                        videoPlayer.setSpeed(videoPlayerSpeed);
                        videoPlayer.addView(copyrightScrollTextView);
                        fullScreenVideoPlayer = null;
                    }

                    @Override
                    public void onClickBlankFullscreen(String url, Object... objects) {
                        super.onClickBlankFullscreen(url, objects);
                        // Tapping the blank area in full screen closes the speed panel.
                        fullScreenVideoPlayer.removeView(itemVideoMoreView);
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    }
                });

        // Replaces the player's own full-screen handling: it rotates to landscape, opens the
        // full-screen window with action bar and status bar hidden, then gives the new player the
        // chosen speed, the speed button and the watermark.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                fullScreenVideoPlayer = videoPlayer.startWindowFullscreen(getContext(), true, true);
                if (fullScreenVideoPlayer.isIfCurrentIsFullscreen()) {
                    fullScreenVideoPlayer.setSpeed(videoPlayerSpeed);
                    addMoreButton(fullScreenVideoPlayer);

                    fullScreenVideoPlayer.getBackButton().setVisibility(View.VISIBLE);
                    // The watermark is removed from the embedded player first, since a view can
                    // have only one parent.
                    videoPlayer.removeView(copyrightScrollTextView);
                    fullScreenVideoPlayer.addView(copyrightScrollTextView);
                }
            }
        });
        // Back button hidden on the embedded player; the full-screen player shows its own.
        videoPlayer.getBackButton().setVisibility(View.GONE);

        // Cache button: the first press queues a download, and with isDownload set a later press
        // opens the download list.
        topBarRightButton = topBar.addRightTextButton("缓存", 1);
        topBarRightButton.setOnClickListener(v -> {
            if (checkLogin(true)) {
                UserModel userModel = SessionUtils.getUser(getActivity());

                // Only full, playable videos can be cached; for preview videos the press does
                // nothing.
                if (videoModel.isCanPlay()) {
                    {
                        // Hides the button and queues an OkDownload task keyed by user id and URL,
                        // storing the id, title and thumbnail as extra data and naming the file
                        // after the video id, e.g. id 42 gives 42.mp4.
                        if (!isDownload) {
                            topBarRightButton.setVisibility(View.GONE);
                            isDownload = true;
                            GetRequest<File> request = OkGo.get(videoModel.getVideoUrl());
                            UserVideoDownloadModel userVideoDownloadModel = new UserVideoDownloadModel();
                            userVideoDownloadModel.setId(videoModel.getId());
                            userVideoDownloadModel.setTitle(videoModel.getTitle());
                            userVideoDownloadModel.setThumbnailUrl(videoModel.getThumbnailUrl());

                            OkDownload
                                    .request(DownloadVideoUtils.getVideoTag(userModel.getId(), videoModel.getVideoUrl()), request)
                                    .extra1(userVideoDownloadModel)
                                    .fileName(String.format("%s.mp4", videoModel.getId()))
                                    .save()
                                    .start();
                            toast("当前视频已加入缓存队列。", 3000);
                        } else {
                            start(UserVideoDownloadListFragment.newInstance());
                        }
                    }
                }
            }
        });
        // Hidden until loadData decides from the loaded video whether caching is offered.
        topBarRightButton.setVisibility(View.GONE);

        // The watermark shows the stored user's real name and mobile number, or a fixed warning
        // text when no user is stored.
        UserModel userModel = SessionUtils.getUser(getActivity());
        if (null != userModel) {
            copyrightScrollTextView.setText(String.format("%s %s", userModel.getRealname(), userModel.getMobile()));
        } else {
            copyrightScrollTextView.setText("录屏传播必究！");
        }
        // Fully transparent background so only the text lies over the video; the view stays
        // invisible until a video has loaded.
        copyrightScrollTextView.setBackgroundColor(QMUIColorHelper.setColorAlpha(0xFFffffff, 0));
        copyrightScrollTextView.setVisibility(View.INVISIBLE);
        // Every 30 seconds, on the main thread, moves the watermark to a random height inside the
        // current player, e.g. a 300 px tall player gives 80 to 240.
        disposable = Observable.interval(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        GSYBaseVideoPlayer gsyBaseVideoPlayer = videoPlayer.getCurrentPlayer();
                        if (gsyBaseVideoPlayer.isIfCurrentIsFullscreen()) {
                            copyrightScrollTextView.setY(getRandomInt(80, gsyBaseVideoPlayer.getHeight() - 60));
                        } else {
                            copyrightScrollTextView.setY(getRandomInt(80, gsyBaseVideoPlayer.getHeight() - 60));
                        }
                    }
                });
    }

    /**
     * Storage permission rationale: the agree action lets the pending request proceed, the cancel
     * action cancels it, and both close the dialog.
     */
    public void requestPermission(final PermissionRequest request) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setMessage("此功能需要读写存储卡进行视频的缓存")
                .addAction("同意", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        request.proceed();
                        dialog.dismiss();
                    }
                })
                .addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        request.cancel();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Toast shown when the storage permission is refused once.
     */
    public void permissionDenied() {
        toast("已拒绝存储卡读写设备的读写权限", 3000);
    }

    /**
     * Toast shown when the storage permission is refused for good, pointing the user to the system
     * settings.
     */
    public void permissionNeverAskAgain() {
        toast("已拒绝存储卡读写设备的读写权限，请到手机的设置中开启存储卡的读写权限", 3000);
    }

    /**
     * Random integer from min to max inclusive: Math.random gives [0, 1), scaled by max - min + 1
     * and truncated, so (80, 240) gives 161 values, 80 to 240.
     */
    public int getRandomInt(int min, int max) {
        return (int) (Math.random() * ((max - min) + 1) + min);
    }

    /**
     * Adds a right-aligned speed button to the given player, in a full-width wrapper inside the
     * title's parent, which the cast requires to be a LinearLayout.
     */
    private void addMoreButton(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        LinearLayout linParent = (LinearLayout) gsyBaseVideoPlayer.getTitleTextView().getParent();

        LinearLayout linWrapMore = new LinearLayout(linParent.getContext());
        linWrapMore.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams lpWrapMore = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linWrapMore.setLayoutParams(lpWrapMore);

        Button videoMoreButton = new Button(linParent.getContext());
        videoMoreButton.setBackgroundColor(Color.TRANSPARENT);
        videoMoreButton.setTextColor(Color.WHITE);
        videoMoreButton.setText("倍速播放");
        videoMoreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        LinearLayout.LayoutParams lpMore = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpMore.setMarginEnd(Utils.dp2px(linParent.getContext(), 0));
        videoMoreButton.setLayoutParams(lpMore);

        linWrapMore.addView(videoMoreButton);

        linParent.addView(linWrapMore);

        videoMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Highlights the button that matches the player's current speed, then shows the
                // panel; a speed not among the five, e.g. 1.1, highlights the 1.0 button.
                float speed = gsyBaseVideoPlayer.getSpeed();
                btnVideoSpeed080.setTextColor(getResources().getColor(R.color.color_video_speed_text_notClick));
                btnVideoSpeed100.setTextColor(getResources().getColor(R.color.color_video_speed_text_notClick));
                btnVideoSpeed125.setTextColor(getResources().getColor(R.color.color_video_speed_text_notClick));
                btnVideoSpeed150.setTextColor(getResources().getColor(R.color.color_video_speed_text_notClick));
                btnVideoSpeed200.setTextColor(getResources().getColor(R.color.color_video_speed_text_notClick));

                if (Float.compare(speed, 1f) == 0) {
                    btnVideoSpeed100.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                } else if (Float.compare(speed, 0.8f) == 0) {
                    btnVideoSpeed080.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                } else if (Float.compare(speed, 1.25f) == 0) {
                    btnVideoSpeed125.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                } else if (Float.compare(speed, 1.5f) == 0) {
                    btnVideoSpeed150.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                } else if (Float.compare(speed, 2.0f) == 0) {
                    btnVideoSpeed200.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                } else {
                    btnVideoSpeed100.setTextColor(getResources().getColor(R.color.color_video_speed_text_click));
                }

                // The panel is detached from any earlier player first, because addView throws for
                // a view that already has a parent.
                if (itemVideoMoreView.getParent() != null) {
                    ((ViewGroup) itemVideoMoreView.getParent()).removeView(itemVideoMoreView);
                }
                gsyBaseVideoPlayer.addView(itemVideoMoreView);
            }
        });
    }

    /**
     * Posts the id, plus the user token when a user is stored, to the detail endpoint; when
     * checkLogin(true) fails the fragment is popped instead.
     */
    private void loadData() {
        if (checkLogin(true)) {

            UserModel userModel = SessionUtils.getUser(getActivity());
            Map<String, Object> parameters = new LinkedHashMap<>();
            parameters.put("id", id);
            if (null != userModel) {
                parameters.put("usertoken", userModel.getUsertoken());
            }

            PostRequest<BaseResponse<VideoModel>> postRequest = OkGo.<BaseResponse<VideoModel>>post(ApiConstant.VIDEO_DETAIL_NEW_V4)
                    .tag(this)
                    .upJson(new JSONObject(parameters));
            postRequest.execute(new JsonCallback<BaseResponse<VideoModel>>() {

                @Override
                public void onStart(Request<BaseResponse<VideoModel>, ? extends Request> request) {
                    Log.d("home-index-start", "start");
                }

                @Override
                public void onSuccess(Response<BaseResponse<VideoModel>> response) {
                    Log.d("home-index-success", "success");
                    // The status is mapped through ResponseStatusEnumeration: the normal status
                    // fills the screen, the not-logged-in status pops and opens login, and any
                    // other status shows the message.
                    BaseResponse<VideoModel> body = response.body();
                    // videoModel is replaced only by a normal response, so after a failed reload
                    // (e.g. auto-advance) the buttons still act on the video that is shown.
                    if (ResponseStatusEnumeration._正常.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                        videoModel = body.getData();
                        // Must be the same tag the cache button uses, so that an earlier download
                        // of this video is found here.
                        videoDownloadTag = DownloadVideoUtils.getVideoTag(userModel.getId(), videoModel.getVideoUrl());
                        Progress progress = DownloadManager.getInstance().get(videoDownloadTag);
                        isDownload = null != progress;
                        String videoUrl;
                        // URL choice: a playable video with a finished download plays the local
                        // file, a playable one with no or an unfinished download streams the
                        // remote URL, and a non-playable one uses the preview URL.
                        if (videoModel.isCanPlay()) {
                            videoUrl = isDownload ? (progress.status == Progress.FINISH ? progress.filePath : videoModel.getVideoUrl()) : videoModel.getVideoUrl();
                        } else {
                            videoUrl = videoModel.getPreviewVideoUrl();
                        }

                        // Caching is offered only for playable videos that have no download record
                        // yet.
                        topBarRightButton.setVisibility(videoModel.isCanPlay() && !isDownload ? View.VISIBLE : View.GONE);

                        titleTextView.setText(videoModel.getTitle());
                        publicTimeTextView.setText((DateFormat.format("yyyy-MM-dd", videoModel.getPublicTime())));
                        viewCountTextView.setText(String.valueOf(videoModel.getViewCount()));
                        viewCountIconTextView.setTypeface(typeface);
                        webView.loadUrl(videoModel.getBodyUrl());

                        // A new thumbnail view for each load, filled by Glide and shown until
                        // playback starts.
                        ImageView thumbnailImageView = new ImageView(getContext());
                        thumbnailImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(videoPlayer)
                                .load(videoModel.getThumbnailUrl())
                                .into(thumbnailImageView);
                        // Rebuilds the embedded player with the new title, thumbnail and URL from
                        // the shared options.
                        gsyVideoOptionBuilder
                                .setVideoTitle(videoModel.getTitle())
                                .setThumbImageView(thumbnailImageView)
                                .setUrl(videoUrl)
                                .build(videoPlayer);
                        // Resumes from the stored viewing position when the response has one.
                        if (null != videoModel.getViewDuration()) {
                            videoPlayer.setSeekOnStart(videoModel.getViewDuration().intValue());
                        }
                        // While full screen is active, the visible player is the full-screen copy,
                        // so it gets its own thumbnail, URL, title and start position.
                        if (null != fullScreenVideoPlayer) {
                            GSYBaseVideoPlayer currentFullScreenVideoPlayer = fullScreenVideoPlayer.getCurrentPlayer();
                            ImageView currentFullScreenThumbnailImageView = new ImageView(getContext());
                            Glide.with(currentFullScreenVideoPlayer)
                                    .load(videoModel.getThumbnailUrl())
                                    .into(currentFullScreenThumbnailImageView);
                            currentFullScreenVideoPlayer.setThumbImageView(currentFullScreenThumbnailImageView);
                            currentFullScreenVideoPlayer.setThumbPlay(true);
                            currentFullScreenVideoPlayer.setUp(videoUrl, true, videoModel.getTitle());
                            // Clicking the thumbnail starts playback because setThumbPlay(true)
                            // makes it a play trigger; this is how auto-advance starts the next
                            // video.
                            if (isContinuePlay) {
                                currentFullScreenVideoPlayer.getThumbImageView().performClick();
                            }

                            if (null != videoModel.getViewDuration()) {
                                currentFullScreenVideoPlayer.setSeekOnStart(videoModel.getViewDuration().intValue());
                            }
                        } else {
                            // Same autoplay step for the embedded player when full screen is not
                            // active.
                            if (isContinuePlay) {
                                videoPlayer.getThumbImageView().performClick();
                            }
                        }
                        // Hides the loading view once the content is in place.
                        qmuiEmptyView.hide();
                        // For preview-only videos, shows the subscribe button and a dialog whose
                        // subscribe action opens the subscription list for the video's level-1
                        // category.
                        if (!videoModel.isCanPlay()) {
                            joinVipButton.setVisibility(View.VISIBLE);
                            joinVipButton.setText(String.format("订阅【%s】分类", videoModel.getCategoryLevel1Name()));
                            new QMUIDialog.MessageDialogBuilder(getActivity())
                                    .setTitle("试看视频")
                                    .setMessage(String.format("5分钟之内可以免费试看，订阅【%s】分类后可以观看完整版", videoModel.getCategoryLevel1Name()))
                                    .addAction("继续试看", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .addAction(0, "订阅", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                            start(SubjectJoinVipListFragment.newInstance(videoModel.getCategoryLevel1()));
                                        }
                                    })
                                    .show();
                        }
                        // Places the watermark within the embedded player's height and shows it
                        // now that a video is loaded.
                        copyrightScrollTextView.setY(getRandomInt(80, videoPlayer.getHeight() - 60));
                        copyrightScrollTextView.setVisibility(View.VISIBLE);
                    } else if (ResponseStatusEnumeration._未登录.equals(ResponseStatusEnumeration.getElement(body.getStatus()))) {
                        // Not logged in: leaves this screen and opens the login screen.
                        pop();
                        startLoginFragment();
                    } else {
                        // Any other status only shows the server message as a toast.
                        toast(StringUtils.join(body.getMessage(), ""), 3000);
                    }
                }

                @Override
                public void onError(Response<BaseResponse<VideoModel>> response) {
                    // On a network error during the first load the empty view offers a retry that
                    // reloads; after that, errors only show a toast.
                    String message = NetworkUtils.exceptionMessage(response.getException());
                    if (qmuiEmptyView.isLoading()) {
                        showEmptyView(false, "点击重试", message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                qmuiEmptyView.setLoadingShowing(true);
                                loadData();
                            }
                        });
                    } else {
                        toast(message, 3000);
                    }
                }

                @Override
                public void onFinish() {
                    Log.d("home-index-finish", "finish");
                }
            });
        } else {
            pop();
        }
        // Registered on every loadData call, replacing the earlier listener; it reads videoModel
        // at click time.
        joinVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(SubjectJoinVipListFragment.newInstance(videoModel.getCategoryLevel1()));
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back first leaves the full-screen window if one is open; only otherwise does the
        // fragment handle back.
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public String getTitle() {
        return "视频详情";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
