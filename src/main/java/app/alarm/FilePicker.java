/*
 * Turns picked content Uris into local File objects, one result slot per input Uri in the same
 * order. Each Uri gets up to three tries. A file-scheme Uri maps straight to its path. Otherwise
 * the media store's DATA column is queried for a path, and when that gives none and copy is set,
 * the content is streamed into a new file in the cache folder. A slot stays null for a null Uri
 * and wherever no step produced a file.
 */
package app.alarm;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FilePicker {

    // 將選取的 Uri 轉為本機檔案; copy 為 true 時,找不到路徑就複製到快取目錄
    public static File[] resolveFiles(Context context, Uri[] uris, boolean copy) {
        // The result keeps the index of each input, so callers can pair files[i] with uris[i]; a
        // failure inside one entry is caught there and leaves the other entries untouched.
        File[] files = new File[uris.length];
        for (int i = 0; i < uris.length; i++) {
            try {
                Uri uri = uris[i];
                if (uri == null) continue;
                if ("file".equals(uri.getScheme())) {
                    files[i] = new File(uri.getPath());
                    continue;
                }
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        files[i] = new File(cursor.getString(0));
                    }
                    cursor.close();
                }
                if (files[i] == null && copy) {
                    // The time and index in the name keep copies apart, e.g. the third Uri of a
                    // call is written as pick_<millis>_2.
                    File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + i);
                    InputStream is = context.getContentResolver().openInputStream(uri);
                    FileOutputStream os = new FileOutputStream(out);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = is.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                    os.close();
                    is.close();
                    files[i] = out;
                }
            } catch (Exception ignored) {
            }
        }
        return files;
    }
}
