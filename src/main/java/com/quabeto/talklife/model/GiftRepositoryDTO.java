/*
 * Describes a gift catalog entry that Gson reads from JSON and that Android can write into a
 * Parcel. The Parcel constructor and writeToParcel move the same six strings in the same order,
 * and CREATOR is the entry point Android uses to rebuild instances. Instances sort by id through
 * compareTo.
 */
package com.quabeto.talklife.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiftRepositoryDTO implements Parcelable, Comparable<GiftRepositoryDTO>{
    @SerializedName("Background")
    public String background;

    @SerializedName("NameGift")
    public String giftName;

    @SerializedName("IdGift")
    public String id;

    @SerializedName("ImageName")
    public String imageName;

    @SerializedName("ImageName2")
    public String imageName2;

    @SerializedName("ImageName3")
    public String imageName3;

    /**
     * Reads fields in the exact order writeToParcel writes them, id first and background last;
     * reordering either side without the other swaps values between fields.
     */
    public GiftRepositoryDTO(Parcel in) {
        id = in.readString();
        giftName = in.readString();
        imageName = in.readString();
        imageName2 = in.readString();
        imageName3 = in.readString();
        background = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unmarshalling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<GiftRepositoryDTO> CREATOR = new Creator<GiftRepositoryDTO>() {
        @Override
        public GiftRepositoryDTO createFromParcel(Parcel in) {
            return new GiftRepositoryDTO(in);
        }

        @Override
        public GiftRepositoryDTO[] newArray(int size) {
            return new GiftRepositoryDTO[size];
        }
    };

    /**
     * Exposes the field bound to the Background key under a color-oriented name; the setter writes
     * the same field.
     */
    public String getBackgroundColor() {
        return background;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageName2() {
        return imageName2;
    }

    public String getImageName3() {
        return imageName3;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.background = backgroundColor;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageName2(String imageName2) {
        this.imageName2 = imageName2;
    }

    public void setImageName3(String imageName3) {
        this.imageName3 = imageName3;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(giftName);
        parcel.writeString(imageName);
        parcel.writeString(imageName2);
        parcel.writeString(imageName3);
        parcel.writeString(background);
    }

    /**
     * Orders by id: 0 when the ids are equal, else as the ids compare. this.id and dto must be
     * non-null, or this throws.
     */
    @Override
    public int compareTo(GiftRepositoryDTO dto) {
        if (this.id.equals(dto.id)) {
            return 0;
        }
        // String.compareTo orders by character codes, so an id of "10" sorts before "9".
        return this.id.compareTo(dto.id);
    }
}
