package app.alert.land.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;

import app.alarm.CameraAlertManager;
import app.alarm.GpsRecorder;
import app.alarm.ScrollBlockingViewPager;
import app.alert.model.GpsEvent;
import app.alert.model.ItemCode;
import app.alert.model.MarkerRecord;
import app.alert.model.OsVersionRange;
import app.alert.model.RouteStep;
import app.alert.model.ServerEvent;
import app.alert.model.TextItem;
import app.common.AppSettings;
import app.common.AppUtils;

import app.common.MessageUtils;
import app.alert.core.lib.view.GestureLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import tw.com.alrivia.outpack.R;
import tw.com.alrivia.outpack.component.psRing;
import tw.com.alrivia.outpack.ui.MainActivity;

public class GpsPanelView extends LinearLayout implements Observer {
    private Handler handler;
    public GestureLayout callback;

    public Context context;
    public GpsPanelView selfView;

    public RelativeLayout container;
    public TextView speedText;
    public TextView distanceText;
    public ProgressBar signalBar1;
    public ProgressBar signalBar2;
    public ProgressBar signalBar3;
    public ProgressBar signalBar4;
    public ProgressBar signalBar5;

    public TextView graceSecsText;
    public TextView stSecsText;
    public LinearLayout avgSecsLayout;

    public TextView speedLimitText;
    public RelativeLayout speedLimitLayout;

    public TextView avgSpeedText;
    public RelativeLayout avgSpeedLayout;

    public RelativeLayout camTypeLayout;
    public TextView camTypeText;
    public ImageView camTypeIcon;
    public ImageView camExtTypeIcon;

    public CustomCamView dialogView;
    public LinearLayout reviewBar;
    private MotionEvent downEvent;
    private MotionEvent upEvent;
    private boolean reportingMode = false;

    private AlertDialog stayDialog = null;

    private String amdLabel;
    private String anrLabel;
    private String abrLabel;
    private String adlLabel;

    public ImageButton reviewPlusButton;
    public ImageButton reviewMinusButton;
    public LinearLayout sideToolbar;
    public LinearLayout sideToolbarButtons;
    public ImageButton openSidebarButton;
    public ImageButton collapseSidebarButton;
    public ImageButton realTrafficButton;
    public ImageButton passLogButton;
    public TextClock clockView;

    public Location lastLocation;
    public GpsRecorder gpsRecorder = new GpsRecorder();

    public ImageButton addCamButton;
    public ImageView gpsStartIcon;
    public ImageView gpsRadarIcon;
    public TextView gpsStartText;
    public TextView gpsSignalText;
    public TextView gpsStatusTitle;
    public psRing ring;
    public MediaRecorder recorder;

    public int fbFansCount = 0;
    public boolean settingsLoaded = false;

    private AdView adView;

    private Date stillSince = null;
    private final int defaultMargin = 8;
    public TextView statusText;

    private Date stopTime = null;
    private boolean stayAlertEnabled = true;
    public float currentSpeed;

    public final int tapTimeoutMs = 200;

