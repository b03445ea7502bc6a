/*
 * Opens the app. It first saves a key made from the app's signing certificate, then picks a path
 * based on connectivity. When online, it decrypts the endpoint with that key and posts a JSON
 * request. It inserts any categories that are not yet stored into the "shayri" table, saves two ad
 * ids and opens ShayariActivity. When offline, it waits three seconds, blanks both ad ids and
 * opens ShayariActivity. Any request or parse failure shows a dialog whose Retry button sends the
 * same request again.
 */
package com.app.birthday.shayari;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.birthday.shayari.database.Help;
import com.app.birthday.shayari.database.SQLitehalper;

import fc.info.appdata.AESHelper;
import fc.info.appdata.About_us_controller;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {

    /**
     * Delay in milliseconds for the offline path: 3000 means the splash stays up for three
     * seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    ConnectionDetector cd;
    ArrayList<Help> getdata;
    SQLitehalper sh;
    public static final String table_name1 = "shayri";
    SQLiteDatabase db;
    SharedPreferences sharedpreferences;
    /**
     * Preference file that holds Banner_Ad_Id and Full_Ad_Id, which both the online and offline
     * paths write.
     */
    public static final String mypreference = "myprefadmob";
    /**
     * Encrypted endpoint string. getOriginalURL decrypts it each time GetData builds a request,
     * using the key that initKey stored.
     */
    String Getallstorycategorybyappid ="kyuKtxgAaRJZmJU2rGq0UFgTntnlUjXsKiCvTmbNRQc=]GKfYPgIoT3j5U+KXe5PTgA==]6v3JGWtYglOT/UZ7KViZ3oT/sFyVgjIS5T8RVV7Z3SAh/N2WmxQtZy+ap7ZCyd+CG/nao+r2oetS6/OZT92SQgcS41cnIv4ktthcCBrYxLKGaZihby35YW2Mub4zaFnI19IOct5/YnjKdlOMUF2uaw==";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before GetData, because getOriginalURL reads the key that this call stores.
        initKey();
        setContentView(R.layout.splashscreen);
        sharedpreferences = getSharedPreferences(mypreference,Context.MODE_PRIVATE);
        cd = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // sh and db are opened only on this branch, and GetData's response handler depends on
            // both of them.
            sh = new SQLitehalper(this);
            db = sh.getWritableDatabase();
            GetData();
        } else {
            new Handler().postDelayed(new Runnable() {

                /*
                 * Showing splash screen with a timer.
                 */
                @Override
                public void run() {
                    // Overwrites any ad ids saved by an earlier online run with empty strings.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("Banner_Ad_Id", "");
                    editor.putString("Full_Ad_Id", "");
                    editor.commit();
                    Intent intent = new Intent(SplashScreen.this, ShayariActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }


    /**
     * Posts a JSON body to the decrypted URL through the shared request queue. The response
     * listener stores new categories and ad ids, and the error listener offers a retry.
     */
    private void GetData() {

        final JSONObject params = new JSONObject();
        try {
            params.put("story_app_id",getResources().getString(R.string.story_app_id));
            // The body pairs story_app_id from the string resources with a fixed app_id of "161".
            params.put("app_id", "161");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                getOriginalURL(Getallstorycategorybyappid), params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any missing key or wrong type in the response throws JSONException, which
                    // goes to the catch below before later steps run.
                    JSONArray array = response.getJSONArray("data");
                    getdata = new ArrayList<Help>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsobj = array.getJSONObject(i);
                        String catagory_id = jsobj.getString("catagory_id");
                        String catagory_name = jsobj.getString("catagory_name");
                        String total_records = jsobj.getString("total_records");

                        Help help = new Help();
                        help.setname(catagory_name);
                        help.setcatagorye(catagory_id);
                        help.setrecords(total_records);

                        // Keeps only categories whose id is not already in the database, so
                        // repeated launches add no duplicates. For example, if the server returns
                        // ids 1, 2 and 3 and id 2 is stored, only 1 and 3 are inserted.
                        if (!sh.CheckIsCategoryIdAlreadyInDBorNot(catagory_id)) {
                            getdata.add(help);
                        }
                    }
                    // The banner ad id comes from "data1" and the full-screen ad id from "data2".
                    // If either key is missing, neither the preferences nor the table are written.
                    String Ad_id_Banner = response.getString("data1");
                    String Ad_id_Full = response.getString("data2");

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("Banner_Ad_Id", Ad_id_Banner);
                    editor.putString("Full_Ad_Id", Ad_id_Full);
                    editor.commit();

                    for (int c = 0; c < getdata.size(); c++) {
                    ContentValues values = new ContentValues();
                    values.put("name", getdata.get(c).getname());
                    values.put("catagory", getdata.get(c).getcatagory());
                    values.put("records", getdata.get(c).getrecords());
                        // Adds one row per new category, with name, catagory and records taken
                        // from the Help object.
                        db.insert(table_name1, null, values);


                }
                            // Navigation happens even when the list of new categories is empty.
                            Intent intent = new Intent(SplashScreen.this, ShayariActivity.class);
                            startActivity(intent);
                            finish();



                } catch (JSONException e) {
                    // A malformed response shows the same dialog as a network failure, so the user
                    // can retry.
                    e.printStackTrace();
                    showAlert_Dialog(SplashScreen.this, "Error!! ", "Plz check your Internet connection", false);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                showAlert_Dialog(SplashScreen.this, "Error!! ", "Plz check your Internet connection", false);
            }


        });
        About_us_controller.getInstance().addToRequestQueue(jsonObjReq);
    }



    /**
     * The dialog cannot be dismissed by touching outside it. Retry closes it and calls GetData
     * again, which builds a fresh request, and Ok closes it and finishes this activity.
     */
    public void showAlert_Dialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(context);
        alertDialog1.setTitle(title);
        alertDialog1.setMessage(message);
        alertDialog1.setCancelable(false);
        alertDialog1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                GetData();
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

    private void initKey() {
        SharedPreferences sharedPreferences = getSharedPreferences("certificatedata", Context.MODE_PRIVATE);
        try {
            // GET_SIGNATURES makes packageInfo.signatures hold the signing certificates that the
            // key is built from.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] certificate = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.digest(certificate);
            String key = null;
            // the key is the Base64 MD5 hash of the last signing certificate
            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(signature.toByteArray());
                key = new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT));
            }
            try {
                // Base64.DEFAULT output ends with a line break, which trim removes before the key
                // is stored.
                key = key.trim();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The key is saved under "certificatedatakey" in the "certificatedata" file, which
                // convertURL and getOriginalURL both read.
                editor.putString("certificatedatakey", key);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts a plain URL with the stored certificate key, the inverse of getOriginalURL. It
     * returns null if encryption throws.
     */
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
     * Decrypts a stored URL with the certificate key saved by initKey. It returns null if
     * decryption throws.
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
}
