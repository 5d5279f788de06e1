/*
 * Shows a titled placeholder page: onCreate takes the title from the arguments, and onCreateView
 * inflates frag_base, binds it through data binding and writes that title into its tvTitle view.
 */
package com.cylevia.smartmotion.smartapp.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.cylevia.smartmotion.smartapp.android.R;
import com.cylevia.smartmotion.smartapp.android.databinding.FragBaseBinding;

public class BaseFragment extends Fragment {

    private String title;

    FragBaseBinding binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; a missing "title" key yields
        // null, which the TextView shows as empty text.
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frag_base, null);
        binding = DataBindingUtil.bind(view);
        binding.tvTitle.setText(title);

        return view;
    }
}
