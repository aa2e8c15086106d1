/*
 * Checks that a TimePickerFragment given "07:45" keeps that time when its host activity is
 * recreated, with the restored dialog still on hour 7 and minute 45. The fragment is shown under
 * the tag "time" so the restored instance can be found after recreate().
 */
package com.dradetro.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.dradetro.android.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTimePickerDialog;

/** The system time dialog, opened at the time it is given. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerFragmentTest {

    @Test
    public void aDialogRestoredWithItsScreenOpensAtTheTimeItWasGiven() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new TimePickerFragment("07:45").show(host.get().getSupportFragmentManager(), "time");
        TestHost.settle(100);

        // recreate() destroys the activity and builds a new one, so the dialog below comes from
        // the restored fragment.
        host.recreate();
        TestHost.settle(100);
        TimePickerFragment restored = (TimePickerFragment) host.get().getSupportFragmentManager().findFragmentByTag("time");
        // getDialog() is cast to TimePickerDialog, so the restored fragment must build that dialog
        // type.
        ShadowTimePickerDialog dialog = shadowOf((TimePickerDialog) restored.getDialog());
        assertEquals(7, dialog.getHourOfDay());
        assertEquals(45, dialog.getMinute());
    }
}
