/*
 * addTo looks for an instance stored in the RecyclerView's tag under item_click_support and
 * creates one only when none is there, so repeated calls share one listener. The constructor
 * registers a child attach listener that sets the shared click listener on each child as it
 * attaches. A click maps the view to its holder and passes the adapter position to whatever
 * ItemClickListener is set at that moment.
 */
package remote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import lg.universal.tv.remote.R;

/**
 * Item clicks for a RecyclerView: every child view gets a click listener when it is attached, and
 * a click reports the child's adapter position. One instance per RecyclerView, kept in its tag.
 */
public class ItemClickSupport {

  private final RecyclerView recyclerView;
  private ItemClickListener itemClickListener;

  private final View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // With no listener set, clicks do nothing, but children still carry the click listener.
      if (itemClickListener != null) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an adapter update is
        // pending; the listener receives it unchanged.
        itemClickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), v);
      }
    }
  };

  private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
    @Override
    public void onChildViewAttachedToWindow(View view) {
      // Setting the listener on attach covers new and recycled rows alike, and it replaces any
      // click listener the adapter set on the row view.
      view.setOnClickListener(onClickListener);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }
  };

  private ItemClickSupport(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    // The tag is set before the listener is added, so any later addTo call finds this instance.
    recyclerView.setTag(R.id.item_click_support, this);
    recyclerView.addOnChildAttachStateChangeListener(attachListener);
  }

  public static ItemClickSupport addTo(RecyclerView view) {
    ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
    if (support == null) {
      support = new ItemClickSupport(view);
    }
    return support;
  }

  public ItemClickSupport setOnItemClickListener(ItemClickListener listener) {
    itemClickListener = listener;
    return this;
  }

  public interface ItemClickListener {
    void onItemClicked(RecyclerView recyclerView, int position, View v);
  }
}
