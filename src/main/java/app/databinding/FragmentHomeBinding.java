/*
 * Wraps the views of the home fragment layout. inflate builds the tree from the layout resource,
 * optionally adds it to a parent, and passes the root to bind. bind finds a grid and a text view
 * by id and throws a NullPointerException naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import lg.universal.tv.remote.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentHomeBinding {
	
	private final FrameLayout rootView;

	public final FrameLayout root;

	public final GridLayout mainGrid;

	public final TextView textGrid;

	private FragmentHomeBinding(FrameLayout rootView, FrameLayout root, GridLayout mainGrid, TextView textGrid) {
		this.rootView = rootView;
		this.root = root;
		this.mainGrid = mainGrid;
		this.textGrid = textGrid;
	}

	/**
	 * Binds a given view to an {@link FragmentHomeBinding}, infers views
	 * using {@link R.id}
	 */
	public static FragmentHomeBinding bind(View view) {
		// The root is cast before any lookup, so a root that is not a FrameLayout fails with
		// ClassCastException even when both children exist.
		FrameLayout fl = (FrameLayout) view;
		int id;
		id = R.id.mainGrid;
		GridLayout mainGrid = ViewBindings.findChildViewById(view, R.id.mainGrid);

		if (mainGrid != null) {
			id = R.id.textGrid;
			TextView textGrid = ViewBindings.findChildViewById(view, R.id.textGrid);
			if (textGrid != null) {
				// The same frame layout fills both rootView and root, so getRoot() and the root
				// field return one object.
				return new FragmentHomeBinding(fl, fl, mainGrid, textGrid);
			}
		}
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Inflates an {@link FragmentHomeBinding} using an inflater from a context.
	 */
	public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.fragment_home, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	public FrameLayout getRoot() {
		return rootView;
	}
}
