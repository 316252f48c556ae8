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

public class VoiceNavigator extends Observable
{
  public TonePlayer promptPlayer;  
  public CloneableRecord target = new CloneableRecord();
  private Context appContext;
  private boolean announced = false;
  private String resourceType;
  private GpsState locationState;
  private Location anchor = null;
  private GeoMath geo = new GeoMath();
  public final double nearDistance;
  private final int searchRadius = 10000;
  private final int offRouteRadius = 5000;
  private final int jitterRadius = 20;
  private String lastTargetId = "";
  private Location lastLocation = new Location("logCenter");
  private LocationListener2 navSink;
  private List<CloneableRecord> targets = new ArrayList<CloneableRecord>();
  private SoundPlayer promptQueue;
  private final boolean ttsOnly = false;
  private boolean voiceEnabled = true;
  private final boolean trackingOn = true;
  private int queuedPlayId = 0;
  private String queuedTargetId = "";
  private StatusListener playbackListener;
  public final double bearingLimit;
  public ZoneAlertPlayer navNotifier;
  
  public VoiceNavigator(Context context) 
  {
    nearDistance = 20;
    bearingLimit = 90; 
    playbackListener = new StatusListener() {
       @Override
       public void onEvent(int evtCode, String eventInfo){

        }

        @Override
        public void onCode(int playId)
        {
          try
          {
            if (playId > 0 && queuedPlayId > 0)
            {
              if (playId == queuedPlayId)
              {
                queuedPlayId = 0;
                if (AppSettings.circleToneEnabled)
                {
                  if (AppSettings.circleBeginMode == 0)
                  {
                    promptPlayer.stop();
                    if (queuedTargetId.equals(target.info))
                    {
                      promptPlayer.setInterval(2000);
                      promptPlayer.start();
                    }
                  }
                  else
                  {
                    promptPlayer.repeating = true;
                  }
                }
                if (AppSettings.zoneVoiceEnabled || AppSettings.zoneOverSpeedEnabled)
                {
                  navNotifier.start();
                }
              }
            }
          }
          catch (Exception e){}
        }
    };
    try
    {
      this.appContext = context;
      resourceType = AppUtils.desDecrypt("");
      try
      {
        promptQueue = new SoundPlayer(appContext);
        promptQueue.setListener(playbackListener);
      }
      catch (Exception e){}
      resetPlayer();
      navNotifier = new ZoneAlertPlayer(appContext);
    }
    catch (Exception e) {}
  }

  private void updateVoiceState()
  {
    try
    {
      double distance = AppUtils.roundDecimal(target.nearestDistance, 1);
      if (distance > 1600.0)
      {
        boolean alert = isVoiceAllowed(target.level);
        lastTargetId = "";
        onCancelPrompt(alert);
        target = new CloneableRecord();
        announced = false;
        return;
      }
      double bearing = target.targetBearing;
      if (geo.isAngleWithin(bearing, locationState.bearing, bearingLimit))
      {
        if (distance <= this.geo.getAccuracyRadius(locationState.speedKmh))
        {
          if (!announced)
          {
            announced = true;
            TaskResult item = new TaskResult(SoundSource.BUILTIN, "");
            if (isVoiceAllowed(target.level))
            {
              item = buildPromptItem(target.level);
            }
            onPlayPrompt(item);
          }
          return;
        }
        else if (!announced)
        {
          onDistanceUpdate(distance);
          return;
        }
      }
      else
      {
        boolean alert = isVoiceAllowed(target.level);
        lastTargetId = "";
        onCancelPrompt(alert);
        target = new CloneableRecord();
      }
      this.announced = false;
    }
    catch (Exception e){}
  }

