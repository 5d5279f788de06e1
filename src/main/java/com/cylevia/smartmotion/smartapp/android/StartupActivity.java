/*
 * Shows a splash screen, then opens MainActivity. The first time it resumes on a calendar day, it
 * makes a surface view visible. Once that view's surface is created, a bundled video plays in it.
 * When the video completes, today's date is written to the user preferences and the main screen
 * opens. If the stored date already equals today, a logo is shown instead and a one-shot timer
 * opens the main screen after 1.5 seconds. The lifecycle methods pause, resume and release the
 * shared MediaPlayer, and the back key is kept away from the default handling.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.cylevia.smartmotion.smartapp.android.utility.UserSharedPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class StartupActivity extends Activity {

    // context object
    private Context mContext = null;

    // surface view
    private SurfaceHolder mAnimationSurfaceHolder = null;

    // audio and video player
    private MediaPlayer mAnimationMediaPlayer = null;

    // timers
    private Timer mSwitchPageTimer = null;

    /**
     * Exactly one of the logo and the surface view is made visible in checkNeedToPlayAnimation,
     * chosen by the stored play date.
     */
    private ImageView mLogoImageView = null;
    private SurfaceView mAnimationSurfaceView = null;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume restarts the player only while a
     * surface exists to draw on.
     */
    private boolean mSurfaceReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.startup_activity);

        initialComponents();

        prepareUserInterfaceObjects();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The player is stopped only if it is playing, then released. Clearing the field keeps
        // later lifecycle calls from touching a released player.
        if (mAnimationMediaPlayer != null) {
            if (mAnimationMediaPlayer.isPlaying()) {
                mAnimationMediaPlayer.stop();
            }

            mAnimationMediaPlayer.release();
            mAnimationMediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {

        super.onPause();

        if (mAnimationMediaPlayer != null) {
            // Paused rather than released, so onResume can continue from the same position.
            mAnimationMediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The isPlaying check avoids calling start on a player that is already running.
        if (mAnimationMediaPlayer != null && mSurfaceReady && !mAnimationMediaPlayer.isPlaying()) {
            mAnimationMediaPlayer.start();
        }

        // This runs on every resume, so the logo-or-video choice uses the date at the moment the
        // screen returns.
        checkNeedToPlayAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning false without calling super means the back key does not reach
                // Activity's default handling. Other keys still do.
                return false;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initialComponents() {

        // Kept so the anonymous listeners below can pass the activity as a Context.
        mContext = this;
    }

    private void prepareUserInterfaceObjects() {

        mLogoImageView = (ImageView)findViewById(R.id.startup_activity_logo_image_view);

        mAnimationSurfaceView = (SurfaceView)findViewById(R.id.startup_activity_animation_surface_view);

        if (mAnimationSurfaceView != null) {

            SurfaceHolder surfaceHolder = mAnimationSurfaceView.getHolder();
            if (surfaceHolder != null) {

                mAnimationSurfaceHolder = surfaceHolder;

                // Playback is driven entirely by these surface callbacks, not by
                // checkNeedToPlayAnimation directly.
                mAnimationSurfaceHolder.addCallback(new SurfaceHolder.Callback() {

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {

                        mSurfaceReady = true;

                        // MediaPlayer.create returns null if the resource cannot be opened. In
                        // that case nothing plays and no completion ever opens the main screen.
                        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.anim_1080x1920);
                        if (mediaPlayer != null) {
                            mAnimationMediaPlayer = mediaPlayer;
                            mAnimationMediaPlayer
                                    .setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // The video is drawn onto the surface view's holder, which exists
                            // because this runs inside surfaceCreated.
                            mAnimationMediaPlayer.setDisplay(mAnimationSurfaceHolder);
                            mAnimationMediaPlayer
                                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {

                                            // The date is written only when playback completes.
                                            // Leaving before the end stores nothing, so the video
                                            // plays again next time.
                                            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            Date currentDate = new Date();
                                            UserSharedPreference.setString(mContext,
                                                    SharedPreferences.LastAnimationPlayDate, dataFormat.format(currentDate));

                                            startMainFragmentActivity();
                                        }
                                    });
                            // Exceptions from start are printed and swallowed, so the screen stays
                            // up without video.
                            try {
                                mAnimationMediaPlayer.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                        // Cleared so onResume does not restart the player while there is no
                        // surface.
                        mSurfaceReady = false;
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int i, int j, int k) {

                        // nop
                    }
                });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // This replaces the stored intent, so later getIntent calls return the newest one.
        setIntent(intent);
    }

    private void checkNeedToPlayAnimation() {

        String lastPlayedDateString = null;
        // With no stored key, lastPlayedDateString stays null and the animation is chosen.
        if (UserSharedPreference.containsKey(mContext, SharedPreferences.LastAnimationPlayDate)) {
            lastPlayedDateString = UserSharedPreference.getString(mContext, SharedPreferences.LastAnimationPlayDate);
        }

        final String fDateFormat = "yyyy-MM-dd";
        SimpleDateFormat dataFormat = new SimpleDateFormat(fDateFormat);
        Date currentDate = new Date();

        String currentDateString = dataFormat.format(currentDate);
        boolean needToPlayAnimation = true;

        // The comparison is a plain string match on "yyyy-MM-dd" in the default time zone. A
        // stored "2020-01-01" against a current "2020-01-02" means play. The two dates only differ
        // after a local calendar-day change.
        if (lastPlayedDateString != null && currentDateString != null) {
            if (currentDateString.equals(lastPlayedDateString)) {
                needToPlayAnimation = false;
            }
        }

        // Showing the surface view here is the only step for the video path. The video itself
        // starts in surfaceCreated.
        if (needToPlayAnimation == true) {
            if (mAnimationSurfaceView != null) {
                mAnimationSurfaceView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLogoImageView != null) {
                mLogoImageView.setVisibility(View.VISIBLE);
            }

            // 1.5 seconds becomes 1500 ms in delayToStartMainFragmentActivity.
            delayToStartMainFragmentActivity(1.5f);
        }
    }

    private void delayToStartMainFragmentActivity(float delayTime) {

        // check special conditions
        if (mSwitchPageTimer != null) {
            // An existing timer means a switch is already scheduled, so repeated resumes do not
            // start a second MainActivity.
            return;
        }

        // Seconds are converted to milliseconds. 1.5 becomes 1500, and fractions below 1 ms are
        // truncated.
        long fDelayTime = (long) (delayTime * 1000);
        if (fDelayTime < 0) {
            return;
        }

        // Delays outside 0 to 5000 ms are rejected silently, and then no timer opens the main
        // screen.
        if (fDelayTime > 5000) {
            return;
        }

        mSwitchPageTimer = new Timer();
        if (mSwitchPageTimer != null) {
            mSwitchPageTimer.schedule(new TimerTask() {

                @Override
                public void run() {

                    // This runs on the Timer's own background thread, not the UI thread.
                    startMainFragmentActivity();
                }
            }, fDelayTime);
        }
    }

    private void startMainFragmentActivity() {

        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        startActivity(intent);

        // Finishing removes the splash from the back stack, so returning from MainActivity does
        // not land here.
        finish();
    }

    // //////////////////////////////////////////////////////////
    // Const
    // //////////////////////////////////////////////////////////

    private class SharedPreferences {

        private static final String Prefix = "com.cylevia.smartmotion.smartapp.android.StartupActivity.SharedPreferences.";
        /**
         * The full preference key for the last play date. Both the read in
         * checkNeedToPlayAnimation and the write in onCompletion use this constant, so changing it
         * makes every install play the video again once.
         */
        public static final String LastAnimationPlayDate = Prefix + "LastAnimationPlayedDate";
    }
}
