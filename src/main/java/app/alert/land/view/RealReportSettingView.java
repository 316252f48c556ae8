package app.alert.land.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.common.AppUtils;
import app.common.AppSettings;

import tw.com.alrivia.outpack.R;

public class RealReportSettingView extends LinearLayout 
{

    public Context context;
    public LayoutInflater inflater;

    public Dialog dialog;

    public ToggleButton enableToggle;

    public TextView emailText;

    public Button unsignButton;

    public String secsSuffix;

    public TextView autoHideSecsText;

    public boolean markedChanged = false;

    public RealReportSettingView(final Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        try 
        {
       		this.context = context;
        	this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (this.inflater == null) return;

            this.inflater.inflate(R.layout.lay_real_report_setting, this);
            
            this.secsSuffix = AppUtils.desDecrypt("");
            
            if (!AppSettings.initialized)
            	AppSettings.initialized = true;

            ImageButton goBackButton = (ImageButton)findViewById(R.id.btnRealReportSettingGoBack);
            goBackButton.setOnClickListener(new View.OnClickListener() 
            {
                public void onClick(View v) 
                {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });

            TextView onlineGuide = (TextView)findViewById(R.id.txtRealReportOnlineGuide);
          	onlineGuide.setText(Html.fromHtml(AppUtils.desDecrypt("")));
            onlineGuide.setOnClickListener(new View.OnClickListener() 
            {
                
                public void onClick(View v) 
                {
                    try
                    {
                        AppSettings.externalLaunch = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.desDecrypt("")));
                        context.startActivity(intent);
                    }
                    catch (Exception e) 
                    {
                        AppSettings.externalLaunch = false;
                    }
                }
            });

            this.enableToggle = (ToggleButton) findViewById(R.id.optRealReportEnable);
            this.enableToggle.setChecked(false);
            checkSignIn();
            this.enableToggle.setOnClickListener(new View.OnClickListener() 
            { 
                public void onClick(View v) 
                {
                }
            });

              RadioButton rdoReportTTS = (RadioButton)findViewById(R.id.rdoReportTTS);
              RadioButton rdoReportSound = (RadioButton)findViewById(R.id.rdoReportVoice);
              if (AppSettings.reportType == 1)
                  rdoReportSound.setChecked(true);
              else
                  rdoReportTTS.setChecked(true);
              RadioGroup rgpReportType = (RadioGroup)findViewById(R.id.rdogpReportType);
                  rgpReportType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
              {
                  public void onCheckedChanged(RadioGroup group, int checkedId) 
                  {
                      switch (checkedId)
                      {
                          case R.id.rdoReportTTS:
                              AppSettings.reportType = 0;
                              break;
                          case R.id.rdoReportVoice:
                              AppSettings.reportType = 1;
                              break;
                      }
                  }
              });

              RadioButton rdoReportConfirm0 = (RadioButton)findViewById(R.id.rdoReportConfirm0);
              RadioButton rdoReportConfirm1 = (RadioButton)findViewById(R.id.rdoReportConfirm1);
              RadioButton rdoReportConfirm2 = (RadioButton)findViewById(R.id.rdoReportConfirm2);
            RadioButton rdoReportConfirm3 = (RadioButton)findViewById(R.id.rdoReportConfirm3);
            if (AppSettings.confirmLevel == 0)
                rdoReportConfirm0.setChecked(true);
            else if (AppSettings.confirmLevel == 1)
                rdoReportConfirm1.setChecked(true);
            else if (AppSettings.confirmLevel == 2)
                rdoReportConfirm2.setChecked(true);
            else if (AppSettings.confirmLevel == 3)
                rdoReportConfirm3.setChecked(true);
            RadioGroup rgpReportConfirm = (RadioGroup)findViewById(R.id.rdogpReportConfirm);
                rgpReportConfirm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
            {
                public void onCheckedChanged(RadioGroup group, int checkedId) 
                {
                    switch (checkedId)
                    {
                        case R.id.rdoReportConfirm0:
                            AppSettings.confirmLevel = 0;
                            break;
                        case R.id.rdoReportConfirm1:
                            AppSettings.confirmLevel = 1;
                            break;
                        case R.id.rdoReportConfirm2:
                          AppSettings.confirmLevel = 2;
                            break;
                        case R.id.rdoReportConfirm3:
                          AppSettings.confirmLevel = 3;
                            break;
                    }
                }
            });
            
            ToggleButton optReviewBarEnable = (ToggleButton) findViewById(R.id.optReviewBarEnable);
      	  	optReviewBarEnable.setChecked(AppSettings.reviewBarEnabled);
            optReviewBarEnable.setOnClickListener(new View.OnClickListener() 
            { 
              public void onClick(View v) 
              {
					AppSettings.reviewBarEnabled = ((ToggleButton) v).isChecked();
              }
            });
            
            this.autoHideSecsText = (TextView) findViewById(R.id.txtReviewBarAutoHideSecs);
            this.autoHideSecsText.setText((AppSettings.reviewBarHideMillis / 1000) + this.secsSuffix);
            
            ImageButton btnReviewBarHideSecsDec = (ImageButton) findViewById(R.id.btnReviewBarHideSecsDec);
            btnReviewBarHideSecsDec.setOnClickListener(new View.OnClickListener() 
            {
          	  public void onClick(View v)
          	  {
          		  AppSettings.reviewBarHideMillis -= 1000;
          		  if (AppSettings.reviewBarHideMillis < 3000)
          			  AppSettings.reviewBarHideMillis = 3000;
          		  autoHideSecsText.setText((AppSettings.reviewBarHideMillis / 1000) + secsSuffix);
          	  }
            });

            ImageButton btnReviewBarHideSecsInc = (ImageButton) findViewById(R.id.btnReviewBarHideSecsInc);
            btnReviewBarHideSecsInc.setOnClickListener(new View.OnClickListener() 
            {
            	  public void onClick(View v)
            	  {
            		  AppSettings.reviewBarHideMillis += 1000;
            		  if (AppSettings.reviewBarHideMillis > 30000)
            			  AppSettings.reviewBarHideMillis = 30000;
            		  autoHideSecsText.setText((AppSettings.reviewBarHideMillis / 1000) + secsSuffix);
            	  }
            });
            
            emailText = (TextView) findViewById(R.id.txtLoginEMail);
            unsignButton = (Button) findViewById(R.id.btnUnSignOutGmail);
            unsignButton.setOnClickListener(new View.OnClickListener() 
            {              
                public void onClick(View v)
                {
                }
            });

            refreshAccountView();
       }
       catch (Exception e) { }
    }

    private void checkSignIn()
    {
        if (AppSettings.accountState.isSignedIn())
            this.enableToggle.setChecked(true);
    }

    public void refreshAccountView()
    {
        try
        {
          boolean isLogin = AppSettings.accountState.isSignedIn();
            if (isLogin) 
            {   
            	emailText.setText(AppSettings.accountState.getEmail());
                unsignButton.setVisibility(View.VISIBLE);
                this.enableToggle.setChecked(true);
            }
            else
            {
                this.emailText.setText(AppUtils.desDecrypt(""));
                unsignButton.setVisibility(View.INVISIBLE);
                this.enableToggle.setChecked(false);
            }
        } 
        catch (Exception e) 
        {
        }
    }

    public void markChanged()
    {
        try
        {
            this.markedChanged = true;
        }
        catch (Exception e) { }
    }

    public void setDialog(Dialog dialog)
    {
        try
        {
            this.dialog = dialog;
        }
        catch (Exception e) { }
    }
}
