/*
 * Callback for the end of a voice recording, given a flag, a string and a long.
 */
package com.calbevel.widget.dialog;

public interface RecordFinishListener
{

	public abstract void onRecordFinished(boolean flag, String s, long l);
}
