/*
 * Fetches the signed-in user's purchased gym classes from the server, stores any new ones in the
 * local database and shows the upcoming ones as a list. onCreateView fills the list at once from
 * stored rows and starts the request with initClasses. When the reply arrives, new classes are
 * inserted and readMyClasses and updateClassListByFilter run again, so the list is shown twice.
 * lstGameTypes is shared between the adapter and the click handler. Tapping a row opens
 * SubClassListActivity for that class; updateValue repeats the whole load from outside.
 */
package com.cylevia.smartmotion.smartapp.android.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GymData;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.MyClassData;
import com.zendeno.gyroboardlib.model.MyClassDataDao;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.databinding.FragBaseBinding;
import com.cylevia.smartmotion.smartapp.android.mydoto.MyClassesListMainAdapter;
import com.cylevia.smartmotion.smartapp.android.mydoto.SubClassListActivity;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ToDoListFragment extends Fragment {
    /**
     * Read from the "title" argument in onCreate, so the fragment must be created with an
     * arguments bundle; getArguments() returning null would throw there.
     */
    private String title;

    /**
     * Milliseconds the swing-in row animation waits before starting, passed to
     * setInitialDelayMillis on each rebuilt adapter.
     */
    private final static int INITIAL_DELAY_MILLIS = 300;

    /**
     * Created anew in onCreateView; its session id and token fill the login block of the request
     * in initClasses.
     */
    public SharedAccount mAccount = null;

    private ListView mListView;

    /**
     * Replaced by readMyClasses on each refresh. Because it is a new list each time,
     * updateClassListByFilter has to build a new adapter around it rather than notify the old one.
     */
    List<MyClassData> lstGameTypes = null;

    FragBaseBinding binding;

    MyClassesListMainAdapter adapt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view itself.
        View root = View.inflate(getContext(),
                R.layout.frag_todolist, null);
        mAccount = new SharedAccount();
        TextView txvSeeClass = (TextView) root.findViewById(R.id.txvSeeClass);
        mListView = (ListView) root.findViewById(R.id.activity_googlecards_listview);
        if(mAccount != null){
            // initClasses only starts an asynchronous request, so the rows shown by the next two
            // calls come from the local database until the reply arrives.
            initClasses();
        }
        readMyClasses();
        updateClassListByFilter();
        // No header views are added to the list, so the click position indexes lstGameTypes
        // directly.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //打开子列課程表//
                MyClassData item = (MyClassData) lstGameTypes.get(position);
                Intent intent = new Intent(getActivity(), SubClassListActivity.class);
                Bundle bBundle = new Bundle();
                // The class id travels inside a nested bundle stored under "BUNDLE_ID", not as a
                // top-level extra, so the receiving activity has to unwrap it.
                bBundle.putString("TAG_INDEX", item.getItem_class_id());
                intent.putExtra("BUNDLE_ID", bBundle);
                // If SubClassListActivity is already on the task's stack, the activities above it
                // are cleared and that instance is reused instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        return root;
    }

    /**
     * Calls the same three steps as onCreateView. It must only be called after onCreateView,
     * because updateClassListByFilter binds the adapter to mListView.
     */
    public void updateValue(){
        initClasses();
        readMyClasses();
        updateClassListByFilter();
    }

    /**
     * Does nothing unless at least one GymData row is stored. Otherwise it posts a body with
     * "app", "login" and "request" blocks through identityApi, and the callback merges the reply
     * into the local MyClassData table.
     */
    public void initClasses() {
        List<GymData> data = AppController.getInstance().getDaoSession().getGymDataDao().loadAll();
        if (data != null && data.size() > 0) {
            String uniqueId = data.get(0).getUnique_id();
            GyroApi api = AppController.getInstance().getRetrofit().create(GyroApi.class);
            JsonObject appObj = new JsonObject();
            appObj.addProperty("bundle_id", AppController.getInstance().getBundleId());
            appObj.addProperty("platform_type", 2);
            appObj.addProperty("version_name", AppController.getInstance().getVersionName());
            appObj.addProperty("version_code", AppController.getInstance().getVersionCode());
            // Language and country give forms like "zh_CN", a script ignored. Only zh_CN and
            // zh_TW match; "zh_HK" or plain "zh" fall to the default.
            String localTag = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
            switch (localTag) {
                case "zh_CN":
                    appObj.addProperty("language_id", "2052");
                    break;
                case "zh_TW":
                    appObj.addProperty("language_id", "1028");
                    break;
                default:
                    appObj.addProperty("language_id", "1033");
            }
            // The unique_id sent comes from the stored preference, not from the gym row read
            // above.
            String strRegistUniqueId = Prefs.getPreference(getActivity(), "KEY_REGIST_UNIQUE_ID");
            appObj.addProperty("unique_id", strRegistUniqueId);
            JsonObject requestObj = new JsonObject();
            requestObj.addProperty("category", "gym");
            requestObj.addProperty("action", "purchasedGymClassList");
            JsonObject loginInfo = new JsonObject();
            if (mAccount != null) {
                loginInfo.addProperty("session_id", mAccount.getServiceSSOId());
                loginInfo.addProperty("session_token", mAccount.getServiceSSOToken());
            }
            JsonObject mainObj = new JsonObject();
            mainObj.add("app", appObj);
            mainObj.add("login", loginInfo);
            mainObj.add("request", requestObj);
            // Retrofit runs the call off the main thread and on Android delivers the callbacks on
            // the main thread, so the callback may touch views.
            api.identityApi(mainObj).enqueue(new Callback<GyroResponse>() {
                @Override
                public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                    // body() is null for a non-2xx HTTP reply, and such a reply is ignored.
                    GyroResponse gyroResponse = response.body();
                    if (gyroResponse != null) {
                        int result = gyroResponse.getResult();
                        if (result == Results.OK) {
                            // Gson's getAsJsonArray throws IllegalStateException if the content is
                            // not a JSON array.
                            JsonArray allClassesContentObj = gyroResponse.getContent().getAsJsonArray();
                            if (allClassesContentObj != null) {
                                Type type = new TypeToken<List<MyClassData>>() {
                                }.getType();
                                List<MyClassData> classArray = new Gson().fromJson(allClassesContentObj, type);
                                MyClassDataDao dao = AppController.getInstance().getDaoSession().getMyClassDataDao();
                                for (int i = 0; i < classArray.size(); i++) {
                                    // A class already stored (bought here, or kept by an earlier
                                    // reply) is not added again.
                                    MyClassData bought = classArray.get(i);
                                    // Each item is checked against the table as the loop goes. If
                                    // a reply holds ids A, B, A, the first A is inserted, the
                                    // second A then finds a count of 1 and is skipped.
                                    if (dao.queryBuilder().where(MyClassDataDao.Properties.Item_class_id
                                            .eq(bought.getItem_class_id())).count() == 0) {
                                        dao.insert(bought);
                                    }
                                }
                                // Re-read from the database so the newly inserted rows appear.
                                // updateClassListByFilter returns early if the fragment has left
                                // its activity by now.
                                readMyClasses();
                                updateClassListByFilter();
                            }
                        } else {
                            Utility.getErrMessage(result, null);
                            // A reply that arrives after the fragment left its activity shows no toast.
                            if (result == Results.Error_UserNotLoggedIn && isAdded()) {
                                Toast.makeText(getActivity(), getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GyroResponse> call, Throwable t) {
                    // A failed call is only logged, and the list keeps the rows it showed from the
                    // database.
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Keeps only classes that have not started yet, one row per class id (its earliest session,
     * as the rows are sorted first), then sorts them by MyClassData's natural order.
     */
    private void readMyClasses() {
        List<MyClassData> classArray = AppController.getInstance().getDaoSession().getMyClassDataDao().loadAll();
        // A booked session can come before sessions stored ahead of it.
        Collections.sort(classArray);
        lstGameTypes = new ArrayList<>();
        //去除已上课程//
        Calendar mCal = Calendar.getInstance();
        // getTimeInMillis is compared with the stored start time, so both are epoch milliseconds.
        // The test is strict: a class starting at 1000 is kept when now is 1000 and dropped when
        // now is 1001.
        for (MyClassData tmp : classArray) {
            long classStartTime = tmp.getItem_start_time();
            if (mCal.getTimeInMillis() > classStartTime) {//timeNow>classStart表示已上課
                continue;
            }
            boolean isRepeat = false;
            // Linear scan over the rows kept so far, so the first occurrence of each class id in
            // the sorted order wins and later ones are skipped.
            for (MyClassData tmp2 : lstGameTypes) {
                if (tmp2.getItem_class_id().equals(tmp.getItem_class_id())) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                lstGameTypes.add(tmp);
            }
        }
        //对当前课程进行排序//
        Collections.sort(lstGameTypes);
    }

    /**
     * Returns when the fragment is detached, for example when a network reply arrives after the
     * user has left. Each call builds a fresh adapter, so the swing-in animation plays again.
     */
    private void updateClassListByFilter() {
        if (getActivity() == null) {
            return;
        }
        adapt = new MyClassesListMainAdapter(getActivity(),
                R.layout.listitem_gym_class, lstGameTypes);
        SwingBottomInAnimationAdapter animAdapt = new SwingBottomInAnimationAdapter(adapt);
        // setAbsListView comes before getViewAnimator because it sets up the animator that
        // getViewAnimator returns.
        animAdapt.setAbsListView(mListView);

        animAdapt.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

        mListView.setAdapter(animAdapt);

        animAdapt.notifyDataSetChanged();
    }
}
