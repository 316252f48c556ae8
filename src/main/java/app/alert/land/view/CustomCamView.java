package app.alert.land.view;

import static app.common.AppUtils.desDecrypt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import app.common.MessageUtils;

import app.common.AppSettings;
import app.common.AppUtils;
import app.common.VolleyHelper;
import app.alarm.FilePicker;
import app.alarm.RequestTasks.VerifyTask;
import app.alert.model.AppEvent;
import app.alert.model.EventListener;
import app.alert.model.MarkerRecord;
import app.alert.model.OsVersionRange;
import app.alert.model.SoundItem;
import app.alert.model.TextCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.ui.MainActivity;

public class CustomCamView extends LinearLayout {
    public Dialog dialog;
    private final Map<String, Bitmap> thumbCache = new HashMap<String, Bitmap>();
    private Map<String, String> imagePaths = new HashMap<String, String>();
    public int userLevel = 0;
    public Context context;
    public CustomCamView selfView;
    public ListView listView;
    public CamListAdapter listAdapter;

    public boolean changed =false;
    public int blinkCount = 0;
    public ImageButton disableInfoButton;
    public ProgressBar progressBar;
    public String pendingId = "";
    public ExportCallback exportCallback = new ExportCallback();
    public String[] exportNames = new String[]{};
    //選擇分享內容的背景陣列
    public String[] exportIds = new String[]{};
    public boolean[] exportChecked = new boolean[]{};

    public final String camTypeLabel1 = desDecrypt("");
    public final String camTypeLabel2 = desDecrypt("");
    public final String camTypeLabel3 =desDecrypt("");
    public List<String> camTypes = Arrays.asList(camTypeLabel1, camTypeLabel2,camTypeLabel3 );

    public final String bearModeLabel1 = desDecrypt("");
    public final String bearModeLabel2 =  desDecrypt("");
    public final String bearModeLabel3 =  desDecrypt("");
    public List<String> bearModes = Arrays.asList(bearModeLabel1, bearModeLabel2,bearModeLabel3  );
    public final String sharedHint = desDecrypt("");
    public final String uploadedLabel = desDecrypt("") + "\n" + sharedHint;
    public final String pendingLabel = desDecrypt("") + "\n" + sharedHint;
    public final String retryLabel = desDecrypt("") + "\n" + sharedHint;

