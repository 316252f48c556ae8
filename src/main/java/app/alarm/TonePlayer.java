/*
 * Plays one chosen short tone again and again at a set period through a SoundPool. The constructor
 * builds the pool with audio settings picked by AppSettings.audioOutputMode, loads seven raw
 * sounds keyed by their decrypted resource names and selects the current one with updateSoundId().
 * start() sets playing and posts a delayed Handler task that plays the tone and reposts itself
 * while playing stays true. stop() clears the flag and drops pending posts, and release() unloads
 * the current sample and frees the pool.
 */
package app.alarm;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import app.common.AppSettings;
import app.common.AppUtils;

import java.util.HashMap;
import java.util.Map;

import tw.com.alrivia.outpack.R;

public class TonePlayer {
    private boolean playing;
    public boolean repeating;

    private Context context;
    private Handler handler;

    private SoundPool soundPool;
    /**
     * -1 means no sample: playTone skips playing and release skips unloading.
     */
    private int soundId = -1;
    /**
     * Maps each decrypted resource name to its SoundPool sample id.
     */
    private Map<String, Integer> soundIds;

    /**
     * Delay in milliseconds between tones, used only while AppSettings.circleIntervalMode is 0.
     */
    private int interval = 2000;

    /**
     * Applied to both left and right channels on each play; SoundPool expects 0.0 to 1.0.
     */
    public float volume = 1.0f;

    public TonePlayer(Context context) {
        this.context = context;
        this.playing = false;
        this.repeating = false;
        this.soundIds = new HashMap<>(7);
        try {
            // new Handler() binds to the calling thread's Looper, so tones run on that thread; on
            // a thread without a Looper it throws and the catch leaves no pool.
            this.handler = new Handler();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mode 0 uses media usage and mode 1 ringtone usage, both with speech content;
                // mode 9 reads both from settings, and any other mode uses media with music
                // content.
                if(AppSettings.audioOutputMode == 0) {
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build();
                    soundPool = new SoundPool.Builder()
                            .setMaxStreams(7)
                            .setAudioAttributes(attributes)
                            .build();
                } else if(AppSettings.audioOutputMode == 1) {
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build();
                    soundPool = new SoundPool.Builder()
                            .setMaxStreams(7)
                            .setAudioAttributes(attributes)
                            .build();
                } else if(AppSettings.audioOutputMode == 9) {
                    int usage = AppSettings.audioUsage;
                    // Only the listed AudioAttributes usage values pass, others become 1
                    // (USAGE_MEDIA); content types outside the list, such as 3 (movie), become 1
                    // (speech).
                    if(usage != 0 && usage != 1 && usage != 4 && usage != 5 && usage != 6 && usage != 12) {
                        usage = 1;
                    }
                    int contentType = AppSettings.audioContentType;
                    if(contentType != 0 && contentType != 1 && contentType != 2 && contentType != 4) {
                        contentType = 1;
                    }
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(usage)
                            .setContentType(contentType)
                            .build();
                    soundPool = new SoundPool.Builder()
                            .setMaxStreams(7)
                            .setAudioAttributes(attributes)
                            .build();
                } else {
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                    soundPool = new SoundPool.Builder()
                            .setMaxStreams(7)
                            .setAudioAttributes(attributes)
                            .build();
                }
            } else {
                // Before Lollipop only a stream type can be chosen: mode 0 uses the music stream,
                // every other mode the ring stream.
                if(AppSettings.audioOutputMode == 0) {
                    soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 1);
                } else {
                    soundPool = new SoundPool(7, AudioManager.STREAM_RING, 1);
                }
            }
            this.soundIds.clear();
            // The first name here is also the fallback key in updateSoundId().
            loadSound("7sZCVLYRgEjRDcCLCpf3Rg==");
            loadSound("7sZCVLYRgEgPz79MDU2JOA==");
            loadSound("7sZCVLYRgEgwXD3aotL+mA==");
            loadSound("7sZCVLYRgEhIxd/vr11IoA==");
            loadSound("7sZCVLYRgEhe+YZmxN0FlA==");
            loadSound("7sZCVLYRgEjb4SDe8U1ISw==");
            loadSound("7sZCVLYRgEg2aND5STjJww==");
            // Has to run after loading so the map already holds the sample ids.
            updateSoundId();
        } catch(Exception exception) {}
    }

    private void playTone() {
        try {
            if(soundId < 0) {
                return;
            }
            // Plays once (loop 0) at rate 1.0 and priority 0; SoundPool loads samples
            // asynchronously, so a play soon after construction may be silent.
            soundPool.play(soundId, volume, volume, 0, 0, 1f);
        } catch(Exception exception) {}
    }

    private void scheduleNext() {
        try {
            // With the default 2000 ms interval the tone sounds every 2 s in mode 0; any other
            // mode uses a fixed 1200 ms.
            int step = AppSettings.circleIntervalMode == 0 ? this.interval : 1200;
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playTone();
                    // A task posts the next one only while playing is true, so the chain runs
                    // until stop() clears the flag and removes the pending post.
                    if(playing) {
                        scheduleNext();
                    }
                }
            }, step);
        } catch(Exception exception) {}
    }

    private void loadSound(String soundName) {
        try {
            String name = AppUtils.desDecrypt(soundName);
            // getIdentifier returns 0 when no raw resource has that name, so circle_tone_01 is
            // loaded instead under the same key.
            int res = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            int id;
            if(res > 0) {
                id = soundPool.load(context, res, 1);
            } else {
                id = soundPool.load(context, R.raw.circle_tone_01, 1);
            }
            // If decrypting or loading throws, this name gets no entry in the map.
            soundIds.put(name, id);
        } catch(Exception exception) {}
    }

    public boolean isActive() {
        return this.playing;
    }

    public void updateSoundId() {
        // Call again after changing AppSettings.circleToneName to switch tones; an unknown name
        // falls back to the first loaded sound.
        if(this.soundIds.containsKey(AppSettings.circleToneName)) {
            this.soundId = this.soundIds.get(AppSettings.circleToneName);
        } else {
            this.soundId = this.soundIds.get(AppUtils.desDecrypt("7sZCVLYRgEjRDcCLCpf3Rg=="));
        }
    }

    /**
     * The first tone sounds one step after start, not at once.
     */
    public void start() {
        try {
            this.playing = true;
            scheduleNext();
        } catch(Exception exception) {}
    }

    public void stop() {
        try {
            this.playing = false;
            this.repeating = false;
            // A null token removes every pending post on this Handler, including the next tone
            // task.
            this.handler.removeCallbacksAndMessages(null);
        } catch(Exception exception) {}
    }

    public void release() {
        try {
            if(soundId >= 0) {
                // Unloads only the current sample; soundPool.release() then frees all of the
                // pool's resources.
                soundPool.unload(soundId);
            }
            soundId = -1;
            soundPool.release();
        } catch(Exception exception) {}
    }

    public int getInterval() {
        return this.interval;
    }

    /**
     * In milliseconds; takes effect from the next scheduled post, and only while
     * circleIntervalMode is 0.
     */
    public void setInterval(int delay) {
        this.interval = delay;
    }

}
