package com.pelsano.rootashadnasim.myweatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    static Main2Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelsano.rootashadnasim.myweatherapp");
        assertEquals(Main2Activity.class.getName(), launch.getComponent().getClassName());
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensWithItsOwnLayout() {
        Main2Activity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_settings));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button).getVisibility());
        for (int id : new int[] {R.id.hideone, R.id.hidetwo, R.id.hidethree, R.id.hidefour, R.id.hidefive,
                R.id.pressure, R.id.humidity, R.id.main, R.id.dis}) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
