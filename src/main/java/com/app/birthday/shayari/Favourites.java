/*
 * Lists every saved favourite and opens the tapped one in FavouriteFullview, sometimes after an
 * interstitial ad. onCreate sets up the banner and the interstitial, loads the whole favourites
 * table into the static getdata list and binds it to a ListView through StoryAdapter. A tap stores
 * the row index in pos and sets whichActivitytoStart. It then either shows a loaded interstitial,
 * whose close callback calls replaceScreen, or calls replaceScreen directly. Both ad types are
 * throttled by timestamps in the "myprefadmob" preferences, written when the user leaves the app
 * from an ad.
 */
package com.app.birthday.shayari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.birthday.shayari.adapter.StoryAdapter;
import com.app.birthday.shayari.database.Help;
import com.app.birthday.shayari.database.SQLitehalper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Favourites extends Activity {

    SQLitehalper sh;
    SQLiteDatabase db;
    public static final String table_name2 = "favourites";
    /**
     * Static, so any code reading Favourites.getdata sees it; it is replaced on every onCreate.
     */
    public static ArrayList<Help> getdata;
    /**
     * replaceScreen does nothing until an item tap sets this to 1.
     */
    int whichActivitytoStart =0;
    ImageButton dots;
    LinearLayout slider ;
    AdView mAdView;
    /**
     * Index of the last tapped row; onAdClosed reads it later, so it is set before the ad shows.
     */
    int pos;
    public static final String mypreference = "myprefadmob";
    SharedPreferences sharedpreferences;
    private InterstitialAd interstitial;
    /**
     * Lets a tap skip the interstitial when the screen is not in the foreground; false on create
     * and resume, true on pause, stop and destroy.
     */
    boolean isActivityLeft;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shayri_listlayout);
        isActivityLeft = false;
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        slider = (LinearLayout)findViewById(R.id.slider);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adView);
        mAdView = new AdView(this);
        String Banner_Ad_Id = sharedpreferences.getString("Banner_Ad_Id", null);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Banner_Ad_Id);
        adContainer.addView(mAdView);
        dots = (ImageButton)findViewById(R.id.btn_dots);

        // This screen has no loading step or overflow menu, so both views are hidden.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        dots.setVisibility(View.GONE);
        loadAndDisplayBanner();
        // Leaves interstitial null if a click out through an interstitial was recorded within the
        // last 100 seconds.
        loadAndDisplayInterstial();

        sh = new SQLitehalper(this);
        db = sh.getReadableDatabase();

        getdata = new ArrayList<Help>();
        // Reads all favourites with no filter or ORDER BY, so the list follows the cursor's order.
        String selectQuery = "SELECT * FROM " + table_name2;
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.moveToFirst())
        {
            do
            {
                Help help = new Help();
                help.setId(cursor.getInt(0));
                help.setname(cursor.getString(1));
                help.setcatagorye(cursor.getString(2));
                getdata.add(help);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        final ListView lw = (ListView)findViewById(R.id.listView1);
        // The empty_content view replaces the list when getdata has no rows.
        lw.setEmptyView(findViewById(R.id.empty_content));
        final StoryAdapter adapter = new StoryAdapter(Favourites.this, getdata);
        lw.setAdapter(adapter);
        lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                pos = position;
                whichActivitytoStart = 1;
                // Opens the item directly when no ad exists, when it is still loading, or when the
                // screen is paused; otherwise the ad's onAdClosed opens it.
                if(interstitial!=null){
                    if (interstitial.isLoaded() && isActivityLeft!=true) {
                        interstitial.show();
                    }else{
                        replaceScreen(pos);
                    }
                }else{
                    replaceScreen(pos);
                }
            }
        });
    }
    /**
     * Same rule as the detail screens: the slider is visible only if the banner was tapped out of
     * the app within the last 100000 ms, and a stored "0" means no tap was recorded.
     */
    private void loadAndDisplayBanner(){
        String gettime = sharedpreferences.getString("last_banner_timing", "0");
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
        // Requests an interstitial again when none exists or the last one has not loaded; the
        // cooldown check inside can still skip it.
        if(interstitial==null) {
            loadAndDisplayInterstial();
        }else{
            if(!interstitial.isLoaded()){
                loadAndDisplayInterstial();
            }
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
     * Shows or hides the slider, makes it consume taps, then requests the banner and records the
     * time whenever the user leaves the app through it.
     */
    public void addBannerLoding(boolean flag){
        if(!flag){
            slider.setVisibility(LinearLayout.GONE);
        }else{
            slider.setVisibility(LinearLayout.VISIBLE);
        }
        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                long sec = System.currentTimeMillis();
                String csec = Long.toString(sec);
                SharedPreferences.Editor editor11 = sharedpreferences.edit();
                editor11.putString("last_banner_timing", csec);
                editor11.commit();
                slider.setVisibility(LinearLayout.VISIBLE);
            }
        });
    }
    /**
     * Builds and loads a new interstitial only if more than 100000 ms have passed since the last
     * recorded exit through one, or if none was recorded. Example: stored 5,000,000 and now
     * 5,080,000 gives 80,000, so nothing loads and the previous interstitial, possibly null, is
     * kept.
     */
    private void loadAndDisplayInterstial(){
        String gettime = sharedpreferences.getString("last_interstial_timing", "0");
        long cget = Long.valueOf(gettime);
        long csec = System.currentTimeMillis();
        long dvalue = csec - cget;
        if(dvalue>100000 || cget==0){
            String Ad_Id = sharedpreferences.getString("Full_Ad_Id", null);
            interstitial = new InterstitialAd(Favourites.this);
            interstitial.setAdUnitId(Ad_Id);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Opens the tapped item once the ad is dismissed, so navigation waits for the
                    // ad to close.
                    replaceScreen(pos);
                }
                @Override
                public void onAdLeftApplication() {
                    // Stamps the time, which starts the 100-second window in which
                    // loadAndDisplayInterstial creates no new ad.
                    long sec = System.currentTimeMillis();
                    String csec = Long.toString(sec);
                    SharedPreferences.Editor editor11 = sharedpreferences.edit();
                    editor11.putString("last_interstial_timing", csec);
                    editor11.commit();

                }
            });
        }
    }
    /**
     * Passes both the list index and the row id; FavouriteFullview queries by the id and uses the
     * index as its pager start.
     */
    private void replaceScreen(int pos){
        if(whichActivitytoStart==1){
            Intent intent = new Intent(Favourites.this, FavouriteFullview.class);
            intent.putExtra("position",pos);
            // pos comes from the ListView bound to this same list, so it indexes getdata.
            intent.putExtra("id", getdata.get(pos).getId());
            startActivity(intent);
        }
    }
}
