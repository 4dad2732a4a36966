/*
 * Four starting corners for the floating icon, each carrying an int code returned by getLocation.
 */
package com.kwai.common.view;

/**
 * 悬浮窗初始化出现的位置
 */

public enum FloatViewInitLocation {

	LEFT_TOP(0),
	LEFT_BOTTOM(1),
	RIGHT_TOP(2),
	RIGHT_BOTTOM(3);

	int location;

	FloatViewInitLocation(int location) {
		this.location = location;
	}

	public int getLocation() {
		return location;
	}
}
