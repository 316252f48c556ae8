/*
 * Manages audio focus and system stream volumes, following the same audioOutputMode and audioUsage
 * settings that SoundPlayer reads. requestFocus and releaseFocus work as a pair keyed by a holder
 * id: each grant adds the id to focusTimestamps, and focus is abandoned once the map empties or
 * nothing else is pending. The volume getters, setters and adjustVolume pick one system stream
 * from the current settings. getVolumeLevel and setVolumeLevel keep a separate stored level per
 * target in static fields.
 */
package app.alarm;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import app.common.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class VolumeController
{
    private Context context;
    private AudioManager audioManager;
    private boolean focusHeld = false;
    /**
     * Holder ids with the time their focus was granted; only which ids are present decides when
     * focus is abandoned.
     */
    private Map<String, Long> focusTimestamps = new HashMap<String, Long>();
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public void onAudioFocusChange(int newFocus)
        {
        }
    };
    /**
     * Stored levels shared by all instances: main for media, secondary for ringtone, plus alarm
     * and notification. Nothing in this class applies them to a stream.
     */
    public static int mainVolumeLevel = 10;
    public static int secondaryVolumeLevel = 8;
    public static int alarmVolumeLevel = 8;
    public static int notificationVolumeLevel = 8;
    /**
     * Kept from the last API 26+ request so releaseFocus can abandon that same request. It is null
     * until one is built.
     */
    public AudioFocusRequest focusRequest;

    public VolumeController(Context context)
    {
        this.context = context;
        // requestFocus, releaseFocus, setMusicVolume and adjustVolume test audioManager for null.
        // The other methods rely on their catch blocks and return their default.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private int getMaxAlarmVolume()
    {
        // 15 is returned when the call throws, for example while audioManager is null; the three
        // helpers below behave the same way.
        int max = 15;
        try
        {
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        }
        catch (Exception e)
        {
        }
        return max;
    }

    private int getMaxMusicVolume()
    {
        int max = 15;
        try
        {
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        catch (Exception e)
        {
        }
        return max;
    }

    private int getMaxNotificationVolume()
    {
        int max = 15;
        try
        {
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        }
        catch (Exception e)
        {
        }
        return max;
    }

    private int getMaxRingVolume()
    {
        int max = 15;
        try
        {
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        }
        catch (Exception e)
        {
        }
        return max;
    }

    /**
     * Does nothing when duckMode is 0 or below. A grant records holderId so releaseFocus can tell
     * when the last holder leaves.
     */
    public void requestFocus(String holderId)
    {
        // Any exception, including one from building the request, is swallowed and leaves the
        // holder unrecorded.
        try
        {
            // duckMode 1 asks to let other audio duck, 2 asks for plain transient focus, and any
            // other positive value also falls back to ducking.
            if (AppSettings.duckMode > 0)
            {
                if (audioManager != null)
                {
                    int type = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                    if (AppSettings.duckMode == 1)
                    {
                        type = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                    }
                    else if (AppSettings.duckMode == 2)
                    {
                        type = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                    }
                    int result = 0;
                    // API 26+ uses an AudioFocusRequest whose attributes are chosen as in
                    // SoundPlayer's playback setup. Older versions request focus on the music
                    // stream whatever the mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        AudioAttributes audioAttrs;
                        AudioAttributes.Builder audioAttrsBuilder = null;
                        if (AppSettings.audioOutputMode == 0)
                        {
                            audioAttrsBuilder = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA);
                            audioAttrsBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
                        }
                        else if (AppSettings.audioOutputMode == 1)
                        {
                            audioAttrsBuilder = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);
                            audioAttrsBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
                        }
                        else if (AppSettings.audioOutputMode == 9)
                        {
                            // Usage and content codes map as in SoundPlayer: unlisted usages
                            // become media and unlisted content types become speech.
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

                            audioAttrsBuilder = new AudioAttributes.Builder().setUsage(usageVal);
                            audioAttrsBuilder.setContentType(contentVal);
                        }
                        else
                        {
                            audioAttrsBuilder = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA);
                            audioAttrsBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                        }
                        audioAttrs = audioAttrsBuilder.build();
                        // Accepting delayed gain lets the system answer later with a delayed
                        // result instead of a refusal.
                        focusRequest = new AudioFocusRequest.Builder(type).setAudioAttributes(audioAttrs).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(focusListener).build();
                        result = audioManager.requestAudioFocus(focusRequest);
                    }
                    else
                    {
                        result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, type);
                    }
                    // Only a granted request records holderId. A failed or delayed one leaves the
                    // map as it was, so a later releaseFocus for that id removes nothing.
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                    {
                        focusHeld = true;
                        focusTimestamps.put(holderId, System.currentTimeMillis());
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 0 when the read fails; the music, notification and ring getters below use the same default.
     */
    public int getAlarmVolume()
    {
        int volume = 0;
        try
        {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        }
        catch (Exception e)
        {
        }
        return volume;
    }

    /**
     * In mode 9, usage 4 reads the alarm stream's maximum, 5 the notification stream, 6 the ring
     * stream and any other code the music stream. Modes 0 and 1 read music and ring, and any other
     * mode reads music. It falls back to 10 if anything throws, though each helper already returns
     * 15 on its own failure.
     */
    public int getMaxVolume()
    {
        int volume = 0;
        try
        {
            if (AppSettings.audioOutputMode == 0)
            {
                volume = getMaxMusicVolume();
            }
            else if (AppSettings.audioOutputMode == 1)
            {
                volume = getMaxRingVolume();
            }
            else if (AppSettings.audioOutputMode == 9)
            {
                if (AppSettings.audioUsage == AudioManager.STREAM_ALARM)
                {
                    volume = getMaxAlarmVolume();
                }
                else if (AppSettings.audioUsage == AudioManager.STREAM_NOTIFICATION)
                {
                    volume = getMaxNotificationVolume();
                }
                else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                {
                    volume = getMaxRingVolume();
                }
                else
                {
                    volume = getMaxMusicVolume();
                }
            }
            else
            {
                volume = getMaxMusicVolume();
            }
        }
        catch (Exception e)
        {
            volume = 10;
        }
        return volume;
    }

    /**
     * Same stream choice as getMaxVolume; 0 if reading fails.
     */
    public int getCurrentVolume()
    {
        int volume = 0;
        try
        {
            if (AppSettings.audioOutputMode == 0)
            {
                volume = getMusicVolume();
            }
            else if (AppSettings.audioOutputMode == 1)
            {
                volume = getRingVolume();
            }
            else if (AppSettings.audioOutputMode == 9)
            {
                if (AppSettings.audioUsage == AudioManager.STREAM_ALARM)
                {
                    volume = getAlarmVolume();
                }
                else if (AppSettings.audioUsage == AudioManager.STREAM_NOTIFICATION)
                {
                    volume = getNotificationVolume();
                }
                else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                {
                    volume = getRingVolume();
                }
                else
                {
                    volume = getMusicVolume();
                }
            }
            else
            {
                volume = getMusicVolume();
            }
        }
        catch (Exception e)
        {
        }
        return volume;
    }

    /**
     * Returns the stored level for the current target without reading the system volume. An
     * unknown mode gives mainVolumeLevel; mode 9 with usage 6 gives secondaryVolumeLevel.
     */
    public int getVolumeLevel()
    {
        int level = mainVolumeLevel;
        if (AppSettings.audioOutputMode == 0)
        {
            level = mainVolumeLevel;
        }
        else if (AppSettings.audioOutputMode == 1)
        {
            level = secondaryVolumeLevel;
        }
        else if (AppSettings.audioOutputMode == 9)
        {
            if (AppSettings.audioUsage == AudioAttributes.USAGE_ALARM)
            {
                level = alarmVolumeLevel;
            }
            else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION)
            {
                level = notificationVolumeLevel;
            }
            else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            {
                level = secondaryVolumeLevel;
            }
            else
            {
                level = mainVolumeLevel;
            }
        }
        else
        {
            level = mainVolumeLevel;
        }
        return level;
    }

    public int getMusicVolume()
    {
        int volume = 0;
        try
        {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        catch (Exception e)
        {
        }
        return volume;
    }

    public int getNotificationVolume()
    {
        int volume = 0;
        try
        {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        }
        catch (Exception e)
        {
        }
        return volume;
    }

    public int getRingVolume()
    {
        int volume = 0;
        try
        {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        }
        catch (Exception e)
        {
        }
        return volume;
    }

    /**
     * Removes holderId as a holder. Focus is abandoned when no holders remain, or when playback, the
     * voice queue and the name list are all empty.
     */
    public void releaseFocus(String holderId)
    {
        // When duckMode is 0 or below nothing is released, and only focusHeld is cleared.
        if (AppSettings.duckMode > 0)
        {
            try
            {
                if (audioManager != null)
                {
                    // Example: with holders A and B, releasing A leaves B. Focus is kept unless
                    // the alert player, camera sound queue and name list are all empty, in which
                    // case B is dropped too.
                    if (focusTimestamps.containsKey(holderId))
                    {
                        focusTimestamps.remove(holderId);
                    }
                    if (focusTimestamps.size() == 0)
                    {
                        // Below API 26 focus is abandoned by listener. On later versions it is
                        // abandoned only if requestFocus built a request object.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                        {
                            audioManager.abandonAudioFocus(focusListener);
                        }
                        else
                        {
                            if (focusRequest != null)
                            {
                                audioManager.abandonAudioFocusRequest(focusRequest);
                            }
                        }
                    }
                    else
                    {
                        // These counts come from shared objects in AppSettings. If any of them
                        // throws, the catch below swallows it and focus stays held.
                        int size = AppSettings.alertPlayer.getPendingCount();
                        // nothing else is playing or queued: drop the stale holders and give focus back
                        if (AppSettings.cameraAlertManager.getSoundQueueSize() == 0 && size == 0 && AppSettings.nameList.size() == 0)
                        {
                            focusTimestamps.clear();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                            {
                                audioManager.abandonAudioFocus(focusListener);
                            }
                            else
                            {
                                if (focusRequest != null)
                                {
                                    audioManager.abandonAudioFocusRequest(focusRequest);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
        // Runs on every path, including when duckMode is off or an exception was swallowed.
        focusHeld = false;
    }

    public void reset()
    {
    }

    /**
     * Stores level for the target that getVolumeLevel would read. A mode other than 0, 1 or 9
     * stores nothing.
     */
    public void setVolumeLevel(int level)
    {
        if (AppSettings.audioOutputMode == 0)
        {
            mainVolumeLevel = level;
        }
        else if (AppSettings.audioOutputMode == 1)
        {
            secondaryVolumeLevel = level;
        }
        else if (AppSettings.audioOutputMode == 9)
        {
            if (AppSettings.audioUsage == AudioAttributes.USAGE_ALARM)
            {
                alarmVolumeLevel = level;
            }
            else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION)
            {
                notificationVolumeLevel = level;
            }
            else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            {
                secondaryVolumeLevel = level;
            }
            else
            {
                mainVolumeLevel = level;
            }
        }
    }

    public void setAlarmVolume(int volume)
    {
        try
        {
            // Flag 0 changes the level without showing the system volume panel or playing a sound;
            // the other setters below do the same.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Chooses the same stream as getCurrentVolume for modes 0, 1 and 9; any other mode changes
     * nothing.
     */
    public void setVolume(int volume)
    {
        if (AppSettings.audioOutputMode == 0)
        {
            setMusicVolume(volume);
        }
        else if (AppSettings.audioOutputMode == 1)
        {
            setRingVolume(volume);
        }
        else if (AppSettings.audioOutputMode == 9)
        {
            if (AppSettings.audioUsage == AudioAttributes.USAGE_ALARM)
            {
                setAlarmVolume(volume);
            }
            else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION)
            {
                setNotificationVolume(volume);
            }
            else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            {
                setRingVolume(volume);
            }
            else
            {
                setMusicVolume(volume);
            }
        }
    }

    public void setMusicVolume(int volume)
    {
        try
        {
            if (audioManager != null)
            {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        }
        catch (Exception e)
        {
        }
    }

    public void setNotificationVolume(int volume)
    {
        try
        {
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
        }
        catch (Exception e)
        {
        }
    }

    public void setRingVolume(int volume)
    {
        try
        {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Direction 0 leaves the level unchanged, so FLAG_SHOW_UI only shows the system volume panel
     * for the chosen stream. Unlike the setters, this method does not catch exceptions, and an
     * unknown mode does nothing.
     */
    public void adjustVolume()
    {
        if (audioManager != null)
        {
            if (AppSettings.audioOutputMode == 0)
            {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
            }
            else if (AppSettings.audioOutputMode == 1)
            {
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_SHOW_UI);
            }
            else if (AppSettings.audioOutputMode == 9)
            {
                if (AppSettings.audioUsage == AudioAttributes.USAGE_ALARM)
                {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, 0, AudioManager.FLAG_SHOW_UI);
                }
                else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION)
                {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, AudioManager.FLAG_SHOW_UI);
                }
                else if (AppSettings.audioUsage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, 0, AudioManager.FLAG_SHOW_UI);
                }
                else
                {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
                }
            }
        }
    }

    /**
     * Same speaker and mode steps as SoundPlayer's methods of the same names, with failures
     * ignored.
     */
    public void disableSpeaker()
    {
        try
        {
            audioManager.setSpeakerphoneOn(false);
        }
        catch (Exception e)
        {
        }
    }

    public void enableCommunicationMode()
    {
        try
        {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        catch (Exception e)
        {
        }
    }

    public void enableSpeaker()
    {
        try
        {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        catch (Exception e)
        {
        }
    }
}
