/*
 * Runs the app's main activity. It checks storage and location permissions, loads saved
 * preferences and data files into the shared static AppSettings state, and then builds the
 * two-page GestureLayout and starts and binds the Srv_Main3 service. Startup goes onCreate →
 * agreement pages (when permissions are missing) → onRequestPermissionsResult → checkStartup →
 * either RenewCheckTask, which loads data in the background, or createPager directly. The activity
 * also drives rewarded ads (load, show, retry after errors), two Google sign-in flows, and
 * subscription checks through BillingManager. UiCallback.onAction passes service and navigation
 * events to the pages on the UI thread. Exit paths go through releaseResources, which stops the
 * service and nulls the shared helpers, and then kill the process.
 */
package tw.com.alrivia.outpack.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.reflect.TypeToken;

import app.alarm.AlertPlayer;
import app.alarm.BillingManager;
import app.alarm.CameraAlertManager;
import app.alarm.DozeReceiver;
import app.alarm.GpsTracker;
import app.alarm.VoiceGuideManager;
import app.alarm.VolumeController;
import app.common.AppSettings;
import app.common.AppUtils;
import app.common.HttpHelper;
import app.alert.model.AppEvent;
import app.alert.model.BillingListener;
import app.alert.model.ErrorListener;
import app.alert.model.ItemCode;
import app.alert.model.LockMode;
import app.alert.model.MarkerRecord;
import app.alert.model.NaviListener;
import app.alert.model.NoticeStyle;
import app.alert.model.PlaceRecord;
import app.alert.model.RouteGroup;
import app.alert.model.RouteSettings;
import app.alert.model.RouteStep;
import app.alert.model.ServerEvent;
import app.alert.core.lib.view.GestureLayout;
import app.alert.land.view.UriDispatchTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tw.com.alrivia.outpack.R;

public class MainActivity extends Activity {

