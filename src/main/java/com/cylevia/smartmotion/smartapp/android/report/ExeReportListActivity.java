/*
 * Shows two side-by-side pages of device report entries, one for rehabilitation devices and one
 * for fitness devices, under a tab strip that pages in step with the content. onCreate reads the
 * screen width and sizes the tab strip and both lists from it. It links the two horizontal scroll
 * views so that settling either one on a page moves the other to the same page number. It then
 * builds both ReportItem lists in memory and binds each one through an ExeTypeAdapter wrapped in a
 * swing-in animation adapter. A tap looks up the ReportItem by row position and starts
 * NewReportActivity for type 0 or ExeReportDetailActivity otherwise, passing the item's
 * identifier, name and a list-specific type string as extras.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendeno.gyroboardlib.model.SharedAccount;
import com.cylevia.smartmotion.data.SmartMotionDevice;
import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.util.CustomHorizontalScrollView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the screen, the activity is the OnDismissCallback for swipe dismissal, so it must
 * keep the onDismiss signature even though that method changes nothing.
 */
public class ExeReportListActivity extends Activity implements OnDismissCallback {
    public static final String GAME_FILTER_LATESTGAME = "GAME_FILTER_LATESTGAME2";
    public static final String GAME_FILTER_MYGAME = "GAME_FILTER_MYGAME2";
    public static final String GAME_FILTER_ALLGAME = "GAME_FILTER_ALLGAME2";
    /**
     * Delay in milliseconds handed to each swing-in animator before its first row animates; both
     * lists use the same 300.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    /**
     * Set to this activity by initialComponents. The list builders use it to resolve strings and
     * device model names, so initialComponents must run before them.
     */
    private Context mContext = null;
    private ListView mContentSmartRehabilitationReportListView = null;
    private ListView mContentSmartFitnessReportListView = null;
    private CustomHorizontalScrollView hsvTab;
    private CustomHorizontalScrollView customHorizontalScrollView;
    private ProgressBar prbLoading;
    /**
     * Rows of the rehabilitation page. The same list object is given to its adapter and read by
     * position in the click listener, so row index and list index must stay aligned.
     */
    private List<ReportItem> mSmartRehabilitationDeviceReportList;
    /**
     * Rows of the fitness page, kept in step with its adapter the same way as the rehabilitation
     * list.
     */
    private List<ReportItem> mSmartFitnessDeviceReportList;
    private SharedAccount mAccount = null;


