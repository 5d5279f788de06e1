/*
 * Shows a report fetched from the server as five horizontally paged views, with a synced tab
 * strip, links to history and glossary screens, and a compare flow. onCreate builds each page view
 * on its own worker thread. Once all five exist, addAllViews attaches them on the UI thread and
 * calls initReportData, which posts the latest-report request and feeds the reply to every view.
 * The compare button opens a date list for a result, and onActivityResult then either loads an
 * older report through initCompareData or clears the views' compare data. mCurrentPage, kept
 * current by both scroll listeners, decides which view may consume the back key.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CharderReportActivity extends AppCompatActivity {

	public static final String TAG_RECORD_TYPE = "TAG_RECORD_TYPE";
	/**
	 * Key under which the date list returns the chosen report date-time; onActivityResult reads it
	 * and passes it to initCompareData.
	 */
	public static final String TAG_COMPARE_DATE = "TAG_COMPARE_DATETAG_COMPARE_DATE";
	public static final String TAG_COMPARE_ID = "TAG_COMPARE_DATETAG_COMPARE_ID";

	/**
	 * Name of the outer extra that wraps a Bundle, both in the intent sent to the date list and in
	 * the result it returns.
	 */
	public static final String BUNDLE_RECORD = "BUNDLE_RECORD";
	public static final int Action_Endurance = 501;
	/**
	 * Supplies the session id and token for the login section of both server requests.
	 */
	public SharedAccount mAccount = null;

	private CompositionView compositionView;
	private MuscleFatView muscleFatView;
	private ObesityView obesityView;
	private SegmentalView segmentalView;
	private GripView gripView;

	/**
	 * Index of the page last settled by either scroll view; onKeyDown uses it to pick which view
	 * gets the back key.
	 */
	private int mCurrentPage = 0;

	private ImageView imvHistory;
	private ImageView imvGlossary;
	private ImageView imvCompare;

	private TextView txvCurrentDate1;
	private TextView txvCurrentDate2;
	private TextView txvCompareDate;
	private TextView imvCancel;

	private LinearLayout lnlTopTab;
	private CustomHorizontalScrollView customHorizontalScrollView;
	private CustomHorizontalScrollView hsvTab;

	/**
	 * Starts at -1; it is sent to the date list as TAG_RECORD_DURATION and replaced by the
	 * TAG_RECORD_TYPE value that list returns.
	 */
	private int mSelected = -1;
	/**
	 * Epoch milliseconds; starts at creation time and is replaced on each compare tap when the
	 * stored report date-time parses.
	 */
	private long mLastDetecionTime = 0;
	
	private RelativeLayout rllTimeTitle1;
	private  RelativeLayout rllTimeTitle2;

	/**
	 * Matches the date-time text stored from a report reply, which is parsed when compare is
	 * tapped.
	 */
	public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Each flag is set by one worker thread after its view is built; volatile makes every thread's
	 * check see the other threads' writes.
	 */
	volatile boolean isCompositionView = false;
	volatile boolean isMuscleFatView  = false;
	volatile boolean isObesityView = false;
	volatile boolean isSegmentalView = false;
	volatile boolean isGripView = false;
	/**
	 * Lets addAllViews run its body only once, even when several worker threads see all five flags
	 * set.
	 */
	private final AtomicBoolean mViewsAdded = new AtomicBoolean(false);

	/**
	 * Pixel width of the default display, measured once in onCreate and reused for every page and
	 * tab width.
	 */
	int screenWidth = 0;

	/**
	 * 在Activity创建时调用，参数savedInstanceState是上次保存的状态，是为了实现横竖屏等Activity重建时保存数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onCreate(savedInstanceState);
		// 关联一个layout作为Activity显示的UI界面
		setContentView(R.layout.activity_charder_report);

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		Point displayPoint = new Point();
		display.getSize(displayPoint);
		screenWidth = displayPoint.x;

		mAccount = new SharedAccount();
		// Fallback for the compare request if the stored report date-time cannot be parsed.
		mLastDetecionTime = Calendar.getInstance().getTimeInMillis();

		imvCancel = (TextView)findViewById(R.id.imvCancel);
		imvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imvHistory = (ImageView) findViewById(R.id.imvHistory);
		imvHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// CLEAR_TOP with SINGLE_TOP reuses an instance of the target already on the task
				// instead of stacking a new one.
				Intent intent = new Intent(CharderReportActivity.this,
						ReportCharderHistoryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		
		imvGlossary = (ImageView)findViewById(R.id.imvGlossary);
		imvGlossary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CharderReportActivity.this,
						ReportCharderGlossaryListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});

		imvCompare = (ImageView)findViewById(R.id.imvCompare);
		imvCompare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CharderReportActivity.this, DetectionDateListActivity.class);
				Bundle extras = new Bundle();
				// DetectionDateListActivity reads this key as its TAG_RECORD_DURATION.
				extras.putInt("TAG_RECORD_DURATION", mSelected);
				try {
					// The date-time read here is stored only by a successful initReportData reply;
					// on ParseException the earlier value is sent unchanged.
					mLastDetecionTime = TIME_FORMATTER.parse(AppController.getInstance().getMA601DateTime()).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				extras.putLong("TAG_RECORD_LAST_DATE_DURATION", mLastDetecionTime);
				// This key string equals the value of the TAG_RECORD_TYPE constant.
				extras.putInt("TAG_RECORD_TYPE", DetectionDateListActivity.REPORT_TYPE_CHARDER);
				intent.putExtra(BUNDLE_RECORD, extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Request code 0 is the only case onActivityResult handles.
				startActivityForResult(intent, 0);
			}
		});

		txvCurrentDate1 = (TextView) findViewById(R.id.txvCurrentDate1);
		txvCurrentDate2 = (TextView) findViewById(R.id.txvCurrentDate2);
		txvCompareDate = (TextView) findViewById(R.id.txvCompareDate);
		rllTimeTitle1 = (RelativeLayout)findViewById(R.id.rllTimeTitle1);
		rllTimeTitle2 = (RelativeLayout)findViewById(R.id.rllTimeTitle2);

		// Stays hidden until a report reply succeeds, so the compare flow can only start after a
		// report date-time has been stored.
		imvCompare.setVisibility(View.GONE);

		lnlTopTab = (LinearLayout)findViewById(R.id.lnlTopTab);
		android.view.ViewGroup.LayoutParams topTabLayout = lnlTopTab.getLayoutParams();
		// Multiply before dividing so the ratio isn't truncated to 2: with screenWidth 1080,
		// 1080*7/3 = 2520, which is seven tabs of 360.
		topTabLayout.width = screenWidth * 7/3;
		lnlTopTab.setLayoutParams(topTabLayout);


		customHorizontalScrollView = (CustomHorizontalScrollView)findViewById(R.id.customHorizontalScrollView);
		// The two listeners mirror each other: when one view finishes scrolling, the other is
		// paged to the same index, keeping content and tabs aligned.
		customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
			@Override
			public void onScrollingFinished(int page) {
				mCurrentPage = page;
				hsvTab.scollToPage(page);
			}
		}, screenWidth, 4);

		// One third of the screen, so three tabs fit across it; 1080 gives 360.
		int tabWidth = screenWidth/3;

		hsvTab = (CustomHorizontalScrollView)findViewById(R.id.hsvTab);
		hsvTab.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
			@Override
			public void onScrollingFinished(int page) {
				mCurrentPage = page;
				customHorizontalScrollView.scollToPage(page);
			}
		}, tabWidth, 6);


		// Each of the five views is built on its own thread; whichever thread finishes last
		// triggers addAllViews.
		Thread thread1 = new Thread(new Runnable() {
			@Override
			public void run() {
				compositionView = new CompositionView(CharderReportActivity.this);
				isCompositionView = true;
				// Because the flags are volatile, the thread whose write comes last sees all five
				// true; others may too, which addAllViews guards against.
				if (isCompositionView && isMuscleFatView && isObesityView && isSegmentalView && isGripView) {
					addAllViews();
				}
			}
		});
		thread1.start();

		Thread thread2 = new Thread(new Runnable() {
			@Override
			public void run() {
				muscleFatView = new MuscleFatView(CharderReportActivity.this);
				isMuscleFatView = true;
				if (isCompositionView && isMuscleFatView && isObesityView && isSegmentalView && isGripView) {
					addAllViews();
				}
			}
		});
		thread2.start();

		Thread thread3 = new Thread(new Runnable() {
			@Override
			public void run() {
				obesityView = new ObesityView(CharderReportActivity.this);
				isObesityView = true;
				if (isCompositionView && isMuscleFatView && isObesityView && isSegmentalView && isGripView) {
					addAllViews();
				}
			}
		});
		thread3.start();

		Thread thread4 = new Thread(new Runnable() {
			@Override
			public void run() {
				// Attaches a Looper to this worker thread, the only one of the five that gets one,
				// before SegmentalView is constructed.
				Looper.prepare();
				segmentalView = new SegmentalView(CharderReportActivity.this);
				isSegmentalView = true;
				if (isCompositionView && isMuscleFatView && isObesityView && isSegmentalView && isGripView) {
					addAllViews();
				}
			}
		});
		thread4.start();

		Thread thread5 = new Thread(new Runnable() {
			@Override
			public void run() {
				gripView = new GripView(CharderReportActivity.this);
				isGripView = true;
				if (isCompositionView && isMuscleFatView && isObesityView && isSegmentalView && isGripView) {
					addAllViews();
				}
			}
		});
		thread5.start();

	}

	public void addAllViews(){
		// compareAndSet lets only the first caller pass; later callers return without touching the
		// layout.
		if (!mViewsAdded.compareAndSet(false, true)) return;
		// Views may only be added to the window's hierarchy from the UI thread, so the attaching
		// is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				LinearLayout lnlComposition = (LinearLayout)findViewById(R.id.lnlComposition);
				android.view.ViewGroup.LayoutParams compositionParams = lnlComposition.getLayoutParams();
				// Each page container is forced to one screen width, matching the page width given
				// to customHorizontalScrollView.
				compositionParams.width = screenWidth;
				lnlComposition.setLayoutParams(compositionParams);
				lnlComposition.addView(compositionView);

				LinearLayout lnlMuscleFat = (LinearLayout)findViewById(R.id.lnlMuscleFat);
				android.view.ViewGroup.LayoutParams muscleFatParams = lnlMuscleFat.getLayoutParams();
				muscleFatParams.width = screenWidth;
				lnlMuscleFat.setLayoutParams(muscleFatParams);
				lnlMuscleFat.addView(muscleFatView);

				LinearLayout lnlObesity = (LinearLayout)findViewById(R.id.lnlObesity);
				android.view.ViewGroup.LayoutParams obesityParams = lnlObesity.getLayoutParams();
				obesityParams.width = screenWidth;
				lnlObesity.setLayoutParams(obesityParams);
				lnlObesity.addView(obesityView);

				LinearLayout lnlSegmental = (LinearLayout)findViewById(R.id.lnlSegmental);
				android.view.ViewGroup.LayoutParams segmentalParams = lnlSegmental.getLayoutParams();
				segmentalParams.width = screenWidth;
				lnlSegmental.setLayoutParams(segmentalParams);
				lnlSegmental.addView(segmentalView);

				LinearLayout lnlGrip = (LinearLayout)findViewById(R.id.lnlGrip);
				android.view.ViewGroup.LayoutParams gripParams = lnlGrip.getLayoutParams();
				gripParams.width = screenWidth;
				lnlGrip.setLayoutParams(gripParams);
				lnlGrip.addView(gripView);

				// The request starts only after all five views are attached, since its reply calls
				// updateData on each of them.
				initReportData(lnlComposition, screenWidth);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void initReportData(LinearLayout lnlComposition, int width) {

		// Builds a JSON body with app, login and request sections; initCompareData builds the same
		// envelope with a different action.
		GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
		JsonObject app = new JsonObject();
		app.addProperty("bundle_id",AppController.getInstance().getBundleId());
		app.addProperty("platform_type",2);
		app.addProperty("version_name",AppController.getInstance().getVersionName());
		app.addProperty("version_code",AppController.getInstance().getVersionCode());
		// Forms a key such as zh_TW; only zh_CN and zh_TW get their own language_id, and every
		// other locale gets the default.
		String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		String language_id = "1033";
		switch (language){
			case "zh_CN": language_id = "2052"; break;
			case "zh_TW": language_id = "1028"; break;
			default: language_id = "1033"; break;
		}
		app.addProperty("language_id",language_id);
		app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

		JsonObject request = new JsonObject();
		request.addProperty("category", "report");
		request.addProperty("action", "latestProductReport");

		JsonObject content = new JsonObject();
		// The product whose latest report is fetched comes from stored preferences.
		content.addProperty("product_unique_id", Prefs.getPreference(this, "KEY_REPORT_CHADER_MA601_ID"));

		request.add("content", content);

		JsonObject login = new JsonObject();
		login.addProperty("session_id",mAccount.getServiceSSOId());
		login.addProperty("session_token",mAccount.getServiceSSOToken());


		JsonObject postBody = new JsonObject();
		postBody.add("app", app);
		postBody.add("login",login);
		postBody.add("request", request);

		// The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
		// thread, so the handlers update views directly.
		Call<GyroResponse> call = api.identityApi(postBody);
		call.enqueue(new Callback<GyroResponse>() {
			@Override
			public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
				// A null body, such as from a non-success HTTP status, ends the handler with no
				// message and no change to the screen.
				final GyroResponse result = response.body();
				if (result != null) {
					int errorCode = result.getResult();
					switch (errorCode) {
						case Results.OK:
							JsonObject content = result.getContent().getAsJsonObject();
							if (content != null) {
								String str_date = content.get("item_datetime").getAsString();
								// This field holds JSON as text, so it is parsed a second time
								// into an object.
								String item_json_string = content.get("item_json_string").getAsString();

								JsonParser parser = new JsonParser();
								JsonObject conent = parser.parse(item_json_string).getAsJsonObject();

								// The stored date-time is what the compare button parses later to
								// fill TAG_RECORD_LAST_DATE_DURATION.
								AppController.getInstance().setMA601Conent(conent);
								AppController.getInstance().setMA601DateTime(str_date);

								txvCurrentDate1.setText(str_date);
								txvCurrentDate2.setText(str_date);

								compositionView.updateData();
								muscleFatView.updateData();
								obesityView.updateData();
								segmentalView.updateData();
								gripView.updateData();

								// The compare flow becomes available only after this successful
								// load.
								imvCompare.setVisibility(View.VISIBLE);
							}

							break;
						default:
							Utility.getErrMessage(errorCode, null);
							// A session error only shows a toast and keeps the screen; any other
							// error code shows a dialog whose OK button closes the activity.
							if (errorCode == Results.Error_UserNotLoggedIn) {
								Toast.makeText(CharderReportActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
							} else {
								final AlertDialog.Builder builder = new AlertDialog.Builder(CharderReportActivity.this);
								builder.setTitle(getString(R.string.charder_no_data));
								builder.setMessage(getString(R.string.charder_no_data_hint));
								builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										finish();
									}
								});
								// 创建对话框
								final AlertDialog dialog = builder.create();
								// getButton returns the button only once the dialog is created, so
								// its colour is set when the dialog shows.
								dialog.setOnShowListener(new DialogInterface.OnShowListener() {
									@Override
									public void onShow(DialogInterface di) {
										dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
									}
								});
								// A reply that arrives after the screen was closed shows no dialog.
								if (dialog != null && !isFinishing()) {
									dialog.show();
								}
							}
							break;
					}
				}
			}

			@Override
			public void onFailure(Call<GyroResponse> call, Throwable t) {
				// On a network failure only the stack trace is printed; the views stay empty and
				// compare stays hidden.
				t.printStackTrace();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 0:
				switch (resultCode) {
					case RESULT_OK:
						Bundle extras = data.getBundleExtra(BUNDLE_RECORD);
						if (extras != null) {
							// getInt returns 0 when the key is absent, so mSelected becomes -1
							// only if the list returns -1 explicitly.
							mSelected = extras.getInt("TAG_RECORD_TYPE");
							String itemDateTime = "";
							itemDateTime = extras.getString(TAG_COMPARE_DATE);
							initCompareData(itemDateTime);
							txvCompareDate.setText(itemDateTime);
							// Swaps the single-date title row for the row that shows both the
							// current and the compare date.
							rllTimeTitle1.setVisibility(View.INVISIBLE);
							txvCompareDate.setVisibility(View.VISIBLE);
							rllTimeTitle2.setVisibility(View.VISIBLE);
						}
						// This check runs after the block above, so a returned -1 clears compare
						// data and restores the single-date title; it also applies when no extras
						// came back and mSelected was still -1.
						if (mSelected == -1){
							compositionView.clearCompareData();
							muscleFatView.clearCompareData();
							obesityView.clearCompareData();
							segmentalView.clearCompareData();
							gripView.clearCompareData();
							rllTimeTitle1.setVisibility(View.VISIBLE);
							txvCompareDate.setVisibility(View.INVISIBLE);
							rllTimeTitle2.setVisibility(View.INVISIBLE);
						}
						break;
					// Cancelling keeps whatever comparison is currently shown.
					case RESULT_CANCELED:
						break;
				}
		}
	}
	

	/**
	 * Fetches the report saved at itemDateTime for the same product and hands it to each view as
	 * comparison data; the screen only changes when the reply succeeds.
	 */
	public void initCompareData(String itemDateTime) {
		GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
		JsonObject app = new JsonObject();
		app.addProperty("bundle_id",AppController.getInstance().getBundleId());
		app.addProperty("platform_type",2);
		app.addProperty("version_name",AppController.getInstance().getVersionName());
		app.addProperty("version_code",AppController.getInstance().getVersionCode());
		String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		String language_id = "1033";
		switch (language){
			case "zh_CN": language_id = "2052"; break;
			case "zh_TW": language_id = "1028"; break;
			default: language_id = "1033"; break;
		}
		app.addProperty("language_id",language_id);
		app.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

		JsonObject request = new JsonObject();
		request.addProperty("category", "report");
		request.addProperty("action", "productReport");

		JsonObject content = new JsonObject();
		content.addProperty("product_unique_id", Prefs.getPreference(this, "KEY_REPORT_CHADER_MA601_ID"));
		// Unlike the latest-report request, this one names the exact report by its date-time.
		content.addProperty("item_datetime",itemDateTime);

		request.add("content", content);

		JsonObject login = new JsonObject();
		login.addProperty("session_id",mAccount.getServiceSSOId());
		login.addProperty("session_token",mAccount.getServiceSSOToken());


		JsonObject postBody = new JsonObject();
		postBody.add("app", app);
		postBody.add("login",login);
		postBody.add("request", request);

		Call<GyroResponse> call = api.identityApi(postBody);
		call.enqueue(new Callback<GyroResponse>() {
			@Override
			public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
				final GyroResponse result = response.body();
				if (result != null) {
					int errorCode = result.getResult();
					switch (errorCode) {
						case Results.OK:
							JsonObject content = result.getContent().getAsJsonObject();
							if (content != null) {
								String item_json_string = content.get("item_json_string").getAsString();
								JsonParser parser = new JsonParser();
								JsonObject conent = parser.parse(item_json_string).getAsJsonObject();

								// All five views receive the same parsed object; each one takes
								// what it needs from it.
								compositionView.compareData(conent);
								muscleFatView.compareData(conent);
								obesityView.compareData(conent);
								segmentalView.compareData(conent);
								gripView.compareData(conent);

								resetCompareValue();

							}

							break;
						default:
							Utility.getErrMessage(errorCode, null);

							// A session error gets a toast; any other error is silent, and the
							// views keep their previous comparison.
							if (errorCode == Results.Error_UserNotLoggedIn) {
								Toast.makeText(CharderReportActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
							}
							break;
					}
				}
			}

			@Override
			public void onFailure(Call<GyroResponse> call, Throwable t) {
				t.printStackTrace();
			}
		});
	}

	private void resetCompareValue(){
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false unless the view on the current page handles the key, in which case the
		// activity does not run its default back action.
		boolean consumed = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			// Pages 0, 1 and 3 let their view decide through updateDialog; page 2 and any higher
			// page fall through to the default back action.
			switch (mCurrentPage) {
				case 0:
					// The null checks cover a back press that arrives before the worker threads
					// have built the views.
					if (compositionView != null) consumed = compositionView.updateDialog();
					break;
				case 1:
					if (muscleFatView != null) consumed = muscleFatView.updateDialog();
					break;
				case 2:
					break;
				case 3:
					if (segmentalView != null) consumed = segmentalView.updateDialog();
					break;
				default:
					break;
			}
				break;
		}
		if (consumed) return true;
		return super.onKeyDown(keyCode, event);
	}
}
