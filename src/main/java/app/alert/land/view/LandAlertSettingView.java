package app.alert.land.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.alert.model.ItemCode;
import app.alert.model.RouteSettings;
import app.alert.model.VoicePrompt;
import app.common.AppSettings;
import app.common.AppUtils;

import tw.com.alrivia.outpack.R;

import java.util.ArrayList;
import java.util.Locale;

public class LandAlertSettingView extends LinearLayout {

    public Context context;
    public LayoutInflater inflater;
    public LinearLayoutManager layoutManager;
    public boolean blcChanged = false, blrChanged = false, bltChanged = false;
    public TextView blcNearTitle, blrNearTitle, bltNearTitle, blcEnterToneTitle, blrEnterToneTitle, bltEnterToneTitle, blcLeaveToneTitle, blrLeaveToneTitle, bltLeaveToneTitle, blcChecklistTitle, blrChecklistTitle;
    public ToggleButton blcEnableToggle, blrEnableToggle, bltEnableToggle, blcNearToggle, blrNearToggle, bltNearToggle, blcEnterToggle, blrEnterToggle, bltEnterToggle;
    public ImageButton blcNearDecButton, blrNearDecButton, bltNearDecButton, blcNearIncButton, blrNearIncButton, bltNearIncButton, blcEnterToneButton, blrEnterToneButton, bltEnterToneButton, blcLeaveToneButton, blrLeaveToneButton, bltLeaveToneButton;
    public Button blcChecklistButton, blrChecklistButton;
    private Handler handler;
    public ProgressBar progressBar;
    private AlertDialog progressDialog;
    public LinearLayout blcRootLayout, blrRootLayout, bltRootLayout;
    public Dialog dialog;
    public String enterLabelPrefix = AppUtils.desDecrypt(""),
            leaveLabelPrefix = AppUtils.desDecrypt(""),
            unsetToneLabel = AppUtils.desDecrypt(""),
            toneLabelDefault = AppUtils.desDecrypt(""),
            toneLabel1 = AppUtils.desDecrypt(""),
            toneLabel2 = AppUtils.desDecrypt(""),
            toneLabel3 = AppUtils.desDecrypt(""),
            leaveKeyDefault = AppUtils.desDecrypt(""),
            leaveKey1 = AppUtils.desDecrypt(""),
            leaveKey2 = AppUtils.desDecrypt(""),
            leaveKey3 = AppUtils.desDecrypt(""),
            enterKeyDefault = AppUtils.desDecrypt(""),
            enterKey1 = AppUtils.desDecrypt(""),
            enterKey2 = AppUtils.desDecrypt(""),
            enterKey3 = AppUtils.desDecrypt(""),
            distanceUnsetLabel = AppUtils.desDecrypt(""),
            distanceFormat = AppUtils.desDecrypt(""),
            leaveResPrefix = AppUtils.desDecrypt(""),
            enterResPrefix = AppUtils.desDecrypt(""),
            blcEnterSoundName = AppUtils.desDecrypt(""),
            blcLeaveSoundName = AppUtils.desDecrypt(""),
            blrEnterSoundName = AppUtils.desDecrypt(""),
            blrLeaveSoundName = AppUtils.desDecrypt(""),
            bltEnterSoundName = AppUtils.desDecrypt(""),
            bltLeaveSoundName = AppUtils.desDecrypt(""),
            positiveButtonText = AppUtils.desDecrypt(""),
            negativeButtonText = AppUtils.desDecrypt(""),
            noVoiceToastText = AppUtils.desDecrypt(""),
            selectToneLabel = AppUtils.desDecrypt(""),
            multiToneLabel = AppUtils.desDecrypt(""),
            blcEmptyToneLabel = AppUtils.desDecrypt(""),
            blrEmptyToneLabel = AppUtils.desDecrypt(""),
            blcMultiToneSummary = AppUtils.desDecrypt(""),
            blrMultiToneSummary = AppUtils.desDecrypt(""),
            noToneSummary = AppUtils.desDecrypt("");
    public String selectedTone;

    public LandAlertSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try
        {
            this.context = context;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.layout_setting_alert_land, this);

            blcEnableToggle = (ToggleButton) findViewById(R.id.optLandAlertEnableBLC);
            blrEnableToggle = (ToggleButton) findViewById(R.id.optLandAlertEnableBLR);
            bltEnableToggle = (ToggleButton) findViewById(R.id.optLandAlertEnableBLT);

