/*
 * Turns messages from the location worker into broadcasts. Each message is handled on the main
 * thread and becomes one intent carrying its type and status, plus floor and coordinates when the
 * message holds a LocationPoint.
 */
package jxl.LocalLocateCore.protocol;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 定位服务的消息处理: 把工作线程的结果作为 ACT_UPDATE_LOCAL 广播发出.
 * what = 类型(LDataPackage), arg1 = 状态, obj = 定位结果(楼层和坐标)
 */
public class LGY_Handler extends Handler {
	public static final String ACTION = "ACT_UPDATE_LOCAL";

	private final LGY_Service service;

	public LGY_Handler(LGY_Service service) {
		// Bound to the main looper, so messages sent from any thread are handled on the UI thread.
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// setPackage limits delivery to receivers in this app's package.
		Intent intent = new Intent(ACTION).setPackage(service.getPackageName());
		intent.putExtra("TYPE", msg.what);
		intent.putExtra("STATUS", msg.arg1);
		if (msg.obj instanceof LocationPoint) {
			LocationPoint loc = (LocationPoint) msg.obj;
			intent.putExtra("FLOOR", loc.Floor);
			intent.putExtra("X", loc.Xcor);
			intent.putExtra("Y", loc.Ycor);
		}
		service.sendBroadcast(intent);
	}
}
