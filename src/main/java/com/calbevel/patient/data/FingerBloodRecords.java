/*
 * Holds the finger-blood readings of one calendar day for the account whose uid is read at
 * construction. The list is changed and read under this object's lock, and its positions double as
 * the slot indexes used by getNextType. getAllRecords and getAllValidRecords put readings whose
 * type appears in FingerBloodRecordManager.timestampTypes first, in list order, and all other
 * types after them. The group's own upload only reports success, while needUpload asks the
 * entries.
 */
package com.calbevel.patient.data;

import com.calbevel.patient.account.callback.DataChangeListener;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.FingerBloodRecordManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FingerBloodRecords extends BaseDataSupport {

	private List mRecords = new ArrayList();
	private long uid;
	private int id;
	private int status;
	private Date date;
	protected boolean isDefault = false;
	
	public FingerBloodRecords() {
		super();
		// The uid comes from the signed-in account; copy overwrites it with the source's uid.
		uid = AccountManager.getInstance().getUid();
	}

	public FingerBloodRecords(Date date) {
		this();
		this.date = date;
	}

	public synchronized FingerBloodRecords copy() {
		FingerBloodRecords records = new FingerBloodRecords();
		records.setUid(uid);
		records.setID(id);
		records.setDate(date);
		// The copy gets its own list, but both lists point at the same entry objects; status and
		// isDefault keep their defaults in the copy.
		records.setmRecords(new ArrayList<FingerBloodRecordsData>(mRecords));
		return records;
	}

	@Override
	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	public synchronized List getmRecords() {
		return mRecords;
	}

	/**
	 * Fills the existing list in place, so a list already returned by getmRecords sees the new
	 * entries.
	 */
	public synchronized void setmRecords(List records) {
		mRecords.clear();
		mRecords.addAll(records);
	}

	public synchronized void addRecord(FingerBloodRecordsData record) {
		mRecords.add(record);
	}

	public synchronized void removeRecord(FingerBloodRecordsData record) {
		mRecords.remove(record);
	}

	/**
	 * Returns the slot to fill next, skipping entries whose value is 0; on equal times the later
	 * index wins because of >=. If the newest reading is at index 2 and is one hour old, the
	 * result is 3; if it sits at index 6 or later, the result is the list size. With no recent
	 * reading the hour decides: 07:xx gives 0, 14:xx gives 3, 03:xx gives the list size.
	 */
	public synchronized int getNextType() {
		long max = 0;
		int maxIndex = -1;
		for (int i = 0; i < mRecords.size(); ++i) {
			FingerBloodRecordsData data = (FingerBloodRecordsData) mRecords.get(i);
			if (data.getData() != 0) {
				if (data.getDate().getTime() >= max) {
					max = data.getDate().getTime();
					maxIndex = i;
				}
			}
		}
		int ret = 0;
		Calendar calendar = Calendar.getInstance();
		// 最近一条记录在 2.5 小时内时，取其下一个类型
		if (maxIndex != -1 && max > calendar.getTimeInMillis() - 2.5 * 60 * 60 * 1000) {
			if (maxIndex >= 6) {
				ret = mRecords.size();
			} else {
				ret = maxIndex + 1;
			}
		} else {
			int halfTime = calendar.get(Calendar.HOUR_OF_DAY);
			if (halfTime < 5) {
				ret = mRecords.size();
			} else if (halfTime < 9) {
				ret = 0;
			} else if (halfTime < 11) {
				ret = 1;
			} else if (halfTime < 13) {
				ret = 2;
			} else if (halfTime < 16) {
				ret = 3;
			} else if (halfTime < 19) {
				ret = 4;
			} else if (halfTime < 21) {
				ret = 5;
			} else if (halfTime < 24) {
				ret = 6;
			} else {
				ret = 0;
			}
		}
		return ret;
	}

	/**
	 * Entries upload themselves, so the group finishes at once with success.
	 */
	@Override
	protected void upload() {
		// do nothing
		onUploadFinished(true);
	}

	@Override
	public DataChangeListener getManager() {
		return FingerBloodRecordManager.getInstance();
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public boolean sameDate(Date date) {
		// Only year, month and day are compared, so any two times on the same day match; a null
		// argument gives false, and this.date must be set.
		if (date != null && this.date.getYear() == date.getYear() && this.date.getMonth() == date.getMonth() && this.date.getDate() == date.getDate()) {
			return true;
		} else {
			return false;
		}
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * True once any entry has a non-zero value.
	 */
	public boolean hasRecord() {
		Iterator<FingerBloodRecordsData> it = mRecords.iterator();
		while (it.hasNext()) {
			FingerBloodRecordsData fbrd = it.next();
			if (fbrd.getData() != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将指定血糖记录放在列表最后
	 */
	public synchronized List getAllRecords() {
		// Entries with a type in timestampTypes keep their list order at the front, other types
		// follow; null entries are skipped. A status-3 entry of another type is dropped, while one
		// of a listed type is replaced by a blank entry.
		List list = new ArrayList();
		List typeBottomList = new ArrayList();
		for (int i = 0; i < mRecords.size(); i++) {
			FingerBloodRecordsData data = (FingerBloodRecordsData) mRecords.get(i);
			if (data != null) {
				boolean isOther = true;
				for (int k = 0; k < FingerBloodRecordManager.timestampTypes.length; k++) {
					if (FingerBloodRecordManager.timestampTypes[k].equals(data.getType())) {
						isOther = false;
						break;
					}
				}
				if (isOther) {
					if(data.getStatus()!=3){
						typeBottomList.add(data);
					}
				} else {
					if(data.getStatus()!=3){
						list.add(data);
					}else{
						// The blank entry has the same type and date but no value, so the slot
						// still shows.
						FingerBloodRecordsData fdata=new FingerBloodRecordsData(data.getType(), data.getDate());
						list.add(fdata);
					}
				}
			}
		}
		list.addAll(typeBottomList);
		return list;
	}
	
	/**
	 * 获取所有有效数值的record
	 * @return
	 */
	public synchronized List getAllValidRecords(){
		List list = new ArrayList();
		List typeBottomList = new ArrayList();
		for (int i = 0; i < mRecords.size(); i++) {
			FingerBloodRecordsData data = (FingerBloodRecordsData) mRecords.get(i);
			// Readings with value 0 or status 3 are left out; the ordering matches getAllRecords.
			if (data != null && data.getData()!=0 && data.getStatus()!=3) {
				boolean isOther = true;
				for (int k = 0; k < FingerBloodRecordManager.timestampTypes.length; k++) {
					if (FingerBloodRecordManager.timestampTypes[k].equals(data.getType())) {
						isOther = false;
						break;
					}
				}
				if (isOther) {
					typeBottomList.add(data);
				}else{
					list.add(data);
				}
			}
		}
		list.addAll(typeBottomList);
		return list;
	}

	/**
	 * @return the isDefault
	 */
	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * @param isDefault
	 *            the isDefault to set
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public boolean needUpload() {
		for (FingerBloodRecordsData record : (List<FingerBloodRecordsData>) mRecords) {
			// Entries with value 0 are ignored, so a group of only blank entries never asks to
			// upload.
			if (record != null && record.getData() != 0 && record.needUpload()) {
				return true;
			}
		}
		return false;
	}
	
}
