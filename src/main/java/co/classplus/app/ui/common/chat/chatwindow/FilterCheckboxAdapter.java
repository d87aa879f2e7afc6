package co.classplus.app.ui.common.chat.chatwindow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import co.classplus.app.data.model.chatV2.filters.UserType;

/**
 * Checkbox rows for one filter section. A row is checked when its item's id is in the selected
 * map; a user check is reported only while the section is enabled, otherwise the box is reset.
 */
public class FilterCheckboxAdapter extends RecyclerView.Adapter<FilterCheckboxAdapter.CheckboxViewHolder> {

    /**
     * pos is the row's adapter position at the time of the check, and filterByType is handed back
     * so one listener can serve several sections.
     */
    public interface SelectionListener {
        void onItemChecked(int pos, int filterByType, boolean isChecked);
    }

    public interface EnabledProvider {
        boolean isEnabled();
    }

    private final Context context;
    private final List<UserType> items;
    private final int filterByType;
    private final SelectionListener listener;
    /**
     * It is asked on every user check rather than once, so a section can be locked or unlocked
     * without rebinding its rows.
     */
    public final EnabledProvider enabledProvider;
    private HashMap<Integer, UserType> selectedItems = new HashMap<>();

    /** isRecipients is true for the recipients section; its rows look the same as the others. */
    public FilterCheckboxAdapter(Context context, List<UserType> items, int filterByType, boolean isRecipients,
                                 SelectionListener listener, EnabledProvider enabledProvider) {
        this.context = context;
        this.items = items;
        this.filterByType = filterByType;
        this.listener = listener;
        this.enabledProvider = enabledProvider;
    }

    /** Keeps the map by reference and redraws the rows from it. */
    public void setSelectedItems(HashMap<Integer, UserType> selectedItems) {
        // Null counts as an empty selection, so every row is drawn unchecked. Later changes to the
        // caller's map show only after the next redraw.
        this.selectedItems = selectedItems != null ? selectedItems : new HashMap<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CheckboxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(context);
        // Rows are bare CheckBoxes built in code. They span the list's width and are as tall as
        // their text.
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CheckboxViewHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckboxViewHolder holder, int position) {
        UserType item = items.get(position);
        holder.checkBox.setText(item.getName());
        // This is set silently because a recycled box's listener would otherwise take the bound
        // state for a user check: it would report it, or undo it on a locked section.
        holder.setCheckedSilently(selectedItems.containsKey(item.getId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CheckboxViewHolder extends LockableCheckBoxHolder {
        CheckboxViewHolder(CheckBox checkBox) {
            super(checkBox);
        }

        @Override
        protected boolean isEnabled() {
            return enabledProvider.isEnabled();
        }

        @Override
        protected void report(int pos, boolean isChecked) {
            listener.onItemChecked(pos, filterByType, isChecked);
        }
    }
}
