package app.alert.model;

import com.android.volley.VolleyError;

public interface TextCallback {
    public void onSuccess(String value);
    public void onErrorResponse(VolleyError error);
}
