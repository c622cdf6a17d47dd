/*
 * Robolectric tests that start the app from its launcher intent and check Main2Activity: its
 * start-up state, the contact button, the navigation drawer and its items, the privacy dialog and
 * the settings action. Every test begins with launch(), which WeatherSearchTest also uses. The
 * drawer helpers open the drawer through the toolbar's toggle, found by its content description,
 * and tap items by their shown titles, so they depend on those strings. Started intents are popped
 * from the shadow activity one at a time, in the order the taps started them.
 */
package com.pelsano.rootashadnasim.myweatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    /**
     * These are the result panels a search fills in. They start INVISIBLE, and WeatherSearchTest
     * expects every one of them to be VISIBLE after a successful search.
     */
    static final int[] WEATHER_PANELS = {R.id.hideone, R.id.hidetwo, R.id.hidethree, R.id.hidefour, R.id.hidefive,
            R.id.pressure, R.id.humidity, R.id.main, R.id.dis};

    /**
     * Takes the package's launcher intent and runs that activity through setup() to the resumed,
     * visible state. It then idles the main looper, so that posted start-up work has run before
     * any test looks.
     */
    static Main2Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelsano.rootashadnasim.myweatherapp");
        // Fails at once if the launcher entry names any activity other than Main2Activity.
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
        for (int id : WEATHER_PANELS) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        // The Fabric stub logs each kit's simple class name, so entry 0 shows that Crashlytics was
        // the first kit started. The first ad log is the interstitial load at start-up.
        assertEquals("Crashlytics", ShadowLog.getLogsForTag("Fabric").get(0).msg);
        assertEquals("loaded", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    @Test
    public void theContactButtonWritesAnEmail() {
        Main2Activity activity = launch();
        // The floating button must start the same mail intent that the drawer's Contact us item
        // starts.
        activity.findViewById(R.id.fab).performClick();
        assertContactEmail(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theToggleOpensTheDrawerWithItsMenuAndBackClosesItFirst() {
        Main2Activity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        openDrawer(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        List<String> titles = new ArrayList<>();
        // The stub NavigationView adds one TextView per menu item, in menu order, so the child
        // texts are the item titles.
        for (int i = 0; i < navigationView.getChildCount(); i++) {
            titles.add(((TextView) navigationView.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("Privacy policy", "Contact us", "Share", "Rate", "Our other apps"), titles);
        // The first Back only closes the open drawer and keeps the activity running. Only the
        // second Back finishes it.
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyShowsThePolicyPageInADialogThatCloses() {
        Main2Activity activity = launch();
        tapDrawerItem(activity, "Privacy policy");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Our Privacy policy & terms and condition(Loading..)", shadowOf(dialog).getTitle());
        // The dialog's custom view is the WebView, and its last loaded URL must be the policy
        // page.
        WebView webView = (WebView) shadowOf(dialog).getView();
        assertEquals("https://privacy.weatherapp.example/home", shadowOf(webView).getLastLoadedUrl());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Button clicks dismiss an AlertDialog through a message posted to the main looper, so it
        // must be idled before isShowing can be false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        Main2Activity activity = launch();
        String storeLink = "http://play.google.com/store/apps/details?id=com.pelsano.rootashadnasim.myweatherapp";
        tapDrawerItem(activity, "Contact us");
        assertContactEmail(shadowOf(activity).getNextStartedActivity());
        tapDrawerItem(activity, "Share");
        // The Share tap starts a chooser whose EXTRA_INTENT wraps the ACTION_SEND intent, and that
        // text must end with the store link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Want to share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storeLink));
        tapDrawerItem(activity, "Rate");
        assertEquals(Uri.parse("market://details?id=com.pelsano.rootashadnasim.myweatherapp"),
                shadowOf(activity).getNextStartedActivity().getData());
        tapDrawerItem(activity, "Our other apps");
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"),
                shadowOf(activity).getNextStartedActivity().getData());

        // With no app for market:// links, Rate opens the store page instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)), browser);
        tapDrawerItem(activity, "Rate");
        assertEquals(Uri.parse(storeLink), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void settingsWishesAGoodDayAndMovesTheTaskToTheBack() {
        Main2Activity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Runs the settings item's action the way a tap on it would, through the toolbar menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals("have a good day", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    /**
     * The toggle is the toolbar view whose content description is the open-drawer string, which it
     * carries only while the drawer is closed. With the drawer already open no view matches, so
     * get(0) throws.
     */
    private static void openDrawer(Main2Activity activity) {
        ArrayList<View> toggle = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(toggle,
                activity.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
    }

    /** Opens the drawer, taps the item with the given title as the NavigationView shows it, and checks that the
     * drawer closes. */
    private static void tapDrawerItem(Main2Activity activity, String title) {
        openDrawer(activity);
        ArrayList<View> items = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text containing the title, ignoring case. The first match
        // is tapped, so a missing title fails at get(0).
        activity.findViewById(R.id.nav_view).findViewsWithText(items, title, View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        // Lets work posted by the tap, such as a dialog or a started intent, run before the drawer
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    /**
     * Checks a mailto view intent with subject Contact. The recipient address is not checked.
     */
    private static void assertContactEmail(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto", intent.getData().getScheme());
        assertEquals("Contact", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
