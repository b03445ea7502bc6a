/*
 * Shows the entries of one category in a swipeable pager, opened at the index the caller passes,
 * with a banner ad and an overflow menu for favourites, sharing and rating. onCreate sets up the
 * banner, then the menu. It then queries the shayrilist table for rows whose category equals the
 * "catagory" extra, turns each row into a Help, and gives the list and the "position" extra to
 * ViewPagerAdapter. The banner slider appears only when the stored last-banner-click time is under
 * 100 seconds old, and the banner listener refreshes that time. isActivityLeft tracks whether the
 * screen is in the foreground.
 */
package com.app.birthday.shayari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import cn.refactor.lib.colordialog.ColorDialog;

import com.app.birthday.shayari.adapter.ViewPagerAdapter;
import com.app.birthday.shayari.database.Help;
import com.app.birthday.shayari.database.SQLitehalper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Fullscreenview extends Activity
{
    SQLitehalper sh;
    SQLiteDatabase db;
    /**
     * Table holding all entries; onCreate filters it by the category column.
     */
    public static final String table_name3 = "shayrilist";
    PagerAdapter adapter;
    ImageButton dots;
    LinearLayout slider;
    /**
     * All rows of the requested category, in cursor order, passed to the pager adapter.
     */
    ArrayList<Help> getdata;
    ViewPager viewPager;
    /**
     * Start page from the "position" extra; 0 when the extra is missing.
     */
    int position;
    AdView mAdView;
    public static final String mypreference = "myprefadmob";
    SharedPreferences sharedpreferences;
    /**
     * Set false on create and resume, true on pause, stop and destroy.
     */
    boolean isActivityLeft;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_main);
        isActivityLeft = false;
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        slider = (LinearLayout)findViewById(R.id.slider);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
        mAdView = new AdView(this);
        // Unit id stored in preferences under "Banner_Ad_Id"; null if it was never stored.
        String Banner_Ad_Id = sharedpreferences.getString("Banner_Ad_Id", null);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Banner_Ad_Id);
        adContainer.addView(mAdView);
        // Called only after mAdView and slider are assigned, because the banner logic uses both.
        loadAndDisplayBanner();
        dots = (ImageButton)findViewById(R.id.btn_dots);
        dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is inflated from R.menu.main_data on every tap of the dots button.
                PopupMenu popup = new PopupMenu(Fullscreenview.this, dots);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.main_data, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // Each branch compares the item's title text, so the branches depend on
                        // the strings in the menu resource.
                        if (item.getTitle().equals("Favorite")) {
                            // Opens the favourites list on top of this screen, which stays in the
                            // back stack.
                            Intent intent = new Intent(Fullscreenview.this, Favourites.class);
                            startActivity(intent);
                        }
                        else if (item.getTitle().equals("Share"))
                        {

                            // Share dialog: its positive button sends a text link to the app's
                            // store page, built from getPackageName, through a chooser.
                            final ColorDialog dialog = new ColorDialog(Fullscreenview.this);
                            dialog.setTitle("Share This App");
                            dialog.setContentText("Hi, Take a Minute to Share This App.");
                            dialog.setColor(getResources().getColor(R.color.colorPrimaryDark));
                            dialog.setPositiveListener("Share Now", new ColorDialog.OnPositiveListener() {
                                @Override
                                public void onClick(ColorDialog dialog) {
                                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, " ");
                                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                                    // Overwrites the blank EXTRA_SUBJECT set above, so the shared
                                    // subject is the app name.
                                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                    startActivity(Intent.createChooser(shareIntent, "Share link!"));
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
                        else if (item.getTitle().equals("Rate Us")) {
                            // Rate dialog: its positive button views the store page and its
                            // negative button just dismisses the dialog.
                            final ColorDialog dialog = new ColorDialog(Fullscreenview.this);
                            dialog.setTitle("Rate This App");
                            dialog.setContentText("Hi, Take a Minute to Rate This App and Help to Improve More New Features.");
                            dialog.setColor(getResources().getColor(R.color.colorPrimaryDark));
                            dialog.setPositiveListener("Rate Now", new ColorDialog.OnPositiveListener() {
                                @Override
                                public void onClick(ColorDialog dialog) {
                                    Intent in = new Intent(Intent.ACTION_VIEW);
                                    in.setData(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
                                    startActivity(in);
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
                        // Every item, including unmatched ones, is reported as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
       sh = new SQLitehalper(this);
        db = sh.getReadableDatabase();
        getdata = new ArrayList<Help>();
        // The "catagory" extra's text is appended as-is after "catagory = ", so only rows whose
        // category column equals it are returned.
        String selectQuery = "SELECT * FROM " + table_name3+" where catagory = "+getIntent().getStringExtra("catagory");
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        // An empty result skips the loop and leaves getdata empty for the adapter.
        if (cursor.moveToFirst()) {
            do
            {
                Help help = new Help();
                // Reads columns 0, 1 and 2 as id, name and category, relying on the table's column
                // order.
                help.setId(cursor.getInt(0));
                help.setname(cursor.getString(1));
                help.setcatagorye(cursor.getString(2));
                getdata.add(help);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closed once the rows are copied; nothing later in this screen reads the database.
        db.close();
        viewPager =(ViewPager) findViewById(R.id.pager);
        position = getIntent().getIntExtra("position", 0);
        adapter = new ViewPagerAdapter(Fullscreenview.this, getdata,position);
        viewPager.setAdapter(adapter);
        // Jumps without animation to the entry the caller selected.
        viewPager.setCurrentItem(position,false);
    }

    /**
     * Decides slider visibility from "last_banner_timing": visible when the value is non-zero and
     * at most 100000 ms old. Example: now 2,000,000 and stored 1,950,000 gives 50,000, so the
     * slider shows; stored 1,800,000 gives 200,000, so it stays hidden.
     */
    private void loadAndDisplayBanner(){
        String gettime = sharedpreferences.getString("last_banner_timing", "0");
        // The time is stored as a string; the default "0" parses to 0, which the check treats as
        // no click recorded.
        long cget = Long.valueOf(gettime);
        long csec = System.currentTimeMillis();
        long dvalue = csec - cget;
        if(dvalue<=100000 && cget!=0){
            addBannerLoding(true);
        }else{
            addBannerLoding(false);
        }
    }
    @Override
    public void onPause(){
        super.onPause();
        isActivityLeft = true;

    }
    @Override
    public void onResume(){
        super.onResume();
        isActivityLeft = false;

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
     * After visibility is set from the flag, the banner loads in both cases, so the ad is
     * requested even while the slider is hidden.
     */
    public void addBannerLoding(boolean flag){
        if(!flag){
            slider.setVisibility(LinearLayout.GONE);
        }else{
            slider.setVisibility(LinearLayout.VISIBLE);
        }
        // An empty click handler makes the slider clickable, so it consumes taps itself.
        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
        mAdView.loadAd(adRequest);
        // Only the leave-application event is handled; every other callback keeps AdListener's
        // default behaviour.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Records the click time for loadAndDisplayBanner to read the next time a screen
                // is created.
                long sec = System.currentTimeMillis();
                String csec = Long.toString(sec);
                SharedPreferences.Editor editor11 = sharedpreferences.edit();
                editor11.putString("last_banner_timing", csec);
                editor11.commit();
                // Shows the slider right after the click instead of waiting for the next launch.
                slider.setVisibility(LinearLayout.VISIBLE);
            }
        });
    }
}
