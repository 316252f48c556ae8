/*
 * Plays a list of sound items one after another with MediaPlayer and reports progress to a
 * StatusListener. play() stores the list, requests audio focus under a new play id and starts the
 * first item. playItem turns each item into a URI, sets the audio attributes and starts a player.
 * onCompletion releases that player and either starts the next item or reports the id as finished.
 * notifyFinished both calls listener.onCode and releases focus for that id, so focus taken in
 * play() is given back when the list ends or a start fails.
 */
package app.alarm;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import app.alert.model.SoundSource;
import app.alert.model.StatusListener;
import app.alert.model.TaskResult;
import app.common.AppSettings;
import app.common.AppUtils;

import app.common.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    /**
     * Codes passed to listener.onEvent together with the exception or player message: reset from
     * clearPlaylist, start from play, prepare from playItem, completion from onCompletion and
     * playback from onError.
     */
    public static final int ERROR_RESET = 10001;
    public static final int ERROR_START = 10002;
    public static final int ERROR_PREPARE = 10003;
    public static final int ERROR_COMPLETION = 10004;
    public static final int ERROR_PLAYBACK = 10005;
    private Context context;
    private AudioManager audioManager;
    private String resourceType;
    /**
     * Id of the current play() call. Focus is requested and released under this id as a string.
     */
    private int playId = 0;
    /**
     * Maps each started player's audio session id to the playId it was started under. onCompletion
     * uses it to tell a player from the current list from one left over by an earlier call.
     */
    private Map<Integer, Integer> sessionPlayIds = new HashMap<Integer, Integer>();
    private List<TaskResult> playlist = new ArrayList<TaskResult>();
    private StatusListener listener;
    private int playlistIndex = 0;
    /**
     * Static, so players from every instance share one set. A player is added once prepared and
     * removed wherever it is released.
     */
    private static Set<MediaPlayer> activePlayers = new HashSet<MediaPlayer>();

    public SoundPlayer(Context context)
    {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Resource type name used by both getIdentifier lookups below, resolved once here through
        // AppUtils.desDecrypt.
        resourceType = AppUtils.desDecrypt("atO0BFx1P6I=");
    }

    private void playItem(TaskResult item)
    {
        MediaPlayer player = null;
        try
        {
            Uri uri = null;
            // An empty message yields no URI, and the item is skipped instead of played.
            if (item.message.length() > 0)
            {
                String uriStr = "";
                // Built-in items are looked up by name among the app's resources. Other items are
                // files under baseDir/useraudio, and a missing file falls back to the built-in
                // warn_05 resource.
                if (item.source == SoundSource.BUILTIN)
                {
                    int resId = context.getResources().getIdentifier(item.message, resourceType, context.getPackageName());
                    uriStr = "android.resource://" + context.getPackageName() + "/" + resId;
                }
                else if (AppUtils.fileExists(AppSettings.baseDir + "/useraudio/" + item.message))
                {
                    uriStr = AppSettings.baseDir + "/useraudio/" + item.message;
                }
                else
                {
                    int resId = context.getResources().getIdentifier("warn_05", resourceType, context.getPackageName());
                    uriStr = "android.resource://" + context.getPackageName() + "/" + resId;
                }
                uri = Uri.parse(uriStr);
            }
            // With no URI the next item is tried by calling playItem again, so a run of empty
            // messages is skipped within one call. Past the last item, the list is reported
            // finished under the current playId.
            if (uri == null)
            {
                int completedId = playId;
                if (playlist.size() > 0)
                {
                    playlistIndex = playlistIndex + 1;
                    if (playlistIndex < playlist.size())
                    {
                        if (playlistIndex >= 0)
                        {
                            playItem(playlist.get(playlistIndex));
                            return;
                        }
                    }
                }
                notifyFinished(completedId);
                return;
            }
            // A pending skip consumes this item: focus for playId is released and the flag
            // cleared, but the listener is not called and no later item is started.
            if (AppSettings.skipNextPlay)
            {
                AppSettings.volumeController.releaseFocus(String.valueOf(playId));
                AppSettings.skipNextPlay = false;
                return;
            }
            player = new MediaPlayer();
            // On API 21 and later, usage and content type come from audioOutputMode: 0 is media
            // and speech, 1 is ringtone and speech, 9 takes both from the settings, and any other
            // mode is media and music.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                AudioAttributes audioAttrs;
                if (AppSettings.audioOutputMode == 0)
                {
                    AudioAttributes.Builder audioAttrsBuilder = new AudioAttributes.Builder();
                    audioAttrsBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
                    audioAttrsBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
                    audioAttrs = audioAttrsBuilder.build();
                }
                else if (AppSettings.audioOutputMode == 1)
                {
                    AudioAttributes.Builder audioAttrsBuilder = new AudioAttributes.Builder();
                    audioAttrsBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
                    audioAttrsBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
                    audioAttrs = audioAttrsBuilder.build();
                }
                else if (AppSettings.audioOutputMode == 9)
                {
                    // The accepted audioUsage codes equal the values of the USAGE constants they
                    // map to; an unlisted code such as 2 becomes USAGE_MEDIA.
                    int usageVal = AudioAttributes.USAGE_UNKNOWN;

                    if (AppSettings.audioUsage == 0)
                    {
                        usageVal = AudioAttributes.USAGE_UNKNOWN;
                    }
                    else if (AppSettings.audioUsage == 1)
                    {
                        usageVal = AudioAttributes.USAGE_MEDIA;
                    }
                    else if (AppSettings.audioUsage == 4)
                    {
                        usageVal = AudioAttributes.USAGE_ALARM;
                    }
                    else if (AppSettings.audioUsage == 5)
                    {
                        usageVal = AudioAttributes.USAGE_NOTIFICATION;
                    }
                    else if (AppSettings.audioUsage == 6)
                    {
                        usageVal = AudioAttributes.USAGE_NOTIFICATION_RINGTONE;
                    }
                    else if (AppSettings.audioUsage == 12)
                    {
                        usageVal = AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE;
                    }
                    else
                    {
                        usageVal = AudioAttributes.USAGE_MEDIA;
                    }

                    // Content codes work the same way; an unlisted code such as 3 becomes speech,
                    // not unknown.
                    int contentVal = AudioAttributes.CONTENT_TYPE_UNKNOWN;

                    if (AppSettings.audioContentType == 0)
                    {
                        contentVal = AudioAttributes.CONTENT_TYPE_UNKNOWN;
                    }
                    else if (AppSettings.audioContentType == 1)
                    {
                        contentVal = AudioAttributes.CONTENT_TYPE_SPEECH;
                    }
                    else if (AppSettings.audioContentType == 2)
                    {
                        contentVal = AudioAttributes.CONTENT_TYPE_MUSIC;
                    }
                    else if (AppSettings.audioContentType == 4)
                    {
                        contentVal = AudioAttributes.CONTENT_TYPE_SONIFICATION;
                    }
                    else
                    {
                        contentVal = AudioAttributes.CONTENT_TYPE_SPEECH;
                    }

                    AudioAttributes.Builder audioAttrsBuilder = new AudioAttributes.Builder();
                    audioAttrsBuilder.setUsage(usageVal);
                    audioAttrsBuilder.setContentType(contentVal);
                    audioAttrs = audioAttrsBuilder.build();
                }
                else
                {
                    AudioAttributes.Builder audioAttrsBuilder = new AudioAttributes.Builder();
                    audioAttrsBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
                    audioAttrsBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                    audioAttrs = audioAttrsBuilder.build();
                }
                player.setAudioAttributes(audioAttrs);
            }
            else
            {
                // Before API 21 only a stream type is set: mode 0 uses the music stream and every
                // other mode the ring stream.
                if (AppSettings.audioOutputMode == 0)
                {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                else
                {
                    player.setAudioStreamType(AudioManager.STREAM_RING);
                }
            }

            player.setDataSource(context, uri);
            // Preparation is synchronous, so a bad source throws here: the player is released,
            // ERROR_PREPARE is reported and the list finishes.
            player.prepare();
            activePlayers.add(player);
            player.setLooping(false);
            // Recorded only after a successful prepare, so onCompletion can map this player back
            // to its play id.
            sessionPlayIds.put(player.getAudioSessionId(), playId);
            // logarithmic curve from the gain setting, capped at full volume
            double loudness = 1.0 - (Math.log(100 - AppSettings.appVolume) / Math.log(100));
            float volume = (float) loudness;
            // Example: appVolume 90 gives 1 - ln10/ln100 = 0.5, and 99 gives 1.0. At 100 the log
            // is negative infinity, so loudness becomes positive infinity, which this check brings
            // back to 1.
            if (volume > 1)
            {
                volume = 1;
            }
            player.setVolume(volume, volume);
            // Listeners are attached only after preparation succeeds, so a failed prepare is
            // reported from the catch below and not through onError.
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.start();
        }
        catch (Exception e)
        {
            // player is still null if the failure came before it was created, for example while
            // resolving the resource; then only the error and the finish are reported.
            if (player != null)
            {
                player.release();
                activePlayers.remove(player);
            }
            notifyError(ERROR_PREPARE, e.getMessage());
            notifyFinished(playId);
        }
    }

    /**
     * If listener.onCode throws, the focus release after it is skipped and the exception is
     * dropped.
     */
    private void notifyFinished(int id)
    {
        try
        {
            if (listener != null)
            {
                listener.onCode(id);
            }
            AppSettings.volumeController.releaseFocus(String.valueOf(id));
        }
        catch (Exception e) {}
    }

    private void notifyError(int code, String message)
    {
        try
        {
            if (listener != null)
            {
                listener.onEvent(code, message);
            }
        }
        catch (Exception e) {}
    }

    /**
     * After this, onCompletion sees an empty list and reports the id as finished instead of
     * starting another item. The player already sounding is not stopped.
     */
    public void clearPlaylist()
    {
        try
        {
            sessionPlayIds.clear();
            playlist.clear();
            playlistIndex = -2;
        }
        catch (Exception e)
        {
            notifyError(ERROR_RESET, e.getMessage());
        }
    }

    public void disableSpeaker()
    {
        try
        {
            audioManager.setSpeakerphoneOn(false);
        }
        catch (Exception e) {}
    }

    /**
     * Speakerphone is turned off before communication mode is entered; enableSpeaker does the
     * reverse order, returning to normal mode first.
     */
    public void enableCommunicationMode()
    {
        try
        {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        catch (Exception e) {}
    }

    public void enableSpeaker()
    {
        try
        {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        catch (Exception e) {}
    }

    public int getPlaylistSize()
    {
        int len = 0;
        try
        {
            len = playlist.size();
        }
        catch (Exception e) {}
        return len;
    }

    /**
     * Returns the new play id. It returns 0 for a null or empty list, after reporting id 0
     * finished, and also when starting throws, after reporting ERROR_START.
     */
    public int play(List<TaskResult> items)
    {
        try
        {
            if (items == null)
            {
                notifyFinished(0);
                return 0;
            }
            else
            {
                if (items.size() <= 0)
                {
                    notifyFinished(0);
                    return 0;
                }
            }
            playId = AppUtils.randomInt6();
            // Dropping the old session map means a player still sounding from the previous call
            // later finds no entry, is reported finished as -1, and does not advance the new list.
            sessionPlayIds.clear();
            playlist.clear();
            playlistIndex = -2;
            playlist.addAll(items);
            playlistIndex = 0;
            // Focus is requested before the first item starts and is given back by notifyFinished
            // under the same id string.
            AppSettings.volumeController.requestFocus(String.valueOf(playId));
            playItem(playlist.get(playlistIndex));
            return playId;
        }
        catch (Exception e)
        {
            notifyError(ERROR_START, e.getMessage());
        }
        return 0;
    }

    public void setListener(StatusListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        // Stays 0 if reading the session throws. The player is released before any advancing, so
        // it is freed even when moving on fails.
        int audioSessionId = 0;
        try
        {
            audioSessionId = player.getAudioSessionId();
            player.release();
            activePlayers.remove(player);
        }
        catch (Exception e) {}
        try
        {
            int completedPlayId = playId;
            if (playlist.size() > 0)
            {
                completedPlayId = -1;
                // Example: the list runs under playId 123456 and one of its players finishes. Its
                // session maps to 123456, so the index advances and the next item plays, or 123456
                // is reported after the last item.
                if (sessionPlayIds.containsKey(audioSessionId))
                {
                    completedPlayId = sessionPlayIds.get(audioSessionId);
                }
                if (completedPlayId == playId)
                {
                    playlistIndex = playlistIndex + 1;
                    if (playlistIndex < playlist.size())
                    {
                        if (playlistIndex >= 0)
                        {
                            playItem(playlist.get(playlistIndex));
                            return;
                        }
                    }
                    completedPlayId = playId;
                }
            }
            notifyFinished(completedPlayId);
        }
        catch (Exception e)
        {
            notifyError(ERROR_COMPLETION, e.getMessage());
        }
    }

    /**
     * Turns the codes into names for the ERROR_PLAYBACK message, then releases focus and the
     * player. Returning true marks the error handled, so MediaPlayer does not call onCompletion:
     * the list stops here and listener.onCode is not called for it.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra)
    {
        String whatStr = "";
        if (what == MediaPlayer.MEDIA_ERROR_IO)
        {
            whatStr = "MEDIA_ERROR_IO";
        }
        else if (what == MediaPlayer.MEDIA_ERROR_MALFORMED)
        {
            whatStr = "MEDIA_ERROR_MALFORMED";
        }
        else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK)
        {
            whatStr = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
        }
        else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
        {
            whatStr = "MEDIA_ERROR_SERVER_DIED";
        }
        else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT)
        {
            whatStr = "MEDIA_ERROR_TIMED_OUT";
        }
        else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
        {
            whatStr = "MEDIA_ERROR_UNKNOWN";
        }
        else if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED)
        {
            whatStr = "MEDIA_ERROR_UNSUPPORTED";
        }
        else
        {
            whatStr = String.valueOf(what);
        }
        String extraMessage = "";
        if (extra == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING)
        {
            extraMessage = "MEDIA_INFO_BAD_INTERLEAVING";
        }
        else if (extra == MediaPlayer.MEDIA_INFO_BUFFERING_END)
        {
            extraMessage = "MEDIA_INFO_BUFFERING_END";
        }
        else if (extra == MediaPlayer.MEDIA_INFO_BUFFERING_START)
        {
            extraMessage = "MEDIA_INFO_METADATA_UPDATE";
        }
        else if (extra == MediaPlayer.MEDIA_INFO_METADATA_UPDATE)
        {
            extraMessage = "MEDIA_INFO_METADATA_UPDATE";
        }
        else if (extra == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE)
        {
            extraMessage = "MEDIA_INFO_NOT_SEEKABLE";
        }
        else if (extra == MediaPlayer.MEDIA_INFO_UNKNOWN)
        {
            extraMessage = "MEDIA_INFO_UNKNOWN";
        }
        else if (extra == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
        {
            extraMessage = "MEDIA_INFO_VIDEO_RENDERING_START";
        }
        else if (extra == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING)
        {
            extraMessage = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
        }
        else
        {
            extraMessage = String.valueOf(extra);
        }
        try
        {
            AppSettings.volumeController.releaseFocus(String.valueOf(playId));
            if (player != null)
            {
                player.release();
                activePlayers.remove(player);
            }
        }
        catch (Exception e) {}
        notifyError(ERROR_PLAYBACK, MessageUtils.concat(whatStr, " , ", extraMessage));
        return true;
    }
}
