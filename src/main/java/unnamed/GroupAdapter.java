/*
 * Maps each Group's getType to a row layout: 2 inflates a banner that requests its ad when the
 * holder is made, and any other value gets the group row. Taps on group rows go through one
 * listener that the screen sets.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import obnoro.groupfor.whatsapp.R;

import java.util.ArrayList;

/**
 * Rows of a group list: a type 1 group shows its name and category and reports a tap with its
 * adapter position; a type 2 placeholder holds a banner ad and takes no taps.
 */
public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    /**
     * Held by reference; the adapter reads it on every count, type lookup and bind.
     */
    private ArrayList<Group> groups;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public GroupAdapter(Context context, ArrayList<Group> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return groups.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 2) {
            AdView banner = (AdView) inflater.inflate(R.layout.group_banner_row, parent, false);
            // The ad is requested once per created holder, not on each bind, so a recycled banner
            // keeps its ad.
            banner.loadAd(new AdRequest.Builder().build());
            // ViewHolder is abstract, hence the empty subclass.
            return new RecyclerView.ViewHolder(banner) {
            };
        }
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                inflater.inflate(R.layout.group_row, parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reads the position at tap time rather than at creation, because the holder
                    // is reused for other rows.
                    listener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 1 rows get text; a row of any other type except 2 keeps the layout's own text.
        if (getItemViewType(position) == 1) {
            ((TextView) holder.itemView.findViewById(R.id.group_row_tv_groupName))
                    .setText(groups.get(position).getGroupName());
            ((TextView) holder.itemView.findViewById(R.id.group_row_tv_categoryName))
                    .setText(groups.get(position).getCategoryName());
        }
    }
}
