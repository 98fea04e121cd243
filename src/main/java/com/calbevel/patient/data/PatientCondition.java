/*
 * Parcelable record for one patient condition category, holding its type id, display order, name
 * and a choose value. Static helpers build the full list from app resources and convert between
 * comma-separated type ids, names and lists. Type ids are 1-based positions in the
 * register_info_category string array, so the order of that resource sets the ids.
 */
package com.calbevel.patient.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbevel.patient.R;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PatientCondition implements Parcelable {

	/**
	 * 1-based index into register_info_category.
	 */
	public int type;
	/**
	 * Sort key from register_info_order; it is not written to the parcel, so a copy read back has
	 * 0.
	 */
	public int order;
	public String name;
	public int choose;

	public PatientCondition() {
	}

	public PatientCondition(int type, int order, String name, int choose) {
		this.type = type;
		this.order = order;
		this.name = name;
		this.choose = choose;
	}

	/**
	 * Expects register_info_order to have at least as many entries as register_info_category,
	 * since both are read by the same index.
	 */
	public static ArrayList getAllPatientCondition() {
		ArrayList list = new ArrayList();
		String[] group_category = SMTApplication.getContext().getResources().getStringArray(R.array.register_info_category);
		int[] order = SMTApplication.getContext().getResources().getIntArray(R.array.register_info_order);
		// Example: categories [A, B, C] with order [2, 1, 3] get types 1, 2 and 3, and sorting
		// yields B, A, C.
		for (int i = 0; i < group_category.length; i++) {
			list.add(new PatientCondition(i + 1, order[i],
					group_category[i], 0));
		}
		Collections.sort(list, new Comparator<PatientCondition>() {

			@Override
			public int compare(PatientCondition object1, PatientCondition object2) {
				// Subtraction gives ascending order, and Collections.sort is stable, so equal
				// orders keep resource order.
				return object1.order-object2.order;
			}
		});
		return list;
	}

	public static String getPatientConditionName(int type) {
		String name = "";
		String[] group_category = SMTApplication.getContext().getResources().getStringArray(R.array.register_info_category);
		// Type 0, a negative type or a type past the end of the array returns an empty string.
		if (group_category != null && type <= group_category.length && type > 0)
			name = group_category[type - 1];
		return name;
	}

	/**
	 * 根据病友的病症类型id字符串，查找病症名称字符串
	 * 
	 * @param groupinfo 逗号分隔的病症类型id
	 */
	public static String getPatientNameString(String groupinfo) {
		String catename = "";

		if (Util.isEmpty(groupinfo)) {
			return catename;
		}
		// Example: with categories A, B, C, "1,3" gives "A,C"; an out-of-range id adds an empty
		// name, so "1,9" gives "A,".
		String[] types = groupinfo.split(",");
		if (groupinfo != null && types != null) {
			try {
				StringBuilder build = new StringBuilder();
				for (int i = 0; i < types.length; i++) {
					build.append(getPatientConditionName((Integer
							.parseInt(types[i]))));
					if (i != types.length - 1) {
						build.append(",");
					}
				}
				catename = build.toString();
			} catch (NumberFormatException e) {
				catename = "";
				e.printStackTrace();
			}
		}
		return catename;
	}

	/**
	 * Joins the names of a list of PatientCondition in list order with commas; a null or empty
	 * list gives an empty string. Elements must be PatientCondition, or the cast fails.
	 */
	public static String getPatientNameString(ArrayList template) {
		StringBuilder build = new StringBuilder();
		if (template != null && template.size() > 0)
			for (int i = 0; i < template.size(); i++) {
				PatientCondition patient = (PatientCondition) template.get(i);
				build.append(patient.name);
				if (i != template.size() - 1) {
					build.append(",");
				}
			}
		return build.toString();
	}

	/**
	 * Same join, but with type ids, producing the form getPatientNameString(String) reads back.
	 */
	public static String getPatientTypeString(ArrayList template) {
		StringBuilder build = new StringBuilder();
		if (template != null && template.size() > 0)
			for (int i = 0; i < template.size(); i++) {
				PatientCondition patient = (PatientCondition) template.get(i);
				build.append(patient.type);
				if (i != template.size() - 1) {
					build.append(",");
				}
			}
		return build.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order type, name, choose must match the read order in CREATOR.
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeInt(choose);

	}

	/**
	 * Rebuilds an instance from a parcel by reading the fields in the order writeToParcel wrote
	 * them.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PatientCondition createFromParcel(Parcel in) {

			PatientCondition info = new PatientCondition();
			info.type = in.readInt();
			info.name = in.readString();
			info.choose = in.readInt();
			return info;
		}

		public PatientCondition[] newArray(int size) {
			return new PatientCondition[size];
		}
	};

}
