package com.quanevo.liveplaid;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
