/*
 * Parcelable record of one video's id, path and title, plus display strings for duration, size,
 * resolution and extension, so it can travel in an Intent or Bundle. writeToParcel writes the
 * seven fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package app.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoEntry implements Parcelable {
    /**
     * Raw Creator; newArray returns a typed VideoEntry array, so arrays of entries can also be
     * read from a Parcel.
     */
    public static final Creator<VideoEntry> CREATOR = new Creator() {
        public Object createFromParcel(Parcel parcel) {
            return new VideoEntry(parcel);
        }

        public Object[] newArray(int size) {
            return new VideoEntry[size];
        }
    };
    /**
     * Both constructors assign every field, so these initial values are always replaced, with null
     * too if null is passed.
     */
    public String duration = "00";
    public String path;
    public String extension = "Undefined";
    public long id = 0;
    public String resolution = "*";
    public String size = "******";
    public String title = "Untitled";

    public VideoEntry(long id, String path, String title, String duration, String size, String resolution, String extension) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.duration = duration;
        this.size = size;
        this.resolution = resolution;
        this.extension = extension;
    }

    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Read order must match writeToParcel exactly: id, path, title, duration, size, resolution, extension.
     */
    public VideoEntry(Parcel in) {
        id = in.readLong();
        path = in.readString();
        title = in.readString();
        duration = in.readString();
        size = in.readString();
        resolution = in.readString();
        extension = in.readString();
    }

    /**
     * The flags argument is not used; every field is written the same way regardless.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(path);
        parcel.writeString(title);
        parcel.writeString(duration);
        parcel.writeString(size);
        parcel.writeString(resolution);
        parcel.writeString(extension);
    }
}
