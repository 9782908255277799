/*
 * Runnable that loads one Block's data through LocalServer.loadBlockData and logs a warning with
 * the block's Id when that call returns false.
 */
package jxl.LocalLocateCore.server;

import jxl.LocalLocateCore.protocol.LogDebug;

final class BlockLoader implements Runnable
{
	private LocalServer server;
	private final Block block;
	BlockLoader(LocalServer server,Block block) {
		this.server = server;
		this.block = block;
	}
	@Override
	public final void run() {
		if (!server.loadBlockData(block))
			LogDebug.w(LocalServer.TAG, "fail to load block " + block.Id + " data");
	}
}
