package com.quavolia.racing.objects;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All custom team and driver names, saved on their own in names.dat.
 */
public class CustomNames implements Serializable {
	private static final long serialVersionUID = 0L;

	public ArrayList<CustomName> mCustomNames;

	public CustomNames() {
		mCustomNames = new ArrayList<CustomName>();
	}
}
