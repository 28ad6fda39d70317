/*
 * Receives game status codes from the "gameStatus" entry of a message's data bundle and acts on
 * them on the handler's thread.
 */
package com.bratator.satan.murder;

import android.os.Handler;
import android.os.Message;

final class GameStatusHandler extends Handler {
	final GameView view;

	GameStatusHandler(GameView gameView) {
		view = gameView;
	}

	@Override
	public final void handleMessage(Message message) {
		int gameStatus = message.getData().getInt("gameStatus");

		// With no listener attached nothing is handled, not even the end codes 4 and 5.
		if(view.statusListener==null){
			return;
		}
		// Codes 4 and 5 show the end screen for that code and then stop the game; 6 and 7 go to
		// the listener; any other code, including 0 for a missing key, is dropped.
		if (gameStatus == 5
				|| gameStatus == 4) {
			view.showGameEnd(gameStatus);
			view.stopGame();
		} else if (gameStatus == 6) {
			view.statusListener.onGameStatus(gameStatus);
		} else if (gameStatus == 7) {
			view.statusListener.onGameStatus(gameStatus);
		}
	}
}
