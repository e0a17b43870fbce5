/*
 * Holds one LiveData label for a screen to observe. It is set to "Devices" when the ViewModel is
 * created, and nothing here changes it afterwards.
 */
package app.pairing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DeviceListViewModel extends ViewModel {

    private final MutableLiveData<CharSequence> text;

    public DeviceListViewModel() {
        text = new MutableLiveData<>();
        text.setValue("Devices");
    }

    public LiveData<CharSequence> getText() {
        return text;
    }
}
