/*
 * Keeps custom team names in a list keyed by season year and original team name, with add leaving
 * at most one entry per key.
 */
package com.quavolia.racing.util;

import com.quavolia.racing.objects.CustomName;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomNameUtils {

	/**
	 * Matches are gathered first and removed with removeAll, so the list is never changed while
	 * its iterator is in use; the new name is then appended at the end.
	 */
	public static void add(CustomName customName, ArrayList<CustomName> customNames) {
		// clear possible duplicate custom names
		Iterator<CustomName> customNamesIt = customNames.iterator();
		ArrayList<CustomName> customNamesToRemove = new ArrayList<CustomName>();
		while (customNamesIt.hasNext()) {
			CustomName existingCustomName = customNamesIt.next();
			if (existingCustomName.mSeasonYear == customName.mSeasonYear && existingCustomName.mOriginalTeamName.equals(customName.mOriginalTeamName)) {
				customNamesToRemove.add(existingCustomName);
			}
		}

		customNames.removeAll(customNamesToRemove);
		customNames.add(customName);

	}

	/**
	 * Returns the first entry matching both year and name, or null when none does.
	 */
	public static CustomName get(String originalTeamName, int year, ArrayList<CustomName> customNames) {
		Iterator<CustomName> customNamesIt = customNames.iterator();
		CustomName alreadyCustomName = null;
		while (customNamesIt.hasNext()) {
			CustomName customNameTemp = customNamesIt.next();
			if (customNameTemp.mSeasonYear == year && customNameTemp.mOriginalTeamName.equals(originalTeamName)) {
				return customNameTemp;
			}
		}
		return alreadyCustomName;
	}

}
