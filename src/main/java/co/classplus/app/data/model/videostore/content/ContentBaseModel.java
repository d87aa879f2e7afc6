/*
 * Holds a url and name pair that can pass between Android components as a Parcelable; both fields
 * are written and read back in the same order, url first, then name.
 */
package co.classplus.app.data.model.videostore.content;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentBaseModel implements Parcelable {
    private String url;
    private String name;

    public ContentBaseModel() {
    }

    /**
     * Reading name before url would swap the two values without any error, since both are strings.
     */
    protected ContentBaseModel(Parcel in) {
        url = in.readString();
        name = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild single instances and typed arrays.
     */
    public static final Creator<ContentBaseModel> CREATOR = new Creator<ContentBaseModel>() {
        @Override
        public ContentBaseModel createFromParcel(Parcel in) {
            return new ContentBaseModel(in);
        }

        @Override
        public ContentBaseModel[] newArray(int size) {
            return new ContentBaseModel[size];
        }
    };
}
