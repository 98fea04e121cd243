package com.calbevel.base;

import android.os.Bundle;

import com.calbevel.fragment.LoadListFragment;
import com.calbevel.patient.R;
import com.calbevel.widget.CommonBackTitle;

/**
 * Subclasses supply the list fragment and the header title.
 */
public abstract class LoadListActivity extends AppActivity {

	protected CommonBackTitle titleBar;
	protected LoadListFragment listFragment;
	protected abstract LoadListFragment createListFragment();
	protected abstract String getHeaderTitle();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_list);
		titleBar = (CommonBackTitle) findViewById(R.id.load_list_title);
		titleBar.setLeftText(R.string.back);
		titleBar.setCenterText(getHeaderTitle());
		// The fragment is added only on first creation. After a restore, the fragment manager re-adds the
		// saved fragment, so adding it again would duplicate it.
		if (savedInstanceState == null) {
			listFragment = createListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.load_list_fragment_container, listFragment).commit();
		} else {
			listFragment = (LoadListFragment) getSupportFragmentManager().findFragmentById(R.id.load_list_fragment_container);
		}
	}
}
