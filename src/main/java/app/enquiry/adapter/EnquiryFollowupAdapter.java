/*
 * Adapts a list of EnquiryFollowup objects into the rows of an ArrayAdapter-backed view, so that
 * the closed view and its dropdown show the same row. The superclass is given only the names, in
 * the same order as the followups list. That shared order lets each row look up its full followup
 * by position to get the text and the icon. The row at position 0 hides its icon container.
 */
package app.enquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.alicia.rnbfj.R;
import co.classplus.app.data.model.enquiry.EnquiryFollowup;

import java.util.ArrayList;

import app.deeplink.CommonUtils;

public class EnquiryFollowupAdapter extends ArrayAdapter<String> {

    public Context context;
    public ArrayList<EnquiryFollowup> followups;

    public EnquiryFollowupAdapter(Context context, ArrayList<EnquiryFollowup> followups) {
        // extractNames is static, so it can run before the fields are assigned. The superclass
        // keeps its own new list of names, so changes made to followups later do not change the
        // count the superclass reports.
        super(context, R.layout.item_enquiry_options, extractNames(followups));
        this.context = context;
        this.followups = followups;
    }

    /**
     * A supplied convertView is reused; otherwise the row is inflated with a null root. Text, icon
     * and icon visibility are set on every call because a recycled row still carries the values of
     * its earlier position.
     */
    public final View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_enquiry_options, null);
        }
        EnquiryFollowup followup = followups.get(position);
        TextView tvOption = convertView.findViewById(R.id.tv_option);
        tvOption.setText(followup.getName());
        ImageView ivOption = convertView.findViewById(R.id.iv_option);
        ivOption.setImageDrawable(CommonUtils.getDrawable(followup.getIcon(), context));
        LinearLayout llImageParent = convertView.findViewById(R.id.ll_image);
        // the first entry is shown without an icon
        if (position == 0) {
            // Both branches are needed: a row recycled from position 0 would otherwise keep its
            // icon hidden at other positions.
            llImageParent.setVisibility(View.GONE);
        } else {
            llImageParent.setVisibility(View.VISIBLE);
        }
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
     * Keeps input order, so name i belongs to followup i. An empty input gives an empty list, and
     * a null input throws when the loop starts.
     */
    public static ArrayList<String> extractNames(ArrayList<EnquiryFollowup> followups) {
        ArrayList<String> names = new ArrayList<>();
        for (EnquiryFollowup followup : followups) {
            names.add(followup.getName());
        }
        return names;
    }
}
