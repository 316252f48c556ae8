package app.alert.land.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.common.AppSettings;
import app.common.AppUtils;

import tw.com.alrivia.outpack.R;

public class LaunchAppSelectView extends LinearLayout
{
    public Context context;
    public Dialog dialog;
    public LayoutInflater inflater;
    public CheckBox disableCheckBox;
    public CheckBox gMapCheckBox;
    public CheckBox gMapNavCheckBox;
    public CheckBox kkBoxCheckBox;
    public CheckBox spotifyCheckBox;
    public CheckBox mixerBoxCheckBox;
    public CheckBox youTubeCheckBox;
    public CheckBox youTubeMusicCheckBox;
    public CheckBox wazeCheckBox;
    public CheckBox androidAutoCheckBox;
    public CheckBox zenlyCheckBox;

    public String gMapPackage = AppUtils.desDecrypt("");
    public String gMapNavPackage = AppUtils.desDecrypt("");
    public String kkBoxPackage = AppUtils.desDecrypt("");
    public String spotifyPackage = AppUtils.desDecrypt("");
    public String mixerBoxPackage = AppUtils.desDecrypt("");
    public String youTubePackage = AppUtils.desDecrypt("");
    public String zenlyPackage = AppUtils.desDecrypt("");
    public String youTubeMusicPackage = AppUtils.desDecrypt("");
    public String wazePackage = AppUtils.desDecrypt("");
    public String androidAutoPackage = AppUtils.desDecrypt("");

    public LaunchAppSelectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        try
        {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.layout_select_launch_app, this);

