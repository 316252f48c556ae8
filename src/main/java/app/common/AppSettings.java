/*
 * Process-wide mutable state kept in public static fields that the rest of the app reads and
 * writes directly, with no locking or accessors. Field initialisers supply the values in force
 * until stored settings are loaded; the voice, prompt and range objects are built from their lock
 * mode or item code. recordList holds the user markers that AppUtils reloads from preferences,
 * imports and backs up. Two nested objects derive their answers from other state: MotionState from
 * busy, and AccountState from the user id that AppUtils saves in preferences.
 */
package app.common;

import android.media.AudioManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.alarm.AlertPlayer;
import app.alarm.CameraAlertManager;
import app.alarm.DozeReceiver;
import app.alarm.GpsTracker;
import app.alarm.VoiceGuideManager;
import app.alarm.VolumeController;
import app.alert.model.AppEvent;
import app.alert.model.ItemCode;
import app.alert.model.LockMode;
import app.alert.model.MarkerRecord;
import app.alert.model.RangeAlert;
import app.alert.model.SearchPage;
import app.alert.model.ServerResponse;
import app.alert.model.TextItem;
import app.alert.model.VoicePrompt;
import app.alert.model.VoiceSettings;

/**
 * The app's shared state and settings. MainActivity loads the stored values at start; the
 * defaults below are the ones its loader falls back to.
 */
public class AppSettings
{
    // shared objects, created by MainActivity
    public static GpsTracker gpsTracker;
    public static CameraAlertManager cameraAlertManager;
    public static DozeReceiver dozeReceiver;
    public static AlertPlayer alertPlayer;
    public static VoiceGuideManager voiceGuide;
    public static VolumeController volumeController;
    public static HttpHelper httpHelper;
    /**
     * This single Gson instance serves every JSON read and write in AppUtils.
     */
    public static Gson gson = new Gson();
    public static ServerResponse timer = new ServerResponse();
    public static AppEvent pendingEvent = AppEvent.NONE;

    // data
    public static List<MarkerRecord> recordList = new ArrayList<MarkerRecord>();
    public static List<MarkerRecord> offlineMarkers = new ArrayList<MarkerRecord>();
    /**
     * AppUtils.saveTextItems replaces this list wholesale, and checkAdminUser scans it for the
     * device id.
     */
    public static List<TextItem> textItemList = new ArrayList<TextItem>();
    public static List<String> nameList = new ArrayList<String>();
    /**
     * AppUtils.loadUserState returns this same object, not a copy, when no saved UserState.txt can
     * be read.
     */
    public static SearchPage cctvPage = new SearchPage();
    public static int requiredTotal = 0;
    public static int requiredPage = 0;
    public static int trafficTaskState = 0;

    // folders and keys
    public static String baseDir = "";
    /**
     * AppUtils encrypts and decrypts TextItems.txt, RenewItems.txt and Purchase.txt with this key,
     * so changing it leaves those files unreadable; decryption then gives empty text and the
     * loaders fall back to empty or null results.
     */
    public static String aesKey = "";
    public static String cryptKey = "";
    public static String dataKey = "OutpackData2024K";
    public static String apiKey = "";
    public static String appVersion = "";
    public static String deviceId = "";
    public static String userToken = "";
    public static String subsSkuId = "";
    public static String lastMessage = "";
    public static String lastError = "";
    public static String voiceCode = "";

