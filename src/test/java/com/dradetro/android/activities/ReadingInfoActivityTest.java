/*
 * Opens ReadingInfoActivity once for each info_param constant, checks the title and description
 * against the matching string resources, and closes the terms screen with its cross icon.
 */
package com.dradetro.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dradetro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The privacy policy and the terms, as the welcome screen and the survey open them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingInfoActivityTest {

    @Test
    public void showsThePolicyOrTheTermsAndClosesOnTheCross() {
        ReadingInfoActivity policy = open(ReadingInfoActivity.INFO_PRIVACY_POLICY);
        assertEquals(policy.getString(R.string.privacy_policy_title), text(policy, R.id.tv_title));
        assertEquals(policy.getString(R.string.privacy_policy), text(policy, R.id.tv_desc));

        ReadingInfoActivity terms = open(ReadingInfoActivity.INFO_TERMS_OF_USE);
        assertEquals(terms.getString(R.string.terms_condition_title), text(terms, R.id.tv_title));
        assertEquals(terms.getString(R.string.terms_conditions), text(terms, R.id.tv_desc));

        // The cross finishes the activity, which is observed through isFinishing.
        terms.findViewById(R.id.iv_close).performClick();
        assertTrue(terms.isFinishing());
    }

    private static ReadingInfoActivity open(int infoParam) {
        // The info_param extra selects which text is shown, and each call builds a new activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingInfoActivity.class)
                .putExtra("info_param", infoParam);
        return Robolectric.buildActivity(ReadingInfoActivity.class, intent).setup().get();
    }

    private static String text(ReadingInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
