package remote;

import android.content.Context;
import android.content.Intent;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import lg.universal.tv.remote.MainActivity;

public class DeviceManager {

  private static Context appContext;
  private static DeviceManager instance;

  private a5.a_2 device;
  private boolean connectionFlag = false;

  public boolean enabled = false;
  public boolean active = false;

  public static DeviceManager getInstance(Context context) {

    appContext = context;

    if (instance == null) {
      instance = new DeviceManager();
    }

    return instance;
  }

  public void disconnect() {

    if (device != null && device.z()) {

      device.d();
      device = null;
    }
  }

  public a5.a_2 getDevice() {
    return device;
  }

  public boolean isAndroidTv() {

    boolean value = false;

    if(device != null) {

      String modelName = device.h();

      if(modelName != null)
        value = modelName.toLowerCase().contains("androidtv");
    }

    return value;
  }

  public boolean isConnected() {
    return device != null && device.z();
  }
  
  public boolean isSamsungTv() {
    try {
      String modelName = device.h();
      if (modelName.toLowerCase().equals("samsungtv"))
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

      String modelName = device.h();

      if(modelName != null)
        value = modelName.toLowerCase().contains("vizio");
    }

    return value;
  }

  public boolean isFireTv() {

    boolean value = false;

    if(device != null) {

      String modelName = device.h();

      if(modelName != null)
        value = modelName.toLowerCase().contains("firetv");
    }

    return value;
  }

  public final boolean isWebOs() {

    boolean value = false;

    if(device == null)
      return value;

    String modelName = device.h();

    if(modelName != null)
      value = modelName.toLowerCase().contains("webos");

    return value;
  }

  public final boolean isRoku() {

    boolean value = false;

    if(device != null) {

      String modelName = device.h();

      if(modelName != null)
        value = modelName.toLowerCase().contains("roku");
    }

    return value;
  }

  public void playAudio(String title, String mimeType, String location) {

    if (device != null && device.z() && device.y(MediaPlayer.Play_Audio)) {

      MediaInfo mediaInfo = new MediaInfo.Builder(location, mimeType)
          .k(title)
          .g();

      device.f(MediaPlayer.class).playMedia(mediaInfo, false, new MediaPlayer.LaunchListener() {

        @Override
        public void onError(ServiceCommandError error) {

        }

        @Override
        public void onSuccess(MediaPlayer.MediaLaunchObject object) {

        }
      });
    }
  }

  public void playVideo(String title, String mimeType, String location) {

      try {

      if (device != null && device.z() && device.y(MediaPlayer.Play_Video)) {

        MediaInfo mediaInfo = new MediaInfo.Builder(location, mimeType)
            .k(title).g();

        device.f(MediaPlayer.class).playMedia(mediaInfo, false, new MediaPlayer.LaunchListener() {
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

  public void setDevice(a5.a_2 cDevice) {
    device = cDevice;
  }

  public void setConnectionFlag(boolean value) {
    this.connectionFlag = value;
  }

  public void displayImage2(String title, String mimeType, String location) {

    try {

      if (device != null && device.z() && device.y(MediaPlayer.Display_Image)) {

        MediaInfo mediaInfo = new MediaInfo.Builder(location, mimeType)
            .k(title)
            .g();

        device.f(MediaPlayer.class).displayImage(mediaInfo, new MediaPlayer.LaunchListener() {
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