  private void announceTarget(CloneableRecord candidate)
  {
    try
    {
      double distance = AppUtils.roundDecimal(candidate.nearestDistance, 1);
      double speedRadius = this.geo.getRadiusForSpeed(locationState.speedKmh);
      float rangeFactor = AppSettings.alertRangeFactor / 10.0f;
      double gate = speedRadius * rangeFactor;
      try
      {
        if (candidate.target != null)
        {
          if (candidate.target.triggerDistance > 0)
          {
            gate = (double) candidate.target.triggerDistance;
          }
        }
      }
      catch (Exception e){}
      if (distance <= gate)
      {
        if (!target.info.equals(candidate.info))
        {
          if (!candidate.info.equals(lastTargetId))
          {
            target = candidate;
            lastTargetId = candidate.info;
            if (target.extra.length() == 0)
            {
              voiceEnabled = shouldPlay(target.level, (int) locationState.speedKmh, target.speedLimit);
              if (voiceEnabled) {
                List<TaskResult> items = new ArrayList<TaskResult>();
                addSimplePrompt(items, target.level);
                addNumberPrompt(items, target.level, target.speedLimit);
                if (shouldSpeakFor(target.level, (int) locationState.speedKmh, target.speedLimit) && target.speedLimit > 0)
                {
                  if (locationState.speedKmh > target.speedLimit)
                  {
                    addPromptItem(items, target.level);
                  }
                }
                onPromptsReady(items);
              }
            }
            else
            {
              int rv = (int) distance;
              rv -= rv % 50;
              String info = target.speedLimit > 0 ? String.format(Locale.getDefault(), AppUtils.desDecrypt(""), rv, target.speedLimit) : String.format(Locale.getDefault(), AppUtils.desDecrypt(""), rv);
              DebugLog.logMessage(info + "," + target.extra);
            }
            onDistanceUpdate(distance);
            notifyRouteStep(target.speedLimit, target.level);
          }
        }
      }
    }
    catch (Exception e)
    {
   
    }
  }

  private CloneableRecord findNearestTarget(Location location)
  {
    try
    {
      if (targets.size() == 0)
      {
        return null;
      }
      Collections.sort(targets, new Comparator<CloneableRecord>() {
        @Override
        public int compare(CloneableRecord lhs, CloneableRecord rhs)
        {
          Double d1 = lhs.nearestDistance;
          Double d2 = rhs.nearestDistance;
          if (d1.compareTo(d2) < 0)
          {
            return -1;
          }
          if (d1.compareTo(d2) > 0)
          {
            return 1;
          }
          return 0;
        }
      });
      int idx = -1;
      for (int i = 0; i < targets.size(); i++)
      {
        float scan = locationState.speedKmh >= 50 ? locationState.speedKmh * 18 : 900;
        if (AppSettings.alertRangeFactor > 10)
        {
          scan = scan * (AppSettings.alertRangeFactor / 10.0f);
        }
        if (targets.get(i).nearestDistance < scan)
        {
          boolean same = targets.get(i).info.equals(target.info);
          if (geo.matchesSegmentWithFlag(targets.get(i), locationState.speedKmh, locationState.bearing, same, false))
          {
            idx = i;
            break;
          }
        }
      }
      if (idx < 0)
      {
        return null;
      }
      return targets.get(idx);
    }
    catch (Exception e) {}
    return null;
  }

  private void updateTargetDistances(Location location) 
  {
    try 
    {
      for (int i = 0; i < targets.size(); i++)
      {
        targets.get(i).nearestDistance = this.geo.distanceMeters(location.getLatitude(), location.getLongitude(), targets.get(i).latitude, targets.get(i).longitude);
        Location floc = new Location(location);
        Location loc = new Location("c");
        loc.setLatitude(targets.get(i).latitude);  
        loc.setLongitude(targets.get(i).longitude);  
        targets.get(i).targetBearing = AppUtils.roundDecimal(this.geo.bearingBetweenLocations(floc, loc), 2);
      }
    }
    catch (Exception e){}
  }

  private void rebuildTargets(Location location)
  {
    try
    {
      double lat = location.getLatitude();
      double lng = location.getLongitude();
      targets.clear();
      target = new CloneableRecord();
      announced = false;
      for (int i = 0; i < AppSettings.offlineMarkers.size(); i++)
      {
        if (AppSettings.offlineMarkers.get(i).distance >= 0 && AppSettings.offlineMarkers.get(i).latitude < lat + 0.1 && AppSettings.offlineMarkers.get(i).longitude < lng + 0.1 && AppSettings.offlineMarkers.get(i).latitude > lat - 0.1 && AppSettings.offlineMarkers.get(i).longitude > lng - 0.1)
        {
          String uid = "TMP" + AppUtils.randomInt6();
          CloneableRecord record = new CloneableRecord();
          record.kind = 0;
          record.name = "0";
          record.info = uid;
          record.longitude = AppSettings.offlineMarkers.get(i).longitude;
          record.latitude = AppSettings.offlineMarkers.get(i).latitude;
          if (AppSettings.offlineMarkers.get(i).enabled == 0)
          {
            record.direction = 361;
          }
          else
          {
            record.direction = AppSettings.offlineMarkers.get(i).distance;
          }
          record.speedLimit = AppSettings.offlineMarkers.get(i).index;
          record.level = 98;
          record.unit = AppSettings.offlineMarkers.get(i).iconUrl;
          record.message = AppSettings.offlineMarkers.get(i).code;
          record.extra = AppSettings.offlineMarkers.get(i).token;
          targets.add(record);
          if (AppSettings.offlineMarkers.get(i).enabled == 2)
          {
            // opposite direction copy of the same point
            CloneableRecord opp = (CloneableRecord) record.clone();
            opp.info = "TMP" + AppUtils.randomInt6();
            double oppositeDirection = AppSettings.offlineMarkers.get(i).distance + 180.0;
            opp.direction = oppositeDirection;
            if (oppositeDirection > 360)
            {
              opp.direction = oppositeDirection - 360;
            }
            targets.add(opp);
          }
        }
      }
    }
    catch (Exception e){}
  }

