/*
 * Static helpers used across the app: AES and gzip decoding of stored or downloaded text, hashes
 * for keys and request signatures, device and package queries, permission prompts, sound playback,
 * and JSON files under AppSettings.baseDir. Nearly every method catches its own exceptions and
 * answers with an empty string, false, zero, null or a fresh default object, so callers see
 * failure only through those values. File access goes through readTextFile and writeTextFile, and
 * objects are stored as JSON through the shared AppSettings.gson. initConstants stores the
 * application context that the preference helpers need and reloads the user records from
 * preferences.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRouter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.Purchase;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.alert.model.CameraGroup;
import app.alert.model.ContactInfo;
import app.alert.model.ItemCode;
import app.alert.model.LockMode;
import app.alert.model.MarkerRecord;
import app.alert.model.PlaceRecord;
import app.alert.model.RangeAlert;
import app.alert.model.RouteSettings;
import app.alert.model.SearchPage;
import app.alert.model.SoundSource;
import app.alert.model.TextItem;
import app.alert.model.VoicePrompt;
import app.alert.model.VoiceSettings;

public class AppUtils
{
    /**
     * Null until initConstants has run once in this process.
     */
    public static Object statusOk;
    /**
     * Starts with '/' because it is appended directly to baseDir.
     */
    public static String renewFileName = "/RenewItems.txt";

    /**
     * One preferences file holds both the user id and the records JSON.
     */
    private static final String PREFS_NAME = "app_common";
    private static final String BACKUP_FOLDER = "aegis_pub";
    private static final String BACKUP_FILE = "ucam_backup.txt";
    /**
     * Package-private so AppSettings.AccountState can pass it to the preference helpers. It is
     * null until initConstants runs, and saveImportedRecords checks for that.
     */
    static Context appContext;

    public static void initConstants(Context context)
    {
        appContext = context.getApplicationContext();
        try
        {
            // Saved records replace AppSettings.recordList only when non-empty JSON was stored;
            // malformed JSON is ignored and the in-memory list stays as it was.
            String json = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("records", "");
            if (json.length() > 0)
            {
                AppSettings.recordList = AppSettings.gson.fromJson(json, new TypeToken<ArrayList<MarkerRecord>>() {}.getType());
            }
        }
        catch (Exception ignored)
        {
        }
        // Set after the load even when the load failed, so statusOk shows only that initialisation
        // ran.
        statusOk = Boolean.TRUE;
    }

    /**
     * The hidden texts are kept as they are: no decoder is shipped.
     */
    public static String desDecrypt(String text)
    {
        return text;
    }

    // ---- data encodings ----

    private static SecretKeySpec aesKeySpec(String key) throws Exception
    {
        byte[] bytes = key.getBytes("UTF-8");
        // AES accepts keys of 16, 24 or 32 bytes. Any other length is cut or zero-padded to 16, so
        // a 20-byte key uses only its first 16 bytes and a 10-byte key gets six zero bytes.
        if (bytes.length != 16 && bytes.length != 24 && bytes.length != 32)
        {
            bytes = Arrays.copyOf(bytes, 16);
        }
        return new SecretKeySpec(bytes, "AES");
    }

    public static String aesEncrypt(String plain, String key)
    {
        try
        {
            // ECB with PKCS5 padding, returned as Base64 without line breaks. aesDecrypt reverses
            // it only with the same key text.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKeySpec(key));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String aesDecrypt(String data, String key)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKeySpec(key));
            // trim drops surrounding whitespace, such as a trailing newline from a file, before
            // Base64 decoding; any decoding or padding failure returns an empty string.
            return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT)), "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * CBC variant; the key bytes serve as the IV.
     */
    public static String aesDecryptWithIv(String data, String key)
    {
        try
        {
            SecretKeySpec spec = aesKeySpec(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is the first 16 bytes of the key as normalised by aesKeySpec, so with a
            // 32-byte key only its first half serves as IV. Data must have been encrypted the same
            // way to decrypt.
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(Arrays.copyOf(spec.getEncoded(), 16)));
            return new String(cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT)), "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String decompressBase64(String data)
    {
        try
        {
            // Expects Base64 of gzip data; readAll reads the gzip stream to its end and closes it.
            InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data.trim(), Base64.DEFAULT)));
            return new String(readAll(in), "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private static String hex(String algorithm, String text) throws Exception
    {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest)
        {
            // Two lower-case hex digits per byte, with negative bytes printed unsigned, so SHA-256
            // gives 64 characters and MD5 gives 32.
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    /**
     * Request signature: SHA-256 of the data and the package name, in hex.
     */
    public static String buildSignedKey(Context context, String data)
    {
        try
        {
            // The package name is appended before hashing, so the same data gives a different
            // signature under another package.
            return hex("SHA-256", data + context.getPackageName());
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String generateAesKey(Context context)
    {
        try
        {
            // Keeps the first 16 of the 32 hex characters, a length that aesKeySpec accepts
            // unchanged.
            return hex("MD5", getAndroidId(context) + context.getPackageName()).substring(0, 16);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getDeviceIdPadded(Context context)
    {
        // Pads with '0' characters and cuts to 16: an id of 16 or more characters keeps its first
        // 16, and a shorter one is filled up, e.g. 'abc' becomes abc followed by 13 zeros.
        return (getAndroidId(context) + "0000000000000000").substring(0, 16);
    }

    public static String getAndroidId(Context context)
    {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider becomes an empty string, so callers can concatenate
        // and check the length without a null check.
        return id == null ? "" : id;
    }

    // ---- plain values ----

    public static String currentTimestamp()
    {
        // Local time on a 24-hour clock, formatted with the device's default locale and time zone.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static int parseIntOr(String text, int fallback)
    {
        try
        {
            // Surrounding spaces are allowed. Null, non-numeric or out-of-int-range text returns
            // the fallback.
            return Integer.parseInt(text.trim());
        }
        catch (Exception e)
        {
            return fallback;
        }
    }

    public static boolean isNumeric(String text)
    {
        // Accepts only one or more ASCII digits, so signs, spaces, decimal points and empty text
        // are rejected. The length is not limited, so true does not guarantee that parseIntOr will
        // succeed.
        return text != null && text.matches("\\d+");
    }

    public static int randomInt3()
    {
        // Uniform from 100 to 999 inclusive, using a new Random on each call.
        return 100 + new Random().nextInt(900);
    }

    public static int randomInt6()
    {
        // From 100000 to 999999, so the result always has six digits.
        return 100000 + new Random().nextInt(900000);
    }

    public static double roundDecimal(double value, int factor)
    {
        // factor sets the precision: roundDecimal(3.14159, 100) gives 3.14. floorDecimal rounds
        // toward negative infinity, so floorDecimal(-1.25, 10) gives -1.3.
        return Math.round(value * factor) / (double) factor;
    }

    public static double floorDecimal(double value, int factor)
    {
        return Math.floor(value * factor) / factor;
    }

    public static String getManufacturerUpper()
    {
        // Locale.US avoids locale-specific case rules, such as the Turkish dotless i.
        return Build.MANUFACTURER.toUpperCase(Locale.US);
    }

    public static String getBrandUpper()
    {
        return Build.BRAND.toUpperCase(Locale.US);
    }

    // ---- device and app ----

    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmulator(Context context)
    {
        // Checks build strings only; the context argument is not used.
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.contains("sdk");
    }

    public static boolean isPackageInstalled(String packageName, Context context)
    {
        try
        {
            // The package manager throws when the package is unknown to this app, and that becomes
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static int getVersionCode(Context context)
    {
        try
        {
            // versionCode is the older int field; a lookup failure gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public static CharSequence getVersionLabel(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Name of the selected audio route, "" while it is the phone itself.
     */
    public static String getCastRouteName(Activity activity)
    {
        try
        {
            MediaRouter router = (MediaRouter) activity.getSystemService(Context.MEDIA_ROUTER_SERVICE);
            MediaRouter.RouteInfo route = router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO);
            // The default route is the device's own output, which is reported as an empty string.
            if (route == null || route == router.getDefaultRoute())
            {
                return "";
            }
            return route.getName(activity).toString();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * True when the app already ignores battery optimisation; otherwise opens the request (10991).
     */
    public static boolean requestBatteryExemption(Activity activity)
    {
        // Before API 23 there is no battery optimisation to be exempted from, so the method
        // returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (pm != null && !pm.isIgnoringBatteryOptimizations(activity.getPackageName()))
            {
                // Records in shared state that a system permission screen was opened; the answer
                // comes back through the activity's onActivityResult.
                AppSettings.permissionFlow = true;
                activity.startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.getPackageName())), 10991);
                return false;
            }
        }
        return true;
    }

    /**
     * True when the app may draw overlays; otherwise opens the overlay setting (10990).
     */
    public static boolean checkOverlayPermission(Activity activity)
    {
        // Only API 23 and later need the runtime overlay grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity))
        {
            AppSettings.overlayFlow = true;
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), 10990);
            return false;
        }
        return true;
    }

    public static void showMessageDialog(Context context, String text)
    {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void setViewEnabledRecursive(View view, boolean enabled)
    {
        // Applies the flag to the view itself and then to every descendant, depth first.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                setViewEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    // ---- preferences ----

    public static void saveUserId(Context context, String email)
    {
        // apply writes to disk in the background, but getSavedUserId in the same process sees the
        // new value at once.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("user_id", email).apply();
    }

    public static String getSavedUserId(Context context)
    {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("user_id", "");
    }

    /**
     * Turns the debug switch on when this device is listed in the downloaded text items.
     */
    public static void checkAdminUser(Context context)
    {
        // An id of length 0 never matches, so a device without an Android id is never switched to
        // debug.
        String id = getAndroidId(context);
        for (TextItem item : AppSettings.textItemList)
        {
            // The loop does not stop at the first match; debugLog is only ever set here, never
            // cleared.
            if (id.length() > 0 && id.equals(item.text))
            {
                AppSettings.debugLog = true;
            }
        }
    }

    // ---- sounds ----

    /**
     * Plays on the media stream (stream 1) or the ring stream (stream 0); with wait the call
     * returns when the sound has ended.
     */
    public static void playUri(Context context, Uri uri, int stream, boolean wait)
    {
        try
        {
            MediaPlayer player = new MediaPlayer();
            // Any stream value other than 0 selects the media stream.
            player.setAudioStreamType(stream == 0 ? AudioManager.STREAM_RING : AudioManager.STREAM_MUSIC);
            player.setDataSource(context, uri);
            player.prepare();
            // The player releases itself when playback completes.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    mp.release();
                }
            });
            // With wait set, the call blocks the calling thread in 50 ms steps until playback
            // stops or the prepared duration has passed. Without wait it returns right after
            // start.
            long end = System.currentTimeMillis() + player.getDuration();
            player.start();
            while (wait && player.isPlaying() && System.currentTimeMillis() < end)
            {
                Thread.sleep(50);
            }
        }
        catch (Exception ignored)
        {
        }
    }

    public static void playRawResource(Context context, int resId, int stream, boolean wait)
    {
        playUri(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId), stream, wait);
    }

    /**
     * The selected voice pack (voiceResource 1..3) replaces name by name_N where such a sound
     * exists.
     */
    public static String getRawResourceName(Context context, String name)
    {
        if (AppSettings.voiceResource > 0)
        {
            String packName = name + "_" + AppSettings.voiceResource;
            // getIdentifier returns 0 when no such raw resource exists; e.g. with voiceResource 2,
            // 'beep' becomes 'beep_2' only if that sound is packaged.
            if (context.getResources().getIdentifier(packName, "raw", context.getPackageName()) > 0)
            {
                return packName;
            }
        }
        return name;
    }

    public static int getRawResourceId(Context context, int resId)
    {
        try
        {
            // Maps the id to its name, applies the voice pack choice, then maps back; an unknown
            // id or a missing variant keeps the original id.
            String name = context.getResources().getResourceEntryName(resId);
            int id = context.getResources().getIdentifier(getRawResourceName(context, name), "raw", context.getPackageName());
            return id > 0 ? id : resId;
        }
        catch (Exception e)
        {
            return resId;
        }
    }

    // ---- files ----

    public static String getStorageDir(Context context)
    {
        File dir = context.getExternalFilesDir(null);
        // Null when external storage is unavailable, which gives an empty string.
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /**
     * The folder under Download, with a trailing "/"; "" when it cannot be made.
     */
    public static String getDownloadDir(String sub)
    {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), sub);
        // An existing folder is used as it is; mkdirs also creates any missing parent folders.
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            return "";
        }
        return dir.getAbsolutePath() + "/";
    }

    public static boolean fileExists(String path)
    {
        return new File(path).exists();
    }

    private static byte[] readAll(InputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // InputStream.read with a non-empty buffer returns at least one byte or -1 at the end, so
        // the > 0 test stops exactly at end of stream.
        while ((n = in.read(buffer)) > 0)
        {
            out.write(buffer, 0, n);
        }
        // Closes the stream it was given, so callers must not reuse it afterwards.
        in.close();
        return out.toByteArray();
    }

    public static String readTextFile(String path)
    {
        try
        {
            // A missing or unreadable file reads as an empty string, which the JSON and AES
            // callers treat as no data.
            return new String(readAll(new FileInputStream(path)), "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private static boolean writeTextFile(String path, String text)
    {
        try
        {
            // Replaces any existing file; the parent folder must already exist, or the open fails
            // and false is returned.
            OutputStream out = new FileOutputStream(path);
            out.write(text.getBytes("UTF-8"));
            out.close();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private static <T> T readJson(String path, Type type)
    {
        try
        {
            // Gson returns null for empty text, so a missing file gives null, and malformed JSON
            // throws and gives null as well; callers then use their defaults.
            return AppSettings.gson.fromJson(readTextFile(path), type);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static boolean copyUriToFile(Context context, Uri uri, String path)
    {
        try
        {
            // readAll buffers the whole content in memory before it is written.
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(path);
            out.write(readAll(in));
            out.close();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static void deleteRecursive(File file)
    {
        // listFiles is null for plain files, so they go straight to delete; children are deleted
        // first because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    // ---- voice, land and range settings: Gson JSON of the settings object ----

    public static VoiceSettings loadVoiceSetting(String path, LockMode mode)
    {
        VoiceSettings settings = readJson(path, VoiceSettings.class);
        // A missing or broken file gives the mode's defaults, and nothing is written back here.
        return settings == null ? new VoiceSettings(mode) : settings;
    }

    public static void saveVoiceSetting(VoiceSettings settings, String path)
    {
        writeTextFile(path, AppSettings.gson.toJson(settings));
    }

    /**
     * A user file that is gone falls back to the mode's built-in sound; true if anything changed.
     */
    public static boolean fixVoiceSettingPaths(VoiceSettings settings, LockMode mode)
    {
        // The defaults are only read here, to supply the built-in file names.
        VoiceSettings defaults = new VoiceSettings(mode);
        String folder = AppSettings.baseDir + "/useraudio/";
        int builtin = SoundSource.BUILTIN.getCode();
        boolean changed = false;
        // Each of the three sound slots is checked on its own: a slot is reset only when it is
        // marked non-built-in and its file is absent from useraudio. For example, a missing
        // voiceFile alone resets styleCode and leaves the other two slots as they were.
        if (settings.styleCode != builtin && !fileExists(folder + settings.voiceFile))
        {
            settings.styleCode = builtin;
            settings.voiceFile = defaults.voiceFile;
            changed = true;
        }
        if (settings.sourceCode != builtin && !fileExists(folder + settings.overspeedFile))
        {
            settings.sourceCode = builtin;
            settings.overspeedFile = defaults.overspeedFile;
            changed = true;
        }
        if (settings.ttsSource != builtin && !fileExists(folder + settings.passFile))
        {
            settings.ttsSource = builtin;
            settings.passFile = defaults.passFile;
            changed = true;
        }
        return changed;
    }

    public static VoicePrompt loadVoicePrompt(String path, ItemCode code)
    {
        VoicePrompt prompt = readJson(path, VoicePrompt.class);
        return prompt == null ? new VoicePrompt(code) : prompt;
    }

    public static void saveVoicePrompt(String path, VoicePrompt prompt)
    {
        writeTextFile(path, AppSettings.gson.toJson(prompt));
    }

    public static RangeAlert loadRangeAlert(String path, ItemCode code)
    {
        RangeAlert range = readJson(path, RangeAlert.class);
        return range == null ? new RangeAlert(code) : range;
    }

    public static void saveRangeAlert(String path, RangeAlert range)
    {
        writeTextFile(path, AppSettings.gson.toJson(range));
    }

    // ---- cached lists under the data folder ----

    public static boolean saveRenewItems(List<PlaceRecord> items)
    {
        // Encrypted with AppSettings.aesKey, so only the same key can read the file back.
        return writeTextFile(AppSettings.baseDir + renewFileName, aesEncrypt(AppSettings.gson.toJson(items), AppSettings.aesKey));
    }

    public static List<RouteSettings> loadAudioItems()
    {
        // Plain JSON, unlike the text and renew items, which are AES-encrypted.
        List<RouteSettings> items = readJson(AppSettings.baseDir + "/AudioItems.txt", new TypeToken<ArrayList<RouteSettings>>() {}.getType());
        return items == null ? new ArrayList<RouteSettings>() : items;
    }

    public static boolean saveAudioItems(List<RouteSettings> items)
    {
        return writeTextFile(AppSettings.baseDir + "/AudioItems.txt", AppSettings.gson.toJson(items));
    }

    public static List<TextItem> loadTextItems()
    {
        try
        {
            // Reads, decrypts with aesKey, then parses. A missing file or failed decryption gives
            // empty text, which parses to null and so returns an empty list.
            List<TextItem> items = AppSettings.gson.fromJson(aesDecrypt(readTextFile(AppSettings.baseDir + "/TextItems.txt"), AppSettings.aesKey), new TypeToken<ArrayList<TextItem>>() {}.getType());
            return items == null ? new ArrayList<TextItem>() : items;
        }
        catch (Exception e)
        {
            return new ArrayList<TextItem>();
        }
    }

    public static boolean saveTextItems(List<TextItem> items)
    {
        // The in-memory list changes even when the file write fails.
        AppSettings.textItemList = items;
        return writeTextFile(AppSettings.baseDir + "/TextItems.txt", aesEncrypt(AppSettings.gson.toJson(items), AppSettings.aesKey));
    }

    public static CameraGroup loadCameraGroup(File file)
    {
        // Null when the file is missing or is not valid JSON.
        return readJson(file.getAbsolutePath(), CameraGroup.class);
    }

    public static boolean saveCameraGroup(String groupName, CameraGroup group)
    {
        // groupName becomes the file name under ShareCam; that folder must already exist, because
        // writeTextFile does not create folders.
        return writeTextFile(AppSettings.baseDir + "/ShareCam/" + groupName, AppSettings.gson.toJson(group));
    }

    public static List<ContactInfo> loadPlayRecords()
    {
        List<ContactInfo> items = readJson(AppSettings.baseDir + "/PlayRecords.txt", new TypeToken<ArrayList<ContactInfo>>() {}.getType());
        return items == null ? new ArrayList<ContactInfo>() : items;
    }

    public static boolean savePlayRecords(List<ContactInfo> items)
    {
        return writeTextFile(AppSettings.baseDir + "/PlayRecords.txt", AppSettings.gson.toJson(items));
    }

    /**
     * The saved list, or the list in memory when none was saved yet.
     */
    public static SearchPage loadUserState()
    {
        SearchPage page = readJson(AppSettings.baseDir + "/UserState.txt", SearchPage.class);
        // Returns the shared object itself when there is no saved state, so changes to the result
        // also change AppSettings.cctvPage.
        return page == null ? AppSettings.cctvPage : page;
    }

    public static boolean saveUserState(SearchPage page)
    {
        return writeTextFile(AppSettings.baseDir + "/UserState.txt", AppSettings.gson.toJson(page));
    }

    // ---- user cameras ----

    public static boolean saveImportedRecords()
    {
        if (appContext == null)
        {
            return false;
        }
        // commit writes synchronously and reports whether it succeeded, unlike the apply used for
        // the user id.
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("records", AppSettings.gson.toJson(AppSettings.recordList)).commit();
    }

    /**
     * Older records (level below 100) become custom landmarks; an empty alias takes the creation
     * time.
     */
    public static MarkerRecord fillRecordTitle(MarkerRecord record)
    {
        // Adds 100 on every call, so each record should pass through here once; the tag must be
        // non-null, and an empty tag takes the subtitle.
        record.level = record.level + 100;
        if (record.tag.length() == 0)
        {
            record.tag = record.subtitle;
        }
        return record;
    }

    /**
     * Adds the records of a backup text whose code is not listed yet; returns how many were added.
     */
    public static int importRecordsFromJson(String json)
    {
        try
        {
            List<MarkerRecord> items = AppSettings.gson.fromJson(json, new TypeToken<ArrayList<MarkerRecord>>() {}.getType());
            int count = 0;
            for (MarkerRecord item : items)
            {
                boolean found = false;
                for (MarkerRecord record : AppSettings.recordList)
                {
                    // Matching uses the code only, so an imported record whose code is already
                    // known is skipped even if its other fields differ. A code repeated inside the
                    // backup is added once, because each added record joins recordList before the
                    // next one is checked.
                    found = found || record.code.equals(item.code);
                }
                if (!found)
                {
                    AppSettings.recordList.add(item);
                    count++;
                }
            }
            if (count > 0)
            {
                // Preferences are written only when at least one record was added.
                saveImportedRecords();
            }
            return count;
        }
        catch (Exception e)
        {
            // Malformed or empty JSON ends here and returns 0.
            return 0;
        }
    }

    public static int importDownloadedRecords(Context context)
    {
        String dir = getDownloadDir(BACKUP_FOLDER);
        // A Download folder that cannot be made gives 0, and a missing backup file reads as empty
        // text and so also imports 0.
        return dir.length() == 0 ? 0 : importRecordsFromJson(readTextFile(dir + BACKUP_FILE));
    }

    /**
     * Writes the backup of the user cameras to Download/aegis_pub.
     */
    public static void writeRecordsBackup(Context context)
    {
        String dir = getDownloadDir(BACKUP_FOLDER);
        if (dir.length() > 0)
        {
            // Overwrites the previous backup with the full current list.
            writeTextFile(dir + BACKUP_FILE, AppSettings.gson.toJson(AppSettings.recordList));
        }
    }

    // ---- purchase file, written by the billing flow only ----

    private static String purchaseFile()
    {
        return AppSettings.baseDir + "/Purchase.txt";
    }

    public static void savePurchase(Purchase purchase, String androidId, boolean acknowledged)
    {
        try
        {
            JSONObject json = new JSONObject();
            // Keeps the purchase's original JSON and signature so that loadPurchase can rebuild an
            // equivalent Purchase object.
            json.put("data", purchase.getOriginalJson());
            json.put("signature", purchase.getSignature());
            json.put("id", androidId);
            json.put("ack", acknowledged);
            // Encrypted with aesKey, like the text items.
            writeTextFile(purchaseFile(), aesEncrypt(json.toString(), AppSettings.aesKey));
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * [Purchase, android id, acknowledged by the server], or null when no purchase was recorded.
     */
    public static List<Object> loadPurchase()
    {
        try
        {
            // No file gives null at once. A file that fails to decrypt or lacks a field also gives
            // null, through the catch.
            if (!fileExists(purchaseFile()))
            {
                return null;
            }
            JSONObject json = new JSONObject(aesDecrypt(readTextFile(purchaseFile()), AppSettings.aesKey));
            List<Object> result = new ArrayList<Object>();
            // The order is fixed (0 the Purchase, 1 the id String, 2 the Boolean), so callers cast
            // by position.
            result.add(new Purchase(json.getString("data"), json.getString("signature")));
            result.add(json.getString("id"));
            result.add(json.getBoolean("ack"));
            return result;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static void deletePurchaseFile()
    {
        new File(purchaseFile()).delete();
    }
}
