package com.zenmevik.android.vorg20112012.loader;

import com.zenmevik.android.vorg20112012.sail.Sail;
import com.zenmevik.android.vorg20112012.parse.DataReader;
import com.zenmevik.android.vorg20112012.units.Angle;
import com.zenmevik.android.vorg20112012.units.Speed;
import com.zenmevik.android.vorg20112012.units.SpeedUnit;

import java.io.IOException;

/**
 * Fills one sail's polar table, in place, from a gethull (SAIL) answer. RaceServerApi.fetchHull
 * calls load once per sail on one DataReader over the stream.
 */
public final class SailLoader {

    /**
     * Wire order of one sail (our choice; the stand-in server sends it so):
     * name, description (DataReader prefixed strings: int32 length + bytes);
     * short speedCount, speedCount x short wind speed (1/100 kn, ascending);
     * short angleCount, then per angle: short angle (degrees, strictly ascending up to 180)
     * and speedCount x short boat speed (1/100 kn).
     * setCurve comes before any addRow, as TabulatedSail needs.
     */
    public static void load(DataReader reader, Sail sail) throws IOException {
        sail.setName(reader.readPrefixedString());
        sail.setDescription(reader.readPrefixedString());
        int speedCount = reader.readShort();
        sail.setCurve(readSpeeds(reader, speedCount));
        int angleCount = reader.readShort();
        for (int i = 0; i < angleCount; i++) {
            Angle angle = new Angle(reader.readShort());
            sail.addRow(angle, readSpeeds(reader, speedCount));
        }
    }

    private static Speed[] readSpeeds(DataReader reader, int count) throws IOException {
        Speed[] speeds = new Speed[count];
        for (int i = 0; i < count; i++) {
            speeds[i] = new Speed(reader.readShort() / 100.0, SpeedUnit.KNOTS);
        }
        return speeds;
    }
}
