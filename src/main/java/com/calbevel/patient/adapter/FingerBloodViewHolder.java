/*
 * Holds an arrow button and a record view for reuse in one row.
 */
package com.calbevel.patient.adapter;

import com.calbevel.widget.CommonArrowBtn;
import com.calbevel.widget.FingerBloodRecordView;

class FingerBloodViewHolder {
    public CommonArrowBtn arrowBtn;
    public FingerBloodRecordView recordView;
}
