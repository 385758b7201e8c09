// Stand-in for AndEngine's org.andengine.ui.activity.SimpleBaseGameActivity: only used as a parameter type.
package org.andengine.ui.activity;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
}
