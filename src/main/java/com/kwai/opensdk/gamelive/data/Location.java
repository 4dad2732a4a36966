package com.kwai.opensdk.gamelive.data;

import java.io.Serializable;

/**
 * Where the anchor is, as the game's listener or LocationUtil reports it.
 */
public class Location implements Serializable {
    private static final long serialVersionUID = 4733262398823372190L;

    public String mCountry;
    public String mProvince;
    public String mCity;
    public String mStreet;
    public String mAddress;
    public double mLatitude;
    public double mLongitude;
}
