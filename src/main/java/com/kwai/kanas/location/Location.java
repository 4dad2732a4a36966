package com.kwai.kanas.location;

/**
 * Where the user is, as the host's KanasAgent reports it.
 */
public class Location {
  public String mCountry;
  public String mProvince;
  public String mCity;
  public String mCounty;
  public String mStreet;
  public double mLatitude;
  public double mLongitude;
}
