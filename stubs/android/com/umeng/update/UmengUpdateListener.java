// Stand-in for the Umeng update SDK, written for this app: the listener the update check answers.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse info);
}
