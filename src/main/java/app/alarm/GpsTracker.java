/*
 * Wraps the Android GPS provider. start() checks the provider and the fine-location permission,
 * registers this object for location updates and for satellite status (a GnssStatus callback on
 * API 24+, the legacy GpsStatus listener below that), then starts a five-minute timer. Each
 * location stamps lastFixTime and goes to the camera alert manager and, when recording is on, to
 * the recorder. Satellite callbacks compare that stamp with a 4-second window to flip fixActive.
 * Every notification passes through dispatchEvent, which updates the sound-cue state before
 * notifying Observable subscribers, and stop() undoes the registrations, cancels the timer and
 * finishes the recorder.
 */
package app.alarm;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

import app.alert.model.GpsEvent;
import app.common.AppSettings;
import app.common.AppUtils;
import tw.com.alrivia.outpack.R;

public class GpsTracker extends Observable implements LocationListener, GpsStatus.Listener {
	public GpsRecorder recorder;
	private final Context context;
	private Timer timer;
	
	private boolean running = false;
	private LocationManager locationManager;
	// 0: 沒有訊號. 1: 訊號不穩定. 2: 訊號良好
    private int signalState = 0;
    /**
     * Set on the first location; nothing here sets it back to false, so after one fix the window
     * test below depends only on lastFixTime.
     */
    private boolean hasFix = false;
    /**
     * Uses elapsedRealtime, a monotonic clock, so changes to the wall clock cannot stretch or
     * shrink the fix window.
     */
    private long lastFixTime;
    /**
     * A fix counts as current if the last location arrived less than this many milliseconds before
     * a satellite status callback.
     */
    private final int FIX_WINDOW_MS = 4000;
    private GnssCallback gnssCallback;
    /**
     * Fix state reported by isFixed; set by the first-fix and satellite callbacks, cleared by stop
     * and onProviderDisabled.
     */
    private boolean fixActive = false;
    
    /**
     * Zero time and zero distance ask the provider for every update it produces.
     */
    private final long minTimeMs = 0;
    private final long minDistanceM = 0;
 
    
	/**
	 * Any exception here is swallowed and leaves locationManager and recorder null; start()
	 * returns 0 when the manager is null.
	 */
	public GpsTracker(final Context c) {
        this.context = c;
        try{
        	this.locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        	recorder = new GpsRecorder();
        }catch(Exception ex){
        	;
        }
        
    }
	
	// GPS開啟後啟動定時器
	private void startPolling() {
	    try {
	        // Cancelling the previous timer keeps repeated start() calls from running two polling
	        // timers at once.
	        if (timer != null) {
	        	timer.cancel(); 
	        	timer = null;
	        }
	        // Daemon timer, so it does not keep the process alive on its own.
	        timer = new Timer(true);
	        // First run is immediate, then every 300000 ms (5 × 60 × 1000).
	        timer.schedule(new PollTask(), 0, 5 * 60 * 1000);
	    } catch (Exception ex) {
	        ;
	    }
	}
	
	// GPS關閉後
	private void stopPolling() {
		try{
			if(this.timer!=null){
				this.timer.cancel();
				this.timer = null;
			}
		}catch(Exception ex){
		}
    }

