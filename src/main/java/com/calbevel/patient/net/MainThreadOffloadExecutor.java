/*
 * Never runs a delivery on the main thread. From the main thread it hands the command to a new
 * cached pool, and otherwise it runs the command inline.
 */
package com.calbevel.patient.net;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// Keeps response delivery off the main thread
class MainThreadOffloadExecutor implements Executor
{
  public void execute(Runnable command)
  {
    // Each call from the main thread creates a new cached thread pool.
    if (Looper.getMainLooper() == Looper.myLooper())
      Executors.newCachedThreadPool().execute(command);
    else
      command.run();
  }
}
