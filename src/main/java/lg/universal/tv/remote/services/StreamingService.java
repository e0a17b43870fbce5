/*
 * Captures the device screen through a MediaProjection into a virtual display backed by an
 * ImageReader, turns each frame into a Bitmap on a background handler thread, and hands it to one
 * of two outputs chosen by DeviceManager.isRoku(). One output is a JpegStreamer whose per-frame
 * URLs are sent to the device with displayImage; the other is an MjpegServer on port 8084 fed by a
 * FrameSink. onCreate must run first, since it posts the foreground notification and starts the
 * capture thread and orientation listener. onStartCommand then builds the projection, reader and
 * display, and starts streaming. Rotation changes rebuild the reader and display, and onDestroy
 * releases all of it.
 */
package lg.universal.tv.remote.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.activities.MainActivity;

import streaming.FrameSink;
import streaming.JpegStreamer;
import streaming.MjpegServer;
import streaming.ViewStreamHandler;

import remote.DeviceManager;
import remote.NetworkUtils;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.List;

public class StreamingService extends Service implements ImageReader.OnImageAvailableListener {
    /**
     * The same id is used to delete any existing channel, to create the new one and to build the
     * foreground notification, so all three must stay in step.
     */
    private String channelId = "sensustech.universal.tv.remote.control.services.StreamingServiceChannel";

    private MjpegServer mjpegServer;
    private FrameSink frameSink;

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    private int screenDensity;
    /**
     * Static, so the size computed by updateScreenSize is shared by every instance of the service.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Quarter turns from 0 to 3, as computed in the orientation listener; a change triggers
     * recreateVirtualDisplay.
     */
    private int rotation = 0;

    private OrientationEventListener orientationListener;
    private HandlerThread captureThread;
    private Handler captureHandler;

    /**
     * Reused between frames while the padded width and the height stay the same; it is cleared
     * whenever the reader is rebuilt.
     */
    private Bitmap lastBitmap;
    private String streamId;

    private CountDownTimer frameTimer;
    /**
     * Appended to each frame URL so that every request names a new image; it is reset to 0 when
     * streaming starts.
     */
    private int frameCount = 0;

