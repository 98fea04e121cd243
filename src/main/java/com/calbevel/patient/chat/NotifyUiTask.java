/*
 * On the main thread, lets the manager react to the new lists through onDataLoaded, then sends the
 * full dataList to its observers.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.Logger;

class NotifyUiTask implements Runnable {

    final LoadDataTask task;

    NotifyUiTask(LoadDataTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Logger.log(task.owner.tag, "notifyTask loadDataRunnable");
        task.owner.onDataLoaded();
        task.owner.notifyListChanged();
    }

}
