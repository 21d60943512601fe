package wang.haloo.vpngo.lite.libs;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of rows in one flat list (items): each group's row, then its children's rows. A tap on
 * any row goes to the click listener with the row's position in items.
 */
public abstract class BaseServerAdapter<G, C> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseServerAdapter<?, ?> adapter, View view, int position);
    }

    private final List<Object> items = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    /** The children listed under a group. */
    protected abstract List<? extends C> childrenOf(G group);

    @LayoutRes
    protected abstract int layoutOf(int viewType);

    /** Fills a row's views from its item. */
    protected abstract void convert(View view, Object item);

    public List<Object> getItems() {
        return items;
    }

    /** Replaces all rows with the given groups and their children. */
    @SuppressLint("NotifyDataSetChanged")
    public void setGroups(List<? extends G> groups) {
        items.clear();
        for (G group : groups) {
            items.add(group);
            items.addAll(childrenOf(group));
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutOf(viewType), parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        convert(holder.itemView, items.get(position));
    }
}
