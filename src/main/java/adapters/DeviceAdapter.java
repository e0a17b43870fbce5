/*
 * Binds each DeviceEntry's friendly name and model name into a two-text row. The list is kept by
 * reference, so the rows follow its current contents once refresh has told RecyclerView to redraw.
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

import model.DeviceEntry;

/**
 * Shows the given list as it is: the caller adds entries to the same list and then calls refresh.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<DeviceEntry> devices;

    public DeviceAdapter(Context context, ArrayList<DeviceEntry> devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * Every row is redrawn because the adapter is not told which entries changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's, so that context must
        // stay usable while the list is shown.
        View view = LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeviceEntry entry = devices.get(position);
        holder.name.setText(entry.friendlyName);
        holder.model.setText(entry.modelName);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView model;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.device_name);
            model = itemView.findViewById(R.id.device_model);
        }
    }
}
