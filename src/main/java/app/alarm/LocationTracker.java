package app.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import app.alert.model.ListListener;

import java.util.ArrayList;

public class LocationTracker {

    private SpeechRecognizer recognizer;
    public Context context;
    private ListListener handler = null;


    public LocationTracker(Context context, ListListener handler) {
        this.context = context;
        this.handler = handler;
    }

    private class SpeechListener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle bundle) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onRmsChanged(float v) {

        }

        @Override
        public void onBufferReceived(byte[] bytes) {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onError(int code) {
            handler.onAlarm(1, String.valueOf(code));
        }

        @Override
        public void onResults(Bundle bundle) {
            ArrayList<String> list = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            handler.onListLoaded(list);
        }

        @Override
        public void onPartialResults(Bundle bundle) {


        }

        @Override
        public void onEvent(int i, Bundle bundle) {

        }
    }

    public void init() {
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new SpeechListener());
    }


    public void release() {
        try {
            if (recognizer != null) {
                recognizer.stopListening();
                recognizer.destroy();
            }
        } catch (Exception e) {

        }
    }


    public void startListening() {
        if (recognizer != null) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizer.startListening(intent);
        }
    }


}
