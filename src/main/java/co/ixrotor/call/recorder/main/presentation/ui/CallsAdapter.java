/*
 * Shows calls in a RecyclerView with sticky date headers and fast-scroll labels, and highlights
 * the selected calls. The calls and the selection are kept in separate lists. update replaces the
 * calls and select replaces the selection, and each animates a single change and otherwise redraws
 * everything. Row taps, long presses, play and share presses go to OnCallListener with the bound
 * call.
 */
package co.ixrotor.call.recorder.main.presentation.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.models.CallType;
import co.ixrotor.call.recorder.models.CallUI;
import co.ixrotor.call.recorder.utils.ImagesUtils;

import com.l4digital.fastscroll.FastScroller;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CallsAdapter extends RecyclerView.Adapter<CallsAdapter.CallViewHolder>
        implements StickyRecyclerHeadersAdapter<CallsAdapter.HeaderViewHolder>, FastScroller.SectionIndexer {

    private final OnCallListener listener;
    /**
     * Current rows, where RecyclerView position i shows items.get(i). The constructor keeps the
     * passed list itself, and update may remove from it in place.
     */
    private List<CallUI> items;
    /**
     * Calls drawn with the selected background; matches go through contains, so CallUI equality
     * decides them.
     */
    private List<CallUI> selectedItems;

    public CallsAdapter(OnCallListener listener, List<CallUI> items) {
        this.listener = listener;
        this.items = items;
        this.selectedItems = new ArrayList<>();
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_call_main, parent, false);
        return new CallViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CallViewHolder holder, int position) {
        // Listeners are set again on every bind because holders are reused for other rows; each
        // lambda captures this position's call.
        CallUI call = items.get(position);
        holder.name.setText(call.getName());
        holder.time.setText(call.getTime());
        holder.duration.setText(call.getDuration());
        setType(holder, call.getType());
        ImagesUtils.setPhoto(call.getPhotoUri(), call.getPhotoBitmap(), holder.photoholder, holder.photo);
        holder.btnPlay.setOnClickListener(v -> listener.onPlayClicked(call));
        holder.btnShare.setOnClickListener(v -> listener.onShareClicked(call));
        holder.frame.setOnLongClickListener(v -> listener.onLongClicked(call));
        // The photo gets the same click and long-click handlers as the frame, so taps on the photo
        // act like taps on the row.
        holder.photo.setOnLongClickListener(v -> listener.onLongClicked(call));
        holder.frame.setOnClickListener(v -> listener.onClicked(call));
        holder.photo.setOnClickListener(v -> listener.onClicked(call));
        // The background is picked from the current selection each time the row is bound.
        setBackground(holder, call);
    }

    private void setBackground(CallViewHolder holder, CallUI call) {
        if (selectedItems.contains(call)) {
            holder.frame.setBackground(holder.selectedBackground);
        } else {
            holder.frame.setBackground(holder.defaultBackground);
        }
    }

    private void setType(CallViewHolder holder, int type) {
        // Only OUTGOING and INCOMING set an icon; any other type leaves the image view as it was.
        switch (type) {
            case CallType.OUTGOING:
                holder.type.setImageDrawable(holder.outgoing);
                break;
            case CallType.INCOMING:
                holder.type.setImageDrawable(holder.incoming);
                break;
        }
    }

    // Animates a single insertion or removal; any other change refreshes the whole list.
    public void update(List<CallUI> newItems) {
        // Example: 10 items going to 9 or 11, all others kept, counts as a single change. Going to
        // 12, or to 9 with another item swapped too, or staying at 10 with different items, redraws
        // the whole list.
        boolean singleChange = Math.abs(items.size() - newItems.size()) == 1
                && (newItems.size() < items.size() ? items.containsAll(newItems) : newItems.containsAll(items));
        // The position must be found while items still matches what the view shows. Removal
        // therefore looks it up before removing, and insertion looks it up after replacing the
        // list.
        if (singleChange) {
            if (newItems.size() < items.size()) {
                for (CallUI item : items) {
                    if (!newItems.contains(item)) {
                        // Example: items A,B,C and newItems A,C. B is the first one missing; it is
                        // found at position 1 and removed, and notifyItemRemoved(1) is sent.
                        int position = findPosition(item.getId());
                        items.remove(item);
                        notifyItemRemoved(position);
                        break;
                    }
                }
            } else {
                for (CallUI item : newItems) {
                    if (!items.contains(item)) {
                        // For an insertion, the whole list is swapped for a copy of newItems, and
                        // the new item's index in that copy is reported. For example, A,C becoming
                        // A,B,C reports position 1.
                        items = new ArrayList<>(newItems);
                        notifyItemInserted(findPosition(item.getId()));
                    }
                }
            }
        } else {
            // A copy, so later edits to the caller's list do not change the rows.
            items = new ArrayList<>(newItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Compares the old and new selection only over calls in the list, counting those added and
     * dropped. For example, selecting C while A stays selected gives one added, so only C's row is
     * rebound.
     */
    public void select(List<CallUI> selected) {
        List<CallUI> selectedAdded = new ArrayList<>();
        List<CallUI> selectedRemoved = new ArrayList<>();
        for (CallUI item : items) {
            if ((selectedItems.contains(item)) && !selected.contains(item)) {
                selectedRemoved.add(item);
            } else if (!selectedItems.contains(item) && (selected.contains(item))) {
                selectedAdded.add(item);
            }
        }
        // Selected calls not in items are left out of this count but still stored, so they are
        // highlighted if they appear later.
        boolean singleChange = selectedAdded.size() + selectedRemoved.size() == 1;
        // Stored before notifying, because rebinding reads selectedItems in setBackground.
        selectedItems = new ArrayList<>(selected);
        if (singleChange) {
            for (CallUI item : selectedRemoved) {
                notifyItemChanged(findPosition(item.getId()));
            }
            for (CallUI item : selectedAdded) {
                notifyItemChanged(findPosition(item.getId()));
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search by id; returns -1 when no row has that id.
     */
    private int findPosition(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public String getSectionText(int position) {
        // Returns an empty label for a negative position or an empty list.
        return position < 0 || items.size() == 0 ?
                "" :
                items.get(position).getHeaderValue();
    }

    @Override
    public long getHeaderId(int position) {
        // Rows that share a header id are grouped under one sticky header.
        return items.get(position).getHeaderId();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_header_main, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        holder.date.setText(items.get(position).getHeaderValue());
    }

    /**
     * onLongClicked's boolean is passed back as the View long-click result, where true marks the
     * press as consumed.
     */
    public interface OnCallListener {

        void onPlayClicked(CallUI call);

        void onShareClicked(CallUI call);

        boolean onLongClicked(CallUI call);

        void onClicked(CallUI call);

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header)
        TextView date;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class CallViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frame)
        ViewGroup frame;
        @BindView(R.id.photo)
        CircleImageView photo;
        @BindView(R.id.call_type)
        ImageView type;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.duration)
        TextView duration;
        @BindView(R.id.btn_play)
        ImageView btnPlay;
        @BindView(R.id.btn_share)
        ImageView btnShare;

        @BindDrawable(R.drawable.ic_call_incoming)
        Drawable incoming;
        @BindDrawable(R.drawable.ic_call_outgoing)
        Drawable outgoing;
        @BindDrawable(R.drawable.photo_placeholder)
        Drawable photoholder;
        @BindDrawable(R.drawable.background_call)
        Drawable defaultBackground;
        @BindDrawable(R.drawable.background_call_selected)
        Drawable selectedBackground;

        public CallViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
