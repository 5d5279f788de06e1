/*
 * Shows a fixed menu of report types and opens the report screen that matches the tapped entry.
 * onCreate fills mAllGameList with local entries, then starts two chained server calls. The
 * provider-list call takes the first provider's unique_id and passes it to the product-list call.
 * That call hands its first product to addChaderData, which stores an id in preferences and calls
 * updateGameListByFilter, the step that attaches the animated adapter to the ListView. The click
 * listener and the adapter read the same list object, so a row's position is also its index in
 * mAllGameList.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.Prefs;
import com.zendeno.gyroboardlib.Results;
import com.zendeno.gyroboardlib.Utility;
import com.zendeno.gyroboardlib.model.GyroResponse;
import com.zendeno.gyroboardlib.model.SharedAccount;
import com.zendeno.newapp.network.GyroApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cylevia.smartmotion.smartapp.android.R;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The entry's ReportItem.type decides which screen a tap opens. The ListView gets its rows from
 * ComprehensiveTypeAdapter, wrapped in a swing-in appearance animation.
 */
public class ComprehensiveReportListActivity extends Activity
        implements OnDismissCallback {

    public final static String GAME_FILTER_MYGAME = "GAME_FILTER_MYGAME2";
    public final static String GAME_FILTER_LATESTGAME = "GAME_FILTER_LATESTGAME2";
    public final static String GAME_FILTER_ALLGAME = "GAME_FILTER_ALLGAME2";

    /**
     * One row of the menu. It is an inner (non-static) class, so it can only be created with an
     * enclosing activity instance, which is what the fill methods here do. name and
     * uniqueIdentifier are sent to the opened screen for the types that pass extras.
     */
    public class ReportItem {
        /**
         * Stays null for the type 0 entry, which passes no extras. For the detection and default
         * branches it is sent as the record id.
         */
        public String uniqueIdentifier = null;
        /**
         * Routing key. 0, 1 and 2 each open their own activity. 3 to 6, 8 and 23 to 28 open
         * DetectionReportActivity. Any other value, 7 included, falls to the default branch and
         * opens ExeReportActivity.
         */
        public int type = 0;
        public String name = null;
        public String description = null;
        /**
         * A drawable resource id that the adapter passes to setImageResource for the row icon.
         */
        public int iconResourceIdentifier = 0;
    }

    /**
     * All entries in display order. The click listener indexes it directly with the ListView row
     * position.
     */
    private List<ReportItem> mAllGameList = null;
    /**
     * Set to the same list object as mAllGameList by updateGameListByFilter; this is the list the
     * adapter reads.
     */
    private List<ReportItem> mShowGameList = null;

    /**
     * Supplies the session id and token for the login block of both server requests. Each request
     * method reads them when it builds its request.
     */
    private SharedAccount mAccount = null;

    private ListView mListView = null;

    /**
     * The initial delay in milliseconds of the list appearance animation.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    private ProgressBar prbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_list);

        // Created before initReportDataProviderList runs, since both request methods dereference
        // it.
        mAccount = new SharedAccount();

        // The cancel control is a TextView. Tapping it finishes this activity and returns to the
        // previous screen in the task.
        TextView imvCancel = findViewById(R.id.imvCancel);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = findViewById(R.id.activity_googlecards_listview);
        prbLoading = findViewById(R.id.prbLoading);
        // Starts hidden.
        prbLoading.setVisibility(View.GONE);

        // position comes from the ListView. Because the adapter reads this same list, position
        // maps to the entry that was drawn in that row.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                ReportItem gameItem = null;
                // mAllGameList is filled in onCreate before any adapter is attached, so every row
                // that can be tapped has an entry here.
                gameItem = mAllGameList.get(position);
                if (gameItem != null) {
                    // Example: the entry with type 25 ("test011") matches the detection case and
                    // opens DetectionReportActivity with its name and id. The entry with type 7
                    // matches no case and goes to ExeReportActivity.
                    switch (gameItem.type) {
                        case 0: {
                            Intent intent = new Intent();
                            intent.setClass(ComprehensiveReportListActivity.this, NewReportActivity.class);
                            // With both flags set, if NewReportActivity is already in the task,
                            // the activities above it are removed and the existing instance
                            // receives this intent instead of a new one being created.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Types 0, 1 and 2 start their screens without extras, so those
                            // screens get nothing about the chosen entry.
                            startActivity(intent);
                        }
                        break;
                        case 1: {
                            Intent intent = new Intent();
                            intent.setClass(ComprehensiveReportListActivity.this, DetectionTotalReportActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        break;
                        case 2: {
                            Intent intent = new Intent();
                            intent.setClass(ComprehensiveReportListActivity.this, CharderReportActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 8:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                        case 28: {
                            Intent intent = new Intent();
                            intent.setClass(ComprehensiveReportListActivity.this, DetectionReportActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Title and id travel nested inside a Bundle under the "BUNDLE_RECORD"
                            // extra. DetectionReportActivity must fetch that Bundle first, unlike
                            // the default branch.
                            Bundle bundle = new Bundle();
                            bundle.putString("title", gameItem.name);
                            bundle.putString("id", gameItem.uniqueIdentifier);
                            intent.putExtra("BUNDLE_RECORD", bundle);
                            startActivity(intent);
                        }
                        break;
                        default: {
                            Intent intent = new Intent();
                            intent.setClass(ComprehensiveReportListActivity.this, ExeReportActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Here the keys go straight into the intent's top-level extras through
                            // putExtras, using their prefixed names. ExeReportActivity reads them
                            // from there.
                            Bundle bundle = new Bundle();
                            bundle.putString("ExeReportActivity_Bundles_Prefix_Title", gameItem.name);
                            bundle.putString("ExeReportActivity_Bundles_Prefix_Identifier", gameItem.uniqueIdentifier);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                    }
                }

            }
        });


        // Order matters. fakeData creates the list and fakeTestData only appends to it. The
        // network request comes last, so the list is complete before addChaderData later shows it.
        fakeData();
        fakeTestData();
        // Returns at once after queuing the request. The results arrive later through Retrofit
        // callbacks.
        initReportDataProviderList();
    }

    /**
     * Shows every entry: mShowGameList becomes the same object as mAllGameList, with nothing
     * removed. A fresh adapter and animation wrapper are built on each call and replace any
     * adapter already on the ListView.
     */
    private void updateGameListByFilter() {
        mShowGameList = mAllGameList;
        // The layout id here only reaches the ArrayAdapter superclass. Rows are inflated from
        // listitem_report_type in getView.
        ComprehensiveTypeAdapter mGooGleCardsAdapter = new ComprehensiveTypeAdapter(this, R.layout.listitem_game_center, mShowGameList);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mGooGleCardsAdapter);
        // Links the wrapper to the list whose rows it animates. It is done before setAdapter, so
        // the wrapper has its list when the first rows are drawn.
        swingBottomInAnimationAdapter.setAbsListView(mListView);
        // Rows begin their swing-in after INITIAL_DELAY_MILLIS, which is 300 ms.
        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);
        mListView.setAdapter(swingBottomInAnimationAdapter);


        // Asks the ListView to redraw from the wrapped adapter.
        swingBottomInAnimationAdapter.notifyDataSetChanged();
    }


    /**
     * Creates a new mAllGameList, replacing any earlier one, and puts the type 0 entry at position
     * 0, so it must run before the other fill methods. The type 0 entry has no uniqueIdentifier.
     */
    private void fakeData() {
        mAllGameList = new ArrayList<>();

        ReportItem itemOffice01 = new ReportItem();
        itemOffice01.name = getText(R.string.report_list_type01).toString();
        itemOffice01.iconResourceIdentifier = R.drawable.schedule_logo_1;
        itemOffice01.description = getText(R.string.report_list_type01_description).toString();
        itemOffice01.type = 0;
        mAllGameList.add(itemOffice01);
    }

    /**
     * Appends 14 entries with identifiers "test001" to "test014" and types 1 to 8, then 23 to 28,
     * for 15 entries in all after fakeData. It needs the list already created by fakeData.
     */
    private void fakeTestData() {

        ReportItem itemOffice01 = new ReportItem();
        itemOffice01.name = getText(R.string.report_list_type03).toString();
        itemOffice01.iconResourceIdentifier = R.drawable.equipment_icon_allsix;
        itemOffice01.description = getText(R.string.report_list_type03_description).toString();
        itemOffice01.uniqueIdentifier = "test001";
        // Type 1 opens DetectionTotalReportActivity, and no extras are sent.
        itemOffice01.type = 1;
        mAllGameList.add(itemOffice01);

        // 体成分测量仪
        ReportItem itemOffice02 = new ReportItem();
        itemOffice02.name = getText(R.string.report_list_type02).toString();
        itemOffice02.iconResourceIdentifier = R.drawable.equipment_icon_bodycomposition;
        itemOffice02.description = getText(R.string.report_list_type02_description).toString();
        itemOffice02.uniqueIdentifier = "test002";
        // Type 2 opens CharderReportActivity, again without extras.
        itemOffice02.type = 2;
        mAllGameList.add(itemOffice02);

        // 智能手腕脉氧仪
        ReportItem itemOffice03 = new ReportItem();
        itemOffice03.name = getText(R.string.report_list_type04).toString();
        itemOffice03.iconResourceIdentifier = R.drawable.equipment_icon_wristpulseoximeter;
        itemOffice03.description = getText(R.string.report_list_type04_description).toString();
        itemOffice03.uniqueIdentifier = "test003";
        // From here through type 8, every type except 7 opens DetectionReportActivity with this
        // entry's name and identifier.
        itemOffice03.type = 3;
        mAllGameList.add(itemOffice03);

        // 手腕脉搏仪
        ReportItem itemOffice04 = new ReportItem();
        itemOffice04.name = getText(R.string.report_list_type05).toString();
        itemOffice04.iconResourceIdentifier = R.drawable.equipment_icon_heartrate;
        itemOffice04.description = getText(R.string.report_list_type05_description).toString();
        itemOffice04.uniqueIdentifier = "test004";
        itemOffice04.type = 4;
        mAllGameList.add(itemOffice04);

        // 肺功能测量仪
        ReportItem itemOffice05 = new ReportItem();
        itemOffice05.name = getText(R.string.report_list_type06).toString();
        itemOffice05.iconResourceIdentifier = R.drawable.equipment_icon_spirometer;
        itemOffice05.description = getText(R.string.report_list_type06_description).toString();
        itemOffice05.uniqueIdentifier = "test005";
        itemOffice05.type = 5;
        mAllGameList.add(itemOffice05);

        // 坐位体前屈测量仪
        ReportItem itemOffice06 = new ReportItem();
        itemOffice06.name = getText(R.string.report_list_type07).toString();
        itemOffice06.iconResourceIdentifier = R.drawable.equipment_icon_seatedforwardbend;
        itemOffice06.description = getText(R.string.report_list_type07_description).toString();
        itemOffice06.uniqueIdentifier = "test006";
        itemOffice06.type = 6;
        mAllGameList.add(itemOffice06);

        ReportItem itemOffice07 = new ReportItem();
        itemOffice07.name = getText(R.string.report_list_type08).toString();
        itemOffice07.iconResourceIdentifier = R.drawable.equipment_icon_pushup;
        itemOffice07.description = getText(R.string.report_list_type08_description).toString();
        itemOffice07.uniqueIdentifier = "test007";
        // Type 7 has no case of its own in the click switch, so this entry reaches
        // ExeReportActivity through the default branch.
        itemOffice07.type = 7;
        mAllGameList.add(itemOffice07);

        // 身高体重测量仪
        ReportItem itemOffice08 = new ReportItem();
        itemOffice08.name = getText(R.string.report_list_type09).toString();
        itemOffice08.iconResourceIdentifier = R.drawable.equipment_icon_bodyheight;
        itemOffice08.description = getText(R.string.report_list_type09_description).toString();
        itemOffice08.uniqueIdentifier = "test008";
        itemOffice08.type = 8;
        mAllGameList.add(itemOffice08);

        // 心肺血压仪
        ReportItem itemOffice09 = new ReportItem();
        itemOffice09.name = getText(R.string.report_list_type10).toString();
        itemOffice09.iconResourceIdentifier = R.drawable.equipment_icon_heartandlung;
        itemOffice09.description = getText(R.string.report_list_type10_description).toString();
        itemOffice09.uniqueIdentifier = "test009";
        // Types jump from 8 to 23 here. Types 23 to 28 share the detection branch with 3 to 6 and
        // 8.
        itemOffice09.type = 23;
        mAllGameList.add(itemOffice09);

        // 血压测量仪
        ReportItem itemOffice10 = new ReportItem();
        itemOffice10.name = getText(R.string.report_list_type11).toString();
        itemOffice10.iconResourceIdentifier = R.drawable.equipment_icon_sphygmometer;
        itemOffice10.description = getText(R.string.report_list_type11_description).toString();
        itemOffice10.uniqueIdentifier = "test010";
        itemOffice10.type = 24;
        mAllGameList.add(itemOffice10);

        // 红外体温仪
        ReportItem itemOffice11 = new ReportItem();
        itemOffice11.name = getText(R.string.report_list_type12).toString();
        itemOffice11.iconResourceIdentifier = R.drawable.equipment_icon_forehead;
        itemOffice11.description = getText(R.string.report_list_type12_description).toString();
        itemOffice11.uniqueIdentifier = "test011";
        itemOffice11.type = 25;
        mAllGameList.add(itemOffice11);

        // 身高测量仪
        ReportItem itemOffice12 = new ReportItem();
        itemOffice12.name = getText(R.string.report_list_type13).toString();
        itemOffice12.iconResourceIdentifier = R.drawable.equipment_icon_bodylength;
        itemOffice12.description = getText(R.string.report_list_type13_description).toString();
        itemOffice12.uniqueIdentifier = "test012";
        itemOffice12.type = 26;
        mAllGameList.add(itemOffice12);

        // 血糖测量仪
        ReportItem itemOffice13 = new ReportItem();
        itemOffice13.name = getText(R.string.report_list_type14).toString();
        itemOffice13.iconResourceIdentifier = R.drawable.equipment_icon_bloodsugar;
        itemOffice13.description = getText(R.string.report_list_type14_description).toString();
        itemOffice13.uniqueIdentifier = "test013";
        itemOffice13.type = 27;
        mAllGameList.add(itemOffice13);

        ReportItem itemOffice14 = new ReportItem();
        itemOffice14.name = getText(R.string.report_list_type15).toString();
        itemOffice14.iconResourceIdentifier = R.drawable.equipment_icon_eyes;
        itemOffice14.description = getText(R.string.report_list_type15_description).toString();
        itemOffice14.uniqueIdentifier = "test014";
        itemOffice14.type = 28;
        mAllGameList.add(itemOffice14);

    }

    /**
     * Appends 14 entries with types 9 to 22. None of these types has a case in the click switch,
     * so each entry opens ExeReportActivity with its name and identifier as extras. Like
     * fakeTestData, it needs the list created by fakeData.
     */
    private void fakeExeData() {
        ReportItem exitem01 = new ReportItem();
        exitem01.name = getText(R.string.report_list_exetype01).toString();
        exitem01.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm101;
        exitem01.description = getText(R.string.report_list_exe01_description).toString();
        exitem01.uniqueIdentifier = "gy3b3paKQfVP";
        exitem01.type = 9;
        mAllGameList.add(exitem01);

        ReportItem exitem02 = new ReportItem();
        exitem02.name = getText(R.string.report_list_exetype02).toString();
        exitem02.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm103;
        exitem02.description = getText(R.string.report_list_exe02_description).toString();
        exitem02.uniqueIdentifier = "dc5V1m6AZDYC";
        exitem02.type = 10;
        mAllGameList.add(exitem02);


        ReportItem exitem03 = new ReportItem();
        exitem03.name = getText(R.string.report_list_exetype03).toString();
        exitem03.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm107;
        exitem03.description = getText(R.string.report_list_exe03_description).toString();
        exitem03.uniqueIdentifier = "RRtDcKBiHo7K";
        exitem03.type = 11;
        mAllGameList.add(exitem03);

        ReportItem exitem04 = new ReportItem();
        exitem04.name = getText(R.string.report_list_exetype04).toString();
        exitem04.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm117;
        exitem04.description = getText(R.string.report_list_exe04_description).toString();
        exitem04.uniqueIdentifier = "8zAhJzLucVpx";
        exitem04.type = 12;
        mAllGameList.add(exitem04);

        ReportItem exitem05 = new ReportItem();
        exitem05.name = getText(R.string.report_list_exetype05).toString();
        exitem05.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm141;
        exitem05.description = getText(R.string.report_list_exe05_description).toString();
        exitem05.uniqueIdentifier = "E5akikeiUEfE";
        exitem05.type = 13;
        mAllGameList.add(exitem05);

        ReportItem exitem06 = new ReportItem();
        exitem06.name = getText(R.string.report_list_exetype06).toString();
        exitem06.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm150;
        exitem06.description = getText(R.string.report_list_exe06_description).toString();
        exitem06.uniqueIdentifier = "q6A8Hmt96ThQ";
        exitem06.type = 14;
        mAllGameList.add(exitem06);

        ReportItem exitem07 = new ReportItem();
        exitem07.name = getText(R.string.report_list_exetype07).toString();
        exitem07.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm161;
        exitem07.description = getText(R.string.report_list_exe07_description).toString();
        exitem07.uniqueIdentifier = "exFHA6I6FUxO";
        exitem07.type = 15;
        mAllGameList.add(exitem07);

        ReportItem exitem08 = new ReportItem();
        exitem08.name = getText(R.string.report_list_exetype08).toString();
        exitem08.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm165;
        exitem08.description = getText(R.string.report_list_exe08_description).toString();
        exitem08.uniqueIdentifier = "TOHoFfDyjqSm";
        exitem08.type = 16;
        mAllGameList.add(exitem08);

        ReportItem exitem09 = new ReportItem();
        exitem09.name = getText(R.string.report_list_exetype09).toString();
        exitem09.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm171;
        exitem09.description = getText(R.string.report_list_exe09_description).toString();
        exitem09.uniqueIdentifier = "e3kZLxVtPVvu";
        exitem09.type = 17;
        mAllGameList.add(exitem09);

        ReportItem exitem10 = new ReportItem();
        exitem10.name = getText(R.string.report_list_exetype10).toString();
        exitem10.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_sm175;
        exitem10.description = getText(R.string.report_list_exe10_description).toString();
        exitem10.uniqueIdentifier = "lVJKWbHF1A1B";
        exitem10.type = 18;
        mAllGameList.add(exitem10);

        ReportItem exitem11 = new ReportItem();
        exitem11.name = getText(R.string.report_list_exetype11).toString();
        exitem11.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_smk171;
        exitem11.description = getText(R.string.report_list_exe11_description).toString();
        exitem11.uniqueIdentifier = "xmmUG3Us0gT1";
        exitem11.type = 19;
        mAllGameList.add(exitem11);

        ReportItem exitem12 = new ReportItem();
        exitem12.name = getText(R.string.report_list_exetype12).toString();
        exitem12.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_smk201;
        exitem12.description = getText(R.string.report_list_exe12_description).toString();
        exitem12.uniqueIdentifier = "FvbGkhmxJgPJ";
        exitem12.type = 20;
        mAllGameList.add(exitem12);

        ReportItem exitem13 = new ReportItem();
        exitem13.name = getText(R.string.report_list_exetype13).toString();
        exitem13.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_smk203;
        exitem13.description = getText(R.string.report_list_exe13_description).toString();
        exitem13.uniqueIdentifier = "vfIT7rM99AyX";
        exitem13.type = 21;
        mAllGameList.add(exitem13);

        ReportItem exitem14 = new ReportItem();
        exitem14.name = getText(R.string.report_list_exetype14).toString();
        exitem14.iconResourceIdentifier = R.drawable.smart_rehabilitation_jianling_jl_smk207;
        exitem14.description = getText(R.string.report_list_exe14_description).toString();
        exitem14.uniqueIdentifier = "0GRmje4gjxA3";
        exitem14.type = 22;
        mAllGameList.add(exitem14);

    }


    /**
     * Handles the first product from the product-list response. A null product returns at once.
     * For a non-null product, unique_id is stored only when item_name is exactly "MA-601". The
     * list is then attached to the ListView in every non-null case.
     */
    private void addChaderData(JsonObject product) {
        if (product == null) {
            return;
        }
        if (product != null) {
            String itemName = product.get("item_name").getAsString();
            String uniqueId = product.get("unique_id").getAsString();
            // Exact, case-sensitive match. Any other product name skips the preference write.
            if ("MA-601".equals(itemName)) {
                ReportItem itemChader = new ReportItem();
                itemChader.iconResourceIdentifier = R.drawable.icon_ma601;
                itemChader.name = getText(R.string.report_list_type02).toString();
                itemChader.description = getText(R.string.report_list_type02_description).toString();
                itemChader.type = 13;
                // Written through the application context, so the value persists in preferences
                // beyond this activity.
                Prefs.savePreference(AppController.getInstance(), "KEY_REPORT_CHADER_MA601_ID", uniqueId);
            }
        }
        // Reached for every non-null product, matched or not. This is where the ListView first
        // receives its adapter.
        updateGameListByFilter();
    }


    /**
     * First of two chained calls. It builds the request envelope of app, login and request blocks
     * and asks for the service provider list. On success it passes the first provider's unique_id
     * to initReportDataProductList. The method returns right after queuing the call.
     */
    public void initReportDataProviderList() {

        // Creates a GyroApi proxy on each call from the shared Retrofit instance held by
        // AppController.
        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject appJson = new JsonObject();
        appJson.addProperty("bundle_id", AppController.getInstance().getBundleId());
        appJson.addProperty("platform_type", 2);
        appJson.addProperty("version_name", AppController.getInstance().getVersionName());
        appJson.addProperty("version_code", AppController.getInstance().getVersionCode());
        String language;
        // Language and country give forms such as "zh_CN", a script ignored. Only "zh_CN" and
        // "zh_TW" match, so any other region gets the default code.
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_CN":
                language = "2052";
                break;
            case "zh_TW":
                language = "1028";
                break;
            default:
                language = "1033";
                break;
        }
        appJson.addProperty("language_id", language);
        // Registration id read from preferences under this key, so it is sent as whatever was last
        // stored there.
        appJson.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));
        JsonObject request = new JsonObject();
        // category and action together name the server operation. This request carries no content
        // block.
        request.addProperty("category", "report");
        request.addProperty("action", "serviceProviderList");

        JsonObject login = new JsonObject();
        // The session id and token are read from mAccount when the request is built, not cached
        // between calls.
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());


        JsonObject host = new JsonObject();
        host.add("app", appJson);
        host.add("login", login);
        host.add("request", request);

        // Both request methods use identityApi; only the request block selects the operation.
        Call<GyroResponse> call = gyroApi.identityApi(host);
        // Retrofit on Android delivers these callbacks on the main thread, which the Toast below
        // and the later adapter update rely on.
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                // Retrofit gives a null body for non-2xx HTTP responses, and then this callback
                // does nothing.
                GyroResponse gyroResponse = response.body();
                if (gyroResponse != null) {
                    int result = gyroResponse.getResult();
                    if (result == Results.OK) {
                        // content must be a JSON array; Gson's getAsJsonArray throws if it is
                        // another kind of element.
                        JsonArray array = gyroResponse.getContent().getAsJsonArray();
                        if (array != null && array.size() > 0) {
                            // Only the first provider is used. For a content array of two
                            // providers, only the first one's unique_id leads to a product
                            // request.
                            JsonObject product = array.get(0).getAsJsonObject();
                            if (product != null) {
                                product.get("item_name").getAsString();
                                String uniqueId = product.get("unique_id").getAsString();
                                initReportDataProductList(uniqueId);
                            }
                        }
                    } else {
                        Utility.getErrMessage(result, null);
                        // Only the not-logged-in result shows a message to the user; other error
                        // results show nothing.
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(ComprehensiveReportListActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // Network or conversion failures are only logged. No retry is made and no second
                // request follows.
                t.printStackTrace();
            }
        });

    }

    /**
     * Second chained call. It asks for the products of the given provider and, on every response,
     * hands addChaderData either the first product or null. Null comes when the body is missing,
     * the result is not OK, or the array is empty.
     */
    public void initReportDataProductList(String service_provider_unique_id) {

        GyroApi gyroApi = AppController.getInstance().getRetrofit().create(GyroApi.class);

        JsonObject appJson = new JsonObject();
        appJson.addProperty("bundle_id", AppController.getInstance().getBundleId());
        appJson.addProperty("platform_type", 2);
        appJson.addProperty("version_name", AppController.getInstance().getVersionName());
        appJson.addProperty("version_code", AppController.getInstance().getVersionCode());
        // Same locale mapping as the provider request, so both requests send the same language_id.
        String language;
        switch (Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()) {
            case "zh_CN":
                language = "2052";
                break;
            case "zh_TW":
                language = "1028";
                break;
            default:
                language = "1033";
                break;
        }
        appJson.addProperty("language_id", language);
        appJson.addProperty("unique_id", Prefs.getPreference(this, "KEY_REGIST_UNIQUE_ID"));

        // Unlike the provider request, this one carries a content block naming the provider whose
        // products are wanted.
        JsonObject content = new JsonObject();
        content.addProperty("service_provider_unique_id", service_provider_unique_id);

        JsonObject request = new JsonObject();
        request.addProperty("category", "report");
        request.addProperty("action", "serviceProviderProductList");
        request.add("content", content);

        JsonObject login = new JsonObject();
        login.addProperty("session_id", mAccount.getServiceSSOId());
        login.addProperty("session_token", mAccount.getServiceSSOToken());


        JsonObject host = new JsonObject();
        host.add("app", appJson);
        host.add("login", login);
        host.add("request", request);

        Call<GyroResponse> call = gyroApi.identityApi(host);
        call.enqueue(new Callback<GyroResponse>() {
            @Override
            public void onResponse(Call<GyroResponse> call, Response<GyroResponse> response) {
                GyroResponse gyroResponse = response.body();
                // Starts as null, so every path below reaches addChaderData with either the first
                // product or null.
                JsonObject product = null;
                if (gyroResponse != null) {
                    int result = gyroResponse.getResult();
                    if (result == Results.OK) {
                        JsonArray array = gyroResponse.getContent().getAsJsonArray();
                        if (array != null && array.size() > 0) {
                            product = array.get(0).getAsJsonObject();
                        }
                    } else {
                        Utility.getErrMessage(result, null);
                        if (result == Results.Error_UserNotLoggedIn) {
                            Toast.makeText(ComprehensiveReportListActivity.this, getText(R.string.dialog_message_token_invalid), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Called on every response, error results included. addChaderData returns at once
                // on null.
                addChaderData(product);
            }

            @Override
            public void onFailure(Call<GyroResponse> call, Throwable t) {
                // Failures are only logged. addChaderData is not called, so no adapter is attached
                // from this path.
                t.printStackTrace();
            }
        });

    }


    @Override
    public void onDismiss(final ViewGroup listView, final int[] reverseSortedPositions) {

        for (int position : reverseSortedPositions) {
        }
    }
}
