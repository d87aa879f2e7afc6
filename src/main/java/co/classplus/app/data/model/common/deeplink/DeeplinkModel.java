/*
 * Carries a screen name and five string parameters, and can pass between Android components as a
 * Parcelable. The Parcel constructor reads the fields in the order writeToParcel writes them, and
 * CREATOR is how Android rebuilds an instance from a Parcel. The setters let code build one by
 * hand; the no-argument constructor leaves every field null.
 */
package co.classplus.app.data.model.common.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

public class DeeplinkModel implements Parcelable {
    private String screen;
    private String paramOne;
    private String paramTwo;
    private String paramThree;
    private String paramSource;
    private String paramUxcam;

    public DeeplinkModel() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote: screen, the three numbered params,
     * source, then paramUxcam; since all are strings, swapping two reads would put values in the
     * wrong fields without any error.
     */
    protected DeeplinkModel(Parcel in) {
        screen = in.readString();
        paramOne = in.readString();
        paramTwo = in.readString();
        paramThree = in.readString();
        paramSource = in.readString();
        paramUxcam = in.readString();
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public void setParamTwo(String paramTwo) {
        this.paramTwo = paramTwo;
    }

    public String getParamThree() {
        return paramThree;
    }

    public void setParamThree(String paramThree) {
        this.paramThree = paramThree;
    }

    public String getParamSource() {
        return paramSource;
    }

    public void setParamSource(String paramSource) {
        this.paramSource = paramSource;
    }

    public String getParamUxcam() {
        return paramUxcam;
    }

    public void setParamUxcam(String paramUxcam) {
        this.paramUxcam = paramUxcam;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must also be read at the same position in the Parcel constructor.
        dest.writeString(screen);
        dest.writeString(paramOne);
        dest.writeString(paramTwo);
        dest.writeString(paramThree);
        dest.writeString(paramSource);
        dest.writeString(paramUxcam);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<DeeplinkModel> CREATOR = new Creator<DeeplinkModel>() {
        @Override
        public DeeplinkModel createFromParcel(Parcel in) {
            return new DeeplinkModel(in);
        }

        @Override
        public DeeplinkModel[] newArray(int size) {
            return new DeeplinkModel[size];
        }
    };
}
