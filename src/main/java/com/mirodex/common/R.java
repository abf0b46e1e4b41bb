package com.mirodex.common;

public final class R {
	private R() {
	}
}
