/*
 * On a row tap, takes the medicine at that position from the activity's adapter and returns it to
 * the caller. It is put as a parcelable extra under intent.record.medicine, the result is set to
 * RESULT_OK and the screen finishes.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.data.Medicine;

class RecordSearchMedicineItemClick implements AdapterView.OnItemClickListener {

    final RecordSearchMedicineActivity activity;

    RecordSearchMedicineItemClick(RecordSearchMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Medicine medicine = (Medicine) activity.adapter.getItem(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent.record.medicine", medicine);
        intent.putExtras(bundle);
        // The result has to be set before finish, or the caller does not receive the medicine.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
