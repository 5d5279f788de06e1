/*
 * Shows the fixed frag_notification layout, inflated with no parent. onCreate still reads the
 * "title" argument, so the fragment must be created with an arguments Bundle or
 * getArguments().getString throws a NullPointerException.
 */
package com.cylevia.smartmotion.smartapp.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.databinding.FragBaseBinding;

public class NotificationFragment extends Fragment {
    private String title;

    FragBaseBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return View.inflate(getContext(), R.layout.frag_notification, null);
    }
}
