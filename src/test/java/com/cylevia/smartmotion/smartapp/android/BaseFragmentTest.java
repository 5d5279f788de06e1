/*
 * Checks that BaseFragment, hosted in a plain FragmentActivity, shows the title it gets through
 * its arguments in the tvTitle view, and that the view is the one held by the data binding of its
 * FragBase layout.
 */
package com.cylevia.smartmotion.smartapp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.cylevia.smartmotion.smartapp.android.base.BaseFragment;
import com.cylevia.smartmotion.smartapp.android.databinding.FragBaseBinding;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseFragmentTest extends AppTest {

    @Test
    public void showsTheTitleOfItsArgumentsInFragBaseThroughTheBinding() {
        // The fragment is built bare and gets its title only through the "title" argument.
        BaseFragment fragment = new BaseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", "Gym");
        fragment.setArguments(arguments);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View view = fragment.getView();
        TextView title = view.findViewById(R.id.tvTitle);
        assertEquals("Gym", title.getText().toString());
        // getBinding returns the binding bound to that root view, which shows the fragment
        // inflated its view through data binding.
        FragBaseBinding binding = DataBindingUtil.getBinding(view);
        // Same instance, not just equal text: the binding's field is the view the title was read
        // from.
        assertSame(title, binding.tvTitle);
    }
}
