/*
 * Ends the whole app at once by killing its own process.
 */
package com.bratator.satan.murder;

import android.os.Process;

/**
 * The app's process: leaving the menu ends the game.
 */
final class App {
	static void exit() {
		Process.killProcess(Process.myPid());
	}
}
