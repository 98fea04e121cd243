/*
 * Share list row: type selects the layout and click action, and data holds the row's payload.
 */
package com.calbevel.patient.activity;

class SelectItem {
    public int type;
    public Object data;
    
    public SelectItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
