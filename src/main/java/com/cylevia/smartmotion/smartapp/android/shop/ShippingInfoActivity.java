/*
 * Collects a shipping address and hands it back to the caller as an activity result. Starting
 * values arrive in a Bundle under BUNDLE_GAME_INFO and go into the public fields. City and
 * district are not typed in. They are picked on the list screens and shown from the beans that the
 * shared parse helper holds, which are read again on every onStart. Submit reads the widgets into
 * the same fields, rejects a non-numeric postal code, and puts the values into a new Bundle under
 * the same keys before finishing with RESULT_OK. Cancel finishes with no result set.
 */
package com.cylevia.smartmotion.smartapp.android.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeno.gyroboardlib.AppController;
import com.zendeno.gyroboardlib.model.bean.CityBean;
import com.zendeno.gyroboardlib.model.bean.DistrictBean;
import com.cylevia.smartmotion.smartapp.android.R;

public class ShippingInfoActivity extends AppCompatActivity {
    /**
     * Keys shared by the incoming and the outgoing Bundle; a caller reads the result back with
     * these same constants.
     */
    public static final String TAG_COMPANY_ID = "TAG_COMPANY_ID";
    public static final String TAG_name = "TAG_name";
    public static final String TAG_receiverPhone = "TAG_receiverPhone";
    public static final String TAG_city = "TAG_city";
    public static final String TAG_district = "TAG_district";
    public static final String TAG_postal = "TAG_postal";
    public static final String TAG_address = "TAG_address";
    public static final String TAG_deliveryCost = "TAG_deliveryCost";
    /**
     * Extra name of the Intent that carries that Bundle in both directions.
     */
    public static final String BUNDLE_GAME_INFO = "BUNDLE_GAME_INFO";
    private TextView txvCity;
    private TextView txvDistrict;

    private TextView imvCancel;
    private TextView imvCity;
    private TextView imvDistrict;

    private TextView imvSubmit;
    /**
     * Cached in onStart from the shared parse helper; only their names are used here, for the two
     * labels.
     */
    private CityBean mCityBean;
    private DistrictBean mDistrictBean;
    /**
     * The last toast from showToast, kept so the next call can cancel it.
     */
    private Toast mToast;
    private String strCompanyId;

    private EditText edtName;
    private EditText edtPhone;
    private EditText edtPostal;
    private EditText edtAddress;

