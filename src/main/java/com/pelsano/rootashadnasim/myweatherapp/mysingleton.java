/*
 * One Volley request queue for the process. The first getInstance call builds it, and later calls
 * return the same holder whatever context they pass. addToRequestque adds requests to that queue.
 */
package com.pelsano.rootashadnasim.myweatherapp;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class mysingleton {
    private static mysingleton instance;
    private final RequestQueue requestQueue;

    private mysingleton(Context context) {
        // The application context keeps the queue from holding on to the activity that was passed
        // in.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized mysingleton getInstance(Context context) {
        if (instance == null) {
            instance = new mysingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestque(Request<T> request) {
        requestQueue.add(request);
    }
}
