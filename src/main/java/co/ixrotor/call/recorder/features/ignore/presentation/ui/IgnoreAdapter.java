/*
 * Shows the ignored contacts in a RecyclerView and reports delete taps to an OnIgnoreListListener.
 * The adapter keeps its own copy of the list in items. update compares new data with that copy, so
 * a change of one element is animated as a single insert or removal. Any other change replaces the
 * copy and redraws every row. onBindViewHolder reads items by position, so items must be changed
 * before the matching notify call.
 */
package co.ixrotor.call.recorder.features.ignore.presentation.ui;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import co.ixrotor.call.recorder.R;
import co.ixrotor.call.recorder.features.ignore.models.ContactUI;
import co.ixrotor.call.recorder.utils.ImagesUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class IgnoreAdapter extends RecyclerView.Adapter<IgnoreAdapter.IgnoreViewHolder> {

    public interface OnIgnoreListListener {
        void onDeleteClicked(ContactUI contact);
    }

    private final OnIgnoreListListener listener;

    private List<ContactUI> items = new ArrayList<>();

    public IgnoreAdapter(OnIgnoreListListener listener) {
        this.listener = listener;
    }

    @Override
    public IgnoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ignore_contact, parent, false);
        return new IgnoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IgnoreViewHolder holder, int position) {
        // The item is final so the click lambda below captures this row's contact, not whatever
        // sits at this position later.
        final ContactUI item = items.get(position);

        ImagesUtils.setPhoto(item.getPhotoUri(), item.getPhotoBitmap(), holder.placeholder, holder.photo);

        // A null name hides the view, and the explicit VISIBLE restores it when a recycled holder
        // last showed a contact without a name.
        if (item.getName() != null) {
            holder.name.setText(item.getName());
            holder.name.setVisibility(View.VISIBLE);
        }
        else {
            holder.name.setVisibility(View.GONE);
        }

        holder.number.setText(item.getFormatted());
        // The listener is set again on every bind, so a recycled row deletes the contact it
        // currently shows.
        holder.btnDelete.setOnClickListener(v -> listener.onDeleteClicked(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class IgnoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        CircleImageView photo;
        @BindView(R.id.name)
        TextView        name;
        @BindView(R.id.number)
        TextView        number;
        @BindView(R.id.btn_delete)
        View            btnDelete;

        @BindDrawable(R.drawable.photo_placeholder)
        Drawable placeholder;

        public IgnoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // A change of exactly one item is animated; anything else reloads the whole list.
    public void update(List<ContactUI> newData) {
        int oldSize = items.size();
        int newSize = newData.size();

        // Only a size difference of exactly one counts as small. For example, 5 to 4 or 5 to 6 is
        // small, but 5 to 5 with one contact swapped goes to the full reload.
        final boolean isSmallChange = Math.abs(oldSize - newSize) == 1;

        if (isSmallChange) {
            if (oldSize > newSize) {
                ContactUI toRemove = null;
                for (ContactUI item : items) {
                    // contains relies on ContactUI equality, and the first old item absent from
                    // newData is taken as the removed one.
                    if (!newData.contains(item)) {
                        toRemove = item;
                        break;
                    }
                }

                if (toRemove != null) {
                    // The index is taken before the removal, because afterwards indexOf would no
                    // longer find the contact.
                    int removedIndex = findPosition(toRemove);
                    items.remove(toRemove);
                    notifyItemRemoved(removedIndex);
                }
            }
            else {
                ContactUI toAdd = null;

                for (ContactUI item : newData) {
                    if (!items.contains(item)) {
                        toAdd = item;
                        break;
                    }
                }

                if (toAdd != null) {
                    // The new list is copied first, so the added contact is looked up at its new
                    // place. For example, a contact added third gives index 2.
                    items = new ArrayList<>(newData);
                    int addedIndex = findPosition(toAdd);
                    notifyItemInserted(addedIndex);
                }
            }
        }
        else {
            // Copying newData means later changes to the caller's list do not alter items without
            // a notify call.
            items = new ArrayList<>(newData);
            notifyDataSetChanged();
        }
    }

    /**
     * List.indexOf returns -1 when the contact is absent.
     */
    private int findPosition(ContactUI contact) {
        return items.indexOf(contact);
    }
}