    //region public methods
    public CustomCamView(Context context, AttributeSet attrs) {

        super(context, attrs);
        try {
            this.context = context;
            this.selfView = this;
            LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(R.layout.layout_custom_cam, this);
            //讀進度條
            progressBar = findViewById(R.id.cirBar);
            ImageButton btnBack = findViewById(R.id.btnBack);
            btnBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            //讀圖片
            loadImagePaths();
            userLevel = AppUtils.getVersionCode(context);
            //處理標題
            for (int i=0;i< AppSettings.recordList.size(); i++)
            { MarkerRecord cRecord =  AppSettings.recordList.get(i);
                if (cRecord.level<100) AppSettings.recordList.set(i,AppUtils.fillRecordTitle(cRecord));}
            listView = this.<ListView>findViewById(R.id.lvwCustomCam);
            listAdapter = new CamListAdapter(context, AppSettings.recordList);
            listView.setAdapter(listAdapter);
            // 沒有任何項目時顯示提示
            if (AppSettings.recordList.size() == 0) {
                String msg = desDecrypt("");
                Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            }

            ImageButton btnUcamAddEmpty = this.<ImageButton>findViewById(R.id.btnUCamAddEmpty);
            btnUcamAddEmpty.setOnClickListener(this::onAddEmptyClick);
            ImageButton btnUcamSetting = this.<ImageButton>findViewById(R.id.btnUCamSetting);
            btnUcamSetting.setOnClickListener(this::onSettingClick);
            if (AppSettings.timer.returnCode== OsVersionRange.DISABLE.getCode()) {
                disableInfoButton = findViewById(R.id.btnUCamDisableInfo);
                disableInfoButton.setVisibility(VISIBLE);
                disableInfoButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(desDecrypt(""));
                        String infoMsg = desDecrypt("")
                                +"\n\n"+desDecrypt("")
                                +"\n\n"+desDecrypt("");
                        infoMsg += "\n\n"+desDecrypt("");
                        builder.setMessage(infoMsg);
                        builder.setPositiveButton(desDecrypt(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        builder.show();
                    }
                });
                // 每隔半秒切換一次顯示，共 20 次
                blinkDisableInfo();
            }
            if (Build.VERSION.SDK_INT<29)  verifyLicense();

        } catch (Exception ex) { }
    }

    //region onClick
    private void onAddEmptyClick(View view) {
        addCamItem();
    }

   //開啟設定頁
    private void onSettingClick(View view) {
        openSettings();
    }
    //endregion
    //endregion

    // 有紀錄且標記檔不存在時進行同步檢查
    private void verifyLicense(){
        try {
           if ( AppSettings.recordList.size()>0) {
               String markFileName = desDecrypt("");
               String dirPath = AppUtils.getDownloadDir(desDecrypt(""));
               if (!dirPath.equals("") && !AppUtils.fileExists(dirPath + markFileName)) {
                   AppUtils.writeRecordsBackup(context);
               }
           }
        }catch (Exception ex){}
    }
    //add camItem
    private void addCamItem() {
        try {
            MarkerRecord roadRecord = new MarkerRecord();
            roadRecord.title = AppUtils.getAndroidId(context);
            roadRecord.subtitle = AppUtils.currentTimestamp();
            roadRecord.latitude = AppUtils.roundDecimal(23.97363,10000000);
            roadRecord.longitude = AppUtils.roundDecimal(120.980476,10000000);//台灣中心
            roadRecord.distance = 0.0;
            roadRecord.heading = 0.0F;
            // 加入唯一識別碼
            roadRecord.code = UUID.randomUUID().toString();
            roadRecord.level = 101; //自訂地標
            AppSettings.recordList.add(roadRecord);
            changed = true;
            String msg =  desDecrypt("");
            Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            AppUtils.playRawResource(context.getApplicationContext(), R.raw.cam_add, AppSettings.audioStream,false);
            listAdapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(listAdapter.getCount()-1);
        } catch ( Exception ex) {
            String msg =  desDecrypt("");
                    Toast.makeText(context, msg,Toast.LENGTH_LONG).show();
            AppUtils.playRawResource(context.getApplicationContext(), R.raw.cam_add_fail, AppSettings.audioStream,false); }
    }

    //閃動
    private void blinkDisableInfo(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try{
                    if ( disableInfoButton!=null){
                        blinkCount++;
                        if (blinkCount % 2==0)  disableInfoButton.setVisibility(VISIBLE);
                        else disableInfoButton.setVisibility(INVISIBLE);

                        if (blinkCount<20) blinkDisableInfo();
                        else  if (disableInfoButton.getVisibility()==INVISIBLE)
                            disableInfoButton.setVisibility(VISIBLE);
                    }
                }catch (Exception ex){}
            }
        }, 500);
    }

    // 取得列的 View：可見時直接取用，否則由 Adapter 產生
    private View getRowView(int position, ListView listView) {
        try{
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition +  listView.getChildCount() -1;
        if (position < firstListItemPosition || position > lastListItemPosition ) {
            return listView.getAdapter().getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            return listView.getChildAt(childIndex);
        } }
        catch (Exception ex){return null;}
    }

    //region private methods
    private void showLocationPicker(MarkerRecord roadRecord, int rowPos) {
        try {
            final MapLocationView mainView = new MapLocationView(this.context, null);
            Dialog dialog = new Dialog(context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(mainView);
                    Window window = getWindow();
                    if (window != null) {

                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            };
            // 地圖資料
            mainView.setupMap(dialog, roadRecord.latitude, roadRecord.longitude,
                    roadRecord.distance, roadRecord.code);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    try {
                        changed = true;
                        double lat = AppUtils.roundDecimal(mainView.latitude,10000000);
                        double lon = AppUtils.roundDecimal(mainView.longitude,10000000);
                        int bear = (int) mainView.rotation;
                        //要同步改清單上element
                        for (int i = 0; i < AppSettings.recordList.size(); i++) {
                            if (AppSettings.recordList.get(i).code.equals(mainView.label)) {
                                AppSettings.recordList.get(i).latitude = lat;
                                AppSettings.recordList.get(i).longitude = lon;
                                AppSettings.recordList.get(i).distance = bear;
                            }}
                        roadRecord.latitude = lat;
                        roadRecord.longitude = lon;
                        roadRecord.distance = bear;
                        enableRow(rowPos);
                        listAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    //開啟設定頁
    private void openSettings() {
        try {
            final UCamEditView settingsView = new UCamEditView(this.context, null);
            Dialog dialog = new Dialog(context, R.style.full_screen_dialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(settingsView);
                    Window window = getWindow();
                    if (window != null) {
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            };
            settingsView.setDialog(dialog);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (settingsView.backupCount > 0) {
                        changed = true;
                        listAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }
    //endregion

    //region view holder classes
    public static class ItemViewHolder {
        public TextView createTimeView; //新增時間
        public EditText aliasEdit; //別名
        public Spinner camTypeSpinner;
        public EditText speedLimitEdit; //限速
        public Spinner bearModeSpinner;
        public TextView latitudeView;
        public TextView longitudeView;
        public TextView bearingView;//方向角
        public Button verifyButton;
        public EditText ttsEdit;//語音
        public ImageButton ttsPlayButton;//play
        public EditText noteEdit;
        public ImageButton deleteButton;
        public Button uploadButton;
        public Button selectImageButton;
        public ImageView thumbView;
        public LinearLayout rootLayout;
        public boolean uploadEnabled = false;
    }
    //endregion

    //region adapter classes
    public class CamListAdapter extends BaseAdapter {
        private final List<MarkerRecord> items;
        private final LayoutInflater inflater;
        public CamListAdapter(Context context, List<MarkerRecord> items) {
            if (items == null) {
                this.items = new ArrayList<MarkerRecord>();
            } else {
                this.items = items;
            }
            inflater = LayoutInflater.from(context);
        }

        private void bindRow(int position, ItemViewHolder holder) {
            try {
                MarkerRecord item = this.items.get(position);
                if (item == null)  return;
                holder.createTimeView.setText(String.valueOf(item.subtitle));
                holder.aliasEdit.setText(String.valueOf( item.tag)); //別名
                int idx = 0;
                int level = item.level; //背後是100～200
                if (level >= 100 && level < 200)  idx =level- 100;
                if (idx >= 0 && idx < holder.camTypeSpinner.getCount())
                    holder.camTypeSpinner.setSelection(idx);
                holder.speedLimitEdit.setText(String.valueOf(item.index));
                idx = item.enabled;
                if (idx >= 0 && idx < holder.bearModeSpinner.getCount())
                    holder.bearModeSpinner.setSelection(idx);
                holder.latitudeView.setText(String.valueOf(item.latitude)); //txtUcamLatit
                holder.longitudeView.setText(String.valueOf(item.longitude)); //txtUcamLongi
                //顯示整數
                holder.bearingView.setText((int)item.distance + "度");//txtUcamBear
                holder.ttsEdit.setText(String.valueOf(item.token)); //txtUcamTTS
                holder.noteEdit.setText(item.iconUrl);
                //分享Button
                 if (item.priority == 1){
                    holder.uploadButton.setText(uploadedLabel);
                    holder.uploadButton.setEnabled(holder.uploadEnabled);

                    if (holder.uploadEnabled)
                        holder.uploadButton.setText(uploadedLabel);
                    else
                        holder.uploadButton.setText(retryLabel);
                } else {
                    holder.uploadButton.setText(pendingLabel);
                    if (!holder.uploadButton.isEnabled()) {
                        holder.uploadButton.setEnabled(true);
                    }
                }
                //縮圖
                if (!thumbCache.containsKey(item.code)) {
                    if (!imagePaths.containsKey(item.code)) {
                        holder.thumbView.setImageResource(
                                R.drawable.attach_img_note);
                        return;
                    }
                    String imagePath = imagePaths.get(item.code);
                    if (imagePath == null) {
                        holder.thumbView.setImageResource(
                                R.drawable.attach_img_note);
                        return;
                    }
                    int posDot = imagePath.lastIndexOf(".");
                    if (posDot <= 0) {
                        holder.thumbView.setImageResource(
                                R.drawable.attach_img_note);
                        return;
                    }
                    // 有小檔就直接秀
                    Bitmap thumb = null;
                    String thumbName = imagePath.substring(0, posDot) + "_s.jpg";
                    File fThumb = new File(thumbName);
                    if (fThumb.exists()) {
                        thumb = BitmapFactory.decodeFile(fThumb.getAbsolutePath());
                    } else {
                        // 否則找原圖
                        File fOriginal = new File(imagePath);
                        if (fOriginal.exists()) {
                            thumb = BitmapFactory.decodeFile(fOriginal.getAbsolutePath());
                        } else {
                            // 沒檔案就不秀
                            holder.thumbView.setImageResource(
                                    R.drawable.attach_img_note);
                            return;
                        }
                    }
                    holder.thumbView.setImageBitmap(thumb);
                } else {
                    holder.thumbView.setImageBitmap(
                            thumbCache.get(item.code));
                }

            } catch (Exception ex) {}
        }

        public int indexOfItem(String itemCode) {
            try {
                if (this.items == null) { return -1; }
                for (int i = 0; i < this.items.size(); i++) {
                    if (this.items.get(i).code.equals(itemCode))
                    { return i; } }
            } catch (Exception ex) {}
            return -1;
        }

        @Override
        public int getCount() {
            if (items == null) { return 0;}
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            if (this.items == null) {
                return null;
            }
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ItemViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_custom_cam, parent, false);
                    holder = new ItemViewHolder();
                    holder.aliasEdit = (EditText) convertView.findViewById(R.id.txtUcamAlias);
                    holder.createTimeView = (TextView) convertView.findViewById(R.id.txtCreateTime);
                    holder.camTypeSpinner = (Spinner) convertView.findViewById(R.id.spnCamType);
                    holder.camTypeSpinner.setAdapter(new StringSpinnerAdapter(context, camTypes));
                    holder.speedLimitEdit = (EditText) convertView.findViewById(R.id.txtSpeedLimit);
                    holder.bearModeSpinner = (Spinner) convertView.findViewById(R.id.spnBearChkMode);
                    holder.bearModeSpinner.setAdapter(new StringSpinnerAdapter(context, bearModes));
                    holder.latitudeView = (TextView) convertView.findViewById(R.id.txtUcamLatit);
                    holder.longitudeView = (TextView) convertView.findViewById(R.id.txtUcamLongi);
                    holder.bearingView = (TextView) convertView.findViewById(R.id.txtUcamBear);
                    holder.ttsPlayButton = (ImageButton) convertView.findViewById(R.id.btnUcamTTSPlay);
                    holder.ttsEdit = (EditText) convertView.findViewById(R.id.txtUcamTTS);
                    holder.noteEdit = (EditText) convertView.findViewById(R.id.txtNote);
                    holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btnDoDelete);
                    holder.uploadButton = (Button) convertView.findViewById(R.id.btnUploadShare);
                    holder.verifyButton = (Button) convertView.findViewById(R.id.btnMapVerify);
                    holder.selectImageButton = (Button) convertView.findViewById(R.id.btnFeebackImgSelect);
                    holder.thumbView = (ImageView) convertView.findViewById(R.id.imgFeebackThumb);
                    holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.linerCusCamRoot);
                    holder.aliasEdit.addTextChangedListener(new AliasTextWatcher(holder.aliasEdit));
                    holder.camTypeSpinner.setOnItemSelectedListener(new CamTypeSelectedListener());
                    holder.speedLimitEdit.addTextChangedListener(new SpeedTextWatcher(holder.speedLimitEdit));
                    holder.bearModeSpinner.setOnItemSelectedListener(new BearModeSelectedListener());
                    holder.verifyButton.setOnClickListener(new VerifyClickListener());
                    holder.ttsEdit.addTextChangedListener(new TtsTextWatcher(holder.ttsEdit));
                    holder.ttsPlayButton.setOnClickListener(new TtsPlayClickListener());
                    holder.noteEdit.addTextChangedListener(new NoteTextWatcher(holder.noteEdit));
                    holder.deleteButton.setOnClickListener(new DeleteClickListener());
                    holder.selectImageButton.setOnClickListener(new PickImageClickListener());
                    holder.thumbView.setOnClickListener(new PreviewClickListener());
                    holder.uploadButton.setOnClickListener(new UploadClickListener());
                    holder.rootLayout.setOnClickListener(new HideKeyboardClickListener());
                    convertView.setTag(holder);
                } else {
                    holder = (ItemViewHolder) convertView.getTag();
                }
                bindRow(position, holder);
                return convertView;
            } catch (Exception ex) {
                return null;
            }
        }
    }
    //endregion

    //region event listener classes
    // 開啟粉絲頁
    public class FanPageClickListener implements View.OnClickListener {
        private FanPageClickListener() {}

        @Override
        public void onClick(View button) {
            try {
                int witchRow = listView.getPositionForView((View) button.getParent());
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                if (item == null) return;
                if (AppUtils.isNetworkConnected(context)) {
                    if (item.priority == 1)
                        Toast.makeText(context, desDecrypt(""),Toast.LENGTH_SHORT).show();
                    else {
                        Uri uri;
                        try {
                            // 有安裝 Facebook App 時用 App 開啟
                            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                            uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/examplepage/");
                        } catch (PackageManager.NameNotFoundException ex) {
                            uri = Uri.parse("https://www.facebook.com/examplepage/");
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        AppSettings.externalLaunch = true;
                        context.startActivity(intent);
                    }
                } else { Toast.makeText(context, desDecrypt(""),Toast.LENGTH_SHORT).show();
                    AppUtils.playRawResource(context.getApplicationContext(), R.raw.no_internet, AppSettings.audioStream,false); }
            } catch (ActivityNotFoundException ex) {
                AppUtils.showMessageDialog(context, desDecrypt(""));
            } catch (Exception ex) { }
        }
    }

    public class ExportClickListener implements OnClickListener {
        private ExportClickListener() {}

        @Override
        public void onClick(View button) {
            try {
                int witchRow = listView.getPositionForView((View) button.getParent());
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                if (item == null) return;
                if (AppUtils.isNetworkConnected(context)) {
                    if (item.priority == 1)
                        Toast.makeText(context, desDecrypt(""),Toast.LENGTH_SHORT).show();
                    else {
                        if (AppSettings.timer.soundItems==null )
                         new VerifyTask(context,exportCallback,item).execute();
                        else showExportDialog(item); }
                    } else { Toast.makeText(context, desDecrypt(""),Toast.LENGTH_SHORT).show();
                    AppUtils.playRawResource(context.getApplicationContext(), R.raw.no_internet, AppSettings.audioStream,false); } }
            catch (Exception ex) { }
        }
    }

    public class ExportCallback implements EventListener {
        @Override
        public void onEvent(int code, Object data) {
            showExportDialog((MarkerRecord) data);
        }
    }

    // 檢視圖片
    public class PreviewClickListener implements View.OnClickListener {
        private PreviewClickListener() {}

        @Override
        public void onClick(View button) {
            try {
                int witchRow = listView.getPositionForView( (View) button.getParent() );
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                pendingId = item.code;
                if (imagePaths.containsKey(item.code)) {
                    String imagePath = imagePaths.get(item.code);
                    if (AppUtils.fileExists(imagePath)) {
                        showImagePreview(imagePath);
                    } else {
                        imagePaths.remove(item.code);
                        thumbCache.remove(item.code);
                        saveImagePaths(imagePaths);
                        Toast.makeText(context,desDecrypt(""),
                                Toast.LENGTH_LONG).show();
                    } } } catch (Exception ex) { } } }

    // 選取圖片
    public class PickImageClickListener implements View.OnClickListener {
        private PickImageClickListener() {}

        @Override
        public void onClick(View button) {
            try{
            AppSettings.pendingEvent = AppEvent.ON_OPEN_FILE_SELECT_DLG;
            int witchRow = listView.getPositionForView( (View) button.getParent() );
            MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
            pendingId = item.code;
            PackageManager packageManager = context.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_GET_CONTENT);
            testIntent.setType("image/*");
            List<ResolveInfo> list =  packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if(list.size() > 0) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                Intent theIntent = Intent.createChooser(intent, desDecrypt(""));
                ((Activity) context).startActivityForResult(theIntent, 60010);
            } }catch (Exception ex){} }
    }

    public class UploadClickListener implements OnClickListener {
        private UploadClickListener() {}

        @Override
        public void onClick(View button) {
            try {
                int witchRow = listView.getPositionForView( (View) button.getParent() );
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                if (item == null) {  return; }
                if (AppUtils.isNetworkConnected(context)) {
                    if (imagePaths.containsKey(item.code)) {
                        String strGoogleMail = AppUtils.getSavedUserId(context);
                        uploadToServer(item, witchRow,false,strGoogleMail);
                      }
                    else { // 確認圖片
                        String itemMsg =  desDecrypt("");
                         itemMsg = itemMsg+ "\n\n"+ desDecrypt("");

                        AlertDialog confirmDialog = new AlertDialog.Builder(context)
                                .setTitle(desDecrypt(""))
                              .setMessage(itemMsg)
                                .setPositiveButton(desDecrypt(""), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                    } }).setNegativeButton(desDecrypt(""), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        String strGoogleMail = AppUtils.getSavedUserId(context);
                                        if (strGoogleMail.length() > 0) {
                                            uploadToServer(item, witchRow,false,strGoogleMail);
                                        } else {
                                            ((MainActivity) context).signInWithGoogle(item, witchRow);
                                        } } }).create();

                        confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                Button btnPositive = confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                Button btnNegative = confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                btnPositive.setText(desDecrypt(""));
                                btnNegative.setText(desDecrypt(""));
                            }  });
                        confirmDialog.show();
                    }
                } else {
                    Toast.makeText(context, desDecrypt(""),Toast.LENGTH_SHORT).show();
                    AppUtils.playRawResource(context.getApplicationContext(), R.raw.no_internet, AppSettings.audioStream,false);
                }  } catch (ActivityNotFoundException ex) {
                AppUtils.showMessageDialog(context, desDecrypt(""));
            } catch (Exception ex) { }
        }
    }

    // 隱藏鍵盤
    public class HideKeyboardClickListener implements View.OnClickListener {
        private HideKeyboardClickListener() {}

        @Override
        public void onClick(View listItem) {
            try {
                hideKeyboard(listItem);
            } catch (Exception ex) { } } }

    public class NoteFocusListener implements View.OnFocusChangeListener {
        private NoteFocusListener() {}

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    int witchRow = listView.getPositionForView((View) view.getParent());
                    MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                    if (item == null) {
                        return;
                    }
                    EditText txtDesc = (EditText) view;
                    String desc = txtDesc.getText().toString();
                    if (!item.iconUrl.equals(desc)) {
                        changed = true;
                        item.iconUrl = desc;
                        enableRow(witchRow);
                    }
                } catch (Exception ex) {
                } } } }

    public class NoteTextWatcher implements TextWatcher {
        private final EditText editText;

        public NoteTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                int witchRow = listView.getPositionForView((View) editText.getParent());
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                if (item == null) {
                    return;
                }
                String desc = editText.getText().toString().trim();
                if (!item.iconUrl.equals(desc)) {
                    changed = true;
                    item.iconUrl = desc;
                    enableRow(witchRow);
                }
            } catch (Exception ex) { }
        }
    }

    public class TtsPlayClickListener implements View.OnClickListener {
        private TtsPlayClickListener() {}

        @Override
        public void onClick(View button) {
            try {
                int witchRow = listView.getPositionForView( (View) button.getParent() );
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                String msg = item.token;
                if(msg.trim().length()>0)  AppSettings.alertPlayer.speak(msg);
            } catch (Exception ex) {} }
    }

    public class TtsFocusListener implements View.OnFocusChangeListener {
        private TtsFocusListener() {}

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    int witchRow = listView.getPositionForView( (View) view.getParent() );
                    MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                    if (item == null) {
                        return;
                    }
                    EditText ttsEdit = (EditText) view;
                    String ttsMsg = ttsEdit.getText().toString().trim();
                    if (!item.token.equals(ttsMsg) ) { changed = true; item.token = ttsMsg; enableRow(witchRow); }
                } catch (Exception ex){} } }
    }

    public class TtsTextWatcher implements TextWatcher {
        private final EditText editText;
        public TtsTextWatcher(EditText editText) {  this.editText = editText; }
        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) { }
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                int witchRow = listView.getPositionForView((View) editText.getParent());
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                if (item != null) {
                    String ttsMsg = editText.getText().toString().trim();
                    if (!item.token.equals(ttsMsg)) { changed = true; item.token = ttsMsg; enableRow(witchRow); } }
            } catch (Exception ex) {} }
    }

    public class VerifyClickListener implements View.OnClickListener {
        private VerifyClickListener() {}

        @Override
        public void onClick(View button) {
            try {
                int witchRow = listView.getPositionForView( (View) button.getParent() );
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                if (item != null) {
                    if (AppUtils.isNetworkConnected(context)) {
                        showLocationPicker(item,witchRow );
                    } else { Toast.makeText(context, desDecrypt(""),Toast.LENGTH_SHORT).show();
                       AppUtils.playRawResource(context.getApplicationContext(), R.raw.no_internet, AppSettings.audioStream,false); }
               }
             } catch (Exception ex) {} }
    }

    public class BearModeSelectedListener implements AdapterView.OnItemSelectedListener {
        private BearModeSelectedListener() {}

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
            try {
                int witchRow = listView.getPositionForView((View) view.getParent());
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                if (item != null) {
                    if (item.enabled != position) {
                        changed = true;
                        item.enabled = position;
                        enableRow(witchRow);
                    } } hideKeyboard(view); } catch (Exception ex) { } }
        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    }

    public class SpeedFocusListener implements View.OnFocusChangeListener {
        private SpeedFocusListener() {}

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    int witchRow = listView.getPositionForView((View) view.getParent());
                    MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                    if (item == null) { return;}
                    EditText txtIndex = (EditText) view;
                    String indexMsg = txtIndex.getText().toString();
                    int newValue = Integer.parseInt(indexMsg);
                    if ( item.index!= newValue)
                   { changed = true; item.index = newValue; enableRow(witchRow); }
                } catch (Exception ex){} } }
    }

    //速限
    public class SpeedTextWatcher implements TextWatcher {
        private final EditText editText;
        public SpeedTextWatcher(EditText editText) { this.editText = editText; }
        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {}
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                int witchRow = listView.getPositionForView((View) editText.getParent());
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                if (item == null) {return; }
                String index = editText.getText().toString().trim();
                int newValue=Integer.parseInt(index);
                if (item.index!= newValue) {
                    changed = true;
                    item.index = newValue;
                    enableRow(witchRow);
                }
            } catch (Exception ex) { }
        }
    }

    public class AliasFocusListener implements View.OnFocusChangeListener {
        private AliasFocusListener() {}

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    int witchRow = listView.getPositionForView((View) view.getParent());
                    MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                    if (item == null) {
                        return;
                    }
                    String tag = ((EditText) view).getText().toString().trim();
                    if (!item.tag.equals(tag)) {
                        changed = true;
                        item.tag = tag;
                        enableRow(witchRow);
                    }
                } catch (Exception ex) {
                } } } }

    public class AliasTextWatcher implements TextWatcher {
        private final EditText editText;
        public AliasTextWatcher(EditText editText) {
            this.editText = editText;
        }
        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {}
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                int witchRow = listView.getPositionForView((View) editText.getParent());
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                if (item == null) { return;}
                String tag = editText.getText().toString().trim();
                if (!item.tag.equals(tag)) {
                    changed = true;
                    item.tag = tag;
                    enableRow(witchRow);
                }
            } catch (Exception ex) {} }
    }

    public class CamTypeSelectedListener implements AdapterView.OnItemSelectedListener {
        private CamTypeSelectedListener() {}

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
            try {
                int witchRow = listView.getPositionForView((View) view.getParent());
                MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(witchRow);
                if (item != null) {
                    int camCode = 100 + position;
                    if (item.level - 100 != position) {
                        changed = true;
                        item.level = camCode;
                        enableRow(witchRow);
                    } } hideKeyboard(view); } catch (Exception ex) { } }
        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    }

    public class DeleteClickListener implements View.OnClickListener {
        private DeleteClickListener() {}

        @Override
        public void onClick(View button) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder( context );
                builder.setCancelable( true );
                builder.setTitle( desDecrypt("") );
                // 先取得點選的 item
                int witchRow = listView.getPositionForView( (View) button.getParent() );
                final int position = witchRow;
                builder.setPositiveButton(desDecrypt(""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                        MarkerRecord item = (MarkerRecord) listView.getItemAtPosition(position);
                        if (item == null) { return; }
                        String itemCode = item.code;
                        int index = 0;
                        for (index = 0; index < AppSettings.recordList.size(); index++) {
                            if (AppSettings.recordList.get(index).code.equals(itemCode)) {
                                changed = true;
                                AppSettings.recordList.remove(index); //刪除本record
                                listAdapter.notifyDataSetChanged();
                                Toast.makeText( context, desDecrypt(""), Toast.LENGTH_SHORT).show();
                             AppUtils.playRawResource(context.getApplicationContext(), R.raw.cam_del, AppSettings.audioStream,false);
                                String imgName =AppSettings.baseDir + "/AttachImg/" + itemCode + ".jpg";
                                File fThumb = new File(imgName);
                                if (fThumb.exists())fThumb.delete();
                                imgName = AppSettings.baseDir + "/AttachImg/" + itemCode + "_s.jpg";
                                 fThumb = new File(imgName);
                                if (fThumb.exists()) fThumb.delete();

                                imagePaths.remove(itemCode);
                                thumbCache.remove(itemCode);
                                saveImagePaths(imagePaths);
                                if (item.priority == 1 &&   AppUtils.isNetworkConnected(context)) {
                                    item.iconUrl = desDecrypt("") + item.iconUrl;
                                    uploadToServer(item,position ,true,"");
                                }
                                return;
                            }
                        } }catch (Exception ex){}

                    }
                });
                builder.setNegativeButton( desDecrypt(""), null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            catch (Exception ex) { } }
    }
    //endregion

    //region Spinner adapter
    public static class StringSpinnerAdapter implements SpinnerAdapter {
        private Context context;
        private List<String> items;

        public StringSpinnerAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        public List<String> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            if (items == null) { return 0; }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).hashCode();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            try {
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.my_spinner, parent, false);
                    convertView.setPadding(0, 0, 0, 0);
                }
                TextView textView = (TextView) convertView;
                textView.setText(items.get(position));
                return convertView;
            } catch (Exception ex) { }
            return null;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            try {
                if (convertView == null) {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
                }
                TextView textView = (TextView) convertView;
                textView.setText(items.get(position));
                return convertView;
            } catch (Exception ex) { }
            return null;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) { }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) { }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }
    //endregion

    //region public methods
    public void hideKeyboard(View v) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception ex) {}
    }

    // 圖片展示
    public void showImagePreview(String imagePath) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) { }
                });

                ImageView imageView = new ImageView(context);
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                imageView.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                dialog.addContentView(imageView, layoutParams);
                dialog.show();
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) { }
                    }
                });
            }} catch (Exception ex) { }
    }

    // 選取圖片後的處理
    public void onImagePicked(Uri uri) {
        try {
            if (pendingId.equals("")) { return; }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Uri[] inputs = new Uri[] { uri };
                File[] outFiles = FilePicker.resolveFiles(context, inputs, true );
                if (outFiles != null && outFiles.length > 0 && outFiles[0] != null) {
                    String absolutePath = outFiles[0].getAbsolutePath();
                    Bitmap bitmap = decodeSampled(absolutePath);
                    if (bitmap != null) {
                        new SaveImageTask(this, bitmap).execute(pendingId);
                    }
                }
            } else {
                if (uri == null) return;
                InputStream is = context.getContentResolver().openInputStream(uri);
                if (is == null) { return; }
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                if (bitmap.getHeight() > 900) {
                    int scaledWidth = (int) ((double) bitmap.getWidth() / (double) bitmap.getHeight() * 800.0);
                    bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, 800, false);
                }
                if (bitmap != null) {
                    new SaveImageTask(this, bitmap).execute(pendingId);
                }

            }
        } catch (Exception ex) {}
    }

    public void refreshList() {
        try {
            changed = true;
            listAdapter.notifyDataSetChanged(); }
        catch (Exception ex) {}
    }

    public void uploadSilently(MarkerRecord roadRecord, int position,String gmail) {
        uploadToServer(roadRecord,position,false,gmail);
    }

    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog; }
        catch (Exception ex) {}
    }
    //endregion

    public static class UploadTask extends AsyncTask<Object, Void, Integer> {
        private final String recordJson; //目前清單中的物件
        private final String selectedIds; //點選的編號，以逗號分隔
        private WeakReference<CustomCamView> view;
        public UploadTask(  CustomCamView view,     String recordJson,      String selectedIds) {
            this.recordJson = recordJson;            this.selectedIds = selectedIds;            this.view = new WeakReference<CustomCamView>(view);
        }
        @Override
        public Integer doInBackground(Object... params) {
            try {
                CustomCamView camView = this.view.get();
                if (camView == null) { return 0; }
                if (!AppUtils.isNetworkConnected(camView.context)) return 0;
                String p_userid = desDecrypt("");
                String p_level = desDecrypt("");
                String p_timestamp = desDecrypt("");
                String p_code = desDecrypt("");
                String p_record = desDecrypt("");
                String p_idList = desDecrypt("");
                String userId = AppSettings.timer.textA;
                String timestamp = AppUtils.currentTimestamp();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
                int level = 1;
                nameValuePairs.add(new BasicNameValuePair(p_userid, userId));
                nameValuePairs.add(new BasicNameValuePair(p_level, String.valueOf(level)));
                nameValuePairs.add(new BasicNameValuePair(p_timestamp, timestamp));
                nameValuePairs.add(new BasicNameValuePair(p_code, AppUtils.buildSignedKey(camView.context, timestamp)));
                nameValuePairs.add(new BasicNameValuePair(p_record, recordJson));
                nameValuePairs.add(new BasicNameValuePair(p_idList, selectedIds));
                String url = desDecrypt("");
                String jsonResponse = AppSettings.httpHelper.post(url, nameValuePairs);
                // 沒有回應時回傳 -2
                if (!jsonResponse.equals("")) {
                    JSONObject jsonResult = new JSONObject(jsonResponse);
                    int iRet = jsonResult.getInt(desDecrypt(""));
                    return iRet;
                }
                return -2;
            } catch (Exception ex) { }
            return 0;
        }
        //result<0為伺服器端錯誤
        @Override
        public void onPostExecute(Integer result) {
            try {
                CustomCamView camView = this.view.get();
                String msg = "";
                if ( result > 0) {
                    msg = desDecrypt("");
                } else {
                    if ( result == 0 || result == -9)
                        msg = desDecrypt("");
                    else {
                        if ( result == -15) msg = desDecrypt("");
                        else if ( result == -14) msg = desDecrypt("");
                        else if ( result == -13) msg = desDecrypt("");
                        else if ( result == -12) msg = desDecrypt("");
                        else if ( result == -11) msg = desDecrypt("");
                        else if ( result == -16) msg = desDecrypt("");
                        else if ( result == -17) msg = desDecrypt("");
                        else  msg = desDecrypt("");
                    } }
                AppUtils.showMessageDialog(camView.context, msg);
            } catch (Exception ex) { }
        }
    }

    public static class SaveImageTask extends AsyncTask<String, Void, Boolean> {
        private final Bitmap bitmap;
        private String imageKey = "";
        private WeakReference<CustomCamView> view;
        public SaveImageTask(CustomCamView view, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.view = new WeakReference<CustomCamView>(view);
        }
        @Override
        public Boolean doInBackground(String... params) {
            this.imageKey = params[0];
            String filePath = AppSettings.baseDir + "/" +
                    "AttachImg/" + imageKey + ".jpg";
            try {
                CustomCamView camView = this.view.get();
                if (camView == null) { return false; }
                //若有舊檔先刪除
                if (camView.imagePaths.containsKey(imageKey)) {
                    String oldPath = camView.imagePaths.get(imageKey);
                    File oldFile = new File(oldPath);
                    if (oldFile.exists())  oldFile.delete();
                }
                File file = new File(filePath);
                FileOutputStream out = new FileOutputStream(file);
                boolean isSaved = this.bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
                out.close();

                // 縮圖高 72，寬依比例
                int newHeight = 72;
                int newWidth = (int) ((double) this.bitmap.getWidth() / (double) this.bitmap.getHeight() * newHeight);
                Bitmap rawBmp = Bitmap.createScaledBitmap(
                        this.bitmap, newWidth, newHeight, false );
                String thumbName =AppSettings.baseDir + "/AttachImg/" + imageKey + "_s.jpg";
               File fThumb = new File(thumbName);
                FileOutputStream thumbOut = new FileOutputStream(fThumb);
               boolean thumbSaved = rawBmp.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
                thumbOut.flush();
                thumbOut.close();

                camView.imagePaths.put(imageKey, filePath);
                return isSaved;

            } catch (Exception ex) {}
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result)   {
                CustomCamView camView = this.view.get();
                if (camView == null) { return; }
                camView.changed = true;
                camView.thumbCache.remove(this.imageKey);
                int position = camView.listAdapter.indexOfItem(this.imageKey);
                if ( position >= 0)  camView.enableRow(position);
                camView.listAdapter.notifyDataSetChanged();
                camView.saveImagePaths(camView.imagePaths);
            }
        }

        @Override
        public void onPreExecute() { super.onPreExecute(); }
    }

   private void showExportDialog(MarkerRecord roadRecord) {
       if (AppSettings.timer.soundItems.length==0) {
           MessageUtils.showToast("smz4AlbSUVJpNrO+670gqONrezA+ZswuHMMh874YCrA=", context, Toast.LENGTH_LONG);
           return;
       }

       ArrayList<String> tempNames = new ArrayList<String>();
       ArrayList<String> tempIds = new ArrayList<String>();
       ArrayList<Boolean> tempChecked = new ArrayList<Boolean>();
       for (SoundItem soundItem : AppSettings.timer.soundItems) {
           if(soundItem.startHour>0 && soundItem.startMinute>0) {
               tempNames.add(soundItem.url);
               tempIds.add(soundItem.fileName);
               tempChecked.add(Boolean.FALSE);
           }
       }
       exportNames = tempNames.toArray(new String[]{});
       exportIds = tempIds.toArray(new String[]{});

       Boolean[] tempCheckedArr = tempChecked.toArray(new Boolean[]{}   );
       exportChecked =  new boolean[tempCheckedArr.length];
       for(int i=0; i < tempCheckedArr.length; i++)  exportChecked[i]= tempCheckedArr[i];
       AlertDialog.Builder builder = new AlertDialog.Builder(context);
       builder.setTitle(desDecrypt(""));
       builder.setMultiChoiceItems(exportNames, exportChecked, new DialogInterface.OnMultiChoiceClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which, boolean isChecked) {
               exportChecked[which] = isChecked;
           }
       });
       builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               int selectedCount = 0;
               for (boolean isSelected : exportChecked)
                   if (isSelected)  selectedCount++;
               if (selectedCount <= 0) {
                   MessageUtils.showToast("smz4AlbSUVI8M/Qzcb5c2ONrezA+ZswuOurY/NWJh5yBfsh30wwn6WO5UxE+xi2l", context, Toast.LENGTH_LONG);
                   return;
               }

               uploadSelected(roadRecord);
           }
       });

       builder.setNegativeButton("取消", null);
       android.app.AlertDialog dialog = builder.create();
       dialog.show();
   }

    private void uploadSelected(MarkerRecord roadRecord) {
        if (AppSettings.timer.soundItems == null) {
            MessageUtils.showToast("GTqIZuD+9CRbLbhHUgRq7X07WjR3drG9CmRZ0xdv+xW0n7Wii0NZ9w==", context, Toast.LENGTH_LONG);
        } else if (AppSettings.timer.soundItems.length <= 0) {
            MessageUtils.showToast("CEwSrtwi/hf0m1hyojp3QFhTaaS8DIVjgHVlEjoqtk115CGavo5LhPSXjP8+/cfs", context, Toast.LENGTH_LONG);
        } else {
        String strIds = "";
        for (int i=0; i<exportIds.length; i++){
            if (exportChecked[i]){
                if (strIds.length() > 0) strIds += ",";
                strIds += exportIds[i];
            } }
        String strRecord  = AppSettings.gson.toJson(roadRecord);
        new UploadTask(selfView,strRecord, strIds).execute();
    }
    }

    public static void startUpload(CustomCamView view,MarkerRecord roadRecord, int position, boolean silent,String gmail){
        view.uploadToServer(roadRecord,position, silent,gmail);}

    // 送出資料去伺服器
    private void uploadToServer(MarkerRecord roadRecord, int position,boolean silently,String gmail) {
        if (!AppUtils.isNetworkConnected(context)) return;
        try {
            progressBar.setVisibility(VISIBLE);
            String imgBase64;
            if (imagePaths.containsKey(roadRecord.code)) {
                String strPath = imagePaths.get(roadRecord.code);
                if (AppUtils.fileExists(strPath)){
                   FileInputStream inputStream = new FileInputStream(strPath);
                   int readNumber  = 0; // 用來記錄讀入的byte數
                   byte [] data = new byte[8192]; // 要讀入的資料
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                 try {
                     while (true){
                         readNumber = inputStream.read(data);
                         if (readNumber == -1) break;
                         out.write(data, 0, readNumber);
                     }
                 }catch (IOException ex){ ex.printStackTrace(); }
                inputStream.close();
                byte[] readData = out.toByteArray();
                if(readData.length<=60000*6) imgBase64 = Base64.encodeToString( readData, Base64.DEFAULT);
                else { // 太大時縮成高 800 再送出
                Bitmap rawBmp = BitmapFactory.decodeByteArray(  readData, 0, readData.length);
                int iWidth = rawBmp.getWidth();
                int iHeight = rawBmp.getHeight();
                if (iHeight > 800 + 20) {
                    double dWidth = ((double) iWidth / (double) iHeight) * 800.0;
                    Bitmap scaledBmp = Bitmap.createScaledBitmap(rawBmp, (int) dWidth, 800, false);
                    if (scaledBmp != null) {
                        File rawFile = new File(strPath);
                        FileOutputStream fileOut = new FileOutputStream(rawFile);
                        boolean isSaved = scaledBmp.compress(Bitmap.CompressFormat.JPEG, 70, fileOut);
                        fileOut.flush();
                        fileOut.close();
                        ByteArrayOutputStream  jpegOut = new ByteArrayOutputStream();
                        isSaved =  scaledBmp.compress(Bitmap.CompressFormat.JPEG, 70, jpegOut);
                        imgBase64 = Base64.encodeToString(jpegOut.toByteArray(), Base64.DEFAULT);
                    } else imgBase64 = "";
                } else imgBase64 = "";
                }
            } else {
                imagePaths.remove(roadRecord.code);
                thumbCache.remove(roadRecord.code);
                saveImagePaths(imagePaths);
                imgBase64 = "";
            }
        } else imgBase64 = "";
            String encryptedUserId = gmail.length() > 0 ? AppUtils.aesEncrypt(gmail, AppSettings.aesKey) : "";
            int level = 1;
            if (roadRecord.level >= 100 && roadRecord.level < 200) level = roadRecord.level - 100;

            String url = desDecrypt("");

            HashMap<String, String> values = new HashMap<String, String>();
            values.put(desDecrypt(""), roadRecord.code);
            values.put(desDecrypt(""), roadRecord.subtitle.trim());
            values.put(desDecrypt(""), String.valueOf(roadRecord.latitude));
            values.put(desDecrypt(""), String.valueOf(roadRecord.longitude));
            values.put(desDecrypt(""), String.valueOf(roadRecord.distance));
            values.put(desDecrypt(""), String.valueOf(roadRecord.index));
            values.put(desDecrypt(""), roadRecord.iconUrl);
            values.put(desDecrypt(""), roadRecord.token);
            values.put(desDecrypt(""), roadRecord.tag);
            values.put(desDecrypt(""), String.valueOf(level));
            values.put(desDecrypt(""), String.valueOf(roadRecord.enabled));
            values.put(desDecrypt(""), "1");
            values.put(desDecrypt(""), imgBase64);
            values.put(desDecrypt(""), String.valueOf(roadRecord.heading));
            values.put(desDecrypt(""), String.valueOf(userLevel));
            values.put(desDecrypt(""), roadRecord.title.trim());
            values.put(desDecrypt(""), "1");
            values.put(desDecrypt(""), "1");
            values.put(desDecrypt(""), AppUtils.buildSignedKey(context, roadRecord.title + roadRecord.subtitle + roadRecord.code));
            values.put(desDecrypt(""), encryptedUserId);

            VolleyHelper.postString(context, url, values, 7000, 2, new TextCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        progressBar.setVisibility( View.INVISIBLE);
                        if (silently == true) return;
                        if (!response.equals("")) {
                            JSONObject responseObj = new JSONObject(response);
                            String status_code = responseObj.getString(desDecrypt(""));
                            if (status_code.equals("1") || status_code.equals("2") ) {//成功
                                roadRecord.priority = 1;   changed = true;
                                listAdapter.notifyDataSetChanged();
                                if (status_code.equals("1")){
                                  Toast.makeText(context, desDecrypt(""), Toast.LENGTH_SHORT).show();
                                AppUtils.playRawResource(context.getApplicationContext(), R.raw.cam_upload, AppSettings.audioStream,false);  //不等待
                                }else{
                                    Toast.makeText(context, desDecrypt(""), Toast.LENGTH_SHORT).show();
                                    AppSettings.alertPlayer.speak(desDecrypt(""));
                                }
                                disableRow(position);
                                return;
                            }
                            Toast.makeText(context, desDecrypt("") + " , " +
                                                status_code, Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(context,  desDecrypt(""),  Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {}}
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, desDecrypt("") + " , " + error.getMessage(), Toast.LENGTH_LONG).show();
                    progressBar.setVisibility( View.INVISIBLE);
                }});
        } catch (Exception ex) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    // 載入圖片
    private void loadImagePaths() {
        try {
            imagePaths.clear();
            String fileContent = AppUtils.readTextFile( AppSettings.baseDir + "/uimg_path.txt");


            if (!fileContent.equals("")) {
                Type mapType = new TypeToken<HashMap<String, String>>() {}.getType();
                imagePaths = AppSettings.gson.fromJson(fileContent, mapType);
            }

            thumbCache.clear();

            for (Map.Entry<String, String> entry : imagePaths.entrySet()) {
                String imagePath = entry.getValue();
                int posDot = imagePath.lastIndexOf(".");

                if (posDot > 0) {
                    String thumbName = imagePath.substring(0, posDot) + "_s.jpg";
                    File fThumb = new File(thumbName);
                    if (fThumb.exists()) {
                        Bitmap thumb = BitmapFactory.decodeFile(fThumb.getAbsolutePath());
                        thumbCache.put(entry.getKey(), thumb);
                    }
                    else {
                        // 沒有縮圖時由原圖產生
                        File fOriginal = new File(imagePath);
                        Bitmap rawBmp = BitmapFactory.decodeFile(fOriginal.getAbsolutePath());
                        int newHeight = 72;
                        int newWidth = (int) ((double) rawBmp.getWidth() / (double) rawBmp.getHeight() * newHeight);
                        Bitmap thumb = Bitmap.createScaledBitmap( rawBmp, newWidth, newHeight, false);
                         fThumb = new File(thumbName);
                        FileOutputStream thumbOut = new FileOutputStream(fThumb);
                        boolean thumbSaved = thumb.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
                        thumbOut.flush();
                        thumbOut.close();
                        if ( thumbSaved) {
                            fThumb = new File(thumbName);
                            if (fThumb.exists())  thumbCache.put(entry.getKey(), BitmapFactory.decodeFile(fThumb.getAbsolutePath()));
                        }
                    }
                }
            }
        } catch (Exception ex) {}
    }

    // 依最短邊取樣解碼，避免圖片過大
    private Bitmap decodeSampled(String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            int recSize = 600;
            int minSize = Math.min(actualWidth, actualHeight);
            int sampleSize = 1;
            if (minSize > recSize) { sampleSize = 1 + (int) ((float) minSize / (float) recSize); }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return  BitmapFactory.decodeFile(filePath, options);

        } catch (Exception ex) { }
        return null;
    }

    // 顯示縮圖
    private void showThumbnail(ImageView imageView, String itemCode) {
        try {
            Bitmap bitmap;
            if (!thumbCache.containsKey(itemCode)) {
                if (!imagePaths.containsKey(itemCode)) {
                    imageView.setImageResource(R.drawable.attach_img_note);
                    return;
                }
                String imagePath = imagePaths.get(itemCode);
                if (imagePath == null) {
                    imageView.setImageResource(R.drawable.attach_img_note);
                    return;
                }
                int posDot = imagePath.lastIndexOf(".");
                if (posDot <= 0) {
                    imageView.setImageResource(R.drawable.attach_img_note);
                    return;
                }
                String thumbName = imagePath.substring(0, posDot) + "_s.jpg";
                File fThumb = new File(thumbName);
                if (fThumb.exists()) {
                    bitmap = BitmapFactory.decodeFile(fThumb.getAbsolutePath());
                } else {
                    File fOriginal = new File(imagePath);
                    if (!fOriginal.exists()) {
                        imageView.setImageResource(R.drawable.attach_img_note);
                        return;
                    }
                    bitmap = BitmapFactory.decodeFile(fOriginal.getAbsolutePath());
                }
            } else {
                bitmap = thumbCache.get(itemCode);
            }
            imageView.setImageBitmap(bitmap);
        } catch (Exception ex) {}
    }

    private void disableRow(int witchRow) {
        try{
        View convertView = getRowView(witchRow,listView);
        if (convertView == null) return;
        ItemViewHolder holder;
        if (convertView.getTag() != null) {
            holder = (ItemViewHolder) convertView.getTag();
            holder.uploadEnabled = false;
            holder.uploadButton.setEnabled(holder.uploadEnabled);
            holder.uploadButton.setText(retryLabel); } }catch (Exception ex){}
    }

    private void enableRow(int witchRow) {
        try {
        View convertView = getRowView( witchRow ,listView);
        if (convertView == null) { return; }
        ItemViewHolder holder;
        if (convertView.getTag() != null) {
            holder = (ItemViewHolder) convertView.getTag();
            holder.uploadEnabled = true;
            holder.uploadButton.setEnabled(holder.uploadEnabled);
            holder.uploadButton.setText(uploadedLabel); }
        } catch (Exception ex) {} }

    // 儲存圖片路徑
    private void saveImagePaths(Map<String, String> map) {
        try {
            String jsonString = AppSettings.gson.toJson(map);
            String filename = AppSettings.baseDir+"/uimg_path.txt";
            File myFile = new File(filename);
            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(jsonString);
            myOutWriter.close();
            fOut.close();
        } catch (Exception ex) {}
    }
}