            blcEnterToneButton = (ImageButton) findViewById(R.id.btnEnterToneSelBLC);
            blrEnterToneButton = (ImageButton) findViewById(R.id.btnEnterToneSelBLR);
            bltEnterToneButton = (ImageButton) findViewById(R.id.btnEnterToneSelBLT);

            blcNearTitle = (TextView) findViewById(R.id.txtLandNearAlertEnableTitleBLC);
            blrNearTitle = (TextView) findViewById(R.id.txtLandNearAlertEnableTitleBLR);
            bltNearTitle = (TextView) findViewById(R.id.txtLandNearAlertEnableTitleBLT);

            blcNearToggle = (ToggleButton) findViewById(R.id.optLandNearAlertEnableBLC);
            blrNearToggle = (ToggleButton) findViewById(R.id.optLandNearAlertEnableBLR);
            bltNearToggle = (ToggleButton) findViewById(R.id.optLandNearAlertEnableBLT);

            blcNearDecButton = (ImageButton) findViewById(R.id.btnLandNearAlertDistDecBLC);
            blrNearDecButton = (ImageButton) findViewById(R.id.btnLandNearAlertDistDecBLR);
            bltNearDecButton = (ImageButton) findViewById(R.id.btnLandNearAlertDistDecBLT);

            blcNearIncButton = (ImageButton) findViewById(R.id.btnLandNearAlertDistIncBLC);
            blrNearIncButton = (ImageButton) findViewById(R.id.btnLandNearAlertDistIncBLR);
            bltNearIncButton = (ImageButton) findViewById(R.id.btnLandNearAlertDistIncBLT);

            blcLeaveToneButton = (ImageButton) findViewById(R.id.btnLeaveToneSelBLC);
            blrLeaveToneButton = (ImageButton) findViewById(R.id.btnLeaveToneSelBLR);
            bltLeaveToneButton = (ImageButton) findViewById(R.id.btnLeaveToneSelBLT);

            blcLeaveToneTitle = (TextView) findViewById(R.id.txtLeaveToneTitleBLC);
            blrLeaveToneTitle = (TextView) findViewById(R.id.txtLeaveToneTitleBLR);
            bltLeaveToneTitle = (TextView) findViewById(R.id.txtLeaveToneTitleBLT);

            blcEnterToneTitle = (TextView) findViewById(R.id.txtEnterToneTitleBLC);
            blrEnterToneTitle = (TextView) findViewById(R.id.txtEnterToneTitleBLR);
            bltEnterToneTitle = (TextView) findViewById(R.id.txtEnterToneTitleBLT);

            blcEnterToggle = (ToggleButton) findViewById(R.id.optLandEnterAlertBLC);
            blrEnterToggle = (ToggleButton) findViewById(R.id.optLandEnterAlertBLR);
            bltEnterToggle = (ToggleButton) findViewById(R.id.optLandEnterAlertBLT);

            blcRootLayout = (LinearLayout) findViewById(R.id.llayLandAlertbRootBLC);
            blrRootLayout = (LinearLayout) findViewById(R.id.llayLandAlertbRootBLR);
            bltRootLayout = (LinearLayout) findViewById(R.id.llayLandAlertbRootBLT);

            blcChecklistTitle = (TextView) findViewById(R.id.txtChkLstTitleBLC);
            blrChecklistTitle = (TextView) findViewById(R.id.txtChkLstTitleBLR);

            blcChecklistButton = (Button) findViewById(R.id.btnChkLstTitleBLC);
            blrChecklistButton = (Button) findViewById(R.id.btnChkLstTitleBLR);

            refreshChecklistSummary(ItemCode.BLC);
            refreshChecklistSummary(ItemCode.BLR);

            blcChecklistButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        showChecklistDialog(ItemCode.BLC);
                    }
                }
            );
            blrChecklistButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        showChecklistDialog(ItemCode.BLR);
                    }
                }
            );

            ImageButton btnLandAlertTestPlayBLC = (ImageButton)findViewById(R.id.btnLandAlertTestPlayBLC);
            btnLandAlertTestPlayBLC.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        playTestTone(ItemCode.BLC);
                    }
                }
            );

            ImageButton btnLandAlertTestPlayBLR = (ImageButton)findViewById(R.id.btnLandAlertTestPlayBLR);
            btnLandAlertTestPlayBLR.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        playTestTone(ItemCode.BLR);
                    }
                }
            );

            ImageButton btnLandAlertTestPlayBLT = (ImageButton)findViewById(R.id.btnLandAlertTestPlayBLT);
            btnLandAlertTestPlayBLT.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        playTestTone(ItemCode.BLT);
                    }
                }
            );

            ImageButton btnLandAlertSettingDlgExit = (ImageButton)findViewById(R.id.btnLandAlertSettingDlgExit);
            btnLandAlertSettingDlgExit.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    }
                }
            );

            blcEnableToggle.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        AppSettings.landPromptBlc.enabled = ((ToggleButton)v).isChecked();
                        updateLandAlertControls(
                            AppSettings.landPromptBlc, blcNearToggle, blcNearIncButton, blcNearDecButton,
                            blcRootLayout, blcEnterToggle, blcLeaveToneButton, blcEnterToneButton);
                        blcChanged = true;
                    }
                }
            );

            blcEnterToggle.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        AppSettings.landPromptBlc.repeat = ((ToggleButton)v).isChecked();
                        blcChanged = true;
                    }
                }
            );

            blcNearToggle.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        if (((ToggleButton)v).isChecked())
                        {
                            AppSettings.landPromptBlc.nearDistance = 500;
                        }
                        else
                        {
                            AppSettings.landPromptBlc.nearDistance = 0;
                        }
                        updateDistanceLabel(
                            AppSettings.landPromptBlc.nearDistance, blcNearIncButton,
                            blcNearDecButton, blcNearTitle);
                        blcChanged = true;
                    }
                }
            );

            blcNearIncButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        increaseDistance(AppSettings.landPromptBlc, blcNearTitle);
                        blcChanged = true;
                    }
                }
            );

            blcNearDecButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        decreaseDistance(AppSettings.landPromptBlc, blcNearTitle);
                        blcChanged = true;
                    }
                }
            );

            blrEnableToggle.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        AppSettings.landPromptBlr.enabled = ((ToggleButton)v).isChecked();
                        updateLandAlertControls(
                            AppSettings.landPromptBlr, blrNearToggle, blrNearIncButton, blrNearDecButton,
                            blrRootLayout, blrEnterToggle, blrLeaveToneButton, blrEnterToneButton);
                        blrChanged = true;
                    }
                }
            );

            blrEnterToggle.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        AppSettings.landPromptBlr.repeat = ((ToggleButton)v).isChecked();
                        blrChanged = true;
                    }
                }
            );

            blrNearToggle.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        if (((ToggleButton)v).isChecked())
                        {
                            AppSettings.landPromptBlr.nearDistance = 500;
                        }
                        else
                        {
                            AppSettings.landPromptBlr.nearDistance = 0;
                        }
                        updateDistanceLabel(
                            AppSettings.landPromptBlr.nearDistance, blrNearIncButton,
                            blrNearDecButton, blrNearTitle);
                        blrChanged = true;
                    }
                }
            );

            blrNearIncButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        increaseDistance(AppSettings.landPromptBlr, blrNearTitle);
                        blrChanged = true;
                    }
                }
            );

            blrNearDecButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        decreaseDistance(AppSettings.landPromptBlr, blrNearTitle);
                        blrChanged = true;
                    }
                }
            );

            bltEnableToggle.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        AppSettings.landPromptBlt.enabled = ((ToggleButton)v).isChecked();
                        updateLandAlertControls(
                            AppSettings.landPromptBlt, bltNearToggle, bltNearIncButton, bltNearDecButton,
                            bltRootLayout, bltEnterToggle, bltLeaveToneButton, bltEnterToneButton);
                        bltChanged = true;
                    }
                }
            );

            bltEnterToggle.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        AppSettings.landPromptBlt.repeat = ((ToggleButton)v).isChecked();
                        bltChanged = true;
                    }
                }
            );

            bltNearToggle.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        if (((ToggleButton)v).isChecked())
                        {
                            AppSettings.landPromptBlt.nearDistance = 300;
                        }
                        else
                        {
                            AppSettings.landPromptBlt.nearDistance = 0;
                        }
                        updateDistanceLabel(
                            AppSettings.landPromptBlt.nearDistance, bltNearIncButton,
                            bltNearDecButton, bltNearTitle);
                        bltChanged = true;
                    }
                }
            );

            bltNearIncButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        increaseDistance(AppSettings.landPromptBlt, bltNearTitle);
                        bltChanged = true;
                    }
                }
            );

            bltNearDecButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        decreaseDistance(AppSettings.landPromptBlt, bltNearTitle);
                        bltChanged = true;
                    }
                }
            );

            blcLeaveToneButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        showLeaveToneSelectDialog(AppSettings.landPromptBlc, ItemCode.BLC);
                        blcChanged = true;
                    }
                }
            );

            blcEnterToneButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        showEnterToneSelectDialog(AppSettings.landPromptBlc, ItemCode.BLC);
                        blcChanged = true;
                    }
                }
            );

            blrLeaveToneButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        showLeaveToneSelectDialog(AppSettings.landPromptBlr, ItemCode.BLR);
                        blrChanged = true;
                    }
                }
            );

            blrEnterToneButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        showEnterToneSelectDialog(AppSettings.landPromptBlr, ItemCode.BLR);
                        blrChanged = true;
                    }
                }
            );

            bltLeaveToneButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        showLeaveToneSelectDialog(AppSettings.landPromptBlt, ItemCode.BLT);
                        bltChanged = true;
                    }
                }
            );

            bltEnterToneButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        showEnterToneSelectDialog(AppSettings.landPromptBlt, ItemCode.BLT);
                        bltChanged = true;
                    }
                }
            );
        }
        catch (Exception e)
        {
        }
    }

    private void showEnterToneSelectDialog(VoicePrompt voice, ItemCode type)
    {
        try
        {
            LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            View view = inflater.inflate(R.layout.lay_land_tone_res_select, null);
            RadioGroup rdogpVoiceRes = view.findViewById(R.id.rdogpVoiceRes);
            RadioButton rdoVoiceRes00 = view.findViewById(R.id.rdoVoiceRes00);
            RadioButton rdoVoiceRes01 = view.findViewById(R.id.rdoVoiceRes01);
            RadioButton rdoVoiceRes02 = view.findViewById(R.id.rdoVoiceRes02);
            RadioButton rdoVoiceRes03 = view.findViewById(R.id.rdoVoiceRes03);
            RadioButton rdoVoiceRes04 = view.findViewById(R.id.rdoVoiceRes04);
            TextView txtNoteVoiceRes01 = view.findViewById(R.id.txtNoteVoiceRes01); txtNoteVoiceRes01.setText("");
            TextView txtNoteVoiceRes02 = view.findViewById(R.id.txtNoteVoiceRes02); txtNoteVoiceRes02.setText("");
            TextView txtNoteVoiceRes03 = view.findViewById(R.id.txtNoteVoiceRes03); txtNoteVoiceRes03.setText("");
            TextView txtNoteVoiceRes04 = view.findViewById(R.id.txtNoteVoiceRes04); txtNoteVoiceRes04.setText("");

            selectedTone = voice.soundName;

            if (! selectedTone.equals( enterKeyDefault))
            {
                if      (selectedTone.equals( enterKey1)) rdoVoiceRes01.setChecked(true);
                else if (selectedTone.equals( enterKey2)) rdoVoiceRes02.setChecked(true);
                else if (selectedTone.equals( enterKey3)) rdoVoiceRes03.setChecked(true);
                else if (selectedTone.equals( ""))        rdoVoiceRes04.setChecked(true);
                else                                      rdoVoiceRes00.setChecked(true);
            }
            else
            {
                rdoVoiceRes00.setChecked(true);
            }

            rdogpVoiceRes.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        try
                        {
                            View selected_rdo = group.findViewById(checkedId);
                            Object tag = selected_rdo.getTag();

                            if (tag != null)
                            {
                                int key_index = Integer.parseInt((String)tag);

                                if (key_index == 0)
                                {
                                    selectedTone = "";
                                }
                                else
                                {
                                    selectedTone = enterResPrefix + key_index;
                                    Resources resources = context.getResources();
                                    int resourceId = resources.getIdentifier(selectedTone, "raw", context.getPackageName());
                                    AppUtils.playRawResource(context.getApplicationContext(), resourceId, AppSettings.audioStream, true);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            );

            builder.setView(view)
                   .setPositiveButton(positiveButtonText,
                                           new DialogInterface.OnClickListener()
                                           {
                                               public void onClick(DialogInterface dialog, int id)
                                               {
                                                   switch (type)
                                                   {
                                                       case BLC:
                                                           voice.soundName = selectedTone;
                                                           setEnterToneLabel(voice.soundName, blcEnterToneTitle);
                                                           blcChanged = true;
                                                           break;
                                                       case BLR:
                                                           voice.soundName = selectedTone;
                                                           setEnterToneLabel(voice.soundName, blrEnterToneTitle);
                                                           blrChanged = true;
                                                           break;
                                                       case BLT:
                                                           voice.soundName = selectedTone;
                                                           setEnterToneLabel(voice.soundName, bltEnterToneTitle);
                                                           bltChanged = true;
                                                           break;
                                                       default: break;
                                                   }
                                               }
                                           }
                   )
                   .setNegativeButton(negativeButtonText,
                                           new DialogInterface.OnClickListener()
                                           {
                                               public void onClick(DialogInterface dialog, int id)
                                               {
                                               }
                                           }
                   );
            builder.show();
        }
        catch (Exception e)
        {
        }
    }

    private void showLeaveToneSelectDialog(VoicePrompt voice, ItemCode type)
    {
        try
        {
            LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            View view = inflater.inflate(R.layout.lay_land_tone_res_select, null);
            RadioGroup rdogpVoiceRes = view.findViewById(R.id.rdogpVoiceRes);
            RadioButton rdoVoiceRes00 = view.findViewById(R.id.rdoVoiceRes00);
            RadioButton rdoVoiceRes01 = view.findViewById(R.id.rdoVoiceRes01);
            RadioButton rdoVoiceRes02 = view.findViewById(R.id.rdoVoiceRes02);
            RadioButton rdoVoiceRes03 = view.findViewById(R.id.rdoVoiceRes03);
            RadioButton rdoVoiceRes04 = view.findViewById(R.id.rdoVoiceRes04);

            selectedTone = voice.prompt;

            if (! selectedTone.equals(leaveKeyDefault))
            {
                if      (selectedTone.equals( leaveKey1)) rdoVoiceRes01.setChecked(true);
                else if (selectedTone.equals( leaveKey2)) rdoVoiceRes02.setChecked(true);
                else if (selectedTone.equals( leaveKey3)) rdoVoiceRes03.setChecked(true);
                else if (selectedTone.equals( ""))        rdoVoiceRes04.setChecked(true);
                else                                      rdoVoiceRes00.setChecked(true);
            }
            else
            {
                rdoVoiceRes00.setChecked(true);
            }

            rdogpVoiceRes.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId)
                    {
                        try
                        {
                            View selected_rdo = group.findViewById(checkedId);
                            Object tag = selected_rdo.getTag();

                            if (tag != null)
                            {
                                int key_index = Integer.parseInt((String) tag);

                                if (key_index == 0)
                                {
                                    selectedTone = "";
                                }
                                else
                                {
                                    selectedTone = leaveResPrefix + key_index;
                                    Resources resources = context.getResources();
                                    int resourceId = resources.getIdentifier(selectedTone, "raw", context.getPackageName());
                                    AppUtils.playRawResource(context.getApplicationContext(), resourceId, AppSettings.audioStream, true);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            );

            builder.setView(view)
                   .setPositiveButton(positiveButtonText,
                                           new DialogInterface.OnClickListener()
                                           {
                                               public void onClick(DialogInterface dialog, int id)
                                               {
                                                   switch (type)
                                                   {
                                                       case BLC:
                                                           voice.prompt = selectedTone;
                                                           setLeaveToneLabel(voice.prompt, blcLeaveToneTitle);
                                                           blcChanged = true;
                                                           break;
                                                       case BLR:
                                                           voice.prompt = selectedTone;
                                                           setLeaveToneLabel(voice.prompt, blrLeaveToneTitle);
                                                           blrChanged = true;
                                                           break;
                                                       case BLT:
                                                           voice.prompt = selectedTone;
                                                           setLeaveToneLabel(voice.prompt, bltLeaveToneTitle);
                                                           bltChanged = true;
                                                           break;
                                                       default: break;
                                                   }
                                               }
                                           }
                   )
                   .setNegativeButton(negativeButtonText,
                                           new DialogInterface.OnClickListener()
                                           {
                                               public void onClick(DialogInterface dialog, int id)
                                               {
                                               }
                                           }
                   );
            builder.show();
        }
        catch (Exception e)
        {
        }
    }

    public int progressStep = 0;

    // Advances one step per second: step 1 plays the enter tone and announcement, step 7 the
    // near-distance announcement, step 11 the leave tone, step 12 closes the progress dialog.
    private void playToneSequence(final VoicePrompt voice, final String labelTone, final String continueTone)
    {
        try
        {
            ++progressStep;

            if (progressStep < 13)
            {
                handler.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                if (progressBar != null)
                                {
                                    progressBar.setProgress(progressStep);
                                }

                                switch (progressStep)
                                {
                                    case 1:
                                        if (labelTone.length() > 0)
                                        {
                                            if (voice.soundName.length() > 0)
                                            {
                                                int resourceId = context.getResources().getIdentifier(voice.soundName, "raw", context.getPackageName());
                                                AppUtils.playRawResource(context, resourceId, AppSettings.audioStream, false);

                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                                                    {
                                                        public void run()
                                                        {
                                                            AppSettings.alertPlayer.speak(labelTone);
                                                        }
                                                    }, 900
                                                );
                                            }
                                            else
                                            {
                                                AppSettings.alertPlayer.speak(labelTone);
                                            }
                                        }
                                        break;
                                    case 7:
                                        if ((voice.nearDistance > 0) && (continueTone.length() > 0))
                                        {
                                            AppSettings.alertPlayer.speak(continueTone);
                                        }
                                        break;
                                    case 11:
                                        if (voice.prompt.length() > 0)
                                        {
                                            int resourceId = context.getResources().getIdentifier(voice.prompt, "raw", context.getPackageName());
                                            AppUtils.playRawResource(context.getApplicationContext(), resourceId, AppSettings.audioStream, true);
                                        }
                                        break;
                                    case 12:
                                        dismissProgressDialog();
                                        break;
                                }

                                playToneSequence(voice, labelTone, continueTone);
                            }
                            catch(Exception e)
                            {
                            }
                        }
                    }, 1000
                );
            }
            else
            {
                handler.removeCallbacksAndMessages(null);
                handler = null;
                dismissProgressDialog();
            }
        }
        catch(Exception e)
        {
            dismissProgressDialog();
        }
    }

    private void dismissProgressDialog()
    {
        try
        {
            if ((progressDialog != null) && progressDialog.isShowing())
            {
                progressDialog.dismiss();
                progressBar = null;
                progressDialog = null;
            }
        }
        catch (Exception e)
        {
        }
    }

    private void showChecklistDialog(final ItemCode type)
    {
        try
        {
            final LandChecklistView view = new LandChecklistView(context, null);

            Dialog dialog = new Dialog(context, R.style.full_screen_dialog)
            {
                public void onCreate(Bundle savedInstanceState)
                {
                    super.onCreate(savedInstanceState);
                    setContentView(view);

                    Window dlgWindow = this.getWindow();

                    if (dlgWindow != null)
                    {
                        dlgWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                        WindowManager.LayoutParams params = dlgWindow.getAttributes();
                        params.windowAnimations = R.style.DialogAnimSlideInOut_Right;
                    }
                }
            };
            view.setDialog(dialog);

            dialog.show();

            view.setMode(type);

            dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface)
                    {
                        switch (type)
                        {
                            case BLC:
                                blcChanged = true;
                                break;
                            case BLR:
                                blrChanged = true;
                                break;
                            default: return;
                        }

                        AppSettings.cameraAlertManager.refreshLandCandidates();
                        refreshChecklistSummary(type);
                    }
                }
            );
        }
        catch (Exception e)
        {
        }
    }

    private void refreshChecklistSummary(ItemCode type)
    {
        try
        {
            VoicePrompt voice;
            TextView button;
            TextView view;
            ArrayList<String> tagList;
            String text,
                   tags = "";

            switch (type)
            {
                case BLC:
                    voice = AppSettings.landPromptBlc;
                    button = blcChecklistButton;
                    view = blcChecklistTitle;
                    break;
                case BLR:
                    voice = AppSettings.landPromptBlr;
                    button = blrChecklistButton;
                    view = blrChecklistTitle;
                    break;
                default: return;
            }

            tagList = new ArrayList<String>();

            if ((voice.listMode == 0) && (voice.tags.size() == 0))
            {
                text = (type == ItemCode.BLC) ? blcEmptyToneLabel : blrEmptyToneLabel;
                button.setText(selectToneLabel);
            }
            else
            {
                if ((voice.listMode == 1) && (voice.tags.size() == 0))
                {
                    text = (type == ItemCode.BLC) ? blcMultiToneSummary : blrMultiToneSummary;
                    button.setText(multiToneLabel);
                }
                else
                {
                    if (voice.listMode == 0)
                    {
                        (type == ItemCode.BLC ? blcChecklistButton : blrChecklistButton).setText(selectToneLabel);
                        for (String tag: voice.tags)
                        {
                            for (RouteSettings tRoute: AppSettings.cameraAlertManager.landAlerts)
                            {
                                if (tRoute.title.equals(tag) && (tRoute.typeId == type.getCode()))
                                {
                                    if (! tagList.contains(tRoute.tag))
                                    {
                                        tagList.add(tRoute.tag);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                            (type == ItemCode.BLC ? blcChecklistButton : blrChecklistButton).setText(multiToneLabel);
                        for (String tag: voice.tags)
                        {
                            for (RouteSettings tRoute: AppSettings.cameraAlertManager.landAlerts)
                            {
                                if (tRoute.title.equals(tag) && (tRoute.typeId == type.getCode()))
                                {
                                    if (! tagList.contains(tRoute.tag))
                                    {
                                        tagList.add(tRoute.tag);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    if (tagList.size() > 0)
                    {
                        for (String tag : tagList)
                        {
                            if (tags.length() > 0) tags += ";";
                            tags += tag;
                        }
                        text = tags;
                    }
                    else
                    {
                        text = noToneSummary;
                    }
                }
            }
            view.setText(text);
        }
        catch (Exception e)
        {
        }
    }

    private void playTestTone(ItemCode type)
    {
        try
        {
            String         continueTone = "",
                           labelTemplate = AppUtils.desDecrypt(""),
                           labelTone;
            VoicePrompt    voice;

            switch (type)
            {
                case BLC:
                    voice = AppSettings.landPromptBlc;
                    labelTone = blcLeaveSoundName;

                    if (voice.repeat)
                    {
                        continueTone = String.format(Locale.getDefault(), labelTemplate, 500, blcEnterSoundName);
                    }
                    break;
                case BLR:
                    voice = AppSettings.landPromptBlr;
                    labelTone = blrLeaveSoundName;

                    if (voice.repeat)
                    {
                        continueTone = String.format(Locale.getDefault(), labelTemplate, 500, blrEnterSoundName);
                    }
                    break;
                case BLT:
                    voice = AppSettings.landPromptBlt;
                    labelTone = bltLeaveSoundName;

                    if (voice.repeat)
                    {
                        continueTone = String.format(Locale.getDefault(), labelTemplate, 500, bltEnterSoundName);
                    }
                    break;
                default: return;
            }

            if (! voice.enabled)
            {
                Toast.makeText(context, noVoiceToastText, Toast.LENGTH_LONG).show();
                return;
            }

            if (progressDialog == null)
            {
                progressDialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.lay_custom_progress_dialog, null);
            progressDialog.setView(view, 0, 0, 0, 0);
            progressDialog.setCanceledOnTouchOutside(false);

            progressBar = view.findViewById(R.id.circularProgressbar);
            progressBar.setMax(12);
            progressBar.setProgress(0);

            progressDialog.show();

            if (handler != null) handler.removeCallbacksAndMessages(null);
            handler = new Handler();
            progressStep = 0;

            playToneSequence(voice, labelTone, continueTone);
        }
        catch(Exception e)
        {
        }
    }

    private void setEnterToneLabel(String value, TextView textView)
    {
        if (value.equals(enterKeyDefault))
        {
            textView.setText(enterLabelPrefix + toneLabelDefault);
        }
        else if (value.equals(enterKey1))
        {
            textView.setText(enterLabelPrefix + toneLabel1);
        }
        else if (value.equals(enterKey2))
        {
            textView.setText(enterLabelPrefix + toneLabel2);
        }
        else if (value.equals(enterKey3))
        {
            textView.setText(enterLabelPrefix + toneLabel3);
        }
        else
        {
            textView.setText(enterLabelPrefix + unsetToneLabel);
        }
    }

    private void setLeaveToneLabel(String value, TextView textView)
    {
        if (value.equals(leaveKeyDefault))
        {
            textView.setText(leaveLabelPrefix + toneLabelDefault);
        }
        else if (value.equals(leaveKey1))
        {
            textView.setText(leaveLabelPrefix + toneLabel1);
        }
        else if (value.equals(leaveKey2))
        {
            textView.setText(leaveLabelPrefix + toneLabel2);
        }
        else if (value.equals(leaveKey3))
        {
            textView.setText(leaveLabelPrefix + toneLabel3);
        }
        else
        {
            textView.setText(leaveLabelPrefix + unsetToneLabel);
        }
    }

    private void updateDistanceLabel(int distance, ImageButton incButton, ImageButton decButton, TextView textView)
    {
        boolean enabled = (distance > 0);

        incButton.setEnabled(enabled);
        decButton.setEnabled(enabled);

        textView.setText(enabled ? String.format(Locale.getDefault(), distanceFormat, distance) : distanceUnsetLabel);
    }

    private void updateDistanceToggle(int distance, ToggleButton nearToggle, ImageButton incButton, ImageButton decButton, TextView textView)
    {
        nearToggle.setChecked(distance > 0);
        updateDistanceLabel(distance, incButton, decButton, textView);
    }

    private void updateLandAlertControls(VoicePrompt voice, ToggleButton nearToggle, ImageButton incButton, ImageButton decButton, LinearLayout rootLayout,
                                         ToggleButton enterToggle, ImageButton leaveToneButton, ImageButton enterToneButton)
    {
        nearToggle.setEnabled(voice.enabled);
        enterToggle.setEnabled(voice.enabled);

        leaveToneButton.setEnabled(voice.enabled);
        enterToneButton.setEnabled(voice.enabled);

        if (voice.enabled)
        {
            boolean enabled = voice.nearDistance > 0;

            incButton.setEnabled(enabled);
            decButton.setEnabled(enabled);

            rootLayout.setAlpha(1.0F);
        }
        else
        {
            incButton.setEnabled(false);
            decButton.setEnabled(false);

            rootLayout.setAlpha(0.3F);
        }
    }

    private void increaseDistance(VoicePrompt voice, TextView textView)
    {
        voice.nearDistance += 25;

        if (voice.nearDistance > 700)
        {
            voice.nearDistance = 700;
        }
        textView.setText(String.format(Locale.getDefault(), distanceFormat, voice.nearDistance));
    }

    private void decreaseDistance(VoicePrompt voice, TextView textView)
    {
        voice.nearDistance -= 25;

        if (voice.nearDistance < 100)
        {
            voice.nearDistance = 100;
        }
        textView.setText(String.format(Locale.getDefault(), distanceFormat, voice.nearDistance));
    }

    public void setDialog(Dialog dlg)
    {
        try
        {
            dialog = dlg;
        }
        catch (Exception e)
        {
        }
    }

    public void loadSettings()
    {
        try
        {
            blcEnableToggle.setChecked(AppSettings.landPromptBlc.enabled);
            updateLandAlertControls(
                AppSettings.landPromptBlc, blcNearToggle, blcNearIncButton, blcNearDecButton,
                blcRootLayout, blcEnterToggle, blcLeaveToneButton, blcEnterToneButton);
            updateDistanceToggle(
                AppSettings.landPromptBlc.nearDistance, blcNearToggle, blcNearIncButton,
                blcNearDecButton, blcNearTitle);

            blrEnableToggle.setChecked(AppSettings.landPromptBlr.enabled);
            updateLandAlertControls(
                AppSettings.landPromptBlr, blrNearToggle, blrNearIncButton, blrNearDecButton,
                blrRootLayout, blrEnterToggle, blrLeaveToneButton, blrEnterToneButton);
            updateDistanceToggle(
                AppSettings.landPromptBlr.nearDistance, blrNearToggle, blrNearIncButton,
                blrNearDecButton, blrNearTitle);

            bltEnableToggle.setChecked(AppSettings.landPromptBlt.enabled);
            updateLandAlertControls(
                AppSettings.landPromptBlt, bltNearToggle, bltNearIncButton, bltNearDecButton,
                bltRootLayout, bltEnterToggle, bltLeaveToneButton, bltEnterToneButton);
            updateDistanceToggle(
                AppSettings.landPromptBlt.nearDistance, bltNearToggle, bltNearIncButton,
                bltNearDecButton, bltNearTitle);

            setEnterToneLabel(AppSettings.landPromptBlc.soundName, blcEnterToneTitle);
            setEnterToneLabel(AppSettings.landPromptBlr.soundName, blrEnterToneTitle);
            setEnterToneLabel(AppSettings.landPromptBlt.soundName, bltEnterToneTitle);

            setLeaveToneLabel(AppSettings.landPromptBlc.prompt, blcLeaveToneTitle);
            setLeaveToneLabel(AppSettings.landPromptBlr.prompt, blrLeaveToneTitle);
            setLeaveToneLabel(AppSettings.landPromptBlt.prompt, bltLeaveToneTitle);

            blcEnterToggle.setChecked(AppSettings.landPromptBlc.repeat);
            blrEnterToggle.setChecked(AppSettings.landPromptBlr.repeat);
            bltEnterToggle.setChecked(AppSettings.landPromptBlt.repeat);
        }
        catch (Exception e)
        {
        }
    }
}
