/*
 * Shows a slide-in panel listing game types and reports the one the user taps. onCreateView loads
 * four animations, fills the list through updateList2, then slides the panel in and fades the
 * background in. A row tap checks that row, passes its id to the GameTypeFilterListener and calls
 * hideDialog. hideDialog plays the reverse animations, and the slide-out's end listener hides the
 * whole container. showDialog makes the container visible again, replays the entry animations and
 * focuses the background so the back key can close it.
 */
package com.cylevia.smartmotion.smartapp.android.gamecenter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.DatabaseAccessor;
import com.zendeno.gyroboardlib.DatabaseManager;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GameTypeData;
import com.zendeno.gyroboardlib.model.GameTypeData2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cylevia.smartmotion.smartapp.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RightMenuFragment extends Fragment {

	public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat(
			"yyyy-MM-dd");
	ListView lsvGameType;
	GameTypeAdapter adapt;
	/**
	 * One instance of each animation is shared by every show and hide; slideright also carries the
	 * listener that hides the container.
	 */
	Animation fadein, fadeout, slideleft, slideright;
	LinearLayout lnlBackground;
	protected RelativeLayout m_lnlMain;
	TextView txvCancel;
	private DatabaseAccessor databaseAccessor;
	/**
	 * Set to the container given to onCreateView; showDialog and hideDialog toggle and test its
	 * visibility rather than the fragment's own view.
	 */
	protected View m_lnlAll;
	private boolean mIsDateScrolled;
	private boolean mIsBackClicked;
	
	private GameTypeFilterListener mGameTypeFilterListener = null;

	public GameTypeFilterListener getGameTypeFilterListener() {
		return mGameTypeFilterListener;
	}

	public void setGameTypeFilterListener(
			final GameTypeFilterListener theGameTypeFilterListener) {
		mGameTypeFilterListener = theGameTypeFilterListener;
	}

	/**
	 * The title is stored under the "txvTitle" key, which this class does not read back.
	 */
	static RightMenuFragment newInstance(final String text) {
		RightMenuFragment f = new RightMenuFragment();
		final Bundle args = new Bundle();
		args.putString("txvTitle", text);
		f.setArguments(args);
		return f;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		databaseAccessor = DatabaseManager
				.getDBMANAGER(getActivity())
				.createDatabaseAccessor();
		final View v = inflater.inflate(
				R.layout.fragment_dialog_game_types, container,
				false);
		fadein = AnimationUtils
				.loadAnimation(getActivity(), R.anim.fadein);
		fadeout = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fadeout);
		slideleft = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_left);
		slideright = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_right);
		// The container is set to GONE only when the slide-out ends, so the exit animation stays
		// visible until it finishes.
		slideright.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(final Animation animation) {
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
			}

			@Override
			public void onAnimationEnd(final Animation animation) {
				m_lnlAll.setVisibility(View.GONE);
			}
		});

		// Fill-after keeps each view at its animation's final frame, so a panel that has slid out
		// does not jump back before the end listener hides it.
		fadein.setFillAfter(true);
		fadeout.setFillAfter(true);
		slideleft.setFillAfter(true);
		slideright.setFillAfter(true);

		fadein.setFillBefore(false);
		fadeout.setFillBefore(false);
		slideleft.setFillBefore(false);
		slideright.setFillBefore(false);
		lsvGameType = (ListView) v.findViewById(R.id.lsvGameType);
		// Must run after lsvGameType is found, because updateList2 sets the adapter on it.
		updateList2();
		lsvGameType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The position indexes lstGameTypes, the same list that updateList2 gave the
				// adapter, so the checked row and the reported id match.
				adapt.setCheckBox(position);
				GameTypeData item = lstGameTypes.get(position);
				// The listener is called with no null check, so one is expected to be set through
				// setGameTypeFilterListener before rows can be tapped.
				mGameTypeFilterListener.onFilterChanged(item.getId());
				hideDialog();
			}
		});

		m_lnlMain = (RelativeLayout) v.findViewById(R.id.lnlMain);
		m_lnlMain.startAnimation(slideleft);
		// A tap on the panel area outside the list rows also closes it.
		m_lnlMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDialog();
			}
		});
		lnlBackground = (LinearLayout) v.findViewById(R.id.lnlBackground);
		lnlBackground.startAnimation(fadein);
		initElement(savedInstanceState);
		initVars();

		m_lnlAll = container;
		return v;

	}

	List<GameTypeData> lstGameTypes = null;

	/**
	 * Loads the GameTypeData table as stored, with no per-language name lookup, unlike
	 * updateList2.
	 */
	public void updateList() {
		lstGameTypes = AppController.getInstance().getDaoSession().getGameTypeDataDao().loadAll();
		adapt = new GameTypeAdapter(getActivity(),
				R.layout.listitem_game_center, lstGameTypes);
		lsvGameType.setAdapter(adapt);

	}
	/**
	 * Picks a language ID from the default locale: zh_CN gives "2052", zh_TW gives "1028", and any
	 * other pair, such as en_US or zh_HK, falls back to "1033".
	 */
	public void updateList2() {
		String langID = "";
		Locale locale = Locale.getDefault();
		switch (locale.getLanguage() + "_" + locale.getCountry()) {
			case "zh_CN":
				langID = "2052";
				break;
			case "zh_TW":
				langID = "1028";
				break;
			default:
				langID = "1033";
		}

		List<GameTypeData2> gtList = AppController.getInstance().getDaoSession().getGameTypeData2Dao().loadAll();
		lstGameTypes = new ArrayList<>();
		// Each GameTypeData2 row becomes a GameTypeData whose id is the row's unique_id, so the
		// listener receives that unique_id.
		for (GameTypeData2 gt2: gtList) {
			GameTypeData gt = new GameTypeData();
			gt.setId(gt2.getUnique_id());
			if (Utility.isJsonValid(gt2.getItem_name())) {
				JsonParser parser = new JsonParser();
				// A name stored as {"1033":"Racing"} shows "Racing" under an English locale; text
				// that is not valid JSON is shown unchanged.
				JsonElement jsonElement = parser.parse(gt2.getItem_name());
				if (jsonElement.isJsonObject()) {
					JsonObject jsonObj = jsonElement.getAsJsonObject();
					// A JSON name without the chosen language ID shows the raw stored text.
					JsonElement localizedName = jsonObj.get(langID);
					gt.setName(localizedName != null ? localizedName.getAsString() : gt2.getItem_name());
				} else {
					// A valid JSON value that is not an object, such as an array or a bare string,
					// is also shown as its raw text.
					gt.setName(gt2.getItem_name());
				}
			} else {
				gt.setName(gt2.getItem_name());
			}
			lstGameTypes.add(gt);
		}
		adapt = new GameTypeAdapter(getActivity(),
				R.layout.listitem_game_center, lstGameTypes);
		lsvGameType.setAdapter(adapt);

	}

	/**
	 * Only starts the exit animations; the container is hidden later by slideright's end listener.
	 * The return value tells callers whether the panel was showing, and so whether the call did
	 * anything.
	 */
	public boolean hideDialog() {
		boolean isShowing = m_lnlAll.isShown();
		if (isShowing) {
			lnlBackground.startAnimation(fadeout);
			m_lnlMain.startAnimation(slideright);
		}
		return isShowing;

	}

	private void initVars() {
	}

	protected void initElement(final Bundle theSavedInstanceState) {
	}

	/**
	 * Focusing the background is what routes key events to mBackKeyListener while the panel is
	 * open.
	 */
	public void showDialog() {
		mIsBackClicked = false;
		m_lnlAll.setVisibility(View.VISIBLE);
		lnlBackground.startAnimation(fadein);
		m_lnlMain.startAnimation(slideleft);
		lnlBackground.setFocusable(true);
		lnlBackground.setFocusableInTouchMode(true);
		lnlBackground.requestFocus();

		lnlBackground.setOnKeyListener(mBackKeyListener);
	}

	/**
	 * Consumes both the down and up events of the back key but hides the panel only on ACTION_UP,
	 * so one press closes it once; all other keys are passed on.
	 */
	private final View.OnKeyListener mBackKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					mIsBackClicked = true;
					hideDialog();
				}
				return true;
			}
			return false;
		}
	};

	public interface GameTypeFilterListener {
		/**
		 * Receives the unique_id of the chosen game type.
		 */
		void onFilterChanged(final String theUniqueId);

	}
}