    // voice, land and range settings (Sud*.txt, LandBL*.txt, RangeBR*.txt)
    public static VoiceSettings fixedVoiceSettings = new VoiceSettings(LockMode.FIX);
    public static VoiceSettings movableVoiceSettings = new VoiceSettings(LockMode.MOVEABLE);
    public static VoiceSettings dynamicVoiceSettings = new VoiceSettings(LockMode.DYNAMIC);
    public static VoiceSettings userVoiceSettings = new VoiceSettings(LockMode.USER);
    public static VoiceSettings otherVoiceSettings = new VoiceSettings(LockMode.OTHER);
    /**
     * Each prompt and range object carries the item code it was built with; the AppUtils loaders
     * use the same code to build a default when the file is missing or unreadable.
     */
    public static VoicePrompt landPromptBlc = new VoicePrompt(ItemCode.BLC);
    public static VoicePrompt landPromptBlr = new VoicePrompt(ItemCode.BLR);
    public static VoicePrompt landPromptBlt = new VoicePrompt(ItemCode.BLT);
    public static RangeAlert parkingRange = new RangeAlert(ItemCode.BRP);
    public static RangeAlert warningRange = new RangeAlert(ItemCode.BRW);
    public static RangeAlert dangerRange = new RangeAlert(ItemCode.BRD);

    // circle tone and zone announcements
    public static boolean circleToneEnabled = true;
    public static String circleToneName = "";
    public static int circleVolume = 10;
    public static int circleIntervalMode = 0;
    public static int circleBeginMode = 0;
    public static int circleBeginDistance = 100;
    public static int circleAlertRange = 0;
    public static boolean zoneVoiceEnabled = true;
    public static boolean zoneOverSpeedEnabled = true;
    public static int destTtsMode = 0;
    public static List<Integer> destAlertDistances = new ArrayList<Integer>();
    public static int overSpeedOffset = 0;
    public static int panelAlertLevel = 0;

    // audio
    public static int audioStream = 1;
    public static int audioOutputMode = 0;
    public static int audioUsage = 1;
    public static int audioContentType = 1;
    public static int appVolume = 100;
    public static int adVolume = 30;
    public static int maxVolume = 0;
    public static boolean forceVolumeEnabled = false;
    public static int forcedVolume = -1;
    public static int volumeStreamB = AudioManager.STREAM_RING;
    public static float volumeScale = 1.0f;
    public static int duckMode = 0;
    /**
     * At 0 the base sound names are kept. Above 0, AppUtils.getRawResourceName looks for a name_N
     * variant with this number and keeps the base name when none is packaged.
     */
    public static int voiceResource = 0;
    public static int voiceIndex = 0;
    public static boolean skipNextPlay = false;
    public static boolean soundOn = false;
    public static boolean muteAll = true;

    // alerts
    public static boolean alertEnabled = true;
    public static boolean alertSpeed = true;
    public static boolean alertDistance = true;
    public static boolean alertTime = true;
    public static boolean alertCount = true;
    public static boolean alertAverage = true;
    public static boolean alertOverspeed = true;
    public static int alertMode = 2;
    public static int alertFilterMode = 0;
    public static int alertRangeFactor = 10;
    public static int alertMin = 0;
    public static int alertGrace = 1;
    public static int alertGraceB = 200;
    public static int averagePatch = 1;
    public static int speedOffset = 0;
    public static int speedOffsetUnit = 0;
    public static boolean speedAlert = true;
    public static boolean speedAlertB = false;
    public static int speedAlertC = 0;
    public static boolean speedNotifyEnabled = false;
    public static boolean shareEnabled = true;
    public static boolean fixedCamEnabled = true;
    public static boolean movableCamEnabled = true;
    public static boolean dynamicCamEnabled = true;
    public static boolean userCamEnabled = true;
    public static boolean otherCamEnabled = true;
    public static boolean distanceAdjustEnabled = false;
    public static boolean backgroundAlertEnabled = false;
    public static boolean popupAlertEnabled = false;
    public static boolean stayCheckEnabled = false;
    public static boolean gpsSoundEnabled = false;
    public static boolean recordEnabled = false;
    public static boolean gpsOnly = false;
    public static int gpsWait = 5;

