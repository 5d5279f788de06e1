/*
 * Lets the user pick a district for the city held by parseHelper, reusing the city list layout and
 * CityTypeAdapter. The rows come from the DistrictBean list returned by the current city bean's
 * getCityList, and the row matching the current district is checked. Tapping a different row
 * stores that district in parseHelper. Unlike the city screen, no other choice is reset, and any
 * tap closes the screen.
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
import com.zendeno.gyroboardlib.model.bean.DistrictBean;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class DistrictListActivity extends Activity {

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
    private ArrayList<DistrictBean>districtBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the city list layout, so the same view ids are looked up below.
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
                                                // checked, so in that case a tap on row 0 stores
                                                // nothing.
                                                if(adapt.getSelectItemIndex() != i) {
                                                    adapt.setCheckBox(i);

                                                    // Row i was built from districtBeanArrayList element
                                                    // i, so the tapped position indexes the bean list
                                                    // directly.
                                                    DistrictBean pBean = districtBeanArrayList.get(i);
                                                    AppController.getInstance().parseHelper.setDistrictBean(pBean);

                                                }
                                                DistrictListActivity.this.finish();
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

        // parseHelper must hold a current city and a current district, since both are dereferenced
        // here and in the loop.
        districtBeanArrayList = AppController.getInstance().parseHelper.getCityBean().getCityList();
        DistrictBean currentChoice = AppController.getInstance().parseHelper.getDistrictBean();
        // create an array adapter to bind the array to the listview
        mShowGameList = new ArrayList<GameTypeData>();
        for (DistrictBean distictBean : districtBeanArrayList) {
            GameTypeData gameTypeData = new GameTypeData();
            gameTypeData.setId(distictBean.getId());
            gameTypeData.setName(distictBean.getName());
            // Every row whose id equals the current district's id is checked; all other rows are
            // unchecked.
            if(currentChoice.getId().equals(distictBean.getId()))
                gameTypeData.setCheck(true);
            else
                gameTypeData.setCheck(false);
            mShowGameList.add(gameTypeData);
        }
        adapt = new CityTypeAdapter(this, R.layout.listitem_city_district, mShowGameList);

        // The ListView receives the animation wrapper rather than the adapter itself, and the
        // wrapper needs the list view reference for its entry animation.
        SwingBottomInAnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapt);
        animAdapter.setAbsListView(mListView);
        animAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mListView.setAdapter(animAdapter);
        animAdapter.notifyDataSetChanged();
    }
}
