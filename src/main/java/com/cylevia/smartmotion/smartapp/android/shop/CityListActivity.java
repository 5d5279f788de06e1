/*
 * Lets the user pick a city from the cities of the province held by AppController's parseHelper.
 * updateGameListByFilter turns each CityBean into a GameTypeData row and checks the row whose id
 * matches the current city. The rows are shown through CityTypeAdapter inside a swing-in animation
 * adapter. Tapping a different row stores that city in parseHelper and resets the district choice;
 * tapping the checked row stores nothing. The screen closes after any row tap.
 */
package com.cylevia.smartmotion.smartapp.android.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.GameTypeData;
import com.zendeno.gyroboardlib.model.bean.CityBean;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends Activity {

    /**
     * Delay in milliseconds before the list's entry animation starts.
     */
    private static final int INITIAL_DELAY_MILLIS = 100;
    private ListView mListView;
    private TextView imvCancel;
    private int downloadCount=0;
    private ProgressBar prbLoading;
    List<GameTypeData> mShowGameList;

    private CityTypeAdapter adapt;

    private boolean isEditting = false;
    private ArrayList<CityBean>cityBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);

        imvCancel = (TextView) findViewById(R.id.imvCancel);

        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.activity_googlecards_listview);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                // getSelectItemIndex returns 0 when no row is
                                                // checked, so in that case a tap on row 0 is treated
                                                // as the current choice and stores nothing.
                                                if(adapt.getSelectItemIndex() != i) {
                                                    adapt.setCheckBox(i);

                                                    // Row i was built from cityBeanArrayList element i,
                                                    // so the tapped position indexes the bean list
                                                    // directly.
                                                    CityBean pBean = cityBeanArrayList.get(i);
                                                    AppController.getInstance().parseHelper.setCityBean(pBean);
                                                    // The stored district belongs to the previous city,
                                                    // so it is reset whenever a new city is stored.
                                                    AppController.getInstance().parseHelper.resetDistrictBean();

                                                }
                                                CityListActivity.this.finish();
                                            }
                                        }
        );

        updateGameListByFilter();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateGameListByFilter(){

        // parseHelper must already hold a province and a current city, because
        // currentChoice.getId() is read for every row.
        cityBeanArrayList = AppController.getInstance().parseHelper.getProvinceBean().getCityList();
        CityBean currentChoice = AppController.getInstance().parseHelper.getCityBean();
        // create an array adapter to bind the array to the listview
        mShowGameList = new ArrayList<GameTypeData>();
        for (CityBean cityBean : cityBeanArrayList) {
            GameTypeData gameTypeData = new GameTypeData();
            gameTypeData.setId(cityBean.getId());
            gameTypeData.setName(cityBean.getName());
            // Every row whose id equals the current city's id is checked; all other rows are
            // unchecked.
            if( currentChoice.getId().equals(cityBean.getId()))
                gameTypeData.setCheck(true);
            else
                gameTypeData.setCheck(false);
            mShowGameList.add(gameTypeData);
        }
        adapt = new CityTypeAdapter(this, R.layout.listitem_city_district, mShowGameList);

        // The ListView receives the animation wrapper rather than CityTypeAdapter itself. The
        // wrapper needs the list view reference to run its entry animation.
        SwingBottomInAnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapt);
        animAdapter.setAbsListView(mListView);
        animAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mListView.setAdapter(animAdapter);
        animAdapter.notifyDataSetChanged();
    }
}
