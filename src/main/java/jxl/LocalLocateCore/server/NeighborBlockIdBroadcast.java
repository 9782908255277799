/*
 * Sends a neighbor block id to broadcast receivers as an Intent with action BRC_Neighbor_BlockId,
 * carrying the id in the MSG extra.
 */
package jxl.LocalLocateCore.server;

import android.content.Context;
import android.content.Intent;

public class NeighborBlockIdBroadcast {
	private Context context;
	private String action = "BRC_Neighbor_BlockId";
	
	public NeighborBlockIdBroadcast(Context context){
		this.context = context;
	}
	
	public void sendBroadcast(String neighborBlockId){
		Intent intent = new Intent(action);
		intent.putExtra("MSG", neighborBlockId);
		this.context.sendBroadcast(intent);
	}
	
}
