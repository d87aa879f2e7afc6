// Stand-in for the tooltip library (not served): shows the content view in a PopupWindow under (or above) the anchor.
package tooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class Tooltip {
    private final PopupWindow popup;
    private final View anchor;
    private final int gravity;

    private Tooltip(TooltipBuilder builder) {
        if (builder.anchorView == null || builder.contentView == null) {
            throw new IllegalArgumentException("Tooltip needs an anchor view and a content view");
        }
        anchor = builder.anchorView;
        gravity = builder.gravity;
        View content = builder.contentView;
        // The content may come from an inflated layout: a view can have only one parent.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.modal);
        popup.setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (!builder.animated) {
            popup.setAnimationStyle(0);
        }
        if (builder.dismissOnInsideTouch) {
            content.setOnClickListener(v -> dismiss());
        }
    }

    public void show() {
        if (gravity == Gravity.TOP) {
            View content = popup.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popup.showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
        } else {
            popup.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public static class TooltipBuilder {
        private View anchorView;
        private View contentView;
        private int backgroundColor = 0xFFFFFFFF;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnInsideTouch = true;
        private boolean dismissOnOutsideTouch = true;
        private boolean modal;
        private boolean animated = true;

        public TooltipBuilder(Context context) {
        }

        public TooltipBuilder anchorView(View view) {
            anchorView = view;
            return this;
        }

        /** textViewId names the text view inside the content in the library; unused here. */
        public TooltipBuilder contentView(View view, int textViewId) {
            contentView = view;
            return this;
        }

        public TooltipBuilder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public TooltipBuilder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public TooltipBuilder dismissOnInsideTouch(boolean dismiss) {
            dismissOnInsideTouch = dismiss;
            return this;
        }

        public TooltipBuilder dismissOnOutsideTouch(boolean dismiss) {
            dismissOnOutsideTouch = dismiss;
            return this;
        }

        public TooltipBuilder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public TooltipBuilder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** Kept for the call; no arrow is drawn. */
        public TooltipBuilder showArrow(boolean show) {
            return this;
        }

        /** Kept for the call; no highlight is drawn. */
        public TooltipBuilder highlightShape(int shape) {
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
