/*
 * A custom LinearLayout that lets the user pick one alert sound from a grouped list and records
 * the choice in a caller-supplied TaskResult. setOptions fills the shared items list with header
 * rows (type 0), each followed by entries (type 1) from the voices map, the sounds map and the
 * files in the useraudio folder under AppSettings.baseDir, and the inner AudioAdapter renders that
 * same list. Tapping an entry makes it the only selected one, plays it as a preview and writes its
 * key and source into taskResult, so setOptions has to run before any tap. The external-files
 * header offers an import dialog built around Mp3ScanView and a button that deletes the folder's
 * files and their rows; setDialog supplies the dialog the exit button closes.
 */
package app.alert.land.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alert.model.SoundSource;
import app.alert.model.TaskResult;
import app.common.AppSettings;
import app.common.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tw.com.alrivia.outpack.R;

public class AudioSettingView extends LinearLayout {

    /**
     * One row of the list: type 0 is a header and any other value an entry, matching
     * onCreateViewHolder. key is the map key for built-in sounds or the file name for external
     * ones, and it is what ends up in TaskResult.message.
     */
    public static class AudioItem {
        public int type;
        public String title;
        public String key;
        public SoundSource source;
        public boolean selected;

        public AudioItem(int type, String title, String key, SoundSource source, boolean selected) {
            this.type = type;
            this.title = title;
            this.key = key;
            this.source = source;
            this.selected = selected;
        }
    }

    /**
     * Works on the list it is constructed with; AudioSettingView passes its own items field, so
     * rows added or removed elsewhere show up after notifyDataSetChanged without handing over a
     * new list.
     */
    public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AudioItem> items;

        public AudioAdapter(List<AudioItem> items) {
            this.items = items;
        }

