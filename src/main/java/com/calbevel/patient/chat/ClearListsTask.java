package com.calbevel.patient.chat;

class ClearListsTask implements Runnable {

    final BaseDataListManager owner;

    ClearListsTask(BaseDataListManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each list is cleared under the manager's lock, the same way the loader fills them.
        synchronized (owner) {
            owner.dataList.clear();
        }
        synchronized (owner) {
            owner.deleteList.clear();
        }
    }

}