    // pass log and reports
    public static boolean passLogAgreed = false;
    public static boolean passLogEnable = false;
    public static boolean passLogFix = true;
    public static boolean passLogMov = true;
    public static boolean passLogUsr = true;
    public static int reportType = 0;
    public static int confirmLevel = 0;
    public static boolean reviewBarEnabled = true;
    /**
     * In milliseconds; the default is ten seconds.
     */
    public static int reviewBarHideMillis = 10000;
    /**
     * MotionState.isMoving returns this flag directly.
     */
    public static boolean busy = false;
    /**
     * These are final, so the objects stay the same for the whole process; their answers change
     * only through busy and the saved user id.
     */
    public static final MotionState motionState = new MotionState();
    public static final AccountState accountState = new AccountState();
    public static boolean initialized = false;
    public static int reportInterval = 0;
    public static int reportThreshold = 0;
    public static int reminderMode = 0;
    public static boolean reminderEnabled = false;

    // screen, HUD and floating window
    public static boolean hudEnabled = false;
    public static float hudBrightness = 1.0f;
    public static int savedBrightness = 0;
    public static int brightness = 100;
    public static boolean keepScreenOn = true;
    public static boolean keepAwake = false;
    public static boolean clockEnabled = false;
    public static boolean extCamIconsEnabled = false;
    public static boolean stopwatchEnabled = false;
    public static boolean introShown = false;
    public static int themeIndex = 0;
    public static int fontMode = 2;
    public static int driveMode = 0;
    public static int floatSize = 2;
    public static int floatOffsetX = 0;
    public static int floatOffsetY = 0;
    public static int sideBarMode = 1;
    public static int sideBarModeB = 0;
    public static boolean showHints = true;
    public static boolean otherSettingEnabled = false;
    public static boolean volumeLockFlag = false;

    // launching other apps and leaving the app
    public static String launchAppPackage = "";
    public static int launchAppMode = 0;
    public static int bgLaunchDelay = 0;
    public static boolean autoLaunchEnabled = false;
    public static boolean autoStartEnabled = false;
    public static boolean externalLaunch = false;
    public static boolean resumeB = false;
    public static boolean appMinimized = false;
    public static boolean overlayFlow = false;
    public static boolean permissionFlow = false;
    public static boolean skipOverlay = false;

    // app flow
    public static boolean premiumActive = false;
    public static boolean premiumChecked = false;
    public static boolean reloadDb = false;
    public static boolean lazyInit = false;
    public static boolean exitFlag = false;
    public static boolean restoreState = false;
    public static boolean loginPending = false;
    /**
     * AppUtils.checkAdminUser sets this when the device's Android id matches a text item; nothing
     * in AppUtils clears it again.
     */
    public static boolean debugLog = false;
    public static int testMode = 0;
    public static int dataVersion = 0;
    public static int pendingUpdateCount = 0;
    public static int adRetryFlag = 0;
    public static int adLoadState = 0;
    public static int serverVersion = 0;
    public static int remoteLimitA = 0;
    public static int remoteLimitB = 0;
    public static int remoteOffset = 0;
    public static int storedLevel = 0;
    public static boolean flagE = false;
    public static boolean cameraOn = false;
    public static boolean cameraOnB = false;
    public static boolean cameraOnC = true;
    public static boolean cameraOnD = false;
    public static boolean cameraOnE = false;
    public static boolean bufferOn = true;
    public static int bufferSize = 8000;
    public static int bufferMode = 0;
    public static int bufferCount = 2;

    /** The report flow's state: moving while a report is under way; nothing in the app marks a stop. */
    public static class MotionState {
        /**
         * Reads busy at each call, so it always reflects the current flag.
         */
        public boolean isMoving() { return busy; }
        public boolean isStationary() { return false; }
    }

    /** The Google account the app signed in with, as its saved e-mail tells. */
    public static class AccountState {
        /**
         * True for any non-empty saved id, and each call reads preferences again through getEmail.
         * AppUtils.appContext is set by AppUtils.initConstants, so before that call there is no
         * context to read from.
         */
        public boolean isSignedIn() { return getEmail().length() > 0; }
        public String getEmail() { return AppUtils.getSavedUserId(AppUtils.appContext); }
        /**
         * Signs out by saving an empty id, which isSignedIn then reports as signed out.
         */
        public void signOut() { AppUtils.saveUserId(AppUtils.appContext, ""); }
    }
}