  private void resetPrompt()
  {
    queuedPlayId = 0;
    if (promptPlayer.isActive())
    {
      promptPlayer.stop();
    }
  }

  private boolean shouldSpeak(OsVersionRange level, int currentSpeed, int limit)
  {
    // case labels are the ordinal positions of the mode
    switch (level.ordinal())
    {
      case 1:
        break;
      case 2:
        if (limit <= 0)
        {
          return true;
        }
        if (currentSpeed > limit-20)
        {
          return true;
        }
        break;
      case 3:
        if (limit <= 0)
        {
          return true;
        }
        if (currentSpeed > limit-15)
        {
          return true;
        }
        break;
      case 4:
        if (limit <= 0)
        {
          return true;
        }
        if (currentSpeed > limit-10)
        {
          return true;
        }
        break;
      case 5:
        if (limit <= 0)
        {
          return true;
        }
        if (currentSpeed > limit - 8)
        {
          return true;
        }
        break;
      case 6:
        if (limit <= 0)
        {
          return true;
        }
        if (currentSpeed > limit - 5)
        {
          return true;
        }
        break;
      case 7:
    	  if (limit <= 0)
          {
            return true;
          }
          if (currentSpeed > limit - 3)
          {
            return true;
          }
          break;
      case 8:
        if (limit <= 0)
        {
          return true;
        }
        if (currentSpeed > limit + 3)
        {
          return true;
        }
        break;
      case 9:
        if (limit <= 0)
        {
          return true;
        }
        if (currentSpeed > limit + 5)
        {
          return true;
        }
        break;
      case 10:
        if (limit <= 0)
        {
          return true;
        }
        if (currentSpeed > limit + 8)
        {
          return true;
        }
        break;
      case 11:
        if (limit <= 0)
        {
          return true;
        }
        else if (currentSpeed > limit + 10)
        {
          return true;
        }
        break;
      default:
        return true;
    }
    return false;
  }

  private boolean shouldSpeakFor(int targetType, int currentSpeed, int limit)
  {
    try
    {
      if (targetType == 1)
      {
        return shouldSpeak(OsVersionRange.fromCode(AppSettings.fixedVoiceSettings.toneEnabled), currentSpeed, limit);
      }
      if (targetType == 2)
      {
        return shouldSpeak(OsVersionRange.fromCode(AppSettings.movableVoiceSettings.toneEnabled), currentSpeed, limit);
      }
      if (targetType == 3)
      {
        return shouldSpeak(OsVersionRange.fromCode(AppSettings.dynamicVoiceSettings.toneEnabled), currentSpeed, limit);
      }
      if (targetType == 9)
      {
        return shouldSpeak(OsVersionRange.fromCode(AppSettings.otherVoiceSettings.toneEnabled), currentSpeed, limit);
      }
      if (targetType == 98)
      {
        return shouldSpeak(OsVersionRange.fromCode(AppSettings.userVoiceSettings.toneEnabled), currentSpeed, limit);
      }
    }
    catch (Exception e){}
    return true;
  }

  private void addSimplePrompt(List<TaskResult> items, int targetType)
  {
    try
    {
      String resName = AppUtils.getRawResourceName(appContext, "voice_simple_share_1");
      items.add(new TaskResult(SoundSource.BUILTIN, resName));
    }
    catch (Exception e){}
  }

  private void addPromptItem(List<TaskResult> items, int targetType)
  {
    try
    {
      String msg = "";
      VoiceSettings voiceCfg = pickPromptConfig(targetType);
      if (voiceCfg.sourceCode == SoundSource.BUILTIN.getCode())
      {
        msg = AppUtils.getRawResourceName(appContext, voiceCfg.overspeedFile);
        items.add(new TaskResult(SoundSource.BUILTIN, msg));
      }
      else
      {
        msg = voiceCfg.overspeedFile;
        items.add(new TaskResult(SoundSource.EXTERNAL, msg));
      }
    }
    catch (Exception e){}
  }

