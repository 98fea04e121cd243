/*
 * Runnable that fills the activity's medicines list. It takes the stored medicine JSON, falls back
 * to a bundled asset when that is empty, parses each entry and reports the outcome through the
 * activity's handler.
 */
package com.calbevel.patient.activity;

import com.calbevel.common.util.DeviceUtil;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.data.Medicine;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class RecordNewMedicineLoadTask implements Runnable {

    final RecordNewMedicineActivity activity;

    RecordNewMedicineLoadTask(RecordNewMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String content = PreferencesManager.getInstance().getMedicineContent();
            // fall back to the bundled medicine list
            if (DeviceUtil.isEmpty(content)) {
                InputStream in = activity.getResources().getAssets().open("medicine.json");
                try {
                    // The whole asset is read into one buffer sized by available() and decoded as
                    // UTF-8.
                    int length = in.available();
                    byte[] buffer = new byte[length];
                    in.read(buffer);

                    content = EncodingUtils.getString(buffer, "UTF-8");
                } finally {
                    in.close();
                }

            }
            // If both sources are empty, no message is posted at all.
            if (!DeviceUtil.isEmpty(content)) {

                // The list is cleared before parsing, so a failure midway leaves a partial list
                // while message 2 is sent.
                activity.medicines.clear();
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    Medicine medicine = new Medicine();
                    JSONObject object = array.getJSONObject(i);
                    // Each array element needs all five string keys; a missing key throws and ends
                    // the load with message 2.
                    medicine.category = object.getString("category");
                    medicine.child_category = object.getString("child_category");
                    medicine.name = object.getString("name");
                    medicine.format = object.getString("format");
                    medicine.unit = object.getString("unit");
                    activity.medicines.add(medicine);
                }

                // Message 1 is posted only after every element has been parsed.
                activity.handler.sendEmptyMessage(1);

            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
    }
}
