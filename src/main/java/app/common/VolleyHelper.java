/*
 * Posts form fields through one Volley request queue shared by every call and hands the outcome to
 * a TextCallback. The first call builds the queue, and each later call reuses it.
 */
package app.common;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import app.alert.model.TextCallback;

public class VolleyHelper
{
    /**
     * Built on first use from the application context, so it does not hold on to the caller's
     * activity.
     */
    private static RequestQueue queue;

    /**
     * Posts the form fields; the body goes to onSuccess, a failure to onErrorResponse.
     */
    public static void postString(Context context, String url, final Map<String, String> params, int timeoutMs, int retries, final TextCallback callback)
    {
        if (queue == null)
        {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // Volley delivers the listener on the main thread, so the callback may touch
                // views.
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                callback.onErrorResponse(error);
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // The caller's map is returned as is, and Volley form-encodes it as the POST body.
                return params;
            }
        };
        // timeoutMs is the first attempt's timeout and retries the number of extra attempts; each
        // retry grows the timeout by the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }
}