	/**
	 * Request code for the interactive sign-in screen that signInSilently opens; onActivityResult
	 * passes its result to handleSignInTask.
	 */
	private static final int REQ_GOOGLE_SIGN_IN = 19999;
	/**
	 * Request code for the interactive sign-in screen that signInWithGoogle opens after silent
	 * sign-in fails; its result is matched with the parked pendingRecord and pendingPosition.
	 */
	private static final int REQ_GOOGLE_SIGN_IN_PENDING = 19998;
	/**
	 * Request code whose result URI is posted to the main looper as a UriDispatchTask.
	 */
	private static final int REQ_OPEN_DOCUMENT = 60010;
	// 权限请求码
	public final int storagePermissionCode = 10500;
	/**
	 * requestStoragePermissions uses this code on Android Q and later and storagePermissionCode on
	 * older releases. onRequestPermissionsResult handles both codes the same way.
	 */
	public final int modernPermissionCode = 10508;
	/**
	 * Set to this activity in onCreate. Many callbacks cast it back to Activity or MainActivity,
	 * so it must stay an activity and never become an application context.
	 */
	public Context context;
	public GestureLayout pagerView;
	public LayoutInflater layoutInflater;
	public FrameLayout mainContainer;
	/**
	 * Service instance taken from the binder in onServiceConnected. It stays null until binding
	 * completes, so every caller checks isBound and null before using it.
	 */
	private Srv_Main3 boundService = null;
	/**
	 * True from onServiceConnected until onServiceDisconnected; unbindRecordService unbinds only
	 * when this is set.
	 */
	private boolean isBound = false;
	// 服务连接
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			isBound = true;
			// The cast needs Srv_Main3 to return its LocalBinder from binding; any other IBinder
			// would throw ClassCastException here.
			Srv_Main3.LocalBinder binder = (Srv_Main3.LocalBinder) service;
			boundService = binder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Only the flag is cleared and boundService keeps its last reference, so callers test
			// isBound before they touch the service.
			isBound = false;
		}
	};
	/**
	 * Kept by startRecordService so that releaseResources can stop the started service when it was
	 * never bound.
	 */
	private Intent serviceIntent;

	// 广播接收器
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// starting is set at the top of onCreate and cleared in createPager's finally
				// block. While it is set, connectivity broadcasts are ignored here and onStart
				// skips observer registration. If startup stops at the agreement pages, it stays
				// set until createPager runs.
				if (starting) {
					return;
				}
				ConnectivityManager cm =
						(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo info = cm.getActiveNetworkInfo();
					if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
						intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
					}
				}
			}
			catch (Exception ignored) { }
		}
	};
	private PhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;
	// 应用初始化
	public boolean starting = false;
	/**
	 * Created in checkPurchases only when the stored purchase belongs to this device and a network
	 * is available. The billing callbacks use it and disconnect it when they finish.
	 */
	public BillingManager billingHelper;
	public GoogleSignInClient googleSignInClient;
	// 记录返回时间
	private long lastBackPressTime;
	/**
	 * Set by exitApp and restartApp so that onStop skips the volume restore and the background
	 * handoff while the activity is being torn down.
	 */
	private boolean exiting = false;
	// 记录结果
	private MarkerRecord pendingRecord = null;
	// 列表位置
	private int pendingPosition = -1;
	// 进度条
	public ProgressBar progressBar;
	//---广告信息---//
	// 广告状态
	private RewardedAd rewardedAd = null;
	/**
	 * True when the user asked for an ad before one was ready. onAdLoaded then shows the ad at
	 * once and clears the flag.
	 */
	public boolean adPending = false;
	/**
	 * True while a load request is in flight. With an ad already held, it stops a forced reload in
	 * loadRewardAd from discarding that ad.
	 */
	public boolean adLoading = false;
	public boolean adShowing = false;
	/**
	 * Last load error code from the ad SDK. It is reset to -1 when a load succeeds.
	 */
	public int lastAdErrorCode = -1;
	/**
	 * Static, so it outlives any one activity instance within the process. It is set when the user
	 * earns the reward and read on dismissal to choose between the info fetch and resetting the
	 * button. exitApp clears it.
	 */
	public static boolean rewardGranted = false;
	/**
	 * While true, requestRewardAd neither shows nor loads an ad and only shows a toast.
	 * onErrorCode sets it for negative codes and clears it 8000 ms later.
	 */
	public boolean rateLimited = false;
	// 授权页面
	public Button agreeButton;
	/**
	 * The agreement-page buttons are disabled while the permission prompt is open;
	 * onRequestPermissionsResult enables them again after a denial so the user can retry or leave.
	 */
	public Button rejectButton;
	/**
	 * One callback shared by every loaded ad. loadRewardAd attaches it when an ad arrives, and
	 * requestRewardAd attaches it again if the ad has none.
	 */
	private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
		@Override
		public void onAdDismissedFullScreenContent() {
			AppUtils.currentTimestamp();
			// Clearing the reference is what lets a later loadRewardAd(false) request a fresh ad,
			// since that method loads only when rewardedAd is null.
			MainActivity.this.rewardedAd = null;
			adShowing = false;
			try {
				// A granted reward starts the second page's info fetch 250 ms after dismissal.
				// Without a reward, a message is shown, the page's button, loading bar and status
				// text are reset, and a new ad is requested.
				if (rewardGranted) {
					// 延迟
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								pagerView.secondPage.startInfoFetch();
							}
							catch (Exception e) {
							}
						}
					}, 250);
				} else {
					// The user closed the ad without earning the reward, so the page is put back
					// into a state where the request can be repeated.
					Toast.makeText(context, AppUtils.desDecrypt("iE7QkaxOxakHr9eTKvZ9eW9KES6jo7AZzQv8Gt/mcs9YyruX1Wg/5w=="),
							Toast.LENGTH_LONG).show();

					// 恢复页面控件状态
					pagerView.secondPage.updateButton.setEnabled(true);
					if (pagerView.secondPage.loadingBar.getVisibility() == View.VISIBLE) {
						pagerView.secondPage.loadingBar.setVisibility(View.INVISIBLE);
					}

					pagerView.secondPage.statusText.setText(AppUtils.desDecrypt("SByqvMz81t2jLbOg1+Q6bOBXfwVwZiXS"));

					// 加载新广告
					loadRewardAd(false);
				}
			}
			catch (Exception e) {
				e.getMessage();
			}
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			String.valueOf(adError.getCode());
			String code = "Code ";
			String mess = "err:";
			// Builds text such as "Code 1err:" followed by the SDK message. The ad stays assigned,
			// so the next requestRewardAd call tries to show the same ad again.
			String message = code + adError.getCode() + mess + adError.getMessage();
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onAdShowedFullScreenContent() {
			AppUtils.currentTimestamp();
			// Marks the ad as on screen; onAdDismissedFullScreenContent clears it again.
			adShowing = true;
		}
	};
	/**
	 * Handed to VoiceGuideManager in onCreate. It receives intent launches, login notices, error
	 * codes and service events, and moves UI work to the main thread.
	 */
	public UiCallback uiCallback;
	/**
	 * Handed to AlertPlayer in onCreate so that player errors show as toasts on the UI thread.
	 */
	public MessageCallback messageCallback;

	/**
	 * Both callbacks are built in the constructor, so they exist before onCreate passes them to
	 * the shared helpers.
	 */
	public MainActivity() {
		this.uiCallback = new UiCallback();
		this.messageCallback = new MessageCallback();
	}

	/**
	 * Passes a chosen photo URI to the pager. pagerView must already exist, so a call before
	 * createPager has run throws NullPointerException.
	 */
	public void handleUri(Uri uri) {
		pagerView.setPhotoUri(uri);
	}

	//----------------- 委托事件 -------------------//
	public static void handleAdLoadErrorFor(MainActivity activity,
	                                        LoadAdError loadAdError) {
		// These static forwarders let anonymous callbacks and the nested AsyncTasks reach private
		// members of a given activity. Each one delegates or assigns, and the setters return the
		// value they stored.
		activity.handleAdLoadError(loadAdError);
	}

	public static void handleSignInTaskFor(MainActivity activity,
	                                       Task<GoogleSignInAccount> task) {
		activity.handleSignInTask(task);
	}

	public static MarkerRecord setPendingRecord(MainActivity activity,
	                                            MarkerRecord record) {
		activity.pendingRecord = record;
		return record;
	}

	public static int setPendingPosition(MainActivity activity,
	                                     int position) {
		activity.pendingPosition = position;
		return position;
	}

	public static void handleSignInResultFor(MainActivity activity,
	                                         Task<GoogleSignInAccount> task,
	                                         MarkerRecord record, int position) {
		activity.handleSignInResult(task, record, position);
	}

	public static void loadRewardAdFor(MainActivity activity,
	                                   boolean forceReload) {
		activity.loadRewardAd(forceReload);
	}

	public static void showRewardAdFor(MainActivity activity) {
		activity.showRewardAd();
	}

	public static FullScreenContentCallback getFullScreenCallbackFor(MainActivity activity) {
		return activity.fullScreenCallback;
	}

	public static RewardedAd getRewardedAd(MainActivity activity) {
		return activity.rewardedAd;
	}

	public static RewardedAd setRewardedAd(MainActivity activity,
	                                       RewardedAd rewardedAd) {
		activity.rewardedAd = rewardedAd;
		return rewardedAd;
	}

	public static void createPagerFor(MainActivity activity, boolean showMessage) {
		activity.createPager(showMessage);
	}

	public static boolean isServiceBound(MainActivity activity) {
		return activity.isBound;
	}

	public static Srv_Main3 getBoundService(MainActivity activity) {
		return activity.boundService;
	}

	public static boolean setServiceBound(MainActivity activity, boolean bound) {
		activity.isBound = bound;
		return bound;
	}

	public static Srv_Main3 setBoundService(MainActivity activity, Srv_Main3 service) {
		activity.boundService = service;
		return service;
	}

	public static void requestStoragePermissionsFor(MainActivity activity) {
		activity.requestStoragePermissions();
	}

	/**
	 * A null account does nothing. Otherwise the account e-mail, or an empty string when it has
	 * none, is saved as the user id. The first page then forwards the record at the given list
	 * position under that e-mail.
	 */
	private void handleSignInAccount(GoogleSignInAccount account, MarkerRecord record, int position) {
		if (account == null) {
			return;
		}
		try {
			String email = (account.getEmail() != null) ? account.getEmail() : "";
			AppUtils.saveUserId(context, email);
			// An exception here, for example before pagerView exists, is swallowed and the record
			// is not forwarded.
			pagerView.firstPage.forwardRecord(record, position, email);
		}
		catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Only a successful task is read and passed on; an unsuccessful task is dropped without a
	 * message.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> task, MarkerRecord record, int position) {
		try {
			if (task.isSuccessful()) {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				handleSignInAccount(account, record, position);
			}
		}
		catch (ApiException e) {
			String.valueOf(e.getStatusCode());
			// Only the cancelled and network-error status codes produce a toast; every other
			// status code is silent.
			if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
				Toast.makeText(context, AppUtils.desDecrypt("smz4AlbSUVJXN3TWOzDtnMjJ4W3X8elkaWzf0DMP8Rk="),
						Toast.LENGTH_LONG).show();
			} else if (e.getStatusCode() == GoogleSignInStatusCodes.NETWORK_ERROR) {
				Toast.makeText(context, AppUtils.desDecrypt("et6RpieVXl1sPzpDvLTUm3nAMCyVviPYhOvlNKKPLONvONymaqyVkCTcSVNrBwJB"),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * getResult is called before the success test, so a failed task throws ApiException and
	 * reaches the toast branch. On success, the Android id, account id, e-mail and ID token go to
	 * VoiceGuideManager.setAuth, and the e-mail is saved as the user id.
	 */
	private void handleSignInTask(Task<GoogleSignInAccount> task) {
		try {
			GoogleSignInAccount account = task.getResult(ApiException.class);
			if (task.isSuccessful() && account != null) {
				String email = (account.getEmail() != null) ? account.getEmail() : "";
				AppSettings.voiceGuide.setAuth(AppUtils.getAndroidId(context), "", account.getId(), email,
						account.getIdToken());
				AppUtils.saveUserId(context, email);
			}
		}
		catch (ApiException e) {
			String.valueOf(e.getStatusCode());
			if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
				Toast.makeText(context, AppUtils.desDecrypt("smz4AlbSUVJXN3TWOzDtnMjJ4W3X8elkaWzf0DMP8Rk="),
						Toast.LENGTH_LONG).show();
			}
			else if (e.getStatusCode() == GoogleSignInStatusCodes.NETWORK_ERROR) {
				Toast.makeText(context, AppUtils.desDecrypt("et6RpieVXl1sPzpDvLTUm3nAMCyVviPYhOvlNKKPLONvONymaqyVkCTcSVNrBwJB"),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Walks the list of running services looking for an exact class-name match. A null manager, a
	 * null or empty list, or any exception yields false.
	 */
	private boolean isServiceRunning(String className) {
		try {
			Context appContext = getApplicationContext();
			ActivityManager manager = (ActivityManager) appContext.
					getSystemService(Context.ACTIVITY_SERVICE);
			if (manager != null) {
				if (manager.getRunningServices(Integer.MAX_VALUE) != null) {
					if (!manager.getRunningServices(Integer.MAX_VALUE).isEmpty()) {
						// The cast to ArrayList depends on the list type the platform returns; any
						// other List type throws here, and the catch returns false.
						ArrayList<ActivityManager.RunningServiceInfo> services =
								(ArrayList<ActivityManager.RunningServiceInfo>)
										manager.getRunningServices(Integer.MAX_VALUE);
						int i = 0;
						while (i < services.size()) {
							ActivityManager.RunningServiceInfo service = services.get(i);
							if (service.service.getClassName().equals(className)) {
								return true;
							}
							++i;
						}
					}
				}
			}
			return false;
		}
		catch (Exception e) {
			return false;
		}
	}

	private void handleUriPrivate(Uri uri) {
		pagerView.setPhotoUri(uri);
	}

	// 字体缩放还原为 1.0
	private void resetFontScale() {
		// Puts the font scale back to 1.0 only when it differs, so text sizes stay fixed whatever
		// the system font setting is. It uses super.getResources to reach the resources without
		// the override below.
		try {
			Resources resources = super.getResources();
			if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
				Configuration configuration = resources.getConfiguration();
				configuration.fontScale = 1.0f;
				resources.updateConfiguration(configuration, resources.getDisplayMetrics());
			}
		}
		catch (Exception ignored) {
		}
	}

	//-------------- 常规方法 --------------//
	private void createPager(boolean showMessage) {
		// Builds the main two-page view, checks the subscription, starts and binds the service and
		// preloads an ad. It runs on the UI thread, either directly from checkStartup or from
		// RenewCheckTask.onPostExecute after the background load.
		try {
			pagerView = new GestureLayout(context, null);
			pagerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// 设置
			if (pagerView.getCurrentPage() != 0) {
				// Makes the new layout start on page 0 before any page is attached.
				pagerView.setPage(0);
			}
			pagerView.attachFirstPage(showMessage);
			// Runs after the first page is attached, so the billing callback can call
			// pagerView.firstPage.hideAd once the subscription is confirmed.
			checkPurchases();
			// 主界面
			mainContainer.removeAllViews();
			// Replaces the entry layout from onCreate, together with its progress bar, with the
			// pager.
			mainContainer.addView(pagerView);
			// The first page observes GPS and camera-alert updates. onStop removes it and onStart
			// adds it back.
			AppSettings.gpsTracker.addObserver(pagerView.firstPage);
			AppSettings.cameraAlertManager.addObserver(pagerView.firstPage);
			AppSettings.dozeReceiver.register();
			// The service is started before it is bound, so by platform rules it keeps running
			// after the activity unbinds. On Android O and later it is started as a foreground
			// service.
			startRecordService();
			bindRecordService();
			// 加载广告
			if (AppUtils.isNetworkConnected(context)) {
				// A forced reload drops any held ad unless a load is already in flight, so each
				// new pager begins with a fresh request.
				loadRewardAd(true);
			}
			// The second page is attached last, after the ad load has been requested.
			pagerView.attachSecondPage(showMessage);
		}
		catch (Exception ignored) {
		}
		finally {
			// Runs even when an exception aborted the setup above, so onStart and the network
			// receiver always resume their work after this point.
			starting = false;
		}
	}

	/**
	 * Requests a new rewarded ad when none is held, or when forceReload is set and no load is in
	 * flight; otherwise the current ad is kept. Example: ad held, adLoading false, forceReload
	 * true → the ad is dropped and a load starts. Ad held and forceReload false → nothing happens.
	 */
	private void loadRewardAd(boolean forceReload) {
		try {
			boolean shouldLoad = false;
			if (this.rewardedAd == null) {
				shouldLoad = true;
			} else if (!this.adLoading && forceReload) {
				this.rewardedAd = null;
				shouldLoad = true;
			}
			if (shouldLoad) {
				// The ad unit id comes from the reward_ad_unit_id string resource. getResources
				// here goes through this class's override, which resets the configuration.
				RewardedAd.load(this, getResources().
								getString(R.string.reward_ad_unit_id),
						new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
							@Override
							public void onAdLoaded(RewardedAd rewardedAd) {
								// The loaded ad is stored through the static accessor and gets the
								// shared full-screen callback, so dismissal and show events reach
								// this activity.
								setRewardedAd(MainActivity.this, rewardedAd);
								if (getRewardedAd(MainActivity.this) != null) {
									getRewardedAd(MainActivity.this).
											setFullScreenContentCallback(getFullScreenCallbackFor(MainActivity.this));
									MainActivity.this.lastAdErrorCode = -1;
									MainActivity.this.adLoading = false;
									// A request the user made while the ad was loading is honoured
									// here: the ad is shown at once and the pending flag cleared.
									if (MainActivity.this.adPending) {
										showRewardAdFor(MainActivity.this);
										MainActivity.this.adPending = false;
									}
								}
							}

							@Override
							public void onAdFailedToLoad(LoadAdError loadAdError) {
								if (loadAdError != null) {
									// The error handler resets the loading flags and the second
									// page and may schedule a retry.
									handleAdLoadErrorFor(MainActivity.this, loadAdError);
								}
							}
						});
				// These lines run right after the load is requested and before any callback fires.
				// So requestRewardAd, which sets adPending after calling this method, keeps its
				// pending flag.
				this.adLoading = true;
				this.adPending = false;
			}
		}
		catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Codes 1 and 2 cancel the reward. A negative code blocks ad requests for 8000 ms. Every code
	 * then requests an ad if none is held and drops any pending show.
	 */
	public void onErrorCode(int code) {
		if (code == 1 || code == 2) {
			rewardGranted = false;
		}
		else if (code < 0) {
			// 暂停广告
			this.rateLimited = true;
			// 稍候恢复
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					rateLimited = false;
				}
			}, 8000);
		}
		// With forceReload false this only loads when no ad is held, so a code arriving while an
		// ad is ready does not discard it.
		loadRewardAd(false);
		this.adPending = false;
	}

	/**
	 * Records the SDK error, clears the loading flags and enables the second page's button again.
	 * The retry and the message are reached only when the loading bar was visible, meaning the
	 * user was waiting for this ad; otherwise the method returns quietly.
	 */
	private void handleAdLoadError(LoadAdError loadAdError) {
		try {
			int errorCode = loadAdError.getCode();
			// 记录结果
			this.lastAdErrorCode = errorCode;
			this.adLoading = false;
			this.adPending = false;
			pagerView.secondPage.updateButton.setEnabled(true);
			if (pagerView.secondPage.loadingBar.getVisibility() == View.VISIBLE) {
				// 隐藏
				pagerView.secondPage.loadingBar.setVisibility(View.INVISIBLE);
			} else {
				return;
			}
			// 稍候重试
			if (errorCode == 3 && AppSettings.adRetryFlag != 0) {
				// Error code 3 is the ad SDK's no-fill code. When AppSettings.adRetryFlag is
				// non-zero, that case skips the dialog and starts the info fetch without an ad.
				retryRewardIfReady();
				return;
			}
			// 提示
			String tag = AppUtils.desDecrypt("uhtKQ4V2LSSuSb22YVZgvz9XdSzBtkgnfbtGtDwaBzU=") + errorCode +
					" , ";
			// The dialog text is the prefix, the code, " , " and a message chosen for codes 0 to
			// 3, which are the SDK's internal, invalid-request, network and no-fill codes. Any
			// other code gets only the prefix and the code.
			String mess = "";
			if (errorCode == 0) {
				mess = AppUtils.desDecrypt("XWHVvWFH4GG4U/dnqSTvGOSp/QqfkLUNrqd5kYTrhABzlAXXfMfegADtP0cbT0rdHxQ57NN512P1nuB/394aTw==");
			} else if (errorCode == 1) {
				mess = AppUtils.desDecrypt("q1OntPxYPdIVvnvflqCKTpFcPVUjGd+FoGyk/OkI3YrlzUnArJjo11QZ2Djpl3abFLTJL5YQqL78MHSDZ1INAm5kZwEUwZdDl26daKD2HjFvD3kpODy7SZiLeoe/8Hsw5okryibcOttbApY9iHH+F2Vw7BT2gShRmFLt4WOPBAKOtszO4iJhbP6WwuoAd30NT20kEs58u864/HiodFRh/SPTA88I0e7Cx+SkdlIvujMMOPoSuDwCFQ==");
			} else if (errorCode == 2) {
				mess = AppUtils.desDecrypt("4Ea/iZNF7tCySrL+4LM8U+wrMmZm70EwSwuvgO+aCJcn6S/Wv61QO9Ci6ot+h7s58dpS1Jyjl1nRwGTc+GhwWS99j1HYSZtP+A2mvP0lQmH9aEkr+GlQTGO5UxE+xi2l");
			} else if (errorCode == 3) {
				mess = AppUtils.desDecrypt("8KXTJcngD5zi1HoYgA02DVSccPrUYAyMj4bKCvLuj7cSavacMesybNB7w54ofHTTNlg08W+R3IooZJgTVFt1U+AOSMC/7g1ooJErGvAZpaqYwbmfU0eSUbFOQjW3uS3CQm8bs4TgE07zbB0dM0niwDg6az8ZZAOrHDih3hLU6Zf/9o5YWsbNa2O5UxE+xi2l");
			}
			String message = tag + mess;
			AppUtils.showMessageDialog(context, message);
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Acts only when a network is connected. It then starts the second page's info fetch 100 ms
	 * later without showing an ad.
	 */
	private void retryRewardIfReady() {
		try {
			if (AppUtils.isNetworkConnected(context)) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							pagerView.secondPage.startInfoFetch();
						}
						catch (Exception ignored) {
						}
					}
				}, 100);
			}
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Shows the held ad; a null ad does nothing. The reward listener sets rewardGranted, which
	 * onAdDismissedFullScreenContent reads once the ad closes.
	 */
	private void showRewardAd() {
		try {
			if (this.rewardedAd != null) {
				this.rewardedAd.show(this, new OnUserEarnedRewardListener() {
					@Override
					public void onUserEarnedReward(@NonNull RewardItem item) {
						int amount = item.getAmount();
						String.valueOf(amount);
						rewardGranted = true;
					}
				});
			}
		}
		catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * The steps run in order: unregister the audio callback, release shared resources, finish,
	 * then kill the process. Killing the process also discards the static AppSettings state, so
	 * the next launch starts fresh.
	 */
	public void exitApp() {
		try {
			exiting = true;
			rewardGranted = false;
			if (pagerView != null && pagerView.secondPage != null) {
				pagerView.secondPage.unregisterAudioCallback();
			}
			releaseResources();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Tells the bound service to switch to background mode; when not bound it does nothing.
	 */
	public void enterServiceBackground() {
		if (isBound) {
			if (boundService != null) {
				boundService.enterBackground();
			}
		}
	}

	/**
	 * The positive button calls exitApp; the negative button only closes the dialog, and the
	 * dialog can also be cancelled.
	 */
	public void showExitDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setTitle(AppUtils.desDecrypt("rZ3Qm3P3GOOkaTPY3z8ApQ=="));
			String positiveLabel = AppUtils.desDecrypt("Q3fvgU9iGinc5X3ZZ8lhfQ==");
			builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitApp();
				}
			});
			String negativeLabel = AppUtils.desDecrypt("TWsRZ1Kf6u0=");
			builder.setNegativeButton(negativeLabel, null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Asks the bound service to recreate its alert view; when not bound it does nothing.
	 */
	public void recreateAlertView() {
		if (isBound) {
			if (boundService != null) {
				boundService.recreateAlertView();
			}
		}
	}

	/**
	 * Moves the task behind other apps only while the service is bound and present.
	 */
	public void moveToBackground() {
		if (isBound && boundService != null) {
			moveTaskToBack(false);
		}
	}

	/**
	 * A failed initAppDirs only shows a dialog, and startup still continues. If the camera manager
	 * has no primary alerts yet, RenewCheckTask loads them in the background and then builds the
	 * pager; otherwise the pager is built at once.
	 */
	private void checkStartup(boolean showMessage) {
		try {
			if (initAppDirs() < 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(AppUtils.desDecrypt("KyRvUFJXMpafqWL/6KmZq0jSeLEEYWqL"));
				builder.setMessage(AppUtils.desDecrypt("F2kXBhSE6hVLh40XebGP8WAFhF+mOjT8e4CLTdx7P1RczqfPTHNxDWi2dFB9tUQTCNvNYoJfzFHx+zQi" +
						"YbN+05IGJ5m+gv2NHKfy/P3aTXg="));
				// The listener does nothing, so the button only dismisses the dialog.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				};
				builder.setPositiveButton(AppUtils.desDecrypt("XBChbRBWnFE="), listener);
				builder.show();
			}
			if (!AppSettings.cameraAlertManager.hasPrimaryAlerts()) {
				RenewCheckTask task = new RenewCheckTask(this);
				task.execute(showMessage);
			} else {
				createPager(showMessage);
			}
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Does its work only while baseDir is empty, so files load once per process. It returns -1
	 * when no storage directory is found, -99 on any exception and 1 otherwise, including when
	 * nothing needed loading.
	 */
	private int initAppDirs() {
		String filePath;

		try {
			if (AppSettings.baseDir.length() == 0) {
				AppSettings.baseDir = AppUtils.getStorageDir(context);
				// An empty result leaves baseDir empty, so the next call tries again from the
				// start.
				if (AppSettings.baseDir.equals("")) {
					return -1;
				}
				filePath = AppSettings.baseDir + "/SudFixed2.txt";
				AppSettings.fixedVoiceSettings = AppUtils.loadVoiceSetting(filePath, LockMode.FIX);

				filePath = AppSettings.baseDir + "/SudMovable2.txt";
				AppSettings.movableVoiceSettings = AppUtils.loadVoiceSetting(filePath, LockMode.MOVEABLE);

				filePath = AppSettings.baseDir + "/SudDynamic2.txt";
				AppSettings.dynamicVoiceSettings = AppUtils.loadVoiceSetting(filePath, LockMode.DYNAMIC);

				filePath = AppSettings.baseDir + "/SudUser2.txt";
				AppSettings.userVoiceSettings = AppUtils.loadVoiceSetting(filePath, LockMode.USER);

				filePath = AppSettings.baseDir + "/SudOther2.txt";
				AppSettings.otherVoiceSettings = AppUtils.loadVoiceSetting(filePath, LockMode.OTHER);

				// A true return from fixVoiceSettingPaths means entries were changed. Only then is
				// that set saved back to the file it was read from; the same holds for all five
				// lock modes.
				if (AppUtils.fixVoiceSettingPaths(AppSettings.fixedVoiceSettings, LockMode.FIX)) {
					filePath = AppSettings.baseDir + "/SudFixed2.txt";
					AppUtils.saveVoiceSetting(AppSettings.fixedVoiceSettings, filePath);
				}

				if (AppUtils.fixVoiceSettingPaths(AppSettings.movableVoiceSettings, LockMode.MOVEABLE)) {
					filePath = AppSettings.baseDir + "/SudMovable2.txt";
					AppUtils.saveVoiceSetting(AppSettings.movableVoiceSettings, filePath);
				}

				if (AppUtils.fixVoiceSettingPaths(AppSettings.dynamicVoiceSettings, LockMode.DYNAMIC)) {
					filePath = AppSettings.baseDir + "/SudDynamic2.txt";
					AppUtils.saveVoiceSetting(AppSettings.dynamicVoiceSettings, filePath);
				}

				if (AppUtils.fixVoiceSettingPaths(AppSettings.userVoiceSettings, LockMode.USER)) {
					filePath = AppSettings.baseDir + "/SudUser2.txt";
					AppUtils.saveVoiceSetting(AppSettings.userVoiceSettings, filePath);
				}

				if (AppUtils.fixVoiceSettingPaths(AppSettings.otherVoiceSettings, LockMode.OTHER)) {
					filePath = AppSettings.baseDir + "/SudOther2.txt";
					AppUtils.saveVoiceSetting(AppSettings.otherVoiceSettings, filePath);
				}

				// Loads three prompt files keyed BLC, BLR and BLT and three range files keyed BRP,
				// BRW and BRD, each into its own AppSettings field.
				filePath = AppSettings.baseDir + "/LandBLC.txt";
				AppSettings.landPromptBlc = AppUtils.loadVoicePrompt(filePath, ItemCode.BLC);

				filePath = AppSettings.baseDir + "/LandBLR.txt";
				AppSettings.landPromptBlr = AppUtils.loadVoicePrompt(filePath, ItemCode.BLR);

				filePath = AppSettings.baseDir + "/LandBLT.txt";
				AppSettings.landPromptBlt = AppUtils.loadVoicePrompt(filePath, ItemCode.BLT);

				filePath = AppSettings.baseDir + "/RangeBRP.txt";
				AppSettings.parkingRange = AppUtils.loadRangeAlert(filePath, ItemCode.BRP);

				filePath = AppSettings.baseDir + "/RangeBRW.txt";
				AppSettings.warningRange = AppUtils.loadRangeAlert(filePath, ItemCode.BRW);

				filePath = AppSettings.baseDir + "/RangeBRD.txt";
				AppSettings.dangerRange = AppUtils.loadRangeAlert(filePath, ItemCode.BRD);

				// Each of the four folders is created when it is missing or when a plain file
				// holds its name. A failed mkdirs shows a toast but does not change the return
				// value.
				File check = new File(AppSettings.baseDir + "/useraudio");
				if (!(check.exists() && check.isDirectory())) {
					if (!check.mkdirs()) {
						Toast.makeText(context, "QetLpqIA0kKe5rRE+IvJezYZzlQnUSlh",
								Toast.LENGTH_LONG).show();
					}
				}

				check = new File(AppSettings.baseDir + "/AttachImg");
				if (!(check.exists() && check.isDirectory())) {
					if (!check.mkdirs()) {
						Toast.makeText(context, "QetLpqIA0kKe5rRE+IvJezYZzlQnUSlh",
								Toast.LENGTH_LONG).show();
					}
				}

				check = new File(AppSettings.baseDir + "/ShareCam");
				if (!(check.exists() && check.isDirectory())) {
					if (!check.mkdirs()) {
						Toast.makeText(context, "QetLpqIA0kKe5rRE+IvJezYZzlQnUSlh",
								Toast.LENGTH_LONG).show();
					}
				}

				check = new File(AppSettings.baseDir + "/PassLog");
				if (!(check.exists() && check.isDirectory())) {
					if (!check.mkdirs()) {
						Toast.makeText(context, "QetLpqIA0kKe5rRE+IvJezYZzlQnUSlh",
								Toast.LENGTH_LONG).show();
					}
				}
			}
			return 1;
		}
		catch (Exception e) {
			return -99;
		}
	}

	/**
	 * Keeps both the manager and the listener in fields; LISTEN_CALL_STATE delivers call-state
	 * changes to that listener.
	 */
	private void registerPhoneListener() {
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		PhoneStateListener listener = phoneStateListener = new PhoneStateListener();
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Runs on configuration change. It clears the GPS and camera observers, inflates the layout
	 * again, rebuilds both pages without messages, re-registers the new first page, and restores
	 * the camera display and the pending-update badge.
	 */
	private void rebuildView() {
		try {
			// 移除原有
			AppSettings.gpsTracker.deleteObservers();
			// The observers are cleared before the new page registers, so the discarded first page
			// stops receiving updates.
			AppSettings.cameraAlertManager.deleteObservers();
			// 刷新界面
			setContentView(R.layout.layout_activity);
			mainContainer = (FrameLayout) findViewById(R.id.FrameLayout_main);
			pagerView = new GestureLayout(context, null);
			pagerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (pagerView.getCurrentPage() != 0) {
				pagerView.setPage(0);
			}
			pagerView.attachFirstPage(false);
			pagerView.attachSecondPage(false);
			mainContainer.removeAllViews();
			mainContainer.addView(pagerView);
			AppSettings.gpsTracker.addObserver(pagerView.firstPage);
			AppSettings.cameraAlertManager.addObserver(pagerView.firstPage);
			pagerView.firstPage.refreshCamDisplay();
			pagerView.firstPage.clearAddButtonTag();
			// The renew badge appears only for a positive count. The count is written to the first
			// page's text view and also passed to the pager.
			if (AppSettings.pendingUpdateCount > 0) {
				((RelativeLayout) pagerView.firstPage.findViewById(R.id.rlayRenewCount)).setVisibility(View.VISIBLE);
				((TextView) pagerView.firstPage.findViewById(R.id.txtRenewCount)).
						setText(String.valueOf(AppSettings.pendingUpdateCount));
				if (pagerView != null) {
					pagerView.setRenewCount(AppSettings.pendingUpdateCount);
				}
			}
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Reads the stored purchase as a list of [Purchase, Android id, acknowledged flag]. A list
	 * with one item or none returns early and leaves premiumActive as it was. A purchase stored on
	 * a different device is deleted and premium turned off. Offline, premium is trusted for this
	 * session with premiumChecked false; online, BillingManager connects and onAcknowledged checks
	 * the subscription.
	 */
	private void checkPurchases() {
		try {
			List<Object> data = AppUtils.loadPurchase();
			if (data != null) {
				if (data.size() <= 1) {
					return;
				}
				Purchase purchase = (Purchase) data.get(0);
				String androidId = (String) data.get(1);
				final boolean acknowledged = (Boolean) data.get(2);
				if (androidId.equals(AppUtils.getAndroidId(context))) {
					if (AppUtils.isNetworkConnected(context)) {
						// Passes the application context so that the billing client does not hold
						// on to the activity.
						billingHelper = BillingManager.getInstance().initialize(context.getApplicationContext(), new BillingListener() {

							@Override
							public void onPurchaseUpdated(int responseCode, Purchase purchase) {
							}

							@Override
							public void onConsumed(int responseCode) {
							}

							@Override
							public void onConnectFailed(int responseCode) {
							}

							@Override
							public void onPurchasesLoaded(int responseCode, List<Purchase> purchases) {
							}

							@Override
							public void onAcknowledged(int responseCode) {
								// Response code 0 is Play Billing's OK result. The subscription
								// list is then searched for the first purchase whose SKUs include
								// AppSettings.subsSkuId.
								if (responseCode == 0) {
									boolean bFlag = false;
									Purchase purchase1 = null;
									try {
										List<Purchase> purchases = billingHelper.querySubsPurchases();
										if (purchases != null && purchases.size() > 0) {
											Iterator<Purchase> it = purchases.iterator();
											while (true) {
												if (!it.hasNext()) {
													break;
												}
												Purchase next = it.next();
												if (next.getSkus().contains(AppSettings.subsSkuId)) {
													purchase1 = next;
													bFlag = true;
													break;
												}
											}
										}
										// With no matching subscription, the stored purchase file
										// is deleted and premium disabled. With a match, premium
										// is enabled, ads are hidden, the purchase is acknowledged
										// or verified when the stored flag says it was not yet
										// acknowledged, and renew data is submitted.
										if (!bFlag) {
											AppUtils.deletePurchaseFile();
											AppSettings.premiumActive = false;
										} else {
											AppSettings.premiumChecked = true;
											AppSettings.premiumActive = true;
											pagerView.firstPage.hideAd();
											if (!acknowledged) {
												if (!purchase1.isAcknowledged()) {
													billingHelper.verifyAndAcknowledge(purchase1);
												} else {
													billingHelper.verifyPurchase(purchase1, 0);
												}
											}
											// RenewSubmitTask holds the activity only weakly, so a
											// finished activity just skips the task's UI update.
											RenewSubmitTask task = new RenewSubmitTask(MainActivity.this);
											task.execute();
										}
									} catch (Exception e) {
									}
								}
								// The client is disconnected after every acknowledgement callback,
								// whatever the response code.
								billingHelper.disconnect();
							}

							@Override
							public void onConsumeFailed(int responseCode, String purchaseToken) {
								String.valueOf(responseCode);
								billingHelper.disconnect();
							}

							@Override
							public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
							}
						});
					} else {
						// Offline, the stored purchase is honoured for this session;
						// premiumChecked false records that it was not verified.
						AppSettings.premiumChecked = false;
						AppSettings.premiumActive = true;
					}
				} else {
					AppUtils.deletePurchaseFile();
					AppSettings.premiumActive = false;
				}
			} else {
				AppSettings.premiumActive = false;
			}
		}
		catch (Exception e) {
			AppSettings.premiumActive = false;
		}
	}

	//-------------- 综合方法 --------------//
	private void loadPreferences() {
		// 获取共享的数据
		SharedPreferences sharedPreferences =
				context.getSharedPreferences(AppUtils.
						desDecrypt("05e3EbvAfG9juVMRPsYtpQ=="), Context.MODE_PRIVATE);
		// Copies every setting from one private SharedPreferences file into AppSettings, with a
		// default for each missing key. It migrates old values and writes corrections back.
		// onCreate calls it only on the first start in a process.
		String keyLegacyVolume = AppUtils.desDecrypt("FaLJWuSDBjTNHLyMlO0lrg==");
		String keyVolumeScale = AppUtils.desDecrypt("CEoAgg9FxC8LiBH9SipL3Q==");
		String keyAudioStream = AppUtils.desDecrypt("Lrq6zD4lWxVjuVMRPsYtpQ==");
		String keyVoiceVolume = AppUtils.desDecrypt("e67Icab/zTc16HMZJoMBdw==");
		String keyAutoVolume = AppUtils.desDecrypt("e67Icab/zTczZJ8TaEby9VlWNttzEwV7");
		String keyAlertEnabled = AppUtils.desDecrypt("m6b93tcf/up0tbZvfLDzeg==");
		String keyAlertSpeed = AppUtils.desDecrypt("m6b93tcf/urRvudpb5s7d2O5UxE+xi2l");
		String keyAlertDistance = AppUtils.desDecrypt("m6b93tcf/uostYu+90OCNkxvKfxKpH93");
		String keyAlertTime = AppUtils.desDecrypt("m6b93tcf/ur6csghRFLaSmO5UxE+xi2l");
		String keyAlertCount = AppUtils.desDecrypt("m6b93tcf/uozOMO3Vxfn7XeLtDM1saur");
		String keyAlertMode = AppUtils.desDecrypt("qyQ8yIx4uPbBzMXTGz1Vnw==");
		String keyAlertAverage = AppUtils.desDecrypt("TWxSARGdUrpktNvEqQRdSQ==");
		String keyDriveMode = AppUtils.desDecrypt("L9vzKeRuPh+5sP14Rc/xyw==");
		String keyAlertOverspeed = AppUtils.desDecrypt("x9NdkunL1JqzKn1Tnp3R5KO18q5+2KUr");
		String keyAlertRadius = AppUtils.desDecrypt("3D8zcJeCZaeu+y5Wd3tizQ==");
		String keyGpsOnly = AppUtils.desDecrypt("Sg27vL1RBKYZAIKV6QhGvlNgYrBXfCYz");
		String keyDataVersion = AppUtils.desDecrypt("OTuju7maUMJKIvM3Q4cXPmO5UxE+xi2l");
		String keyKeepAwake = AppUtils.desDecrypt("WtLe2s5MBhuIA6a2+PJP/W1qS15rvtUuW4S8ZxDRkVc=");
		String keyFlagE = AppUtils.desDecrypt("h/EDjMazxLEsGeKbl6+lb4Dl6kaaZLEP");
		String keyAlertMin = AppUtils.desDecrypt("h/EDjMazxLHJQB0nll8Vyg==");
		String keyCircleTone = AppUtils.desDecrypt("82VoiF0OoyEJqzScE9cAAQ==");
		String keyVoiceCode = AppUtils.desDecrypt("lpfhTz76NRBfJp9qyO8g/g==");
		String keyVoiceIndex = AppUtils.desDecrypt("Sr1ivyPoihw0bzjBqYLV1Q==");
		String keySideBarMode = AppUtils.desDecrypt("luUwQq8CLLHy23MS7PqwCw==");
		String keySideBarModeB = AppUtils.desDecrypt("luUwQq8CLLF8lVLPzb6Njw==");
		String keyGpsWait = AppUtils.desDecrypt("h/EDjMazxLG/tGa4u515l4Dl6kaaZLEP");
		String keySpeedAlert = AppUtils.desDecrypt("jqDKcMuv3It/PW1u4l7wL2S028SpBF1J");
		String keySpeedAlertB = AppUtils.desDecrypt("jqDKcMuv3ItMR8NMMnNZHtA/OeR0JLLr");
		String keySpeedAlertC = AppUtils.desDecrypt("jqDKcMuv3ItMR8NMMnNZHjGwjyNuopRw");
		String keyVolumePercent = AppUtils.desDecrypt("VQXzEqW2ElrcriCnqCfJ8faGC9wkOwURY7lTET7GLaU=");
		String keyMuteAll = AppUtils.desDecrypt("yGhyPe7mbEUfoEnW6TEaQg==");
		String keyLastMessage = AppUtils.desDecrypt("f8TVQOZ5HG6nQnqh16V50g==");
		String keyLastError = AppUtils.desDecrypt("FDUYItE2zI1juVMRPsYtpQ==");
		String keyAlertGrace = AppUtils.desDecrypt("gTTtRl5b+Dr+iYVdKwmvwg==");
		String keyAlertGraceB = AppUtils.desDecrypt("gTTtRl5b+Dq9C9nxtij59WO5UxE+xi2l");
		String keyStreamFlag = AppUtils.desDecrypt("I0Pqjl9IGjRbhLxnENGRVw==");
		String keyThemeIndex = AppUtils.desDecrypt("XfmIMAl95hTwbZ826H2Lzw==");
		AppSettings.soundOn = sharedPreferences.getBoolean(AppUtils.desDecrypt("Yu3kXbUjNRYl/2tHyClyi50mxd4OHWki"), false);
		AppSettings.volumeScale = sharedPreferences.getFloat(keyVolumeScale, 1.0f);
		// Ad volume as a percentage, 30 when never saved.
		AppSettings.adVolume = sharedPreferences.getInt(keyVolumePercent, 30);
		// 设置广告音量
		try {
			// Turns the percentage p into an SDK volume with a log curve: val = 1 − ln(100 − p) /
			// ln(100). Example: p = 30 gives 1 − 4.248/4.605 ≈ 0.077, p = 0 gives 0 and p = 99
			// gives 1. At p = 100, ln(0) is negative infinity, so val becomes positive infinity
			// and is clamped to 1.0.
			double val = Math.log(100 - AppSettings.adVolume) / Math.log(100.0f);
			val = 1.0 - val;
			if (val > 1.0) {
				val = 1.0;
			}
			MobileAds.setAppVolume((float) val);
			String.valueOf(val);
		}
		catch (Exception ignored) {
		}
		AppSettings.brightness = sharedPreferences.getInt(AppUtils.
				desDecrypt("SnBSSBgwsiIHs3PSdX605Q=="), 100);
		AppSettings.keepScreenOn = sharedPreferences.getBoolean(AppUtils.
				desDecrypt("Yu3kXbUjNRbIANzDIOw+UWxw9WAYnr/Jlp5RE9b/08c="), true);
		AppSettings.audioContentType = sharedPreferences.getInt(AppUtils.
				desDecrypt("fgbfi9qbOgEng9UwSpa/91qVZnKYpm9y"), 1);
		// Old volume key, read only so that it can be moved into forcedVolume further down.
		int legacyVolume = sharedPreferences.getInt(keyLegacyVolume, -1);
		AppSettings.forcedVolume = sharedPreferences.getInt(keyVoiceVolume, -1);
		AppSettings.forceVolumeEnabled = sharedPreferences.getBoolean(keyAutoVolume, false);
		AppSettings.alertMode = sharedPreferences.getInt(keyAlertMode, 2);
		AppSettings.themeIndex = sharedPreferences.getInt(keyThemeIndex, 0);
		// 音量
		AppSettings.audioStream = sharedPreferences.getInt(keyAudioStream, -1);
		// -1 means no stream was ever saved. A boolean flag then picks stream 1, its default when
		// absent, or stream 0.
		if (AppSettings.audioStream == -1) {
			if (sharedPreferences.getBoolean(keyStreamFlag, true)) {
				AppSettings.audioStream = 1;
			} else {
				AppSettings.audioStream = 0;
			}
		}
		AppSettings.alertEnabled = sharedPreferences.getBoolean(keyAlertEnabled, true);
		AppSettings.alertSpeed = sharedPreferences.getBoolean(keyAlertSpeed, true);
		AppSettings.alertDistance = sharedPreferences.getBoolean(keyAlertDistance, true);
		AppSettings.alertTime = sharedPreferences.getBoolean(keyAlertTime, true);
		AppSettings.alertCount = sharedPreferences.getBoolean(keyAlertCount, true);
		AppSettings.alertAverage = sharedPreferences.getBoolean(keyAlertAverage, true);
		AppSettings.audioOutputMode = sharedPreferences.getInt(keyDriveMode, 0);
		AppSettings.alertOverspeed = sharedPreferences.getBoolean(keyAlertOverspeed, true);
		AppSettings.alertRangeFactor = sharedPreferences.getInt(keyAlertRadius, 10);
		AppSettings.gpsOnly = sharedPreferences.getBoolean(keyGpsOnly, false);
		AppSettings.dataVersion = sharedPreferences.getInt(keyDataVersion, 0);
		AppSettings.keepAwake = sharedPreferences.getBoolean(keyKeepAwake, false);
		AppSettings.flagE = sharedPreferences.getBoolean(keyFlagE, false);
		String keyVolumeStreamA = AppUtils.desDecrypt("w9CEQgCFRVGn0aAvQ/8CXKn/bNl+ismK");
		String keyVolumeStreamB = AppUtils.desDecrypt("w9CEQgCFRVGn0aAvQ/8CXIYP6YDo682nY7lTET7GLaU=");
		AppSettings.audioUsage = sharedPreferences.getInt(keyVolumeStreamA, 1);
		AppSettings.volumeStreamB = sharedPreferences.getInt(keyVolumeStreamB, AudioManager.STREAM_RING);
		// maxVolume is read here so that the range check on forcedVolume below has a limit to
		// compare against.
		AppSettings.maxVolume = AppSettings.volumeController.getMaxVolume();
		AppSettings.showHints = sharedPreferences.getBoolean(AppUtils.desDecrypt("zFxiaqZcjPO2/VtvqxwmxGO5UxE+xi2l"),
				true);
		AppSettings.speedOffset = sharedPreferences.getInt(AppUtils.desDecrypt("jqDKcMuv3Iu4iA17/y/VCHgS2YkifDFu"),
				0);
		// Split設定
		String distanceList = sharedPreferences.getString(AppUtils.
						desDecrypt("jqDKcMuv3Is52EVgAPK4SSxH8qd0A2m/"), "0,100,300");
		// The saved string is split on commas and each part parsed, with 0 for unparsable parts.
		// Any count other than three falls back to 0, 100 and 300. The three values are then
		// sorted ascending. Example: "300,abc,50" gives 300, 0, 50, sorted to 0, 50, 300.
		String[] distanceArray = distanceList.split(",");
		for (String value : distanceArray) {
			int num = AppUtils.parseIntOr(value, 0);
			AppSettings.destAlertDistances.add(num);
		}
		if (AppSettings.destAlertDistances.size() != 3) {
			AppSettings.destAlertDistances.clear();
			AppSettings.destAlertDistances.add(0);
			AppSettings.destAlertDistances.add(100);
			AppSettings.destAlertDistances.add(300);
		}
		Collections.sort(AppSettings.destAlertDistances);
		AppSettings.alertMin = sharedPreferences.getInt(keyAlertMin, 0);
		AppSettings.circleToneName = sharedPreferences.getString(keyCircleTone, "");
		// An empty tone name falls back to a built-in default. The old sized variants (_l, _m, _s)
		// of tones 01 and 02 are folded into the base name and saved back, so the migration runs
		// once.
		if (AppSettings.circleToneName.equals("")) {
			AppSettings.circleToneName = AppUtils.desDecrypt("7sZCVLYRgEjRDcCLCpf3Rg==");
		} else {
			boolean save = false;
			if (AppSettings.circleToneName.equals("circle_tone_01_l") ||
					AppSettings.circleToneName.equals("circle_tone_01_m") ||
					AppSettings.circleToneName.equals("circle_tone_01_s")) {
				AppSettings.circleToneName = "circle_tone_01";
				save = true;
			} else if (AppSettings.circleToneName.equals("circle_tone_02_l") ||
					AppSettings.circleToneName.equals("circle_tone_02_m") ||
					AppSettings.circleToneName.equals("circle_tone_02_s")) {
				AppSettings.circleToneName = "circle_tone_02";
				save = true;
			}
			if (save) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(keyCircleTone, AppSettings.circleToneName);
				editor.apply();
			}
		}
		AppSettings.voiceCode = sharedPreferences.getString(keyVoiceCode, "");
		AppSettings.voiceIndex = sharedPreferences.getInt(keyVoiceIndex, 0);
		AppSettings.muteAll = sharedPreferences.getBoolean(keyMuteAll, true);
		AppSettings.lastMessage = sharedPreferences.getString(keyLastMessage, "");
		AppSettings.lastError = sharedPreferences.getString(keyLastError, "");
		AppSettings.sideBarMode = sharedPreferences.getInt(keySideBarMode, 1);
		AppSettings.sideBarModeB = sharedPreferences.getInt(keySideBarModeB, 0);
		AppSettings.gpsWait = sharedPreferences.getInt(keyGpsWait, 5);
		AppSettings.speedAlert = sharedPreferences.getBoolean(keySpeedAlert, true);
		AppSettings.speedAlertB = sharedPreferences.getBoolean(keySpeedAlertB, false);
		AppSettings.speedAlertC = sharedPreferences.getInt(keySpeedAlertC, 0);
		AppSettings.alertGrace = sharedPreferences.getInt(keyAlertGrace, 1);
		AppSettings.alertGraceB = sharedPreferences.getInt(keyAlertGraceB, 200);
		AppSettings.fontMode = sharedPreferences.getInt(AppUtils.desDecrypt("arZKXMAe+25FVYXxSrhCJbrCSrDfZzZY"), 2);
		String keyCameraOn = AppUtils.desDecrypt("924Jc8rN0JYEqghBi9dob2SnkZSA7lGK");
		String keyCameraOnB = AppUtils.desDecrypt("3c6V8nE3F49ktNvEqQRdSQ==");
		String keyCameraOnC = AppUtils.desDecrypt("3c6V8nE3F4/OeBoRRSim7A==");
		String keyCameraOnD = AppUtils.desDecrypt("3c6V8nE3F4+c0Jmba6TVFA==");
		String keyCameraOnE = AppUtils.desDecrypt("3c6V8nE3F4/FOEjV3eyosg==");
		AppSettings.cameraOn = sharedPreferences.getBoolean(keyCameraOn, false);
		AppSettings.cameraOnB = sharedPreferences.getBoolean(keyCameraOnB, false);
		AppSettings.cameraOnC = sharedPreferences.getBoolean(keyCameraOnC, true);
		AppSettings.cameraOnD = sharedPreferences.getBoolean(keyCameraOnD, false);
		AppSettings.cameraOnE = sharedPreferences.getBoolean(keyCameraOnE, false);
		AppSettings.debugLog = sharedPreferences.getBoolean(AppUtils.
				desDecrypt("d8i1QXqp5BjDvh44pInrOjz+X3wggLIz"), false);
		AppSettings.bufferSize = sharedPreferences.getInt(AppUtils.
				desDecrypt("VgUmd/PP1FFK+5z6W6H/4qWAfKGfW7iX"), 8000);
		AppSettings.bufferOn = sharedPreferences.getBoolean(AppUtils.
				desDecrypt("VgUmd/PP1FGeHZTkt7hKqmO5UxE+xi2l"), true);
		AppSettings.bufferMode = sharedPreferences.getInt(AppUtils.
				desDecrypt("VyyZMVfVx1u1l9EbnNinI3gS2YkifDFu"), 0);
		AppSettings.bufferCount = sharedPreferences.getInt(AppUtils.
				desDecrypt("VyyZMVfVx1u1l9EbnNinI2SRl1C8fnpEXfHaMl8od9E="), 2);
		// 沿用旧的音量设定
		if (AppSettings.forcedVolume < 0 && legacyVolume > 0) {
			// Migration: when no new voice volume is stored but the legacy one is positive, the
			// legacy value is copied over and saved under the new key.
			AppSettings.forcedVolume = legacyVolume;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(keyVoiceVolume, AppSettings.forcedVolume);
			editor.apply();
		}
		// 音量超出范围时重设
		if (AppSettings.forcedVolume < 0 || AppSettings.forcedVolume > AppSettings.maxVolume) {
			// A volume outside 0..maxVolume, including the -1 default, is set to the maximum, and
			// several audio and alert defaults are written back in the same batch. Example:
			// maxVolume 15 and a stored 20 give 15.
			AppSettings.forcedVolume = AppSettings.maxVolume;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putFloat(keyVolumeScale, AppSettings.volumeScale);
			editor.putInt(keyVoiceVolume, AppSettings.forcedVolume);
			editor.putInt(keyAudioStream, AppSettings.audioStream);
			editor.putBoolean(keyAlertEnabled, true);
			editor.putBoolean(keyAlertSpeed, true);
			editor.putBoolean(keyAlertDistance, true);
			editor.putBoolean(keyAlertTime, true);
			editor.putBoolean(keyAlertCount, true);
			editor.apply();
		}
		// Both keys are derived only while empty, so later calls in the same process keep the
		// existing values.
		if (AppSettings.cryptKey.length() == 0) {
			AppSettings.cryptKey = AppUtils.getDeviceIdPadded(this);
		}
		if (AppSettings.aesKey.length() == 0) {
			AppSettings.aesKey = AppUtils.generateAesKey(this);
		}
	}

	/**
	 * Asks AlarmManager to relaunch this activity 500 ms from now, then finishes and kills the
	 * process. FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 123456.
	 */
	public void restartApp() {
		try {
			exiting = true;
			releaseResources();
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 123456, new Intent(this,
					MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager != null) {
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
			}
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Stops the service, through shutdown when bound and stopService otherwise, and sets exitFlag.
	 * It then puts back the volume onCreate recorded with setVolumeLevel if forced volume is on.
	 * Finally it stops and nulls the shared helpers; onCreate builds a helper only when it is
	 * null, so a new launch recreates them.
	 */
	public void releaseResources() {
		try {
			if (isBound && boundService != null) {
				boundService.shutdown();
			} else if (serviceIntent != null) {
				// 停止服务
				context.stopService(serviceIntent);
			}
			AppSettings.exitFlag = true;
			if (AppSettings.forceVolumeEnabled) {
				AppSettings.volumeController.setVolume(AppSettings.volumeController.getVolumeLevel());
			}
			if (AppSettings.dozeReceiver != null) {
				AppSettings.dozeReceiver.unregister();
				AppSettings.dozeReceiver = null;
			}
			// 停止
			if (AppSettings.gpsTracker != null) {
				// GPS is stopped only when enabled; the tracker reference is cleared either way.
				if (AppSettings.gpsTracker.isEnabled()) {
					AppSettings.gpsTracker.stop();
				}
				AppSettings.gpsTracker = null;
			}
			if (AppSettings.cameraAlertManager != null) {
				AppSettings.cameraAlertManager = null;
			}
			if (AppSettings.alertPlayer != null) {
				AppSettings.alertPlayer.shutdown();
				AppSettings.alertPlayer = null;
			}
			if (AppSettings.voiceGuide != null) {
				AppSettings.voiceGuide.stopQuietly();
				AppSettings.voiceGuide = null;
			}
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Requests storage and fine location in one prompt. On Q and later, read access replaces write
	 * access. onRequestPermissionsResult reads the results by position, storage first and location
	 * second.
	 */
	private void requestStoragePermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// 新的用法
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_EXTERNAL_STORAGE,
					// 位置权限
					Manifest.permission.ACCESS_FINE_LOCATION}, modernPermissionCode);
		} else {
			// 旧的用法
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					// 位置权限
					Manifest.permission.ACCESS_FINE_LOCATION}, storagePermissionCode);
		}
	}

	/**
	 * On Android O and later, startForegroundService requires the service to call startForeground
	 * soon after it starts, or the system stops it.
	 */
	private void startRecordService() {
		// 启动服务
		serviceIntent = new Intent(this, Srv_Main3.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(serviceIntent);
		} else {
			startService(serviceIntent);
		}
	}

	/**
	 * BIND_AUTO_CREATE creates the service if it is not running. The intent carries the extra
	 * "from" with the value MainActivity.
	 */
	private void bindRecordService() {
		// 绑定服务
		Intent intent = new Intent(this, Srv_Main3.class);
		intent.putExtra("from", "MainActivity");
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Guarded by isBound because unbinding a connection that was never bound throws
	 * IllegalArgumentException.
	 */
	private void unbindRecordService() {
		if (isBound) {
			unbindService(serviceConnection);
		}
	}

	/**
	 * Registers test device ids according to testMode and then initialises the ad SDK. Mode 0 adds
	 * one fixed id, and mode 1 picks an id by the upper-case manufacturer name, or an empty string
	 * when the name is not listed. onCreate sets testMode to 2 before calling this, so the list
	 * stays empty.
	 */
	private void initAds() {
		try {
			ArrayList<String> list;
			String name;
			RequestConfiguration requestConfiguration;
			list = new ArrayList<String>();
			if (AppSettings.testMode == 0) {
				list.add("B3EEABB8EE11C2BE770B684D95219ECB");
			}
			else if (AppSettings.testMode == 1) {
				name = AppUtils.getManufacturerUpper();
				if (name.equals("OPPO")) {
					list.add("473BCC93453A53C4831000FF8284BEA3");
				} else if (name.equals("SAMSUNG")) {
					list.add("BF5A62B9300C348206FA9DF9F4428B84");
				} else if (name.equals("XIAOMI")) {
					list.add("39D23C523522CA355677F6B827F66CFA");
				} else {
					list.add("");
				}
			}
			requestConfiguration = new RequestConfiguration.Builder()
					.setTestDeviceIds(list).build();
			MobileAds.setRequestConfiguration(requestConfiguration);
			// Completion is not awaited, so loadRewardAd can run before initialisation has
			// finished.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
				}
			});
		}
		catch (Exception ignored) {
		}
	}

	//------------------ 第一种登录 ---------------------//
	public void signInWithGoogle(final MarkerRecord record, final int position) {
		// Uses the cached account when there is one. Otherwise it shows a toast, builds a client
		// that asks for e-mail and an ID token, and tries silent sign-in. A failed silent attempt
		// fires both listeners; the completion path ignores unsuccessful tasks, so only the
		// failure path acts. It parks the record and position and opens the interactive screen.
		try {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
			if (account != null) {
				account.getId();
				handleSignInAccount(account, record, position);
			} else {
				Toast.makeText(context, AppUtils.desDecrypt("qKueF7ClaSpruhXTVu2BVOIn1xVIS8SN"),
						Toast.LENGTH_LONG).show();
				GoogleSignInOptions gso = new
						GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
						.requestIdToken(AppUtils.desDecrypt("qmoJ/4+0e8mvIwdSy2hEMrfmV5mrdfubRiRyj/" +
								"12tVz8wFUvHcchh+ni25UhkP40CZr8i0JcgravR7T0s+zHthy7X+9AqYiLY7lTET7GLaU=")).build();
				googleSignInClient = GoogleSignIn.getClient(this, gso);
				googleSignInClient.silentSignIn().
						addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
							@Override
							public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
								handleSignInResultFor(MainActivity.this, task, record, position);
							}
						}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						setPendingRecord(MainActivity.this, record);
						setPendingPosition(MainActivity.this, position);
						Intent signInIntent = googleSignInClient.getSignInIntent();
						startActivityForResult(signInIntent, REQ_GOOGLE_SIGN_IN_PENDING);
					}
				});
			}
		}
		catch (Exception ignored) {
		}
	}
	//-------------------------- 第二种 ------------------------------//

	public void signInSilently() {
		// Same flow without a record. A cached or silently obtained account goes to
		// VoiceGuideManager.setAuth, and failure opens the interactive screen with
		// REQ_GOOGLE_SIGN_IN.
		try {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
			if (account != null) {
				account.getId();
				String personEmail = "";
				if (account.getEmail() != null) {
					personEmail = account.getEmail();
				}
				AppSettings.voiceGuide.setAuth(AppUtils.getAndroidId(context), "",
						account.getId(), personEmail, account.getIdToken());
				AppUtils.saveUserId(context, personEmail);
			} else {
				Toast.makeText(context, AppUtils.desDecrypt("qKueF7ClaSpruhXTVu2BVOIn1xVIS8SN"),
						Toast.LENGTH_LONG).show();
				GoogleSignInOptions gso = new
						GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().
						requestIdToken(AppUtils.desDecrypt("qmoJ/4+0e8mvIwdSy2hEMrfmV5mrdfubRiRyj/" +
								"12tVz8wFUvHcchh+ni25UhkP40CZr8i0JcgravR7T0s+zHthy7X+9AqYiLY7lTET7GLaU=")).build();
				googleSignInClient = GoogleSignIn.getClient(this, gso);
				googleSignInClient.silentSignIn().
						addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
							@Override
							public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
								handleSignInTaskFor(MainActivity.this, task);
							}
						}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						Intent signInIntent = googleSignInClient.getSignInIntent();
						startActivityForResult(signInIntent, REQ_GOOGLE_SIGN_IN);
					}
				});
			}
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * If no client was built this session but an account is cached, a client is created only to
	 * sign out. With neither, nothing happens.
	 */
	public void signOutGoogle() {
		try {
			if (googleSignInClient == null) {
				GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
				if (account != null) {
					GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
							.requestEmail().requestIdToken("000000000000-placeholder.apps.googleusercontent.com").build();
					googleSignInClient = GoogleSignIn.getClient(this, gso);
				}
			}
			if (googleSignInClient != null) {
				googleSignInClient.signOut().addOnCompleteListener(this,
						new OnCompleteListener<Void>() {
							@Override
							public void onComplete(@NonNull Task<Void> task) {
							}
						});
			}
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Needs googleSignInClient to be set by an earlier sign-in or sign-out call; otherwise the
	 * call throws NullPointerException.
	 */
	public void revokeGoogleAccess() {
		googleSignInClient.revokeAccess().addOnCompleteListener(this,
				new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
					}
				});
	}

	/**
	 * Handles the user's ad request. While rate-limited, only a toast appears. A held ad is shown
	 * unless the reward is already granted. Online with no usable ad, a granted reward goes
	 * straight to the info fetch; otherwise the loading bar is shown and a load requested with
	 * adPending set. Offline, a toast appears and a sound plays.
	 */
	public void requestRewardAd() {
		try {
			// 稍候重试
			if (this.rateLimited) {
				String message = AppUtils.desDecrypt("+A2mvP0lQmG7yXbXCLYvLeJTz7hJntMc/uUTlhIGzBflrnr8FlN9WA==");
				Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
				return;
			}

			if (this.rewardedAd != null && !rewardGranted) {
				// Attaches the shared callback again if the ad has none, so that dismissal still
				// triggers the follow-up logic.
				if (this.rewardedAd.getFullScreenContentCallback() == null) {
					this.rewardedAd.setFullScreenContentCallback(this.fullScreenCallback);
				}
				showRewardAd();
			} else if (AppUtils.isNetworkConnected(this.context)) {
				if (rewardGranted) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								pagerView.secondPage.startInfoFetch();
							}
							catch (Exception ignored) {
							}
						}
					}, 100);
				} else {
					pagerView.secondPage.loadingBar.setVisibility(View.VISIBLE);
					loadRewardAd(false);
					// Set after loadRewardAd because loadRewardAd clears adPending when it starts
					// a request.
					adPending = true;
				}
			} else {
				String message = AppUtils.desDecrypt("41ZIAGwMno2ZvMFlq2Vs0B9/LrxbJffuxn7RFhjKFAcs7nc54OffVQ==");
				// 提示
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				AppUtils.playRawResource(context.getApplicationContext(), R.raw.no_internet,
						AppSettings.audioStream, false);
			}
		}
		catch (Exception ignored) {
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		// Handles three request codes. 10501 is one permission followed by battery and overlay
		// checks. The two storage/location codes are handled together. 10606 retries queued voice
		// work when granted. Any exception is swallowed.
		try {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// Only the first result is read. When it is granted and both the battery-exemption and
			// overlay checks pass, the app marks itself minimised and moves to the back.
			if (requestCode == 10501) {
				if (grantResults.length >= 1) {
					boolean batteryOk = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
					if (batteryOk) {
						if (AppUtils.requestBatteryExemption(this)) {
							if (AppUtils.checkOverlayPermission(this)) {
								AppSettings.appMinimized = true;
								((MainActivity) context).moveTaskToBack(true);
							}
						}
					} else {
						// After a denial, shouldShowRequestPermissionRationale returns false once
						// the user has blocked further prompts, so this chooses which of two
						// explanations to show.
						boolean neverAskAgain = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
						String.valueOf(neverAskAgain);
						if (neverAskAgain) {
							AlertDialog.Builder builder = new AlertDialog.
									Builder(this).setMessage(AppUtils.desDecrypt("pkzItoS1UpCDMoPfZH3I2HYpze27kof9RJ" +
									"0HRjxWUyXPO3snCwVRyZJNbrLeS3yMWvBI3ka+kjiFyY4hjHlIxlcQooKK9K0o908Fo5zWj8JJAojfnIwCJu0WHXEJDmxeNQC5JFTn4b" +
									"fb/VNylkQ4Q71aU5Ebjz6QFzerO60CgPYlaZK/TkZy7C3Frl/lHQLllRqirPvQ8qSShV8UFOUHfS0Az0naKV11Y7lTET7GLaU="));
							String positiveLabel = AppUtils.desDecrypt("XBChbRBWnFE=");
							builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									}
							).show();
						} else {
							AlertDialog.Builder builder = new AlertDialog.
									Builder(this).setMessage(AppUtils.desDecrypt("ouN9V81F6evAric4FU+U6YlXBF5Oe6m" +
									"uHlbihHcOO/kbSGL25LbAQpw3539jO7/tY3vzV6wDlOxF9Da8a8+/0OEpRmfmao2c5khGqIdeXZQ="));
							String positiveLabel = AppUtils.desDecrypt("XBChbRBWnFE=");
							builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									}
							).show();
						}
					}
				}
				return;
			}
			if (requestCode == storagePermissionCode || requestCode == modernPermissionCode) {
				// Both granted leads to checkStartup(true). Otherwise the denied names are joined
				// with "/": storage alone, location alone, or storage then location.
				if (grantResults.length >= 2) {
					boolean writePermitted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
					boolean gpsPermitted = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
					if (writePermitted && gpsPermitted) {
						checkStartup(true);
					} else {
						// When neither permission can be asked for again, a dialog lists the
						// denied permissions and its button exits the app. In every denial case
						// the agreement buttons are enabled again.
						boolean writeRationale = shouldShowRequestPermissionRationale(permissions[0]);
						boolean gpsRationale = shouldShowRequestPermissionRationale(permissions[1]);
						String deniedPermissions = "";
						if (!writePermitted) {
							deniedPermissions = AppUtils.desDecrypt("Rk8EOusJdDvZlg4utfuoAA==");
						}
						if (!gpsPermitted) {
							if (deniedPermissions.length() > 0) {
								deniedPermissions += "/";
							}
							deniedPermissions += AppUtils.desDecrypt("KPBT94BTSnPn1308mN7o8w==");
						}
						if (!writeRationale && !gpsRationale) {
							String reasonMess2 = AppUtils.desDecrypt("rYRaMo6MTdambnYLX7JCpBDbwG+tgWqvp4KqGX65byEu/NyY5n0UKOPA+0q8J3i91lqbhAJOSlgi6gf9+b3NGv0m1Bd7VwEe1ROKD/9ULRnmeSp6A7nLoi2sSp/9K3+L");
							String reasonMess1 = AppUtils.desDecrypt("i8cGLzjAk+NkjfnRLNNe4MqA1OrgoTlMan2oqY9mMrSM75vMC/sa9nq/91ZZIjZKm84pD6+s7jiue0HO6l5SZF6YUx3QQAa4dbsFd7O2qhQ=");
							AlertDialog.Builder builder = (new AlertDialog
									.Builder(this)).setMessage((new StringBuilder()).
											append("[")
									.append(deniedPermissions).append(reasonMess2).
									append("\n\n").append(reasonMess1).toString());
							String positiveLabel = AppUtils.desDecrypt("XBChbRBWnFE=");
							builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											exitApp();
										}
									}
							).show();
						}
						// 顯示按鈕
						if (rejectButton != null) {
							// The agree click disabled both buttons; enabling them here lets the
							// user retry or reject.
							rejectButton.setVisibility(View.VISIBLE);
							rejectButton.setEnabled(true);
						}
						if (agreeButton != null) {
							agreeButton.setEnabled(true);
						}
					}
				}
				return;
			}
			// Only a granted first result retries the queued voice requests.
			if (requestCode == 10606) {
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
					return;
				AppSettings.voiceGuide.retryQueued();
			}
		}
		catch (Exception ignored) {
		}
	}

	// 使用默认配置
	@Override
	public Resources getResources() {
		// Every call resets the configuration to its defaults, including font scale 1.0, before
		// returning the resources. Resource lookups anywhere in this activity therefore ignore
		// user configuration.
		Resources resources = super.getResources();
		try {
			Configuration configuration = new Configuration();
			configuration.setToDefaults();
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		catch (Exception ignored) {
		}
		return resources;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri photoUri;
		try {
			// Result of the overlay-permission screen. After 500 ms, if overlay drawing is still
			// not allowed on Android M or later, a toast explains; otherwise the task moves to the
			// back.
			if (requestCode == 10990) {
				AppSettings.overlayFlow = false;
				// 悬浮窗权限
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (!Settings.canDrawOverlays(MainActivity.this.context.getApplicationContext())) {
								String message = AppUtils.desDecrypt("smz4AlbSUVKlRpvWyiIhvFXo1bq+CHM" +
										"+MXDhv9nSTI9uiktVU0JOI/HW1f2eEG15PgFRp8SNnhKVOr12kUEV6BhH3i4K04f8Soq7Phz/Ee392cZKXsqHhVgWaVh94/08");
								Toast.makeText(context, message, Toast.LENGTH_LONG).show();
								return;
							}
						}
						((MainActivity) context).moveTaskToBack(true);
					}
				}, 500);
				return;
			}
			// On RESULT_OK the task moves back only when the pages exist and the overlay check
			// passes. RESULT_CANCELED shows a toast, and any other result is ignored.
			if (requestCode == 10991) {
				AppSettings.permissionFlow = false;
				String message;

				if (resultCode == RESULT_OK) {
					if (pagerView != null && pagerView.firstPage != null) {
						if (!AppUtils.checkOverlayPermission((Activity) context)) {
							return;
						}
						((MainActivity) context).moveTaskToBack(true);
					}
					return;
				}

				if (resultCode == RESULT_CANCELED) {
					message = AppUtils.desDecrypt("YPJGh0MNvjJ9CpAvBmzvZYsM0/jAYuZMcGpjBuz6nPORsvM0ZvyMHS5wf9+" +
							"mLEteffQNDXrFe3CsoXJP98gAudMDPmj7l8d4ihA9ZjxGnL8=");
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
				return;
			}
			//----------- 10992 ------------//
			if (requestCode == 10992) {
				// Request code 10992 is consumed without any action.
				return;
			}
			// On success the chosen URI is handed to a UriDispatchTask on the main looper.
			if (requestCode == REQ_OPEN_DOCUMENT) {
				if (resultCode == RESULT_OK) {
					photoUri = data.getData();
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new UriDispatchTask(this, photoUri));
				}
				return;
			}
			if (requestCode == REQ_GOOGLE_SIGN_IN_PENDING) {
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				// The result is used only when signInWithGoogle parked a record, that is, when
				// pendingPosition is 0 or more. The parked values are cleared afterwards so a
				// later result cannot reuse them.
				if (pendingPosition >= 0) {
					handleSignInResult(task, pendingRecord, pendingPosition);
					pendingRecord = null;
					pendingPosition = -1;
				}
				return;
			}
			if (requestCode == REQ_GOOGLE_SIGN_IN) {
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				handleSignInTask(task);
				return;
			}
			// Request codes 801, 802, 803, 811 and 812 go unchanged to
			// VoiceGuideManager.onActivityResult.
			if (requestCode == 801) {
				AppSettings.voiceGuide.onActivityResult(requestCode, resultCode, data);
				return;
			}
			if (requestCode == 802) {
				AppSettings.voiceGuide.onActivityResult(requestCode, resultCode, data);
				return;
			}
			if (requestCode == 803) {
				AppSettings.voiceGuide.onActivityResult(requestCode, resultCode, data);
				return;
			}
			if (requestCode == 811) {
				AppSettings.voiceGuide.onActivityResult(requestCode, resultCode, data);
				return;
			}
			if (requestCode == 812) {
				AppSettings.voiceGuide.onActivityResult(requestCode, resultCode, data);
				return;
			}
			// 导入记录
			if (requestCode == 19905) {
				// Reads the chosen document, decodes it as UTF-8 JSON and imports the records. A
				// non-zero error code is formatted into a toast and the first page's track is
				// refreshed. Zero shows a different toast.
				if (resultCode != RESULT_OK || data == null) {
					return;
				}
				photoUri = data.getData();
				if (photoUri == null) {
					return;
				}
				InputStream inputStream = getContentResolver()
						.openInputStream(photoUri);
				if (inputStream == null) {
					return;
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream. Writing only n bytes per pass stops a
				// short last read from adding stale buffer bytes.
				for (int n; (n = inputStream.read(buffer)) != -1; ) {
					bytes.write(buffer, 0, n);
				}
				inputStream.close();
				String json = new String(bytes.toByteArray(), "UTF-8");
				int errorCode = AppUtils.importRecordsFromJson(json);
				if (errorCode != 0) {
					String format = AppUtils.desDecrypt("C8RYCkmt435SrmGIECfCuKRE6boLiIQgY7lTET7GLaU=");
					String message = String.format(format, errorCode);
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					// 更新记录
					pagerView.firstPage.refreshTrack();
				} else {
					String message = AppUtils.desDecrypt("aHdeydrs3p7DO9J1EoQaUdGUmQ12Yuycd7MUfXdr0YTGU9T" +
							"AQwEaNRRSxOsrNW5tdly4uw9WHTw/Gc62FUK6D6mbcBAQlXFtbhMxYKSx+d8=");
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			}
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Every configuration change rebuilds the pages through rebuildView; the service binding and
	 * the ad state stay as they are.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			rebuildView();
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Moves ErrorListener callbacks from AlertPlayer onto the UI thread. Only onError shows
	 * anything, as a long toast with the given message.
	 */
	public class MessageCallback implements ErrorListener {

		@Override
		public void onError(int errorId, final String message) {
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Toast.makeText(MainActivity.this.context, message, Toast.LENGTH_LONG).show();
					}
					catch (Exception ignored) {
					}
				}
			});
		}

		@Override
		public void onResult(String message) {
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@Override
		public void onCancel() {
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	/**
	 * NaviListener handed to VoiceGuideManager. Methods that touch the UI either check the current
	 * thread or post their work to the UI thread.
	 */
	public class UiCallback implements NaviListener {

		@Override
		public void onIntentResult(Intent intent, int requestCode) {
			try {
				// Lets VoiceGuideManager open screens; their results come back to onActivityResult
				// under the same request code.
				MainActivity.this.startActivityForResult(intent, requestCode);
			}
			catch (Exception ignored) {
			}
		}

		@Override
		public void onSegments(List<RouteGroup> segments) {

		}

		@Override
		public void onLocationUpdate(double lat, double lng, float speed) {

		}

		@Override
		public void onLogin(final NoticeStyle style, final String message) {
			try {
				// Off the main thread, the method posts itself again with the same arguments and
				// returns, so the toast logic runs once on the UI thread.
				boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
				if (!mainThread) {
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onLogin(style, message);
						}
					});
					return;
				}
				// Only the NoticeStyle with ordinal 1 produces a toast, which ties this check to
				// the enum's declaration order.
				if (style.ordinal() == 1) {
					Toast.makeText(MainActivity.this.context, message,
							Toast.LENGTH_LONG).show();
				}

			}
			catch (Exception ignored) {
			}
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onErrorCode(final int errorCode, final String message) {
			try {
				// Shows the message as a short toast, posting to the UI thread when called from
				// another thread.
				boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
				if (mainThread) {
					Toast.makeText(MainActivity.this.context, message, Toast.LENGTH_SHORT).show();
				} else {
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								Toast.makeText(MainActivity.this.context, message, Toast.LENGTH_SHORT).show();
							}
							catch (Exception e) {
							}
						}
					});
				}
			}
			catch (Exception e) {
			}
		}

		// 服务事件处理
		@Override
		public void onAction(final ServerEvent event, final Object data) {
			// Dispatches on ServerEvent's ordinal, so each case number depends on the enum's
			// declaration order; reordering the enum changes which branch runs. Most branches
			// update the pages on the UI thread and pass the event to the bound service when that
			// service reports event forwarding as on.
			event.name();

			try {
				switch (event.ordinal()) {
					// Ordinals 0 and 1 update both pages. A Login_Success event also replays a
					// record that was waiting for login, clearing loginPending first so the replay
					// happens once.
					case 0:
					case 1:
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								try {
									pagerView.firstPage.updateCamAddButton(event);
									pagerView.secondPage.onPlaybackStateChanged(event);
									if (event == ServerEvent.Login_Success) {
										if (AppSettings.loginPending) {
											// 重新执行
											AppSettings.loginPending = false;
											AppSettings.voiceGuide.retryRecord();
										}
									}
								}
								catch (Exception e) {
								}
							}
						});
						break;
					// Ordinal 2 enters reporting mode and forwards the event. When data is present
					// it plays a start sound and, 900 ms later, takes data as a String[] of [mode,
					// text]: mode "0" speaks the text through AlertPlayer and mode "1" plays it
					// through VoiceGuideManager.
					case 2:
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									//开始回报记录
									pagerView.firstPage.setReportingMode(true);
									if (isServiceBound(MainActivity.this)) {
										if (getBoundService(MainActivity.this) != null) {
											if (getBoundService(MainActivity.this).isEventForwarding()) {
												getBoundService(MainActivity.this).onServerEvent(event, data);
											}
										}
									}
									// 开始播放
									if (data != null) {
										AppUtils.playRawResource(context, R.raw.report_begin,
												AppSettings.audioStream, false);
										// Data of any other type throws ClassCastException, which
										// the surrounding try swallows, so nothing is spoken. An
										// array whose length is not 2 only gets the start sound.
										final String[] parts = (String[]) data;
										if (parts.length == 2) {
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													try {
														if (parts[0].equals("0")) {
															AppSettings.alertPlayer.speak(parts[1]);
														} else if (parts[0].equals("1")) {
															AppSettings.voiceGuide.playAudioSimple(parts[1]);
														}
													}
													catch (Exception ignored) {
													}
												}
											}, 900);
										}
									}
								}
								catch (Exception ignored) {
								}
							}
						});
						break;
					// Ordinal 3 shows data as a distance in metres, for example 250 gives "250 m",
					// and forwards the event.
					case 3:
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									pagerView.firstPage.setDistanceLabel(String.valueOf(data) + " m");
									if (isServiceBound(MainActivity.this)) {
										if (getBoundService(MainActivity.this) != null) {
											if (getBoundService(MainActivity.this).isEventForwarding()) {
												getBoundService(MainActivity.this).onServerEvent(event, data);
											}
										}
									}
								}
								catch (Exception ignored) {
								}
							}
						});
						break;
					// Ordinal 4 plays a sound from the calling thread. It then leaves reporting
					// mode, animates the review with data cast to RouteStep, clears the distance
					// label and forwards the event.
					case 4:
						AppUtils.playRawResource(context, R.raw.report_pass, AppSettings.audioStream, false);
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									pagerView.firstPage.setReportingMode(false);
									pagerView.firstPage.animateReview(true, (RouteStep) data);
									pagerView.firstPage.setDistanceLabel("");
									if (isServiceBound(MainActivity.this)) {
										if (getBoundService(MainActivity.this) != null) {
											if (getBoundService(MainActivity.this).isEventForwarding()) {
												getBoundService(MainActivity.this).onServerEvent(event, data);
											}
										}
									}
								}
								catch (Exception ignored) {
								}
							}
						});
						break;
					// Ordinal 5 plays a different sound, leaves reporting mode without the review
					// animation, clears the label and forwards the event.
					case 5:
						AppUtils.playRawResource(context, R.raw.voice_cancel_warn_b02, AppSettings.audioStream, false);
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									pagerView.firstPage.setReportingMode(false);
									pagerView.firstPage.setDistanceLabel("");
									if (isServiceBound(MainActivity.this)) {
										if (getBoundService(MainActivity.this) != null) {
											if (getBoundService(MainActivity.this).isEventForwarding()) {
												getBoundService(MainActivity.this).onServerEvent(event, data);
											}
										}
									}
								}
								catch (Exception ignored) {
								}
							}
						});
						break;
					// Ordinals 6 to 9 pass the event's own code to the first page's replay
					// display.
					case 6:
					case 7:
					case 8:
					case 9:
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									pagerView.firstPage.updateReplayInfo(event.getCode());
								}
								catch (Exception ignored) {
								}
							}
						});
						break;
					// Ordinal 10 only plays a sound and ordinal 11 only speaks a fixed text
					// through AlertPlayer; neither touches the pages.
					case 10:
						AppUtils.playRawResource(context, R.raw.review_complete, AppSettings.audioStream, false);
						break;
					case 11:
						AppSettings.alertPlayer.speak(AppUtils.desDecrypt("1BOG6iRDEZ3c6AppLqezFAOQ6nf+CxoO"));
						break;
					// Ordinals 14 and 13 show a message 2000 ms later, as a toast and as a dialog.
					// Ordinal 12 has no case and falls to default.
					case 14:
						Handler toastHandler = new Handler(Looper.getMainLooper());
						toastHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									String message = AppUtils.desDecrypt("X7Uq9vTj8wZ3QgeK5SnLnJqtAoin2sleT4PMKBmwpmLbK/EqgHA" +
											"UImwadyAJTLiN0jAg+iADNJ7jc9mRFEAVjQ==");
									Toast.makeText(context, message, Toast.LENGTH_LONG).show();
								}
								catch (Exception e) {
								}
							}
						}, 2000L);
						break;
					case 13:
						Handler dialogHandler = new Handler(Looper.getMainLooper());
						dialogHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									String message = AppUtils.desDecrypt("66pryHsWhoDRON5dLXvEBvSPot8Zdd8a26kuH37WBhCyNc" +
											"o/HeqhiXAmtd4vSaMZnZO8F+3tHB7DYD4MpeJUYkLFVJRv4593On5Yf7Y76XFUt8teezMv47ceUhwdqXF2JExb0A8sq/8w/+pYGAIhlA==");
									AppUtils.showMessageDialog(context, message);
								}
								catch (Exception e) {
								}
							}
						}, 2000L);
						break;
					// Ordinal 15 passes the event and data to the first page's add-button state.
					case 15:
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									pagerView.firstPage.onAddButtonState(event, data);
								}
								catch (Exception ignored) {
								}
							}
						});
						break;
					// Any other ordinal acts only when its event code is negative. It then shows
					// data as a toast and updates both pages as for ordinals 0 and 1; other events
					// are dropped.
					default:
						if (event.getCode() < 0) {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										Toast.makeText(MainActivity.this.context, (String) data,
												Toast.LENGTH_LONG).show();
										pagerView.firstPage.updateCamAddButton(event);
										pagerView.secondPage.onPlaybackStateChanged(event);
									}
									catch (Exception ignored) {
									}
								}
							});
						}
						break;
				}
			}
			catch (Exception e) {
			}
		}
	}

	// Renew
	public static class RenewCheckTask extends AsyncTask<Object, Integer, Integer> {
		/**
		 * A weak reference, so a destroyed activity is neither kept alive by the task nor touched
		 * by it.
		 */
		private WeakReference<MainActivity> activityRef;
		/**
		 * Read from the first execute parameter in doInBackground and used in onPostExecute.
		 * AsyncTask makes fields set in doInBackground visible in onPostExecute.
		 */
		private boolean showOnSuccess;

		// 弱引用
		public RenewCheckTask(MainActivity activity) {
			activityRef = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns 1 when loadCameraFile succeeds and the follow-up loads finish; otherwise, or on
		 * any exception, it returns 0. A missing activity also gives 0, but onPostExecute returns
		 * early in that case.
		 */
		@Override
		public Integer doInBackground(Object... params) {
			try {
				// 弱引用
				MainActivity activity = activityRef.get();
				if (activity == null) {
					return 0;
				}
				// A missing or non-Boolean first parameter defaults to showing messages.
				if (params.length > 0 && (params[0] instanceof Boolean)) {
					this.showOnSuccess = (boolean) params[0];
				} else {
					this.showOnSuccess = true;
				}
				// The steps run in sequence: alerts load, then land candidates refresh, then text
				// items load, then alerts are copied into the primary list. checkStartup later
				// tests that primary list to skip this task.
				if (AppSettings.cameraAlertManager.loadCameraFile()) {
					String.valueOf(AppSettings.cameraAlertManager.priorityThreshold);
					AppSettings.cameraAlertManager.loadAllAlerts();
					String.valueOf(AppSettings.cameraAlertManager.maxPriority);
					AppSettings.cameraAlertManager.refreshLandCandidates();
					AppSettings.textItemList = AppUtils.loadTextItems();
					AppSettings.cameraAlertManager.copyAlertsIntoPrimary();
					if (AppSettings.reloadDb) {
						AppSettings.cameraAlertManager.refreshOfflineAlerts();
					}
					if (AppSettings.debugLog) {
						AppSettings.cameraAlertManager.restoreSpeedNotifyItems();
					}
					return 1;
				}
				return 0;
			}
			catch (Exception e) {
				return 0;
			}
		}

		@Override
		public void onProgressUpdate(Integer... values) {
		}

		//---------- 更新界面 ----------//
		@Override
		public void onPostExecute(Integer result) {
			try {
				// 弱引用
				MainActivity activity = activityRef.get();
				if (activity == null) {
					return;
				}
				// A positive result builds the pager. Zero shows a failure toast and leaves the
				// entry screen in place, so starting stays true.
				boolean isOk = result > 0;
				if (!isOk) {
					String message = AppUtils.desDecrypt("oGfaHZYAfqjJpSsVeZVQhwgjGRoV730igV+TAxG1TYviGFwd2NbFdcGm8Ec4wifouyT5F/ShCcY=");
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				} else {
					createPagerFor(activity, this.showOnSuccess);
				}
			}
			catch (Exception ignored) {
			}
		}

		/**
		 * Returns 1 at once when the renew file exists and dataVersion is already 4621. Otherwise
		 * it takes the highest priority from the cached list (0 when empty) and lets
		 * computeRenewStatus compare it with the bundled list. It stores dataVersion 4621 in
		 * preferences whatever the outcome and returns the status, or -3 on an exception.
		 */
		private int checkRenew(MainActivity activity) {
			try {
				boolean existsFile = AppUtils.fileExists(AppSettings.baseDir + AppUtils.renewFileName);
				if (existsFile && AppSettings.dataVersion >= 4621) {
					return 1;
				}
				// 加载列表
				List<PlaceRecord> recordList = loadCachedRenewList();
				int maxVersion = 0;
				if (recordList.size() > 0) {
					// Sorting ascending by priority and taking the last element gives the maximum.
					// Example: priorities 7, 3, 9 sort to 3, 7, 9, so maxVersion is 9.
					Comparator<PlaceRecord> comparator = new Comparator<PlaceRecord>() {
						@Override
						public int compare(PlaceRecord lhs, PlaceRecord rhs) {
							Double a = (double) lhs.priority;
							Double b = (double) rhs.priority;
							if (a.compareTo(b) < 0)
								return -1;
							if (a.compareTo(b) > 0)
								return 1;
							return 0;
						}
					};
					Collections.sort(recordList, comparator);
					int maxIndex = recordList.size() - 1;
					maxVersion = recordList.get(maxIndex).priority;
				}
				int renewValue = computeRenewStatus(maxVersion, activity);
				AppSettings.dataVersion = 4621;
				SharedPreferences preferences =
						activity.context.
								getSharedPreferences(AppUtils.
										desDecrypt("05e3EbvAfG9juVMRPsYtpQ=="), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(AppUtils.desDecrypt("OTuju7maUMJKIvM3Q4cXPmO5UxE+xi2l"),
						AppSettings.dataVersion);
				editor.apply();
				return renewValue;
			}
			catch (Exception e) {
				return -3;
			}
		}

		/**
		 * Loads the bundled list and takes its highest priority. It returns -5 for an empty list,
		 * -4 when the highest priority is not 4621, -2 when saving fails and 1 otherwise. The list
		 * is saved only when fileVersion is below 4621. Example: fileVersion 0 and bundled maximum
		 * 4621 → saved, result 1; fileVersion 4621 → nothing saved, result 1.
		 */
		private int computeRenewStatus(int fileVersion, MainActivity activity) {
			try {
				List<PlaceRecord> recordList = loadRawRenewList(activity);
				Comparator<PlaceRecord> comparator = new Comparator<PlaceRecord>() {
					@Override
					public int compare(PlaceRecord lhs, PlaceRecord rhs) {
						Double a = (double) lhs.priority;
						Double b = (double) rhs.priority;
						if (a.compareTo(b) < 0)
							return -1;
						if (a.compareTo(b) > 0)
							return 1;
						return 0;
					}
				};
				Collections.sort(recordList, comparator);
				int resultCode = 1;
				if (recordList.size() > 0) {
					int maxVersion = recordList.get(recordList.size() - 1).priority;
					if (maxVersion != 4621) {
						resultCode = -4;
					} else {
						if (fileVersion < 4621) {
							boolean saveOk = AppUtils.saveRenewItems(recordList);
							if (saveOk) {
								AppSettings.dataVersion = 4621;
								String.valueOf(4621);
							} else {
								resultCode = -2;
							}
						} else {
							String.valueOf(fileVersion);
						}
					}
				} else {
					resultCode = -5;
				}
				return resultCode;
			}
			catch (Exception ignored) {
				return -99;
			}
		}

		// 读取已保存的列表
		private List<PlaceRecord> loadCachedRenewList() {
			// Reads the renew file, decrypts it with aesKey and parses a PlaceRecord list. An
			// empty file, an empty decryption result or any exception leaves the empty list.
			List<PlaceRecord> result = new ArrayList<>();
			try {
				String filePath = AppSettings.baseDir + AppUtils.renewFileName;
				String dataString = AppUtils.readTextFile(filePath);
				if (dataString.equals("")) {
					return result;
				}
				dataString = AppUtils.aesDecrypt(dataString, AppSettings.aesKey);
				if (dataString.length() != 0) {
					Type listType = new TypeToken<ArrayList<PlaceRecord>>() {
					}.getType();
					result = AppSettings.gson.fromJson(dataString, listType);
				}
			}
			catch (Exception ignored) {
			}
			return result;
		}

		// 读取资料
		private List<PlaceRecord> loadRawRenewList(MainActivity activity) {
			// Sizes the buffer from available() and reads the raw renew_data resource in one call,
			// decoding it with the platform default charset before decryption. Any failure returns
			// an empty list, which computeRenewStatus maps to -5.
			List<PlaceRecord> result = new ArrayList<PlaceRecord>();
			try {
				InputStream inputStream = activity.context.getResources().openRawResource(R.raw.renew_data);
				byte[] fileBuffer = new byte[inputStream.available()];
				inputStream.read(fileBuffer);
				String fileText = new String(fileBuffer);
				String decryptedText = AppUtils.aesDecrypt(fileText, AppSettings.aesKey);
				if (decryptedText.length() != 0) {
					Type listType = new TypeToken<ArrayList<PlaceRecord>>() {
					}.getType();
					result = AppSettings.gson.fromJson(decryptedText, listType);
				}
			}
			catch (Exception ignored) {
			}
			return result;
		}

		// 设定进度
		private void updateProgress(final int value, final String text, final MainActivity activity) {
			// Sets the progress bar on the entry screen from the UI thread; a null activity or
			// missing bar does nothing.
			if (activity != null) {
				try {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								ProgressBar bar = activity.progressBar;
								if (bar != null) {
									bar.setProgress(value);
								}
							} catch (Exception e) {
								e.toString();
							}
						}
					});
				} catch (Exception ignored) {
				}
			}
		}

		/**
		 * Maps status codes -5 to 0 to messages and shows a toast on the UI thread. Any other code
		 * leaves the message empty and still shows a toast.
		 */
		private void showRenewMessage(int code, final MainActivity activity) {
			try {
				String message = "";
				switch (code) {
					case -5:
						message = AppUtils.desDecrypt("Fjoltgq6Q3JWiPtMIH9jmwhf5k8DsUvr");
						break;
					case -4:
						message = AppUtils.desDecrypt("UmVftqb2LWPgDPykQT6s7JO+CciKysXrgGs7zulG+kSV5aPYJMTk3WO5UxE+xi2l");
						break;
					case -3:
						message = AppUtils.desDecrypt("oK9jP2AhF0ahApMfhrI6OpTMpj6il8GWo3vufr8i6/7aB0lTiUozqQ==");
						break;
					case -2:
						message = AppUtils.desDecrypt("oK9jP2AhF0ahApMfhrI6Ok15MjUB0jHq");
						break;
					case -1:
						message = AppUtils.desDecrypt("L+I4rHXhEkv3Z42Xp2sMBE15MjUB0jHq");
						break;
					case 0:
						message = AppUtils.desDecrypt("L+I4rHXhEkv3Z42Xp2sMBPoGi9dOjyeC7LWlrceCMhU=");
						break;
				}
				final String messageText = message;
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity.context, messageText, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			catch (Exception ignored) {
			}
		}
	}

	//--------------------- Renew 提交结果 --------------------//
	public static class RenewSubmitTask extends AsyncTask<Object, Void, Integer> {
		/**
		 * The larger of maxPriority and priorityThreshold. It is sent as the first field and is
		 * also the cutoff for which returned items count as new.
		 */
		public int renewDays = 0;
		/**
		 * Count reported to the user after a successful submit: the highest returned count minus
		 * renewDays, raised to at least the number of returned items.
		 */
		public int renewCount = 0;
		private final WeakReference<MainActivity> activityRef;

		// 弱引用
		public RenewSubmitTask(MainActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Integer doInBackground(Object... params) {
			// Returns 1 on success and 2 when the reply contains the marker. Negative codes mean:
			// no activity (-98), no network or no threshold (-1), no positive count (-3), a failed
			// save (-2), an empty reply (-4) or an exception (-99).
			try {
				// 弱引用
				MainActivity activity = activityRef.get();
				if (activity == null) {
					return -98;
				}
				if (!AppUtils.isNetworkConnected(activity.context)) {
					return -1;
				}
				if (AppSettings.cameraAlertManager.priorityThreshold < 0) {
					return -1;
				}
				this.renewDays = Math.max(AppSettings.cameraAlertManager.maxPriority,
						AppSettings.cameraAlertManager.priorityThreshold);
				String key1 = AppUtils.desDecrypt("EVwOwTKNh7s=");
				String key2 = AppUtils.desDecrypt("/EFMew0LowQ=");
				String key3 = AppUtils.desDecrypt("jCL53mzisNU=");
				String key4 = AppUtils.desDecrypt("IEcloJmR9PI=");
				String key5 = AppUtils.desDecrypt("ePWLAz+jlIQ=");
				String key6 = AppUtils.desDecrypt("VaKh0BwOuI0=");
				String androidId = AppUtils.getAndroidId(activity.context);
				String timestamp = AppUtils.currentTimestamp();
				ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>(6);
				postParams.add(new BasicNameValuePair(key1, String.valueOf(this.renewDays)));
				postParams.add(new BasicNameValuePair(key2, String.valueOf(1)));
				postParams.add(new BasicNameValuePair(key3, androidId));
				postParams.add(new BasicNameValuePair(key4, timestamp));
				postParams.add(new BasicNameValuePair(key5, String.valueOf(1)));
				// 签名
				String secTxt = androidId + timestamp + this.renewDays;
				// The signed text joins the Android id, the timestamp and renewDays in that order;
				// for id "a1", timestamp "t" and renewDays 12 it is "a1t12". All three must match
				// the fields already added.
				secTxt = AppUtils.buildSignedKey(activity.context, secTxt);
				postParams.add(new BasicNameValuePair(key6, secTxt));
				String apiPath = AppUtils.desDecrypt("uwFo1cZNh9FSsHYIQnSDCqDNK9iP57R7UfWiVNOjVxIFkD5Rld5jznttdakE66PtSLiEsDVrABw=");
				String httpResult = AppSettings.httpHelper.post(apiPath, postParams);
				if (!httpResult.equals("")) {
					String marker = AppUtils.desDecrypt("4DEdp8Jq7bQ=");
					int pos = httpResult.indexOf(marker);
					// The marker counts only at an index above 0; a reply that begins with the
					// marker goes on to be parsed as JSON.
					if (pos > 0) {
						return 2;
					}
					Type type = new TypeToken<List<RouteSettings>>() {
					}.getType();
					List<RouteSettings> itemList = AppSettings.gson.fromJson(httpResult, type);
					// 加载
					List<RouteSettings> oldList = AppUtils.loadAudioItems();
					int maxPriority = 0;
					// One pass finds the highest count and adds to the cached list only the items
					// whose count is above renewDays. Example: renewDays 10 and counts 8, 12, 15
					// give maxPriority 15, and the items with 12 and 15 are appended.
					for (int i = 0; i < itemList.size(); i++) {
						if (maxPriority < itemList.get(i).count) {
							maxPriority = itemList.get(i).count;
						}
						if (itemList.get(i).count > this.renewDays) {
							oldList.add(itemList.get(i));
						}
					}
					if (maxPriority <= 0) {
						return -3;
					}
					// 设定结果
					this.renewCount = maxPriority - this.renewDays;
					// Continuing the example, 15 − 10 = 5 is not below the three returned items,
					// so renewCount stays 5. With renewDays 14 it would be 1, raised to 3.
					if (this.renewCount < itemList.size()) {
						this.renewCount = itemList.size();
					}
					// The camera manager reloads from the full reply, while the cache only gains
					// the newer items.
					AppSettings.cameraAlertManager.reloadAlerts(itemList);
					// 缓存
					boolean saveOk = AppUtils.saveAudioItems(oldList);
					if (saveOk) {
						return 1;
					} else {
						return -2;
					}
				} else {
					return -4;
				}
			}
			catch (Exception e) {
				return -99;
			}
		}

		@Override
		public void onPostExecute(Integer resultCode) {
			// 弱引用
			MainActivity activity = activityRef.get();
			// Result 1 clears the pending count, shows renewCount in a toast and hides both
			// badges. Result 2 shows a short toast, and other codes show nothing.
			if (activity == null) {
				return;
			}
			try {
				boolean reloadDb = AppSettings.reloadDb;
				String messageSuffix = AppUtils.desDecrypt("DdLXGRIXmOA=");
				if (resultCode == 1) {
					AppSettings.pendingUpdateCount = 0;
					String messagePrefix =
							AppUtils.desDecrypt("nlNfYsFT3BjgstztC2oQsBRHjy7/IzthQWY9THJnqysVfb3/MC/ylw==");
					String message = messagePrefix + this.renewCount + messageSuffix;
					Toast.makeText(activity.context, message, Toast.LENGTH_LONG).show();
					// 隐藏
					if (activity.pagerView != null) {
						activity.pagerView.firstPage.hideRenewCount();
						activity.pagerView.secondPage.setRenewCount(0);
					}
				} else if (resultCode == 2) {
					String message = AppUtils.desDecrypt("znkHKX9YnlWQNjGi10do1QONf1rRqrgbihA9ZjxGnL8=");
					Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
				} else {
					String.valueOf(resultCode);
				}
			}
			catch (Exception ignored) {
			}
		}
	}

	/**
	 * A PhoneStateListener subclass that passes call-state changes straight to the base class.
	 */
	public class CallStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	//----------------- 事件 ------------//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// firstStart is true while AppUtils.statusOk is null. It gates ad initialisation, constant
		// setup and preference loading so they run once per process.
		super.onCreate(savedInstanceState);
		// 开始执行
		String str = String.valueOf(savedInstanceState == null);
		// Startup is in progress from here until createPager's finally block clears the flag.
		this.starting = true;
		try {
			boolean firstStart = (AppUtils.statusOk == null);
			String.valueOf(firstStart);
			// 测试【0:CodeTest  1:PhoneTest】
			AppSettings.testMode = 2;
			// testMode is set to 2 on the line above, before initAds reads it, so no test device
			// ids are registered.
			AppSettings.lazyInit = false;
			AppSettings.reloadDb = false;
			if (firstStart) {
				initAds();
			}
			// context has to be set before the steps below that read it, such as loadPreferences
			// and checkStartup.
			this.context = this;
			// 取得
			this.layoutInflater = getLayoutInflater();
			// 取得界面
			setContentView(R.layout.layout_activity);
			// The entry layout with its progress bar stays on screen until createPager replaces
			// it.
			mainContainer = (FrameLayout) findViewById(R.id.FrameLayout_main);
			mainContainer.removeAllViews();
			RelativeLayout root = (RelativeLayout) layoutInflater.inflate(R.layout.layout_entry, mainContainer, false);
			mainContainer.addView(root);
			progressBar = (ProgressBar) root.findViewById(R.id.progressBarErtry);
			// 隐藏软键盘
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// 屏幕常亮
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (firstStart) {
				AppUtils.initConstants(this.context);
			}
			//-----------------
			if (AppSettings.volumeController == null) {
				// Each shared helper is built only when null, so a new activity in the same
				// process reuses the existing ones. releaseResources nulls them on exit.
				AppSettings.volumeController = new VolumeController(getApplicationContext());
			}
			AppSettings.subsSkuId = AppUtils.desDecrypt("xerp9tTKG3G7askYBUeE/xm3si7JxZ3v");
			// 还原
			if (savedInstanceState != null) {
				String key = AppUtils.desDecrypt("L5zPGZ72170+ZmLM1nXoGQ==");
				AppSettings.restoreState = savedInstanceState.getBoolean(key, false);
			}
			AppSettings.apiKey = AppUtils.desDecrypt("uwLa3aFOv8AGvKCGKfBLTxIDV9dH60T3MYntjiRBmUb=");
			AppSettings.appVersion = AppUtils.desDecrypt("ER/tVfvNrClkPbt23eb45TcPykmOloNF");
			AppSettings.deviceId = AppUtils.desDecrypt("u5N69In4r0I=");
			AppSettings.userToken = AppUtils.desDecrypt("u5N69In4r0I=");
			// 首次打开时加载项目
			if (firstStart) {
				loadPreferences();
			}
			if (AppSettings.httpHelper == null) {
				AppSettings.httpHelper = new HttpHelper();
			}
			if (AppSettings.gpsTracker == null) {
				AppSettings.gpsTracker = new GpsTracker(getApplicationContext());
			}
			if (AppSettings.cameraAlertManager == null) {
				AppSettings.cameraAlertManager = new CameraAlertManager(getApplicationContext());
			}
			if (AppSettings.dozeReceiver == null) {
				AppSettings.dozeReceiver = new DozeReceiver(getApplicationContext());
			}
			if (AppSettings.alertPlayer == null) {
				AppSettings.alertPlayer = new AlertPlayer(getApplicationContext(), this.messageCallback);
				AppSettings.alertPlayer.initTts();
			}
			if (AppSettings.voiceGuide == null) {
				AppSettings.voiceGuide = new VoiceGuideManager(this, this.uiCallback);
				AppSettings.voiceGuide.init();
			}
			// 受音量控制
			switch (AppSettings.audioOutputMode) {
				// The hardware volume keys control the stream that matches the saved output mode.
				// Mode 9 chooses by audioUsage: 4 alarm, 5 notification, 6 ring, anything else
				// music. Modes not listed use music.
				case 0:
				default:
					setVolumeControlStream(AudioManager.STREAM_MUSIC);
					break;
				case 1:
					setVolumeControlStream(AudioManager.STREAM_RING);
					break;
				case 9:
					switch (AppSettings.audioUsage) {
						case 4:
							setVolumeControlStream(AudioManager.STREAM_ALARM);
							break;
						case 5:
							setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
							break;
						case 6:
							setVolumeControlStream(AudioManager.STREAM_RING);
							break;
						default:
							setVolumeControlStream(AudioManager.STREAM_MUSIC);
							break;
					}
					break;
			}
			// 申请存储權限
			// 默认
			boolean permissionsGranted = true;
			// Below Android M there are no runtime permissions, so the default of true stands.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// 使用新的
					permissionsGranted = ContextCompat.checkSelfPermission(this, Manifest.
							permission.READ_EXTERNAL_STORAGE) + ContextCompat.
							checkSelfPermission(this, Manifest.permission.
									ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
				} else {
					// The sum test works because PERMISSION_GRANTED is 0 and PERMISSION_DENIED is
					// -1, so the sum is 0 only when both are granted. Example: granted + denied =
					// -1, so permissionsGranted is false.
					permissionsGranted = ContextCompat.checkSelfPermission(this, Manifest.
							permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.
							checkSelfPermission(this, Manifest.permission.
									ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
				}
			}
			// Missing permissions replace the entry screen with a four-page agreement flipper.
			// Agreeing requests the permissions and disables both buttons until
			// onRequestPermissionsResult answers; rejecting exits.
			if (!permissionsGranted) {
				// 移除老界面
				mainContainer.removeAllViews();
				LinearLayout authLayout = (LinearLayout) layoutInflater.
						inflate(R.layout.layout_agreement_guide, mainContainer, false);
				mainContainer.addView(authLayout);
				// 按钮
				agreeButton = (Button) authLayout.findViewById(R.id.btnBeginAuthorize);
				agreeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 请求存贮权限
						requestStoragePermissionsFor(MainActivity.this);
						// 禁用按钮
						agreeButton.setEnabled(false);
						rejectButton.setEnabled(false);
					}
				});
				rejectButton = (Button) authLayout.findViewById(R.id.btnRejectAuthorize);
				rejectButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitApp();
					}
				});
				TextView txtAgreePrivacy = (TextView) authLayout.findViewById(R.id.txtAgreePrivacy);
				txtAgreePrivacy.setMovementMethod(new ScrollingMovementMethod());
				TextView txtAgreeFileRW = (TextView) authLayout.findViewById(R.id.txtAgreeFileRW);
				txtAgreeFileRW.setMovementMethod(new ScrollingMovementMethod());
				// 视图
				final ViewFlipper flipper = (ViewFlipper) authLayout.findViewById(R.id.view_filpper);

				// Next buttons slide the following page in from the right and previous buttons
				// slide the earlier page in from the left.
				Button p1NextButton = (Button) authLayout.findViewById(R.id.btnP1Next);
				p1NextButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						flipper.setInAnimation(context, R.anim.slide_in_right);
						flipper.setOutAnimation(context, R.anim.slide_out_left);
						flipper.showNext();
					}
				});

				Button p2PreviousButton = (Button) authLayout.findViewById(R.id.btnP2Previous);
				p2PreviousButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						flipper.setInAnimation(context, R.anim.slide_in_left);
						flipper.setOutAnimation(context, R.anim.slide_out_right);
						flipper.showPrevious();
					}
				});

				Button p2NextButton = (Button) authLayout.findViewById(R.id.btnP2Next);
				p2NextButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						flipper.setInAnimation(context, R.anim.slide_in_right);
						flipper.setOutAnimation(context, R.anim.slide_out_left);
						flipper.showNext();
					}
				});

				Button p3PreviousButton = (Button) authLayout.findViewById(R.id.btnP3Previous);
				p3PreviousButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						flipper.setInAnimation(context, R.anim.slide_in_left);
						flipper.setOutAnimation(context, R.anim.slide_out_right);
						flipper.showPrevious();
					}
				});

				Button p3NextButton = (Button) authLayout.findViewById(R.id.btnP3Next);
				p3NextButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						flipper.setInAnimation(context, R.anim.slide_in_right);
						flipper.setOutAnimation(context, R.anim.slide_out_left);
						flipper.showNext();
					}
				});

				Button p4PreviousButton = (Button) authLayout.findViewById(R.id.btnP4Previous);
				p4PreviousButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						flipper.setInAnimation(context, R.anim.slide_in_left);
						flipper.setOutAnimation(context, R.anim.slide_out_right);
						flipper.showPrevious();
					}
				});
			} else {
				// With permissions already in place, startup goes on; firstStart decides whether
				// createPager shows its messages.
				checkStartup(firstStart);
			}
			// Records the current system volume, which onStop and releaseResources restore after a
			// forced volume has been applied.
			AppSettings.volumeController.setVolumeLevel(AppSettings.volumeController.getCurrentVolume());
		}
		catch (Exception ignored) {
		}
	}

	/**
	 * Replacing the stored intent lets onStart's getIntent see the extras of the latest launch.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);  // 更新当前 Intent，确保 getIntent() 获取最新数据
	}

	/**
	 * Destroys the pages, releases the shared resources and kills the process.
	 */
	@Override
	public void onDestroy() {
		try {
			if (pagerView != null) {
				pagerView.destroy();
			}
			releaseResources();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch (Exception ignored) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// KeyEvent.KEYCODE_BACK = 4
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On page 0, the first back press shows a toast and a second press within 2000 ms
			// exits. On any other page, back returns to page 0. Without a pager the default
			// handling runs. Example: presses at 0 and 1500 ms exit; presses at 0 and 2500 ms only
			// show the toast again.
			try {
				if (this.pagerView != null) {
					if (this.pagerView.getCurrentPage() == 0) {
						// 双击退出
						if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000) {
							// 2秒内没有第二次返回
							String message = AppUtils.desDecrypt("fJSV2HVD063FQuD8QZX4nwHu9ZYMr4e+");
							// lastBackPressTime starts at 0, so the very first press always lands
							// in this branch.
							Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
							this.lastBackPressTime = System.currentTimeMillis();
						} else {
							// 2秒内第二次返回
							exitApp();
						}
						return true;
					}
					this.pagerView.setPage(0);
					return true;
				}
			}
			catch (Exception e) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Unregisters the receiver registered in onResume; the two calls must stay paired, because
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	@Override
	public void onPause() {
		if (this.pagerView != null) {
			this.pagerView.pause();
		}
		unregisterReceiver(this.networkReceiver);
		super.onPause();
	}

	/**
	 * Clears three AppSettings flags that onStop checks, resumes the pages and registers the
	 * connectivity receiver that onPause removes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (AppSettings.externalLaunch) {
			AppSettings.externalLaunch = false;
		}
		if (AppSettings.resumeB) {
			AppSettings.resumeB = false;
		}
		if (AppSettings.appMinimized) {
			AppSettings.appMinimized = false;
		}
		if (this.pagerView != null) {
			this.pagerView.resume();
		}
		// 注册广播监听器
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(this.networkReceiver, filter);
	}

	/**
	 * Only restoreState is saved; onCreate reads it back under the same key.
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// 保存状态
		try {
			String key = AppUtils.desDecrypt("L5zPGZ72170+ZmLM1nXoGQ==");
			outState.putBoolean(key, AppSettings.restoreState);
		}
		catch (Exception e) {
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Clears a pending file-dialog event and refreshes the pages. Once startup is over it
	 * registers the first page as an observer again, warns when GPS is off and handles a one-time
	 * intent extra. It then applies the forced volume and moves the bound service to foreground
	 * mode.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (AppSettings.pendingEvent == AppEvent.ON_OPEN_FILE_SELECT_DLG) {
			AppSettings.pendingEvent = AppEvent.NONE;
		}
		if (this.pagerView != null) {
			this.pagerView.refreshData();
		}
		try {
			if (AppSettings.gpsTracker != null) {
				// Skipped during startup because createPager registers the observers itself.
				if (!this.starting) {
					try {
						if (pagerView != null) {
							// 添加观察者
							AppSettings.gpsTracker.addObserver(pagerView.firstPage);
							AppSettings.cameraAlertManager.addObserver(pagerView.firstPage);
						} else {
							String message =
									AppUtils.desDecrypt("1BL9AZfD1/+mT37cdK9mBVLdqyRCZiqbuPjgSRIdyVrz6zo4ELZGEB1tnzbH9O0t8wFDnT6Dz8A=");
							Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
						}
					}
					catch (Exception e) {
					}
					// 提示
					if (!AppSettings.gpsTracker.isEnabled()) {
						AppUtils.showMessageDialog(this.context,
								AppUtils.desDecrypt("uPjgSRIdyVrFwf+PjPewWHrHp68pwjwb8+s6OBC2RhBes00wX7tSQs+dfdeI2LJ+"));
					}
					this.pagerView.firstPage.refreshCamDisplay();
				}
				String key = AppUtils.desDecrypt("+uK0lPWkiSWA5epGmmSxDw==");
				Intent intent = getIntent();
				if (intent.hasExtra(key)) {
					String message = intent.getStringExtra(key);
					if (message != null) {
						if (message.equals(AppUtils.desDecrypt("pPRLyTjMz+svaDBzZm6BdQ=="))) {
							pagerView.firstPage.updateGpsStatusIcon();
						}
					}
					// The extra is removed once read, so a later onStart does not act on it again.
					intent.removeExtra(key);
				}
				if (AppSettings.forceVolumeEnabled) {
					AppSettings.volumeController.setVolume(AppSettings.forcedVolume);
				}
			} else {
				String message = AppUtils.desDecrypt("yjbO4pxEdaFOZw5y/uDf94rXQ9BFJ7bGFkUa7ZCmhTXXcOZr1j5T+H/DvQn2AXCg!");
				AppUtils.showMessageDialog(this.context, message);
			}
		}
		catch (Exception e) {
		}
		// Paired with enterBackground in onStop, so the service knows when the screen is visible
		// again.
		if (isBound) {
			if (boundService != null) {
				boundService.enterForeground();
			}
		}
	}

	@Override
	public void onStop() {
		try {
			// Unless the app is exiting or a file dialog is open, this restores the recorded
			// system volume and may hand the service to background mode. The first page stops
			// observing in every case.
			if (!this.exiting && AppSettings.pendingEvent != AppEvent.ON_OPEN_FILE_SELECT_DLG) {
				if (AppSettings.forceVolumeEnabled) {
					AppSettings.volumeController.setVolume(AppSettings.volumeController.getVolumeLevel());
				}
				// 有悬浮窗权限（及 Android 10 以上的后台定位权限）时才转入后台
				boolean overlay = false;
				// The background handoff happens only when none of the four flags is set and
				// overlay drawing is allowed, plus background location on Q and later. Below
				// Android M the overlay counts as allowed.
				if (!AppSettings.skipOverlay) {
					if (!AppSettings.overlayFlow) {
						if (!AppSettings.resumeB) {
							if (!AppSettings.externalLaunch) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									boolean bOverlay = Settings.canDrawOverlays(this.
											getApplicationContext());
									if (bOverlay) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
											overlay = ContextCompat.checkSelfPermission(this.
													context, Manifest.permission.
													ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
										} else {
											overlay = true;
										}
									}
								} else {
									overlay = true;
								}
							}
						}
					}
				}
				if (overlay) {
					if (isBound) {
						if (boundService != null) {
							this.boundService.enterBackground();
						}
					}
				}
			}
			if (this.pagerView != null) {
				if (this.pagerView.firstPage != null) {
					if (AppSettings.gpsTracker != null) {
						AppSettings.gpsTracker.deleteObserver(pagerView.firstPage);
					}
					AppSettings.cameraAlertManager.deleteObserver(pagerView.firstPage);
				}
			}
		}
		catch (Exception ignored) {
		}
		super.onStop();
	}
}
