package com.calbevel.patient.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbevel.patient.net.BaseResponseData;

/**
 * A coupon that can be passed between Android components as a Parcelable. price is kept as text.
 */
public class GetCouponsData$CouponsItemData extends BaseResponseData implements Parcelable {
  public int type;
  public String code;
  public String price;
  public String name;
  public String icon;
  public long valid_time;
  /**
   * Android finds the creator through this public static field named CREATOR, so renaming it
   * breaks unparcelling.
   */
  public static final Creator CREATOR = new GetCouponsData$CouponsItemData$1();

  /**
   * 0 means the parcel holds no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  /**
   * Any field added, removed or reordered here must change the same way in createFromParcel.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.type);
    dest.writeString(this.code);
    dest.writeString(this.price);
    dest.writeString(this.name);
    dest.writeString(this.icon);
    dest.writeLong(this.valid_time);
  }
}
