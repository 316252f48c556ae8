package app.alert.model;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface JsonCallback {
    public void onSuccess(JSONObject jsonObj);
    public void onErrorResponse(VolleyError error);
}
