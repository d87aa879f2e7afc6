package app.ui.recipient.filter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import co.classplus.app.data.model.chatV2.filters.UserType;
import co.classplus.app.ui.common.chat.chatwindow.LockableCheckBoxHolder;

/**
 * The app-download options as checkbox rows. The checked state comes from the listener's selected
 * map; a check is reported only while app downloads are enabled, otherwise the box is reset.
 */
public class AppDownloadsAdapter extends RecyclerView.Adapter<AppDownloadsAdapter.AppDownloadViewHolder> {

    public interface AppDownloadCheckedListener {
        void onAppDownloadChecked(int pos, boolean isChecked);

        boolean isAppDownloadsEnabled();

        HashMap<Integer, UserType> getSelectedAppDownloads();
    }

    private final Context context;
    private final List<UserType> items;
    private final AppDownloadCheckedListener listener;

    public AppDownloadsAdapter(Context context, List<UserType> items, AppDownloadCheckedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AppDownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AppDownloadViewHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(@NonNull AppDownloadViewHolder holder, int position) {
        UserType item = items.get(position);
        HashMap<Integer, UserType> selected = listener.getSelectedAppDownloads();
        holder.checkBox.setText(item.getName());
        holder.setCheckedSilently(selected != null && selected.containsKey(item.getId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AppDownloadViewHolder extends LockableCheckBoxHolder {
        AppDownloadViewHolder(CheckBox checkBox) {
            super(checkBox);
        }

        /** Locked while recipients are picked. */
        @Override
        protected boolean isEnabled() {
            return listener.isAppDownloadsEnabled();
        }

        @Override
        protected void report(int pos, boolean isChecked) {
            listener.onAppDownloadChecked(pos, isChecked);
        }
    }
}
