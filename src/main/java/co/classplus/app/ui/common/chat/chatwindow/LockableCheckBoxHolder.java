package co.classplus.app.ui.common.chat.chatwindow;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A checkbox row whose user checks are reported only while it is enabled; a check on a locked row is
 * undone without being reported. Checks set by the adapter (setCheckedSilently) are not reported.
 */
public abstract class LockableCheckBoxHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    /**
     * True only inside setCheckedSilently. setChecked calls the listener before returning, so the
     * flag covers that call.
     */
    private boolean silent;

    protected LockableCheckBoxHolder(CheckBox checkBox) {
        super(checkBox);
        this.checkBox = checkBox;
        checkBox.setOnCheckedChangeListener(this);
    }

    protected abstract boolean isEnabled();

    protected abstract void report(int pos, boolean isChecked);

    public void setCheckedSilently(boolean checked) {
        silent = true;
        checkBox.setChecked(checked);
        silent = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int pos = getAdapterPosition();
        // A row with no adapter position, such as one being removed, is ignored.
        if (silent || pos == RecyclerView.NO_POSITION) return;
        if (isEnabled()) {
            report(pos, isChecked);
        } else {
            // The undo goes through setCheckedSilently so it does not call back in here again.
            setCheckedSilently(!isChecked);
        }
    }
}
