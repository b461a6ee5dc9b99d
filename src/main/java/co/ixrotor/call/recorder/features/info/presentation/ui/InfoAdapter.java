/*
 * Shows a mixed list of date headers and call rows for one number in a RecyclerView. Each InfoUI
 * item reports its kind through getInfoType. getItemViewType returns that kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the item to HeaderUI or CallUI to fill
 * the holder. Play and share taps on a call row are passed on to the OnCallListener together with
 * that row's CallUI. update swaps in a copy of a new list and redraws every row.
 */
package co.ixrotor.call.recorder.features.info.presentation.ui;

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
import co.ixrotor.call.recorder.features.info.models.HeaderUI;
import co.ixrotor.call.recorder.features.info.models.InfoUI;
import co.ixrotor.call.recorder.models.CallType;
import co.ixrotor.call.recorder.models.CallUI;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {

    /**
     * Receives play and share taps. In this screen the listener is the InfoFragment that created
     * the adapter.
     */
    private final OnCallListener listener;
    /**
     * The constructor keeps the list it is given as is. update replaces it with a copy.
     */
    private List<InfoUI> items;

    public InfoAdapter(OnCallListener listener, List<InfoUI> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 = call item, 1 = header item
        if (viewType == InfoUI.CALL) {
            return new CallViewHolder(
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_call_info, parent, false));

        } else if (viewType == InfoUI.HEADER) {
            return new HeaderViewHolder(
                LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_header_info, parent, false));
        }
        // A view type other than CALL or HEADER gets no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        // The kind is read from the item again, so the cast below matches the holder that
        // onCreateViewHolder built for this kind.
        final int viewType = getItemViewType(position);

        if (viewType == InfoUI.CALL) {
            onBindCallViewHolder((CallViewHolder) holder, position);

        } else if (viewType == InfoUI.HEADER) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, position);
        }
    }

    private void onBindCallViewHolder(CallViewHolder holder, int position) {
        // This cast holds only while every item whose getInfoType is CALL is a CallUI. The same
        // rule applies to HEADER items and HeaderUI.
        final CallUI item = (CallUI) items.get(position);

        holder.time.setText(item.getTime());
        holder.duration.setText(item.getDuration());
        setType(holder, item.getType());
        setPlayButtons(item, holder);
    }

    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        final HeaderUI item = (HeaderUI) items.get(position);
        holder.date.setText(item.getText());
    }

    /**
     * Any type other than INCOMING or OUTGOING leaves the icon untouched, so a recycled holder
     * keeps the icon of the row it showed before.
     */
    private void setType(CallViewHolder holder, int type) {
        // 1 = incoming call, 2 = outgoing call
        switch (type) {
            case CallType.INCOMING:
                holder.type.setImageDrawable(holder.incoming);
                break;
            case CallType.OUTGOING:
                holder.type.setImageDrawable(holder.outgoing);
                break;
        }
    }

    private void setPlayButtons(CallUI item, CallViewHolder holder) {
        // The click listeners are set again on every bind and capture this row's item, so a
        // recycled holder reports the call it now shows and not an earlier one.
        holder.btnPlay.setOnClickListener(v -> listener.onPlayClicked(item));
        holder.btnShare.setOnClickListener(v -> listener.onShareClicked(item));
    }

    public void update(List<InfoUI> list) {
        // The copy keeps later changes to the caller's list from reaching the adapter without a
        // notify.
        this.items = new ArrayList<>(list);
        // Every visible row is bound again, because no range of changed items is worked out.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getInfoType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnCallListener {
        void onPlayClicked(CallUI call);

        void onShareClicked(CallUI call);
    }

    /**
     * Common base type that lets a single adapter hold both kinds of row.
     */
    static class InfoViewHolder extends RecyclerView.ViewHolder {

        public InfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Its fields are filled by the generated InfoAdapter$CallViewHolder_ViewBinding when the
     * constructor calls ButterKnife.bind.
     */
    static class CallViewHolder extends InfoViewHolder {

        @BindView(R.id.frame) ViewGroup frame;
        @BindView(R.id.call_type) ImageView type;
        @BindDrawable(R.drawable.ic_call_incoming) Drawable incoming;
        @BindDrawable(R.drawable.ic_call_outgoing) Drawable outgoing;
        @BindView(R.id.time) TextView time;
        @BindView(R.id.duration) TextView duration;
        @BindView(R.id.btn_play) View btnPlay;
        @BindView(R.id.btn_share) View btnShare;

        public CallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the TextView that shows a header item's text.
     */
    static class HeaderViewHolder extends InfoViewHolder {

        @BindView(R.id.header) TextView date;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
