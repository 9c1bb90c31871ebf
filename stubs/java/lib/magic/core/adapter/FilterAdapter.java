// Stand-in for the magic library's filter list adapter.
package lib.magic.core.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.magic.core.engine.filter.type.FilterType;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnFilterChangeListener {
        void onFilterChanged(int position, FilterType filterType);
    }

    private final FilterType[] types;
    private OnFilterChangeListener listener;
    private int selected;

    public FilterAdapter(Context context, FilterType[] types) {
        this.types = types;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    /** Selects the position; false when it was selected already. */
    public boolean canApply(int position) {
        if (position == selected) return false;
        notifyItemChanged(selected);
        notifyItemChanged(selected = position);
        return true;
    }

    @Override
    public int getItemCount() {
        return types.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(30, 30, 30, 30);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(types[position].title);
        view.setTextColor(position == selected ? 0xFFFFC107 : 0xFFFFFFFF);
        view.setOnClickListener(v -> listener.onFilterChanged(holder.getAdapterPosition(), types[holder.getAdapterPosition()]));
    }
}
