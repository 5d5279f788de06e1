/*
 * Shows each video type as a list row with its name, and a check mark that is visible only when
 * that entry is checked. setCheckBox rewrites the check flags on the same list the adapter renders
 * from. It then asks the list to redraw, which runs getView again for the visible rows.
 */
package com.cylevia.smartmotion.smartapp.android.videocenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeno.gyroboardlib.model.VideoTypeData;
import com.cylevia.smartmotion.smartapp.android.R;

import java.util.List;

public class VideoTypeAdapter extends ArrayAdapter<VideoTypeData> {

    private Context context;
    private List<VideoTypeData> items;

    String url = "http://services.catalog.example/photos/";

    public VideoTypeAdapter(Context context, int resourceId, List<VideoTypeData> items) {
        super(context, resourceId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        LayoutInflater LayoutPutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = LayoutPutInflater.inflate(R.layout.listitem_video_type, parent,
                false);

        VideoTypeData videoType = items.get(position);

        final TextView txvVideoTypeName = (TextView) view
                .findViewById(R.id.txvVideoName1);

        ImageView imvVideoTypeCheck = (ImageView) view.findViewById(R.id.imvVideoTypeCheck);
        // GONE, unlike INVISIBLE, also removes the mark's space from the row layout.
        if(videoType.getCheck() == true){
            imvVideoTypeCheck.setVisibility(View.VISIBLE);
        }else{
            imvVideoTypeCheck.setVisibility(View.GONE);
        }

        txvVideoTypeName.setText(videoType.getName());

        return view;
    }

    public void setCheckBox(final int position){
        // i counts in step with the for-each so each element's index can be compared with
        // position; a position outside the list leaves every entry unchecked.
        int i =0;

        for(VideoTypeData videoType:items){

            if(i==position){
                videoType.setCheck(true);
            }else{
                videoType.setCheck(false);
            }

            items.set(i,videoType);
            i++;
        }
        // Without this the displayed rows keep their old check marks until they are redrawn for
        // another reason.
        this.notifyDataSetChanged();
    }
}
