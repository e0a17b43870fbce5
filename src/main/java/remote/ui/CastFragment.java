/*
 * Screen-cast page with two paths. Mirror asks for screen-capture consent through mirrorLauncher;
 * when consent is granted, it passes the result code and data to StreamingService as a foreground
 * service and tells the user where to watch. The photo, video and audio buttons record the wanted
 * MIME type and open a content picker. The chosen file is copied to the cache on a worker thread
 * and added as a route on one StreamingWebServer shared by all instances. Its port 8080 URL is
 * then handed to DeviceManager to display or play.
 */
package remote.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.services.StreamingService;
import remote.DeviceManager;
import remote.NetworkUtils;
import remote.StreamingWebServer;

/**
 * Cast page: mirrors the screen through StreamingService, or serves a picked photo, video or
 * audio file on port 8080 and asks the TV to play it.
 */
public class CastFragment extends Fragment {

    /**
     * Static, so the server and its routes outlive this fragment; it is created by the first cast,
     * and this class never stops it.
     */
    private static StreamingWebServer webServer;

    private TextView statusText;
    /**
     * Fallback MIME type for when the content resolver reports none for the picked file.
     */
    private String requestedType;

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> mirrorLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A refused consent or missing data leaves the service unstarted.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        startMirroring(result.getResultCode(), result.getData());
                    }
                }
            });

    private final ActivityResultLauncher<String> pickLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    // A null uri means the picker was cancelled.
                    if (uri != null) {
                        castFile(uri);
                    }
                }
            });

    public static Fragment newInstance() {
        return new CastFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cast, container, false);
        statusText = view.findViewById(R.id.cast_status);

        view.findViewById(R.id.btn_mirror).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaProjectionManager projectionManager = (MediaProjectionManager) requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                // The capture intent opens the system consent dialog; its result arrives in
                // mirrorLauncher's callback.
                mirrorLauncher.launch(projectionManager.createScreenCaptureIntent());
            }
        });
        view.findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mirroring service is stopped; the file web server keeps running.
                requireContext().stopService(new Intent(requireContext(), StreamingService.class));
                statusText.setText("Stopped");
            }
        });
        view.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("image/*");
            }
        });
        view.findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("video/*");
            }
        });
        view.findViewById(R.id.btn_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("audio/*");
            }
        });
        return view;
    }

    private void pick(String type) {
        requestedType = type;
        pickLauncher.launch(type);
    }

    private void startMirroring(int resultCode, Intent data) {
        Intent intent = new Intent(requireContext(), StreamingService.class);
        intent.putExtra("RESULT_CODE", resultCode);
        intent.putExtra("DATA", data);
        // ContextCompat uses startForegroundService on Android 8 and later, and startService
        // before that.
        ContextCompat.startForegroundService(requireContext(), intent);
        // For Roku the status reports mirroring directly; for other TVs the user must open the
        // viewer page on port 8084 at this phone's first IPv4 address.
        if (DeviceManager.getInstance(requireContext()).isRoku()) {
            statusText.setText("Mirroring to the TV");
        } else {
            statusText.setText("Open http://" + NetworkUtils.getIpAddress(true) + ":8084/viewStream on the TV");
        }
    }

    private void castFile(final Uri uri) {
        // The application context is captured because the worker thread may outlive the fragment.
        final Context context = requireContext().getApplicationContext();
        String type = context.getContentResolver().getType(uri);
        // For example, a file reported as video/mp4 gets the mp4 extension, giving a name like
        // cast_<millis>.mp4; a type with no known extension gives a name without one.
        final String mimeType = type != null ? type : requestedType;
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        final String name = "cast_" + System.currentTimeMillis() + (extension != null ? "." + extension : "");
        statusText.setText("Preparing " + name);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The picker gives only a content uri, and the server is handed a file path,
                    // so the content is copied to a cache file first.
                    File file = new File(context.getCacheDir(), name);
                    try (InputStream in = context.getContentResolver().openInputStream(uri);
                         OutputStream out = new FileOutputStream(file)) {
                        // The copy uses a 64 KiB buffer, and the loop stops once read returns no
                        // more bytes.
                        byte[] buffer = new byte[65536];
                        int count;
                        while ((count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                        }
                    }
                    // The class lock lets only one worker create and start the server when two
                    // casts race, and webServer is assigned only after start returns.
                    synchronized (CastFragment.class) {
                        if (webServer == null) {
                            StreamingWebServer server = new StreamingWebServer();
                            server.start();
                            webServer = server;
                        }
                    }
                    // The route name is the same as the last path segment of the URL built below.
                    webServer.addRoute(name, file.getAbsolutePath());

                    // The TV fetches the file from this phone, so the URL uses the phone's first
                    // IPv4 address.
                    String url = "http://" + NetworkUtils.getIpAddress(true) + ":8080/" + name;
                    // Any type that is neither image nor video, including the audio fallback, is
                    // sent as audio.
                    if (mimeType.startsWith("image")) {
                        DeviceManager.getInstance(context).displayImage(name, mimeType, url);
                    } else if (mimeType.startsWith("video")) {
                        DeviceManager.getInstance(context).playVideo(name, mimeType, url);
                    } else {
                        DeviceManager.getInstance(context).playAudio(name, mimeType, url);
                    }
                    // Reaching this line means only that the DeviceManager call returned; the TV's
                    // playback result is not checked here.
                    showStatus("Casting " + url);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showStatus("Cast failed: " + ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * Posting to the view moves the update onto the main thread, because worker threads must not
     * touch views.
     */
    private void showStatus(final String text) {
        statusText.post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(text);
            }
        });
    }
}
