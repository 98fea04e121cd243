package com.calbevel.patient.chat;

/**
 * Called when DoctorListManager's data changes; false means a request failed.
 */
public interface DoctorListListener {
	/**
	 * @brief 数据改变
	 * 
	 * @param successed
	 *            表示是否成功
	 */
	public void onDataChanged(boolean successed);
}
