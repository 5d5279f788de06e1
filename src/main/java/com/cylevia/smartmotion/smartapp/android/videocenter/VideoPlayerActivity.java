/*
 * Plays one video URL full screen in landscape, with the URL passed as flat intent extras.
 * onCreate sets the window flags and orientation before setContentView. Only when the current
 * configuration is already landscape does it read the play type and URL and hand the URL to
 * playVideo. playVideo sets listeners on HttpsVideoView so playback starts once prepared, and the
 * activity finishes on an error or when playback completes. The playback position is saved as a
 * string and sought again on restore.
 */
package com.cylevia.smartmotion.smartapp.android.videocenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

import com.cylevia.smartmotion.smartapp.android.R;

public class VideoPlayerActivity extends Activity {

	/**
	 * Read with getExtras(), so senders must use putExtras or putExtra rather than a nested
	 * Bundle.
	 */
	public static final String Bundle_PlayType = "Bundle_PlayType";
	public static final String Bundle_DirectPlayVideoURL = "Bundle_DirectPlayVideoURL";

	/**
	 * 0 is the only play type handled; any other value leaves the URL unread and nothing plays.
	 */
	public static final int PlayType_DirectPlayVideoURL = 0;

	private Context mContext = null;
	private int mPlayType = 0;
	private String mPlayVideoURL = null;

	private HttpsVideoView mPlayerVideoView = null;
	private MediaController mPlayerMediaController = null;
	private MediaPlayer mPlayerMediaPlayer = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, and the window flags keep the
		// screen on and hide the status bar while playing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.videoplayeractivity_landscape);

		mPlayerVideoView = (HttpsVideoView) findViewById(R.id.videoplayeractivity_content_videoview);
		// If the device is still in portrait when onCreate runs, this check skips reading the
		// extras and no playback starts during this creation.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Intent intent = getIntent();
			if (intent != null)
			{
				Bundle bundle = intent.getExtras();
				if (bundle != null)
				{
					// A missing play type reads as 0, which the branch below treats as a direct
					// URL.
					mPlayType = bundle.getInt(Bundle_PlayType, 0);
					if (mPlayType == 0)
					{
						mPlayVideoURL = bundle.getString(Bundle_DirectPlayVideoURL);
						// A null URL, e.g. one the sender left out for being empty, skips
						// playVideo entirely.
						if (mPlayVideoURL != null)
							playVideo(mPlayVideoURL);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	private void playVideo(String videoURL)
	{
		try
		{
			// Repeats the play-type check, so a non-zero type clears the URL and nothing is set
			// up.
			if (mPlayType != 0) videoURL = null;
			
			if ((videoURL != null) && (mPlayerVideoView != null))
			{
				mPlayerMediaController = new MediaController(this);
				if (mPlayerMediaController != null)
				{
					mPlayerMediaController.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	
				        public void onFocusChange(View view, boolean isFocused) {
	
				        }
				    });
					mPlayerVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
					{
						public void onPrepared(MediaPlayer mediaplayer)
						{
							// Runs once the stream is prepared: it keeps the player, attaches the
							// controller to the view, rewinds to 0 and starts playback.
							mPlayerMediaPlayer = mediaplayer;
							mPlayerMediaController.setAnchorView(mPlayerVideoView);
							mPlayerMediaController.setMediaPlayer(mPlayerVideoView);
							mPlayerVideoView.setMediaController(mPlayerMediaController);
							mPlayerMediaController.requestFocus();
							mediaplayer.seekTo(0);
							mPlayerVideoView.start();
						}
					});
					mPlayerVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						public void onCompletion(MediaPlayer mediaplayer)
						{
							if (mediaplayer.getDuration() > 0) mediaplayer.seekTo(0);
						}
					});
					mPlayerVideoView.setOnGenericMotionListener(new View.OnGenericMotionListener ()
					{
						@Override
						public boolean onGenericMotion(View view, MotionEvent motionevent)
						{
				            return false;
				        }
				    });
					mPlayerVideoView.setOnHoverListener(new View.OnHoverListener ()
					{
						@Override
						public boolean onHover(View view, MotionEvent motionevent)
						{
			                return false;
						}
					});
					mPlayerVideoView.setOnFocusChangeListener(new View.OnFocusChangeListener()
					{

				        public void onFocusChange(View view, boolean isFocused)
				        {
				        }
				    });
					mPlayerVideoView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() 
				    {
				        @Override
				        public void onSystemUiVisibilityChange(int visibility) 
				        {
				        }
				    });
					mPlayerVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
					{
						@Override
						public boolean onError(MediaPlayer mediaplayer, int i, int j)
						{
							((Activity)mContext).runOnUiThread(new Runnable()
							{
								public void run() 
								{
									 finish();
								}
							});
							return true;
						}
					});
					// Replaces the rewind-on-completion listener set above
					mPlayerVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion(MediaPlayer mediaplayer)
						{
							 // Playback ending closes the player, returning to the screen that
							 // started it.
							 finish();
						}
					});
					
				}
				// Setting the URI starts preparation, so every listener has to be in place before
				// this call for the prepared, error and completion events to reach them.
				mPlayerVideoView.setVideoURI(Uri.parse(videoURL));
			}
		}
		catch (Exception e)
		{
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_HOME:
			// Back finishes the activity here, and the key is still passed to the superclass
			// afterwards.
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;

			default:
				break;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		if (mPlayerVideoView != null)
		{
			// The position in milliseconds is stored as a string, e.g. 15000 becomes "15000".
			String videoPostion = String.valueOf(mPlayerVideoView.getCurrentPosition());
		    outState.putString("video_position",videoPostion);
		}
        super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Parses the saved string back to milliseconds and seeks the view, only when the view
		// exists.
		if (mPlayerVideoView != null) mPlayerVideoView.seekTo(Integer.valueOf(savedInstanceState.getString("video_position")));
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
    }
}
