package app.alarm;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import app.alert.model.CloneableRecord;
import app.alert.model.LocationListener2;
import app.alert.model.MarkerRecord;
import app.alert.model.OsVersionRange;
import app.alert.model.PromptStyle;
import app.alert.model.SoundSource;
import app.alert.model.StatusListener;
import app.alert.model.TaskResult;
import app.alert.model.ToggleState;
import app.alert.model.VoiceSettings;

import app.common.AppSettings;
import app.common.AppUtils;
import app.common.DebugLog;

import app.alarm.CameraAlertManager.GpsState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

import tw.com.alrivia.outpack.R;

public class NavigationController extends Observable {
    
    private Context context;
    public final double headingTolerance = 20.;
    public final double toleranceAngle = 90.;
    private final int timeout = 10000;
    private final int refreshDistance = 5000;
    private final int anchorRadius = 20;
    private GpsState locationInfo;
    private SoundPlayer speaker;
    private String resourceType;
    private String lastAnnouncedId = "";
    public TonePlayer player;
    public CloneableRecord target = new CloneableRecord();
    public ZoneAlertPlayer zonePlayer;
    private Location anchor = null;
    private GeoMath geometry = new GeoMath();
    private LocationListener2 guidanceListener;
    private boolean announced = false;
    private Location lastLocation = new Location("logCenter");
    private List<CloneableRecord> candidates = new ArrayList<CloneableRecord>();
    private final boolean debugMode = false;
    private boolean enabled = true;
    private final boolean active = true;
    private int queuedPlayId = 0;
    private String lastSpokenId = "";
    private StatusListener playbackListener = new StatusListener() {
        @Override
        public void onEvent(int code, String message) {
        }
        
        @Override
        public void onCode(int playId) {
            try {
                if (playId > 0 && queuedPlayId > 0 && playId == queuedPlayId) {
                    queuedPlayId = 0;
                    if (AppSettings.circleToneEnabled) {
                        if (AppSettings.circleBeginMode == 0) {
                            player.stop();
                            if (lastSpokenId.equals(target.info)) {
                                player.setInterval(2000);
                                player.start();
                            }
                        } else {
                            player.repeating = true;
                        }
                    }
                    if (AppSettings.zoneVoiceEnabled || AppSettings.zoneOverSpeedEnabled) {
                        zonePlayer.start();
                    }
                }
            } catch (Exception ex) {
            }
        }
    };
    
    public NavigationController(Context context) {
        this.context = context;
        try {
            resourceType = AppUtils.desDecrypt("");
            try {
                speaker = new SoundPlayer(this.context);
                speaker.setListener(playbackListener);
            } catch (Exception ex) {
            }
            rebuildPlayer();
            zonePlayer = new ZoneAlertPlayer(this.context);
        } catch (Exception exx) {
        }
    }
    
