package com.calbevel.widget;

/**
 * Switch state callback under the name GroupInfoMuteListener implements. It is an
 * OnStateChangeListener, so SwitchButton.setOnStateChangeListener takes it.
 */
public interface OnSwitchChangedListener extends OnStateChangeListener {

}