  private VoiceSettings pickPromptConfig(int targetType)
  {
    if (targetType == 1)
    {
      return AppSettings.fixedVoiceSettings;
    }
    if (targetType == 2)
    {
      return AppSettings.movableVoiceSettings;
    }
    if (targetType == 3)
    {
      return AppSettings.dynamicVoiceSettings;
    }
    if (targetType == 98)
    {
      if (target.name.equals("0") && target.info.substring(0, 3).equals("TMP"))
      {
        return AppSettings.userVoiceSettings;
      }
    }
    else if (targetType == 9)
    {
      return AppSettings.otherVoiceSettings;
    }
    return AppSettings.otherVoiceSettings;
  }

  private TaskResult buildPromptItem(int targetType)
  {
    String msg = "";
    VoiceSettings voiceCfg = pickPromptConfig(targetType);
    if (voiceCfg.ttsSource == SoundSource.BUILTIN.getCode())
    {
      msg = AppUtils.getRawResourceName(appContext, voiceCfg.passFile);
      return new TaskResult(SoundSource.BUILTIN, msg);
    }
    else
    {
      msg = voiceCfg.passFile;
      return new TaskResult(SoundSource.EXTERNAL, msg);
    }
  }

  private void addNumberPrompt(List<TaskResult> items, int targetType, int limit)
  {
    try
    {
      String msg = "";
      VoiceSettings voiceCfg = pickPromptConfig(targetType);
      if (voiceCfg.overspeedEnabled == ToggleState.DISABLE.getCode())
      {
        return;
      }
      if (voiceCfg.modeCode == PromptStyle.FULL.getCode())
      {
        if (limit < 30 || limit > 120)
        {
          return;
        }
        msg = AppUtils.desDecrypt("");
        msg = AppUtils.getRawResourceName(appContext, msg + limit);
        items.add(new TaskResult(SoundSource.BUILTIN, msg));
      }
      else if (voiceCfg.modeCode == PromptStyle.SIMPLE.getCode())
      {
        if (limit < 30 || limit > 120)
        {
          return;
        }
        msg = AppUtils.desDecrypt("");
        msg = AppUtils.getRawResourceName(appContext, msg + limit);
        items.add(new TaskResult(SoundSource.BUILTIN, msg));
      }
      else if (voiceCfg.modeCode == PromptStyle.NUM.getCode())
      {
        if (limit < 30 || limit > 120)
        {
          return;
        }
        msg = AppUtils.desDecrypt("");
        msg = AppUtils.getRawResourceName(appContext, msg + limit);
        items.add(new TaskResult(SoundSource.BUILTIN, msg));
      }
      else
      {
        if (limit < 30 || limit > 120)
        {
          return;
        }
        msg = AppUtils.desDecrypt("");
        msg = AppUtils.getRawResourceName(appContext, msg + limit);
        items.add(new TaskResult(SoundSource.BUILTIN, msg));
      }
    }
    catch (Exception e){}
  }

  private boolean shouldPlay(int targetType, int currentSpeed, int limit)
  {
    try
    {
      if (targetType == 1)
      {
        return shouldSpeak(OsVersionRange.fromCode(AppSettings.fixedVoiceSettings.voiceEnabled), currentSpeed, limit);
      }
      if (targetType == 2)
      {
        return shouldSpeak(OsVersionRange.fromCode(AppSettings.movableVoiceSettings.voiceEnabled), currentSpeed, limit);
      }
      if (targetType == 3)
      {
        return shouldSpeak(OsVersionRange.fromCode(AppSettings.dynamicVoiceSettings.voiceEnabled), currentSpeed, limit);
      }
      if (targetType == 9)
      {
        return shouldSpeak(OsVersionRange.fromCode(AppSettings.otherVoiceSettings.voiceEnabled), currentSpeed, limit);
      }
      if (targetType == 98)
      {
        return shouldSpeak(OsVersionRange.fromCode(AppSettings.userVoiceSettings.voiceEnabled), currentSpeed, limit);
      }
    }
    catch (Exception e){}
    return true;
  }

