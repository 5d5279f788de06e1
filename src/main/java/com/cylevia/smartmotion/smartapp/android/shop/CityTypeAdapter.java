/*
 * Binds GameTypeData rows to listitem_city_district views, showing the check mark only on checked
 * rows, and keeps the selection in the items' check flags. getSelectItemIndex reads the first
 * checked position. setCheckBox moves the check to one position and refreshes the list.
 */
package com.cylevia.smartmotion.smartapp.android.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeno.gyroboardlib.model.GameTypeData;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

/**
 * Adapter for displaying a single-choice list of cities or districts.
 */
public class CityTypeAdapter extends ArrayAdapter<GameTypeData> {
    private Context context;
    /**
     * The same list is passed to the superclass, so the check flags changed here are what getView
     * reads.
     */
    private List<GameTypeData> items;

    public CityTypeAdapter(Context context, int textViewResourceId, List<GameTypeData> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    /**
     * Returns the first checked position, or 0 when no item is checked. For example, flags false,
     * true, true give 1, and all false give 0.
     */
    public int getSelectItemIndex(){

        int nIndex = 0;

        for (int i=0; i < items.size(); ++i) {
            GameTypeData data = items.get(i);
            if( data.getCheck()) {
                nIndex = i;
                break;
            }
        }
        return nIndex;
    }

    /**
     * Sets the flag only at nIndex and clears every other one, so an index outside the list clears
     * all flags. notifyDataSetChanged then redraws the rows with the new flags.
     */
    public void setCheckBox(int nIndex){
        int i = 0;
        for (GameTypeData data : items) {

            if( i == nIndex)
                data.setCheck(true);
            else
                data.setCheck(false);

            items.set(i, data);
            ++i;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is inflated fresh and convertView is ignored, so each row is rebuilt from the
        // check state in items.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.listitem_city_district, parent, false);

        GameTypeData gameTypeData = items.get(position);
        TextView txvGameName1 = (TextView)myView.findViewById(R.id.txvGameName1);
        ImageView imvGameTypeCheck = (ImageView)myView.findViewById(R.id.imvGameTypeCheck);
        if(gameTypeData.getCheck()) {
            imvGameTypeCheck.setVisibility(View.VISIBLE);
        }
        else
            imvGameTypeCheck.setVisibility(View.GONE);

        txvGameName1.setText(gameTypeData.getName());

        return myView;
    }
}
