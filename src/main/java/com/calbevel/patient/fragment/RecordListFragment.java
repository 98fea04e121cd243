/*
 * Base for list screens of records that subclasses fill in, built on RequestFragment's list hooks.
 * It puts an add button both in a single header row and in the empty view, and both buttons report
 * position -1 with no item to onItemClicked. After the superclass builds the view, a long press on
 * a row opens a confirm dialog whose text comes from getDeleteText, with the row's position
 * carried into the confirm listener. Two share dialogs are created on first use and reused
 * afterwards.
 */
package com.calbevel.patient.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbevel.fragment.RequestFragment;
import com.calbevel.patient.R;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.dialog.ConfirmDialog;
import com.calbevel.widget.dialog.ShareGuideDialog;
import com.calbevel.widget.dialog.SharePopupDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class RecordListFragment extends RequestFragment {

	protected abstract void deleteItem(int position, Object item);

	/**
	 * Label for the add button; the header and the empty view both use it, so both buttons show
	 * the same text.
	 */
	protected abstract String getAddButtonText();

	/**
	 * Message shown in the delete confirmation dialog.
	 */
	protected abstract String getDeleteText();

	/**
	 * Bottom share menu, built on the first showBottomMenu call and kept for later ones.
	 */
	SharePopupDialog bottomDialog;
	private ShareGuideDialog menuDialog;

	protected void showDeleteDialog(final int position) {
		// The confirm listener is given the position, so the dialog holds no other record state;
		// the two buttons read the cancel and delete strings.
		ConfirmDialog localConfirmDialog = new ConfirmDialog(getActivity(),
				new RecordDeleteConfirmListener(this, position), getDeleteText(),
				getString(R.string.cancel), getString(R.string.delete));
		localConfirmDialog.show(Gravity.CENTER);
	}

	/**
	 * Zero height together with no divider drawable means rows are drawn without separators.
	 */
	@Override
	protected int getDividerHeight() {
		return 0;
	}

	@Override
	protected Drawable getDivider() {
		return null;
	}

	@Override
	protected List getHeaderViews() {
		// Exactly one header view, holding the add button, which is why the long-click handler
		// shifts positions by the header count.
		List localList = new ArrayList();
		View localView = View.inflate(getActivity(),
				R.layout.header_view_record, null);
		CommonBtn localCommonBtn = (CommonBtn) localView
				.findViewById(R.id.record_add);
		localCommonBtn.setText(getAddButtonText());
		localCommonBtn.setOnClickListener(new AddHeaderClickListener(this));
		localList.add(localView);
		return localList;
	}

	@Override
	protected List getFooterViews() {
		return null;
	}

	@Override
	protected View createEmptyView() {
		// Built anew on each call, with the same label and the same (-1, null) click as the header
		// button.
		View localView = View.inflate(getActivity(),
				R.layout.empty_view_record, null);
		CommonBtn localCommonBtn = (CommonBtn) localView
				.findViewById(R.id.record_add);
		localCommonBtn.setText(getAddButtonText());
		localCommonBtn.setOnClickListener(new AddEmptyClickListener(this));
		return localView;
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		// super.onCreateView must run first, because the long-click listener is attached to
		// this.listView right after it.
		View localView = super.onCreateView(paramLayoutInflater, paramViewGroup,
				paramBundle);
		this.listView
				.setOnItemLongClickListener(new RecordItemLongClickListener(
						this));
		return localView;
	}

	/**
	 * Does nothing here; setSourceType forwards its value through this hook, so a subclass
	 * override receives that value as paramInt.
	 */
	protected void onItemDeleted(int paramInt) {
	}

	/**
	 * Share mode picked in the bottom menu (1, 3 or 2, as FingerBloodHistoryDetailChoiceListener
	 * maps the same menu). The subclasses open the share screen for their latest record in
	 * onItemDeleted, which takes this mode.
	 */
	final void setSourceType(int sourceType) {
		onItemDeleted(sourceType);
	}

	protected void showMenuDialog() {
		// Built once and reused, so the non-cancelable setting and the share listener are applied
		// only on first use.
		if (this.menuDialog == null) {
			menuDialog = new ShareGuideDialog(getActivity());
			menuDialog.setCancelable(false);
			menuDialog
					.setShareClickListener(new ConsultFooterClickListener(this));
		}
		menuDialog.show(Gravity.CENTER);
	}

	protected void showBottomMenu() {
		// Item 1 is preselected only when the dialog is first built; later calls show the same
		// instance as it was left.
		if (bottomDialog == null) {
			bottomDialog = new SharePopupDialog(getActivity(), false);
			bottomDialog.selectItem(1);
			bottomDialog
					.setItemSelectedListener(new ConsultTabSelectListener(this));
		}
		bottomDialog.show(Gravity.BOTTOM);
	}
}
