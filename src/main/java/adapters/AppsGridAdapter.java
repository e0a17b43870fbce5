/*
 * Lays out a flat list that mixes category headers and store apps in a grid, choosing one of two
 * view types for each item by its runtime class. The span lookup set in the constructor asks
 * getItemViewType for each position, so a header takes all spanCount columns and an app takes one.
 * onCreateViewHolder inflates the layout for the type, and onBindViewHolder casts the item to the
 * same class. The list is held by reference, so the caller's changes show once the adapter is
 * notified.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lg.universal.tv.remote.R;

import models.AppListItem;
import models.CategoryItem;
import models.StoreApp;

/**
 * Grid of store apps under category headers. The constructor sets a span lookup on the given
 * layout manager so that each header fills a whole row.
 */
public class AppsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_APP = 1;

    private final ArrayList<AppListItem> items;

    public AppsGridAdapter(ArrayList<AppListItem> items, GridLayoutManager layoutManager, final int spanCount) {
        this.items = items;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 3, a header at position 0 returns 3 and fills its row, and the
                // apps after it return 1 each, three to a row.
                return getItemViewType(position) == TYPE_CATEGORY ? spanCount : 1;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a CategoryItem counts as an app, and onBindViewHolder then casts it
        // to StoreApp, so the list must hold only these two kinds.
        return items.get(position) instanceof CategoryItem ? TYPE_CATEGORY : TYPE_APP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CATEGORY) {
            return new CategoryHolder(inflater.inflate(R.layout.item_category, parent, false));
        }
        return new AppHolder(inflater.inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppListItem item = items.get(position);
        // The holder class matches the view type that onCreateViewHolder chose for this position,
        // so the casts below follow from it.
        if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).name.setText(((CategoryItem) item).name);
            return;
        }
        AppHolder appHolder = (AppHolder) holder;
        StoreApp app = (StoreApp) item;
        appHolder.name.setText(app.name);
        // A recycled row may still show the icon of the app it held before.
        if (app.icon != null && app.icon.length() > 0) {
            Glide.with(appHolder.icon).load(app.icon).into(appHolder.icon);
        } else {
            // Clearing cancels any Glide load still pending for this view, so a late image for the
            // previous app cannot replace the placeholder.
            Glide.with(appHolder.icon).clear(appHolder.icon);
            appHolder.icon.setImageDrawable(appHolder.placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CategoryHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
        }
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final Drawable placeholder;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            // This is read once from the freshly inflated layout, before Glide has set any image,
            // so it holds the layout's own drawable for rows without an icon.
            placeholder = icon.getDrawable();
        }
    }
}
