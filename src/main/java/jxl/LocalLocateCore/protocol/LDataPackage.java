/*
 * Builds and reads a binary message format: a 4-byte big-endian type, a 4-byte body length, then
 * fields that are each a 4-byte length followed by that many bytes. The static builders collect
 * strings as GBK bytes and integers through int2bytes into a list. They sum each field's size plus
 * 4 for its prefix and pass that total to the constructor, which lays out Data. The parse methods
 * first check Type and then read fields from Data starting at offset 0 with bytes2int. The
 * constants name message types, status codes and database load results.
 */
package jxl.LocalLocateCore.protocol;

import android.net.wifi.ScanResult;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LDataPackage{
	/* 发送的包 */
	public static final int BuildInfor = 0x8820001; // 获取建筑信息
	public static final int MyLoc = 0x8830004; // 上传指纹
	public static final int UploadLoc = 0x0030014; // 上传位置
	/* 回应包类型 */
	@Deprecated
	public static final int ScanOK = 0x88800000; // 扫描完成
	public static final int InertialNavi = 0x88820007; // 惯导引导
	public static final int LoadFingerPrintDB = 0x88820002; // 加载指纹库
	public static final int WiFiNavi = 0x88820006; // 跟踪引导
	public static final int StopNavigate = 0x88820005; // 停止惯导
	public static final int Navigating = 0x88820004; // 正在惯导
	public static final int StartNavigate = 0x88820003; // 开始惯导
	public static final int SetUploadLocConfig = 0x88820008; // 设置上传位置
	public static final int REPORT_MEMORY_RUNOUT = 0x88820009; // 报告内存不足
	
	@Deprecated
	public static final int  SaveConfig = 0x88800001; // 配置用户id
	
	/* 状态 */
	public static final int STATUS_SUCC = 0; //运行成功
	public static final int STATUS_ERR = -1; //运行错误
	public static final int STATUS_INFO_ERR = -3; //参数错误
	public static final int STATUS_WIFI_OFF = -4; //手机WiFi无法打开
	public static final int STATUS_NO_DATABASE = -5; //指纹库未下载
	public static final int STATUS_WIFI_NAVI_TIME_TOO_LONG = -6; //网络定位超时
	public static final int STATUS_MEMORY_RUNOUT = -7; //内存不足
	
	/* 数据库加载状况 */
	public static final int DATABASE_LOAD_SUCC = 0; // 数据库加载成功
	public static final int DATABASE_ALREADY_HAS = -2; // 已经加载数据库
	public static final int DATABASE_LOAD_ERR = -1; // 数据库加载错误
	
	/**
	 * Length counts only the body; Data built by the constructor is Length + 8 bytes because it
	 * also carries the type and length header.
	 */
	public int Type;// 此包的类型
	public int Length;// 此包的长度
	public byte[] Data;// 包数据

	/**
	 * 建立一个空的数据包
	 */
	public LDataPackage() {
		// An empty package uses STATUS_ERR as its type, which matches none of the message type
		// constants.
		Type = STATUS_ERR;
		Length = 0;
		Data = null;
	}
	
	
	@Deprecated
	public BuildingInfo parseBuildInfor() throws UnsupportedEncodingException {
		BuildingInfo TInfor = null; // 返回对象
		// Any other message type yields null rather than a partial object.
		if (Type != BuildInfor)
			return null;
		
		int offset = 0;
		// 获取构造的数据长度
		int TLength = bytes2int(Data, offset);
		offset += 4;
		
		// 获取构造的状态码
		int TStatus = bytes2int(Data, offset);
		offset += TLength;
		
		// 获取Building Name
		TLength = bytes2int(Data, offset);
		offset += 4;
		String TBuildName = (new String(Data, offset, TLength, "GBK"));
		// 建立对象
		TInfor = new BuildingInfo(TStatus,TBuildName);
		return TInfor;
	}

	/**
	 * 建立数据包
	 * 
	 * @param type
	 * @param d
	 * @param dataLen
	 */
	public LDataPackage(int type, List<byte[]> d, int dataLen) {
		Type = type;// 获取消息类型
		Length = dataLen;// 获取长度
		// The first 8 bytes hold the type and dataLen; the fields fill the rest.
		Data = new byte[(Length + 8)];// 建立一个新的数组用来存储数据包
		int offset = 0;// 偏移量

		// 存储Type
		byte[] temp = int2bytes(type);// 获取编码的类型
		System.arraycopy(temp, 0, Data, offset, temp.length);// copy
		offset += temp.length; // 偏移量增加

		// 存储数据大小
		temp = int2bytes(dataLen);// 获取编码后的数据大小
		System.arraycopy(temp, 0, Data, offset, temp.length);// copy
		offset += temp.length; // 偏移量增加
		
		// 存储数据
		for (byte[] infor : d) {
			// A field needs 4 prefix bytes plus its own length; the first field that does not fit
			// ends the loop and any remaining bytes stay zero. Example: fields of 3 and 5 bytes
			// with dataLen 16 give Data of 24 bytes, filled to offsets 15 and 24; with dataLen 10
			// the limit is 18, so the second field (15 + 9 = 24) is dropped.
			if (offset + 4 + infor.length <= Length + 8) {
				// 存储数据长度
				temp = int2bytes(infor.length);
				System.arraycopy(temp, 0, Data, offset, temp.length);// copy
				offset += temp.length; // 偏移量增加
				// 存储数据
				System.arraycopy(infor, 0, Data, offset, infor.length);// copy
				offset += infor.length; // 偏移量增加
			} else {
				break;
			}
		}
	}

	/*
	 * 二进制byte转十进制int
	 */
	public static int bytes2int(byte[] data, int offset) {
		// Reads up to 4 bytes big-endian and stops early at the end of the array, so 00 00 01 2C
		// gives 300, while a tail of only 01 02 gives 0x0102.
		int result = 0;
		for (int i = 0; i < 4 && offset + i < data.length; i++) { // 因为int为32位，所以转四次
			result = result << 8;
			// Masking with 0xFF stops a negative byte from sign-extending and overwriting the
			// higher bits already shifted in.
			result |= data[offset + i] & 0xFF; // 转化完成。
		}
		return result;
	}

	
	/**
	 * 十进制int转二进制byte
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] int2bytes(int data) {
		byte[] result = new byte[4];// 为4个从获取目标字符串
		// Index 0 gets bits 24 to 31 and index 3 the lowest byte, so 300 becomes 00 00 01 2C and
		// -50 becomes FF FF FF CE, which bytes2int reads back as -50.
		for (int i = result.length - 1; i >= 0; i--) { // 因为int到byte会取后八位所以四次
			result[i] = (byte) (data >> (3 - i) * 8);// 右移8位后强制转型取后8位
		}
		return result;
	}
	
	@Deprecated
	public int parseUploadLocResp() {

		if (Type != UploadLoc) {
			// The value -1 for a wrong type is the same as STATUS_ERR.
			return -1;
		}
		// 获取数据
		int offset = 0;
		// 获取构造的数据长度
		bytes2int(Data, offset);
		offset += 4;
		// 获取构建码
		int TStatus = bytes2int(Data, offset);
		return TStatus;
	}
	
	@Deprecated
	public LocationPoint parseMyLoc() throws UnsupportedEncodingException {
		LocationPoint loc = null;
		if(Type != MyLoc){
			return null;
		}
		int offset = 0;
		// 获取构造的数据长度
		int TLength = bytes2int(Data, offset);
		offset += 4;
		// 获取构建码
		String TBuildNum = new String(Data, offset, TLength, "GBK");
		offset += TLength;
		// 获取X
		TLength = bytes2int(Data, offset);
		offset += 4;
		String TX = new String(Data, offset, TLength, "GBK");
		offset += TLength;
		// 获取Y
		TLength = bytes2int(Data, offset);
		offset += 4;
		String TY = new String(Data, offset, TLength, "GBK");
		// X and Y are carried as text, so non-numeric content makes Double.parseDouble throw
		// NumberFormatException.
		double x = Double.parseDouble(TX);
		double y = Double.parseDouble(TY);
		loc = new LocationPoint(TBuildNum,x,y);
		return loc;
	}

	@Deprecated
	public static LDataPackage getMyLocDataPackage(RadioInfo ri,
			String deviceID, String userName)
			throws UnsupportedEncodingException {

		List<byte[]> datas = new ArrayList<byte[]>();
		byte[] temp;
		
		// 获取deviceID
		temp = (deviceID.replace(" ", "_")).getBytes("GBK");
		datas.add(temp);
		// 获取deviceModel
		temp = (Build.MODEL.replace(" ", "_")).getBytes("GBK");
		datas.add(temp);
		// 获取deviceSDK
		temp = (Build.VERSION.SDK.replace(" ", "_")).getBytes("GBK");
		datas.add(temp);
		// 获取deviceSystem
		temp = (Build.VERSION.RELEASE.replace(" ", "_")).getBytes("GBK");
		datas.add(temp);
		// 获取用户名
		temp = userName.getBytes("GBK");
		datas.add(temp);
		
		/* 填充WIFI信息 */
		// 获取AP数量
		 temp = int2bytes(ri.getAccessPoints().size());
		 datas.add(temp);
		for (ScanResult ap : (List<ScanResult>) ri.getAccessPoints()) {
			 temp = ap.BSSID.getBytes("GBK");
			 datas.add(temp);
			 temp = int2bytes(ap.level);
			 datas.add(temp);
			 temp = ap.SSID.getBytes("GBK");
			 datas.add(temp);
		}

		// 获取长度
		int Length = 0;
		for (byte[] data : datas) {
			// Each field adds its own bytes plus a 4-byte length prefix; for example, a 3-byte
			// device id contributes 7, which matches the space the constructor checks for.
			Length += data.length + 4;
		}

		// 生成数据包
		return new LDataPackage(MyLoc, datas, Length);
	}

	@Deprecated
	public static LDataPackage getBuildInforDataPackage(RadioInfo ri)
			throws UnsupportedEncodingException {

		List<byte[]> datas = new ArrayList<byte[]>();
		byte[] temp;
		
		/* 填充WIFI信息 */
		// 获取AP数量
		 temp = int2bytes(ri.getAccessPoints().size());
		 datas.add(temp);
		for (ScanResult ap : (List<ScanResult>) ri.getAccessPoints()) {
			 temp = ap.BSSID.getBytes("GBK");
			 datas.add(temp);
			 temp = int2bytes(ap.level);
			 datas.add(temp);
			 temp = ap.SSID.getBytes("GBK");
			 datas.add(temp);
		}

		// 获取长度
		int Length = 0;
		for (byte[] data : datas) {
			Length += data.length + 4;
		}

		// 生成数据包
		return new LDataPackage(BuildInfor, datas, Length);
	}	
	
	@Deprecated
	public static LDataPackage uploadLocPackage(String deviceID, String userName,LocationPoint loc)
			throws UnsupportedEncodingException {

		List<byte[]> datas = new ArrayList<byte[]>();
		byte[] temp;
		
		// 获取deviceID
		temp = (deviceID.replace(" ", "_")).getBytes("GBK");
		datas.add(temp);
		// 获取deviceModel
		temp = (Build.MODEL.replace(" ", "_")).getBytes("GBK");
		datas.add(temp);
		// 获取deviceSDK
		temp = (Build.VERSION.SDK.replace(" ", "_")).getBytes("GBK");
		datas.add(temp);
		// 获取deviceSystem
		temp = (Build.VERSION.RELEASE.replace(" ", "_")).getBytes("GBK");
		datas.add(temp);
		// 获取用户名
		temp = userName.getBytes("GBK");
		datas.add(temp);
		
		/* 填充Loc信息 */
		//楼层
		temp = loc.Floor.getBytes("GBK");
		 datas.add(temp);
		// 位置
		 temp = (loc.Xcor+"").getBytes("GBK");
		 datas.add(temp);
		 temp = (loc.Ycor+"").getBytes("GBK");
		 datas.add(temp);
		 
		// 获取长度
		int Length = 0;
		for (byte[] data : datas) {
			Length += data.length + 4;
		}

    	// 生成数据包
		return new LDataPackage(UploadLoc, datas, Length);
	}	
}
