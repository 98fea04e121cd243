package com.calbevel.patient.helper;

public class UpgradeConfig {
	// Comma-separated version names; filled from the JSON config by field name.
	public String a;
}
