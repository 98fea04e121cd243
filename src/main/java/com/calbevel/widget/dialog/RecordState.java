/*
 * States of a voice recording. The countdown timer sets STOPED when time runs out.
 */
package com.calbevel.widget.dialog;

public enum RecordState
{
	RECORDING, RELEASE_TO_CANCEL, STOPED;

}
