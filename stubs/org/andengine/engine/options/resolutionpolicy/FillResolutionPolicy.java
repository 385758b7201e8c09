// Stand-in for AndEngine's org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy: the camera fills the whole view.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
