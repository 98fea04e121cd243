// Stand-in for the Umeng update SDK, written for this app: the update dialog's button listener.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int code);
}
