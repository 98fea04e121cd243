/*
 * Declares a single callback that hands over a loaded, untyped list.
 */
package com.calbevel.patient.account.callback;

import java.util.List;

public abstract interface ListCallback
{
  public abstract void onLoaded(List list);
}
