/*
 * Holds one poster's data and passes it between screens as a Parcelable. The Parcel constructor
 * and writeToParcel move the same thirteen fields in the same order. CREATOR is the entry the
 * platform uses to rebuild instances from a parcel. Only the heading, text and tip fields have
 * setters. In the shown code, id, imageId, imageUrl, posterType and editableFields are set only by
 * the Parcel constructor.
 */
package co.classplus.app.ui.tutor.grow;

import android.os.Parcel;
import android.os.Parcelable;

/** A marketing poster: its image, its texts, and which of them the user may edit. */
public class PosterItemModel implements Parcelable {
    private int id;
    private int imageId;
    private String imageUrl;
    private String posterType;
    private String heading;
    private String text1;
    private String text2;
    private String text3;
    private String tip1;
    private String tip2;
    private String tip3;
    private String tip4;
    // comma list of editable names: heading,text1,text2,text3,tip1,tip2,tip3,tip4,orgName,phone
    private String editableFields;

    /**
     * Leaves every field at its default: 0 for the ints and null for the strings.
     */
    public PosterItemModel() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; a field added on one side but not the other
     * shifts every later read.
     */
    protected PosterItemModel(Parcel in) {
        id = in.readInt();
        imageId = in.readInt();
        imageUrl = in.readString();
        posterType = in.readString();
        heading = in.readString();
        text1 = in.readString();
        text2 = in.readString();
        text3 = in.readString();
        tip1 = in.readString();
        tip2 = in.readString();
        tip3 = in.readString();
        tip4 = in.readString();
        editableFields = in.readString();
    }

    public int getId() {
        return id;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPosterType() {
        return posterType;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public String getTip1() {
        return tip1;
    }

    public void setTip1(String tip1) {
        this.tip1 = tip1;
    }

    public String getTip2() {
        return tip2;
    }

    public void setTip2(String tip2) {
        this.tip2 = tip2;
    }

    public String getTip3() {
        return tip3;
    }

    public void setTip3(String tip3) {
        this.tip3 = tip3;
    }

    public String getTip4() {
        return tip4;
    }

    public void setTip4(String tip4) {
        this.tip4 = tip4;
    }

    public String getEditableFields() {
        return editableFields;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must be matched, in this same position, by a read in the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(imageId);
        dest.writeString(imageUrl);
        dest.writeString(posterType);
        dest.writeString(heading);
        dest.writeString(text1);
        dest.writeString(text2);
        dest.writeString(text3);
        dest.writeString(tip1);
        dest.writeString(tip2);
        dest.writeString(tip3);
        dest.writeString(tip4);
        dest.writeString(editableFields);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Used to unparcel instances, for example when getParcelableExtra runs in EditPosterActivity.
     */
    public static final Creator<PosterItemModel> CREATOR = new Creator<PosterItemModel>() {
        @Override
        public PosterItemModel createFromParcel(Parcel in) {
            return new PosterItemModel(in);
        }

        @Override
        public PosterItemModel[] newArray(int size) {
            // Returns an array of nulls for the platform to fill.
            return new PosterItemModel[size];
        }
    };
}
