// Stand-in for an ad banner helper: shows no banner.
package unnamed;

import android.app.Activity;

public class banner_2 {

	public static void showBanner(Activity activity) {
	}
}
