/*
 * Holds a LiveData text value that starts as "IR remote" and hands it to observers read-only
 * through getText.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    private final MutableLiveData<String> text;

    public GalleryViewModel() {
        text = new MutableLiveData<>();
        text.setValue("IR remote");
    }

    public LiveData<String> getText() {
        return text;
    }
}
