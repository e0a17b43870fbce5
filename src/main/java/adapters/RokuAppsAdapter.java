/*
 * Lists RokuApp entries by name in the item_app layout, reading the caller's list by reference on
 * each bind. Only the name is bound, and the icon view is never touched.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lg.universal.tv.remote.R;

import models.RokuApp;

/**
 * Roku channels by name; the icon keeps the layout's placeholder.
 */
public class RokuAppsAdapter extends RecyclerView.Adapter<RokuAppsAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<RokuApp> apps;

    public RokuAppsAdapter(Context context, ArrayList<RokuApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // It shares item_app with AppsGridAdapter, so that layout must keep an app_name TextView
        // for both adapters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(apps.get(position).name);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