    public View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (upEvent != null && downEvent != null) {
                        isTap(downEvent, upEvent, event);
                    }
                    downEvent = MotionEvent.obtain(event);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upEvent = MotionEvent.obtain(event);
                }
            } catch (Exception e) { }

            return true;
        }
    };

    public GpsPanelView(Context c, AttributeSet attrs) {
        super(c, attrs);
        handler = new UpdateHandler(this);
        
        try {
            context = c;
            selfView = this;
            final LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                inflater.inflate(R.layout.layout_main, this);

                speedText = (TextView) findViewById(R.id.labSpeed);
                distanceText = (TextView) findViewById(R.id.labLockCamDistance);

                container = (RelativeLayout) findViewById(R.id.rlayContiner);

                statusText = (TextView) findViewById(R.id.txtStatus);

                gpsStartIcon = (ImageView) findViewById(R.id.imgTbGpsStart);
                gpsStartText = (TextView) findViewById(R.id.txtTbGpsStart);
                gpsRadarIcon = (ImageView) findViewById(R.id.imgTbGpsRadar);
                gpsSignalText = (TextView) findViewById(R.id.txtTbGpsSignal);
                gpsStatusTitle = (TextView) findViewById(R.id.txtGpsStatusTitle);

                signalBar1 = (ProgressBar) findViewById(R.id.pgBarSignal1);
                signalBar2 = (ProgressBar) findViewById(R.id.pgBarSignal2);
                signalBar3 = (ProgressBar) findViewById(R.id.pgBarSignal3);
                signalBar4 = (ProgressBar) findViewById(R.id.pgBarSignal4);
                signalBar5 = (ProgressBar) findViewById(R.id.pgBarSignal5);

                graceSecsText = (TextView)findViewById(R.id.labAvgGraceSecs);
                stSecsText = (TextView)findViewById(R.id.labAvgStSecs);
                avgSecsLayout = (LinearLayout)findViewById(R.id.llayAvgSecs);

                speedLimitLayout = (RelativeLayout)findViewById(R.id.rlaySpeedLimit);
                speedLimitText = (TextView)findViewById(R.id.txtSpeedLimit);

                avgSpeedLayout = (RelativeLayout)findViewById(R.id.rlayAvgSpeed);
                avgSpeedText = (TextView)findViewById(R.id.txtAvgSpeed);

                camTypeLayout = (RelativeLayout) findViewById(R.id.rlayCamType);
                camTypeIcon = (ImageView) findViewById(R.id.imgCamType);
                camTypeText = (TextView) findViewById(R.id.txtCamType);

                camExtTypeIcon = (ImageView) findViewById(R.id.imgCamExtType);

                reviewBar = (LinearLayout) findViewById(R.id.llayReviewBar);
                reviewPlusButton = (ImageButton) findViewById(R.id.btnReviewPlus);
                reviewMinusButton = (ImageButton) findViewById(R.id.btnReviewMinus);

                reviewPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSettings.voiceGuide.submitReview(1, (RouteStep)reviewBar.getTag());
                        animateReview(false, null);
                    }
                });

                reviewMinusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSettings.voiceGuide.submitReview(-1, (RouteStep)reviewBar.getTag());
                        animateReview(false, null);
                    }
                });

                sideToolbar = (LinearLayout) findViewById(R.id.llaySideToolbar);
                sideToolbarButtons = (LinearLayout) findViewById(R.id.llaySideToolbarBtns);

                openSidebarButton = (ImageButton) findViewById(R.id.btnOpenSidebar);
                openSidebarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSidebarVisible(sideToolbar.getTranslationX() != 0);
                    }
                });

                collapseSidebarButton = (ImageButton) findViewById(R.id.btnCollpseSidebar);
                collapseSidebarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSidebarVisible(false);
                    }
                });

                realTrafficButton = (ImageButton) findViewById(R.id.btnLunchRealTraffic);
                realTrafficButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSidebarVisible(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRealTrafficDialog();
                            }
                        }, 300);                        
                    }
                });

                passLogButton = (ImageButton) findViewById(R.id.btnLunchPassLog);
                passLogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSidebarVisible(false);                       
                        if (!AppSettings.passLogAgreed)                     {
                            try {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setCancelable(true);
                                builder.setTitle(AppUtils.desDecrypt(""));
                                builder.setMessage(AppUtils.desDecrypt(""));

                                builder.setPositiveButton(AppUtils.desDecrypt(""), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppSettings.passLogAgreed = true;

                                        SharedPreferences settings = context.getSharedPreferences(AppUtils.desDecrypt(""), Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean(AppUtils.desDecrypt(""), AppSettings.passLogAgreed);
                                        editor.apply();

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showPassLogDialog();
                                            }

                                        }, 100);
                                    }
                                });

                                builder.setNegativeButton(AppUtils.desDecrypt(""), null);
                                AlertDialog dialog = builder.create();
                                dialog.show();

                            } catch (Exception e) { }
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showPassLogDialog();
                                }

                            }, 300);                            
                        }
                    }
                });

                try {
                    if(clockView == null) {
                        clockView = new TextClock(context);

                        LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), (LinearLayout.LayoutParams.MATCH_PARENT));
                        clockParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
                        clockView.setGravity(Gravity.CENTER);
                        clockView.setLayoutParams(clockParams);

                        clockView.setFormat12Hour("h:mm");
                        clockView.setFormat24Hour("H:mm");

                        clockView.setTextColor(getResources().getColor(R.color.CoralBlue));
                        clockView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);

                        LinearLayout clockContiner = (LinearLayout)findViewById(R.id.llayClockContiner);
                        if (clockContiner != null) {
                                clockContiner.addView(clockView);
                        }
                    }

                    updateClockFont();

                } catch (Exception e) { }

                // events
                ImageView powerImage = (ImageView) findViewById(R.id.imgPower);
                powerImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((MainActivity)context).showExitDialog();
                                } catch (Exception e1) { }
                            }
                        });
                    }
                });

                LinearLayout linTbGpsSignals = (LinearLayout) findViewById(R.id.linTbGpsSignal);
                linTbGpsSignals.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!AppSettings.gpsTracker.isFixed()) {
                                showGpsHelpDialog();
                            }
                        } catch (Exception e1) { }
                    }
                });

                LinearLayout linTbGpsStart = (LinearLayout) findViewById(R.id.linTbGpsStart);
                linTbGpsStart.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppSettings.gpsTracker.isEnabled()) {
                            if (AppSettings.gpsTracker.isFixed()) {
                                MessageUtils.showToast("xmMxDeloM8timSbyXHsySGx+0o8zLWump8r/tIJjl5PLrolI2Ohd9mtXBWVj1SXpc7s9TK8KuNCDh17bvdAy9WgLR7QVp0Emx282QG9C6w9d2NdPiId5dk82zt44PYBSlIjm5fjwcanPoqMsDdMqig==", context, Toast.LENGTH_LONG);
                            } else {
                                showGpsHelpDialog();
                            }
                        } else {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    toggleDetection(true);
                                }
                            });
                        }
                    }
                });

                LinearLayout linTbGoBgService = (LinearLayout) findViewById(R.id.linTbGoBgService);
                linTbGoBgService.setOnClickListener(
                    new PowerSaveCheckClickListener(this)
                );              

                LinearLayout linTbGoFacebook = (LinearLayout) findViewById(R.id.linTbFacebook);
                linTbGoFacebook.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                openFacebookPage();
                            }
                        });
                    }
                });

                LinearLayout linTbSetting = (LinearLayout) findViewById(R.id.linTbSetting);
                linTbSetting.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((ScrollBlockingViewPager) getParent()).setCurrentItem(1);
                                } catch (Exception e) { }
                            }
                        });
                    }
                });

                // tools bar
                addCamButton = (ImageButton) findViewById(R.id.btnUCamAdd);
                addCamButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (AppSettings.timer.returnCode == OsVersionRange.DISABLE.getCode()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle(AppUtils.desDecrypt(""));
                                        String message = AppUtils.desDecrypt("");
                                        message += "\n\n" + AppUtils.desDecrypt("");
                                        message += "\n\n" + AppUtils.desDecrypt("");
                                        message += "\n\n" + AppUtils.desDecrypt("");
                                        builder.setMessage(message);
                                        builder.setPositiveButton(AppUtils.desDecrypt(""), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        builder.show();
                                    } else {
                                        addCamera();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                });

                ImageButton editButton = (ImageButton) findViewById(R.id.btnUCamEdit);
                editButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                showCamEditDialog();
                            }
                        });
                    }
                });

                ring = (psRing) findViewById(R.id.objRing);
                ring.setMax(1);
                new SettingsLoadTask(selfView).execute();

                amdLabel = AppUtils.desDecrypt("");
                anrLabel = AppUtils.desDecrypt("");
                abrLabel = AppUtils.desDecrypt("");
                adlLabel = AppUtils.desDecrypt("");

            }
        } catch (Exception e) { }
    }

    private void showCamEditDialog() {
        try {
            dialogView = new CustomCamView(context, null);

            Dialog dialog = new Dialog(context, R.style.full_screen_dialog)  {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);

                    setContentView(dialogView);

                    Window window = this.getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Left;
                    }
                }
            };

            dialogView.setDialog(dialog);
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dialogView.changed) {
                        AppUtils.saveImportedRecords();
                        AppUtils.writeRecordsBackup(context);
                    }
                }
            });

        } catch (Exception e) { }
    }

    public void updateReplayInfo(final int eventId) {
        try {
            if(eventId == ServerEvent.Replay_Voice_Begin.getCode() || eventId == ServerEvent.Replay_TTS_Begin.getCode()) {
                ((TextView) findViewById(R.id.txtReportingInfo)).setText(AppUtils.desDecrypt(""));
            } else if(eventId == ServerEvent.Replay_Voice_End.getCode() || eventId == ServerEvent.Replay_TTS_End.getCode()) {
                ((TextView) findViewById(R.id.txtReportingInfo)).setText("");
            }
        } catch (Exception e) { }
    }

    public void destroyAds() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) { }
    }

    public void pauseAds() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception e) { }
    }

    public void toggleDetection(boolean playSound) {
        try {
            if (AppSettings.gpsTracker.isEnabled()) {
                if (!AppSettings.gpsTracker.stop()) {
                    return;
                }

                AppUtils.playRawResource(context.getApplicationContext(), AppUtils.getRawResourceId(context, R.raw.detect_stop), AppSettings.audioStream, true);
            } else {
                int errorId = AppSettings.gpsTracker.start();

                if (errorId > 0) {
                    if (playSound) {
                        AppUtils.playRawResource(context.getApplicationContext(), AppUtils.getRawResourceId(context, R.raw.detect_start), AppSettings.audioStream, true);
                    }
				} else if (errorId == 0) {
					if (playSound) {
						AppUtils.playRawResource(context.getApplicationContext(), AppUtils.getRawResourceId(context, R.raw.please_enable_gps), AppSettings.audioStream, true);
					}

                    String message = AppUtils.desDecrypt("");
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                    return;
				} else if (errorId == -1) {
					if (playSound) {
						AppUtils.playRawResource(context.getApplicationContext(), AppUtils.getRawResourceId(context, R.raw.please_enable_gps), AppSettings.audioStream, true);
					}

                    AppSettings.externalLaunch = true;
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                    return;
                } else if (errorId == -2) {
					if (playSound) {
						AppUtils.playRawResource(context.getApplicationContext(), AppUtils.getRawResourceId(context, R.raw.please_enable_gps_not_net), AppSettings.audioStream, true);
					}

                    String message = AppUtils.desDecrypt("");
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                    AppSettings.externalLaunch = true;
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                    return;
                } else {
                    if (errorId == -3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10200);
                    }
                    return;
				}
			}

			updateGpsStatusIcon();
        } catch (Exception e) { }
    }

    public void resumeAds() {
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) { }
    }

    public void updateGpsStatusIcon() {
        try {
            if (AppSettings.gpsTracker.isEnabled()) {
                gpsStartIcon.setImageResource(R.drawable.gps_enable);

                if (!AppSettings.gpsTracker.isFixed()) {
                    gpsStartText.setText(AppUtils.desDecrypt(""));
                    setGpsRadarImageStatus(true);
                } else {
                    gpsStartText.setText(AppUtils.desDecrypt(""));
                    setGpsRadarImageStatus(false);
                }
            } else {
                gpsStartIcon.setImageResource(R.drawable.gps_disable);
                gpsStartText.setText(AppUtils.desDecrypt(""));
                setGpsRadarImageStatus(false);
            }
        } catch (Exception e) { }
    }

    public void setDistanceLabel(String distanceText) {
        try {
            this.distanceText.setText(distanceText);
        } catch (Exception e) { }
    }

    private void setSidebarVisible(final boolean visible) {
        if ((sideToolbar.getTranslationX() < 0 && !visible) || (sideToolbar.getTranslationX() == 0 && visible)) {
            return;
        }

        try {
            ObjectAnimator anim;

            if (visible) {
                anim = ObjectAnimator.ofFloat(sideToolbar, "translationX", -sideToolbarButtons.getWidth(), 0);
            } else {
                anim = ObjectAnimator.ofFloat(sideToolbar, "translationX", 0, -sideToolbarButtons.getWidth());
            }

            anim.setDuration(250);
            anim.start();
        } catch (Exception e) {
            String x = e.toString();
        }

        if (visible) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSidebarVisible(false);
                }
            }, 3000);
        }        
    }

    public void updateCamAddButton(ServerEvent serverEvent) {
        try {
            switch (serverEvent.ordinal()) {
                case 0:
                    addCamButton.setImageResource(R.drawable.mic_btn_gray);
                    addCamButton.setTag(2);
                    return ;
                case 1:
                    addCamButton.setImageResource(R.drawable.add_ucam);
                    addCamButton.setTag(null);
                    return ;
            }
        } catch (Exception e) { }
    }

    public void addCamera() {
        try {
            if(lastLocation == null) {
                String message = AppUtils.desDecrypt("");
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                AppUtils.playRawResource(context.getApplicationContext(), AppUtils.getRawResourceId(context, R.raw.detect_not_start), AppSettings.audioStream, false);
            } else {
                MarkerRecord entity = new MarkerRecord();

                entity.title = AppUtils.getAndroidId(context);
                entity.subtitle = AppUtils.currentTimestamp();
                entity.latitude = AppUtils.roundDecimal(lastLocation.getLatitude(), 10000000);
                entity.longitude = AppUtils.roundDecimal(lastLocation.getLongitude(), 10000000);
                entity.distance = entity.heading = (int)lastLocation.getBearing();
                entity.index = (int)lastLocation.getSpeed();
                entity.code = UUID.randomUUID().toString();

                AppSettings.recordList.add(entity);

                String message;
				Context ctx;
				int rid;

                if (AppUtils.saveImportedRecords()) {
					message = AppUtils.desDecrypt("");
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

					ctx = context.getApplicationContext();
					rid = AppUtils.getRawResourceId(context, R.raw.cam_add);
				} else {
					message = AppUtils.desDecrypt("");
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();

					ctx = context.getApplicationContext();
					rid = AppUtils.getRawResourceId(context, R.raw.cam_add_fail);
				}

				AppUtils.playRawResource(ctx, rid, AppSettings.audioStream, false);
            }
        } catch (Exception e) {
			String message = AppUtils.desDecrypt("");
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();

			AppUtils.playRawResource(context.getApplicationContext(), AppUtils.getRawResourceId(context, R.raw.cam_add_fail), AppSettings.audioStream, false);
        }
    }

    public void refreshCamDisplay() {
        try {
            CameraAlertManager manager = AppSettings.cameraAlertManager;

            boolean isRangeRoute = manager.currentRangeAlert != null;
            boolean isLandRoute = !manager.currentLandAlert.route.title.equals("");
            boolean isAvgRoute = manager.avgRun != null;
            int avgLevel = isAvgRoute ? manager.avgRun.route.level : 0;
            boolean isPointRoute = !manager.currentAlert.route.title.equals("");

            double distance = manager.currentAlert.route.distance;
            int level = manager.currentAlert.route.level;
            int subTypeId = manager.currentAlert.route.direction;
            int typeId = manager.currentAlert.route.typeId;

            if (isPointRoute && manager.avgRunning) {
                isPointRoute = false;
            }

            String debug = String.valueOf(isPointRoute);

            if (!isPointRoute) {
                if (isAvgRoute) {
                    if (speedLimitLayout.getVisibility() == INVISIBLE) {
                        speedLimitLayout.setVisibility(VISIBLE);

                        if (avgLevel > 0) {
                            speedLimitText.setText(String.valueOf(avgLevel));
                        } else {
                            speedLimitText.setText("-");
                        }

                        ring.setBgColor(Color.rgb(160, 0, 0));
                    }

                    if (camTypeLayout.getVisibility() == INVISIBLE) {
                        camTypeLayout.setVisibility(VISIBLE);
                        camTypeIcon.setImageResource(R.drawable.cam_type_avg);
                    }

                    if (camTypeText.getVisibility() == VISIBLE) {
                        camTypeText.setVisibility(INVISIBLE);
                    }

                    if (avgSpeedLayout.getVisibility() == INVISIBLE) {
                        avgSpeedLayout.setVisibility(VISIBLE);
                    }

                    if(AppSettings.cameraAlertManager.hasAverageAlert()) {
                        if (avgSecsLayout.getVisibility() == INVISIBLE) {
                            avgSecsLayout.setVisibility(VISIBLE);
                        }
                    } else {
                        if (avgSecsLayout.getVisibility() == VISIBLE) {
                            avgSecsLayout.setVisibility(INVISIBLE);
                        }
                    }
                } else if (isRangeRoute) {
                    distanceText.setText("");

                    if (camTypeLayout.getVisibility() == INVISIBLE) {
                        camTypeLayout.setVisibility(VISIBLE);
                    }

                    if (camTypeText.getVisibility() == VISIBLE) {
                        camTypeText.setVisibility(INVISIBLE);
                    }

                    ItemCode itemCode = ItemCode.fromCode(AppSettings.cameraAlertManager.currentRangeAlert.typeId);

                    // icons follow the declaration order of the item codes
                    switch (itemCode.ordinal()) {
                        case 1:
                            camTypeIcon.setImageResource(R.drawable.cam_type_noparting);
                            break;
                        case 2:
                            camTypeIcon.setImageResource(R.drawable.cam_type_focus);
                            break;
                        case 3:
                            camTypeIcon.setImageResource(R.drawable.cam_type_danger);
                            break;
                        default:
                            camTypeIcon.setImageResource(R.drawable.cam_type_na);
                            break;
                    }
                } else if (isLandRoute) {
                    distanceText.setText("");

                    if (speedLimitLayout.getVisibility() == VISIBLE) {
                        speedLimitLayout.setVisibility(INVISIBLE);
                    }

                    if (camTypeLayout.getVisibility() == INVISIBLE) {
                        camTypeLayout.setVisibility(VISIBLE);
                    }

                    camTypeIcon.setImageBitmap(null);

                    camTypeText.setVisibility(VISIBLE);
                    camTypeText.setText(" " + AppSettings.cameraAlertManager.currentLandAlert.route.tag + " ");
                } else {
                    if (distanceText.getText().length() > 0) {
                        distanceText.setText("");
                    }

                    if (speedLimitLayout.getVisibility() == VISIBLE) {
                        speedLimitLayout.setVisibility(INVISIBLE);

                        ring.setBgColor(Color.BLUE);
                    }

                    if (camTypeLayout.getVisibility() == VISIBLE) {
                        camTypeLayout.setVisibility(INVISIBLE);
                    }

                    if (camTypeText.getVisibility() == VISIBLE) {
                        camTypeText.setVisibility(INVISIBLE);
                    }

                    if (avgSpeedLayout.getVisibility() == VISIBLE) {
                        avgSpeedLayout.setVisibility(INVISIBLE);
                    }

                    if (avgSecsLayout.getVisibility() == VISIBLE) {
                        avgSecsLayout.setVisibility(INVISIBLE);
                    }

                    if (AppSettings.voiceGuide.isConnected() && AppSettings.voiceGuide.hasLock()) {

                        if(camTypeLayout.getVisibility() == INVISIBLE) {
                            camTypeLayout.setVisibility(VISIBLE);
                            camTypeIcon.setImageResource(R.drawable.cam_type_report);
                        }
                    }
                }

                if(camExtTypeIcon.getVisibility() == VISIBLE) {
                    camExtTypeIcon.setVisibility(INVISIBLE);
                }

            } else {
                distanceText.setText(AppUtils.roundDecimal(distance,1) + "m");

                if (speedLimitLayout.getVisibility() == INVISIBLE) {
                    speedLimitLayout.setVisibility(VISIBLE);

                    if (level > 0) {
                        speedLimitText.setText(String.valueOf(level));
                    } else if (typeId == ItemCode.AMD.getCode()) {
                        speedLimitText.setText(amdLabel);
                    } else if (typeId == ItemCode.ANR.getCode()) {
                        speedLimitText.setText(anrLabel);
                    } else if (typeId == ItemCode.ABR.getCode()) {
                        speedLimitText.setText(abrLabel);
                    } else if (typeId == ItemCode.ADL.getCode()) {
                        speedLimitText.setText(adlLabel);
                    } else {
                        speedLimitText.setText("-");
                    }

                    ring.setBgColor(Color.rgb(160, 0, 0));
                }

                if (camTypeText.getVisibility() == VISIBLE) {
                    camTypeText.setVisibility(INVISIBLE);
                }

                if (camTypeLayout.getVisibility() == INVISIBLE) {
                    camTypeLayout.setVisibility(VISIBLE);

                    if (!isAvgRoute) {
                        if (subTypeId == 1) {
                            camTypeIcon.setImageResource(R.drawable.cam_type_fix);
                        } else if (subTypeId == 2) {
                            camTypeIcon.setImageResource(R.drawable.cam_type_moveable);
                        } else if (subTypeId == 3) {
                            camTypeIcon.setImageResource(R.drawable.cam_type_dynamic);
                        } else {
                            if (subTypeId == 8)
                                camTypeIcon.setImageResource(R.drawable.cam_type_avg);
                            else
                                camTypeIcon.setImageResource(R.drawable.cam_type_na);
                        }
                    } else {
                        camTypeIcon.setImageResource(R.drawable.cam_type_avg);
                    }
                }

                if(AppSettings.extCamIconsEnabled && typeId != ItemCode.NA.getCode()) {
                    String iconName = "cam_type_ext_" + ItemCode.fromCode(typeId).name().toLowerCase();
                    int resId = (getResources().getIdentifier(iconName, "drawable", context.getPackageName()));
                    if (resId > 0) {
                        camExtTypeIcon.setVisibility(VISIBLE);
                        camExtTypeIcon.setImageResource(resId);
                    } else {
                        if (camExtTypeIcon.getVisibility() == VISIBLE) {
                            camExtTypeIcon.setVisibility(INVISIBLE);
                        }
                    }
                } else {
                    if(camExtTypeIcon.getVisibility() == VISIBLE) {
                        camExtTypeIcon.setVisibility(INVISIBLE);
                    }
                }

                if (isAvgRoute) {
                    if (avgSpeedLayout.getVisibility() == INVISIBLE) {
                        avgSpeedLayout.setVisibility(VISIBLE);
                    }

                    if (AppSettings.cameraAlertManager.hasAverageAlert()) {
                        if (avgSecsLayout.getVisibility() == INVISIBLE) {
                            avgSecsLayout.setVisibility(VISIBLE);
                        }
                    } else {
                        if (avgSecsLayout.getVisibility() == VISIBLE) {
                            avgSecsLayout.setVisibility(INVISIBLE);
                        }
                    }
                } else {
                    if (avgSpeedLayout.getVisibility() == VISIBLE) {
                        avgSpeedLayout.setVisibility(INVISIBLE);
                    }

                    if (avgSecsLayout.getVisibility() == VISIBLE) {
                        avgSecsLayout.setVisibility(INVISIBLE);
                    }
                }
            }
        } catch (Exception e) { }
    }

    public void handleUri(Uri uri) {
        try {
            if (dialogView != null) {
                dialogView.onImagePicked(uri);
            }
        } catch (Exception e) { }
    }

    private void showRealTrafficDialog() {
        try {
            final RealTimeTrafficView rtTraffic = new RealTimeTrafficView(context, null);

            Dialog dialog = new Dialog(context, R.style.full_screen_dialog)  {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);

                    setContentView(rtTraffic);

                    Window window = this.getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Left;
                    }
                }
            };

            rtTraffic.setDialog(dialog);

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            dialog.show();
        } catch (Exception e) { }
    }

    private void openFacebookPage() {
        try {
            String webPage = "https://www.facebook.com/examplepage/";

            Uri uri;

            try {
                context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                uri = Uri.parse("fb://facewebmodal/f?href=" + webPage);
            } catch (PackageManager.NameNotFoundException nnfe) {
                uri = Uri.parse(webPage);
            }

            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
            AppSettings.externalLaunch = true;
            context.startActivity(facebookIntent);

            TextView fansCountText = (TextView) findViewById(R.id.txtFbFansCount);

            if (fansCountText.getTag() != null) {
                int fansCount;
                fansCount = (int) fansCountText.getTag();

                SharedPreferences settings = context.getSharedPreferences(AppUtils.desDecrypt(""), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(AppUtils.desDecrypt(""), fansCount);
                editor.apply();

                RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlayFbFansCount);
                layout.setVisibility(INVISIBLE);

                fansCountText.setTag(null);
            }
        } catch (ActivityNotFoundException anfe) {
            AppUtils.showMessageDialog(context, AppUtils.desDecrypt(""));
        } catch (Exception e) {
            AppSettings.externalLaunch = false;
        }
    }

    private void initAds(int adLoadState) {
        try {
            adView = (AdView) findViewById(R.id.adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

            });

            if (
                AppSettings.premiumActive
                || AppSettings.premiumActive
            ) {
                hideAd();
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                showAd();
            }
        } catch (Exception e) { }
    }

    public void hideAd() {
        try {
            if (adView != null && adView.getVisibility() != GONE) {
                adView.setVisibility(GONE);
            }
        } catch (Exception e) { }
    }

    public void showAd() {
        try {
            if (adView != null && adView.getVisibility() != VISIBLE) {
                adView.setVisibility(VISIBLE);
            }
        } catch (Exception e) { }
    }

    public void hideRenewCount() {
        try {
            RelativeLayout rlayRenewCount = (RelativeLayout) findViewById(R.id.rlayRenewCount);
            rlayRenewCount.setVisibility(INVISIBLE);
        } catch (Exception e) { }
    }

    public void setReportingMode(boolean reportingMode) {
        try {
            if(reportingMode) {
                this.reportingMode = true;

                camTypeLayout.setVisibility(VISIBLE);
                camTypeIcon.setImageResource(R.drawable.cam_type_report);

                if(camExtTypeIcon.getVisibility() == VISIBLE) {
                    camExtTypeIcon.setVisibility(INVISIBLE);
                }
            } else {
                this.reportingMode = false;

                camTypeLayout.setVisibility(INVISIBLE);
                camTypeIcon.setImageResource(R.drawable.cam_type_na);

                if (camTypeText.getVisibility() == VISIBLE) {
                    camTypeText.setVisibility(INVISIBLE);
                }
            }
        } catch (Exception e) {
            String x = e.toString();
        }
    }

    public void animateReview(final boolean show, RouteStep record) {

        if (!AppSettings.reviewBarEnabled) {
            return ;
        }

        if (record != null) {
            if (show && record.endIndex > 0) {
                return ;
            }
        }

        try {
            ObjectAnimator anim;

            Configuration config = getResources().getConfiguration();

            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if ((reviewBar.getTranslationY() > 0 && !show) || (reviewBar.getTranslationY() == 0 && show)) {
                    return ;
                }

                if(show) {
                    anim = ObjectAnimator.ofFloat(reviewBar, "translationY", reviewBar.getHeight(), 0);
                } else {
                    anim = ObjectAnimator.ofFloat(reviewBar, "translationY", 0, reviewBar.getHeight());
                }

                anim.setDuration(250);
            } else {
                if ((reviewBar.getTranslationX() > 0 && !show) || (reviewBar.getTranslationX() == 0 && show)) {
                    return ;
                }

                if(show) {
                    anim = ObjectAnimator.ofFloat(reviewBar, "translationX", reviewBar.getWidth(), 0);
                } else {
                    anim = ObjectAnimator.ofFloat(reviewBar, "translationX", 0, reviewBar.getWidth());
                }

                anim.setDuration(250);
            }

            anim.start();

            if (show) {
                reviewBar.setTag(record);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateReview(false, null);
                    }
                }, AppSettings.reviewBarHideMillis);
            } else {
                reviewBar.setTag(null);
            }

        } catch (Exception e) {
            String x = e.toString();
        }
    }

    private void setGpsRadarImageStatus(boolean visible) {
        if (visible) {
            gpsRadarIcon.setVisibility(VISIBLE);
            RotateAnimation rotate;
            rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(5000);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            gpsRadarIcon.startAnimation(rotate);
        } else {
            if (gpsRadarIcon.getVisibility() == VISIBLE) {
                gpsRadarIcon.setVisibility(INVISIBLE);
                gpsRadarIcon.clearAnimation();
            }
        }
    }

    public void resetAddButton(boolean cleanPoints) {
        try {
            addCamButton.setImageResource(R.drawable.add_ucam);
            addCamButton.setTag(null);
        } catch (Exception e) { }
    }

    public void attachCallback(GestureLayout callback, boolean autoDetect) {
        try {
            this.callback = callback;

            if(AppSettings.hudEnabled) {
                applyScreenBrightness();
            }

            if (autoDetect) {
                new RenewCountTask(this).execute();
            }

            updateGpsStatusIcon();
            ring.setProgressSync(0.0f);
            ring.invalidate();

            if (autoDetect) {
                if (!AppSettings.gpsTracker.isEnabled()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toggleDetection(true);
                        }
                    }, 300);
                }
            }
        } catch (Exception e) { }
    }

    public void onAddButtonState(ServerEvent serverEvent, Object entry) {
        try {
            if (serverEvent.ordinal() == 15) {
                addCamButton.setImageResource(R.drawable.mic_btn_disable_gray);
                addCamButton.setTag(1);
            }

        } catch (Exception e) {

        }
    }

    public void updateClockFont() {
        try {
            LinearLayout clockContiner = (LinearLayout)findViewById(R.id.llayClockContiner);

            if(AppSettings.clockEnabled) {
                clockContiner.setVisibility(View.VISIBLE);
                clockView.setTypeface(ResourcesCompat.getFont(context, R.font.rajdhani_medium));
            } else {
                clockContiner.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) { }
    }

    public void clearAddButtonTag() {
        try {
            if(addCamButton.getTag() != null) {
                addCamButton.setImageResource(R.drawable.add_ucam);
                addCamButton.setTag(null);
            }
        } catch (Exception e) { }
    }

    public void refreshTrack() {
        if (dialogView != null) {
            dialogView.refreshList();
        }
    }

    public void forwardRecord(MarkerRecord record, int code, String imageUrlTemplate) {
        if(dialogView != null) {
            dialogView.uploadSilently(record, code, imageUrlTemplate);
        }
    }

    public static class UpdateHandler extends Handler {
        private final WeakReference<GpsPanelView> viewRef;

        public UpdateHandler(GpsPanelView view) {
            super();

            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            GpsPanelView view = viewRef.get();                   
            if (view != null) {
                try {
                    if(msg.what == 100) {
                        Object message = msg.obj;
                        if(message instanceof GpsEvent) {
                            view.dispatchEvent((GpsEvent) message);
                        }                         
                    }
                } catch (Exception e) { }
            }
        }
    }

    @Override
    public void update(Observable observable, Object object) {
        try {
            if (observable == AppSettings.gpsTracker || observable == AppSettings.cameraAlertManager) {
                Message msg = handler.obtainMessage();
                msg.what = 100;
                msg.obj = object;
                handler.sendMessage(msg);                
            }
        } catch (Exception e) { }
    }

    private boolean isTap(MotionEvent dEvent, MotionEvent uEvent, MotionEvent event) {
        try {
            //Tap time frame
            if (event.getEventTime() - dEvent.getEventTime() > tapTimeoutMs) {
                 //Did the duration exceed the tap timeout?
                 return false;
            }

            //Calc distance
            int delta_X = (int) dEvent.getX() - (int) uEvent.getX();
            int delta_Y = (int) dEvent.getY() - (int) uEvent.getY();

            //Within the tap distance
            if (delta_X * delta_X + delta_Y * delta_Y < 10000) {
                return true;
            }
        } catch (Exception e) { }

        return false;
    }

    private void startRecording() {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                return ;
            }

            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/myrecording.mp4");
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioEncodingBitRate(32000);
            recorder.setAudioSamplingRate(16000);           

            recorder.prepare();
            recorder.start();

            new Handler().postDelayed(new Runnable(){  
                @Override
                public void run() {  
                    recorder.stop();
                    recorder.release();
                    recorder = null;

                    String recording = encodeFileBase64(Environment.getExternalStorageDirectory().getAbsolutePath() + "/myrecording.mp4");

                    if(recording.length() > 0) {
                        playRecording(recording);
                    }

                }
            }, 8000);        
        } catch (Exception e) { }
    }

    private void stopTracking() {
        AppSettings.voiceGuide.stopQuietly();
    }

    public void applyScreenBrightness() {
        try {
            if (AppSettings.hudEnabled) {
                ring.setVisibility(INVISIBLE);
                container.setRotationY(180);

                AppSettings.savedBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                WindowManager.LayoutParams layout = ((Activity) context).getWindow().getAttributes();
                layout.screenBrightness = AppSettings.hudBrightness;
                ((Activity) context).getWindow().setAttributes(layout);
            } else {
                WindowManager.LayoutParams layout = ((Activity) context).getWindow().getAttributes();
                layout.screenBrightness = AppSettings.savedBrightness / 255f;
                ((Activity) context).getWindow().setAttributes(layout);
                ring.setVisibility(VISIBLE);
                container.setRotationY(0);
            }
        } catch (Exception e) { }
    }

    public static void minimizeAppAction(GpsPanelView panel) {
        panel.minimizeApp();
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean isBackgroundPermissionGranted(GpsPanelView panel) {
        return panel.requestBackgroundPermission();
    }

    private void minimizeApp() {
        if (AppSettings.forceVolumeEnabled) {
            AppSettings.volumeController.setVolume(AppSettings.volumeController.getVolumeLevel());
        }

        AppSettings.appMinimized = true;

        ((MainActivity) context).moveTaskToBack(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private boolean requestBackgroundPermission() {
        boolean isEnabled = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);

        if(!isEnabled) {
            ActivityCompat.requestPermissions((Activity)context, new String[] { Manifest.permission.ACCESS_BACKGROUND_LOCATION }, 10501);
            return false;
        } else {
            return true;
        }     
    }

    private void showGpsHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppUtils.desDecrypt(""));
        String message = AppUtils.desDecrypt("");
        builder.setMessage(message);
        builder.setPositiveButton(AppUtils.desDecrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(AppUtils.desDecrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                try {
                    AppSettings.externalLaunch = true;
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/help-gps")));
                } catch (Exception e) { }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showPassLogDialog() {
        try {
            final PassLogMapView passLogView = new PassLogMapView(context, null);

            Dialog dialog = new Dialog(context, R.style.full_screen_dialog)  {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);

                    setContentView(passLogView);

                    Window window = this.getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        window.getAttributes().windowAnimations = R.style.DialogAnimSlideInOut_Left;
                    }
                }
            };

            passLogView.setDialog(dialog);

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if(!AppSettings.introShown) {
                        MessageUtils.showToast("qryVtFZJJBS4ovWToaUc6A0ASIXb8cFLrM/V1VuWhZoZA+xXhqFPgi6PRHL9KbaYKoW0ad1WYo3aADtWGvlGEgY9jvThb65Y", context, Toast.LENGTH_LONG);
                    }
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            dialog.show();
        } catch (Exception e) { }
    }

    private void updateSpeed(final GpsEvent event) {
        try {
            currentSpeed = (float) event.payload;

            speedText.setText(String.valueOf((int)currentSpeed));

            ring.setProgressSync(currentSpeed / 200.0f);

            if (currentSpeed > 8.0f) {
                if (stillSince != null) {
                    stillSince = null;
                    statusText.setText("");
                }
            } else if (stillSince == null) {
                checkStayTime();
            }
        } catch (Exception e) {
        }
    }

    private void showCamInfo(final GpsEvent event) {
        try {
            if (event.payload != null) {
                Object[] camInfo = (Object[]) event.payload;

                if (camInfo.length >= 2) {
                    int speedLimit = (int) camInfo[0];
                    int camType = (int) camInfo[1];

                    speedLimitLayout.setVisibility(VISIBLE);

                    if (speedLimit > 0) {
                        speedLimitText.setText(String.valueOf(speedLimit));
                    } else {
                        if (camInfo.length == 3) {
                            int subTypeId = (int) camInfo[2];

                            if(subTypeId == ItemCode.AMD.getCode()) {
                                speedLimitText.setText(amdLabel);
                            } else if(subTypeId == ItemCode.ANR.getCode()) {
                                speedLimitText.setText(anrLabel);
                            } else if(subTypeId == ItemCode.ABR.getCode()) {
                                speedLimitText.setText(abrLabel);
                            } else if (subTypeId == ItemCode.ADL.getCode()) {
                                speedLimitText.setText(adlLabel);
                            } else {
                                speedLimitText.setText("-");
                            }
                        } else {
                            speedLimitText.setText("-");
                        }
                    }

                    if (camTypeText.getVisibility() == VISIBLE) {
                        camTypeText.setVisibility(INVISIBLE);
                    }

                    camTypeLayout.setVisibility(VISIBLE);

                    switch (camType) {
                        case 1:
                            camTypeIcon.setImageResource(R.drawable.cam_type_fix);
                            break;
                        case 2:
                            camTypeIcon.setImageResource(R.drawable.cam_type_moveable);
                            break;
                        case 3:
                            camTypeIcon.setImageResource(R.drawable.cam_type_dynamic);
                            break;
                        case 8:
                            camTypeIcon.setImageResource(R.drawable.cam_type_avg);
                            break;
                        case 98:
                            camTypeIcon.setImageResource(R.drawable.cam_type_share);
                            break;
                        case 99:
                            camTypeIcon.setImageResource(R.drawable.cam_type_user);
                            break;
                        default:
                            camTypeIcon.setImageResource(R.drawable.cam_type_na);
                            break;
                    }

                    ring.setBgColor(Color.rgb(160, 0, 0));

                    if (camInfo.length == 3) {
                        int subTypeId = (int) camInfo[2];

                        if (AppSettings.extCamIconsEnabled && subTypeId != ItemCode.NA.getCode()) {
                            String iconName = "cam_type_ext_" + ItemCode.fromCode(subTypeId).name().toLowerCase();                            
                            int resId = (getResources().getIdentifier(iconName, "drawable", context.getPackageName()));
                            if(resId > 0) {
                                camExtTypeIcon.setVisibility(VISIBLE);
                                camExtTypeIcon.setImageResource(resId);
                            } else {
                                if(camExtTypeIcon.getVisibility() == VISIBLE) {
                                    camExtTypeIcon.setVisibility(INVISIBLE);
                                }
                            }
                        } else {
                            if(camExtTypeIcon.getVisibility() == VISIBLE) {
                                camExtTypeIcon.setVisibility(INVISIBLE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { }
    }

    private void showAverageSpeed(final GpsEvent event) {
        try {
            if (event.payload != null) {
                Object[] avgInfo = (Object[]) event.payload;

                if(avgInfo.length == 2) {
                    double avgSpeed = (double) avgInfo[0];
                    int avgLimit = (int) avgInfo[1];

                    distanceText.setText("終: " + AppUtils.roundDecimal((avgSpeed/1000.0), 10) + "K");

                    if (avgSpeedLayout.getVisibility() == INVISIBLE) {
                        avgSpeedLayout.setVisibility(VISIBLE);
                    }

                    avgSpeedText.setText(String.valueOf(avgLimit));
                }
            }
        } catch (Exception e) { }
    }

    private void updateAvgCountdown(final GpsEvent event) {
        try {
            if (event.payload != null) {
                Object[] avgSecsInfo = (Object[]) event.payload;

                if (avgSecsInfo.length == 4) {
                    int graceSecs = (int) avgSecsInfo[0];
                    int stSecs = (int) avgSecsInfo[1];
                    int avgSecs = (int) avgSecsInfo[2];
                    int camType = (int) avgSecsInfo[3];

                    if (graceSecs == 0 && stSecs == 0) {
                        distanceText.setText("");

                        return;
                    }

                    int stStSecs = graceSecs - stSecs;
                    if (stStSecs < 0) {
                        stStSecs = 0;
                    }

                    if (avgSecs < graceSecs) {
                        if(avgSecs < stSecs) {
                            int graceStSecs = stSecs - avgSecs;
                            graceSecsText.setText(String.valueOf(graceStSecs));
                            stSecsText.setText("+" + stStSecs);

                            ScaleAnimation anim = new ScaleAnimation(0.8f,1.0f,0.8f,1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
                            anim.setDuration(500);
                            anim.setFillAfter(true);

                            graceSecsText.startAnimation(anim);

                            if (graceStSecs < 6 && graceStSecs > 0) {
                                AppUtils.playRawResource(context.getApplicationContext(), R.raw.circle_tone_04, AppSettings.audioStream, false);
                            }
                        } else if(avgSecs != stSecs) {
                            graceSecsText.setText(String.valueOf(0));
                            stSecsText.setText("+" + (graceSecs - avgSecs));

                            ScaleAnimation anim = new ScaleAnimation(0.8f,1.0f,0.8f,1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
                            anim.setDuration(500);
                            anim.setFillAfter(true);
                            stSecsText.startAnimation(anim);
                        } else { // avgSecs == stSecs
                            graceSecsText.setText(String.valueOf(0));
                            stSecsText.setText("+" + stStSecs);

                            AppUtils.playRawResource(context.getApplicationContext(), R.raw.zone_tone_step1, AppSettings.audioStream, false);

                            new Handler().postDelayed(new Runnable() {  
                                @Override
                                public void run() {  
                                    AppSettings.alertPlayer.speak(AppUtils.desDecrypt(""));
                                }  
                            }, 500);
                        }
                    } else if(avgSecs == graceSecs) {
                        if((avgSecsLayout.getVisibility() == VISIBLE)) {
                            graceSecsText.setText("");
                            stSecsText.setText("");

                            avgSecsLayout.setVisibility(INVISIBLE);

                            AppUtils.playRawResource(context.getApplicationContext(), R.raw.zone_tone_step2, AppSettings.audioStream, false);      

                            new Handler().postDelayed(new Runnable() {  
                                @Override
                                public void run() {  
                                    AppSettings.alertPlayer.speak(AppUtils.desDecrypt(""));
                                }  
                            }, 500);                    
                        }
                    } else { // avgSecs > graceSecs
                        graceSecsText.setText("");
                        stSecsText.setText("");

                        avgSecsLayout.setVisibility(INVISIBLE);
                    }
                }
            }
        } catch (Exception e) { }
    }

    private void clearCamDisplayAlt(final GpsEvent event) {
        try {
            distanceText.setText("");
            avgSecsLayout.setVisibility(INVISIBLE);

            if (speedLimitLayout.getVisibility() == VISIBLE) {
                speedLimitLayout.setVisibility(INVISIBLE);
            }

            if (camTypeLayout.getVisibility() == VISIBLE) {
                camTypeLayout.setVisibility(INVISIBLE);
            }

            if(camExtTypeIcon.getVisibility() == VISIBLE) {
                camExtTypeIcon.setVisibility(INVISIBLE);
            }

            if (avgSpeedLayout.getVisibility() == VISIBLE) {
                avgSpeedLayout.setVisibility(INVISIBLE);
            }

            ring.setBgColor(Color.BLUE);
        } catch (Exception e) { }
    }

    private void clearCamDisplay(final GpsEvent event) {
        try {
            distanceText.setText("");
            avgSecsLayout.setVisibility(INVISIBLE);

            if (speedLimitLayout.getVisibility() == VISIBLE) {
                speedLimitLayout.setVisibility(INVISIBLE);
            }

            if (camTypeLayout.getVisibility() == VISIBLE) {
                camTypeLayout.setVisibility(INVISIBLE);
            }

            if(camExtTypeIcon.getVisibility() == VISIBLE) {
                camExtTypeIcon.setVisibility(INVISIBLE);
            }

            if (avgSpeedLayout.getVisibility() == VISIBLE) {
                avgSpeedLayout.setVisibility(INVISIBLE);
            }

            ring.setBgColor(Color.BLUE);
        } catch (Exception e) { }
    }

    private void clearCamStateOnLeave(final GpsEvent event) {
        try {
            distanceText.setText("");
            if (speedLimitLayout.getVisibility() == VISIBLE) {
                speedLimitLayout.setVisibility(INVISIBLE);
            }

            if (camTypeLayout.getVisibility() == VISIBLE) {
                camTypeLayout.setVisibility(INVISIBLE);
            }

            if(camExtTypeIcon.getVisibility() == VISIBLE) {
                camExtTypeIcon.setVisibility(INVISIBLE);
            }

            if (camTypeText.getVisibility() == VISIBLE) {
                camTypeText.setVisibility(INVISIBLE);
            }

            ring.setBgColor(Color.BLUE);            
        } catch (Exception e) { }
    }

    private void clearCamState(final GpsEvent event) {
        try {
            distanceText.setText("");
            if (speedLimitLayout.getVisibility() == VISIBLE) {
                speedLimitLayout.setVisibility(INVISIBLE);
            }

            if (camTypeLayout.getVisibility() == VISIBLE) {
                camTypeLayout.setVisibility(INVISIBLE);
            }

            if(camExtTypeIcon.getVisibility() == VISIBLE) {
                camExtTypeIcon.setVisibility(INVISIBLE);
            }

            if (camTypeText.getVisibility() == VISIBLE) {
                camTypeText.setVisibility(INVISIBLE);
            }

            ring.setBgColor(Color.BLUE);
        } catch (Exception e) { }
    }

    private void showAvgSecs(final GpsEvent event) {
        try {
            distanceText.setText("");
            avgSecsLayout.setVisibility(VISIBLE);
        } catch (Exception e) { }
    }

    private void showDistance(final GpsEvent event) {
        try {
            distanceText.setText(String.valueOf((int)((double)event.payload)) + "m");
        } catch (Exception e) { }
    }

    private void clearCamStateOnEnd(final GpsEvent event) {
        try {
            distanceText.setText("");
            if (speedLimitLayout.getVisibility() == VISIBLE) {
                speedLimitLayout.setVisibility(INVISIBLE);
            }

            if (camTypeLayout.getVisibility() == VISIBLE) {
                camTypeLayout.setVisibility(INVISIBLE);
            }

            if(camExtTypeIcon.getVisibility() == VISIBLE) {
                camExtTypeIcon.setVisibility(INVISIBLE);
            }

            if (camTypeText.getVisibility() == VISIBLE) {
                camTypeText.setVisibility(INVISIBLE);
            }

            ring.setBgColor(Color.BLUE);
        } catch (Exception e) { }
    }

    private void clearCamStateOnReset(final GpsEvent event) {
        try {
            distanceText.setText("");
            if (speedLimitLayout.getVisibility() == VISIBLE) {
                speedLimitLayout.setVisibility(INVISIBLE);
            }

            if (camTypeLayout.getVisibility() == VISIBLE) {
                camTypeLayout.setVisibility(INVISIBLE);
            }

            if(camExtTypeIcon.getVisibility() == VISIBLE) {
                camExtTypeIcon.setVisibility(INVISIBLE);
            }

            if (camTypeText.getVisibility() == VISIBLE) {
                camTypeText.setVisibility(INVISIBLE);
            }

            ring.setBgColor(Color.BLUE);
        } catch (Exception e) { }
    }

    private void clearCamStateOnAbort(final GpsEvent event) {
        try {
            distanceText.setText("");
            if (speedLimitLayout.getVisibility() == VISIBLE) {
                speedLimitLayout.setVisibility(INVISIBLE);
            }

            if (camTypeLayout.getVisibility() == VISIBLE) {
                camTypeLayout.setVisibility(INVISIBLE);
            }

            if(camExtTypeIcon.getVisibility() == VISIBLE) {
                camExtTypeIcon.setVisibility(INVISIBLE);
            }

            if (camTypeText.getVisibility() == VISIBLE) {
                camTypeText.setVisibility(INVISIBLE);
            }

            ring.setBgColor(Color.BLUE);
        } catch (Exception e) { }
    }

    private void showCamType(final GpsEvent event) {
        try {
            if (event.payload != null) {
                if (camTypeText.getVisibility() == VISIBLE) {
                    camTypeText.setVisibility(INVISIBLE);
                }

                int typeId = (int) event.payload;

                if (typeId == ItemCode.BRP.getCode()) {
                    camTypeLayout.setVisibility(VISIBLE);
                    camTypeIcon.setImageResource(R.drawable.cam_type_noparting);
                } else if (typeId == ItemCode.BRW.getCode()) {
                    camTypeLayout.setVisibility(VISIBLE);
                    camTypeIcon.setImageResource(R.drawable.cam_type_focus);
                } else if (typeId == ItemCode.BRD.getCode()) {
                    camTypeLayout.setVisibility(VISIBLE);
                    camTypeIcon.setImageResource(R.drawable.cam_type_danger);
                }
            }
        } catch (Exception e) { }
    }

    private void hideCamType(final GpsEvent event) {
        try {
            camTypeLayout.setVisibility(INVISIBLE);
            camTypeIcon.setImageResource(R.drawable.cam_type_na);

            if (camTypeText.getVisibility() == VISIBLE) {
                camTypeText.setVisibility(INVISIBLE);
            }

            if (camExtTypeIcon.getVisibility() == VISIBLE) {
                camExtTypeIcon.setVisibility(INVISIBLE);
            }
        } catch (Exception e) { }
    }

    private void showSpeedLimit(final GpsEvent event) {
        try {
            distanceText.setText("");

            if (event.payload != null) {
                Object[] extInfo = (Object[]) event.payload;

                if(extInfo.length == 2) {
                    int speedLimit = (int) extInfo[1];
                    speedLimitLayout.setVisibility(VISIBLE);

                    if (speedLimit > 0) {
                        speedLimitText.setText(String.valueOf(speedLimit));
                    } else {
                        speedLimitText.setText("-");
                    }

                    camTypeLayout.setVisibility(VISIBLE);
                    camTypeIcon.setImageResource(R.drawable.cam_type_avg);
                    ring.setBgColor(Color.rgb(160, 0, 0));
                }
            }
        } catch (Exception e) { }
    }

    private void ignoreEvent(final GpsEvent event) {
    }

    private void updateGpsSignal(final GpsEvent event) {
        float[] signalValues = new float[5];
        int k = 0;

        for (int i = 0; i < 5; i++) {
            signalValues[i] = 0;
        }

        try {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                GpsStatus gpsStatus = AppSettings.gpsTracker.getGpsStatus();

                if (gpsStatus != null) {
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    List<Float> snrList = new ArrayList<>();

                    while (iters.hasNext() && count <= maxSatellites) {
                        GpsSatellite satellite = iters.next();
                        count++;

                        if (satellite.usedInFix()) {
                            float snr = satellite.getSnr();

                            if (snr > 0.0){
                                snrList.add(snr);
                            }
                        }
                    }

                    Collections.sort(snrList);
                    if(snrList.size() > 0) {
                        for (int i = snrList.size() - 1; i >= 0; i--) {
                            if(k < 5) {
                                signalValues[k] = snrList.get(i);
                                k++;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }

            int gpsStatus = (int)event.payload;

            updateSignalBars(signalValues, gpsStatus);
        } catch (Exception e) {

        }
    }

    private void updateGnssSignal(final GpsEvent event) {
        float[] signalValues = new float[5];
        int k = 0;

        for (int i = 0; i < 5; i++) {
            signalValues[i] = 0;
        }

        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ArrayList<Object> resultSet = (ArrayList<Object>)event.payload;
                if(resultSet.size() == 2) {
                    GnssStatus gnssStatus = null;

                    if(resultSet.get(0) != null) {
                        gnssStatus = (GnssStatus)resultSet.get(0);
                    }

                    int locationStatus = (int)resultSet.get(1);

                    if (gnssStatus != null) {
                        int maxSatellites = gnssStatus.getSatelliteCount();
                        List<Float> snrList = new ArrayList<>();

                        for (int i = 0; i < maxSatellites; i++) {
                            float cn0 = gnssStatus.getCn0DbHz(i);
                            if (cn0 > 0.0) {
                                snrList.add(cn0);
                            }
                        }

                        Collections.sort(snrList);
                        if(snrList.size() > 0) {
                            for (int i = snrList.size() - 1; i >= 0; i--) {
                                if(k < 5) {
                                    signalValues[k] = snrList.get(i);
                                    k++;
                                } else {
                                    break;
                                }
                            }
                        }
                    } else {
                        signalValues = null;
                    }

                    updateSignalBars(signalValues, locationStatus);
                }
            }
        } catch (Exception e) {

        }
    }

    private void updateSignalBars(final float[] signalValues, final int locationStatus) {
        int signalCount = 0;

        if (signalValues != null) {
            try {
                int sv1 = ((int)signalValues[0] > 50) ? 50 : (int)signalValues[0];
                signalBar1.setProgress(sv1);
                int sv2 = ((int)signalValues[1] > 50) ? 50 : (int)signalValues[1];
                signalBar2.setProgress(sv2);
                int sv3 = ((int)signalValues[2] > 50) ? 50 : (int)signalValues[2];
                signalBar3.setProgress(sv3);
                int sv4 = ((int)signalValues[3] > 50) ? 50 : (int)signalValues[3];
                signalBar4.setProgress(sv4);
                int sv5 = ((int)signalValues[4] > 50) ? 50 : (int)signalValues[4];
                signalBar5.setProgress(sv5);

                for (int j = 0; j < 5; j++) {
                    if(signalValues[j] > 0)
                        signalCount++;
                }

                String statusTitle = "";
                String statusText;

                int totalSignal = (int)(signalValues[0] + signalValues[1] + signalValues[2] + signalValues[3] + signalValues[4]);
                if (totalSignal != 0 && signalCount > 1) {
                    if (totalSignal >= 50 && signalCount > 3) {
                        statusText = "";
                    } else {
                        statusTitle = AppUtils.desDecrypt("");
                        statusText = AppUtils.desDecrypt("");
                    }
                } else {
                    statusTitle = AppUtils.desDecrypt("");
                    statusText = AppUtils.desDecrypt("");
                }

                gpsStatusTitle.setText(statusTitle);
                gpsSignalText.setText(statusText);
            } catch (Exception e) {
                return;
            }
        }

        if(locationStatus == 1 || locationStatus == 2) {
            try {
                gpsStartText.setText(AppUtils.desDecrypt(""));
                setGpsRadarImageStatus(false);
            } catch (Exception e) { }
        } else if(locationStatus == -1) {
            try {
                if(signalCount >= 3) {
                    gpsStartText.setText(AppUtils.desDecrypt(""));
                } else {
                    gpsStartText.setText(AppUtils.desDecrypt(""));
                }
                speedText.setText("-");

                setGpsRadarImageStatus(true);
            } catch (Exception e) { }
        }
    }

    private String encodeFileBase64(String path) {
        try {
            InputStream inputStream = new FileInputStream(path);
            byte[] buffer = new byte[1024 * 8];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            Base64OutputStream base64OutputStream = new Base64OutputStream(outputStream, Base64.DEFAULT);
            int bytesRead;
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    base64OutputStream.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            base64OutputStream.close();
            return outputStream.toString();

        } catch (Exception e) {
            return "";
        }
    }

    private void playAudioClip(String audioBase64Str) {
        try {
            String audioFilePath = "data:audio/amr;base64," + audioBase64Str;

            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setDataSource(audioFilePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) { }
    }

    private void setLastLocation(final GpsEvent event) {
        try {
            lastLocation = (Location)event.payload;
        } catch (Exception e) { }
    }

    public static class RenewCountTask extends AsyncTask<Object, Void, Integer> {
        private final WeakReference<GpsPanelView> viewRef;
        public int baseCount = 0;
        public int renewCount = 0;
        public int fbFansCountStep = 0;
        public boolean renewNotice = false;

        public RenewCountTask(GpsPanelView view) {
            super();
            viewRef = new WeakReference<>(view);

            AppSettings.pendingUpdateCount = 0;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(Object... params) {
            try {
                GpsPanelView view = viewRef.get();
                if (view == null) {
                    return 0;
                }

                if(!AppUtils.isNetworkConnected(view.context)) {
                    return 0;
                }

                CameraAlertManager manager = AppSettings.cameraAlertManager;

                if(manager.priorityThreshold >= 0) {
                    if(manager.maxPriority > manager.priorityThreshold) {
                        this.baseCount = manager.maxPriority;
                    } else {
                        this.baseCount = manager.priorityThreshold;
                    }

                    String x = String.valueOf(this.baseCount);

                    int storedFbFansCount;
                    SharedPreferences settings = view.context.getSharedPreferences(AppUtils.desDecrypt(""), Context.MODE_PRIVATE);
                    storedFbFansCount = settings.getInt(AppUtils.desDecrypt(""), 0);

                    List<NameValuePair> postDatas = new ArrayList<NameValuePair>();
                    String url = AppUtils.desDecrypt("");
                    String responseBody = AppSettings.httpHelper.post(url, postDatas);

                    if (!responseBody.equals("")) {
                        String countKey = AppUtils.desDecrypt("");
                        String countMaxKey = AppUtils.desDecrypt("");
                        JSONObject js = new JSONObject(responseBody);
                        int count = js.getInt(countKey);
                        view.fbFansCount = js.getInt(AppUtils.desDecrypt(""));
                        int remoteVersion = js.getInt(AppUtils.desDecrypt(""));
                        AppSettings.serverVersion = js.getInt(AppUtils.desDecrypt(""));

                        int countMax = 0;

                        try {
                            countMax = js.getInt(countMaxKey);
                        } catch (Exception e) {
                        }

                        AppSettings.remoteLimitA = js.optInt(AppUtils.desDecrypt(""));
                        AppSettings.remoteLimitB = js.optInt(AppUtils.desDecrypt(""));

                        try {
                            int level = js.optInt(AppUtils.desDecrypt(""), -1);
                            if(level >= 0) {
                                if(level != AppSettings.storedLevel) {
                                    AppSettings.storedLevel = level;

                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putInt(AppUtils.desDecrypt(""), AppSettings.storedLevel);
                                    editor.apply();
                                }
                            }
                        } catch (Exception e) { }


                        String.valueOf(count);
                        String.valueOf(AppSettings.serverVersion);
                        String.valueOf(countMax);

                        try {
                            int offset = js.optInt(AppUtils.desDecrypt(""), -1);
                            if (offset >= 0) {
                                AppSettings.remoteOffset = offset;

                                String.valueOf(offset);
                            }
                        } catch (Exception e) {
                        }

                        int localVersion = AppUtils.getVersionCode(view.context);

                        if(remoteVersion > localVersion && localVersion > 0) {
                            renewNotice = true;
                        }

                        if(countMax > this.baseCount) {
                            renewCount = (countMax - this.baseCount);
                        } else {
                            renewCount = 0;
                        }

                        if(view.fbFansCount > storedFbFansCount) {
                            fbFansCountStep = (view.fbFansCount - storedFbFansCount);
                        } else {
                            fbFansCountStep = 0;
                        }

                        if(renewCount <= 0 && fbFansCountStep <= 0 && !renewNotice) {
                            return 0;
                        }

                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }

            } catch (Exception e) {
            }

            return 0;
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                GpsPanelView view = viewRef.get();
                if (view == null) {
                    return ;
                }

                if(result == 1) {
                    if(this.renewCount > 0) {
                        AppSettings.pendingUpdateCount = this.renewCount;

                        if(this.renewCount > 99) {
                            this.renewCount = 99;
                        }

                        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rlayRenewCount);
                        layout.setVisibility(VISIBLE);

                        TextView value = (TextView) view.findViewById(R.id.txtRenewCount);
                        value.setText(String.valueOf(this.renewCount));

                        if(view.callback != null) {
                            view.callback.setRenewCount(this.renewCount);
                        }
                    }

                    if(this.fbFansCountStep > 0) {
                        TextView fansCountText = (TextView) view.findViewById(R.id.txtFbFansCount);
                        fansCountText.setText(String.valueOf(1));

                        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rlayFbFansCount);
                        layout.setVisibility(VISIBLE);

                        fansCountText.setTag(view.fbFansCount);

                        String xx = String.valueOf(view.fbFansCount);
                    }

                    if(this.renewNotice) {
                        if(view.callback != null) {
                            view.callback.setRenewNotice(true);
                        }
                    }
                }
            } catch (Exception e) { }
        }
    }

    private void playRecording(String base64EncodedString) {
        try {
            String.valueOf(base64EncodedString.length());
            playAudioClip(base64EncodedString);
        } catch (Exception e) { }
    }

    private void checkStayTime() {
        try {
            if (context == null) {
                return;
            }

            if (!AppSettings.stayCheckEnabled) {
                return ;
            }

            if (currentSpeed > 8.0) {
                return ;
            }

            Date curDate = new GregorianCalendar().getTime();

            if (stillSince == null) {
                stillSince = curDate;
            } else {

                int minutes = (int) ((curDate.getTime() - stillSince.getTime()) / (60 * 1000));

                if (minutes >= 30) {
                    if (stayAlertEnabled) {
                        if (context.getApplicationContext() == null) {
                            return;
                        }

                        AppUtils.playRawResource(context.getApplicationContext(), AppUtils.getRawResourceId(context, R.raw.gps_stay_to_long), AppSettings.audioStream, false);

                        if (stayDialog == null) {
                            stayDialog = new AlertDialog.Builder(context).create();
                            stayDialog.setTitle(AppUtils.desDecrypt(""));
                            stayDialog.setMessage(AppUtils.desDecrypt(""));
    
                            stayDialog.setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.desDecrypt(""), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MainActivity)context).exitApp();
                                    stayDialog = null;
                                }
                            });
    
                            stayDialog.setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.desDecrypt(""), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    stayDialog = null;
                                }
                            });
    
                            stayDialog.setButton(AlertDialog.BUTTON_NEUTRAL, AppUtils.desDecrypt(""), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    stayAlertEnabled = false;
                                    stopTime = null;
                                    stayDialog = null;
                                }
                            });
                        }
    
                        stayDialog.show();                        
                    }

                    stillSince = curDate;

                    statusText.setText(AppUtils.desDecrypt("") + String.valueOf(0) + "m");
                } else {
                    statusText.setText(AppUtils.desDecrypt("") + String.valueOf(minutes) + "m");
                }
            }

            if (!stayAlertEnabled) {
                if (stopTime == null) {
                    stopTime = curDate;
                } else {
                    int hrs = (int) ((curDate.getTime() - stopTime.getTime()) / (60 * 60 * 1000));

                    if (hrs >= 24) {
                        stayAlertEnabled = true;
                        stopTime = null;
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }

    public static class SettingsLoadTask extends AsyncTask<Object, Void, Integer> {
        private final WeakReference<GpsPanelView> viewRef;

        public SettingsLoadTask(GpsPanelView view) {
            super();
            viewRef = new WeakReference<>(view);
        }

        private void readTextItemSettings() {
            try {
                String itemFileName = AppUtils.desDecrypt("");
                String itemsPayload = AppUtils.readTextFile(AppSettings.baseDir + itemFileName);

                List<TextItem> itemList;
                if (itemsPayload.length() > 0) {
                    String itemsJsonData = AppUtils.aesDecrypt(itemsPayload, AppSettings.aesKey);
                    if(itemsJsonData.length() != 0) {
                        Type listType = new TypeToken<ArrayList<TextItem>>() {}.getType();
                        itemList = AppSettings.gson.fromJson(itemsJsonData, listType);
                    } else {
                        itemList = new ArrayList<TextItem>();
                    }
                } else {
                    itemList = new ArrayList<TextItem>();
                }

                AppSettings.textItemList = itemList;
            } catch (Exception e) {
                AppSettings.textItemList = new ArrayList<TextItem>();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(Object... params) {
            try {
                GpsPanelView view = viewRef.get();
                if (view == null) {
                    return 0;
                }

                if(!view.settingsLoaded) {
                    view.settingsLoaded = true;

                    readTextItemSettings();
                    AppUtils.checkAdminUser(view.context);
                }

                return 1;
            } catch (Exception e) { }

            return 0;
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                GpsPanelView view = viewRef.get();
                if (view == null) {
                    return ;
                }

                view.initAds(AppSettings.adLoadState);

            } catch (Exception e) { }
        }
    }

    private void showCamName(final GpsEvent event) {
        try {
            if (event.payload != null) {
                Object[] camInfo = (Object[]) event.payload;

                if(camInfo.length == 2) {
                    String camName = (String) camInfo[0];
                    int level = (int) camInfo[1];

                    camTypeIcon.setImageBitmap(null);
                    camTypeLayout.setVisibility(VISIBLE);
                    camTypeText.setVisibility(VISIBLE);
                    camTypeText.setText(" " + camName + " ");

                    if (camExtTypeIcon.getVisibility() == VISIBLE) {
                        camExtTypeIcon.setVisibility(INVISIBLE);
                    }
                }
            }

        } catch (Exception e) { }
    }

    private void dispatchEvent(final GpsEvent event) {
        try {
            // cases follow the declaration order of the event types
            switch (event.type.ordinal()) {
                case 0:
                    setLastLocation(event);
                    break;
                case 1:
                    updateSpeed(event);
                    break;
                case 2:
                    ignoreEvent(event);
                    break;
                case 3:
                    clearCamState(event);
                    break;
                case 4:
                case 5:
                    clearCamStateOnLeave(event);
                    break;
                case 7:
                case 8:
                    showDistance(event);
                    break;
                case 9:
                case 10:
                    clearCamStateOnReset(event);
                    break;
                case 11:
                    clearCamStateOnAbort(event);
                    break;
                case 12:
                    clearCamStateOnEnd(event);
                    break;
                case 14:
                    AppUtils.playRawResource(context.getApplicationContext(), AppUtils.getRawResourceId(context, R.raw.gps_provider_enable), AppSettings.audioStream, true);
                    updateGpsStatusIcon();
                    break;
                case 15:
                    AppUtils.playRawResource(context.getApplicationContext(), AppUtils.getRawResourceId(context, R.raw.gps_provider_disable), AppSettings.audioStream, true);

                    gpsStartIcon.setImageResource(R.drawable.gps_invalid);

                    gpsStartText.setText(AppUtils.desDecrypt(""));
                    speedText.setText("-");
                    break;
                case 16:
                    checkStayTime();
                    break;
                case 19:
                    showCamInfo(event);
                    break;
                case 20:
                    showCamName(event);
                    break;
                case 22:
                    updateGpsSignal(event);
                    break;
                case 23:
                    updateGnssSignal(event);
                    break;
                case 24:
                    showAvgSecs(event);
                    break;
                case 25:
                    showAverageSpeed(event);
                    break;
                case 26:
                    updateAvgCountdown(event);
                    break;
                case 27:
                    showSpeedLimit(event);
                    break;
                case 29:
                    clearCamDisplay(event);
                    break;
                case 30:
                    clearCamDisplayAlt(event);
                    break;
                case 31:
                    showCamType(event);
                    break;
                case 32:
                    hideCamType(event);
                    break;
                default:
                    break;
            }
        } catch (Exception e) { }
    }
}
