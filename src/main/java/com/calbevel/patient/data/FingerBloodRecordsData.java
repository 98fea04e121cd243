/*
 * Models one finger-blood reading: its type, value, remark, server record id, reading time, edit
 * time and the day group it belongs to. upload picks one of three paths from status, value and
 * server id: send an add request, send a delete request, or finish at once; each path ends in
 * onUploadFinished. The listener from getManager passes changes on through the entry's group to
 * FingerBloodRecordManager. warning compares the value with the thresholds below, using a lower
 * high limit for the first timestamp type.
 */
package com.calbevel.patient.data;

import com.calbevel.common.Logger;
import com.calbevel.patient.account.callback.DataChangeListener;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.FingerBloodRecordManager;
import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.AddFingerBloodRecordData;
import com.calbevel.patient.net.data.DelFingerBloodRecordData;
import com.calbevel.patient.util.Util;

import java.util.Date;

public class FingerBloodRecordsData extends BaseDataSupport {

	private int id;
	/**
	 * type 类型
	 */
	private String type;
	/**
	 * 血糖数值
	 */
	private float data;
	/**
	 * 附加信息
	 */
	private String info;
	/**
	 * 服务端返回的记录ID
	 */
	private String recordID;
	private Date date;
	/**
	 * editDate 编辑时间
	 */
	private Date editDate;
	/**
	 * High limit for every type except the first one in timestampTypes.
	 */
	public final static float WARNING_VALUE_DEFAULT = 7.8f;

	/**
	 * A value at or below this warns for any type.
	 */
	public final static float WARNING_VALUE_TOO_LOW = 3.9f;

	/**
	 * High limit used only for the first type in timestampTypes.
	 */
	public final static float WARNING_VALUE_LIMOSIS = 6.1f;

	/**
	 * The group that holds this entry; the listener forwards only when it is set.
	 */
	FingerBloodRecords records;
	private int status = -1;

	public FingerBloodRecordsData(String type, Date date) {
		super();
		this.type = type;
		this.date = date;
		// The edit time starts as a separate Date with the reading time's value; a null date
		// throws here.
		editDate = new Date(date.getTime());
	}

	public FingerBloodRecordsData() {
		super();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("type : ").append(type).append(", info : ").append(info);
		builder.append(", data : ").append(data).append(", status : ").append(status);
		builder.append(", time : ").append(date).append(", id : ").append(getID());
		builder.append(", records : ").append(records == null);
		builder.append(", recordID : ").append(recordID);
		builder.append(", edittiem : ").append(editDate);
		return builder.toString();
	}

