/*
 * Entry point that shows the splash window and blocks until it closes.
 */
package com.zallavia.blusync.splash.view;

public class SplashMain {
	public static void main(String[] args) {
		SplashShell splash = new SplashShell();
		splash.initUI();
	}
}
