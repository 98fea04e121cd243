/*
 * Rebuilds a GetCouponsData.CouponsItemData from a Parcel and makes typed arrays for the
 * Parcelable framework; an instance of it is that class's CREATOR.
 */
package com.calbevel.patient.net.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponsItemDataCreator implements Parcelable.Creator {
  CouponsItemDataCreator() {
  }

  public GetCouponsData.CouponsItemData createFromParcel(Parcel source) {
    GetCouponsData.CouponsItemData data = new GetCouponsData.CouponsItemData();
    // Reads must mirror writeToParcel exactly (int type, then code, price, name, icon, then long
    // valid_time); reordering either side shifts every later field.
    data.type = source.readInt();
    data.code = source.readString();
    data.price = source.readString();
    data.name = source.readString();
    data.icon = source.readString();
    data.valid_time = source.readLong();
    return data;
  }

  public GetCouponsData.CouponsItemData[] newArray(int size) {
    return new GetCouponsData.CouponsItemData[size];
  }
}
