/*
 * Builds the speed-notification settings screen. The constructor inflates the layout and wires the
 * enable toggle and four batch buttons; each batch button asks gpsStatusChecker to build a preset
 * sequence and then calls refreshList. refreshList wraps the checker's current item list in a new
 * SpeedAdapter, whose row buttons remove, preview, report or edit entries in that same list. Edits
 * go through showEditDialog, which writes the result back when the editor is dismissed. The host
 * must call setDialog before the back button can close anything.
 */
package app.alert.land.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alert.model.ExtendedAlertSettings;
import app.common.AppSettings;
import app.common.AppUtils;
import app.common.MessageUtils;

import java.util.List;

import tw.com.alrivia.outpack.R;

/**
 * Settings screen for speed notifications. It lists entries from
 * AppSettings.cameraAlertManager.speedNotifies, lets each one be removed, previewed or edited, and can
 * fill the list from one of four preset batches.
 */
public class SpeedNotifyView extends LinearLayout {
    public Context context = null;
    public LayoutInflater inflater;
    public Dialog dialog;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Null until the first refreshList call, because the constructor never builds a list; the
     * toggle handler treats null the same as an empty list.
     */
    public SpeedAdapter adapter;
    /**
     * Set after a row removal or a confirmed edit; nothing in this class clears it.
     */
    public boolean dataChanged = false;
    /**
     * Set on any tap of the enable toggle and never reset here.
     */
    public boolean userToggled = false;
    public boolean refreshPending = false;

