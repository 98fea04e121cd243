/*
 * Keeps the current account's doctor list as a singleton, filling it page by page from the server.
 * loadFirstPage clears the list and sends the first request with a zeroed cursor. Each non-empty
 * reply is appended by DoctorListResponseListener, which advances pageCount and the cursor in
 * requestData and then calls loadMore, so pages chain one after another until an empty page sets
 * isEnd. Listeners hear only of that end, a failed reply or a removal.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.GetMyDoctorListData;

import java.util.ArrayList;

public class DoctorListManager {
	private static DoctorListManager instance = null;

	// 通知所有监听者
	void notifyListeners(boolean isOk) {
		// Listeners must not add or remove themselves from inside onDataChanged, because this
		// plain ArrayList is being iterated.
		for (DoctorListListener listener : listeners) {
			listener.onDataChanged(isOk);
		}
	}

	/**
	 * @brief 取得实例
	 */
	public synchronized static DoctorListManager getInstance() {
		// 第一次检查instance,不加互斥锁
		if (instance == null) {
			// 加上互斥锁
			synchronized (DoctorListManager.class) {
				// 第二次检查instance,加上互斥锁
				if (instance == null) {
					instance = new DoctorListManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 私有构造函数
	 */
	private DoctorListManager() {
	}

	private ArrayList<DoctorListListener> listeners = new ArrayList<DoctorListListener>();

	public void addListener(DoctorListListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DoctorListListener listener) {
		listeners.remove(listener);
	}

	// 是否读取完毕
	volatile boolean isEnd = false;

	// 是否读取完毕
	public boolean isEnd() {
		return isEnd;
	}

	/**
	 * @brief 重置
	 */
	public void reset() {
		if (request != null) {
			request.cancelRequest();
		}
		request = null;

		isEnd = false;

		loadFirstPage();
	}

	// 已加载的页数
	private int loadedPage = 0;

	// 分页数据
	int pageCount = 0;

	// 分页参数
	GetMyDoctorListData requestData = null;

	// 请求
	private BaseRequest request = null;

	public synchronized void onLogout() {
		listeners.clear();
		doctors.clear();
		request = null;
		requestData = null;
		isEnd = false;
		loadedPage = 0;
		pageCount = 0;
	}

	public void loadFirstPage() {
		// While a request exists this does nothing; reset nulls request first so that the reload
		// goes through.
		if (request == null) {
			doctors.clear();
			requestData = new GetMyDoctorListData();
			requestData.to_uid = String.valueOf(AccountManager.getInstance()
					.getUid());
			requestData.page_flag = 0;
			requestData.page_id = 0;
			requestData.page_time = 0;

			request = ApiClient.getInstance().getMyDoctorList(requestData,
					new DoctorListResponseListener(this));
		}
	}

	public void loadMore() {
		if (!isEnd && request != null) {
			synchronized (this) {
				// Each reply bumps pageCount once, so this test passes once per page. After the
				// first page pageCount is 1 and loadedPage 0, which sends one follow-up and sets
				// loadedPage to 1; a second call before the next reply finds 1 != 0 and does
				// nothing.
				if (loadedPage == pageCount - 1) {
					// 防止重复加载
					loadedPage = pageCount;
					request.doGetMore(requestData);
				}
			}
		}
	}

	ArrayList doctors = new ArrayList();

	public ArrayList getDoctors() {
		synchronized (this) {
			return new ArrayList(doctors);
		}
	}

	/**
	 * @brief 按环信群组id或医生id删除医生
	 * 
	 * @param easemobGroupId
	 *            环信群组id
	 * @param uid
	 *            医生id
	 */
	public void removeDoctor(String easemobGroupId, String uid) {
		synchronized (this) {
			for (int i = 0; i < doctors.size(); i++) {
				GetMyDoctorListData.DoctorItemData group = (GetMyDoctorListData.DoctorItemData) doctors
						.get(i);
				if (easemobGroupId != null && group.easemob_group_id != null
						&& group.easemob_group_id.equals(easemobGroupId)) {
					doctors.remove(i);
					notifyListeners(true);
					break;
				} else if (uid != null && group.uid != null
						&& group.uid.equals(uid)) {
					doctors.remove(i);
					notifyListeners(true);
					break;
				}
			}
		}
	}
}
