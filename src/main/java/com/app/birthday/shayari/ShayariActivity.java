/*
 * Shows a list of shayari for category 48, fetched from a web service when a connection is
 * available and always displayed from the local SQLite table "shayrilist". When online, GetData
 * posts the category to a URL decrypted from a stored string, inserts the returned rows into the
 * table, and then ShayariData reads that table into the static getdata list behind the ListView.
 * Tapping a row first tries to show a loaded interstitial ad, and replaceScreen opens
 * Fullscreenview either directly or when the ad closes. Banner and interstitial loading are
 * throttled by ad-click timestamps kept in the "myprefadmob" preferences, and a popup menu offers
 * Favourites, sharing and rating.
 */
package com.app.birthday.shayari;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import cn.refactor.lib.colordialog.ColorDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.birthday.shayari.adapter.StoryAdapter;
import com.app.birthday.shayari.database.Help;
import com.app.birthday.shayari.database.SQLitehalper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fc.info.appdata.AESHelper;
import fc.info.appdata.About_us_controller;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShayariActivity extends Activity {
    /**
     * Stays null when an interstitial click was recorded under 100 seconds ago, so row taps then
     * skip the ad and go straight to replaceScreen.
     */
    private InterstitialAd interstitial;

    /**
     * True between onPause and onResume, so an interstitial is not shown while the activity is not
     * in the foreground.
     */
    boolean isActivityLeft;
    ListView list;
    StoryAdapter customAdapter;
    ConnectionDetector cd;
    SQLitehalper sh;
    public static final String table_name3 = "shayrilist";
    /**
     * Rebuilt by both GetData and ShayariData; replaceScreen indexes it by the tapped row, so it
     * must match the adapter's list when a tap happens.
     */
    public static ArrayList<Help> getdata;
    SQLiteDatabase db;
    ImageButton dots;
    int position;
    /**
     * Tapped row, kept in a field because onAdClosed calls replaceScreen later without its own
     * position.
     */
    int pos;

    public static final String mypreference = "myprefadmob";
    AdView mAdView;
    SharedPreferences sharedpreferences;
    LinearLayout slider;

    /**
     * replaceScreen opens Fullscreenview only when this is 1, which the row click handler sets
     * before showing an ad or opening the screen.
     */
    int whichActivitytoStart=0;
    /**
     * Request URL in encrypted form; GetData passes it through getOriginalURL before each request.
     */
    String StorybyCatagory = "dkUkHGUuZL2RCispgwZ9ch6nx5sPUY+mEt8pTG9YsLw=]Fsp1r9pueNX9bXIMKYJc/w==]mQqtOGosMc70soyuxKu/pczKr05eTGNo8vAnlyLX3Q8eDutNErA7lzd13AVvFKNc1dEfVqi/bLD7Du6zGEn3a4iCBjYKpuNqZbIr6MAxn2Oy94fzJIE6DQc4ltIvzYXn";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shayri_listlayout);

        isActivityLeft = false;

        // Holds the banner and interstitial ad unit IDs and the times of the last ad clicks used
        // for throttling.
        sharedpreferences = getSharedPreferences(mypreference,Context.MODE_PRIVATE);
        slider = (LinearLayout) findViewById(R.id.slider);
        // Stays visible until ShayariData fills the list or a failed request shows the error
        // dialog.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
        mAdView = new AdView(this);
        String Banner_Ad_Id = sharedpreferences.getString("Banner_Ad_Id", null);
        mAdView.setAdSize(AdSize.BANNER);
        // The unit ID comes from preferences with a null default, so the ad depends on that key
        // being stored elsewhere beforehand.
        mAdView.setAdUnitId(Banner_Ad_Id);
        adContainer.addView(mAdView);
        loadAndDisplayBanner();
        loadAndDisplayInterstial();

        list = (ListView) findViewById(R.id.listView1);
        cd = new ConnectionDetector(getApplicationContext());
        // Online, the list appears only after the request finishes and the cache is read; offline,
        // the cached rows are shown at once.
        boolean isInternetPresent = cd.isConnectingToInternet();
        sh = new SQLitehalper(this);
        db = sh.getWritableDatabase();
        if (isInternetPresent) {
            GetData();
        } else {
            ShayariData();
            // The empty view is set only on the offline path, so an empty cache shows the
            // empty_content view there.
            list.setEmptyView(findViewById(R.id.empty_content));
        }
        dots = (ImageButton) findViewById(R.id.btn_dots);
        dots.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//creating a popup menu
                PopupMenu popup = new PopupMenu(ShayariActivity.this, dots);//inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.main_data, popup.getMenu());//adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Items are matched by their displayed title, so these strings must stay
                        // equal to the titles in the main_data menu.
                        if (item.getTitle().equals("Favorite"))
                        {

                            Intent intent = new Intent(ShayariActivity.this, Favourites.class);
                            startActivity(intent);

                        }
                        else if (item.getTitle().equals("Share")) {

                            final ColorDialog dialog = new ColorDialog(ShayariActivity.this);
                            dialog.setTitle("Share This App");
                            dialog.setContentText("Hi, Take a Minute to Share This App.");
                            dialog.setColor(getResources().getColor(R.color.colorPrimaryDark));
                            dialog.setPositiveListener("Share Now", new ColorDialog.OnPositiveListener() {
                                @Override
                                public void onClick(ColorDialog dialog) {

                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("text/plain");
                                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    share.putExtra(Intent.EXTRA_SUBJECT, " ");
                                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                                    // This second subject extra replaces the blank one set above,
                                    // so the chooser receives the app name as the subject.
                                    share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                    startActivity(Intent.createChooser(share, "Share link!"));
                                    dialog.cancel();
                                }
                            }).setNegativeListener("Remind me later", new ColorDialog.OnNegativeListener() {
                                @Override
                                public void onClick(ColorDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                                    .show();

                        }
                        else if(item.getTitle().equals("Rate Us"))
                        {
                            final ColorDialog dialog = new ColorDialog(ShayariActivity.this);
                            dialog.setTitle("Rate This App");
                            dialog.setContentText("Hi, Take a Minute to Rate This App and Help to Improve More New Features.");
                            dialog.setColor(getResources().getColor(R.color.colorPrimaryDark));
                            dialog.setPositiveListener("Rate Now", new ColorDialog.OnPositiveListener() {
                                @Override
                                public void onClick(ColorDialog dialog) {

                                    final Intent in = new Intent(Intent.ACTION_VIEW);
                                    in.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(in);
                                    dialog.cancel();

                                }
                            }).setNegativeListener("Remind me later", new ColorDialog.OnNegativeListener() {
                                @Override
                                public void onClick(ColorDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                        // Returns true for every item, including titles matched by no branch.
                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                pos=position;
                whichActivitytoStart = 1;
                // The ad is shown only if it finished loading and the activity is in the
                // foreground; otherwise the detail screen opens immediately.
                if (interstitial != null&& interstitial.isLoaded()&&!isActivityLeft)
                    interstitial.show();
                else replaceScreen(pos);



            }
        });


    }


    /**
     * Posts the category and, on success, caches any new rows in "shayrilist" and then calls
     * ShayariData to show the table's contents. On a network error or a malformed response it
     * hides the progress bar and shows the retry dialog. getdata is replaced here before the
     * request is queued, and ShayariData rebuilds it on success.
     */
    private void GetData() {
        final JSONObject paramas = new JSONObject();
        position = getIntent().getIntExtra("position", 0);
        try {
            // The same category value appears in the query in ShayariData, so both must change
            // together.
            paramas.put("catagory", "48");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getdata = new ArrayList<Help>();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                getOriginalURL(StorybyCatagory), paramas, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONArray array = response.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsobj = array.getJSONObject(i);
                        String story = jsobj.getString("story");
                        String catagory = jsobj.getString("catagory");
                        Help help = new Help();
                        help.setname(story);
                        help.setcatagorye(catagory);

                        // A row is kept only when sh.CheckIsCategoryAlreadyInDBorNot returns false
                        // for its category; because inserts happen after this loop, every check in
                        // one response sees the table as it was before the response.
                        if (!sh.CheckIsCategoryAlreadyInDBorNot(catagory)) {
                            getdata.add(help);
                        }
                    }
                    for (int c = 0; c < getdata.size(); c++) {
                        ContentValues values = new ContentValues();
                        values.put("name", getdata.get(c).getname());
                        values.put("catagory", getdata.get(c).getcatagory());

                        // Only name and catagory are written; ShayariData reads the id as the
                        // first column of this table.
                        db.insert(table_name3, null, values);

            }

                    // The list shown is read back from the table, not taken from this response, so
                    // it also contains rows cached by earlier runs.
                    ShayariData();

                } catch (JSONException e) {
                    e.printStackTrace();
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                    // A missing "data" array or a missing field in any item ends the loop here,
                    // before any row of that response is inserted.
                    showAlert_Dialog(ShayariActivity.this, "Error!! ", "Plz check your Internet connection", false);


                }

            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

                findViewById(R.id.progressBar).setVisibility(View.GONE);

                showAlert_Dialog(ShayariActivity.this, "Error!! ", "Plz check your Internet connection", false);


            }

        });

        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        About_us_controller.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Loads every category-48 row from "shayrilist" into a new getdata list and sets a new
     * StoryAdapter on the ListView, hiding the progress bar. With no matching rows the list is
     * simply empty.
     */
    public void ShayariData() {
        getdata = new ArrayList<Help>();
        position = getIntent().getIntExtra("position", 0);
        // The category is concatenated into the SQL as the number 48, so the comparison is made
        // against the stored catagory column.
        String selectQuery = "SELECT * FROM shayrilist where catagory = " + 48;
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                Help help = new Help();
                // Columns are read by position (id, name, catagory), which relies on that column
                // order in the table.
                help.setId(cursor.getInt(0));
                help.setname(cursor.getString(1));
                help.setcatagorye(cursor.getString(2));
                getdata.add(help);
            } while (cursor.moveToNext());
        }
        cursor.close();


        findViewById(R.id.progressBar).setVisibility(View.GONE);
        customAdapter = new StoryAdapter(ShayariActivity.this, getdata);

        list.setAdapter(customAdapter);
    }


    /**
     * Shows a blocking error dialog: Retry runs GetData again and re-shows the progress bar, and
     * Ok closes this activity.
     */
    public void showAlert_Dialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);
        alertDialog1.setTitle(title);
        alertDialog1.setMessage(message);
        // Not cancelable, so the back key cannot dismiss the dialog and the user must pick Retry
        // or Ok.
        alertDialog1.setCancelable(false);
        alertDialog1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                GetData();
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            }
        });
        alertDialog1.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });

        AlertDialog alertDialog = alertDialog1.create();
        alertDialog.show();
    }

    /**
     * Hides or shows the slider view based on the time since the last banner click, then loads the
     * banner. With a stored time 50 seconds ago, 50000 is not above 100000, so
     * addBannerLoding(true) makes the slider visible; after 150 seconds, or with no stored time,
     * it is hidden.
     */
    private void loadAndDisplayBanner() {
        String gettime = sharedpreferences.getString("last_banner_timing", "0");
        long cget = Long.valueOf(gettime);
        long time = System.currentTimeMillis();
        boolean isreturn = time - cget > 100000;
        if (isreturn || cget == 0) {
            addBannerLoding(false);
        } else {
            addBannerLoding(true);
        }
    }

    /**
     * Creates and loads a new interstitial only when no click was recorded or the last one is over
     * 100 seconds old; otherwise the field keeps its earlier value.
     */
    private void loadAndDisplayInterstial() {
        String gettime = sharedpreferences.getString("last_interstial_timing", "0");
        long cget = Long.valueOf(gettime);
        long time = System.currentTimeMillis();
        boolean isreturn = time - cget > 100000;

        if (isreturn || cget == 0) {
            String Ad_Id = sharedpreferences.getString("Full_Ad_Id", null);
            interstitial = new InterstitialAd(ShayariActivity.this);
            interstitial.setAdUnitId(Ad_Id);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("")
                    .build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad continues to the screen for the row that was tapped before
                    // the ad was shown.
                    replaceScreen(pos);

                }

                @Override
                public void onAdLeftApplication() {
                    // Recording the click time here starts the 100-second window during which
                    // loadAndDisplayInterstial creates no new ad.
                    long time = System.currentTimeMillis();
                    String str = Long.toString(time);
                    SharedPreferences.Editor editor11 = sharedpreferences.edit();
                    editor11.putString("last_interstial_timing", str);
                    editor11.commit();
                }

            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityLeft = false;
        // Reloads when there is no ad or it has not loaded yet, but loadAndDisplayInterstial still
        // does nothing inside the 100-second window.
        if (interstitial == null) {
            loadAndDisplayInterstial();
        }else {
            if(!interstitial.isLoaded())loadAndDisplayInterstial();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityLeft = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
    }

    /**
     * Shows the slider when flag is true and hides it otherwise, then loads the banner and
     * attaches a listener that records the click time and shows the slider when a banner click
     * leaves the app.
     */
    public void addBannerLoding(boolean flag) {
        if (!flag) {
            slider.setVisibility(View.GONE);
        }else {
            slider.setVisibility(View.VISIBLE);
        }
        // The empty listener makes the slider clickable, so taps on it are taken by the slider and
        // do nothing.
        slider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        mAdView.loadAd(adRequest1);
        AdListener adListener = new AdListener() {

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                long time = System.currentTimeMillis();
                String str = Long.toString(time);
                SharedPreferences.Editor editor11 = sharedpreferences.edit();
                editor11.putString("last_banner_timing", str);
                editor11.commit();
                // After a click the slider is shown at once, matching what loadAndDisplayBanner
                // chooses for the next 100 seconds.
                slider.setVisibility(View.VISIBLE);
            }
        };
        mAdView.setAdListener(adListener);
    }

    private String convertURL(String url) {
        String originalUrl = null;
        try {
            originalUrl = AESHelper.encrypt(getSharedPreferences("certificatedata", Context.MODE_PRIVATE).getString("certificatedatakey", ""), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalUrl;
    }

    /**
     * Decrypts with a key read from the "certificatedata" preferences; on any exception it returns
     * null, which is then used as the request URL.
     */
    private String getOriginalURL(String url) {
        String originalUrl = null;
        try {
            originalUrl = AESHelper.decrypt(getSharedPreferences("certificatedata", Context.MODE_PRIVATE).getString("certificatedatakey", ""), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalUrl;
    }

    /**
     * Opens Fullscreenview with the row position and that row's category, reading getdata, which
     * must still hold the list shown when the row was tapped.
     */
    private void replaceScreen(int pos) {


        if (whichActivitytoStart == 1)
        {

                Intent i = new Intent(ShayariActivity.this, Fullscreenview.class);
                i.putExtra("position",pos );
                i.putExtra("catagory", getdata.get(pos).getcatagory());
                startActivity(i);


    } }


    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Exit");
        alertDialogBuilder
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity closes this activity and the activities below it in the
                        // task that share its affinity, instead of returning to an earlier screen.
                        finishAffinity();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }
}