            //離開
            ImageButton btnSelLaunchDlgExit = (ImageButton) findViewById(R.id.btnSelLaunchDlgExit);
            btnSelLaunchDlgExit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });

            //開啟所有的app或前景app
            RadioButton rdoLaunchAppMode;
            if (AppSettings.launchAppMode == 0)
            {
                rdoLaunchAppMode = (RadioButton) findViewById(R.id.rdoLaunchAppModeBgBtn);
                rdoLaunchAppMode.setChecked(true);
            } else if (AppSettings.launchAppMode == 1)
            {
                rdoLaunchAppMode = (RadioButton) findViewById(R.id.rdoLaunchAppModeAll);
                rdoLaunchAppMode.setChecked(true);
            }

            RadioGroup grdoLaunchAppMode = (RadioGroup) findViewById(R.id.grdoLaunchAppMode);
            grdoLaunchAppMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    View rdoChecked = group.findViewById(checkedId);
                    int index = group.indexOfChild(rdoChecked);

                    if (index == 0)
                        AppSettings.launchAppMode = 0;
                    else if (index == 1)
                        AppSettings.launchAppMode = 1;
                }
            });

            //不開啟任何app
            LinearLayout linerSelLaunchDisable = (LinearLayout) findViewById(R.id.linerSelLaunchDisable);
            linerSelLaunchDisable.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = "";
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            //GoogleMap
            LinearLayout linerSelLaunchGMap = (LinearLayout) findViewById(R.id.linerSelLaunchGMap);
            linerSelLaunchGMap.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = gMapPackage;
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            //GoogleMap Navigation
            LinearLayout linerSelLaunchGMapNav = (LinearLayout) findViewById(R.id.linerSelLaunchGMapNav);
            linerSelLaunchGMapNav.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = gMapNavPackage;
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            //KKBox
            LinearLayout linerSelLaunchKKBox = (LinearLayout) findViewById(R.id.linerSelLaunchKKBox);
            linerSelLaunchKKBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = kkBoxPackage;
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            //Spotify
            LinearLayout linerSelLaunchSpotify = (LinearLayout) findViewById(R.id.linerSelLaunchSpotify);
            linerSelLaunchSpotify.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = spotifyPackage;
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            //MixerBox
            LinearLayout linerSelLaunchMixerBox = (LinearLayout) findViewById(R.id.linerSelLaunchMixerBox);
            linerSelLaunchMixerBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = mixerBoxPackage;
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            //YouTube
            LinearLayout linerSelLaunchYouTube = (LinearLayout) findViewById(R.id.linerSelLaunchYouTube);
            linerSelLaunchYouTube.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = youTubePackage;
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            //YouTube Music
            LinearLayout linerSelLaunchYouTubeMusic = (LinearLayout) findViewById(R.id.linerSelLaunchYouTubeMusic);
            linerSelLaunchYouTubeMusic.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = youTubeMusicPackage;
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            //WAZE
            LinearLayout linerSelLaunchWAZE = (LinearLayout) findViewById(R.id.linerSelLaunchWAZE);
            linerSelLaunchWAZE.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = wazePackage;
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            //Android Auto
            LinearLayout linerSelLaunchAndroidAuto = (LinearLayout) findViewById(R.id.linerSelLaunchAndroidAuto);
            linerSelLaunchAndroidAuto.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = androidAutoPackage;
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            //Zenly
            LinearLayout linerSelLaunchZenly = (LinearLayout) findViewById(R.id.linerSelLaunchZenly);
            linerSelLaunchZenly.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppSettings.launchAppPackage = zenlyPackage;
                    updateSelection(LaunchAppSelectView.this);
                }
            });

            disableCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchDisable);
            gMapCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchGMap);
            gMapNavCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchGMapNav);
            kkBoxCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchKKBox);
            spotifyCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchSpotify);
            mixerBoxCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchMixerBox);
            youTubeCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchYouTube);
            youTubeMusicCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchYouTubeMusic);
            wazeCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchWAZE);
            androidAutoCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchAndroidAuto);
            zenlyCheckBox = (CheckBox) findViewById(R.id.chkSelLaunchZenly);

            // appended to the label of each entry whose app is not available
            String disabledSuffix = AppUtils.desDecrypt("");
            TextView txtSelLaunchGMap;

            if (!isAvailable(gMapPackage))
            {
                txtSelLaunchGMap = (TextView) findViewById(R.id.txtSelLaunchGMap);
                txtSelLaunchGMap.setText(txtSelLaunchGMap.getText() + disabledSuffix);
                gMapCheckBox.setEnabled(false);
                linerSelLaunchGMap.setEnabled(false);

                TextView txtSelLaunchGMapNav = (TextView) findViewById(R.id.txtSelLaunchGMapNav);
                txtSelLaunchGMapNav.setText(txtSelLaunchGMapNav.getText() + disabledSuffix);
                gMapNavCheckBox.setEnabled(false);
                linerSelLaunchGMapNav.setEnabled(false);
            }

            if (!isAvailable(kkBoxPackage))
            {
                TextView txtSelLaunchKKBox = (TextView) findViewById(R.id.txtSelLaunchKKBox);
                txtSelLaunchKKBox.setText(txtSelLaunchKKBox.getText() + disabledSuffix);
                kkBoxCheckBox.setEnabled(false);
                linerSelLaunchKKBox.setEnabled(false);
            }

            if (!isAvailable(spotifyPackage))
            {
                TextView txtSelLaunchSpotify = (TextView) findViewById(R.id.txtSelLaunchSpotify);
                txtSelLaunchSpotify.setText(txtSelLaunchSpotify.getText() + disabledSuffix);
                spotifyCheckBox.setEnabled(false);
                linerSelLaunchSpotify.setEnabled(false);
            }

            if (!isAvailable(mixerBoxPackage))
            {
                TextView txtSelLaunchMixerBox = (TextView) findViewById(R.id.txtSelLaunchMixerBox);
                txtSelLaunchMixerBox.setText(txtSelLaunchMixerBox.getText() + disabledSuffix);
                mixerBoxCheckBox.setEnabled(false);
                linerSelLaunchMixerBox.setEnabled(false);
            }

            if (!isAvailable(youTubePackage))
            {
                TextView txtSelLaunchYouTube = (TextView) findViewById(R.id.txtSelLaunchYouTube);
                txtSelLaunchYouTube.setText(txtSelLaunchYouTube.getText() + disabledSuffix);
                youTubeCheckBox.setEnabled(false);
                linerSelLaunchYouTube.setEnabled(false);
            }

            if (!isAvailable(youTubeMusicPackage))
            {
                TextView txtSelLaunchYouTubeMusic = (TextView) findViewById(R.id.txtSelLaunchYouTubeMusic);
                txtSelLaunchYouTubeMusic.setText(txtSelLaunchYouTubeMusic.getText() + disabledSuffix);
                youTubeMusicCheckBox.setEnabled(false);
                linerSelLaunchYouTubeMusic.setEnabled(false);
            }

            if (!isAvailable(wazePackage))
            {
                TextView txtSelLaunchWAZE = (TextView) findViewById(R.id.txtSelLaunchWAZE);
                txtSelLaunchWAZE.setText(txtSelLaunchWAZE.getText() + disabledSuffix);
                wazeCheckBox.setEnabled(false);
                linerSelLaunchWAZE.setEnabled(false);
            }

            if (!isAvailable(androidAutoPackage))
            {
                TextView txtSelLaunchAndroidAuto = (TextView) findViewById(R.id.txtSelLaunchAndroidAuto);
                txtSelLaunchAndroidAuto.setText(txtSelLaunchAndroidAuto.getText() + disabledSuffix);
                androidAutoCheckBox.setEnabled(false);
                linerSelLaunchAndroidAuto.setEnabled(false);
            }

            if (!isAvailable(zenlyPackage))
            {
                TextView txtSelLaunchZenly = (TextView) findViewById(R.id.txtSelLaunchZenly);
                txtSelLaunchZenly.setText(txtSelLaunchZenly.getText() + disabledSuffix);
                zenlyCheckBox.setEnabled(false);
                linerSelLaunchZenly.setEnabled(false);
            }

            refreshSelection();
        } catch (Exception ex)
        {
        }
    }

    private boolean isAvailable(String packages)
    {
        String[] packageNames = packages.split("\\|");
        return (packageNames.length > 0 && AppUtils.isPackageInstalled(packageNames[0], context));
    }

    public static void updateSelection(LaunchAppSelectView launchAppSelectView)
    {
        launchAppSelectView.refreshSelection();
    }

    private void refreshSelection()
    {
        if (AppSettings.launchAppPackage.equals(""))//不開啟任何app
        {
            disableCheckBox.setChecked(true);
            gMapCheckBox.setChecked(false);
            gMapNavCheckBox.setChecked(false);
            kkBoxCheckBox.setChecked(false);
            spotifyCheckBox.setChecked(false);
            mixerBoxCheckBox.setChecked(false);
            youTubeCheckBox.setChecked(false);
        } else if (AppSettings.launchAppPackage.equals(gMapPackage))//GoogleMap
        {
            disableCheckBox.setChecked(false);
            gMapCheckBox.setChecked(true);
            gMapNavCheckBox.setChecked(false);
            kkBoxCheckBox.setChecked(false);
            spotifyCheckBox.setChecked(false);
            mixerBoxCheckBox.setChecked(false);
            youTubeCheckBox.setChecked(false);
        } else if (AppSettings.launchAppPackage.equals(gMapNavPackage))//GoogleMap Navigation
        {
            disableCheckBox.setChecked(false);
            gMapCheckBox.setChecked(false);
            gMapNavCheckBox.setChecked(true);
            kkBoxCheckBox.setChecked(false);
            spotifyCheckBox.setChecked(false);
            mixerBoxCheckBox.setChecked(false);
            youTubeCheckBox.setChecked(false);
        } else if (AppSettings.launchAppPackage.equals(kkBoxPackage))//KKBox
        {
            disableCheckBox.setChecked(false);
            gMapCheckBox.setChecked(false);
            gMapNavCheckBox.setChecked(false);
            kkBoxCheckBox.setChecked(true);
            spotifyCheckBox.setChecked(false);
            mixerBoxCheckBox.setChecked(false);
            youTubeCheckBox.setChecked(false);
        } else if (AppSettings.launchAppPackage.equals(spotifyPackage))//Spotify
        {
            disableCheckBox.setChecked(false);
            gMapCheckBox.setChecked(false);
            gMapNavCheckBox.setChecked(false);
            kkBoxCheckBox.setChecked(false);
            spotifyCheckBox.setChecked(true);
            mixerBoxCheckBox.setChecked(false);
            youTubeCheckBox.setChecked(false);
        } else if (AppSettings.launchAppPackage.equals(mixerBoxPackage))//MixerBox
        {
            disableCheckBox.setChecked(false);
            gMapCheckBox.setChecked(false);
            gMapNavCheckBox.setChecked(false);
            kkBoxCheckBox.setChecked(false);
            spotifyCheckBox.setChecked(false);
            mixerBoxCheckBox.setChecked(true);
            youTubeCheckBox.setChecked(false);
        } else if (AppSettings.launchAppPackage.equals(youTubePackage))//YouTube
        {
            disableCheckBox.setChecked(false);
            gMapCheckBox.setChecked(false);
            gMapNavCheckBox.setChecked(false);
            kkBoxCheckBox.setChecked(false);
            spotifyCheckBox.setChecked(false);
            mixerBoxCheckBox.setChecked(false);
            youTubeCheckBox.setChecked(true);
        } else if (AppSettings.launchAppPackage.equals(youTubeMusicPackage))
        {
            disableCheckBox.setChecked(false);
            gMapCheckBox.setChecked(false);
            gMapNavCheckBox.setChecked(false);
            kkBoxCheckBox.setChecked(false);
            spotifyCheckBox.setChecked(false);
            mixerBoxCheckBox.setChecked(false);
            youTubeCheckBox.setChecked(false);
            youTubeMusicCheckBox.setChecked(true);
            wazeCheckBox.setChecked(false);
            androidAutoCheckBox.setChecked(false);
            zenlyCheckBox.setChecked(false);
            return;
        } else if (AppSettings.launchAppPackage.equals(wazePackage))
        {
            disableCheckBox.setChecked(false);
            gMapCheckBox.setChecked(false);
            gMapNavCheckBox.setChecked(false);
            kkBoxCheckBox.setChecked(false);
            spotifyCheckBox.setChecked(false);
            mixerBoxCheckBox.setChecked(false);
            youTubeCheckBox.setChecked(false);
            youTubeMusicCheckBox.setChecked(false);
            wazeCheckBox.setChecked(true);
            androidAutoCheckBox.setChecked(false);
            zenlyCheckBox.setChecked(false);
            return;
        } else if (AppSettings.launchAppPackage.equals(androidAutoPackage))
        {
            disableCheckBox.setChecked(false);
            gMapCheckBox.setChecked(false);
            gMapNavCheckBox.setChecked(false);
            kkBoxCheckBox.setChecked(false);
            spotifyCheckBox.setChecked(false);
            mixerBoxCheckBox.setChecked(false);
            youTubeCheckBox.setChecked(false);
            youTubeMusicCheckBox.setChecked(false);
            wazeCheckBox.setChecked(false);
            androidAutoCheckBox.setChecked(true);
            zenlyCheckBox.setChecked(false);
            return;
        } else if (AppSettings.launchAppPackage.equals(zenlyPackage))
        {
            disableCheckBox.setChecked(false);
            gMapCheckBox.setChecked(false);
            gMapNavCheckBox.setChecked(false);
            kkBoxCheckBox.setChecked(false);
            spotifyCheckBox.setChecked(false);
            mixerBoxCheckBox.setChecked(false);
            youTubeCheckBox.setChecked(false);
            youTubeMusicCheckBox.setChecked(false);
            wazeCheckBox.setChecked(false);
            androidAutoCheckBox.setChecked(false);
            zenlyCheckBox.setChecked(true);
            return;
        } else
        {
            // unknown package: leave the check boxes as they are
            return;
        }

        youTubeMusicCheckBox.setChecked(false);
        wazeCheckBox.setChecked(false);
        androidAutoCheckBox.setChecked(false);
        zenlyCheckBox.setChecked(false);
    }

    public void setDialog(Dialog dlg)
    {
        try
        {
            this.dialog = dlg;
        } catch (Exception ex)
        {
        }
    }
}
