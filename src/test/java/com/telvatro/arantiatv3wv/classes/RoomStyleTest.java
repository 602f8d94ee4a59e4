/*
 * Checks the order in which RoomStyle writes its fields to a Parcel: id, name, logo, default
 * background, welcome channel. It also checks that a style rebuilt through CREATOR writes the same
 * bytes, and that a missing JSON key leaves that field and every later one null.
 */
package com.telvatro.arantiatv3wv.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomStyleTest {

    /**
     * Returns the parcel rewound to position 0 so the caller reads from the first value.
     */
    private static Parcel written(RoomStyle style) {
        Parcel parcel = Parcel.obtain();
        style.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Reads in written order, so a swapped field shows up as a mismatch here.
     */
    private static void assertRead(Parcel parcel, String logo, String defaultBg, String welcomeChannel) {
        assertEquals(7, parcel.readInt());
        assertEquals("Lobby", parcel.readString());
        assertEquals(logo, parcel.readString());
        assertEquals(defaultBg, parcel.readString());
        assertEquals(welcomeChannel, parcel.readString());
    }

    @Test
    public void backendJsonPassesThroughParcelInWrittenOrder() throws Exception {
        Parcel parcel = written(new RoomStyle(new JSONObject("{\"id\":7,\"name\":\"Lobby\","
                + "\"logo\":\"logo.png\",\"default_bg\":\"bg.png\",\"welcome_channel\":\"news\"}")));
        assertRead(parcel, "logo.png", "bg.png", "news");

        // Rewinds again because assertRead left the position at the end.
        parcel.setDataPosition(0);
        Parcel rebuilt = written(RoomStyle.CREATOR.createFromParcel(parcel));
        // Byte equality proves CREATOR reads back every field in the order writeToParcel writes
        // it.
        assertArrayEquals(parcel.marshall(), rebuilt.marshall());
    }

    @Test
    public void missingKeyLeavesItAndLaterFieldsNull() throws Exception {
        Parcel parcel = written(new RoomStyle(new JSONObject("{\"id\":7,\"name\":\"Lobby\","
                + "\"default_bg\":\"bg.png\",\"welcome_channel\":\"news\"}")));
        // Only logo is missing, yet default_bg and welcome_channel are expected null too, although
        // their keys are present.
        assertRead(parcel, null, null, null);
    }
}