  private boolean isVoiceAllowed(int targetType)
  {
    if (!voiceEnabled)
    {
      return false;
    }
    VoiceSettings voiceCfg = pickPromptConfig(targetType);
    if (voiceCfg.toneOverspeedEnabled == ToggleState.ENABLE.getCode())
    {
      return true;
    }
    return false;
  }

  private void updateProgress(int distance)
  {
    try
    {
      if (AppSettings.circleIntervalMode == 0)
      {
        int interval = distance * 2;
        if (interval > 2000)
        {
          interval = 2000;
        }
        else if (interval < 250)
        {
          interval = 250;
        }
        promptPlayer.setInterval(interval);
      }
      if (AppSettings.circleToneEnabled && AppSettings.circleBeginMode == 1 && distance <= AppSettings.circleBeginDistance)
      {
        if (!promptPlayer.isActive() && promptPlayer.repeating == true)
        {
          promptPlayer.start();
        }
      }
      int limit = target.speedLimit;
      if (target.info.equals(""))
      {
        limit = 0;
      }
      navNotifier.processSpeed(distance, (int) locationState.speedKmh, limit, "");
    }
    catch (Exception e){}
  }

  private void playPrompt(TaskResult item)
  {
    try
    {
      if (item != null && item.message.length() > 0)
      {
        if (promptQueue.getPlaylistSize() > 0)
        {
          promptQueue.clearPlaylist();
        }
        int resId;
        if (item.source == SoundSource.BUILTIN)
        {
          resId = appContext.getResources().getIdentifier(item.message, resourceType, appContext.getPackageName());
          if (resId > 0)
          {
            Uri uri = Uri.parse("android.resource://" + appContext.getPackageName() + "/" + resId);
            AppUtils.playUri(appContext, uri, AppSettings.audioStream, true);
          }
        }
        else
        {
          if (AppUtils.fileExists(AppSettings.baseDir + "/useraudio/" + item.message))
          {
            Uri uri = Uri.parse(AppSettings.baseDir + "/useraudio/" + item.message);
            AppUtils.playUri(appContext, uri, AppSettings.audioStream, true);
          }
        }
      }
      resetPrompt();
      navNotifier.resetState();
    }
    catch (Exception e){}
  }

  private void playOffRouteWarn(boolean play)
  {
    try
    {
      if (play == true)
      {
        int soundId = R.raw.warn_01;
        AppUtils.playRawResource(appContext, soundId, AppSettings.audioStream, false);
      }
      resetPrompt();
      navNotifier.stop();
    }
    catch (Exception e){}
  }

  public int getQueueSize()
  {
    return promptQueue.getPlaylistSize();
  }

  private void playCancelWarn(boolean play)
  {
    try
    {
      if (play == true)
      {
        if (promptQueue.getPlaylistSize() > 0)
        {
          promptQueue.clearPlaylist();
        }
        int soundId = R.raw.voice_cancel_warn;
        AppUtils.playRawResource(appContext, soundId, AppSettings.audioStream, true);
      }
      resetPrompt();
      navNotifier.stop();
    }
    catch (Exception e){}
  }

  private void updateAnchor(Location location)
  {
    try
    {
      if (anchor == null)
      {
        anchor = new Location("f");
        anchor.setLatitude(location.getLatitude());
        anchor.setLongitude(location.getLongitude());
      }
      else
      {
        float m = location.distanceTo(anchor);
        if (m > jitterRadius)
        {
          boolean result = isVoiceAllowed(target.level);
          lastTargetId = "";
          onCancelPrompt(result);
          target = new CloneableRecord();
          anchor = null;
          return;
        }
      }
    }
    catch (Exception e){}
  }

  public void pausePrompts()
  {
    promptPlayer.updateSoundId();
  }

  public void onStop()
  {
    try
    {
      promptPlayer.release();
      navNotifier.release();
    }
    catch (Exception e)
    {
    }
  }

  public void setListener(LocationListener2 listener)
  {
    navSink = listener;
  }

  public boolean sortPoints()
  {
    try
    {
      if (AppSettings.offlineMarkers == null)
      {
        return true;
      }
      if (AppSettings.offlineMarkers.size() == 0)
      {
        return true;
      }
      Collections.sort(AppSettings.offlineMarkers, new Comparator<MarkerRecord>() {
      @Override
      public int compare(MarkerRecord u1, MarkerRecord u2)
      {
        Double d1 = u1.latitude;
        Double d2 = u2.latitude;
        if (d1.compareTo(d2) < 0)
        {
          return -1;
        }
        if (d1.compareTo(d2) > 0)
        {
          return 1;
        }
        return 0;
      }
      });
      return true;
    }
    catch (Exception e){}
    return false;
  }

