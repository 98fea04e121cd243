/*
 * Condition picker page: onCreateView inflates the layout, loads every PatientCondition into a
 * list, and connects that list to a ConditionAdapter whose rows use checkbox icons prepared here.
 * Taps toggle choices through ConditionItemClickListener. getPatientTypeString turns the chosen
 * items into a string through PatientCondition.
 */
package com.calbevel.patient.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbevel.fragment.TrackedFragment;
import com.calbevel.patient.R;
import com.calbevel.patient.data.PatientCondition;

import java.util.ArrayList;

public class PatientConditionFragment extends TrackedFragment {
    private View rootView;
    private ListView conditionList;
    ConditionAdapter adapter;
    /**
     * Shared with ConditionAdapter, which reads both icons when drawing rows.
     */
    Drawable checkedIcon;
    Drawable uncheckedIcon;
    private ArrayList conditions;

    private void loadConditions() {
        conditions = PatientCondition.getAllPatientCondition();
    }

    private void setupList() {
        Resources resources = getResources();

        checkedIcon = resources.getDrawable(R.drawable.check_box_check);
        // Bounds are set here because the adapter draws icons with setCompoundDrawables, which
        // uses existing bounds.
        checkedIcon.setBounds(0, 0, checkedIcon.getMinimumHeight(), checkedIcon.getMinimumWidth());

        uncheckedIcon = resources.getDrawable(R.drawable.check_box_uncheck);
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumHeight(), uncheckedIcon.getMinimumWidth());

        conditionList = (ListView) rootView.findViewById(R.id.patient_condition_list);
        adapter = new ConditionAdapter(this, getActivity());
        adapter.setList(conditions);
        conditionList.setAdapter(adapter);
        conditionList.setOnItemClickListener(new ConditionItemClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageName = "RegistPatientConditionFragment";
        rootView = inflater.inflate(R.layout.fragment_regist_patient_condition, null);
        // Must run before setupList, which hands conditions to the adapter.
        loadConditions();
        setupList();
        return rootView;
    }

    public String getPatientTypeString() {
        // Valid only after onCreateView has built the adapter.
        return PatientCondition.getPatientTypeString(adapter.getChosenConditions());
    }
}