    private void checkRouteProgress() {
        try {
            double validDistance = AppUtils.roundDecimal(target.nearestDistance, 1);
            if (validDistance > 1600.0) {
                boolean speak = shouldSpeak(target.level);
                lastAnnouncedId = "";
                notifyCancel(speak);
                target = new CloneableRecord();
                announced = false;
            } else {
                if (!geometry.isAngleWithin(target.targetBearing, locationInfo.bearing, toleranceAngle)) {
                    boolean speak = shouldSpeak(target.level);
                    lastAnnouncedId = "";
                    notifyCancel(speak);
                    target = new CloneableRecord();
                    announced = false;
                    return; // pop
                }
                
                double accuracyRadius = geometry.getAccuracyRadius(locationInfo.speedKmh);
                if (validDistance <= accuracyRadius) {
                    if (!announced) {
                        announced = true;
                        
                        boolean voiceplayed = shouldSpeak(target.level);
                        notifyAudio(voiceplayed ? buildAudioItem(target.level) : new TaskResult(SoundSource.BUILTIN, ""));
                    }
                } else {
                    if (!announced) {
                        notifyDistance(validDistance);
                    } else {
                        announced = false;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
    
    private void onTargetChosen(CloneableRecord bestRecord) {
        try {
            double routeDistance = AppUtils.roundDecimal(bestRecord.nearestDistance, 1);
            double speedDistance = geometry.getRadiusForSpeed(locationInfo.speedKmh);
            float radiusTenths = (float) AppSettings.alertRangeFactor / 10.0f;
            speedDistance *= radiusTenths;
            
            if (bestRecord.target != null) {
                if (bestRecord.target.triggerDistance > 0) {
                    speedDistance = (double) bestRecord.target.triggerDistance;
                }
            }
            
            if (routeDistance > speedDistance) return;
            if (target.info.equals(bestRecord.info)) return;
            if (bestRecord.info.equals(lastAnnouncedId)) return;
            
            target = bestRecord;
            lastAnnouncedId = bestRecord.info;
            
            if (bestRecord.extra.length() == 0) {
                enabled = isAlertDue(target.level, (int) locationInfo.speedKmh, target.speedLimit);
                if (enabled) {
                    List<TaskResult> queue = new ArrayList<TaskResult>();
                    addMainAudio(queue, target.level);
                    addAlertAudio(queue, target.level, target.speedLimit);
                    if (isDistanceOk(target.level, (int) locationInfo.speedKmh, target.speedLimit)) {
                        if (target.speedLimit > 0) {
                            if (locationInfo.speedKmh > (float) target.speedLimit) {
                                addSecondaryAudio(queue, target.level);
                            }
                        }
                    }
                    notifyQueue(queue);
                }
            } else {
                int whole = (int) routeDistance;
                int bin = whole - (whole % 50);
                String msg = "";
                if (target.speedLimit > 0) {
                    msg = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), bin, target.speedLimit);
                } else {
                    msg = String.format(Locale.getDefault(), AppUtils.desDecrypt(""), bin);
                }
                DebugLog.logMessage(msg + "," + target.extra);
            }
            
            notifyDistance(routeDistance);
            notifyTargetChanged(target.speedLimit, target.level);
            
        } catch (Exception ex) {
        }
    }
    
    private CloneableRecord findBestCandidate(Location location) {
        try {
            if (candidates.size() == 0) return null;
            Collections.sort(candidates, new Comparator<CloneableRecord>() {
                public int compare(CloneableRecord f1, CloneableRecord f2) {
                    Double a = f1.nearestDistance;
                    Double b = f2.nearestDistance;
                    if (a.compareTo(b) < 0) return -1;
                    else if (a.compareTo(b) > 0) return 1;
                    return 0;
                }
            });
            int candidateSize = candidates.size();
            int bestIndex = -1;
            for (int u = 0; u < candidateSize; u++) {
                float distanceValue = 900f;
                float speedKmh = locationInfo.speedKmh;
                if (speedKmh >= 50f) distanceValue = speedKmh * 18f;
                float radiusTenths = (float) AppSettings.alertRangeFactor / 10.0f;
                if (AppSettings.alertRangeFactor > 10) {
                    distanceValue = distanceValue * radiusTenths;
                }
                if (candidates.get(u).nearestDistance < distanceValue) {
                    boolean sameTarget = candidates.get(u).info.equals(target.info);
                    boolean shouldMatch = geometry.matchesSegmentWithFlag(candidates.get(u), locationInfo.speedKmh, locationInfo.bearing, sameTarget, false);
                    if (shouldMatch) {
                        bestIndex = u;
                        break;
                    }
                }
            }
            if (bestIndex < 0) return null;
            return candidates.get(bestIndex);
        } catch (Exception ex) {
            return null;
        }
    }
    
    private void updateCandidateDistances(Location location) {
        try {
            for (int v = 0; v < candidates.size(); v++) {
                candidates.get(v).nearestDistance = geometry.distanceMeters(location.getLatitude(), location.getLongitude(), candidates.get(v).longitude, candidates.get(v).latitude);
                Location fromLocation = new Location(location);
                Location candidateLocation = new Location("u");
                candidateLocation.setLatitude(candidates.get(v).longitude);
                candidateLocation.setLongitude(candidates.get(v).latitude);
                double bearing2 = geometry.bearingBetweenLocations(fromLocation, candidateLocation);
                candidates.get(v).targetBearing = AppUtils.roundDecimal(bearing2, 2);
            }
        } catch (Exception ex) {
        }
    }
    
    private void rebuildCandidates(Location location) {
        try {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            candidates.clear();
            target = new CloneableRecord();
            announced = false;
            for (int x = 0; x < AppSettings.recordList.size(); x++) {
                if (AppSettings.recordList.get(x).distance >= 0.) {
                    if (AppSettings.recordList.get(x).latitude < (latitude + 0.1) && AppSettings.recordList.get(x).longitude < (longitude + 0.1)) {
                        if (AppSettings.recordList.get(x).latitude > (latitude - 0.1) && AppSettings.recordList.get(x).longitude > (longitude - 0.1)) {
                            String randomId = "TMP" + AppUtils.randomInt6();
                            CloneableRecord record = new CloneableRecord();
                            record.kind = 0;
                            record.name = "0";
                            record.info = randomId;
                            record.latitude = AppSettings.recordList.get(x).longitude;
                            record.longitude = AppSettings.recordList.get(x).latitude;
                            if (AppSettings.recordList.get(x).enabled == 0) {
                                record.direction = 361.0;
                            } else {
                                record.direction = AppSettings.recordList.get(x).distance;
                            }
                            record.speedLimit = AppSettings.recordList.get(x).index;
                            record.level = 99;
                            record.unit = AppSettings.recordList.get(x).iconUrl;
                            record.message = AppSettings.recordList.get(x).code;
                            record.extra = AppSettings.recordList.get(x).token;
                            candidates.add(record);
                            // markers of type 2 also get a record for the opposite heading
                            if (AppSettings.recordList.get(x).enabled == 2) {
                                CloneableRecord opposite = (CloneableRecord) record.clone();
                                opposite.info = "TMP" + AppUtils.randomInt6();
                                opposite.direction = AppSettings.recordList.get(x).distance + 180;
                                if (opposite.direction > 360.) opposite.direction = opposite.direction - 360.;
                                candidates.add(opposite);
                            }
                        }
                    }
                }
            }
            String message = String.valueOf(latitude) + "," + String.valueOf(longitude);
            if (debugMode) DebugLog.logMessage(message);
        } catch (Exception ex) {
        }
    }
    
    private void resetVoicePlayback() {
        queuedPlayId = 0;
        if (player.isActive()) {
            player.stop();
        }
    }
    
    private VoiceSettings getGuideConfig(int level) {
        VoiceSettings settings = AppSettings.otherVoiceSettings;
        if (level == 1) settings = AppSettings.fixedVoiceSettings;
        else if (level == 2) settings = AppSettings.movableVoiceSettings;
        else if (level == 3) settings = AppSettings.dynamicVoiceSettings;
        else if (level == 9) settings = AppSettings.otherVoiceSettings;
        else if (level == 99) {
            if (target.name.equals("0") && target.info.substring(0, 3).equals("TMP")) {
                settings = AppSettings.userVoiceSettings;
            } else {
                settings = AppSettings.otherVoiceSettings;
            }
        }
        return settings;
    }
    
    private boolean isWithinThreshold(OsVersionRange setting, int speedKmh, int speedLimit) {
        boolean enabled = true;
        switch (setting) {
            case ENABLE:
                enabled = true;
                break;
            case DISABLE:
                enabled = false;
                break;
            case ENABLE_BEFORE_20:
                if (speedLimit <= 0) enabled = true;
                else if (speedKmh > speedLimit - 20) enabled = true;
                else enabled = false;
                break;
            case ENABLE_BEFORE_15:
                if (speedLimit <= 0) enabled = true;
                else if (speedKmh > speedLimit - 15) enabled = true;
                else enabled = false;
                break;
            case ENABLE_BEFORE_10:
                if (speedLimit <= 0) enabled = true;
                else if (speedKmh > speedLimit - 10) enabled = true;
                else enabled = false;
                break;
            case ENABLE_BEFORE_8:
                if (speedLimit <= 0) enabled = true;
                else if (speedKmh > speedLimit - 8) enabled = true;
                else enabled = false;
                break;
            case ENABLE_BEFORE_5:
                if (speedLimit <= 0) enabled = true;
                else if (speedKmh > speedLimit - 5) enabled = true;
                else enabled = false;
                break;
            case ENABLE_BEFORE_3:
                if (speedLimit <= 0) enabled = true;
                else if (speedKmh > speedLimit - 3) enabled = true;
                else enabled = false;
                break;
            case ENABLE_OVER_10:
                if (speedLimit <= 0) enabled = true;
                else if (speedKmh > speedLimit + 10) enabled = true;
                else enabled = false;
                break;
            case ENABLE_OVER_8:
                if (speedLimit <= 0) enabled = true;
                else if (speedKmh > speedLimit + 8) enabled = true;
                else enabled = false;
                break;
            case ENABLE_OVER_5:
                if (speedLimit <= 0) enabled = true;
                else if (speedKmh > speedLimit + 5) enabled = true;
                else enabled = false;
                break;
            case ENABLE_OVER_3:
                if (speedLimit <= 0) enabled = true;
                else if (speedKmh > speedLimit + 3) enabled = true;
                else enabled = false;
                break;
            default:
                break;
        }
        return enabled;
    }
    
    private boolean isDistanceOk(int level, int speedKmh, int speedLimit) {
        boolean enabled = true;
        try {
            if (level == 1) {
                enabled = isWithinThreshold(OsVersionRange.fromCode(AppSettings.fixedVoiceSettings.toneEnabled), speedKmh, speedLimit);
            } else if (level == 2) {
                enabled = isWithinThreshold(OsVersionRange.fromCode(AppSettings.movableVoiceSettings.toneEnabled), speedKmh, speedLimit);
            } else if (level == 3) {
                enabled = isWithinThreshold(OsVersionRange.fromCode(AppSettings.dynamicVoiceSettings.toneEnabled), speedKmh, speedLimit);
            } else if (level == 9) {
                enabled = isWithinThreshold(OsVersionRange.fromCode(AppSettings.otherVoiceSettings.toneEnabled), speedKmh, speedLimit);
            } else if (level == 99) {
                enabled = isWithinThreshold(OsVersionRange.fromCode(AppSettings.userVoiceSettings.toneEnabled), speedKmh, speedLimit);
            }
        } catch (Exception ex) {
            enabled = true;
        }
        return enabled;
    }
    
    private void addMainAudio(List<TaskResult> queue, int level) {
        try {
            VoiceSettings settings = getGuideConfig(level);
            int styleCode = settings.styleCode;
            if (styleCode == SoundSource.BUILTIN.getCode()) {
                queue.add(new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, settings.voiceFile)));
            } else {
                queue.add(new TaskResult(SoundSource.EXTERNAL, settings.voiceFile));
            }
        } catch (Exception ex) {
        }
    }
    
    private void addSecondaryAudio(List<TaskResult> queue, int level) {
        try {
            VoiceSettings settings = getGuideConfig(level);
            int sourceCode = settings.sourceCode;
            if (sourceCode == SoundSource.BUILTIN.getCode()) {
                queue.add(new TaskResult(SoundSource.BUILTIN, AppUtils.getRawResourceName(context, settings.overspeedFile)));
            } else {
                queue.add(new TaskResult(SoundSource.EXTERNAL, settings.overspeedFile));
            }
        } catch (Exception ex) {
        }
    }
    
    private TaskResult buildAudioItem(int level) {
        VoiceSettings settings = getGuideConfig(level);
        int ttsCode = settings.ttsSource;
        if (ttsCode == SoundSource.BUILTIN.getCode()) {
            String passFile = AppUtils.getRawResourceName(context, settings.passFile);
            return new TaskResult(SoundSource.BUILTIN, passFile);
        } else {
            return new TaskResult(SoundSource.EXTERNAL, settings.passFile);
        }
    }
    
    private void addAlertAudio(List<TaskResult> queue, int level, int speedLimit) {
        try {
            VoiceSettings settings = getGuideConfig(level);
            if (settings.overspeedEnabled == ToggleState.DISABLE.getCode()) return;
            String voxText = "";
            TaskResult item = null;
            if (settings.modeCode == PromptStyle.FULL.getCode()) {
                if (speedLimit < 30 || speedLimit > 120) return;
                voxText = AppUtils.getRawResourceName(context, AppUtils.desDecrypt("") + speedLimit);
                item = new TaskResult(SoundSource.BUILTIN, voxText);
            } else if (settings.modeCode == PromptStyle.SIMPLE.getCode()) {
                if (speedLimit < 30 || speedLimit > 120) return;
                voxText = AppUtils.getRawResourceName(context, AppUtils.desDecrypt("") + speedLimit);
                item = new TaskResult(SoundSource.BUILTIN, voxText);
            } else if (settings.modeCode == PromptStyle.NUM.getCode()) {
                if (speedLimit < 30 || speedLimit > 120) return;
                voxText = AppUtils.getRawResourceName(context, AppUtils.desDecrypt("") + speedLimit);
                item = new TaskResult(SoundSource.BUILTIN, voxText);
            } else {
                if (speedLimit < 30 || speedLimit > 120) return;
                voxText = AppUtils.getRawResourceName(context, AppUtils.desDecrypt("") + speedLimit);
                item = new TaskResult(SoundSource.BUILTIN, voxText);
            }
            queue.add(item);
        } catch (Exception ex) {
        }
    }
    
    private boolean isAlertDue(int level, int speedKmh, int speedLimit) {
        try {
            if (level == 1) {
                return isWithinThreshold(OsVersionRange.fromCode(AppSettings.fixedVoiceSettings.voiceEnabled), speedKmh, speedLimit);
            } else if (level == 2) {
                return isWithinThreshold(OsVersionRange.fromCode(AppSettings.movableVoiceSettings.voiceEnabled), speedKmh, speedLimit);
            } else if (level == 3) {
                return isWithinThreshold(OsVersionRange.fromCode(AppSettings.dynamicVoiceSettings.voiceEnabled), speedKmh, speedLimit);
            } else if (level == 9) {
                return isWithinThreshold(OsVersionRange.fromCode(AppSettings.otherVoiceSettings.voiceEnabled), speedKmh, speedLimit);
            } else if (level == 99) {
                return isWithinThreshold(OsVersionRange.fromCode(AppSettings.userVoiceSettings.voiceEnabled), speedKmh, speedLimit);
            }
        } catch (Exception ex) {
            return true;
        }
        return true;
    }
    
    private boolean shouldSpeak(int level) {
        if (!enabled) return false;
        VoiceSettings settings = getGuideConfig(level);
        return settings.toneOverspeedEnabled == ToggleState.ENABLE.getCode();
    }
    
    private void updateProgress(int distance) {
        try {
            if (AppSettings.circleIntervalMode == 0) {
                int interval = distance * 2;
                if (interval > 2000) {
                    interval = 2000;
                } else if (interval < 250) {
                    interval = 250;
                }
                player.setInterval(interval);
            }
            
            if (AppSettings.circleToneEnabled && AppSettings.circleBeginMode == 1) {
                if (distance <= AppSettings.circleBeginDistance) {
                    if (!player.isActive() && player.repeating) {
                        player.start();
                    }
                }
            }
            
            int limit = target.speedLimit;
            if (target.info.equals("")) limit = 0;
            zonePlayer.processSpeed(distance, (int) locationInfo.speedKmh, limit, "");
        } catch (Exception ex) {
        }
    }
    
    private void playAudio(TaskResult audioItem) {
        try {
            if (audioItem != null) {
                if (audioItem.message.length() > 0) {
                    if (speaker.getPlaylistSize() > 0) {
                        speaker.clearPlaylist();
                    }
                    
                    if (audioItem.source == SoundSource.BUILTIN) {
                        Uri soundUri;
                        int resourceId = context.getResources().getIdentifier(audioItem.message, resourceType, context.getPackageName());
                        if (resourceId > 0) {
                            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
                            AppUtils.playUri(context, soundUri, AppSettings.audioStream, true);
                        }
                    } else {
                        String filePath = AppSettings.baseDir + "/" + "useraudio" + "/" + audioItem.message;
                        if (AppUtils.fileExists(filePath)) {
                            Uri fileUri = Uri.parse(AppSettings.baseDir + "/" + "useraudio" + "/" + audioItem.message);
                            AppUtils.playUri(context, fileUri, AppSettings.audioStream, true);
                        }
                    }
                }
            }
            resetVoicePlayback();
            zonePlayer.resetState();
        } catch (Exception ex) {
        }
    }
    
    private void playWarningAudio(boolean visible) {
        try {
            if (visible) {
                AppUtils.playRawResource(context, R.raw.warn_01, AppSettings.audioStream, false);
            }
            resetVoicePlayback();
            zonePlayer.stop();
        } catch (Exception ex) {
        }
    }
    
    private void queueAudio(List<TaskResult> queue) {
        queuedPlayId = speaker.play(queue);
        lastSpokenId = target.info;
    }
    
    private void playCancelAudio(boolean visible) {
        try {
            if (visible) {
                if (speaker.getPlaylistSize() > 0) {
                    speaker.clearPlaylist();
                }
                AppUtils.playRawResource(context, R.raw.voice_cancel_warn, AppSettings.audioStream, true);
            }
            resetVoicePlayback();
            zonePlayer.stop();
        } catch (Exception ex) {
        }
    }
    
    private void updateAnchor(Location location) {
        try {
            if (anchor == null) {
                anchor = new Location("f");
                anchor.setLatitude(location.getLatitude());
                anchor.setLongitude(location.getLongitude());
            } else {
                if (location.distanceTo(anchor) > anchorRadius) {
                    boolean speak = shouldSpeak(target.level);
                    lastAnnouncedId = "";
                    notifyCancel(speak);
                    target = new CloneableRecord();
                    anchor = null;
                }
            }
        } catch (Exception ex) {
        }
    }
    
    public void pauseVoice() {
        player.updateSoundId();
    }
    
    public void releaseResources() {
        try {
            player.release();
            zonePlayer.release();
        } catch (Exception ex) {
        }
    }
    public int getQueueSize() {
        return speaker.getPlaylistSize();
    }
    
    public void setGuidanceListener(LocationListener2 listener) {
        guidanceListener = listener;
    }
    
    public boolean loadRoutes() {
        try {
            if (AppSettings.recordList == null) {
                return true;
            }
            if (AppSettings.recordList.size() == 0) {
                return true;
            }
            Collections.sort(AppSettings.recordList, new Comparator<MarkerRecord>() {
                public int compare(MarkerRecord f1, MarkerRecord f2) {
                    Double a = f1.latitude;
                    Double b = f2.latitude;
                    if (a.compareTo(b) < 0) return -1;
                    else if (a.compareTo(b) > 0) return 1;
                    return 0;
                }
            });
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
    
    public void rebuildPlayer() {
        try {
            if (player != null) {
                if (player.isActive()) {
                    player.stop();
                }
                player.release();
            }
            player = new TonePlayer(context);
            player.volume = (float) AppSettings.circleVolume / 10.0f;
        } catch (Exception ex) {
        }
    }
    
    public boolean hasTarget() {
        return !(target.info.equals(""));
    }
    
    public void onLocationUpdate(Location location, GpsState info) {
        if (location == null) return;
        if (AppSettings.recordList == null) return;
        try {
            if (AppSettings.recordList.size() == 0) return;
            if (AppSettings.userVoiceSettings.voiceEnabled == OsVersionRange.DISABLE.getCode()) return;
            locationInfo = info;
            if (lastLocation.getLatitude() == 0. && lastLocation.getLongitude() == 0.) {
                lastLocation = location;
                rebuildCandidates(location);
                return;
            }
            if (lastLocation.distanceTo(location) > refreshDistance && target.info.equals("")) {
                lastLocation = location;
                rebuildCandidates(location);
            }
            updateCandidateDistances(location);
            CloneableRecord bestRecord = findBestCandidate(location);
            
            if (bestRecord == null) {
                if (!target.info.equals("")) {
                    if (announced) {
                        announced = false;
                        lastAnnouncedId = "";
                        target = new CloneableRecord();
                        return;
                    } else {
                        if (geometry.isAngleWithin(locationInfo.bearing, target.direction, headingTolerance)) {
                            if (!geometry.isAngleWithin(target.targetBearing, locationInfo.bearing, toleranceAngle)) {
                                notifyAudio(shouldSpeak(target.level) ? buildAudioItem(target.level) : new TaskResult(SoundSource.BUILTIN, ""));
                                target = new CloneableRecord();
                                lastAnnouncedId = "";
                                if (anchor != null) anchor = null;
                                return;
                            } else {
                                if (geometry.isBearingValid(locationInfo.bearing, target.targetBearing, target.nearestDistance)) {
                                    target = new CloneableRecord();
                                    if (anchor != null) anchor = null;
                                    return;
                                }
                            }
                        }
                        
                        updateAnchor(location);
                    }
                }
            } else {
                // new target
                if (target.info.equals("")) {
                    // no target
                    if (anchor != null) {
                        anchor = null;
                    }
                } else {
                    // has target
                    if (bestRecord.info.equals(target.info)) {
                        // same target
                        if (anchor != null) {
                            anchor = null;
                        }
                        checkRouteProgress();
                        return;
                    } else {
                        // different target, release current play loop
                        if (anchor != null) {
                            anchor = null;
                            notifyCancel(shouldSpeak(target.level));
                        } else {
                            if (!announced) {
                                notifyAudio(shouldSpeak(target.level) ? buildAudioItem(target.level) : new TaskResult(SoundSource.BUILTIN, ""));
                            }
                        }
                        target = new CloneableRecord();
                    }
                }
                onTargetChosen(bestRecord);
                return;
            }
        } catch (Exception ex) {
        }
    }
    
    public void notifyTargetChanged(int speedLimit, int level) {
        guidanceListener.onSpeedLimitChanged(speedLimit, level);
    }
    
    public void notifyDistance(double distance) {
        updateProgress((int) distance);
        guidanceListener.onDistanceChanged(distance);
    }
    
    public void notifyWarning(boolean visible) {
        playWarningAudio(visible);
        guidanceListener.onWarning(visible);
    }
    
    public void notifyQueue(List<TaskResult> queue) {
        queueAudio(queue);
        guidanceListener.onVoicesQueued(queue);
    }
    
    public void notifyAudio(TaskResult audioItem) {
        playAudio(audioItem);
        guidanceListener.onPassing(audioItem);
    }
    
    public void notifyCancel(boolean visible) {
        playCancelAudio(visible);
        guidanceListener.onPassReset(visible);
    }
}
