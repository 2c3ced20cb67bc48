/*
 * Callback interface: notify receives the reporting GameManager and an integer status.
 */
package com.norletra.ballsmaster;

public interface GameListener {
	public void notify(GameManager manager, int status);
}
