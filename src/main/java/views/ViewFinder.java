package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * View lookup for the binding classes.
 */
public class ViewFinder {

    /**
     * Like findViewById, but the root itself never matches: the children are searched in order,
     * each one depth-first, and the first view found is returned, or null.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
