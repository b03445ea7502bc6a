/*
 * mInstance is set in onCreate, so getInstance returns null until the platform has created the
 * Application. The request queue is built lazily on the first addToRequestQueue call.
 */
package fc.info.appdata;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// The app's Application: holds the one Volley queue that every screen's requests go through.
public class About_us_controller extends Application {

    private static About_us_controller mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized About_us_controller getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The queue is built from the application context, so it is not tied to any one screen.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
