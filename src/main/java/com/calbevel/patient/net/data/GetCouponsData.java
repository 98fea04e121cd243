/*
 * Paged request for a user's coupons, returning CouponsListData. Its CouponsItemData is both a
 * parsed response object and a Parcelable, so a coupon can be placed in Android intents or
 * bundles. writeToParcel and CouponsItemDataCreator must keep the same field order and types.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;
import android.os.Parcel;
import android.os.Parcelable;

public class GetCouponsData extends BaseRequestData {

    public int page_flag;
    /**
     * The cursor id is a string here, while page_time is a long.
     */
    public String page_id;
    public long page_time;
    public String to_uid;

    @Override
    public Class getResponseDataClass() {
        return GetCouponsData.CouponsListData.class;
    }

    public static class CouponsListData extends BaseResponseData {
      public int total_num;
      public int hasnext;
      public GetCouponsData.CouponsItemData[] coupon_list;
    }

    public static class CouponsItemData extends BaseResponseData implements Parcelable {
      public int type;
      public String code;
      public String price;
      public String name;
      public String icon;
      public long valid_time;
      /**
       * Android looks up this static field by name to rebuild coupons from a parcel.
       */
      public static final Creator CREATOR = new CouponsItemDataCreator();

      public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
      }

      public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.code);
        dest.writeString(this.price);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeLong(this.valid_time);
      }
    }
}
