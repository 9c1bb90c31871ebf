// Stand-in for the magic library's crop ratio list adapter (minified name as the app calls it).
package f.e.a.i;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class a extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface b {
        void a(f.e.a.i.b model);
    }

    private final f.e.a.i.b[] ratios = {new f.e.a.i.b("自由", 0, 0), new f.e.a.i.b("1:1", 1, 1),
            new f.e.a.i.b("3:4", 3, 4), new f.e.a.i.b("4:3", 4, 3), new f.e.a.i.b("9:16", 9, 16), new f.e.a.i.b("16:9", 16, 9)};
    private int normalColor, selectedColor, selected;
    private b listener;

    /** Sets the normal text colour. */
    public void k(int color) {
        normalColor = color;
    }

    /** Sets the selected text colour. */
    public void j(int color) {
        selectedColor = color;
    }

    /** Sets the listener told of the picked ratio. */
    public void l(b listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ratios.length;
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
        view.setText(ratios[position].title);
        view.setTextColor(position == selected ? selectedColor : normalColor);
        view.setOnClickListener(v -> {
            notifyItemChanged(selected);
            notifyItemChanged(selected = holder.getAdapterPosition());
            listener.a(ratios[selected]);
        });
    }
}
