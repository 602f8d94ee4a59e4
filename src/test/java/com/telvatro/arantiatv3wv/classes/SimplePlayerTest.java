/*
 * Checks that SimplePlayer keeps all nine record fields when going from JSON to the object and
 * back, and through a Parcel via CREATOR. Null optional fields must come out as explicit JSON
 * nulls, not missing keys.
 */
package com.telvatro.arantiatv3wv.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerTest {

    /**
     * Nine keys, matching the exact count checked by the first test.
     */
    private static final String RECORD = "{\"language\":2,\"player_type\":1,\"room\":12,"
            + "\"ip\":\"10.0.0.5\",\"mac\":\"AA:BB:CC:DD:EE:FF\",\"serial_number\":\"SN-1\","
            + "\"last_connection\":\"2026-12-01 10:00\",\"last_disconnection\":\"2026-12-01 11:00\","
            + "\"display_type\":3}";

    private static SimplePlayer throughParcel(SimplePlayer player) {
        Parcel parcel = Parcel.obtain();
        player.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return SimplePlayer.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void toJsonGivesBackTheSameKeysAndValues() throws Exception {
        JSONObject in = new JSONObject(RECORD);
        JSONObject out = new SimplePlayer(in).toJSON();
        // The exact count shows toJSON adds no keys beyond the nine read in.
        assertEquals(9, out.length());
        for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // The key is the failure message, so a mismatch names the field.
            assertEquals(key, in.get(key), out.get(key));
        }
    }

    @Test
    public void parcelKeepsAllNineFields() throws Exception {
        SimplePlayer player = new SimplePlayer(new JSONObject(RECORD));
        // Comparing whole JSON strings checks every field at once, key order included.
        assertEquals(player.toJSON().toString(), throughParcel(player).toJSON().toString());
    }

    @Test
    public void nullOptionalFieldsStayAsJsonNull() {
        JSONObject json = new SimplePlayer(2, 1, 12, null, null, "SN-1", null, null, 3).toJSON();
        for (String key : new String[] {"ip", "mac", "last_connection", "last_disconnection"}) {
            // has and isNull together require the key to be present with JSON null, not left out.
            assertTrue(key, json.has(key) && json.isNull(key));
        }
    }

    @Test
    public void nullAndOmittedFieldsFromToJsonReadBackAsNull() throws Exception {
        // Here serial_number is null too; the chain is JSON to player, through a parcel, then back
        // to JSON, which must match the first JSON exactly.
        JSONObject json = new SimplePlayer(2, 1, 12, null, null, null, null, null, 3).toJSON();
        assertEquals(json.toString(), throughParcel(new SimplePlayer(json)).toJSON().toString());
    }
}
