package com.telmelia;

public final class BuildConfig {
	  public static final boolean DEBUG = true;
}