    /**
     * Shipping values: filled from the incoming Bundle, then overwritten from the widgets on
     * submit.
     */
    public String name;
    public String receiverPhone;
    public String city;
    public String district;
    public int postal;
    public String address;
    public float deliveryCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_shipping_info);

        //接收Bundle里封装的数据
        Bundle mBundle = getIntent().getBundleExtra(BUNDLE_GAME_INFO);
        // With no Bundle the fields keep their defaults: null strings, postal 0 and deliveryCost
        // 0. A Bundle that lacks a key gives the same default for that key.
        if (mBundle != null) {
            strCompanyId = mBundle.getString(TAG_COMPANY_ID);
            name = mBundle.getString(TAG_name);
            receiverPhone = mBundle.getString(TAG_receiverPhone);
            city = mBundle.getString(TAG_city);
            district = mBundle.getString(TAG_district);
            postal = mBundle.getInt(TAG_postal);
            address = mBundle.getString(TAG_address);
            deliveryCost = mBundle.getFloat(TAG_deliveryCost);
        }
        edtName = (EditText) this.findViewById(R.id.edtName);
        if (edtName != null) {
            edtName.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Caps the name at 50 characters. setText fires this watcher again, so text
                    // pasted past the limit loses one trailing character per nested call until it
                    // fits. For example, 53 characters take three passes, and each pass shows the
                    // toast. The cursor is then moved to the end.
                    if (edtName.getText().length() > 50) {
                        edtName.setText(edtName.getText().toString().substring(0, edtName.length() - 1));
                        edtName.setSelection(edtName.getText().length());
                        Toast.makeText(ShippingInfoActivity.this, R.string.exceed_max, Toast.LENGTH_SHORT).show();
                    }
                }

                public void afterTextChanged(Editable s) {
                }

            });
        }
        edtPhone = (EditText) this.findViewById(R.id.edtPhone);
        if (edtPhone != null) {
            edtPhone.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same trimming as the name field, with a limit of 30 characters.
                    if (edtPhone.getText().length() > 30) {
                        edtPhone.setText(edtPhone.getText().toString().substring(0, edtPhone.length() - 1));
                        edtPhone.setSelection(edtPhone.getText().length());
                        Toast.makeText(ShippingInfoActivity.this, R.string.exceed_max, Toast.LENGTH_SHORT).show();
                    }
                }

                public void afterTextChanged(Editable s) {
                }

            });
        }
        txvCity = (TextView) this.findViewById(R.id.txvCity);
        // txvCity and imvCity open the same city list.
        txvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ShippingInfoActivity.this, com.cylevia.smartmotion.smartapp.android.shop.CityListActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a city list already in the task and clears
                // whatever sits above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        imvCity = (TextView) this.findViewById(R.id.imvCity);
        imvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ShippingInfoActivity.this, com.cylevia.smartmotion.smartapp.android.shop.CityListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        txvDistrict = (TextView) this.findViewById(R.id.txvDistrict);
        // Opens the district list with the same reuse flags as the city list.
        txvDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ShippingInfoActivity.this, com.cylevia.smartmotion.smartapp.android.shop.DistrictListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        edtPostal = (EditText) this.findViewById(R.id.edtPostal);
        if (edtPostal != null) {
            edtPostal.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Limit of 20 characters, but the value must still parse as an int on submit,
                    // so digits beyond the int range fail there.
                    if (edtPostal.getText().length() > 20) {
                        edtPostal.setText(edtPostal.getText().toString().substring(0, edtPostal.length() - 1));
                        edtPostal.setSelection(edtPostal.getText().length());
                        Toast.makeText(ShippingInfoActivity.this, R.string.exceed_max, Toast.LENGTH_SHORT).show();
                    }
                }

                public void afterTextChanged(Editable s) {
                }

            });
        }
        edtAddress = (EditText) this.findViewById(R.id.edtAddress);
        if (edtAddress != null) {
            edtAddress.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Limit of 200 characters, trimmed the same way as the name.
                    if (edtAddress.getText().length() > 200) {
                        edtAddress.setText(edtAddress.getText().toString().substring(0, edtAddress.length() - 1));
                        edtAddress.setSelection(edtAddress.getText().length());
                        Toast.makeText(ShippingInfoActivity.this, R.string.exceed_max, Toast.LENGTH_SHORT).show();
                    }
                }

                public void afterTextChanged(Editable s) {
                }

            });
        }
        imvCancel = (TextView) this.findViewById(R.id.imvCancel);
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imvSubmit = (TextView) this.findViewById(R.id.imvSubmit);
        imvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = edtName.getText().toString();
                receiverPhone = edtPhone.getText().toString();
                // City and district come from the labels, that is, whatever names onStart last
                // copied from the beans.
                city = txvCity.getText().toString();
                district = txvDistrict.getText().toString();
                // An empty box, letters or a value beyond the int range throw here. The toast then
                // asks for the postal code, focus moves to the box and no result is set. Leading
                // zeros are lost, so "01234" becomes 1234.
                try {
                    postal = Integer.parseInt(edtPostal.getText().toString());
                } catch (NumberFormatException e) {
                    showToast(getString(R.string.shop_hint_postal));
                    edtPostal.requestFocus();
                    return;
                }
                address = edtAddress.getText().toString();

                // The result reuses the Intent that started this screen, so its other extras
                // travel back, with the new Bundle replacing the old one under BUNDLE_GAME_INFO.
                Intent intent = getIntent();
                Bundle mBundle = new Bundle();
                mBundle.putString(TAG_COMPANY_ID, strCompanyId);
                mBundle.putString(TAG_name, name);
                mBundle.putString(TAG_receiverPhone, receiverPhone);
                mBundle.putString(TAG_city, city);
                mBundle.putString(TAG_district, district);
                mBundle.putInt(TAG_postal, postal);
                mBundle.putString(TAG_address, address);

                intent.putExtra(BUNDLE_GAME_INFO,
                        mBundle);

                setResult(RESULT_OK, intent);

                finish();
            }
        });
        // Runs before onStart, which reads the city and district beans from the same
        // AppController.
        AppController.getInstance().initCity();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on first show and again after returning from the list screens, so the
        // labels pick up whichever city and district the parse helper holds at that moment. Both
        // beans must be non-null by then.
        mCityBean = AppController.getInstance().parseHelper.getCityBean();
        mDistrictBean = AppController.getInstance().parseHelper.getDistrictBean();
        txvCity.setText(mCityBean.getName());
        txvDistrict.setText(mDistrictBean.getName());
    }

    /**
     * Cancels the previous toast first, so repeated failed submits replace the message instead of
     * queueing several.
     */
    private void showToast(String content) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(ShippingInfoActivity.this, content, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
