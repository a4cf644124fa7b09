package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Locale;

/**
 * STAND-IN for GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu:gsyVideoPlayer is not served). It
 * decodes and renders no video: the video renderer is not rebuilt. It is a FrameLayout that keeps
 * what the app sets and reads (url, title, speed, seek-on-start, thumb, fullscreen flag) and
 * calls back as the app expects, so the screens run:
 * - a click on the start button (or on the thumb when thumb-play is on) "plays": onPrepared(url,
 *   title, player) is called and, from a main-thread timer, the progress listener is told the
 *   position about once a second. The position starts at seek-on-start and advances with the
 *   elapsed time (SystemClock.uptimeMillis) times the speed; a second click pauses, a third
 *   resumes. With no url the click calls onClickStartError instead.
 * - the end of a video cannot be known without decoding it: onAutoComplete is called only through
 *   onAutoCompletion(), the call GSY's media player makes at the end (here, a caller standing for it).
 * - startWindowFullscreen shows a copy of the player over the whole activity (in
 *   android.R.id.content), which carries on from the same position and is passed to
 *   onEnterFullscreen as objects[1]; its back and fullscreen buttons, the Back key (through
 *   GSYVideoManager.backFromWindowFull) close it, hand the position back and call onQuitFullscreen.
 *   A tap on its empty area calls onClickBlankFullscreen.
 * The title sits in a horizontal LinearLayout with the back button (the app adds a button to that
 * row). Icons are drawn in code; no resources are used.
 */
