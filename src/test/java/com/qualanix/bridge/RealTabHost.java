/*
 * Empty Robolectric shadows for TabHost and TabSpec that replace the library's own, so TabHost's
 * own methods run.
 */
package com.qualanix.bridge;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list and never puts their indicators and
 * contents into the TabWidget and tab frame. HintView is a TabHost, so with these two shadows
 * (which implement nothing) the real TabHost code runs, and the control panel is laid out and
 * drawn as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	/**
	 * TabSpec has a separate shadow in the library, so it needs its own empty one.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
