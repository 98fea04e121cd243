/*
 * A list screen for service orders; it gives the LoadListActivity base a title and a
 * ServiceOrdersFragment through two overrides, and start opens it from any activity.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;

import com.calbevel.base.LoadListActivity;
import com.calbevel.fragment.LoadListFragment;
import com.calbevel.patient.R;
import com.calbevel.patient.fragment.ServiceOrdersFragment;

public class ServiceOrdersActivity extends LoadListActivity
{
	@Override
	protected String getHeaderTitle()
	{
		return getString(R.string.orders_title);
	}

	@Override
	protected LoadListFragment createListFragment()
	{
		return new ServiceOrdersFragment();
	}

	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, ServiceOrdersActivity.class);
		activity.startActivity(intent);
	}
}
