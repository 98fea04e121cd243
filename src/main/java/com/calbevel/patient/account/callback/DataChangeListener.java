/*
 * Declares callbacks that tell a listener a BaseDataSupport item was deleted or updated.
 */
package com.calbevel.patient.account.callback;

import com.calbevel.patient.data.BaseDataSupport;

public abstract interface DataChangeListener<T extends BaseDataSupport>
{
  public abstract void onDelete(T data);

  public abstract void onUpdate(T data);
}
