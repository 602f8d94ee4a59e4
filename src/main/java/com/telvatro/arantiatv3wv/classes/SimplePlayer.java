/*
 * Describes one player device (language, player type, room, network addresses, serial number,
 * connection times, display type) and moves it between JSON and Android Parcels. toJSON writes the
 * same keys that the JSON constructor reads. Because the constructor treats a missing key and a
 * JSON null alike, a round trip through toJSON and back gives the same null fields. writeToParcel
 * and the Parcel constructor use one fixed field order and must be kept in step.
 */
package com.telvatro.arantiatv3wv.classes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SimplePlayer implements Parcelable {


    private Integer language;
    private Integer playerType;
    private Integer room;
    private String ip;
    private String mac;
    private String serialNumber;
    private String lastConnection;
    private String lastDisconnection;
    private Integer displayType;

    public SimplePlayer(Integer language, Integer playerType, Integer room, String ip, String mac,
                  String serialNumber, String lastConnection,
                  String lastDisconnection, Integer displayType) {
        this.language = language;
        this.playerType = playerType;
        this.room = room;
        this.ip = ip;
        this.mac = mac;
        this.serialNumber = serialNumber;
        this.lastConnection = lastConnection;
        this.lastDisconnection = lastDisconnection;
        this.displayType = displayType;

    }

    /**
     * A missing key or a JSON null gives a null field, as toJSON writes them. A non-numeric value
     * for an int key stops parsing at that point; the exception is only logged, so that field and
     * all later ones stay null.
     */
    public SimplePlayer(JSONObject object) {
        try {
            this.language = object.isNull("language") ? null : object.getInt("language");
            this.playerType = object.isNull("player_type") ? null : object.getInt("player_type");
            this.room = object.isNull("room") ? null : object.getInt("room");
            this.ip = object.isNull("ip") ? null : object.getString("ip");
            this.mac = object.isNull("mac") ? null : object.getString("mac");
            this.serialNumber = object.isNull("serial_number") ? null : object.getString("serial_number");
            this.lastConnection = object.isNull("last_connection") ? null : object.getString("last_connection");
            this.lastDisconnection = object.isNull("last_disconnection") ? null : object.getString("last_disconnection");
            this.displayType = object.isNull("display_type") ? null : object.getInt("display_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The Integer fields and serialNumber go through put(String, Object), which drops the key when
     * the value is null. The four fields checked below are written as explicit JSON null instead,
     * so those keys are always present. For example, a null room leaves no "room" key, while a
     * null ip gives "ip": null. The constructor reads both cases back as null.
     */
    public JSONObject toJSON(){

        JSONObject json = new JSONObject();

        try {
            json.put("language", this.language);
            json.put("player_type", this.playerType);
            json.put("room", this.room);
            // Explicit JSONObject.NULL keeps the "ip" key in the output even when there is no
            // address; put with a plain null would remove it.
            if (ip == null){
                json.put("ip", JSONObject.NULL);
            } else {
                json.put("ip", this.ip);
            }
            if(mac == null){
                json.put("mac", JSONObject.NULL);
            } else {
                json.put("mac", this.mac);
            }
            json.put("serial_number", this.serialNumber);
            if(lastConnection == null) {
                json.put("last_connection", JSONObject.NULL);
            } else {
                json.put("last_connection", this.lastConnection);
            }
            if(lastDisconnection == null) {
                json.put("last_disconnection", JSONObject.NULL);
            } else {
                json.put("last_disconnection", this.lastDisconnection);
            }
            json.put("display_type", this.displayType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * readInt always yields a number, so the four Integer fields are never null after
     * unparcelling, even though the JSON path can leave them null.
     */
    private SimplePlayer(Parcel in) {
        language = in.readInt();
        playerType = in.readInt();
        room = in.readInt();
        ip = in.readString();
        mac = in.readString();
        serialNumber = in.readString();
        lastConnection = in.readString();
        lastDisconnection = in.readString();
        displayType = in.readInt();
    }

    public static final Creator<SimplePlayer> CREATOR = new Creator<SimplePlayer>() {
        @Override
        public SimplePlayer createFromParcel(Parcel in) {
            return new SimplePlayer(in);
        }

        @Override
        public SimplePlayer[] newArray(int size) {
            return new SimplePlayer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: three ints, five strings, one int. Each
     * writeInt unboxes its Integer, so language, playerType, room and displayType must be non-null
     * here.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(language);
        parcel.writeInt(playerType);
        parcel.writeInt(room);
        parcel.writeString(ip);
        parcel.writeString(mac);
        parcel.writeString(serialNumber);
        parcel.writeString(lastConnection);
        parcel.writeString(lastDisconnection);
        parcel.writeInt(displayType);
    }

    public Integer getLanguage() {
        return language;
    }

    public Integer getPlayerType() {
        return playerType;
    }

    public Integer getRoom() {
        return room;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getLastConnection() {
        return lastConnection;
    }

    public String getLastDisconnection() {
        return lastDisconnection;
    }

    public Integer getDisplayType() {
        return displayType;
    }
}
