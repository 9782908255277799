/*
 * Runnable that loads data for each Block in the list in order through LocalServer.loadBlockData,
 * logging a warning with the block's Id whenever a load fails and continuing with the rest.
 */
package jxl.LocalLocateCore.server;

import java.util.List;

import jxl.LocalLocateCore.protocol.LogDebug;

final class BlockListLoader implements Runnable
{
	private LocalServer server;
	private final List blocks;
	BlockListLoader(LocalServer server,List list) {
		this.server = server;
		this.blocks = list;
	}
	@Override
	public final void run() {
		for (int i = 0; i < blocks.size(); i++) {
			if (!server.loadBlockData((Block)blocks.get(i)))
				LogDebug.w(LocalServer.TAG, "fail to load block " + ((Block)blocks.get(i)).Id + " data");
		}
	}
}
