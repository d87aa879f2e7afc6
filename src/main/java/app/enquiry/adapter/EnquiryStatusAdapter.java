/*
 * Adapts a list of EnquiryStatus objects into rows for an ArrayAdapter-backed view, giving the
 * superclass the names in the same order as the statuses. Both getView and getDropDownView build
 * the row in getItemView, which looks up the status by position. Each row shows the status name
 * beside a 15 dp circle tinted with that status's colour code.
 */
package app.enquiry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.alicia.rnbfj.R;
import co.classplus.app.data.model.enquiry.EnquiryStatus;

import java.util.ArrayList;

import app.deeplink.CommonUtils;
import app.ui.common.helpers.AppExtensionsKt;

public class EnquiryStatusAdapter extends ArrayAdapter<String> {

    public Context context;
    public ArrayList<EnquiryStatus> statuses;

    public EnquiryStatusAdapter(Context context, ArrayList<EnquiryStatus> statuses) {
        super(context, R.layout.item_enquiry_options, extractNames(statuses));
        this.context = context;
        this.statuses = statuses;
    }

    /**
     * A supplied convertView is reused; otherwise the row is inflated with a null root. Size,
     * drawable and tint are reapplied on every call because a recycled row keeps the values of the
     * previous status.
     */
    public final View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_enquiry_options, null);
        }
        EnquiryStatus status = statuses.get(position);
        TextView tvStatus = convertView.findViewById(R.id.tv_option);
        tvStatus.setText(status.getName());
        ImageView ivStatus = convertView.findViewById(R.id.iv_option);
        // The icon is resized to 15 dp square on every bind. dpToPx turns that into pixels for the
        // context's display. This relies on the inflated ImageView already having layout params.
        ViewGroup.LayoutParams params = ivStatus.getLayoutParams();
        params.width = AppExtensionsKt.dpToPx(15, context);
        params.height = AppExtensionsKt.dpToPx(15, context);
        ivStatus.setLayoutParams(params);
        ivStatus.setImageDrawable(CommonUtils.getDrawable(R.drawable.shape_circle_color_primary, context));
        // tint the circle with the status colour
        ivStatus.setColorFilter(Color.parseColor(status.getColorCode()));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * Keeps input order, so name i belongs to status i. An empty input gives an empty list, and a
     * null input throws when the loop starts.
     */
    public static ArrayList<String> extractNames(ArrayList<EnquiryStatus> statuses) {
        ArrayList<String> names = new ArrayList<>();
        for (EnquiryStatus status : statuses) {
            names.add(status.getName());
        }
        return names;
    }
}
