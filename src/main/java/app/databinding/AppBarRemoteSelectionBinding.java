/*
 * Wraps the views of an app-bar layout. bind takes the layout's root and looks up two floating
 * action buttons and a toolbar by id, in that order. If all three are found, it returns an
 * immutable holder that stores them along with the root cast to a coordinator layout. The first
 * view that is not found ends the chain with a NullPointerException naming its id.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import lg.universal.tv.remote.R;
import androidx.viewbinding.ViewBindings;

public final class AppBarRemoteSelectionBinding {
	
	private final CoordinatorLayout rootView;

	public final FloatingActionButton fab;

	public final FloatingActionButton fag;

	public final Toolbar toolbar;

	private AppBarRemoteSelectionBinding(
		CoordinatorLayout rootView,
		FloatingActionButton fab,
		FloatingActionButton fag,
		Toolbar toolbar
	) {
		this.rootView = rootView;
		this.fab = fab;
		this.fag = fag;
		this.toolbar = toolbar;
	}

	/**
	 * Binds a given view to an {@link AppBarRemoteSelectionBinding}, infers views
	 * using {@link R.id}
	 */
	public static AppBarRemoteSelectionBinding bind(View view) {
		int id;
		id = R.id.fab;
		FloatingActionButton fab = ViewBindings.findChildViewById(view, R.id.fab);
		if (fab != null) {
			id = R.id.fag;
			FloatingActionButton fag = ViewBindings.findChildViewById(view, R.id.fag);
			if (fag != null) {
				id = R.id.toolbar;
				Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
				if (toolbar != null) {
					// The cast throws ClassCastException if the root is not a CoordinatorLayout,
					// even when all three children were found.
					return new AppBarRemoteSelectionBinding((CoordinatorLayout) view, fab, fag, toolbar);
				}
			}
		}
		// id still holds the id that was being looked up when the chain broke. For example, if fab
		// is found but fag is not, the message names fag and the toolbar is never searched for.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
