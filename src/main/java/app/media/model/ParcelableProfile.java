/*
 * Carries a profile through an Android Parcel. writeToParcel writes the inherited id, thumbnail,
 * title, link and set fields as five strings, and the Parcel constructor reads them back in the
 * same order. CREATOR calls that constructor when the framework rebuilds an instance.
 */
package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableProfile extends AlbumDetails implements Parcelable {


    public ParcelableProfile(String id, String thumbnail, String title, String link)
    {
        super(id, thumbnail, title, link);
    }


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, since a Parcel
        // holds values by position, not by name.
        dest.writeString(id);
        dest.writeString(thumbnail);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(set);
    }

    /**
     * No super arguments are given, so this relies on AlbumDetails offering a no-argument
     * constructor before the fields are filled.
     */
    public ParcelableProfile(Parcel in) {
        id = in.readString();
        thumbnail = in.readString();
        title = in.readString();
        link = in.readString();
        set = in.readString();
    }

    public static final Creator<ParcelableProfile> CREATOR = new Creator<ParcelableProfile>() {
        @Override
        public ParcelableProfile createFromParcel(Parcel in) {
            return new ParcelableProfile(in);
        }

        @Override
        public ParcelableProfile[] newArray(int size) {
            return new ParcelableProfile[size];
        }
    };
}
