/*
 * Builds a settings screen with a close button and one import action. The constructor inflates the
 * layout, lets the close button dismiss the dialog given through setDialog, and wires the import
 * button. On Android 10 and newer, the import opens the system document picker, and the chosen
 * file arrives in the hosting Activity under the request code below rather than in this view. On
 * older versions, the import runs at once, and its record count is stored in backupCount and
 * reported in a toast.
 */
package app.alert.land.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.common.AppUtils;

import tw.com.alrivia.outpack.R;

public class UCamEditView extends LinearLayout {
    public Context context = null;
    public LayoutInflater inflater;
    public Dialog dialog;
    /**
     * Only markChanged sets this, and nothing in this class clears it.
     */
    public boolean changed = false;
    /**
     * Only the pre-Android-10 import path writes this count.
     */
    public int backupCount = 0;

    public UCamEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All wiring sits in one try block, so a failed lookup silently leaves later buttons
        // without listeners.
        try {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null)
                return;
            inflater.inflate(R.layout.lay_ucam_edit_setting, this);

            ImageButton button;
            button = findViewById(R.id.btnUCamEditSetDlgClose);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog!=null) dialog.dismiss();
                }
            });

            Button importButton = findViewById(R.id.btnImportsUCamBk);
            importButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On this path the view's context must be an Activity, because the picker is
                    // launched through it and its result goes to that Activity's onActivityResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The picker opens at a folder under Download on primary shared storage
                        // and lists only text/plain documents; the initial URI is just a starting
                        // point, and the user may browse elsewhere.
                        Uri initialUri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Download%2Faegis_pub");
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("text/plain");
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
                        // request code of the backup file picker
                        ((Activity) context).startActivityForResult(intent, 19905);
                    } else {
                        // A zero count selects one message; any other count is formatted into the
                        // second message, e.g. 12 imported records give that message with 12
                        // filled in.
                        backupCount = AppUtils.importDownloadedRecords(context);
                        Toast.makeText(context, backupCount == 0 ? AppUtils.desDecrypt("aHdeydrs3p7DO9J1EoQaUdGUmQ12Yuycd7MUfXdr0YTGU9TAQwEaNRRSxOsrNW5tdly4uw9WHTw/Gc62FUK6D6mbcBAQlXFtbhMxYKSx+d8=") : String.format(AppUtils.desDecrypt("C8RYCkmt435SrmGIECfCuKRE6boLiIQgY7lTET7GLaU="), backupCount), Toast.LENGTH_LONG).show();
                    }
                }
            });

        } catch (Exception ignored) {
        }
    }

    public void setDialog(Dialog d) {
        try {
            this.dialog = d;
        } catch (Exception ignored) {
        }
    }

    /**
     * Lets outside code record an edit; the flag stays set for the life of the view.
     */
    public void markChanged() {
        try {
            this.changed = true;
        } catch (Exception ignored) {
        }
    }
}