public class GSYBaseVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final long PROGRESS_INTERVAL = 1000;

    private String url;
    private String title;
    /**
     * Only kept and passed on to the fullscreen copy. Nothing is cached here, unlike the library,
     * which caches the video while playing when this is true.
     */
    private boolean cacheWithPlay;
    private float speed = 1;
    private long seekOnStart;
    private boolean thumbPlay;
    private boolean ifCurrentIsFullscreen;
    private VideoAllCallBack videoAllCallBack;
    private GSYVideoProgressListener gsyVideoProgressListener;

    private int state = STATE_NORMAL;
    /** Position in ms at anchorUptime. */
    private long anchorPosition;
    private long anchorUptime;

    /** The fullscreen copy while it is shown (on the player it was made from). */
    private GSYBaseVideoPlayer fullPlayer;
    /** The player this fullscreen copy was made from. */
    private GSYBaseVideoPlayer originPlayer;
    private boolean hiddenStatusBar;
    private boolean hiddenActionBar;

    private final FrameLayout thumbContainer;
    private View thumbImageView;
    private final ImageView startButton;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final TextView currentTimeTextView;
    private final ImageView fullscreenButton;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int dp = Math.max(1, Math.round(getResources().getDisplayMetrics().density));

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setContentDescription("播放");
        startButton.setOnClickListener(v -> clickStart());
        addView(startButton, new LayoutParams(56 * dp, 56 * dp, Gravity.CENTER));

        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(topLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 48 * dp, Gravity.TOP));

        backButton = new ImageView(context);
        backButton.setImageDrawable(new IconDrawable(false));
        backButton.setContentDescription("返回");
        backButton.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        backButton.setVisibility(GONE);
        topLayout.addView(backButton, new LinearLayout.LayoutParams(48 * dp, 48 * dp));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(16);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setPadding(12 * dp, 0, 12 * dp, 0);
        topLayout.addView(titleTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(bottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 40 * dp, Gravity.BOTTOM));

        currentTimeTextView = new TextView(context);
        currentTimeTextView.setTextColor(Color.WHITE);
        currentTimeTextView.setTextSize(12);
        currentTimeTextView.setPadding(12 * dp, 0, 12 * dp, 0);
        currentTimeTextView.setText(formatTime(0));
        bottomLayout.addView(currentTimeTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageDrawable(new IconDrawable(true));
        fullscreenButton.setContentDescription("全屏");
        fullscreenButton.setPadding(10 * dp, 10 * dp, 10 * dp, 10 * dp);
        bottomLayout.addView(fullscreenButton, new LinearLayout.LayoutParams(40 * dp, 40 * dp));

        setOnClickListener(v -> {
            if (ifCurrentIsFullscreen && videoAllCallBack != null) {
                videoAllCallBack.onClickBlankFullscreen(url, title, this);
            }
        });
    }

    /** A new player of this class for the fullscreen copy. */
    protected GSYBaseVideoPlayer newFullscreenPlayer(Context context) {
        return new GSYBaseVideoPlayer(context);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        stopPlayback();
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        titleTextView.setText(title);
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener gsyVideoProgressListener) {
        this.gsyVideoProgressListener = gsyVideoProgressListener;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(v -> {
                if (thumbPlay) {
                    clickStart();
                }
            });
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setThumbPlay(boolean thumbPlay) {
        this.thumbPlay = thumbPlay;
    }

    /** The fullscreen copy while it is shown, otherwise this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        if (state == STATE_PLAYING) {
            anchorPosition = position();
            anchorUptime = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }

    /** Where the next start begins, in ms. */
    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    /** The position in ms while playing or paused (of the fullscreen copy while it is shown), else 0. */
    public int getCurrentPositionWhenPlaying() {
        if (fullPlayer != null) {
            return fullPlayer.getCurrentPositionWhenPlaying();
        }
        return state == STATE_NORMAL ? 0 : (int) position();
    }

    /** Stops playing; the thumb shows again. */
    public void release() {
        stopPlayback();
    }

    /**
     * Shows a fullscreen copy of this player over the activity of context and carries on playing
     * in it.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (fullPlayer != null) {
            return fullPlayer;
        }
        Activity activity = findActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full = newFullscreenPlayer(context);
        full.ifCurrentIsFullscreen = true;
        full.originPlayer = this;
        full.thumbPlay = thumbPlay;
        full.videoAllCallBack = videoAllCallBack;
        full.gsyVideoProgressListener = gsyVideoProgressListener;
        full.setUp(url, cacheWithPlay, title);
        full.speed = speed;
        full.seekOnStart = seekOnStart;
        full.backButton.setVisibility(VISIBLE);
        full.backButton.setOnClickListener(v -> full.quitWindowFullscreen());
        full.fullscreenButton.setOnClickListener(v -> full.quitWindowFullscreen());
        if (state != STATE_NORMAL) {
            full.resumeFrom(position(), state);
        }
        stopTimer();
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.hiddenStatusBar = true;
        }
        ActionBar bar = activity.getActionBar();
        if (actionBar && bar != null && bar.isShowing()) {
            bar.hide();
            full.hiddenActionBar = true;
        }
        fullPlayer = full;
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(url, title, full);
        }
        return full;
    }

    /**
     * Closes this fullscreen copy: it is removed from the window and the player it was made from
     * carries on from its position.
     *
     * @return false if this is not a fullscreen copy
     */
    public boolean quitWindowFullscreen() {
        if (!ifCurrentIsFullscreen) {
            return false;
        }
        long position = position();
        int lastState = state;
        stopTimer();
        Activity activity = findActivity(getContext());
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (hiddenStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (hiddenActionBar && activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        ifCurrentIsFullscreen = false;
        if (originPlayer != null) {
            originPlayer.fullPlayer = null;
            if (lastState != STATE_NORMAL) {
                originPlayer.resumeFrom(position, lastState);
            } else {
                originPlayer.stopPlayback();
            }
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(url, title, this);
        }
        return true;
    }

    private void clickStart() {
        if (TextUtils.isEmpty(url)) {
            if (videoAllCallBack != null) {
                videoAllCallBack.onClickStartError(url, title, this);
            }
            return;
        }
        if (state == STATE_NORMAL) {
            anchorPosition = seekOnStart;
            seekOnStart = 0;
            anchorUptime = SystemClock.uptimeMillis();
            state = STATE_PLAYING;
            updateViews();
            startTimer();
            if (videoAllCallBack != null) {
                videoAllCallBack.onPrepared(url, title, this);
            }
        } else if (state == STATE_PLAYING) {
            anchorPosition = position();
            state = STATE_PAUSE;
            stopTimer();
            updateViews();
        } else {
            anchorUptime = SystemClock.uptimeMillis();
            state = STATE_PLAYING;
            updateViews();
            startTimer();
        }
    }

    /** The media player's "played to the end": playback stops and onAutoComplete is called. */
    public void onAutoCompletion() {
        stopPlayback();
        if (videoAllCallBack != null) {
            videoAllCallBack.onAutoComplete(url, title, this);
        }
    }

    private void resumeFrom(long position, int newState) {
        anchorPosition = position;
        anchorUptime = SystemClock.uptimeMillis();
        state = newState;
        updateViews();
        if (state == STATE_PLAYING) {
            startTimer();
        }
    }

    private void stopPlayback() {
        stopTimer();
        state = STATE_NORMAL;
        anchorPosition = 0;
        updateViews();
    }

    private long position() {
        if (state == STATE_PLAYING) {
            return anchorPosition + (long) ((SystemClock.uptimeMillis() - anchorUptime) * speed);
        }
        return anchorPosition;
    }

    private void startTimer() {
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    private void stopTimer() {
        handler.removeCallbacks(progressTask);
    }

    private void reportProgress() {
        int position = (int) position();
        currentTimeTextView.setText(formatTime(position));
        if (gsyVideoProgressListener != null) {
            gsyVideoProgressListener.onProgress(0, 0, position, 0);
        }
    }

    private void updateViews() {
        thumbContainer.setVisibility(state == STATE_NORMAL ? VISIBLE : GONE);
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        currentTimeTextView.setText(formatTime(position()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (state == STATE_PLAYING) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** A white back arrow, or the four corners of the fullscreen icon. */
    private static class IconDrawable extends Drawable {
        private final boolean fullscreen;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IconDrawable(boolean fullscreen) {
            this.fullscreen = fullscreen;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float w = b.width();
            float h = b.height();
            paint.setStrokeWidth(Math.max(2f, w / 10f));
            Path path = new Path();
            if (fullscreen) {
                float c = w / 3f;
                path.moveTo(b.left, b.top + c);
                path.lineTo(b.left, b.top);
                path.lineTo(b.left + c, b.top);
                path.moveTo(b.right - c, b.top);
                path.lineTo(b.right, b.top);
                path.lineTo(b.right, b.top + c);
                path.moveTo(b.right, b.bottom - c);
                path.lineTo(b.right, b.bottom);
                path.lineTo(b.right - c, b.bottom);
                path.moveTo(b.left + c, b.bottom);
                path.lineTo(b.left, b.bottom);
                path.lineTo(b.left, b.bottom - c);
            } else {
                path.moveTo(b.left + w * 0.65f, b.top + h * 0.15f);
                path.lineTo(b.left + w * 0.3f, b.top + h * 0.5f);
                path.lineTo(b.left + w * 0.65f, b.top + h * 0.85f);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