  public void resetPlayer()
  {
    try
    {
      if (promptPlayer != null)
      {
        if (promptPlayer.isActive())
        {
          promptPlayer.stop();
        }
        promptPlayer.release();
      }
      promptPlayer = new TonePlayer(appContext);
      promptPlayer.volume = AppSettings.circleVolume / 10.0f;
    }
    catch (Exception e){}
  }

  public boolean hasTarget()
  {
    if (target.info.equals(""))
    {
      return false;
    }
    return true;
  }

  public void onLocationUpdate(Location location, GpsState gps)
  {
    if (location == null || AppSettings.offlineMarkers == null)
    {
      return;
    }
    try
    {
      if (AppSettings.offlineMarkers.size() == 0)
      {
        return;
      }
      if (AppSettings.userVoiceSettings.voiceEnabled == OsVersionRange.DISABLE.getCode())
      {
        return;
      }
      locationState = gps;
      if (lastLocation.getLatitude() == 0 && lastLocation.getLongitude() == 0)
      {
        lastLocation = location;
        rebuildTargets(location);
        return;
      }
      float jump = lastLocation.distanceTo(location);
      if (jump > offRouteRadius && target.info.equals(""))
      {
        lastLocation = location;
        rebuildTargets(location);
      }
      updateTargetDistances(location);
      CloneableRecord candidate = findNearestTarget(location);
      if (candidate != null)
      {
        if (!target.info.equals(""))
        {
          if (candidate.info.equals(target.info))
          {
            if (anchor != null)
            {
              anchor = null;
            }
            updateVoiceState();
            return;
          }
          if (anchor != null)
          {
            anchor = null;
            onCancelPrompt(isVoiceAllowed(target.level));
          }
          else
          {
            if (!announced)
            {
              TaskResult item = new TaskResult(SoundSource.BUILTIN, "");
              if (isVoiceAllowed(target.level))
              {
                item = buildPromptItem(target.level);
              }
              onPlayPrompt(item);
            }
          }
          target = new CloneableRecord();
        }
        else
        {
          if (anchor != null)
          {
            anchor = null;
          }
        }
        announceTarget(candidate);
      }
      else
      {
        if (!target.info.equals(""))
        {
          if (announced)
          {
            announced = false;
            lastTargetId = "";
            target = new CloneableRecord();
            return;
          }
          double heading = gps.bearing;
          double markerHeading = target.direction;
          if (geo.isAngleWithin(heading, markerHeading, 20))
          {
            double targetBearing = target.targetBearing;
            gps = locationState;
            if (!geo.isAngleWithin(targetBearing, gps.bearing, bearingLimit))
            {
              TaskResult item = new TaskResult(SoundSource.BUILTIN, "");
              if (isVoiceAllowed(target.level))
              {
                item = buildPromptItem(target.level);
              }
              onPlayPrompt(item);
              target = new CloneableRecord();
              lastTargetId = "";
              if (anchor == null)
              {
                return;
              }
              anchor = null;
              return;
            }
            heading = gps.bearing;
            targetBearing = target.targetBearing;
            double targetDistance = target.nearestDistance;
            if (geo.isBearingValid(heading, targetBearing, targetDistance))
            {
              target = new CloneableRecord();
              if (anchor == null)
              {
                return;
              }
              anchor = null;
              return;
            }
          }
          updateAnchor(location);
        }
      }
    }
    catch (Exception e)
    {
    }
  }

  public void notifyRouteStep(int speedLimit, int targetType)
  {
    navSink.onSpeedLimitChanged(speedLimit, targetType);
  }

  public void onDistanceUpdate(double distance)
  {
    updateProgress((int) distance);
    navSink.onDistanceChanged(distance);
  }
 
  public void onWarning(boolean occlusion)
  {
    playOffRouteWarn(occlusion);
    navSink.onWarning(occlusion);
  }

  public void onPromptsReady(List<TaskResult> items)
  {
    enqueuePrompts(items);
    navSink.onVoicesQueued(items);
  }

  public void onPlayPrompt(TaskResult item)
  {
    playPrompt(item);
    navSink.onPassing(item);
  }

  public void onCancelPrompt(boolean alert)
  {
    playCancelWarn(alert);
    navSink.onPassReset(alert);
  }

  private void enqueuePrompts(List<TaskResult> items)
  {
    queuedPlayId = promptQueue.play(items);
    queuedTargetId = target.info;
  }
}
