/*
 * Checks that FirstAnamnesisActivity will not move past the name step for a two-letter name: after
 * a tap on next, the next button must be invisible and AnamnesisNameFragment must still fill the
 * container.
 */
package com.dradetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dradetro.android.R;
import com.dradetro.android.TestHost;
import com.dradetro.android.fragments.AnamnesisNameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstAnamnesisActivityTest {

    @Test
    public void aNameOfTwoCharactersDoesNotLeadOn() throws Exception {
        FirstAnamnesisActivity anamnesis = Robolectric.buildActivity(FirstAnamnesisActivity.class).setup().get();
        ((EditText) anamnesis.findViewById(R.id.ed_username)).setText("Al");
        View next = anamnesis.findViewById(R.id.btn_next);
        next.performClick();
        // The wait lets the click's effects land before the button and the shown fragment are
        // read.
        TestHost.settle(100);

        assertEquals(View.INVISIBLE, next.getVisibility());
        assertTrue(anamnesis.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof AnamnesisNameFragment);
    }
}
