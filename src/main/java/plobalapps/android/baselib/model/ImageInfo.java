/*
 * Carries one medium's ids and URLs between Android components through a Parcel. writeToParcel
 * flattens the five strings, and the CREATOR rebuilds an instance through the protected Parcel
 * constructor. Both sides must keep the same field order, because a Parcel holds no field names.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product or variant medium: an image, or a video with its preview image.
 */
public class ImageInfo implements Parcelable {

    private String id;
    private String src;
    private String originalSrc;
    private String type;
    private String videoUrl;

    public ImageInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, src, originalSrc, type, videoUrl. A
     * field written as null comes back as null.
     */
    protected ImageInfo(Parcel in) {
        id = in.readString();
        src = in.readString();
        originalSrc = in.readString();
        type = in.readString();
        videoUrl = in.readString();
    }

    public String getImageId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public String getOriginalSrc() {
        return originalSrc;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setOriginalSrc(String originalSrc) {
        this.originalSrc = originalSrc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(src);
        dest.writeString(originalSrc);
        dest.writeString(type);
        dest.writeString(videoUrl);
    }

    /**
     * Zero, since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this static field up by its name when it unparcels an ImageInfo, including
     * inside the typed lists of ProductModel and Variant.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
