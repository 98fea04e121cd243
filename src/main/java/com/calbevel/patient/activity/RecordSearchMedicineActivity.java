/*
 * Loads the bundled medicine.json asset into Medicine objects synchronously in onCreate, then
 * hands that list to a search adapter. Typing in the edit box goes to a SearchTextWatcher and item
 * taps go to RecordSearchMedicineItemClick, both given this activity; handleMessage has nothing to
 * do.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.data.Medicine;
import com.calbevel.widget.EmptyView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecordSearchMedicineActivity extends PatientBaseActivity {

	EditText searchEdit;
	EmptyView emptyView;
	private ListView listView;
	protected MedicineSearchAdapter adapter;

	private ArrayList medicines = new ArrayList();

	private void loadMedicinesFromAssets() {
		String medicine_json;
		InputStream is = null;
		try {
			is = getResources().getAssets().open("medicine.json");
			// The buffer is sized from available() and filled with a single read, then decoded as
			// UTF-8.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			medicine_json = EncodingUtils.getString(buffer, "UTF-8");
			// Cleared only after the asset was opened and read, so a failure to open keeps
			// whatever list was there before.
			medicines.clear();
			JSONArray array = new JSONArray(medicine_json);
			for (int i = 0; i < array.length(); ++i) {
				Medicine medicine = new Medicine();
				JSONObject object = array.getJSONObject(i);
				// getString throws when a key is missing; medicines added before that object stay
				// in the list and the rest are dropped, so a missing unit in the third object
				// leaves two entries.
				medicine.category = object.getString("category");
				medicine.child_category = object.getString("child_category");
				medicine.name = object.getString("name");
				medicine.format = object.getString("format");
				medicine.unit = object.getString("unit");
				medicines.add(medicine);
			}
			Logger.e(pageName, array.toString());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initBackButton() {
		View leftBtn = findViewById(R.id.search_medicine_title_left);
		leftBtn.setOnClickListener(new RecordSearchMedicineBackClickListener(
				this));
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.search_medicine_list);
		searchEdit = (EditText) findViewById(R.id.search_medicine_edit);
		emptyView = (EmptyView) findViewById(R.id.search_medicine_empty);
		adapter = new MedicineSearchAdapter(this, this);
		listView.setAdapter(adapter);
		// Relies on onCreate loading the asset before initViews; the adapter gets the same list
		// instance.
		adapter.setMedicines(medicines);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		listView.setOnItemClickListener(new RecordSearchMedicineItemClick(this));
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageName = "RecordSearchMedicineActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_medicine);
		loadMedicinesFromAssets();
		initBackButton();
		initViews();
	}
}