    public ExeReportListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exreport_list);
        initialComponents();
        prepareUserInterfaceObjects();

        mAccount = new SharedAccount();
        // Every size below derives from the display width in pixels. On a 1080-pixel display the
        // content pages are 1080 wide, the tab strip 1440 and each tab page 360.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        LinearLayout tab = (LinearLayout) findViewById(R.id.lnlTopTab);
        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) tab.getLayoutParams();
        // The tab strip is made 4/3 of the screen wide, wider than the hsvTab viewport, so it can
        // scroll. Multiplying before dividing keeps the integer result: 1080*4 = 4320 and 4320/3 =
        // 1440, whereas dividing 4/3 first would give 1 and a strip only as wide as the screen.
        params.width = width * 4 / 3;
        tab.setLayoutParams(params);

        // the content pager and the tab strip keep each other on the same page
        customHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.customHorizontalScrollView);
        // Pages of the content scroller are one screen wide, and the trailing 1 is passed
        // alongside that width. hsvTab is only assigned further down, which works because this
        // callback runs on a later scroll event, after onCreate has returned.
        customHorizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int pageNumber) {
                hsvTab.scollToPage(pageNumber);
            }
        }, width, 1);
        // A tab page is a third of the screen, for example 1080/3 = 360. Integer division drops
        // the remainder, so on a 1000-pixel screen each tab page is 333 pixels.
        int widthTop = width / 3;
        hsvTab = (CustomHorizontalScrollView) findViewById(R.id.hsvTab);
        // This is the reverse link: when the tab strip settles on a page, the content scroller
        // moves to that page number. Either view can therefore drive the other, and the count
        // passed here is 3.
        hsvTab.setOnScrollListener(new CustomHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollingFinished(int pageNumber) {
                customHorizontalScrollView.scollToPage(pageNumber);
            }
        }, widthTop, 3);

        TextView imvCancel = (TextView) findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each list is forced to exactly one screen width so that it fills a single page of the
        // horizontal content scroller.
        mContentSmartRehabilitationReportListView = (ListView) findViewById(R.id.lstCare);
        ViewGroup.LayoutParams paramsListView = mContentSmartRehabilitationReportListView.getLayoutParams();
        paramsListView.width = width;
        mContentSmartRehabilitationReportListView.setLayoutParams(paramsListView);

        mContentSmartRehabilitationReportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("R", "mContentSmartRehabilitationReportListView setOnItemClickListener on " + position);
                // position indexes the backing list directly. The animation wrapper forwards rows
                // one to one and no header views are added here, so a row position equals its list
                // index.
                ReportItem item = mSmartRehabilitationDeviceReportList.get(position);
                if (item != null) {
                    Log.e("R", "report item type = " + (item.type));
                    // Type 0 opens NewReportActivity with no item and no extras; every other type
                    // opens the detail screen for the tapped item.
                    if (item.type == 0) {
                        startSmartRehabilitationReportActivity(true, null);
                    } else {
                        startSmartRehabilitationReportActivity(false, item);
                    }
                }
            }
        });

        mContentSmartFitnessReportListView = (ListView) findViewById(R.id.lstGym);
        // The fitness list is looked up with a null check. If the layout has no lstGym, its width,
        // its click handling and the progress bar setup are all skipped.
        if (mContentSmartFitnessReportListView != null) {
            paramsListView = mContentSmartFitnessReportListView.getLayoutParams();
            paramsListView.width = width;
            mContentSmartFitnessReportListView.setLayoutParams(paramsListView);

            prbLoading = (ProgressBar) findViewById(R.id.prbLoading);
            // The loading indicator starts hidden.
            prbLoading.setVisibility(View.GONE);
            mContentSmartFitnessReportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("R", "mContentSmartFitnessReportListView setOnItemClickListener on " + position);
                    // As on the rehabilitation page, position maps straight to an index in
                    // mSmartFitnessDeviceReportList.
                    ReportItem item = mSmartFitnessDeviceReportList.get(position);
                    if (item != null) {
                        Log.e("R", "report item type = " + (item.type));
                        if (item.type == 0) {
                            // For type 0 a null item is passed. startSmartFitnessReportActivity
                            // returns on null before building an intent, so such a row starts no
                            // activity.
                            startSmartFitnessReportActivity(true, null);
                        } else {
                            startSmartFitnessReportActivity(false, item);
                        }
                    }
                }
            });
        }

        // The order of these calls matters. fakeData creates both lists, the next two methods only
        // append to them, and the adapters are built last over the filled lists. Calling either
        // append method first would add to a null list.
        fakeData();
        fakeExeDataCare();
        fakeExeDataGym();
        updateCareListByFilter();
        updateGymListByFilter();
    }

    /**
     * Must run before the list builders, which read mContext for every string and device name they
     * resolve.
     */
    private void initialComponents() {
        mContext = this;
    }

    /**
     * Builds a new ExeTypeAdapter over the rehabilitation list with the listitem_game_center row
     * layout, wraps it so rows swing in from below, and installs the wrapper on the list view.
     * Every item in the list is shown as it stands; nothing is filtered out here. Calling it again
     * replaces the adapter and starts the row animations afresh.
     */
    private void updateCareListByFilter() {
        ExeTypeAdapter mAdapterExe = new ExeTypeAdapter(this, R.layout.listitem_game_center, mSmartRehabilitationDeviceReportList);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapterExe = new SwingBottomInAnimationAdapter(mAdapterExe);
        // The wrapper is told which list it animates before its animator is configured and before
        // it becomes that list's adapter.
        swingBottomInAnimationAdapterExe.setAbsListView(mContentSmartRehabilitationReportListView);
        swingBottomInAnimationAdapterExe.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mContentSmartRehabilitationReportListView.setAdapter(swingBottomInAnimationAdapterExe);
        swingBottomInAnimationAdapterExe.notifyDataSetChanged();
    }

    /**
     * Follows the same steps as updateCareListByFilter, but over the fitness list and its list
     * view, with the same row layout and delay.
     */
    private void updateGymListByFilter() {
        ExeTypeAdapter mAdapterExe = new ExeTypeAdapter(this, R.layout.listitem_game_center, mSmartFitnessDeviceReportList);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapterExe = new SwingBottomInAnimationAdapter(mAdapterExe);
        swingBottomInAnimationAdapterExe.setAbsListView(mContentSmartFitnessReportListView);
        swingBottomInAnimationAdapterExe.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mContentSmartFitnessReportListView.setAdapter(swingBottomInAnimationAdapterExe);
        swingBottomInAnimationAdapterExe.notifyDataSetChanged();
    }

    /**
     * Creates both backing lists empty and must run before fakeExeDataCare and fakeExeDataGym,
     * which only append. The type-0 ReportItem filled here stays a local variable of this method.
     */
    private void fakeData() {
        mSmartRehabilitationDeviceReportList = new ArrayList<>();
        mSmartFitnessDeviceReportList = new ArrayList<>();

        ReportItem item0 = new ReportItem();
        item0.uniqueIdentifier = "32Ap5Ou20Mfc";
        item0.iconResourceIdentifier = R.drawable.schedule_logo_1;
        item0.name = mContext.getString(R.string.report_list_type01);
        item0.description = mContext.getString(R.string.report_list_type01_description);
        item0.type = 0;
    }

    /**
     * Appends the rehabilitation entries in display order, fourteen in all. Each gets a fixed
     * identifier, a drawable, a name derived from that identifier, a description string and a
     * distinct type from 9 to 22. Since every type is non-zero, a tap on any of these rows opens
     * the detail screen.
     */
    private void fakeExeDataCare() {
        ReportItem item = new ReportItem();
        item.uniqueIdentifier = "gy3b3paKQfVP";
        item.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm101;
        // The display name is looked up from the identifier through SmartMotionDevice, so a row's
        // name always matches its identifier. Changing the identifier changes the shown name too.
        item.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item.uniqueIdentifier);
        item.description = mContext.getString(R.string.report_list_exe01_description);
        item.type = 9;
        mSmartRehabilitationDeviceReportList.add(item);

        ReportItem item1 = new ReportItem();
        item1.uniqueIdentifier = "dc5V1m6AZDYC";
        item1.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm103;
        item1.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item1.uniqueIdentifier);
        item1.description = mContext.getString(R.string.report_list_exe02_description);
        item1.type = 10;
        mSmartRehabilitationDeviceReportList.add(item1);

        ReportItem item2 = new ReportItem();
        item2.uniqueIdentifier = "RRtDcKBiHo7K";
        item2.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm107;
        item2.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item2.uniqueIdentifier);
        item2.description = mContext.getString(R.string.report_list_exe03_description);
        item2.type = 11;
        mSmartRehabilitationDeviceReportList.add(item2);

        ReportItem item3 = new ReportItem();
        item3.uniqueIdentifier = "8zAhJzLucVpx";
        item3.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm117;
        item3.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item3.uniqueIdentifier);
        item3.description = mContext.getString(R.string.report_list_exe04_description);
        item3.type = 12;
        mSmartRehabilitationDeviceReportList.add(item3);

        ReportItem item4 = new ReportItem();
        item4.uniqueIdentifier = "E5akikeiUEfE";
        item4.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm141;
        item4.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item4.uniqueIdentifier);
        item4.description = mContext.getString(R.string.report_list_exe05_description);
        item4.type = 13;
        mSmartRehabilitationDeviceReportList.add(item4);

        ReportItem item5 = new ReportItem();
        item5.uniqueIdentifier = "q6A8Hmt96ThQ";
        item5.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm150;
        item5.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item5.uniqueIdentifier);
        item5.description = mContext.getString(R.string.report_list_exe06_description);
        item5.type = 14;
        mSmartRehabilitationDeviceReportList.add(item5);

        ReportItem item6 = new ReportItem();
        item6.uniqueIdentifier = "exFHA6I6FUxO";
        item6.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm161;
        item6.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item6.uniqueIdentifier);
        item6.description = mContext.getString(R.string.report_list_exe07_description);
        item6.type = 15;
        mSmartRehabilitationDeviceReportList.add(item6);

        ReportItem item7 = new ReportItem();
        item7.uniqueIdentifier = "TOHoFfDyjqSm";
        item7.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm165;
        item7.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item7.uniqueIdentifier);
        item7.description = mContext.getString(R.string.report_list_exe08_description);
        item7.type = 16;
        mSmartRehabilitationDeviceReportList.add(item7);

        ReportItem item8 = new ReportItem();
        item8.uniqueIdentifier = "e3kZLxVtPVvu";
        item8.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm171;
        item8.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item8.uniqueIdentifier);
        item8.description = mContext.getString(R.string.report_list_exe09_description);
        item8.type = 17;
        mSmartRehabilitationDeviceReportList.add(item8);

        ReportItem item9 = new ReportItem();
        item9.uniqueIdentifier = "lVJKWbHF1A1B";
        item9.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm175;
        item9.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item9.uniqueIdentifier);
        item9.description = mContext.getString(R.string.report_list_exe10_description);
        item9.type = 18;
        mSmartRehabilitationDeviceReportList.add(item9);

        ReportItem item10 = new ReportItem();
        item10.uniqueIdentifier = "xmmUG3Us0gT1";
        item10.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_smk171;
        item10.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item10.uniqueIdentifier);
        item10.description = mContext.getString(R.string.report_list_exe11_description);
        item10.type = 19;
        mSmartRehabilitationDeviceReportList.add(item10);

        ReportItem item11 = new ReportItem();
        item11.uniqueIdentifier = "FvbGkhmxJgPJ";
        item11.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_smk201;
        item11.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item11.uniqueIdentifier);
        item11.description = mContext.getString(R.string.report_list_exe12_description);
        item11.type = 20;
        mSmartRehabilitationDeviceReportList.add(item11);

        ReportItem item12 = new ReportItem();
        item12.uniqueIdentifier = "vfIT7rM99AyX";
        item12.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_smk203;
        item12.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item12.uniqueIdentifier);
        item12.description = mContext.getString(R.string.report_list_exe13_description);
        item12.type = 21;
        mSmartRehabilitationDeviceReportList.add(item12);

        ReportItem item13 = new ReportItem();
        item13.uniqueIdentifier = "0GRmje4gjxA3";
        item13.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_smk207;
        item13.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item13.uniqueIdentifier);
        item13.description = mContext.getString(R.string.report_list_exe14_description);
        item13.type = 22;
        mSmartRehabilitationDeviceReportList.add(item13);
    }

    /**
     * Appends the fitness entries in display order. The first fifteen share type 100 and the
     * exe100 description. The last one uses type 101 and reuses the exe02 description that the
     * rehabilitation list also uses. All types are non-zero, so each tap here goes to the detail
     * screen.
     */
    private void fakeExeDataGym() {
        ReportItem gymItem1 = new ReportItem();
        gymItem1.uniqueIdentifier = "RazYdU8nZztn";
        gymItem1.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j200a_08;
        // As in the rehabilitation list, the shown name is resolved from the identifier, so the
        // name and identifier of a row cannot disagree.
        gymItem1.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, gymItem1.uniqueIdentifier);
        gymItem1.description = mContext.getString(R.string.report_list_exe100_description);
        gymItem1.type = 100;
        mSmartFitnessDeviceReportList.add(gymItem1);

        ReportItem item1 = new ReportItem();
        item1.uniqueIdentifier = "SFCx2Eu0wfae";
        item1.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_01;
        item1.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item1.uniqueIdentifier);
        item1.description = mContext.getString(R.string.report_list_exe100_description);
        item1.type = 100;
        mSmartFitnessDeviceReportList.add(item1);

        ReportItem item2 = new ReportItem();
        item2.uniqueIdentifier = "rbIw6Xavz0B2";
        item2.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_02;
        item2.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item2.uniqueIdentifier);
        item2.description = mContext.getString(R.string.report_list_exe100_description);
        item2.type = 100;
        mSmartFitnessDeviceReportList.add(item2);

        ReportItem item3 = new ReportItem();
        item3.uniqueIdentifier = "ehY8vAle6xSz";
        item3.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_03;
        item3.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item3.uniqueIdentifier);
        item3.description = mContext.getString(R.string.report_list_exe100_description);
        item3.type = 100;
        mSmartFitnessDeviceReportList.add(item3);

        ReportItem item4 = new ReportItem();
        item4.uniqueIdentifier = "Hd4Pu1pLEJV4";
        item4.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_04;
        item4.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item4.uniqueIdentifier);
        item4.description = mContext.getString(R.string.report_list_exe100_description);
        item4.type = 100;
        mSmartFitnessDeviceReportList.add(item4);

        ReportItem item5 = new ReportItem();
        item5.uniqueIdentifier = "NjoMNcywTFsK";
        item5.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_05;
        item5.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item5.uniqueIdentifier);
        item5.description = mContext.getString(R.string.report_list_exe100_description);
        item5.type = 100;
        mSmartFitnessDeviceReportList.add(item5);

        ReportItem item6 = new ReportItem();
        item6.uniqueIdentifier = "nlHJUZzLMIAm";
        item6.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_06;
        item6.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item6.uniqueIdentifier);
        item6.description = mContext.getString(R.string.report_list_exe100_description);
        item6.type = 100;
        mSmartFitnessDeviceReportList.add(item6);

        ReportItem item7 = new ReportItem();
        item7.uniqueIdentifier = "n7qIGbkPJx5E";
        item7.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_09;
        item7.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item7.uniqueIdentifier);
        item7.description = mContext.getString(R.string.report_list_exe100_description);
        item7.type = 100;
        mSmartFitnessDeviceReportList.add(item7);

        ReportItem item8 = new ReportItem();
        item8.uniqueIdentifier = "YbtCmvBRVzJF";
        item8.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_10;
        item8.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item8.uniqueIdentifier);
        item8.description = mContext.getString(R.string.report_list_exe100_description);
        item8.type = 100;
        mSmartFitnessDeviceReportList.add(item8);

        ReportItem item9 = new ReportItem();
        item9.uniqueIdentifier = "rmQxwAeI5Xk8";
        item9.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_11a;
        item9.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item9.uniqueIdentifier);
        item9.description = mContext.getString(R.string.report_list_exe100_description);
        item9.type = 100;
        mSmartFitnessDeviceReportList.add(item9);

        ReportItem item10 = new ReportItem();
        item10.uniqueIdentifier = "t9GwVDytIyZv";
        item10.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_12;
        item10.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item10.uniqueIdentifier);
        item10.description = mContext.getString(R.string.report_list_exe100_description);
        item10.type = 100;
        mSmartFitnessDeviceReportList.add(item10);

        ReportItem item11 = new ReportItem();
        item11.uniqueIdentifier = "KQVNBvNRrdpr";
        item11.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_15;
        item11.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item11.uniqueIdentifier);
        item11.description = mContext.getString(R.string.report_list_exe100_description);
        item11.type = 100;
        mSmartFitnessDeviceReportList.add(item11);

        ReportItem item12 = new ReportItem();
        item12.uniqueIdentifier = "pEku0TZEKxPo";
        item12.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_16;
        item12.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item12.uniqueIdentifier);
        item12.description = mContext.getString(R.string.report_list_exe100_description);
        item12.type = 100;
        mSmartFitnessDeviceReportList.add(item12);

        ReportItem item13 = new ReportItem();
        item13.uniqueIdentifier = "HnRdjR5VDARw";
        item13.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_j300_18;
        item13.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item13.uniqueIdentifier);
        item13.description = mContext.getString(R.string.report_list_exe100_description);
        item13.type = 100;
        mSmartFitnessDeviceReportList.add(item13);

        ReportItem item14 = new ReportItem();
        item14.uniqueIdentifier = "H4eg9macDTGg";
        item14.iconResourceIdentifier = R.drawable.smart_fitness_jianling_jl_t300_led;
        item14.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item14.uniqueIdentifier);
        item14.description = mContext.getString(R.string.report_list_exe100_description);
        item14.type = 100;
        mSmartFitnessDeviceReportList.add(item14);

        ReportItem item15 = new ReportItem();
        item15.uniqueIdentifier = "fPkJCoOv2nUW";
        item15.iconResourceIdentifier = R.drawable.smart_fitness_sportsart_p759;
        item15.name = SmartMotionDevice.deviceModelNameFromUniqueIdentifier(mContext, item15.uniqueIdentifier);
        item15.description = mContext.getString(R.string.report_list_exe02_description);
        item15.type = 101;
        mSmartFitnessDeviceReportList.add(item15);
    }

    /**
     * Called by the swipe-dismiss support with the dismissed row positions, highest first. The
     * loop body is empty, so neither the lists nor the adapters change when a row is dismissed.
     */
    @Override
    public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
        }
    }

    /**
     * Sends a new report to NewReportActivity and anything else to ExeReportDetailActivity.
     * CLEAR_TOP combined with SINGLE_TOP makes an instance of the target already in the task come
     * to the top, dropping the activities above it, and receive this intent through onNewIntent
     * instead of being recreated. Extras are added only for a non-null item, so a new report
     * starts with none.
     */
    private void startSmartRehabilitationReportActivity(boolean isNew, ReportItem item) {
        Log.e("R", "startSmartRehabilitationReportActivity 1, is new report = " + isNew);
        Intent intent = new Intent();
        if (isNew) {
            intent.setClass(this, NewReportActivity.class);
        } else {
            intent.setClass(this, ExeReportDetailActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (item != null) {
            Bundle extras = new Bundle();
            extras.putString("ExeReportDetailActivity_Bundles_Prefix_Identifier", item.uniqueIdentifier);
            // The type extra is a fixed string chosen per list. The fitness path sends a different
            // value under the same key, while the identifier and title keys are shared by both
            // paths.
            extras.putString("ExeReportDetailActivity_Bundles_Prefix_Type", "UIiQ");
            extras.putString("ExeReportDetailActivity_Bundles_Prefix_Title", item.name);
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Uses the same routing, flags and extra keys as the rehabilitation method, except that a null
     * item returns at once. As a result, the later null check always passes, and only calls that
     * carry an item start an activity.
     */
    private void startSmartFitnessReportActivity(boolean isNew, ReportItem item) {
        Log.e("R", "startSmartFitnessReportActivity 1, is new report = " + isNew);
        if (item == null) {
            return;
        }
        Log.e("R", "r12");
        Intent intent = new Intent();
        if (isNew) {
            intent.setClass(this, NewReportActivity.class);
        } else {
            intent.setClass(this, ExeReportDetailActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (item != null) {
            Bundle extras = new Bundle();
            extras.putString("ExeReportDetailActivity_Bundles_Prefix_Identifier", item.uniqueIdentifier);
            // This is the fitness counterpart of the type string sent by
            // startSmartRehabilitationReportActivity; it must differ from that value so the two
            // lists stay distinguishable.
            extras.putString("ExeReportDetailActivity_Bundles_Prefix_Type", "eWXI");
            extras.putString("ExeReportDetailActivity_Bundles_Prefix_Title", item.name);
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    private void prepareUserInterfaceObjects() {

    }

    /**
     * One row of either list. type selects the tap action: 0 opens a new report and any other
     * value opens the detail screen. iconResourceIdentifier holds a drawable resource id, while
     * name and description are display text. Because it is an inner class, every instance keeps a
     * reference to the enclosing activity.
     */
    public class ReportItem {
        public String uniqueIdentifier = null;
        public int type = 0;
        public String name = null;
        public String description = null;
        public int iconResourceIdentifier = 0;
    }
}
