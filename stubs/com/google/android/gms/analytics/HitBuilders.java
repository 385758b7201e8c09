// Stand-in for Google Analytics HitBuilders: builders that return the hit's fields as a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> mFields = new HashMap<String, String>();

		public EventBuilder setCategory(String category) {
			mFields.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			mFields.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			mFields.put("label", label);
			return this;
		}

		/**
		 * Unlike the library, sets no hit type marking this as an event.
		 */
		public Map<String, String> build() {
			return new HashMap<String, String>(mFields);
		}
	}

	public static class AppViewBuilder {

		public Map<String, String> build() {
			Map<String, String> fields = new HashMap<String, String>();
			fields.put("type", "screenview");
			return fields;
		}
	}
}