    public SpeedNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All setup runs inside one try block, so an exception from any lookup stops the wiring at
        // that point, leaves later controls without listeners and shows no error.
        try {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater nothing is inflated, and every view field stays null.
            if (inflater == null)
                return;
            inflater.inflate(R.layout.lay_speed_notify_setting, this);

            ImageButton btnBack = findViewById(R.id.btnSpNotfySettingGoBack);
            btnBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) dialog.dismiss();
                }
            });

            ToggleButton enableToggle = findViewById(R.id.optSpNotfyEnable);
            // The toggle starts from the global flag, and each click writes its new state straight
            // back to that flag.
            enableToggle.setChecked(AppSettings.speedNotifyEnabled);
            enableToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userToggled = true;
                    ToggleButton btn = (ToggleButton) view;
                    AppSettings.speedNotifyEnabled = btn.isChecked();
                    // Turning notifications on while no rows are shown (adapter still null or
                    // holding zero items) seeds the basic preset and displays it; turning them off
                    // leaves the list as it is.
                    if (btn.isChecked() && (adapter == null || adapter.getItemCount() == 0)) {
                        AppSettings.cameraAlertManager.gpsStatusChecker.buildBasicSequence();
                        refreshList();
                    }
                }
            });

            recyclerView = findViewById(R.id.rcySpeedNotify);
            layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // Rows are separated by the app's own divider drawable instead of the default list
            // divider.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.my_divider));
            recyclerView.addItemDecoration(dividerItemDecoration);

            // The four batch buttons differ only in which preset builder they call; each then
            // rebuilds the adapter from the checker's items.
            Button batchButton = findViewById(R.id.btnBatchCreate1);
            batchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.cameraAlertManager.gpsStatusChecker.buildBasicSequence();
                    refreshList();
                }
            });

            batchButton = findViewById(R.id.btnBatchCreate2);
            batchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.cameraAlertManager.gpsStatusChecker.buildStandardSequence();
                    refreshList();
                }
            });

            batchButton = findViewById(R.id.btnBatchCreate3);
            batchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.cameraAlertManager.gpsStatusChecker.buildExtendedSequence();
                    refreshList();
                }
            });

            batchButton = findViewById(R.id.btnBatchCreate4);
            batchButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSettings.cameraAlertManager.gpsStatusChecker.buildFullSequence();
                    refreshList();
                }
            });

            // When notifications are off at construction time the checker is stopped; nothing in
            // this view restarts it when the toggle is later turned on.
            if (!AppSettings.speedNotifyEnabled) {
                AppSettings.cameraAlertManager.gpsStatusChecker.stop();
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Until this is called, the back button's click does nothing.
     */
    public void setDialog(Dialog d) {
        try {
            this.dialog = d;
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens a full-screen editor for one row; position and settings come from the row whose edit
     * button was tapped, and on dismiss the editor's own position and settings fields replace that
     * slot if it was confirmed.
     */
    private void showEditDialog(final int position, ExtendedAlertSettings settings) {
        try {
            SpeedNotifyItemView dialogView = new SpeedNotifyItemView(context, null);
            final Dialog popup = new Dialog(context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(dialogView);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        WindowManager.LayoutParams windowAttrs = window.getAttributes();
                        // The slide-in animation is set on the window attributes after setLayout
                        // has sized the window to fill the screen.
                        windowAttrs.windowAnimations = R.style.DialogAnimSlideInOut_Left;
                    }
                }
            };
            dialogView.setDialog(popup);
            popup.show();
            // Bound after show because Dialog.show runs onCreate first, so the editor is already
            // the content view when it receives the values.
            dialogView.bindSettings(position, settings);
            popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a confirmed edit is written back; a cancelled editor leaves both the
                    // list and dataChanged untouched.
                    if (dialogView.confirmed) {
                        adapter.getItems().set(dialogView.position, dialogView.settings);
                        adapter.notifyItemChanged(dialogView.position);
                        dataChanged = true;
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Always replaces the adapter, even when the list is empty; the empty case only shows a long
     * toast first. The new adapter holds the very list object returned by getItems, so row
     * removals and edits change that object rather than a copy.
     */
    public void refreshList() {
        try {
            List<ExtendedAlertSettings> list = AppSettings.cameraAlertManager.gpsStatusChecker.getItems();
            if (list.size() == 0) {
                Toast.makeText(context, AppUtils.desDecrypt("WwVyULoK7sn8l9e8s5xDa6U0AtNzFL/BrQOtaqEyHH3MQUdXfAuTmlOetrFWfkV0qkUSqzf5T1re9gfmJOjH2Q+eQgLSRYBGXfjwq2HkfPY="), Toast.LENGTH_LONG).show();
            }
            adapter = new SpeedAdapter(list);
            recyclerView.setAdapter(adapter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only records that a refresh was asked for; it does not rebuild the list.
     */
    public void requestRefresh() {
        try {
            refreshPending = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps the list reference it was given and hands the same reference out through getItems, so
     * the holder handlers and showEditDialog modify it in place.
     */
    public class SpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ExtendedAlertSettings> items;

        public SpeedAdapter(List<ExtendedAlertSettings> items) {
            this.items = items;
        }

        public List<ExtendedAlertSettings> getItems() {
            return items;
        }

        /**
         * Each of the four buttons reads the row's adapter position at click time, not at bind
         * time, so rows shifted by earlier removals still act on the right entry.
         */
        public class SpeedViewHolder extends RecyclerView.ViewHolder {
            public ImageView removeButton;
            public ImageView playButton;
            public ImageView repeatButton;
            public ImageView editButton;
            public TextView titleView;

            public SpeedViewHolder(View itemView) {
                super(itemView);
                removeButton = itemView.findViewById(R.id.btnSpNotfyRemove);
                titleView = itemView.findViewById(R.id.txtSpNotfyTitle);
                playButton = itemView.findViewById(R.id.btnSpNotfyPlay);
                repeatButton = itemView.findViewById(R.id.btnSpNotfyRepeat);
                editButton = itemView.findViewById(R.id.btnSpNotfyEdit);

                removeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION while a row is being removed or
                        // before layout catches up, and such clicks are dropped.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        try {
                            // The list is changed first, then notifyItemRemoved animates just that
                            // row; later rows move up one, e.g. removing index 1 of [50, 60, 70]
                            // leaves 70 at index 1.
                            getItems().remove(adapterPosition);
                            adapter.notifyItemRemoved(adapterPosition);
                            dataChanged = true;
                        } catch (Exception ignored) {
                        }
                    }

                });

                playButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ExtendedAlertSettings settings = adapter.getItems().get(adapterPosition);
                        // level chooses the preview: 0 speaks the mode number (mode 60 is spoken
                        // as "60"), 1 plays a raw resource named by label, 2 speaks label itself,
                        // and any other level plays nothing.
                        switch (settings.level) {
                            case 0:
                                AppSettings.alertPlayer.speak(String.valueOf(settings.mode));
                                break;

                            case 1:
                                int audioSrc = context.getResources().getIdentifier(settings.label, "raw", context.getPackageName());
                                // getIdentifier returns 0 when no raw resource has that name, so a
                                // label without a matching sound is skipped silently.
                                if (audioSrc > 0) {
                                    AppUtils.playRawResource(context, audioSrc, AppSettings.audioStream, false);
                                }
                                break;

                            case 2:
                                AppSettings.alertPlayer.speak(settings.label);
                                break;
                        }
                    }
                });

                repeatButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The repeat button only reports the loop state in a short toast; it
                        // neither changes loop nor updates the row's icon.
                        ExtendedAlertSettings settings = adapter.getItems().get(adapterPosition);
                        String toastText = settings.loop ? "VFMTh80P+2HrNBfi5syjAg==" : "FXBxTWQLnVve1Z2R67wq5Ymxkz/JMpFn";
                        MessageUtils.showToast(toastText, context, Toast.LENGTH_SHORT);
                    }
                });

                editButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ExtendedAlertSettings settings = adapter.getItems().get(adapterPosition);
                        showEditDialog(adapterPosition, settings);
                    }
                });
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches row views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speed_notify, parent, false);
            return new SpeedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                // The title is the mode value followed by km/h, e.g. mode 80 shows "80 km/h".
                ExtendedAlertSettings settings = items.get(position);
                ((SpeedViewHolder) holder).titleView.setText(settings.mode + " km/h");
                // Levels 0 and 2 both speak text, so they share the TTS icon; level 1 and any
                // unknown level get the tone icon, although the play handler does nothing for
                // unknown levels.
                switch (settings.level) {
                    case 0:
                    case 2:
                        ((SpeedViewHolder) holder).playButton.setImageResource(R.drawable.speed_notify_tts);
                        break;

                    case 1:
                    default:
                        ((SpeedViewHolder) holder).playButton.setImageResource(R.drawable.speed_notify_tone);
                        break;
                }

                // The repeat icon shows whether the entry loops or plays once.
                if (settings.loop) {
                    ((SpeedViewHolder) holder).repeatButton.setImageResource(R.drawable.speed_notify_alert_repeat);
                } else {
                    ((SpeedViewHolder) holder).repeatButton.setImageResource(R.drawable.speed_notify_alert_single);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public int getItemCount() {
            // Reads the live list size, so removals made directly on the list are counted at once.
            return items.size();
        }
    }

}
