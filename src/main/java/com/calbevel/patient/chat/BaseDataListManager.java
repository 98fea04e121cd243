/*
 * Base for list managers that load items on the database thread and report them on the main
 * thread. startLoading posts LoadDataTask, which calls loadData, splits the result into dataList
 * and deleteList under the manager's lock, and then posts NotifyUiTask, which calls onDataLoaded
 * and then notifyListChanged. dispatchData pushes a single item to the same observers, and
 * onLogout empties both lists on the database thread.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.account.callback.DataChangeListener;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.data.BaseDataSupport;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataListManager implements DataChangeListener {

    protected String tag;

    protected ArrayList dataList = new ArrayList();

    /**
     * The task objects are created once and reused; because postToDb removes a pending copy of the
     * same Runnable first, repeated calls collapse into one queued run.
     */
    private Runnable clearRunnable = new ClearListsTask(this);

    private Runnable loadRunnable = new LoadDataTask(this);

    protected ArrayList deleteList = new ArrayList();

    private ArrayList observers = new ArrayList();

    /**
     * Returns the live list, so callers see later loads and clears.
     */
    public List getDataList() {
        return dataList;
    }

    @Override
    public void onUpdate(BaseDataSupport data) {
    }

    @Override
    public void onDelete(BaseDataSupport data) {
    }

    protected void dispatchData(BaseDataSupport data) {
        if (data == null) {
            return;
        }
        List list = new ArrayList();
        list.add(data);
        notifyObservers(list);
    }

    public void addObserver(ListCallback observer) {
        // A null or an already registered observer is ignored, so each observer is called once per
        // notification.
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
    }

    protected void notifyObservers(List list) {
        // Iterates a copy, so an observer may remove itself from inside onLoaded (RemindersListener
        // does) without the next one being skipped.
        for (ListCallback item : new ArrayList<ListCallback>(observers)) {
            item.onLoaded(list);
        }
    }

    public void startLoading() {
        ThreadManager.getInstance().postToDb(loadRunnable);
    }

    public void removeObserver(ListCallback observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    /**
     * Called on the database thread by LoadDataTask, outside the manager's lock; null entries and
     * entries that need deletion are filtered afterwards.
     */
    protected abstract List loadData();

    /**
     * Runs on the main thread after both lists are filled and before observers receive dataList.
     */
    protected abstract void onDataLoaded();

    protected void notifyListChanged() {
        List list = getDataList();
        notifyObservers(list);
    }

    public void onLogout() {
        ThreadManager.getInstance().postToDb(clearRunnable);
    }
}
