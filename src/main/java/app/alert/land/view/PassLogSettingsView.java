package app.alert.land.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.common.AppSettings;
import app.common.AppUtils;
import app.common.MessageUtils;

import java.io.File;

import tw.com.alrivia.outpack.R;

public class PassLogSettingsView extends LinearLayout {

    public Context context;
    public LayoutInflater inflater;
    public Dialog dialog;
    public boolean filesCleared = false;
    public boolean settingsChanged = false;

    // ==================== 建構子 ====================

    public PassLogSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            this.context = context;

            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) return;

            inflater.inflate(R.layout.lay_passlog_setting, this);

            // 返回按鈕
            ImageButton btnGoBack = findViewById(R.id.btnPassLogSettingGoBack);
            btnGoBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            // 開啟功能開關
            final ToggleButton optEnable = findViewById(R.id.optPassLogEnable);
            optEnable.setChecked(AppSettings.passLogEnable);
            optEnable.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.passLogEnable = ((ToggleButton) v).isChecked();
                }
            });

            // 固定測速照相
            CheckBox chkFix = findViewById(R.id.chkPasslogEnableFix);
            chkFix.setChecked(AppSettings.passLogFix);
            chkFix.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.passLogFix = ((CheckBox) v).isChecked();
                }
            });

            // 行動測速照相
            CheckBox chkMov = findViewById(R.id.chkPasslogEnableMov);
            chkMov.setChecked(AppSettings.passLogMov);
            chkMov.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.passLogMov = ((CheckBox) v).isChecked();
                }
            });

            // 用戶自訂
            CheckBox chkUsr = findViewById(R.id.chkPasslogEnableUsr);
            chkUsr.setChecked(AppSettings.passLogUsr);
            chkUsr.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppSettings.passLogUsr = ((CheckBox) v).isChecked();
                }
            });

            // 清除記錄檔案按鈕
            Button btnClear = findViewById(R.id.btnClearPasslogFiles);
            btnClear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppUtils.deleteRecursive(new File(
                            AppSettings.baseDir + AppUtils.desDecrypt(
                                    "")));
                    filesCleared = true;
                    MessageUtils.showToast("kMBZcog23ernczKFobY00g==",
                            context, Toast.LENGTH_LONG);
                }
            });
        } catch (Exception e) {
        }
    }

    // ==================== 設定標記 ====================

    public void markSettingsChanged() {
        try {
            settingsChanged = true;
        } catch (Exception e) {
        }
    }

    public void setDialog(Dialog dialog) {
        try {
            this.dialog = dialog;
        } catch (Exception e) {
        }
    }
}
