// Stand-in for AndEngine's org.andengine.util.Constants: index constants into coordinate arrays.
package org.andengine.util;

public interface Constants {
	public static final int VERTEX_INDEX_X = 0;
}
