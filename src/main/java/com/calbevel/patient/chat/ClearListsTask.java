package com.calbevel.patient.chat;

class ClearListsTask implements Runnable {

    final BaseDataListManager owner;

    ClearListsTask(BaseDataListManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each list is locked on its own, the same way the loader locks them.
        synchronized (owner.dataList) {
            owner.dataList.clear();
        }
        synchronized (owner.deleteList) {
            owner.deleteList.clear();
        }
    }

}
