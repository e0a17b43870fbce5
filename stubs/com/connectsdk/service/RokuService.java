// Replacement for Connect SDK (not served on Maven Central): the Roku service, External Control Protocol over HTTP on port 8060.
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RokuService extends DeviceService implements MediaPlayer {
    public static final String ID = "Roku";

    /** The player's built-in media channel: launched with t=p (photo), t=v (video) or t=a (audio) and u=the media URL. */
    private static final String MEDIA_CHANNEL = "15985";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public RokuService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
        // Only the three media capabilities are declared here, whereas the Connect SDK's Roku
        // service also declares key control, launcher and text-input capabilities.
        appendCapabilities(Display_Image, Play_Video, Play_Audio);
    }

    /** Ready once the player answers its device-info query; Roku asks for no pairing. */
    @Override
    public void connect() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request("GET", "/query/device-info");
                    connected = true;
                    if (listener != null) {
                        listener.onConnectionSuccess(RokuService.this);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onConnectionFailure(RokuService.this, new ServiceCommandError(0, e.toString()));
                    }
                }
            }
        });
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        launchMedia("p", mediaInfo, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        launchMedia(mediaInfo.getMimeType().startsWith("audio") ? "a" : "v", mediaInfo, listener);
    }

    /** Launches the media channel on the given URL; the listener is called on the request thread. */
    private void launchMedia(final String type, final MediaInfo mediaInfo, final LaunchListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request("POST", "/launch/" + MEDIA_CHANNEL + "?t=" + type + "&u=" + URLEncoder.encode(mediaInfo.getUrl(), "UTF-8"));
                    if (listener != null) {
                        // The success and error calls run on the executor's thread here, whereas
                        // the Connect SDK posts listener results to the main thread.
                        listener.onSuccess(new MediaLaunchObject());
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onError(new ServiceCommandError(0, e.toString()));
                    }
                }
            }
        });
    }

    private void request(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + serviceDescription.getIpAddress() + ":8060" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(0);
            connection.getOutputStream().close();
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code >= 300) {
            throw new IOException(method + " " + path + ": HTTP " + code);
        }
    }
}
