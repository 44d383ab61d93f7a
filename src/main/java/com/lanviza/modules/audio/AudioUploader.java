package com.lanviza.modules.audio;

import com.lanviza.util.Constants;
import com.lanviza.lifecycle.AppConfig;
import com.lanviza.remote.api.RequestParams;
import com.lanviza.session.RecorderState;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class AudioUploader {

    /**
     * Static, so one counter is shared by every uploader in the process.
     */
    public static int sequence = 0;

    public AppConfig sdk;

    public AudioUploader(AppConfig sdk) {
        this.sdk = sdk;
    }

    public void upload(AudioSample s) {
        String str = Constants.TAG;
        RecorderState sessionState = sdk.getSessionState();
        // Without session state or an API client, nothing is sent and the sequence number is not
        // used up.
        if (sessionState == null || sdk.getHttpClient() == null) {
            String str2 = Constants.TAG;
            return;
        }
        try {
            RequestParams params = new RequestParams();
            params.put("sessionToken", sessionState.getSessionToken());
            params.put("seq", String.valueOf(sequence));
            params.put("timestamp", String.valueOf(s.getTimestamp()));
            // toWavFile can throw IOException before sequence is incremented, so a failed sample
            // does not take a number.
            params.put("samples", new ByteArrayInputStream(s.toWavFile()));
            params.put("channels", String.valueOf(s.getChannels()));
            params.put("source", String.valueOf(s.getSource()));
            params.put("bitsPerSample", String.valueOf(s.getBitsPerSample()));
            params.put("sampleRate", String.valueOf(s.getSampleRate()));
            // recordedSampleRate is sent with the same value as sampleRate.
            params.put("recordedSampleRate", String.valueOf(s.getSampleRate()));
            String str3 = Constants.TAG;
            String str4 = "Audio parameters " + params;
            sequence++;
            // No callback is passed, so the result of the post is not seen here.
            sessionState.getSessionApi().sendFile(params, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
