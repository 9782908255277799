/*
 * Runnable that resolves a floor from one FingerInfo and stores it in the server's shared
 * currentFloor field.
 */
package jxl.LocalLocateCore.server;

final class FingerInfoLoader implements Runnable {
	private LocalServer server;
	private final FingerInfo info;
	FingerInfoLoader(LocalServer server,FingerInfo info) {
		this.server = server;
		this.info = info;
	}
	@Override
	public final void run() {
		server.currentFloor = server.resolveFloor(info);
	}
}
