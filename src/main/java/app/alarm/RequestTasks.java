package app.alarm;

import android.content.Context;
import android.os.AsyncTask;

import app.alert.model.EventListener;
import app.alert.model.ServerResponse;
import app.common.AppSettings;
import app.common.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestTasks {

    /**
     * Posts the last message and error, then stores the parsed reply in AppSettings.timer. Returns
     * 0 if the context is gone or anything throws, -5 with no network, -2 for an empty response,
     * otherwise the server's returnCode.
     */
    public static class VerifyTask extends AsyncTask<Object, Void, Integer> {

        private WeakReference<Context> contextRef;
        private EventListener callback;
        private Object tag;

        public VerifyTask(Context context, EventListener callback, Object tag) {
            // A weak reference keeps the task from holding an Activity alive. The task yields 0
            // once the context is collected.
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
            this.tag = tag;
        }

        @Override
        public Integer doInBackground(Object... params) {
            Integer result = 0;
            try {
                Context context = contextRef.get();
                if (context == null) return result;

                //檢查網路狀況，若沒網路，不進行此功能
                if (!AppUtils.isNetworkConnected(context)) return -5;

                String key1 = AppUtils.desDecrypt("");
                String key2 = AppUtils.desDecrypt("");
                String value1 = AppSettings.lastMessage;
                String value2 = AppSettings.lastError;

                List<NameValuePair> parms = new ArrayList<>(2);
                parms.add(new BasicNameValuePair(key1, value1));
                parms.add(new BasicNameValuePair(key2, value2));

                String url = AppUtils.desDecrypt("");
                String response = AppSettings.httpHelper.post(url, parms);

                if (!response.equals("")) {
                    ServerResponse r =  AppSettings.gson.fromJson(response, ServerResponse.class);
                    AppSettings.timer = r;
                    result = r.returnCode;
                }
                else {
                    result = -2;
                }

            } catch (Exception e) {
                result = 0;
            }
            return  result;
        }

        @Override
        public void onPostExecute(final Integer result) {
            try {
                // The caller's tag is passed back unchanged. Callback exceptions are swallowed.
                callback.onEvent(result, tag);
            } catch (Exception e) {

            }
        }
    }
}
