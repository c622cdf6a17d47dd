/*
 * Shows current weather for a city the user types: a button tap builds an OpenWeatherMap query,
 * Volley fetches the JSON, and the response handler fills the text views, picks an icon through
 * downloadimage and fetch, then reveals the result panels that onCreate hid. The same activity
 * hosts a navigation drawer whose items open a privacy dialog, email, sharing and store pages. It
 * also runs an interstitial ad that is reloaded after every close and shown on request errors, or
 * on successful responses once enough searches have been made. onCreate must bind every view field
 * before hideall, showall or the response handler touch them.
 */
package com.pelsano.rootashadnasim.myweatherapp;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the drawer listener lets onNavigationItemSelected receive drawer taps once onCreate
 * registers this instance with the NavigationView.
 */
public class Main2Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The five hide containers, together with pres, humi, mainweather and discrip, form the result
     * group that hideall and showall toggle as one; lat, lon, temp and windsp are never toggled
     * directly.
     */
    CardView hidethree;
    CardView hidefour;
    LinearLayout hideone;
    LinearLayout hidefive;
    LinearLayout hidetwo;
    Button buttontocheck;
    SearchView searchViewofweather;
    TextView lon;
    TextView lat;
    TextView temp;
    TextView pres;
    TextView humi;
    TextView windsp;
    TextView mainweather;
    TextView discrip;
    /**
     * Written by the response loop and read right after by downloadimage and the text setters, so
     * they always reflect the most recent successful parse.
     */
    String description;
    String main;
    String id;
    Toast toastofloading;
    Toast toastofback;
    Toast tst;
    int counter;
    int delta;
    int state;

    /**
     * Counts taps that had a non-empty query. It is never reset, so once it reaches 3 every later
     * successful response tries to show the interstitial.
     */
    int tappytapped=0;
    ImageView imageView;

   /**
    * Uses INVISIBLE rather than GONE, so the hidden views keep their space in the layout and the
    * screen does not shift when showall runs.
    */
   public void hideall()
   {
       Log.i("Main2Activity","hiding");
       hidefive.setVisibility(View.INVISIBLE);
       hidefour.setVisibility(View.INVISIBLE);
       hidethree.setVisibility(View.INVISIBLE);
       hidetwo.setVisibility(View.INVISIBLE);
       hideone.setVisibility(View.INVISIBLE);
       pres.setVisibility(View.INVISIBLE);
       humi.setVisibility(View.INVISIBLE);
       mainweather.setVisibility(View.INVISIBLE);
       discrip.setVisibility(View.INVISIBLE);
   }

    /**
     * Reverses hideall. It is only reached after a response has been fully parsed and every value
     * view has been given text, so the panels do not appear with blank fields.
     */
    public void showall()
    {
        hideone.setVisibility(View.VISIBLE);
        hidetwo.setVisibility(View.VISIBLE);
        hidethree.setVisibility(View.VISIBLE);
        hidefour.setVisibility(View.VISIBLE);
        hidefive.setVisibility(View.VISIBLE);
        pres.setVisibility(View.VISIBLE);
        humi.setVisibility(View.VISIBLE);
        mainweather.setVisibility(View.VISIBLE);
        discrip.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does the
        // default behaviour run and leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            super.onBackPressed();
        }
    }
    /**
     * Created in onCreate, where loadinterstitial sends the first request. isLoaded stays false
     * until a request completes, and the close listener requests a fresh ad for the next show.
     */
    private InterstitialAd interstitial;
    private long timeof;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Fabric.with(this, new Crashlytics());
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens an email app through a mailto URI with the subject pre-filled and an
                    // empty body; if startActivity throws, the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@weatherapp.example"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Contact");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(intent);
                } catch (Exception e2) {
                }
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item taps are routed to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);
    buttontocheck=findViewById(R.id.button);
    searchViewofweather=findViewById(R.id.searchView);

        imageView=findViewById(R.id.imageView2);
    lat=findViewById(R.id.latitude);
    lon=findViewById(R.id.longitude);
    windsp=findViewById(R.id.windpeed);
    temp=findViewById(R.id.temperature);
    pres=findViewById(R.id.pressure);
    humi=findViewById(R.id.humidity);
    mainweather=findViewById(R.id.main);
    discrip=findViewById(R.id.dis);
        hideone=findViewById(R.id.hideone);
        hidetwo=findViewById(R.id.hidetwo);
        hidethree=findViewById(R.id.hidethree);
        hidefour=findViewById(R.id.hidefour);
        hidefive=findViewById(R.id.hidefive);
        // Hides the result group until the first successful search; the find calls above must come
        // first, or hideall would act on null fields.
        hideall();
        hideall();
        interstitial = new InterstitialAd(Main2Activity.this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        loadinterstitial();
        // Set after the first load request. On each close the listener asks for the next ad, so
        // showInterstitialAd usually finds one ready.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadinterstitial();


            }
        });
            buttontocheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty query only gets a prompt toast: it neither counts toward
                    // tappytapped nor sends a request.
                    if(!searchViewofweather.getQuery().toString().isEmpty())
                    {
                        tappytapped++;
                    String city=searchViewofweather.getQuery().toString();
                   // tst is kept in a field so the response handler can cancel it once the results
                   // are shown.
                   tst= Toast.makeText(getApplicationContext(),"SEARCHING...",Toast.LENGTH_SHORT);
                    tst.show();
                    // Uri.encode escapes the typed text, so a city such as New York becomes
                    // New%20York and spaces or symbols do not break the query string.
                    String url="http://api.openweathermap.org/data/2.5/weather?q="+Uri.encode(city)+"&appid=YOUR_OPENWEATHERMAP_API_KEY";
                    // Passing a null body makes this a plain GET. Volley calls the listener or the
                    // error listener on the main thread, which is why both may update views
                    // directly.
                    JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // coord is read as a string and parsed again into an object. A
                                // missing key throws JSONException, which stops the remaining
                                // steps, skips showall and leaves whatever text the earlier lines
                                // already set.
                                String coord=response.getString("coord");
                                JSONObject jsonObject=new JSONObject(coord);
                                String latitd=jsonObject.getString("lat");
                                lat.setText("Lattitude\n"+latitd);
                                String longi=jsonObject.getString("lon");
                                lon.setText("Longitude\n"+longi);
                                String weatherofcity=response.getString("weather");
                                JSONArray jsonArray=new JSONArray(weatherofcity);
                                // Each pass overwrites main, description and id, so when the array
                                // holds several weather entries the last one wins.
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                     main=jsonObject1.getString("main");

                                     description=jsonObject1.getString("description");
                                    id=jsonObject1.getString("id");
                                }
                                // The icon is chosen from the condition id first. Picasso finishes
                                // the load later, so the text below is usually set before the
                                // image appears.
                                downloadimage(id);
                                mainweather.setText(main);
                                discrip.setText(description);
                                JSONObject getmainnow=response.getJSONObject("main");
                                String temperature=getmainnow.getString("temp");
                                String pressure=getmainnow.getString("pressure");
                                String humidity=getmainnow.getString("humidity");
                                JSONObject getwind=response.getJSONObject("wind");
                                String speed=getwind.getString("speed");
                                // The URL sets no units parameter, so temp arrives in kelvin:
                                // 293.4 parses to 293.4f, converts to 20.0 and is shown as 20.0C.
                                float kelvin=Float.parseFloat(temperature);
                                temp.setText(convertkelvintocelsius(kelvin)+"C");
                                // Each value view gets its icon on the left through compound
                                // drawables; the zeros leave the top, right and bottom empty.
                                temp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.presbb, 0, 0, 0);
                                pres.setText(pressure+"\nhpa");
                                pres.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pressureaa, 0, 0, 0);
                                humi.setText(humidity+"%");
                                humi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.humiiaa, 0, 0, 0);
                                windsp.setText(speed+"\nm/s");
                                windsp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.windbb, 0, 0, 0);
                                // The searching toast is cancelled before showall so it does not
                                // stay on screen over the new results.
                                tst.cancel();
                                showall();

                                // The counter is checked only on success; the error path below
                                // tries to show the ad no matter what the count is.
                                if (tappytapped >= 3) {
                                    showInterstitialAd();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any network or HTTP error tries to show the interstitial and then
                            // reports failure; an unknown city comes back as an HTTP error status
                            // and takes this path.
                            showInterstitialAd();
                            Toast.makeText(getApplicationContext(),"SOMETHING WENTS WRONG",Toast.LENGTH_SHORT).show();

                        }
                    });
                    // Nothing is sent until the request is handed to the object returned by
                    // mysingleton.getInstance.
                    mysingleton.getInstance(getApplicationContext()).addToRequestque(jsonObjectRequest);

                }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"PLEASE ENTER SOMETHING",Toast.LENGTH_SHORT).show();
                    }
                }
            });
           }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // moveTaskToBack(true) sends the whole task to the background instead of finishing the
            // activity, so the activity and its shown results stay alive.
            Toast.makeText(getApplicationContext(), "have a good day", Toast.LENGTH_SHORT).show();
            moveTaskToBack(true);
            return true;
        }


        // Any other item falls through to the default handler.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        int id = item.getItemId();
        {
            // Privacy is checked first. Every other id goes through the intent branches below, and
            // the drawer is closed whichever item was tapped.
            if (id == R.id.privacy_policy) {
                callThisMethodWhenPrivacyButtonClicked();

            }
            else {
                // Contact and share start inside one try block, so a failed start, such as having
                // no email app, still lets the handler reach the drawer close and return.
                try {
                    if (id == R.id.nav_contactus) {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@weatherapp.example"));
                        intent2.putExtra(Intent.EXTRA_SUBJECT, "Contact");
                        intent2.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(intent2);
                    }
                    else if (id == R.id.nav_share) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT,"Wow !\nI am really enjoying this App and think you might like it too.Its Awesome and mind blowing  \n"+"http://play.google.com/store/apps/details?id=" + getPackageName());
                        // createChooser shows the app picker every time; the shared text ends with
                        // this app's store page, built from getPackageName.
                        startActivity(Intent.createChooser(i, "Want to share with"));
                    }
                } catch (Exception e3) {
                }
                // Rate tries the market scheme first so the store app opens directly; if no app
                // handles it, ActivityNotFoundException switches to the web page for the same
                // package.
                if (id == R.id.rate) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                } else if (id == R.id.ourotherapp) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
                    } catch (ActivityNotFoundException e3) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
                    }
                }
            }
        }

        // Returning true marks the tapped item as selected in the NavigationView.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Subtracts 273 and rounds to the nearest integer, which is returned as a float: 300.6 gives
     * 27.6, then 28, shown as 28.0.
     */
    private float convertkelvintocelsius(float temperature)
    {
        return Math.round(temperature-273);
    }

    public void fetch(String code)
    {
        // Uses the device's local hour. Hours 0 to 5 and 18 to 23 pick the n suffix, hours 6 to 17
        // pick d. For example, code 10 at 14:00 forms the icon file 10d.png, and at 20:00 it forms
        // 10n.png.
        Calendar calendar=Calendar.getInstance();
        int timeofday=calendar.get(Calendar.HOUR_OF_DAY);
        String dayornight;
        if(timeofday<=5)
        {
            dayornight="n";
        }
        else if(timeofday<18)
        {
            dayornight="d";
        }
        else
        {
            dayornight="n";
        }
String iconurl="http://openweathermap.org/img/w/"+code+dayornight+".png";
        // Picasso loads off the main thread and sets the image when it is done; fit() waits until
        // imageView has been measured and then scales the image to its bounds.
        Picasso.with(getApplicationContext()).load(iconurl).fit().into(imageView);


    }
    /**
     * Maps the condition id string from the response to an icon code and passes it to fetch: 2xx
     * gives 11, 3xx and 520 to 531 give 09, 500 to 504 give 10, 511 and 6xx give 13, 7xx give 50,
     * 800 gives 01, 801 gives 02, 802 gives 03, and 803 and 804 give 04.
     */
    public void downloadimage(final String code)
    {
        switch(code) {
            case "200":
                /*
                 * thunderstorm with light rain
                 */
                fetch("11");
                break;
            case "201":
                /*
                 * thunderstorm with rain
                 */
                fetch("11");
                break;
            case "202":
                /*
                 * thunderstorm with heavy rain
                 */
                fetch("11");
                break;
            case "210":
                /*
                 * light thunderstorm
                 */
                fetch("11");
                break;
            case "211":
                /*
                 * thunderstorm
                 */
                fetch("11");
                break;
            case "212":
                /*
                 * heavy thunderstorm
                 */
                fetch("11");
                break;
            case "221":
                /*
                 * ragged thunderstorm
                 */
                fetch("11");
                break;
            case "230":
                /*
                 * thunderstorm with light drizzle
                 */
                fetch("11");
                break;
            case "231":
                /*
                 * thunderstorm with drizzle
                 */
                fetch("11");
                break;
            case "232":
                /*
                 * thunderstorm with heavy drizzle
                 */
                fetch("11");
                break;
            case "300":
                /*
                 * light intensity drizzle
                 */
                fetch("09");
                break;
            case "301":
                /*
                 * drizzle
                 */
                fetch("09");
                break;
            case "302":
                /*
                 * heavy intensity drizzle
                 */
                fetch("09");
                break;
            case "310":
                /*
                 * light intensity drizzle rain
                 */
                fetch("09");
                break;
            case "311":
                /*
                 * drizzle rain
                 */
                fetch("09");
                break;
            case "312":
                /*
                 * heavy intensity drizzle rain
                 */
                fetch("09");
                break;

            case "313":
                /*
                 * shower rain and drizzle
                 */
                fetch("09");
                break;

            case "314":
                /*
                 * heavy shower rain and drizzle
                 */
                fetch("09");
                break;
            case "321":
                /*
                 * shower drizzle
                 */
                fetch("09");
                break;
            case "500":
                /*
                 * light rain
                 */
                fetch("10");
                break;
            case "501":
                /*
                 * moderate rain
                 */
                fetch("10");
                break;
            case "502":
                /*
                 * heavy intensity rain
                 */
                fetch("10");
                break;
            case "503":
                /**
                 * very heavy rain
                 */
                fetch("10");
                break;
            case "504":
                /*
                 * extreme rain
                 */
                fetch("10");
                break;
            case "511":
                /*
                 * freezing rain
                 */
                fetch("13");
                break;
            case "520":
                /*
                 * light intensity shower rain
                 */
                fetch("09");
                break;
            case "521":
                /*
                 * shower rain
                 */
                fetch("09");
                break;
            case "522":
                /*
                 * heavy intensity shower rain
                 */
                fetch("09");
                break;
            case "531":
                /*
                 * ragged shower rain
                 */
                fetch("09");
                break;
            case "600":
                /*
                 * light snow
                 */
                fetch("13");
                break;
            case "601":
                /*
                 * snow
                 */
                fetch("13");
                break;
            case "602":
                /*
                 * heavy snow
                 */
                fetch("13");
                break;
            case "611":
                /*
                 * sleet
                 */
                fetch("13");
                break;

            case "612":
                /*
                 * shower sleet
                 */
                fetch("13");
                break;
            case "615":
                /*
                 * light rain and snow
                 */
                fetch("13");
                break;
            case "616":
                /*
                 * rain and snow
                 */

                fetch("13");
                break;
            case "620":
                /*
                 * light shower snow
                 */
                fetch("13");
                break;
            case "621":
                /*
                 * shower snow
                 */
                fetch("13");
                break;
            case "622":
                /*
                 * heavy shower snow
                 */
                fetch("13");
                break;

            case "701":
                /*
                 * mist
                 */
                fetch("50");
                break;
            case "711":
                /*
                 * smoke
                 */
                fetch("50");
                break;
            case "721":
                /*
                 * haze
                 */
                fetch("50");
                break;
            case "731":
                /*
                 * sand, dust whirls
                 */
                fetch("50");
                break;

            case "741":
                /*
                 * fog
                 */
                fetch("50");
                break;
            case "751":
                /*
                 * sand
                 */
                fetch("50");
                break;
            case "761":
                /*
                 * dust
                 */
                fetch("50");
                break;
            case "762":
                /*
                 * volcanic ash
                 */
                fetch("50");
                break;

            case "771":
                /*
                 * squalls
                 */
                fetch("50");
                break;

            case "781":
                /*
                 * tornado
                 */
                fetch("50");
                break;

            case "800":
                /*
                 * clear sky
                 */
                fetch("01");
                break;
            case "801":
                /*
                 * few clouds
                 */
                fetch("02");
                break;
            case "802":
                /*
                 * scattered clouds
                 */
                fetch("03");
                break;
            case "803":
                /*
                 * broken clouds
                 */
                fetch("04");
                break;
            case "804":
                /*
                 * overcast clouds
                 */
                fetch("04");
                break;

            // Ids not listed start no load, so the image view keeps its previous icon, or stays
            // empty if there was none.
            default:
        }
    }

    /**
     * Builds the dialog with a new WebView as its content on every call; the page starts loading
     * before the dialog is shown.
     */
    private void callThisMethodWhenPrivacyButtonClicked()
    {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(Main2Activity.this);
        alertDialog.setTitle("Our Privacy policy & terms and condition(Loading..)");
        WebView webView=new WebView(Main2Activity.this);
        webView.loadUrl("https://privacy.weatherapp.example/home");
        // Returning true after view.loadUrl keeps link navigation inside this WebView instead of
        // passing it to an external browser.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });//this is very important callback
        alertDialog.setView(webView);
        // Close only dismisses the dialog; no other state changes.
        alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Each call sends a new ad request, and isLoaded becomes true only after that request
     * completes.
     */
    private void loadinterstitial()
    {
        AdRequest request=new AdRequest.Builder().build();
        interstitial.loadAd(request);
    }
    /**
     * If no ad is ready, the call requests one instead of waiting, so this call shows nothing and
     * a later call may show the ad.
     */
    private void showInterstitialAd() {
        if (interstitial.isLoaded()) {

            interstitial.show();
        } else {
            loadinterstitial();
        }
    }
}