    private String ipAddress;
    private void stopProjection() {
        if (mediaProjection != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaProjection.stop();
            }

            // Clearing the field makes a second call do nothing and stops recreateVirtualDisplay
            // from building a display on a stopped projection.
            mediaProjection = null;
        }
    }

    /**
     * Reads only the first plane, which holds all the pixels for the RGBA_8888 reader used here.
     * When rows are padded, the buffer is copied into a wider bitmap and then cropped. For
     * example, width 1080, pixelStride 4 and rowStride 4352 give bitmapWidth 1088, so a 1088-wide
     * bitmap is filled and a 1080-wide copy is returned.
     */
    private Bitmap imageToBitmap(Image image) {
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        // Stays 0, so the crop always starts at the top row.
        int offset = 0;
        final int pixelStride = planes[0].getPixelStride();
        final int rowStride = planes[0].getRowStride();
        // Width in pixels of one padded row of the buffer
        final int bitmapWidth = rowStride / pixelStride;
        if (bitmapWidth > image.getWidth()) {
            // A new padded bitmap is allocated only when the size changes, for example after a
            // rotation.
            if (lastBitmap == null || lastBitmap.getWidth() != bitmapWidth || lastBitmap.getHeight() != image.getHeight()) {
                lastBitmap = Bitmap.createBitmap(
                        bitmapWidth,
                        image.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            if (lastBitmap != null) {
                lastBitmap.copyPixelsFromBuffer(buffer);
            }

            if (lastBitmap == null) {
                return null;
            }
            // Returns a new cropped bitmap, which leaves lastBitmap free to be filled again by the
            // next frame.
            return Bitmap.createBitmap(lastBitmap,
                    0,
                    offset,
                    image.getWidth(),
                    image.getHeight());
        }
        // When there is no row padding, the buffer matches the image width exactly, and a new
        // bitmap is made for each frame.
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null && buffer != null) {
            bitmap.copyPixelsFromBuffer(buffer);
        }

        return bitmap;
    }

    /**
     * Builds a string of random lowercase letters; its use as streamId makes each session's frame
     * URLs differ from earlier sessions.
     */
    private static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder(length);

        String characters = "qwertyuiopasdfghjklzxcvbnm";

        for (int i = 0; i < length; i++) {
            stringBuilder.append(characters.charAt(random.nextInt(characters.length())));
        }

        return stringBuilder.toString();
    }

    private static boolean hasProjectionExtras(Intent intent) {
        // Both extras must be present; otherwise onStartCommand sets up nothing.
        return intent.hasExtra("RESULT_CODE") && intent.hasExtra("DATA");
    }

    /**
     * Scales the real screen size so that its longer side becomes 1920 while keeping the aspect
     * ratio. A 1080x2400 screen gives scale 1.25 and 864x1920. A 720x1280 screen is scaled up by
     * 1/0.667 to 1080x1920. The density is left unscaled.
     */
    private void updateScreenSize() {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.densityDpi;
        Point realSize = new Point();
        mWindowManager.getDefaultDisplay().getSize(realSize);
        int realWidth = realSize.x;
        int realHeight = realSize.y;
        int maxDimension = 1920;
        float scaleFactor = realWidth > realHeight ? realWidth / (float) maxDimension : realHeight / (float) maxDimension;
        screenWidth = (int) (realWidth / scaleFactor);
        screenHeight = (int) (realHeight / scaleFactor);
    }

    private void startStreaming() {


        // The non-Roku path gets a fresh FrameSink before its server is built; the Roku path
        // resets the frame counter.
        if(!DeviceManager.getInstance(this).isRoku()) {
            frameSink = new FrameSink();
            mjpegServer = null;
        } else {
            jpegStreamer = null;

            frameCount = 0;
        }
        try {
            if(DeviceManager.getInstance(this).isRoku()) {
                streamId = randomString(6);
                jpegStreamer = new JpegStreamer();

                jpegStreamer.start();
                // Each displayImage URL points at port 8085 on the address returned here.
                ipAddress = NetworkUtils.getIpAddress(true);
                // The first image, frame 0, is announced after 500 ms; the repeating updates begin
                // only after 4000 ms.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceManager.getInstance(StreamingService.this).displayImage("Screen Mirroring", "image/jpeg", "http://"+ipAddress+":8085/"+streamId+"_"+frameCount+".jpg");

                    }
                }, 500);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A Long.MAX_VALUE countdown with 200 ms ticks acts as an endless timer,
                        // and onFinish restarts it in any case. Each tick advances frameCount, so
                        // a new URL is sent five times a second.
                        frameTimer = new CountDownTimer(Long.MAX_VALUE, 200) {
                            public void onTick(long millisUntilFinished) {

                                frameCount++;
                                DeviceManager.getInstance(StreamingService.this).displayImage("Screen Mirroring", "image/jpeg", "http://"+ipAddress+":8085/"+streamId+"_"+frameCount+".jpg");

                            }

                            public void onFinish() {
                                start();
                            }
                        };

                        frameTimer.start();
                    }
                }, 4000);


            } else {
                // Serves two endpoints: the live MJPEG stream from frameSink and the viewStream
                // page.
                mjpegServer = new MjpegServer(8084); // MJPEG server on port 8084
                mjpegServer.register("stream.mjpeg", frameSink); // Register the endpoint

                mjpegServer.register("viewStream", new ViewStreamHandler(getApplicationContext()));

            }




        } catch (Exception  e) {
            // Failures are only printed, so the service keeps running with whatever part of the
            // setup succeeded.
            e.printStackTrace();
        }
    }

    private JpegStreamer jpegStreamer;

    /**
     * The branch is chosen by isRoku() at stop time, so it tears down the output that matches the
     * current device.
     */
    private void stopStreaming() {
        if(DeviceManager.getInstance(this).isRoku()) {
            if (jpegStreamer != null){
                jpegStreamer.stop();
                jpegStreamer = null;

            }
            if (frameTimer != null) {
                frameTimer.cancel();
                frameTimer = null;
            }
        } else {
            if (mjpegServer != null) {
                if (frameSink != null) {
                    mjpegServer.unregister("stream.mjpeg", frameSink);
                }
                mjpegServer.stop();
                mjpegServer = null;
            }
        }

    }

    /**
     * Projection and streaming are stopped only when a display exists, which is only after
     * onStartCommand received projection extras.
     */
    private void releaseDisplay() {
        if (virtualDisplay != null) {
            if (imageReader != null) {
                imageReader.close();
            }

            virtualDisplay.release();
            stopProjection();
            stopStreaming();
        }
    }

    /**
     * Deleting any channel with the same id and then recreating it makes the silent settings below
     * take effect. Errors while listing or deleting are ignored. Nothing is done below Android O.
     */
    public void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
                for (NotificationChannel channel : notificationChannels) {
                    if (channel.getId().equals(channelId)) {
                        notificationManager.deleteNotificationChannel(channelId);
                    }
                }

            } catch (Exception ex) {

            }
            // IMPORTANCE_NONE, together with the disabled lights, vibration, badge and sound,
            // keeps the ongoing notification quiet.
            NotificationChannel serviceChannel = new NotificationChannel(channelId, "Screen Mirroring", NotificationManager.IMPORTANCE_NONE);
            serviceChannel.enableLights(false);
            serviceChannel.setVibrationPattern(new long[]{0L});
            serviceChannel.enableVibration(false);
            serviceChannel.setShowBadge(false);
            serviceChannel.setSound(null, null);
            serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(serviceChannel);
        }

    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called when the rotation changes. The old reader's listener is detached before the reader is
     * closed, so no frame reaches a closed reader. lastBitmap is cleared because the size may
     * differ. A new display is made only while a projection exists.
     */
    public void recreateVirtualDisplay() {
        updateScreenSize();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

                if(imageReader != null) {
                    imageReader.setOnImageAvailableListener(null, null);
                    imageReader.close();
                    imageReader= null;
                }
                imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
                imageReader.setOnImageAvailableListener(this, captureHandler);
                lastBitmap = null;
                if (mediaProjection != null && imageReader != null) {
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }
                    virtualDisplay = mediaProjection.createVirtualDisplay("Screen Mirroring", screenWidth, screenHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, imageReader.getSurface(), null, captureHandler);
                }
            } catch (Exception e) {
                // Mirroring cannot go on without a display: the service ends, as when it is stopped
                stopSelf();
            }
        }
    }


    /**
     * The order matters: the channel must exist before startForeground, and the thread must be
     * started before its looper is used for captureHandler.
     */
    public void onCreate() {
        super.onCreate();
        captureThread = new HandlerThread("BitmapCapture", Process.THREAD_PRIORITY_BACKGROUND);
        this.createNotificationChannel();
        startForeground(100, new NotificationCompat.Builder(this.getApplicationContext(), this.channelId)
                .setOngoing(true)
                .setContentText("Screen Mirroring is Active")
                .setContentTitle("UniMote")
                .setLargeIcon(null)
                .setSmallIcon(R.drawable.ic_cast2)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
        captureThread.start();
        captureHandler = new Handler(captureThread.getLooper());
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            public void onOrientationChanged(int orientation) {
                // Rounds to the nearest quarter turn. For example, 100 gives 145/90 = 1, and 330
                // gives 375/90 = 4, which wraps to 0. The unknown value -1 gives 0.
                int newRotation = (orientation + 45) / 90 % 4;
                if (rotation != newRotation) {
                    rotation = newRotation;
                    recreateVirtualDisplay();
                }

            }
        };
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        // Held true while the service is alive and set back to false first thing in onDestroy.
        DeviceManager.getInstance(this).setConnectionFlag(true);
    }

    public void onDestroy() {
        DeviceManager.getInstance(this).setConnectionFlag(false);
        releaseDisplay();
        orientationListener.disable();
        // quitSafely lets frames already queued on the capture thread finish before the thread
        // stops.
        captureThread.quitSafely();
        stopForeground(true);
        super.onDestroy();
    }
    Long lastFrameTime = 0L;
    /**
     * Integer division gives a 33 ms minimum gap, which allows about 30 frames per second.
     */
    private int maxFps = 30;
    /**
     * Runs on captureHandler's thread. acquireLatestImage drops older queued frames and may return
     * null. Every image is closed in both branches, which keeps the two-image reader from running
     * out of buffers. Frames that arrive within 33 ms of the last sent one are discarded without
     * conversion.
     */
    public void onImageAvailable(ImageReader reader) {
        try{
            Image image =null;
            Bitmap bitmap = null;
            try {
                image= reader.acquireLatestImage();
            } catch (Exception ex){
                ex.printStackTrace();
                return ;
            }
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastFrameTime >= (1000 / maxFps)) {
                lastFrameTime = currentTime;

                try {
                    bitmap = imageToBitmap(image);

                    // The output is picked again for each frame, to match the path chosen in
                    // startStreaming.
                    if(DeviceManager.getInstance(this).isRoku()) {
                        jpegStreamer.pushFrame(bitmap);
                    } else {
                        frameSink.pushFrame(bitmap);
                    }
                } finally {
                    if (image != null)
                        image.close();
                }
            } else {

                if (image != null)
                    image.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }



    }

    /**
     * START_STICKY can restart the service with a null intent; then no projection extras are
     * present and no capture is set up.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent != null && hasProjectionExtras(intent)) {
            mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(intent.getIntExtra("RESULT_CODE", 0), intent.getParcelableExtra("DATA"));
            updateScreenSize();
            imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
            imageReader.setOnImageAvailableListener(this, captureHandler);
            virtualDisplay = mediaProjection.createVirtualDisplay("Screen Mirroring", screenWidth, screenHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, imageReader.getSurface(), null, captureHandler);
            startStreaming();
        }
        return START_STICKY;
    }

}
