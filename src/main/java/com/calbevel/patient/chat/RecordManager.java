/*
 * Base class for the record managers. It removes a record by ID and uploads every live and deleted
 * item after loading. Its onDelete and onUpdate callbacks post listener notification to the main
 * thread, and onUpdate first re-sorts the list using the subclass's compare.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.Logger;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.data.BaseDataSupport;

import java.util.ArrayList;
import java.util.Collections;

public abstract class RecordManager extends BaseDataListManager {
    /**
     * Returning 0 keeps the current order, because Collections.sort is stable.
     */
    protected int compare(BaseDataSupport lItem, BaseDataSupport rItem) {
        return 0;
    }

    public synchronized void removeRecord(String recordId) {
        Logger.log(tag, "++++++++++++++++++++++++++removeRecord+++++++++++++++++++++++++++++");
        for (int i = 0; i < dataList.size(); ++i) {
            BaseDataSupport item = (BaseDataSupport) dataList.get(i);
            // recordId is parsed to an int and compared with the local ID. Only the first match is
            // removed, deleted and notified; with no match nothing happens.
            if (item.getID() == NumberUtil.parseInt(recordId)) {
                dataList.remove(i);
                item.deleteData();
                notifyListChanged();
                break;
            }
        }
    }

    @Override
    protected void onDataLoaded() {
        for (BaseDataSupport item : (ArrayList<BaseDataSupport>) dataList) {
            item.uploadData();
        }
        for (BaseDataSupport item : (ArrayList<BaseDataSupport>) deleteList) {
            item.uploadData();
        }
    }

    @Override
    public void onDelete(BaseDataSupport item) {
        Logger.e(tag, "----------------------------------onDelete----------------------------------");
        if (item != null) {
            Logger.e(tag, "id: " + item.getID() + ", status: " + item.getStatus());
        }
        // A delete posts the notification without re-sorting, since removing an item leaves the
        // order intact.
        ThreadManager.getInstance().postToMain(new RecordDeleteTask(this, item));
    }

    @Override
    public void onUpdate(BaseDataSupport item) {
        Logger.e(tag, "----------------------------------onUpdate----------------------------------");
        if (item != null) {
            Logger.e(tag, "id: " + item.getID() + ", status: " + item.getStatus());
        }

        // The list is sorted under the manager's lock, which its other methods take, before
        // listeners are notified, so they see it in order.
        synchronized (this) {
            Collections.sort(dataList, new RecordManagerComparator(this));
        }
        ThreadManager.getInstance().postToMain(new RecordUpdateTask(this, item));
    }

}