    // 定時器通知訂閱者
    public class PollTask extends TimerTask {
	    @Override
	    public void run() {
	        try {
	        	// Skips a tick that fires after stop() has cleared running but before the timer is
	        	// cancelled.
	        	if(running==false) return;
	        	// The payload is the current local time formatted as yyyyMMdd_HHmmss.
	        	dispatchEvent (GpsEvent.GpsNotifyType.GPS_NOTIFY_TIMER, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.TRADITIONAL_CHINESE).format(new Date()));
	        } catch (Exception ex) {
	            ;
	        }
	    }
    }
    //
    // Location by locationManager.
    //
    private void handleLocation(Location loc) {
        if (loc == null) return;
        try {
        	lastFixTime = SystemClock.elapsedRealtime();
            if (!hasFix) {
                hasFix = true;
            }
            CameraAlertManager cameraAlertManager = AppSettings.cameraAlertManager;
            if (cameraAlertManager != null) {
                cameraAlertManager.processLocation(loc);
            }
            if (AppSettings.recordEnabled) {
                if (recorder != null) {
                    recorder.addLocation(loc);
                }
            }
        } catch (Exception ex) {
            ;
        }
    }

    private void handleSignal(GpsEvent.GpsNotifyType gpsNotifyType, Object payload) {
    	try {
            // Only the status-changed notify type drives sound cues.
            if (gpsNotifyType != GpsEvent.GpsNotifyType.GPS_NOTIFY_STATUS_CHANGED) {
                return;
            }
            if (!AppSettings.gpsSoundEnabled) {
                return;
            }
            // A payload that is not an Integer throws here and the exception is swallowed, so
            // nothing plays and signalState keeps its old value.
            int nowSignalState = (Integer) payload;
            // A sound plays only on transitions involving state 2. For example, 2 → 1 plays the
            // interrupt cue, 1 → 0 plays nothing, and 0 → 2 plays the available cue.
            if (nowSignalState == 0) {
                if (this.signalState == 2) {
                    AppUtils.playRawResource(context, R.raw.gps_signal_stop, AppSettings.audioStream, false);
                }
            } else if (nowSignalState == 1) {
                if (this.signalState == 2) {
                    AppUtils.playRawResource(context, R.raw.gps_signal_interrupt, AppSettings.audioStream, false);
                }
            } else if (nowSignalState == 2) {
                if (this.signalState != 2) {
                    AppUtils.playRawResource(context, R.raw.gps_signal_available, AppSettings.audioStream, false);
                }
            }
            // Stored even when no sound played, but never reached when sound is disabled, so the
            // remembered state can be stale after sounds are turned back on.
            this.signalState = nowSignalState;
    	} catch (Exception ex) {
    		;
    	}
    }

    private void dispatchEvent(GpsEvent.GpsNotifyType gpsNotifyType, Object payload) {
        // Runs before observers are notified, so the sound state is updated first whatever the
        // observers do.
        handleSignal(gpsNotifyType, payload);
        try {
            GpsEvent evt = new GpsEvent();
            evt.type = gpsNotifyType;
            evt.payload = payload;
            // Observable.notifyObservers does nothing unless setChanged has been called; observers
            // run synchronously on the calling thread (the timer thread or the location callback
            // thread).
            setChanged();
            notifyObservers(evt);
        } catch (Exception ex) {
            ;
        }
    }

	// 外部取得gps running的變數
	public boolean isEnabled() {
		return this.running;
	}

    /**
     * Returns 1 on success, 0 when there is no context or manager or an exception occurs, -1 when
     * GPS and network are both off, -2 when only network location is on, and -3 when fine location
     * has not been granted.
     */
    public int start() {
	    if (context == null) {
	        running = false;
	        return 0;
	    }
	    if (this.locationManager == null) {
	        running = false;
	        return 0;
	    }
	    try {
	        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	            running = false;
	            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
	                return -2;
	            }
	            return -1;
	        }
	        if (locationManager != null) {
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
	                if (result != PackageManager.PERMISSION_GRANTED) {
	                    return -3;
	                }
	            }
	            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistanceM, this);
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	                // Unregistering the old callback first keeps a repeated start() from leaving
	                // two GNSS callbacks registered.
	                if (gnssCallback != null) {
	                    locationManager.unregisterGnssStatusCallback(gnssCallback);
	                }
	                gnssCallback = new GnssCallback();
	                locationManager.registerGnssStatusCallback(gnssCallback);
	            } else {
	                locationManager.addGpsStatusListener(this);
	            }
	            running = true;
	            // running is set before polling starts, because the first poll runs at once and
	            // PollTask drops ticks while running is false.
	            startPolling();
	            if (AppSettings.recordEnabled) {
	                recorder.startNewFile();
	            }
	            return 1;
	        }
	    } catch (Exception ex) {
	        ;
	    }
	    return 0;
	}

    public boolean stop() {
	    try {
	        if (this.locationManager != null) {
	            this.locationManager.removeUpdates(this);
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	                if (this.gnssCallback != null) {
	                    this.locationManager.unregisterGnssStatusCallback(this.gnssCallback);
	                }
	            } else {
	                this.locationManager.removeGpsStatusListener(this);
	            }
	        }
	        this.running = false;
	        this.stopPolling();
	        // Clears the fix so isFixed reports false until a new fix arrives.
	        this.fixActive = false;
	        // Also finishes a file that is still open after recording was switched off during the
	        // run.
	        if (AppSettings.recordEnabled || this.recorder.hasFile()) {
	            this.recorder.finish();
	        }
	        return true;
	    } catch (Exception ex) {
	        ;
	    }
	    return false;
	}
	
    // 是否已取得定位
    public boolean isFixed() {
    	if (this.fixActive) {
    	    return true;
    	}
    	return false;
    }
	
    @Override
    public void onGpsStatusChanged(int status) {
        try {
            switch (status) {
            case GpsStatus.GPS_EVENT_STARTED:
                // 開始定位
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                // 停止定位
                break;

            case GpsStatus.GPS_EVENT_FIRST_FIX:
                // 第一次定位
                fixActive = true;
                // Payload 2 marks the first fix. The satellite branch below sends 1 when a fix is
                // gained, -1 when it is lost and 0 when nothing changed.
                dispatchEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SATELLITE_FIX_CHANGED_BEFORE_API24, 2);
                break;

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // 衛星信號改變
                final boolean gpsFix = hasFix && (SystemClock.elapsedRealtime() - lastFixTime) < FIX_WINDOW_MS;
                
                if (gpsFix && !fixActive) {
                    fixActive = true;
                    dispatchEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SATELLITE_FIX_CHANGED_BEFORE_API24, 1);
                } else if (!gpsFix && fixActive) {
                    fixActive = false;
                    dispatchEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SATELLITE_FIX_CHANGED_BEFORE_API24, -1);
                } else {
                    dispatchEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SATELLITE_FIX_CHANGED_BEFORE_API24, 0);
                }
                break;
            default:
                break;
            }
        } catch (Exception ex) {
            ;
        }
    }
    
    @Override
    public void onLocationChanged(Location location) {
        try {
            handleLocation(location);
        } catch (Exception ex) {
            ;
        }
    }
    
    @Override
    public void onProviderDisabled(String provider) {
        // Losing the provider also drops the fix state, so isFixed turns false at once.
        fixActive = false;
        dispatchEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_PROVIDER_DISABLED, provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        dispatchEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_PROVIDER_ENABLED, provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // 僅在 API 29 以下發出通知
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && AppSettings.gpsSoundEnabled) {
                dispatchEvent (GpsEvent.GpsNotifyType.GPS_NOTIFY_STATUS_CHANGED, Integer.valueOf(status));
        }
    }

    /**
     * Sends the same fix codes as the legacy listener, but wrapped in a two-element list of the
     * GnssStatus and the code.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public class GnssCallback extends GnssStatus.Callback {
        @Override
        public void onFirstFix(int ttffMillis) {
        	fixActive = true;
            ArrayList arrParam = new ArrayList();
            // No GnssStatus comes with onFirstFix, so the first slot is null.
            arrParam.add(null);
        	arrParam.add(2);
        	dispatchEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SATELLITE_FIX_CHANGED_AFTER_API24, arrParam);
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
        	boolean gpsFix = hasFix && (SystemClock.elapsedRealtime() - lastFixTime) < FIX_WINDOW_MS;
        	ArrayList arrParam = new ArrayList();
            arrParam.add(status);
            if (gpsFix && !fixActive) {
                fixActive = true;
                arrParam.add(1);
            } else if (!gpsFix && fixActive) {
                fixActive = false;
                arrParam.add(-1);
            } else {
            	arrParam.add(0);
            }
            dispatchEvent(GpsEvent.GpsNotifyType.GPS_NOTIFY_SATELLITE_FIX_CHANGED_AFTER_API24, arrParam);
        }

        /**
         * Start and stop events are ignored; only fixes and satellite status are reported.
         */
        @Override public void onStarted() {}
        @Override public void onStopped() {}
    }

    /**
     * Returns data only on the legacy API path with permission granted; on API 24+ or without fine
     * location it returns null.
     */
    public GpsStatus getGpsStatus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int	result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
                if (result != PackageManager.PERMISSION_GRANTED) {
                	return null;
                }
            }
            // Passing null makes LocationManager allocate a new GpsStatus rather than fill an
            // existing one.
            return this.locationManager.getGpsStatus(null);
        }
        return null;
    }
 
}
