/*
 * Gives LitePal-backed records a local save and delete path plus a server sync path, both driven
 * by a status code. saveData and deleteData stamp modifyTime and post a runnable through
 * ThreadManager.postToDb that writes the row, notifies getManager(), then calls uploadData.
 * uploadData posts uploadRunnable through postToUpload, which calls the subclass's upload(). The
 * subclass reports back through onUploadFinished, whose runnables write the final status only if
 * modifyTime still equals uploadTime.
 */
package com.calbevel.patient.data;

import com.calbevel.common.Logger;
import com.calbevel.patient.account.callback.DataChangeListener;
import com.calbevel.patient.chat.ThreadManager;

import org.litepal.crud.DataSupport;

public abstract class BaseDataSupport extends DataSupport {
    public static final String TAG = "BaseDataSupport";

    /**
     * NO_UPLOAD is the default and blocks upload; CREATE, MODIFY, DELETED and UPLOADFAIL pass
     * canUpload; UPLOADED and FROM_SERVER do not.
     */
    public static final int TYPE_NO_UPLOAD = -1;
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_MODIFY = 1;
    public static final int TYPE_UPLOADED = 2;
    public static final int TYPE_DELETED = 3;
    public static final int TYPE_UPLOADFAIL = 4;
    public static final int TYPE_FROM_SERVER = 5;

    public boolean canUpload() {
        return getStatus() != TYPE_NO_UPLOAD && needUpload();
    }

    /**
     * The row is not removed here: deleteRunnable keeps it with TYPE_DELETED, and only
     * saveUploadedRunnable deletes it, once upload reports success.
     */
    public void deleteData() {
        modifyTime = System.currentTimeMillis();
        ThreadManager.getInstance().postToDb(deleteRunnable);
    }

    public abstract int getID();

    public abstract DataChangeListener getManager();

    public abstract int getStatus();

    protected boolean insert() {
        return save();
    }

    public boolean isUploaded() {
        return getStatus() == TYPE_UPLOADED;
    }

    public boolean isUploading() {
        return isUploading;
    }

    protected int modify() {
        return update(getID());
    }

    public boolean needDelete() {
        return getStatus() == TYPE_DELETED;
    }

    public boolean needUpload() {
        return getStatus() != TYPE_FROM_SERVER && getStatus() != TYPE_UPLOADED;
    }

    /**
     * Clears isUploading first so a later uploadRunnable can start; the status write is posted to
     * the db queue rather than done here.
     */
    protected void onUploadFinished(boolean success) {
        isUploading = false;
        if (success) {
            ThreadManager.getInstance().postToDb(saveUploadedRunnable);
        } else {
            ThreadManager.getInstance().postToDb(saveUploadFailRunnable);
        }
    }

    protected int remove() {
        return delete();
    }

    public void saveData() {
        modifyTime = System.currentTimeMillis();
        ThreadManager.getInstance().postToDb(saveRunnable);
    }

    public abstract void setStatus(int status);

    protected abstract void upload();

    /**
     * Both stamps get the same value, so a saveData or deleteData that runs before the result
     * arrives moves modifyTime and makes the result runnables skip their write.
     */
    public void uploadData() {
        modifyTime = System.currentTimeMillis();
        uploadTime = modifyTime;
        ThreadManager.getInstance().postToUpload(uploadRunnable);
    }

    private Runnable deleteRunnable = new Runnable() {
        public void run() {
            setStatus(TYPE_DELETED);
            try {
                modify();
                getManager().onUpdate(BaseDataSupport.this);
                uploadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected long modifyTime;

    private Runnable saveRunnable = new Runnable() {
        public void run() {
            try {
                boolean saved = isSaved();
                Logger.e(TAG, "begin save data, saved: " + saved + ", status: " + getStatus() + ", id: " + getID());

                // Example: a stored row with status UPLOADFAIL becomes MODIFY and is updated; a
                // new row with NO_UPLOAD becomes CREATE and is inserted. FROM_SERVER and DELETED
                // are kept, so server copies stay non-uploadable and deletions stay pending.
                if (saved) {
                    if (getStatus() != TYPE_FROM_SERVER && getStatus() != TYPE_DELETED) {
                        setStatus(TYPE_MODIFY);
                    }
                    modify();
                } else {
                    if (getStatus() != TYPE_FROM_SERVER && getStatus() != TYPE_DELETED) {
                        setStatus(TYPE_CREATE);
                    }
                    insert();
                }

                getManager().onUpdate(BaseDataSupport.this);
                uploadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable saveUploadedRunnable = new Runnable() {
        public void run() {
            // Example: uploadData stamps both with 1000, then saveData sets modifyTime to 1500
            // before the result arrives; changed is true and nothing is written here.
            boolean changed = uploadTime != modifyTime;
            if (changed) {
                Logger.i(TAG, "end upload data. data changed during uploading " + BaseDataSupport.this);
            } else {
                if (getStatus() == TYPE_DELETED) {
                    setStatus(TYPE_DELETED);
                    try {
                        // The local row goes only after the server delete succeeded or the record
                        // never had a server id.
                        remove();
                        getManager().onDelete(BaseDataSupport.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    setStatus(TYPE_UPLOADED);
                    try {
                        // Persists UPLOADED together with any recordId set in memory by an add
                        // request's success callback.
                        modify();
                        getManager().onUpdate(BaseDataSupport.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Logger.i(TAG, "end upload data " + BaseDataSupport.this);
            }
        }
    };

    private Runnable saveUploadFailRunnable = new Runnable() {
        public void run() {
            boolean changed = uploadTime != modifyTime;
            if (changed) {
                Logger.e(TAG, "end upload data. data changed during uploading " + BaseDataSupport.this);
            } else {
                // A failed delete keeps status DELETED, so needUpload stays true and a later
                // uploadData sends it again.
                if (getStatus() != TYPE_DELETED) {
                    setStatus(TYPE_UPLOADFAIL);
                    try {
                        modify();
                        getManager().onUpdate(BaseDataSupport.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Logger.e(TAG, "upload fail. " + BaseDataSupport.this);
            }
        }
    };

    protected long uploadTime;

    /**
     * volatile because onUploadFinished may clear it on a callback thread while uploadRunnable
     * reads it on the upload queue.
     */
    volatile boolean isUploading = false;

    private Runnable uploadRunnable = new Runnable() {
        public void run() {
            // Skips when a request is already in flight or the status needs no upload, so repeated
            // uploadData calls send at most one request at a time.
            if (!canUpload() || isUploading) {
                return;
            }

            isUploading = true;
            Logger.i(TAG, "begin upload data " + BaseDataSupport.this);
            upload();
        }
    };
}
