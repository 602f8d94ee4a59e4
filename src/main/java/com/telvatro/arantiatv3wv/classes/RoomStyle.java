/*
 * Holds a room's display settings (numeric id, name, logo, default background, welcome channel),
 * built either from a JSON object or by reading a Parcel, so it can be passed between Android
 * components. The Parcel constructor reads fields in exactly the order writeToParcel writes them
 * (int id, then four strings), so the two must change together.
 */
package com.telvatro.arantiatv3wv.classes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomStyle implements Parcelable {

    private Integer id;
    private String name;
    private String logo;
    private String defaultBg;
    private String welcomeChannel;

    public RoomStyle(Integer id, String name, String logo, String defaultBg, String welcomeChannel) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.defaultBg = defaultBg;
        this.welcomeChannel = welcomeChannel;
    }

    protected RoomStyle(Parcel in) {
        id = in.readInt();
        name = in.readString();
        logo = in.readString();
        defaultBg = in.readString();
        welcomeChannel = in.readString();
    }

    /**
     * Any missing key or wrong-typed value stops parsing at that key; the exception is only
     * logged, so that field and all later ones stay null.
     */
    public RoomStyle(JSONObject json) {
        try {
            this.id = json.getInt("id");
            this.name = json.getString("name");
            this.logo = json.getString("logo");
            this.defaultBg = json.getString("default_bg");
            this.welcomeChannel = json.getString("welcome_channel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<RoomStyle> CREATOR = new Creator<RoomStyle>() {
        @Override
        public RoomStyle createFromParcel(Parcel in) {
            return new RoomStyle(in);
        }

        @Override
        public RoomStyle[] newArray(int size) {
            return new RoomStyle[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes id, so id must be non-null before parcelling.
        dest.writeInt(id);
        dest.writeString(name);

        dest.writeString(logo);
        dest.writeString(defaultBg);
        dest.writeString(welcomeChannel);
    }
}
