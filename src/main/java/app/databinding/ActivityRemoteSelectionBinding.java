package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import lg.universal.tv.remote.R;
import androidx.viewbinding.ViewBindings;

/** A view binding class for the activity_remote_selection layout */
public final class ActivityRemoteSelectionBinding {
	
	private final DrawerLayout rootView;

	public final AppBarRemoteSelectionBinding appBarRemoteSelection;

	/** The root drawer layout, the same view as the root view */
	public final DrawerLayout drawerLayout;

	public final NavigationView navView;

	private ActivityRemoteSelectionBinding(
		DrawerLayout rootView,
		AppBarRemoteSelectionBinding appBarRemoteSelection,
		DrawerLayout drawerLayout,
		NavigationView navView
	) {
		this.rootView = rootView;
		this.appBarRemoteSelection = appBarRemoteSelection;
		this.drawerLayout = drawerLayout;
		this.navView = navView;
	}

	/**
	 * Binds a given view to an {@link ActivityRemoteSelectionBinding}, infers views
	 * using {@link R.id}
	 */
	public static ActivityRemoteSelectionBinding bind(View view) {
		// id always holds the ID being looked up, so a failed lookup leaves it naming the first
		// missing view for the exception below.
		int id;
		id = R.id.app_bar_remote_selection;
		View appBarRemoteSelection = ViewBindings.findChildViewById(view, R.id.app_bar_remote_selection);
		if (appBarRemoteSelection != null) {
			AppBarRemoteSelectionBinding appBarRemoteSelectionBinding = AppBarRemoteSelectionBinding.bind(appBarRemoteSelection);
			// The root itself must be a DrawerLayout or this cast throws ClassCastException; the
			// same object fills both rootView and drawerLayout.
			DrawerLayout drawerLayout = (DrawerLayout) view;
			id = R.id.nav_view;
			NavigationView navView = ViewBindings.findChildViewById(view, R.id.nav_view);
			if (navView != null) {
				return new ActivityRemoteSelectionBinding((DrawerLayout) view, appBarRemoteSelectionBinding, drawerLayout, navView);
			}
		}
		// Reached only after a required child lookup returned null.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Inflates an {@link ActivityRemoteSelectionBinding} using an inflater from a context.
	 *
	 * @see bind
	 * @see inflateAndAttach
	 */
	public static ActivityRemoteSelectionBinding inflate(LayoutInflater inflater) {
		return inflateAndAttach(inflater, null, false);
	}

	/**
	 * Inflates an {@link ActivityRemoteSelectionBinding} and optionally adds it to the given parent.
	 * 
	 * @see bind
	 */
	public static ActivityRemoteSelectionBinding inflateAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflates without attaching so bind() gets the layout root rather than the parent; when
		// attachToParent is true, parent must not be null.
		View view = inflater.inflate(R.layout.activity_remote_selection, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	public DrawerLayout getRoot() {
		return rootView;
	}
}
