package app.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video metadata passed between components as a Parcelable.
 */
public class VideoEntry implements Parcelable {
    public static final Creator<VideoEntry> CREATOR = new Creator() {
        public Object createFromParcel(Parcel parcel) {
            return new VideoEntry(parcel);
        }

        public Object[] newArray(int size) {
            return new VideoEntry[size];
        }
    };
    /**
     * Defaults apply only to fields a constructor leaves untouched; both constructors assign all
     * fields.
     */
    public String code = "00";
    public String path;
    public String region = "Undefined";
    public long id = 0;
    public String rating = "*";
    public String mask = "******";
    public String title = "Untitled";

    public VideoEntry(long id, String path, String title, String code, String mask, String rating, String region) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.code = code;
        this.mask = mask;
        this.rating = rating;
        this.region = region;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Read order must match writeToParcel exactly: id, path, title, code, mask, rating, region.
     */
    public VideoEntry(Parcel in) {
        id = in.readLong();
        path = in.readString();
        title = in.readString();
        code = in.readString();
        mask = in.readString();
        rating = in.readString();
        region = in.readString();
    }

    /**
     * Changing the order or types here requires the same change in the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(path);
        parcel.writeString(title);
        parcel.writeString(code);
        parcel.writeString(mask);
        parcel.writeString(rating);
        parcel.writeString(region);
    }
}