        public List<AudioItem> getItems() {
            return items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The row type comes straight from AudioItem.type, so 0 yields a TitleViewHolder and
            // every other value an ItemViewHolder.
            return items.get(position).type;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof TitleViewHolder) {
                    AudioItem item = items.get(position);
                    ((TitleViewHolder) holder).titleView.setText(item.title);

                    // Only the header whose title matches the one setOptions adds for external
                    // files shows the import and clear buttons. Both branches set visibility
                    // because recycled holders keep their previous state, and INVISIBLE keeps
                    // every header the same size.
                    if (item.title.equals("自訂")) {
                        ((TitleViewHolder) holder).commandButton.setVisibility(Button.VISIBLE);
                        ((TitleViewHolder) holder).cleanButton.setVisibility(Button.VISIBLE);
                    } else {
                        ((TitleViewHolder) holder).commandButton.setVisibility(Button.INVISIBLE);
                        ((TitleViewHolder) holder).cleanButton.setVisibility(Button.INVISIBLE);
                    }
                } else if (holder instanceof ItemViewHolder) {
                    AudioItem item = items.get(position);
                    ((ItemViewHolder) holder).nameView.setText(item.title);
                    // The icon is set in both branches because a recycled holder would otherwise
                    // show the check state of the row it last displayed.
                    if (item.selected) {
                        ((ItemViewHolder) holder).checkIcon.setImageResource(R.drawable.ic_done_black_48dp);
                    } else {
                        ((ItemViewHolder) holder).checkIcon.setImageResource(R.drawable.ic_done_clear_48dp);
                    }
                }
            } catch (Exception ex) {
                ex.toString();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // View type 0 inflates the header layout; any other type gets the entry layout.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_audio_title, parent, false);
                return new TitleViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_audio_item, parent, false);
                return new ItemViewHolder(view);
            }
        }

        public class TitleViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public Button commandButton;
            public ImageButton cleanButton;

            public TitleViewHolder(View view) {
                super(view);

                titleView = (TextView) view.findViewById(R.id.txtSetAudTitle);
                commandButton = (Button) view.findViewById(R.id.btnSetAudTitleCmd);
                cleanButton = (ImageButton) view.findViewById(R.id.imgSetAudTitleClean);

                // Opens the full-screen import dialog through the static openFullScreen on the
                // enclosing view.
                commandButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            openFullScreen(AudioSettingView.this);
                        } catch (Exception ex) {
                        }
                    }
                });
                cleanButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // While taskResult's source is EXTERNAL, clearing only shows a message
                            // and stops, so the stored choice is not left naming a file that this
                            // handler removes.
                            if (taskResult.source == SoundSource.EXTERNAL) {
                                Toast.makeText(
                                        context,
                                        AppUtils.desDecrypt(
                                                "U0Z/x4OHYHqhd77gm+nTY7xigUKzUdZagW+ktSonxDD+5lmubhKiePjdih49H55aNc+ecbdk95dCIFF+28JUa5QFkCk+uNa8bMyHm0Tv592/3ORJ3XgBr4lEO9z6Fq4Q"),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                            File useraudioFs = new File(AppSettings.baseDir + "/useraudio/");
                            File[] fsArray = useraudioFs.listFiles();

                            if (fsArray != null && fsArray.length > 0) {
                                // Files are visited from last to first; for each one that exists,
                                // its rows are dropped before the file itself is deleted.
                                for (int k = fsArray.length - 1; k >= 0; k--) {
                                    File fs = fsArray[k];
                                    if (fs.exists()) {
                                        if (items.size() > 0) {
                                            // The index runs downward so that items.remove(i) only
                                            // shifts rows already checked; with matches at 5 and
                                            // 6, row 6 goes first and row 5 is still at 5. Any row
                                            // whose key equals the file name is removed, header or
                                            // built-in rows included.
                                            for (int i = items.size() - 1; i >= 0; i--) {
                                                if (items.get(i).key.equals(fs.getName())) {
                                                    items.remove(i);
                                                }
                                            }
                                        }

                                        // The boolean result of delete is not checked, so the row
                                        // is gone even if the file stays.
                                        fs.delete();
                                    }
                                }

                                // One refresh after all removals; it is skipped when listFiles
                                // returns null or an empty array.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception ex) {

                        }
                    }
                });
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout container;
            public TextView nameView;
            public ImageView checkIcon;

            public ItemViewHolder(View view) {
                super(view);

                container = (LinearLayout) view.findViewById(R.id.linerSetAudItem);
                nameView = (TextView) view.findViewById(R.id.txtSetAudItemName);
                checkIcon = (ImageView) view.findViewById(R.id.imgSetAudItemChk);

                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // getAdapterPosition returns NO_POSITION while the list is being
                            // relaid out, and returning here avoids indexing with -1.
                            int position = getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }

                            // Tapping the row that is already selected neither replays the preview
                            // nor rewrites taskResult.
                            if (items.get(position).selected) return;

                            // Keeps a single selection: if row 3 was selected and row 7 is tapped,
                            // row 7 is set first and the loop then clears row 3, leaving only row
                            // 7.
                            items.get(position).selected = true;
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).selected) {
                                    if (i != position) {
                                        items.get(i).selected = false;
                                    }
                                }
                            }

                            AudioAdapter.this.notifyDataSetChanged();

                            // 試聽放聲、提示音的聲音檔
                            if (items.get(position).source == SoundSource.BUILTIN) {
                                // A built-in key is turned into a raw resource name and looked up
                                // with getIdentifier, which returns 0 when nothing matches, so the
                                // resId > 0 check skips the preview for unknown keys.
                                String fileName = AppUtils.getRawResourceName(
                                        context.getApplicationContext(),
                                        items.get(position).key);
                                int resId = context.getResources().getIdentifier(fileName,
                                        "raw",
                                        context.getPackageName());
                                if (resId > 0) {
                                    Uri uri =
                                            Uri.parse("android.resource://" +
                                                    context.getPackageName() +
                                                    "/" +
                                                    resId);
                                    AppUtils.playUri(
                                            context,
                                            uri,
                                            AppSettings.audioStream,
                                            true);
                                }
                            } else if (AppUtils.fileExists(AppSettings.baseDir + "/useraudio/" + items.get(position).key)) {
                                // External entries are previewed from their path under useraudio,
                                // only when that file is present.
                                Uri uri = Uri.parse(AppSettings.baseDir + "/useraudio/" + items.get(position).key);
                                AppUtils.playUri(context, uri, AppSettings.audioStream, true);
                            }

                            // 要回傳的設定
                            taskResult.message = items.get(position).key;
                            // The key and source go into the TaskResult object passed to
                            // setOptions, so the caller reads the choice from its own object. They
                            // are written after playback, so an exception from the preview leaves
                            // the previous choice in place.
                            taskResult.source = items.get(position).source;
                        } catch (Exception ex) {

                        }
                    }
                });
            }
        }
    }

    /**
     * Stored by the constructor and used by the click handlers for toasts, resource lookups and
     * playback.
     */
    public Context context = null;
    /**
     * The one list the adapter renders; setOptions clears and refills it in place, and it is never
     * replaced, so the adapter always sees the current rows.
     */
    public List<AudioItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public AudioAdapter adapter;
    public LayoutInflater inflater;
    /**
     * Null until setOptions runs; the item click and clear handlers both read it.
     */
    public TaskResult taskResult;
    /**
     * Null until setDialog is called.
     */
    public Dialog dialog;

    /**
     * Inflates the layout into this view, wires the exit button and sets up the vertical
     * RecyclerView with a divider. Any exception is swallowed, which can leave recyclerView null;
     * setOptions checks for that before refreshing.
     */
    public AudioSettingView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            this.context = context;
            inflater =(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.layout_setting_alert_audio, this);

            ImageButton exitButton = (ImageButton)this.findViewById(R.id.btnSettingAudioExit);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a dialog from setDialog, the exit button does nothing.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            recyclerView = (RecyclerView)this.findViewById(R.id.rcyAudio);
            adapter = new AudioAdapter(items);
            layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // Adds a custom divider drawable between rows instead of the default list divider.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getContext(), LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.my_divider));

            recyclerView.addItemDecoration(dividerItemDecoration);
        } catch(Exception ex) {

        }
    }

    /**
     * Hosts a fresh Mp3ScanView in a full-screen dialog; onCreate runs on the first show, and that
     * is when the content view, full-window size and slide animation are applied.
     */
    private void showFullScreenDialog() {
        try {
            final Mp3ScanView scanView = new Mp3ScanView(context, null);
            Dialog fullscreenDialog = new Dialog(context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(scanView);

                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };

            // The scan view receives its dialog before the dialog is shown.
            scanView.setDialog(fullscreenDialog);
            fullscreenDialog.show();

            // The list is reloaded only after show, once onCreate has attached the scan view to
            // the window.
            scanView.reloadList();

            // When the dialog closes, every entry the user checked is copied into useraudio, new
            // file names are appended as external rows, and a summary toast is shown.
            fullscreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // selected counts checked entries and copied counts successful copies; with 3
                    // checked and 2 copied, 3 and 2 are passed to the format string in that order.
                    int copied = 0, selected = 0;
                    for (Mp3ScanView.Mp3Entry entry : scanView.mp3Items) {
                        if (entry.selected) {
                            selected++;
                            // 檔案進行複製
                            if (AppUtils.copyUriToFile(context, entry.uri, AppSettings.baseDir + "/useraudio/" + entry.displayName)) {
                                copied++;
                                // 添加到全體清單中
                                boolean existed = false;
                                // An entry that copies but whose name already has a row counts as
                                // copied without adding a second row.
                                for (int k = 0; k < items.size(); k++) {
                                    if (items.get(k).key.equals(entry.displayName)) {
                                        existed = true;
                                        break;
                                    }
                                }
                                if (!existed) {
                                    // New rows are appended at the end, which places them in the
                                    // external section because setOptions adds that section last;
                                    // they start unselected.
                                    items.add(
                                            new AudioItem(
                                                    1,
                                                    entry.displayName,
                                                    entry.displayName,
                                                    SoundSource.EXTERNAL,
                                                    false));
                                }
                            }
                        }
                    }

                    // The summary appears only when at least one entry was checked.
                    if (selected > 0) {
                        Toast.makeText(
                                context,
                                String.format(
                                        Locale.getDefault(),
                                        AppUtils.desDecrypt("ShX1WsyBWpckKdzBsgNHv5jwT4Dgig6fiL2IGX6X5HfnbARJ9Gtyw3hDJHXpvw86Y7lTET7GLaU="),
                                        selected,
                                        copied),
                                Toast.LENGTH_LONG).show();
                    }

                    // Refreshes even when nothing was chosen; rebinding unchanged rows is
                    // harmless.
                    adapter.notifyDataSetChanged();
                }
            });
        } catch(Exception ex) {
        }
    }

    /**
     * Static entry point that TitleViewHolder's import button calls with the enclosing view.
     */
    public static void openFullScreen(AudioSettingView view) {
        view.showFullScreenDialog();
    }

    /**
     * Rebuilds the list as three sections: voices, sounds, then the files in useraudio. An entry
     * is pre-selected only when its source equals taskResult.source and its key equals
     * taskResult.message; for BUILTIN with message "x", an entry keyed "x" is marked, and one in
     * each section if both maps contain "x".
     */
    public void setOptions(
            String title,
            TaskResult taskResult,
            LinkedHashMap<String, String> voices,
            LinkedHashMap<String, String> sounds) {
        // Cleared outside the try, so a later failure leaves a partial list rather than the
        // previous one.
        items.clear();

        try {
            this.taskResult = taskResult;

            TextView titleView = (TextView)this.findViewById(R.id.txtSettingAudioTitle);
            titleView.setText(title);

            // Header rows carry an empty key and are never pre-selected.
            items.add(new AudioItem(0, "語音", "", SoundSource.BUILTIN, false));
            for (Map.Entry<String, String> entry : voices.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                items.add(
                        new AudioItem(
                                1,
                                value,
                                key,
                                SoundSource.BUILTIN,
                                this.taskResult.source == SoundSource.BUILTIN &&
                                key.equals(this.taskResult.message)));
            }
            items.add(new AudioItem(0, "聲音", "", SoundSource.BUILTIN, false));
            for (Map.Entry<String, String> entry : sounds.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                items.add(
                        new AudioItem(
                                1,
                                value,
                                key,
                                SoundSource.BUILTIN,
                                this.taskResult.source == SoundSource.BUILTIN &&
                                        key.equals(this.taskResult.message)));
            }
            // Header for the external section, the title onBindViewHolder checks before showing
            // its buttons.
            items.add(new AudioItem(0, "自訂", "", SoundSource.EXTERNAL, false));
            File useraudioFs = new File(AppSettings.baseDir + "/useraudio/");
            // listFiles returns null when the folder is missing or unreadable, leaving the section
            // empty; file order is whatever the file system returns.
            File[] fsArray = useraudioFs.listFiles();
            if (fsArray != null) {
                for (File fs : fsArray) {
                    String userAudio = fs.getName();
                    items.add(
                            new AudioItem(
                                    1,
                                    userAudio,
                                    userAudio,
                                    SoundSource.EXTERNAL,
                                    this.taskResult.source == SoundSource.EXTERNAL &&
                                            userAudio.equals(this.taskResult.message)));
                }
            }
        } catch(Exception ex) {
        } finally {
            // Runs even after an exception so the partial list is displayed; the guard skips the
            // refresh when the constructor failed before the RecyclerView was set up.
            if (recyclerView != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the dialog that hosts this view so the exit button can dismiss it.
     */
    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog;
        } catch(Exception ex) {

        }
    }
}
