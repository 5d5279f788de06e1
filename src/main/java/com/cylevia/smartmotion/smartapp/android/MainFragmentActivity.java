/*
 * Hosts the main screen: a pager of five fragments switched by a bottom bar and a floating button,
 * plus click handlers that open feature screens for a result. On creation it builds the pages, and
 * if the user is logged in it asks the server for the subscribed gym list and stores each gym
 * through the local DAO. When that list comes back empty it subscribes one fixed gym and then asks
 * for the list again. Both requests send the same app, login and request JSON envelope, and both
 * send the user to the login screen when the server reports the session is not logged in. When
 * some launched screens return, onActivityResult counts down a stored ad counter and shows an ad
 * dialog while the counter is above zero.
 */
package com.cylevia.smartmotion.smartapp.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GymData;
import com.zendeno.gyroboardlib.model.GymDataDao;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cylevia.smartmotion.smartapp.android.base.GymFragment;
import com.cylevia.smartmotion.smartapp.android.base.NotificationFragment;
import com.cylevia.smartmotion.smartapp.android.base.ProfileFragment;
import com.cylevia.smartmotion.smartapp.android.base.SmartMotionFragment;
import com.cylevia.smartmotion.smartapp.android.base.ToDoListFragment;
import com.cylevia.smartmotion.smartapp.android.coachrecords.NewCoachRecordsActivity;
import com.cylevia.smartmotion.smartapp.android.gamecenter.GameCenterActivity;
import com.cylevia.smartmotion.smartapp.android.gym.GymActivity;
import com.cylevia.smartmotion.smartapp.android.gym.GymClassListActivity;
import com.cylevia.smartmotion.smartapp.android.report.ComprehensiveReportListActivity;
import com.cylevia.smartmotion.smartapp.android.report.ExeReportListActivity;
import com.cylevia.smartmotion.smartapp.android.shop.GoodsActivity;
import com.cylevia.smartmotion.smartapp.android.util.IntentIntegrator;
import com.cylevia.smartmotion.smartapp.android.util.NonSwipeableViewPager;
import com.cylevia.smartmotion.smartapp.android.util.QRCodeScannerActivity;
import com.cylevia.smartmotion.smartapp.android.utility.UserInterfaceUtility;
import com.cylevia.smartmotion.smartapp.android.videocenter.VideoCenterActivity;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragmentActivity extends AppCompatActivity {
	//
	// Private Members
	//
	private NonSwipeableViewPager mVp;
	/**
	 * Page list whose order fixes the pager indices that the tab listener and the floating button
	 * use: 0 to-do, 1 gym, 2 smart motion, 3 notification, 4 profile. It is created in
	 * initialComponents and filled in prepareUserInterfaceObjects.
	 */
	private ArrayList<Fragment> mFragmentsArrayList;
	private VpAdapter adapter;
	private ToDoListFragment mToDoListFragment;
	private GymFragment mGymFragment;
	private SmartMotionFragment mSmartMotionFragment;
	private ProfileFragment mProfileFragment;
	private NotificationFragment mNotificationFragment;
	private BottomBar mBottomBar;
	private FloatingActionButton mFloatingActionButton;
	/**
	 * Supplies the session id and token that initGymData and registGymData put into every
	 * request's login object.
	 */
	public SharedAccount mAccount;
	/**
	 * Set to this in initialComponents; onResume reads it, so it relies on onCreate having run
	 * first.
	 */
	private Context mContext = null;
	/**
	 * Holds the dialog most recently built by openAd; its click listeners dismiss whatever dialog
	 * this field holds at click time.
	 */
	private Dialog dialog;

	//
	// Public Members
	//
	public static final int Action_SettingsLogin = 401;
	public static final int Action_SettingsLogout = 402;
	public static final int Action_DeviceInfo = 403;
	public static final int Action_SetPlayer = 404;
	public static final int Action_SetProfile = 405;

	/**
	 * Codes 501 through 909 are the request codes that onActivityResult checks to decide whether
	 * the ad countdown runs.
	 */
	public static final int Action_Health = 501;
	public static final int Action_SetDevice = 601;
	public static final int Action_QRCode = 701;
	public static final int Action_CoachRecords = 801;

	public static final int Action_GameCenter = 901;
	public static final int Action_Report = 902;
	public static final int Action_Calories = 903;
	public static final int Action_Schedule = 904;
	public static final int Action_Workout = 905;
	public static final int Action_Shop = 906;
	public static final int Action_Purchase = 907;
	public static final int Action_activity_records = 908;
	public static final int Action_Training_report = 909;

	/**
	 * Private copy of the request codes with the same values as the public Action_ constants.
	 * onActivityResult mixes both sets in one switch, so a value changed in only one set makes
	 * cases stop matching, or makes two case labels equal and the switch fail to compile.
	 */
	private class Actions {
		//
		// Public Constant Members
		//

		public static final int SettingsLogin = 401;
		public static final int SettingsLogout = 402;
		public static final int DeviceInfo = 403;
		public static final int SetPlayer = 404;
		public static final int SetProfile = 405;

		public static final int Health = 501;
		public static final int SetDevice = 601;
		public static final int QRCode = 701;
		public static final int CoachRecords = 801;

		public static final int GameCenter = 901;
		public static final int Report = 902;
		public static final int Calories = 903;
		public static final int Schedule = 904;
		public static final int Workout = 905;
		public static final int Shop = 906;
		public static final int Purchase = 907;
		public static final int activity_records = 908;
		public static final int Training_report = 909;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_fragment_activity);
		// Must come before prepareUserInterfaceObjects, because it creates the fragment list and
		// mContext; without it the list null checks would leave the pager with no pages.
		initialComponents();
		prepareUserInterfaceObjects();
		// Gym data is fetched only for a logged-in account; otherwise onResume sends the user to
		// the login screen.
		if (!shouldDisplayLoginActivity()) {
			initGymData();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserInterfaceUtility.setStatusBarBackgroundColor(this, mContext.getColor(
				R.color.navigation_bar_background_color));
		// 未登入則顯示LoginActivity
		if (shouldDisplayLoginActivity()) {
			displayLoginActivity();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back moves the whole task to the background instead of finishing this activity.
				// Because super is not called here, the default back handling that would finish
				// the activity never runs.
				moveTaskToBack(true);
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Serves pages straight from the shared list, so the page count and the mapping from position
	 * to fragment follow its order. Adding or reordering fragments changes the indices used by the
	 * tab listener and the floating button.
	 */
	private static class VpAdapter extends FragmentPagerAdapter {
		private List<Fragment> data;

		public VpAdapter(FragmentManager manager, List<Fragment> data) {
			super(manager);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Fragment getItem(int position) {
			return data.get(position);
		}
	}
	//
	// Private Methods
	//

	private void initialComponents() {
		mContext = this;
		mAccount = new SharedAccount();

		// Must run before initGymData, which puts getBundleId() into every request.
		AppController.getInstance().generateBundleId();
		//
		// Create Fragments array
		//
		mFragmentsArrayList = new ArrayList<Fragment>();
	}

	private void prepareUserInterfaceObjects() {
		//
		// Create TodoListFragment
		//
		mToDoListFragment = new ToDoListFragment();
		if (mToDoListFragment != null) {

			// Each page gets its title through a "title" argument set before it is added to the
			// list.
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.balance_select_02));
			mToDoListFragment.setArguments(bundle);

			if (mFragmentsArrayList != null)
				mFragmentsArrayList.add(mToDoListFragment);
		}

		//
		// Create GymFragment
		//
		mGymFragment = new GymFragment();
		if (mGymFragment != null) {
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.balance_select_01));
			mGymFragment.setArguments(bundle);

			if (mFragmentsArrayList != null)
				mFragmentsArrayList.add(mGymFragment);
		}

		//
		// Create SmartMotionFragment
		//
		mSmartMotionFragment = new SmartMotionFragment();
		if (mSmartMotionFragment != null) {
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.app_name));
			mSmartMotionFragment.setArguments(bundle);

			if (mFragmentsArrayList != null)
				mFragmentsArrayList.add(mSmartMotionFragment);
		}

		//
		// Create NotificationFragment
		//
		mNotificationFragment = new NotificationFragment();
		if (mNotificationFragment != null) {
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.balance_select_03));
			mNotificationFragment.setArguments(bundle);

			if (mFragmentsArrayList != null)
				mFragmentsArrayList.add(mNotificationFragment);
		}

		//
		// Create ProfileFragment
		//
		mProfileFragment = new ProfileFragment();
		if (mProfileFragment != null) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "TEST ME");
			mProfileFragment.setArguments(bundle);

			if (mFragmentsArrayList != null)
				mFragmentsArrayList.add(mProfileFragment);
		}

		//
		// FloatingActionButton
		//
		mFloatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
		// The floating button is the only control here that moves the pager to page 2. It shows
		// the lit image and also selects bar position 2 so the bar matches the page.
		if (mFloatingActionButton != null) {
			mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mFloatingActionButton.setImageResource(R.drawable.tab_smartmotion);
					mBottomBar.selectTabAtPosition(2);
					if (mVp != null) {
						mVp.setCurrentItem(2, false);
					}
				}
			});
		}

		//
		// BottomBar
		//
		mBottomBar = (BottomBar) findViewById(R.id.bottomBar);
		if (mBottomBar != null) {
			// Bar positions 2 and 3 cannot be tapped; the selection listener also ignores the two
			// placeholder tab ids.
			mBottomBar.getTabAtPosition(2).setClickable(false);
			mBottomBar.getTabAtPosition(3).setClickable(false);

			mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
				@Override
				public void onTabSelected(int tabId) {
					// Placeholder ids return before the floating button image changes, so
					// selecting them leaves both the current page and the image as they were.
					if (tabId == R.id.empty || tabId == R.id.empty2)
						return;

					// Any real tab dims the floating button, because the center page 2 is no
					// longer showing.
					mFloatingActionButton.setImageResource(R.drawable.tab_smartmotion_off);

					// Pages 0, 1, 3 and 4 are reached from tabs; page 2 is reached only through
					// the floating button. Passing false switches pages without the scroll
					// animation.
					switch (tabId) {
						case R.id.tab_todolist:
							if (mVp != null) {
								mVp.setCurrentItem(0, false);
							}

							// Refreshes the to-do page each time its tab is selected. Tapping it
							// again does nothing, since the reselect listener is empty.
							if (mToDoListFragment != null)
								mToDoListFragment.updateValue();
							break;
						case R.id.tab_gym:
							if (mVp != null) {
								mVp.setCurrentItem(1, false);
							}
							break;
						case R.id.tab_notification:
							if (mVp != null) {
								mVp.setCurrentItem(3, false);
							}
							break;
						case R.id.tab_personalcenter:
							if (mVp != null) {
								mVp.setCurrentItem(4, false);
							}
							break;
					}
				}
			});

			mBottomBar.setOnTabReselectListener(new OnTabReselectListener() {
				@Override
				public void onTabReSelected(int tabId) {
				}
			});

			mBottomBar.getTabWithId(R.id.tab_notification);
		}

		//
		// using FragmentPagerAdapter
		//
		adapter = new VpAdapter(getSupportFragmentManager(), mFragmentsArrayList);
		//
		// using ViewPager
		//
		mVp = findViewById(R.id.vp);
		// Pages are taken from the list on demand, so the list must be complete before this line
		// runs.
		mVp.setAdapter(adapter);
		// Starting state: the floating button shows its lit image and bar position 2 is selected,
		// while the pager opens on page 0.
		mFloatingActionButton.setImageResource(R.drawable.tab_smartmotion);
		mBottomBar.selectTabAtPosition(2);
		if (mVp != null) {
			mVp.setCurrentItem(0, false);
		}
	}


	/**
	 * Sends a "subscribedGymList" request in the background. A non-empty reply is stored row by
	 * row, an empty reply triggers registGymData, and a not-logged-in result sends the user to
	 * login.
	 */
	public void initGymData() {
		GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
		JsonObject appJSON = new JsonObject();
		appJSON.addProperty("bundle_id", AppController.getInstance().getBundleId());
		appJSON.addProperty("platform_type", 2);
		appJSON.addProperty("version_name", AppController.getInstance().getVersionName());
		appJSON.addProperty("version_code", AppController.getInstance().getVersionCode());

		String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		// Match on language and country, a script ignored. zh_TW gives "1028" and zh_CN gives
		// "2052". Every other locale gives "1033".
		switch (language) {
			case "zh_TW":
				language = "1028";
				break;
			case "zh_CN":
				language = "2052";
				break;
			default:
				language = "1033";
				break;
		}
		appJSON.addProperty("language_id", language);
		// Reads the device id stored under the "KEY_REGIST_UNIQUE_ID" preference; registGymData
		// sends the same value.
		appJSON.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

		JsonObject requestJSON = new JsonObject();
		requestJSON.addProperty("category", "gym");
		requestJSON.addProperty("action", "subscribedGymList");

		JsonObject loginJSON = new JsonObject();
		loginJSON.addProperty("session_id", mAccount.getServiceSSOId());
		loginJSON.addProperty("session_token", mAccount.getServiceSSOToken());

		JsonObject apiJSON = new JsonObject();
		apiJSON.add("app", appJSON);
		apiJSON.add("login", loginJSON);
		apiJSON.add("request", requestJSON);

		api.identityApi(apiJSON).enqueue(new Callback<GyroResponse>() {
			@Override
			public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
				// The body is null for a non-2xx response or an empty body, and then nothing at
				// all happens.
				GyroResponse res = response.body();
				if (res != null) {
					int result = res.getResult();
					if (result == Results.OK) {
						// The content must be a JSON array; if it is not, Gson's getAsJsonArray
						// throws IllegalStateException inside this callback.
						JsonArray content = res.getContent().getAsJsonArray();
						if (content != null && content.size() > 0) {
							List<GymData> gymDataList;
							GymDataDao dao = AppController.getInstance().getDaoSession().getGymDataDao();
							Gson gson = new Gson();
							// A TypeToken keeps the List<GymData> element type, which erasure
							// would otherwise lose, so Gson builds GymData objects rather than
							// maps.
							Type collectionType = new TypeToken<List<GymData>>() {
							}.getType();
							gymDataList = gson.fromJson(content, collectionType);

							// insertOrReplace overwrites a stored row that has the same key, so
							// repeated loads update gyms instead of adding duplicates.
							for (GymData item : gymDataList) {
								dao.insertOrReplace(item);
							}
						} else {
							// No subscribed gym yet: subscribe the default one
							registGymData();
						}
					} else {
						Utility.getErrMessage(result, null);
						// Only the not-logged-in result gets a user-visible reaction: a toast,
						// then the login screen. Other error codes show nothing.
						if (result == Results.Error_UserNotLoggedIn) {
							Toast.makeText(MainFragmentActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
							displayLoginActivity();
						}
					}
				}
			}

			@Override
			public void onFailure(Call<GyroResponse> call, Throwable t) {
				// A network failure is only logged; there is no retry, and the gym table keeps
				// whatever it held before.
				t.printStackTrace();
			}
		});
	}


	/**
	 * Subscribes the account to one fixed gym id. On success it calls initGymData again so that
	 * the new subscription is fetched and stored.
	 */
	public void registGymData() {
		GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
		JsonObject appJSON = new JsonObject();
		appJSON.addProperty("bundle_id", AppController.getInstance().getBundleId());
		appJSON.addProperty("platform_type", 2);
		appJSON.addProperty("version_name", AppController.getInstance().getVersionName());
		appJSON.addProperty("version_code", AppController.getInstance().getVersionCode());

		String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		// Same locale mapping as in initGymData.
		switch (language) {
			case "zh_TW":
				language = "1028";
				break;
			case "zh_CN":
				language = "2052";
				break;
			default:
				language = "1033";
				break;
		}
		appJSON.addProperty("language_id", language);
		appJSON.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

		JsonObject requestJSON = new JsonObject();
		requestJSON.addProperty("category", "gym");
		requestJSON.addProperty("action", "subscribeGym");

		JsonObject contentJSON = new JsonObject();
		// The gym id is a fixed literal, so every account with no subscription is subscribed to
		// this same gym.
		contentJSON.addProperty("gym_unique_id", "Z1xJeUSY");//REGIST_GYM_UNIQUE_ID
		requestJSON.add("content", contentJSON);

		JsonObject loginJSON = new JsonObject();
		loginJSON.addProperty("session_id", mAccount.getServiceSSOId());
		loginJSON.addProperty("session_token", mAccount.getServiceSSOToken());

		JsonObject apiJSON = new JsonObject();
		apiJSON.add("app", appJSON);
		apiJSON.add("login", loginJSON);
		apiJSON.add("request", requestJSON);

		api.identityApi(apiJSON).enqueue(new Callback<GyroResponse>() {
			@Override
			public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
				GyroResponse res = response.body();
				if (res != null) {
					int result = res.getResult();
					if (result == Results.OK) {
						// This reload sends the "subscribedGymList" request again and stores the
						// gyms that come back.
						initGymData();
					} else {
						Utility.getErrMessage(result, null);
						if (result == Results.Error_UserNotLoggedIn) {
							Toast.makeText(MainFragmentActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
							displayLoginActivity();
						}
					}
				}
			}

			@Override
			public void onFailure(Call<GyroResponse> call, Throwable t) {
				t.printStackTrace();
			}
		});
	}

	/**
	 * Finishes this activity after starting login, so getting back to the main screen needs a new
	 * instance, which runs onCreate again.
	 */
	public void displayLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, Action_SettingsLogin);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Counter of ads still to show, read from preferences only for the feature-screen codes
		// below.
		long ad_times = 0;

		switch (requestCode) {
			case Actions.SettingsLogin:
				break;

			case Actions.SettingsLogout:
				break;

			case Actions.DeviceInfo:
				break;

			case Actions.SetPlayer:
				break;

			case Actions.SetDevice:
				break;

			case Actions.QRCode:
				updateDeviceInfo();
				break;

			// The profile screen returning RESULT_OK sends the user to the login screen.
			case Action_SetProfile:
				if (resultCode == RESULT_OK) {
					displayLoginActivity();
					finish();
				}
				break;

			case Action_Health:
			case Action_GameCenter:
			case Action_Report:
			case Action_Calories:
			case Action_Schedule:
			case Action_Workout:
			case Action_Shop:
			case Action_CoachRecords:
			case Action_Training_report:
				// Example: with a stored value of 3, returning from a report shows an ad and saves
				// 2. Once the stored value reaches 0, ads stop. Codes 907 and 908 are not in this
				// list, so screens opened with them never count down.
				ad_times = Prefs.getPreferenceLong(AppController.getInstance(), "KEY_AD_TIMES", 0);
				if (ad_times != 0) {
					openAd();
					Prefs.savePreference(AppController.getInstance(), "KEY_AD_TIMES", ad_times - 1);
				}
				break;
		}

		// scanner result request code
		if (requestCode == IntentIntegrator.REQUEST_CODE) {
			IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		}
	}


	private void updateDeviceInfo() {
		if (mAccount != null) {
			mAccount.getLoginDeviceID();
			mAccount.getPlayerID();
		}
	}


	public void onGyroLiveClicked(View view) {
	}

	/**
	 * Each launcher sets CLEAR_TOP and SINGLE_TOP, so an existing instance of the target on the
	 * back stack is reused and the activities above it are cleared. The request code picks the
	 * onActivityResult branch, here the ad countdown.
	 */
	public void onGameCenterClicked(View view) {
		Intent intent = new Intent(this, GameCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, Actions.GameCenter);
	}

	public void onReportClicked(View view) {
		Intent intent = new Intent(this, ComprehensiveReportListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, Actions.Report);
	}

	public void onTrainingReportClicked(View view) {
		Intent intent = new Intent(this, ExeReportListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, Actions.Training_report);
	}

	public void onShopClicked(View view) {
		Intent intent = new Intent(this, GoodsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, Actions.Shop);
	}

	public void onScheduleClicked(View view) {
		Intent intent = new Intent(this, ScheduleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, Actions.Schedule);
	}

	public void onCoachRecordsClicked(View view) {
		Intent intent = new Intent();
		intent.setClass(this, NewCoachRecordsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Uses code 908, which the ad countdown does not include.
		startActivityForResult(intent, Actions.activity_records);
	}

	public void onPriceClicked(View view) {
	}

	public void onVideoCenterClicked(View view) {
		Intent intent = new Intent(this, VideoCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Opens the video center with the Workout code, so its return counts toward the ad
		// countdown.
		startActivityForResult(intent, Actions.Workout);
	}

	public void onActive1Clicked(View view) {
	}

	public void onScanClicked(View view) {
		Intent intent = new Intent(this, QRCodeScannerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// When the scanner returns, the QRCode case in onActivityResult calls updateDeviceInfo.
		startActivityForResult(intent, Actions.QRCode);
	}

	public void onSettingProfileClicked(View view) {
		Intent intent = new Intent();
		intent.setClass(this, MyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Returning RESULT_OK from this screen sends the user to the login screen through
		// onActivityResult.
		startActivityForResult(intent, Action_SetProfile);
	}


	public void onActive2Clicked(View view) {
		// Passes the gym fragment's current index and tab 2 to GymActivity in a bundle under the
		// "BUNDLE_ID" extra. It uses the Report code, so its return counts toward the ad
		// countdown.
		int tag_index = mGymFragment.getCurrentIndex();
		Intent intent = new Intent(this, GymActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("TAG_INDEX", tag_index);
		bundle.putInt("TAG_TAB", 2);

		intent.putExtra("BUNDLE_ID", bundle);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, Actions.Report);
	}

	public void onActive3Clicked(View view) {
		// Same as onActive2Clicked, but it opens GymActivity on tab 1.
		int tag_index = mGymFragment.getCurrentIndex();
		Intent intent = new Intent(this, GymActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("TAG_INDEX", tag_index);
		bundle.putInt("TAG_TAB", 1);

		intent.putExtra("BUNDLE_ID", bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, Actions.Report);
	}

	public void onActive4Clicked(View view) {
		Intent intent = new Intent(this, GymClassListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Also uses the Report code, so returning from the class list counts toward the ad
		// countdown.
		startActivityForResult(intent, Actions.Report);
	}

	public void onActive5Clicked(View view) {
	}


	/**
	 * Builds a new dialog each time and stores it in the dialog field. The dialog shows one of the
	 * ad images with a back button, and tapping the image opens a fixed web address.
	 */
	private void openAd() {
		dialog = new Dialog(this, R.style.selectorDialog);
		dialog.setContentView(R.layout.dialog_ad);
		final ImageView btnMyAdBack = (ImageView) dialog.findViewById(R.id.imvBack);
		final ImageView btnMyAdAd = (ImageView) dialog.findViewById(R.id.imvAd);
		// Math.random() is in [0, 1), so rnd is 0 or 1. For example, 0.73 * 2 = 1.46 truncates to
		// 1, which shows ad2.
		int rnd = (int) (Math.random() * 2);
		switch (rnd) {
			case 0:
				btnMyAdAd.setImageResource(R.drawable.ad1);
				break;

			case 1:
				btnMyAdAd.setImageResource(R.drawable.ad2);
				break;

			case 2:
				btnMyAdAd.setImageResource(R.drawable.ad3);
				break;

			default:
				break;
		}

		btnMyAdBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnMyAdAd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands a fixed web address to whatever app handles ACTION_VIEW, then closes the
				// dialog.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://www.vendor-home.example/");
				intent.setData(content_url);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Darkens the content behind the dialog by 0.8 on the window's 0 to 1 dim scale, and a tap
		// outside the dialog closes it.
		params.dimAmount = 0.8f;
		dialog.getWindow().setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}


	private boolean shouldDisplayLoginActivity() {
		// Login state comes from SharedAccount's static check, not from the mAccount instance;
		// onCreate and onResume both use it.
		return !SharedAccount.isLoggedIn();
	}
}
