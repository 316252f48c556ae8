package app.alert.land.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.common.AppUtils;
import app.common.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import tw.com.alrivia.outpack.R;

public class RecordingView extends LinearLayout 
{

    public Context context;
    public LayoutInflater inflater;

    public RecordingView instance;

    public Dialog dialog;

    public MediaRecorder recorder;

    public ProgressBar progressBar;

    public CountDownTimer countDown;

    public boolean finished = false;

    public String encodedRecording = "";

    public String fileName = "";

    public RecordingView(final Context context, AttributeSet attrs) 
    {
        super(context, attrs);

        try 
        {
            this.context = context;
            this.instance = this;

            this.fileName = AppUtils.desDecrypt("");

            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (this.inflater == null) return;

            this.inflater.inflate(R.layout.lay_recording, this);

            RelativeLayout relaRecStop = (RelativeLayout) findViewById(R.id.relaRecStop);
            relaRecStop.setOnClickListener(new View.OnClickListener() 
            {
                public void onClick(View v) 
                {
                  if (countDown != null)
                    countDown.cancel();
                  stopFromButton(instance);
                  dialog.dismiss();
                }
            });

            this.progressBar = (ProgressBar) findViewById(R.id.RecProgressBar);
        } 
        catch (Exception e) { }
    }


    private void startCountdown()
    {
        countDown = new CountDownTimer(10000, 100)
        {

            public void onTick(long millisUntilFinished) 
            {
                try
                {
                    int leftTime = (int)(millisUntilFinished / 100);
                    if (leftTime > 100)
                        leftTime = 100;
                    if (leftTime < 0)
                        leftTime = 0;
                    progressBar.setProgress(100 - leftTime);
                }
                catch (Exception e) { }
            }

            public void onFinish() 
            {
                stopFromButton(instance);
                dialog.dismiss();
            }

        };
        countDown.start();
    }

    private String encodeFile(String strFile)
    {
        try
        {
            if (!AppUtils.fileExists(strFile)) return "";

            InputStream in = new FileInputStream(strFile);
            byte[] buffer = new byte[1024 * 8];
            int count;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); 
            Base64OutputStream output = new Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT); 
            try 
            {
                while( ( count = in.read( buffer ) ) != -1 ) 
                {
                    output.write( buffer, 0, count );
                }
            }
            catch (IOException e) 
            {
                e.printStackTrace();
            }
            output.close();
            in.close();

            return byteArrayOutputStream.toString();
        }
        catch (Exception e) 
        {
            return "";
        }
    }

    private void finishRecording()
    {
        if (this.recorder == null) return;

        try
        {
            recorder.stop();
            recorder.release();
            recorder = null;

            AppUtils.playRawResource(context, R.raw.recording_end, AppSettings.audioStream, false);

            encodedRecording = encodeFile(AppSettings.baseDir + this.fileName);
        }
        catch (Exception e)
        {
            if (recorder != null) recorder.release();
            recorder = null;
        }
    }

    public static void stopFromButton(RecordingView instance)
    {
        instance.finishRecording();
    }

    public void cancelRecording()
    {
        if (this.recorder == null) return;

        try
        {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        catch (Exception e)
        {
            if (recorder != null) recorder.release();
            recorder = null;
        }
    }

    public void startRecording()
    {
        try
        {
            this.recorder = new MediaRecorder();
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            this.recorder.setOutputFile(AppSettings.baseDir + this.fileName);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            this.recorder.setAudioEncodingBitRate(32000);
            this.recorder.setAudioSamplingRate(16000);
            this.recorder.prepare();
            this.recorder.start();

            startCountdown();
        }
        catch (Exception e)
        {
            if (recorder != null) recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording()
    {
        return this.recorder != null;
    }

    public String getResult()
    {
        return this.encodedRecording;
    }

    public void setDialog(Dialog dialog)
    {
        this.dialog = dialog;
    }
}
