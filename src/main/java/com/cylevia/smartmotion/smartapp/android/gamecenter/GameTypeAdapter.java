/*
 * Lists game types as single-choice rows, each showing the type name and a check mark only when
 * its data is flagged as checked. setCheckBox sets the flag on the element at the given index,
 * clears it on all others and triggers a redraw. getView then shows the new choice.
 */
package com.cylevia.smartmotion.smartapp.android.gamecenter;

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

public class GameTypeAdapter extends ArrayAdapter<GameTypeData> {
    String url = "http://services.hanselandpetal.com/photos/";

    private Context context;
    private List<GameTypeData> items;

    public GameTypeAdapter(Context context, int resource, List<GameTypeData> items) {
        // The list is also given to the superclass, so the base count and getItem follow the same
        // list.
        super(context, resource, items);

        this.context = context;
        this.items = items;
    }

    /**
     * Position 2 in a four-item list checks only the third entry; a Position outside the list
     * leaves every entry unchecked.
     */
    public void setCheckBox(int Position){
        int iCnt = 0;
        for(GameTypeData data :items){
            if(iCnt == Position){
                data.setCheck(true);
            } else {
                data.setCheck(false);
            }
            // Writes the same object back at its own index, so the list's size and order stay
            // unchanged.
            items.set(iCnt, data);
            iCnt++;
        }
        // Redraws the rows so getView shows the new check state.
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.listitem_game_type, parent, false);

        // Get data and set values for components in itemView
        final GameTypeData gameCenterData = items.get(position);

        TextView txvGameName1;
        ImageView imvGameTypeCheck;

        txvGameName1 = (TextView) itemView.findViewById(R.id.txvGameName1);
        imvGameTypeCheck = (ImageView) itemView.findViewById(R.id.imvGameTypeCheck);

        // GONE removes the check mark's space in unchecked rows.
        if( gameCenterData.getCheck() ){
            imvGameTypeCheck.setVisibility(View.VISIBLE);
        }else{
            imvGameTypeCheck.setVisibility(View.GONE);
        }

        txvGameName1.setText(gameCenterData.getName());

        return itemView;
    }
}
