// Stand-in for the Play Services Drive entry point: the API and scope a client is built with.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class Drive {

	public static final Api API = new Api("drive");

	public static final Scope SCOPE_FILE = new Scope("drive.file");
}
