/*
 * Application subclass holding one Volley RequestQueue and one ImageLoader for the process, both
 * created on first use, and exposing itself through a static set in onCreate. addArrayRequest is
 * the shared path for authenticated list fetches. It reads the stored user from SQLiteHandler at
 * call time, builds the Basic auth headers once, and queues a GET whose JSON array goes to the
 * caller's listener on success.
 */
package com.cytavik.capipay.helpers;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * The Application: one Volley request queue and one image loader, with an in-memory cache, for
 * every screen.
 */
public class AppController extends Application {

    /**
     * Set in onCreate; getInstance returns null until the Application has been created.
     */
    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use and then reused, so every request shares one queue and its worker
        // threads.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // sizeOf is not overridden, so the limit counts entries: at most 20 bitmaps, with
                // the least recently used evicted whatever their size.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Sends a GET for a JSON array the way the fragments send theirs: Basic auth of the stored
     * user, a 60-second timeout and no retry. On an error the listener is not called.
     */
    public void addArrayRequest(String url, Response.Listener<JSONArray> listener) {
        // Read on each call, so a request sent after a new login carries the new user.
        HashMap<String, String> user = new SQLiteHandler(this).getUserDetails();
        // Built once here; getHeaders returns the same map on each call.
        final Map<String, String> headers = Utils.authHeaders(user.get("username"), user.get("pass"));
        // With a null error listener a failed request leaves the caller's list as it was.
        JsonArrayRequest jsonArrayReq = new JsonArrayRequest(Request.Method.GET, url, listener, null) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        // A 60 s timeout and no retry, the same policy the login request uses.
        jsonArrayReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(jsonArrayReq);
    }
}
