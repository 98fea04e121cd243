/*
 * Has no layout of its own: onCreate opens the system contact picker with request code 1.
 * onActivityResult reads the chosen contact's display name and id, then queries the phone table
 * for that contact id. Name and number go back as RESULT_OK extras; on cancel or any other request
 * code no result is set, so the caller gets the default RESULT_CANCELED.
 */
package com.calbevel.patient.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;

public class ContactPickerActivity extends AppActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                cursor.moveToFirst();
                //联系人名称
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                ContentResolver cr = getContentResolver();
                //获得电话表中的联系人id
                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                String phone = "";
                // Walks every number and keeps the last one; a contact with no numbers returns an
                // empty string.
                while (phones.moveToNext()) {
                    phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phones.close();
                Intent intent = new Intent();
                intent.putExtra("intent.content.person.name", name);
                intent.putExtra("intent.content.person.number", phone);
                setResult(RESULT_OK, intent);
            }
        }
        // Runs whatever the outcome, so this screen never stays open after the picker returns.
        finish();
        overridePendingTransition(0, R.anim.anim_from_top_down);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = ContactPickerActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1);
        overridePendingTransition(
                R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
    }
}