	@Override
	protected void upload() {
		// Status 0 with no value leaves nothing to add, so it counts as done.
		if (getStatus() == 0 && data == 0) {
			onUploadFinished(true);
			return;
		}
		// && binds tighter than ||: this adds when status is 0, or when status is 1 or 4 and either
		// no server ID exists or the value is non-zero.
		if (getStatus() == 0 || (getRecordID() == null || getData() != 0) && (getStatus() == 1 || getStatus() == 4)) {
			AddFingerBloodRecordData data = new AddFingerBloodRecordData();
			data.type = type;
			// Both times go out in whole seconds, e.g. 90,500 ms is sent as 90.
			data.edit_time = editDate.getTime() / 1000;
			data.time = date.getTime() / 1000;
			data.value = this.data;
			data.remarks = info;
			ApiClient.getInstance().sendRequest(data, new BaseResponseListener() {

				@Override
				public void onResponse(BaseRequestData request, int code, String errMsg, BaseResponse respData) {
					if (code == 0) {
						AddFingerBloodRecordData.FingerBloodRecordID id = (AddFingerBloodRecordData.FingerBloodRecordID) respData.data;
						// Storing the server id lets a later pass send a delete once the value is
						// cleared to 0.
						setRecordID(id.record_id);
						onUploadFinished(true);
					} else {
						onUploadFinished(false);
					}
				}
			});
		} else if (getRecordID() != null && (getStatus() != 2 && getData() == 0 || getStatus() == 3)) {
			// 删除
			ApiClient.getInstance().sendRequest(new DelFingerBloodRecordData(getRecordID()), new BaseResponseListener() {

				@Override
				public void onResponse(BaseRequestData request, int code, String errMsg, BaseResponse respData) {
					if (code == 0) {
						// Status 3 is kept after a delete; any other status becomes 1.
						if (getStatus() != 3) {
							setStatus(1);
						}
						onUploadFinished(true);
					} else if (code == 201) {
						// 201 同样视为删除完成
						if (getStatus() != 3) {
							setStatus(1);
						}
						onUploadFinished(true);
					} else {
						onUploadFinished(false);
					}
				}
			});
		} else if (getRecordID() == null) {
			// 无需上传，直接完成
			onUploadFinished(true);
		}
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public DataChangeListener getManager() {
		// A new listener is built on each call; it acts on the group of the entry passed in, not
		// of this one.
		return new DataChangeListener<FingerBloodRecordsData>() {

			@Override
			public void onUpdate(FingerBloodRecordsData data) {
				Logger.e("BaseDataSupport", "----------------------------------onUpdate----------------------------------");
				if (data != null && data.getRecords() != null) {
					Logger.e("BaseDataSupport", "id: " + data.getID() + ", status: " + data.getStatus() + ", records: " + records);
					FingerBloodRecordManager.getInstance().handleUpdate(data.getRecords());
				}
			}

			@Override
			public void onDelete(FingerBloodRecordsData data) {
				Logger.e("BaseDataSupport", "----------------------------------onDelete----------------------------------");
				if (data != null && data.getRecords() != null) {
					Logger.e("BaseDataSupport", "id: " + data.getID() + ", status: " + data.getStatus());
					FingerBloodRecordManager.getInstance().handleDelete(data.getRecords());
				}
			}
		};
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getData() {
		return data;
	}

	public void setData(float data) {
		this.data = data;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@Override
	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public boolean sameDate(Date date, Date editTime) {
		// The edit time is compared in whole seconds and the reading time to the millisecond, so
		// edit times of 10,400 ms and 10,900 ms match; a null argument gives false.
		if (date != null && editTime != null && editDate.getTime() / 1000 == editTime.getTime() / 1000 && this.date.getTime() == date.getTime()) {
			return true;
		} else {
			return false;
		}
	}

	public FingerBloodRecords getRecords() {
		return records;
	}

	public void setRecords(FingerBloodRecords records) {
		this.records = records;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Clears the value and remark and sets status 1; with a server id present the next upload
	 * sends a delete.
	 */
	public void deleteItem() {
		setToDefault("data");
		setToDefault("info");
		data = 0;
		status = 1;
		info = null;
	}

	/**
	 * Takes over the reading of another entry for the same slot: type, value, info, times and
	 * status. The local id and the day it belongs to stay; the server record id is taken only when
	 * the other entry has one, so a local edit keeps the id of an uploaded reading.
	 */
	public void setValue(FingerBloodRecordsData other) {
		type = other.type;
		data = other.data;
		info = other.info;
		date = other.date;
		editDate = other.editDate;
		status = other.status;
		if (other.recordID != null) {
			recordID = other.recordID;
		}
	}

	public Date getEditDate() {
		return editDate;
	}

	public void setEditDate(Date editDate) {
		this.editDate = editDate;
	}

	/**
	 * An empty type never warns. For the first timestamp type 6.5 warns because it reaches 6.1;
	 * for any other type 6.5 does not, as it stays below 7.8.
	 */
	public boolean warning() {
		if (Util.isEmpty(type)) {
			return false;
		}

		if (data <= WARNING_VALUE_TOO_LOW) {
			return true;
		}

		if (type.equals(FingerBloodRecordManager.timestampTypes[0])) {
			if (data >= WARNING_VALUE_LIMOSIS) {
				return true;
			} else {
				return false;
			}
		} else {
			if (data >= WARNING_VALUE_DEFAULT) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns the type's index in timestampTypes, or -1 when the type is empty or not listed.
	 */
	public int getFingerBloodTypeID() {
		if (!Util.isEmpty(type)) {
			for (int i = 0; i < FingerBloodRecordManager.timestampTypes.length; ++i) {
				if (type.equals(FingerBloodRecordManager.timestampTypes[i])) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}
	
	@Override
	public boolean needDelete() {
		if (getRecordID() != null && getData()==0) {
			return true;
		}else{
			return super.needDelete();
		}
	}
	
}
