/*
 * Robolectric tests of the city search. Each test starts a local WeatherServer, makes it the JVM's
 * HTTP proxy and only then launches Main2Activity, so the app's weather and icon requests reach
 * that server. A search types into the SearchView and taps the button. Answers arrive
 * asynchronously, so results are awaited with waitFor, which also idles the main looper so that
 * posted work runs. The tests cover the filled-in fields, the day or night icon, an empty query,
 * an unknown city and when the interstitial ad shows.
 */
package com.pelsano.rootashadnasim.myweatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import openweathermap.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherSearchTest {
    private WeatherServer server;
    private Main2Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new WeatherServer();
        // The proxy is set before launch, so that even connections opened at start-up come here.
        server.useAsProxy();
        activity = Main2ActivityTest.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fillsInTheCitysWeatherWithItsDaytimeIcon() throws Exception {
        setHour(12);
        search("Cairo");
        assertEquals("SEARCHING...", ShadowToast.getTextOfLatestToast());
        // Hour 12 must give the daytime "d" icon. The test waits until that icon was both
        // requested and set on the ImageView.
        waitForIcon("/img/w/01d.png");
        assertEquals("Lattitude\n30.04", text(R.id.latitude));
        assertEquals("Longitude\n31.24", text(R.id.longitude));
        assertEquals("30.0C", text(R.id.temperature));
        assertEquals("1009\nhpa", text(R.id.pressure));
        assertEquals("28%", text(R.id.humidity));
        assertEquals("5.7\nm/s", text(R.id.windpeed));
        assertEquals("Clear", text(R.id.main));
        assertEquals("clear sky", text(R.id.dis));
        for (int id : Main2ActivityTest.WEATHER_PANELS) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void picksTheNightIconForAnotherCondition() throws Exception {
        // Hour 22 must give the night "n" icon. The lower-case city still matches, because the
        // server ignores case.
        setHour(22);
        search("oslo");
        waitForIcon("/img/w/13n.png");
        assertEquals("-2.0C", text(R.id.temperature));
        assertEquals("light snow", text(R.id.dis));
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        search("");
        assertEquals("PLEASE ENTER SOMETHING", ShadowToast.getTextOfLatestToast());
        // The pause gives a wrongly sent request time to reach the server before the test checks
        // that none arrived.
        Thread.sleep(300);
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void anUnknownCityGoesWrongAndShowsTheAd() throws Exception {
        search("Atlantis");
        waitFor(() -> "SOMETHING WENTS WRONG".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hideone).getVisibility());
        // The log should hold the start-up load, a show after the failure, and a second load once
        // the shown ad closes; the stub closes it at once.
        assertEquals(List.of("loaded", "shown", "loaded"), adLog());
    }

    @Test
    public void showsTheAdFromTheThirdSearchOn() throws Exception {
        setHour(12);
        search("London");
        // The searches alternate cities, so waiting for each one's main value proves its own
        // answer arrived, not the previous one's.
        waitFor(() -> text(R.id.main).equals("Rain"));
        search("Oslo");
        waitFor(() -> text(R.id.main).equals("Snow"));
        assertEquals(List.of("loaded"), adLog());
        search("London");
        waitFor(() -> text(R.id.main).equals("Rain"));
        assertEquals(List.of("loaded", "shown", "loaded"), adLog());
    }

    private void search(String city) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(city, false);
        activity.findViewById(R.id.button).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> adLog() {
        return ShadowLog.getLogsForTag("InterstitialAd").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Makes the default time zone's hour of day, as the app reads it, the given one. */
    private static void setHour(int hour) {
        int hourInUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - hourInUtc) * 3600000, "hour " + hour));
    }

    private void waitForIcon(String path) throws InterruptedException {
        waitFor(() -> server.paths.contains(path)
                && ((ImageView) activity.findViewById(R.id.imageView2)).getDrawable() != null);
    }

    /**
     * Waits at most 100 rounds, each a 50 ms real sleep so the server and network threads can move
     * on, plus 250 ms of looper time to run posted and due delayed tasks. The final assert fails
     * if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(done.getAsBoolean());
    }
}
