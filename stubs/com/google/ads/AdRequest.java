/*
 * Stand-in for the old AdMob SDK (com.google.ads): a request for an ad and the test devices it names.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public static final String TEST_EMULATOR = "emulator";

	public enum ErrorCode {
		NO_FILL
	}

	private final Set<String> mTestDevices = new HashSet<String>();

	public AdRequest addTestDevice(String testDevice) {
		mTestDevices.add(testDevice);
		return this;
	}
}
