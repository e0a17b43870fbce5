/*
 * Singleton that keeps the currently selected ConnectableDevice and acts on it. setDevice stores
 * the device, sets enabled and persists "connectedToDevice" through PrefsHelper. The platform
 * checks read the device's connected service names. playAudio, playVideo and displayImage build a
 * MediaInfo and hand it to the device's MediaPlayer capability, but only when the device is
 * connected and reports the needed capability. getInstance must run with a context before
 * setDevice or isSamsungTv, because both use the static appContext.
 */
package remote;

import android.content.Context;
import android.content.Intent;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import lg.universal.tv.remote.MainActivity;

public class DeviceManager {

  /**
   * Overwritten on every getInstance call, so the most recent caller's context is the one used.
   */
  private static Context appContext;
  private static DeviceManager instance;

  private ConnectableDevice device;
  private boolean connectionFlag = false;

  public boolean enabled = false;
  public boolean irMode = false;

  /**
   * Lazy, unsynchronized singleton; the context is stored even when the instance already exists.
   */
  public static DeviceManager getInstance(Context context) {

    appContext = context;

    if (instance == null) {
      instance = new DeviceManager();
    }

    return instance;
  }

  /**
   * When no device is set or it is not connected, nothing happens and device keeps its reference,
   * so getDevice can still return a disconnected device.
   */
  public void disconnect() {

    if (device != null && device.isConnected()) {

      device.disconnect();
      device = null;
    }
  }

  public ConnectableDevice getDevice() {
    return device;
  }

  /**
   * Lowercases the connected service names and looks for "androidtv"; returns false when there is
   * no device or no names. isVizio, isFireTv, isWebOs and isRoku use the same test with their own
   * substrings.
   */
  public boolean isAndroidTv() {

    boolean value = false;

    if(device != null) {

      String serviceNames = device.getConnectedServiceNames();

      if(serviceNames != null)
        value = serviceNames.toLowerCase().contains("androidtv");
    }

    return value;
  }

  public boolean isConnected() {
    return device != null && device.isConnected();
  }
  
  /**
   * Unlike the other checks, the lowercased names must equal "samsungtv" exactly, so a device that
   * lists several services returns false. Any exception, such as from a null device or null names,
   * starts MainActivity from appContext and returns false.
   */
  public boolean isSamsungTv() {
    try {
      String serviceNames = device.getConnectedServiceNames();
      if (serviceNames.toLowerCase().equals("samsungtv"))
        return true;
    
    }
    catch (Exception e){
      Intent intent = new Intent(appContext, MainActivity.class);
      appContext.startActivity(intent);
      
    }
    return false;

  }

  public boolean isVizio() {

    boolean value = false;

    if(device != null) {

      String serviceNames = device.getConnectedServiceNames();

      if(serviceNames != null)
        value = serviceNames.toLowerCase().contains("vizio");
    }

    return value;
  }

  public boolean isFireTv() {

    boolean value = false;

    if(device != null) {

      String serviceNames = device.getConnectedServiceNames();

      if(serviceNames != null)
        value = serviceNames.toLowerCase().contains("firetv");
    }

    return value;
  }

  public final boolean isWebOs() {

    boolean value = false;

    if(device == null)
      return value;

    String serviceNames = device.getConnectedServiceNames();

    if(serviceNames != null)
      value = serviceNames.toLowerCase().contains("webos");

    return value;
  }

  public final boolean isRoku() {

    boolean value = false;

    if(device != null) {

      String serviceNames = device.getConnectedServiceNames();

      if(serviceNames != null)
        value = serviceNames.toLowerCase().contains("roku");
    }

    return value;
  }

  /**
   * Without a connected device that has Play_Audio, the call does nothing; both listener callbacks
   * ignore the outcome.
   */
  public void playAudio(String title, String mimeType, String location) {

    if (device != null && device.isConnected() && device.hasCapability(MediaPlayer.Play_Audio)) {

      MediaInfo mediaInfo = new MediaInfo.Builder(location, mimeType)
          .setTitle(title)
          .build();

      device.getCapability(MediaPlayer.class).playMedia(mediaInfo, false, new MediaPlayer.LaunchListener() {

        @Override
        public void onError(ServiceCommandError error) {

        }

        @Override
        public void onSuccess(MediaPlayer.MediaLaunchObject object) {

        }
      });
    }
  }

  /**
   * Same flow as playAudio but requires Play_Video, and any exception while building or sending is
   * swallowed.
   */
  public void playVideo(String title, String mimeType, String location) {

      try {

      if (device != null && device.isConnected() && device.hasCapability(MediaPlayer.Play_Video)) {

        MediaInfo mediaInfo = new MediaInfo.Builder(location, mimeType)
            .setTitle(title).build();

        device.getCapability(MediaPlayer.class).playMedia(mediaInfo, false, new MediaPlayer.LaunchListener() {
          @Override
          public void onError(ServiceCommandError error) {

          }

          @Override
          public void onSuccess(MediaPlayer.MediaLaunchObject object) {

          }
        });
      }
    } catch (Exception ex) { }
  }

  /**
   * Does not open a connection, so isConnected still depends on the device's own state.
   */
  public void setDevice(ConnectableDevice cDevice) {
    device = cDevice;
    enabled = true;
    PrefsHelper.getInstance(appContext).putBoolean("connectedToDevice", true);
  }

  public void setConnectionFlag(boolean value) {
    this.connectionFlag = value;
  }

  /**
   * Calls displayImage instead of playMedia and requires Display_Image; exceptions are swallowed
   * as in playVideo.
   */
  public void displayImage(String title, String mimeType, String location) {

    try {

      if (device != null && device.isConnected() && device.hasCapability(MediaPlayer.Display_Image)) {

        MediaInfo mediaInfo = new MediaInfo.Builder(location, mimeType)
            .setTitle(title)
            .build();

        device.getCapability(MediaPlayer.class).displayImage(mediaInfo, new MediaPlayer.LaunchListener() {
          @Override
          public void onError(ServiceCommandError error) {

          }

          @Override
          public void onSuccess(MediaPlayer.MediaLaunchObject object) {

          }
        });
      }
    } catch (Exception ex) { }
  }
}
