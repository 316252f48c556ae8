package app.alert.land.view;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppUtils;
import app.common.AppSettings;

import java.util.ArrayList;
import java.util.List;

import tw.com.alrivia.outpack.R;

public class Mp3ScanView extends LinearLayout 
{
    public Context context;

    public LayoutInflater inflater;

    public Dialog dialog;

    public List<Mp3Entry> mp3Items = new ArrayList<Mp3Entry>();

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public Mp3Adapter adapter;

    public static class Mp3Entry
    {
        public String path;

        public double durationSecs;

        public String displayName;

        public String title;

        public Uri uri;

        public boolean selected;

        public Mp3Entry(String path, double durationSecs, String displayName, String title, Uri uri)
        {
          this.path = path;
          this.durationSecs = durationSecs;
          this.displayName = displayName;
          this.title = title;
          this.selected = false;
          this.uri = uri;
        }
    }

    public Mp3ScanView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);

        try 
        {
            this.context = context;

            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.inflater.inflate(R.layout.layout_scan_mp3_dlg, this);

            ImageButton btnScanMp3Exit = (ImageButton) findViewById(R.id.btnScanMp3Exit);
            btnScanMp3Exit.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v){
                  if (dialog != null)
                    dialog.dismiss();
                }
            });

            recyclerView = (RecyclerView) findViewById(R.id.rcyMp3);
            adapter = new Mp3Adapter(mp3Items);
            layoutManager = new LinearLayoutManager(this.context);

            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(
            getContext(), DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(
            getResources().getDrawable(R.drawable.my_divider));

            recyclerView.addItemDecoration(itemDecoration);
        } 
        catch (Exception e) 
        {
        }
    }

    private List<Mp3Entry> queryMp3Files()
    {
        String[] projection = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION,
        };
        String sortOrder = null;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
        else
            sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC";

        List<Mp3Entry> files = new ArrayList<Mp3Entry>();
        Cursor cursor = null;

        try 
        {
            cursor = context.getContentResolver().query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            MediaStore.Audio.Media.IS_MUSIC + " != 0",
            null,
            sortOrder
            );

            if (cursor != null)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    // a broken row is skipped, the scan goes on
                    try
                    {
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                        String durationString = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));

                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

                        if (path != null && path.toLowerCase().endsWith(".mp3")) 
                        {
                            double duration = 0.0;

                            try 
                            {
                                duration = Integer.parseInt(durationString);
                                duration = AppUtils.floorDecimal(duration / 1000.0, 100);
                            } 
                            catch (NumberFormatException e) 
                            {
                                // keeps whatever value was reached before the failure
                            }

                            if (duration > 0 && duration < 8)
                                files.add(new Mp3Entry(path, duration, displayName, title, contentUri));
                        }
                    }
                    catch (Exception e)
                    {
                    }

                    cursor.moveToNext();
                }
            }
         } 
         catch (Exception e) 
         {
         } 
         finally 
         {
           if (cursor != null)
           {
             cursor.close();
             cursor = null;
           }
         }

         return files;
    }

    public void reloadList()
    {
        try
        {
            mp3Items = queryMp3Files();

            if (mp3Items.size() == 0)
            {
            	Toast.makeText(context, AppUtils.desDecrypt(""), Toast.LENGTH_LONG).show();
            }
            else
            {
                adapter.player.release();
                adapter = new Mp3Adapter(mp3Items);
                recyclerView.setAdapter(adapter);
            }
        } 
        catch (Exception e) 
        {
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (adapter != null) adapter.player.release();
    }

    public void setDialog(Dialog dialog)
    {
        try
        {
            this.dialog = dialog;
        } 
        catch (Exception e) 
        {
        }
    }

    public class Mp3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
    {
        private List<Mp3Entry> items;

        public MediaPlayer player = new MediaPlayer();

        public Mp3Adapter(List<Mp3Entry> items) 
        {
            this.items = items;
        }

        public List<Mp3Entry> getItems() 
        {
            return this.items;
        }

        @Override
        public int getItemCount() 
        {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
        {
            try 
            {
                Mp3Entry item = items.get(position);
                ((Mp3ViewHolder) holder).titleText.setText(item.displayName);
                String durText = String.valueOf(item.durationSecs) + "s";
                ((Mp3ViewHolder) holder).durationText.setText(durText);
                ((Mp3ViewHolder) holder).checkBox.setChecked(item.selected);
            } 
            catch (Exception e) 
            {
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_mp3, parent, false);
            return new Mp3ViewHolder(view);
        }

        public class Mp3ViewHolder extends RecyclerView.ViewHolder 
        {
            public TextView titleText;
            public TextView durationText;
            public LinearLayout itemLayout;
            public CheckBox checkBox;

            public ImageView playButton;

            public Mp3ViewHolder(View itemView) 
            {
                super(itemView);

                this.itemLayout = itemView.findViewById(R.id.linerMp3Item);
                this.titleText = itemView.findViewById(R.id.txtMp3Filename);
                this.durationText = itemView.findViewById(R.id.txtMp3FileSize);
                this.checkBox = itemView.findViewById(R.id.chkMp3Select);
                this.playButton = itemView.findViewById(R.id.btnMp3Play);

                this.itemLayout.setOnClickListener(new View.OnClickListener() 
                {
                    @Override
                    public void onClick(View v) 
                    {
                        try {
										
                            int position = getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) return;

                            adapter.items.get(position).selected = !adapter.items.get(position).selected;
                            notifyDataSetChanged();	  
						            } 
                        catch (Exception e) 
                        {
                        }
                    }
                });

                this.playButton.setOnClickListener(new View.OnClickListener() 
                {
                    @Override
                    public void onClick(View v) 
                    {

                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        if (!AppUtils.fileExists(adapter.items.get(position).path)) return;

                        Uri uri = adapter.items.get(position).uri;
                        AppUtils.playUri(context, uri, AppSettings.audioStream, false);
                    }
                });

            }

        }
    }
}
