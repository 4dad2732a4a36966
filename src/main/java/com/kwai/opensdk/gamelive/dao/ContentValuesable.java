package com.kwai.opensdk.gamelive.dao;

import android.content.ContentValues;

/**
 * A row object that CommonDaoImpl writes and reads through ContentValues.
 */
public interface ContentValuesable {
    /**
     * Marks a byte[] field as unset: compared by reference, so toContentValues leaves the column
     * out.
     */
    byte[] INVALID_BYTES = new byte[0];

    /** The columns of the fields that are set. */
    ContentValues toContentValues();

    /** Takes over the columns present in values; the other fields keep their values. */
    void updateByContentValues(ContentValues values);
}
