/*
 * Shows a reference PDF stored in the app's assets for one detection type. onCreate reads the
 * record id from the BUNDLE_RECORD bundle extra and maps it to a string resource that names the
 * asset file. displayFromAsset then loads that file into the PDFView. The activity is also the
 * page-change, load and page-error listener; it only acts on page changes, which it stores in
 * pageNumber.
 */
package com.cylevia.smartmotion.smartapp.android.report;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.cylevia.smartmotion.smartapp.android.R;

public class ReportDetectionDetailActivity extends Activity implements OnPageChangeListener,
        OnLoadCompleteListener, OnPageErrorListener {
    /**
     * Record ids 0 to 10, in order, select the string resources standard_01_pdf to
     * standard_11_pdf; TYPE_BMI maps to standard_01_pdf.
     */
    public static final int TYPE_BMI = 0;
    public static final int TYPE_BLOOD_PRESSURE = 1;
    public static final int TYPE_VITAL_CAPACITY = 2;
    public static final int TYPE_OXIMETER = 3;
    public static final int TYPE_HEART_RATE = 4;
    public static final int TYPE_SOFTNESS = 5;
    public static final int TYPE_STEP_UP_DOWN = 6;
    public static final int TYPE_PUSH_UPS = 7;
    public static final int TYPE_SIT_UPS = 8;
    public static final int TYPE_BLOOD_GLUCOSE = 9;
    public static final int TYPE_BODY_TEMPERATURE = 10;

    /**
     * Keys inside the bundle stored under BUNDLE_RECORD in the launching Intent.
     */
    public static final String TAG_RECORD_ID = "TAG_RECORD_ID";
    public static final String TAG_RECORD_TITLE = "TAG_RECORD_TITLE";

    private static final int INITIAL_DELAY_MILLIS = 300;

    public static final String BUNDLE_RECORD = "BUNDLE_RECORD";

    private TextView txvDetail;

    PDFView pdfView;
    Integer pageNumber = 0;
    String pdfFileName;

    /**
     * Stays 0 when the bundle is missing, so the TYPE_BMI document is shown by default.
     */
    private int id = 0;
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_glossary_detail);

        Bundle bundle = getIntent().getBundleExtra(BUNDLE_RECORD);
        if (bundle != null) {
            id = bundle.getInt(TAG_RECORD_ID);
            title = bundle.getString(TAG_RECORD_TITLE);
        }

        pdfView = (PDFView) findViewById(R.id.pdfView);

        //Get record by id
        switch (id) {
            case TYPE_BMI:
                displayFromAsset(getString(R.string.standard_01_pdf));
                break;
            case TYPE_BLOOD_PRESSURE:
                displayFromAsset(getString(R.string.standard_02_pdf));
                break;
            case TYPE_VITAL_CAPACITY:
                displayFromAsset(getString(R.string.standard_03_pdf));
                break;
            case TYPE_OXIMETER:
                displayFromAsset(getString(R.string.standard_04_pdf));
                break;
            case TYPE_HEART_RATE:
                displayFromAsset(getString(R.string.standard_05_pdf));
                break;
            case TYPE_SOFTNESS:
                displayFromAsset(getString(R.string.standard_06_pdf));
                break;
            case TYPE_STEP_UP_DOWN:
                displayFromAsset(getString(R.string.standard_07_pdf));
                break;
            case TYPE_PUSH_UPS:
                displayFromAsset(getString(R.string.standard_08_pdf));
                break;
            case TYPE_SIT_UPS:
                displayFromAsset(getString(R.string.standard_09_pdf));
                break;
            case TYPE_BLOOD_GLUCOSE:
                displayFromAsset(getString(R.string.standard_10_pdf));
                break;
            case TYPE_BODY_TEMPERATURE:
                displayFromAsset(getString(R.string.standard_11_pdf));
                break;
        }
    }

    /**
     * The asset name comes from a string resource, so a localized resource can point each language
     * at its own file. The document opens at pageNumber, swiping is off, night mode is on, and
     * pages fit both width and height with 10 dp between them.
     */
    private void displayFromAsset(String assetFileName) {
        pdfFileName = assetFileName;
        pdfView.fromAsset(pdfFileName)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(false)
                .onLoad(this)
                .scrollHandle(null)
                .enableSwipe(false)
                .swipeHorizontal(false)
                .spacing(10) // in dp
                .onPageError(this)
                .nightMode(true)
                .pageFitPolicy(FitPolicy.BOTH)
                .load();
    }


    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stores the current page; displayFromAsset passes pageNumber as defaultPage.
        pageNumber = page;
    }

    /**
     * Load completion and page errors are received but nothing is done with them.
     */
    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

}
