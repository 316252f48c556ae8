/*
 * Runnable that, when run, passes its stored Uri to the activity's pagerView.setPhotoUri, so that
 * call can be queued and made later.
 */
package app.alert.land.view;

import android.net.Uri;

import tw.com.alrivia.outpack.ui.MainActivity;

public final class UriDispatchTask implements Runnable {

    public final MainActivity activity;
    public final Uri uri;

    @Override
    public final void run() {
       activity.pagerView.setPhotoUri(uri);
    }

    public UriDispatchTask(MainActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }
}
