/*
 * Runs on the database thread. It calls the manager's loadData and, under the manager's lock,
 * fills dataList with the items to keep and deleteList with those whose needDelete is true. Null
 * items go to neither list. It then posts NotifyUiTask to the main thread.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.Logger;
import com.calbevel.patient.data.BaseDataSupport;

import java.util.List;

class LoadDataTask implements Runnable {

    final BaseDataListManager owner;

    LoadDataTask(BaseDataListManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.log(owner.tag, "loadDataRunnable");
        // Loading runs outside the lock, so the manager's lock is held only while the lists are
        // rewritten.
        List<BaseDataSupport> list = owner.loadData();

        synchronized (owner) {
            owner.dataList.clear();
            for (BaseDataSupport item : list) {
                if (item != null && !item.needDelete()) {
                    owner.dataList.add(item);
                }
            }
        }

        synchronized (owner) {
            owner.deleteList.clear();
            for (BaseDataSupport item : list) {
                if (item != null && item.needDelete()) {
                    owner.deleteList.add(item);
                }
            }
        }

        // Posted only after both lists are filled, so main-thread observers see a complete result.
        ThreadManager.getInstance().postToMain(new NotifyUiTask(this));
    }

}
