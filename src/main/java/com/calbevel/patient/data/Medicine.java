/*
 * Describes one medicine by category, child category, name, format and unit, and can travel
 * through an Android Parcel; equals compares by category or child category depending on fuck_type.
 */
package com.calbevel.patient.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Medicine implements Parcelable {
    public String category; //药品大类
    public String child_category; //药品小类
    public String name; //药品名称
    public String format; //药品规格
    public String unit; //药品单位

    /**
     * Selects the equals rule: 1 compares category, 2 compares child_category, any other value
     * falls back to identity. It is not written to the Parcel, so a parceled copy comes back with
     * 0.
     */
    public int fuck_type; //1: equal by category   2: equal by child_category

    public Medicine() {

    }

    public Medicine(String category, String child_category, String name, String format, String unit) {
        this.category = category;
        this.child_category = child_category;
        this.name = name;
        this.format = format;
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel.
        dest.writeString(this.category);
        dest.writeString(this.child_category);
        dest.writeString(this.name);
        dest.writeString(this.format);
        dest.writeString(this.unit);
    }

    public static final Creator<Medicine> CREATOR = new Creator<Medicine>() {

        @Override
        public Medicine createFromParcel(Parcel source) {
            Medicine t = new Medicine();
            t.category = source.readString();
            t.child_category = source.readString();
            t.name = source.readString();
            t.format = source.readString();
            t.unit = source.readString();
            return t;
        }

        @Override
        public Medicine[] newArray(int size) {
            return new Medicine[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Only this object's fuck_type decides the rule, not the other's; a null argument passes
        // the cast and returns false.
        Medicine another = (Medicine) obj;
        if (another == null) {
            return false;
        }
        if (fuck_type == 1) {
            return category.equals(another.category);
        } else if (fuck_type == 2) {
            return child_category.equals(another.child_category);
        }
        return super.equals(obj);
    }
}
