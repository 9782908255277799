/*
 * Performs Wi-Fi fingerprint positioning from packaged data files. loadData unzips and reads an
 * AP-to-id map and a set of sampling fingerprints; locate then fixes a floor, loads that floor's
 * block index and a working set of nearby blocks, and matches the user's fingerprint against the
 * loaded block fingerprints. The floor is decided over the sampling data, inline when no floor is
 * known yet and on a separate thread otherwise; a floor change drops the loaded blocks and reloads
 * the index. Archives are unpacked into unzipDataDir, with unzipStatus shared by concurrent
 * loaders. Call setUnzipDataDir and then loadData before locate.
 */
package jxl.LocalLocateCore.server;

import android.content.Context;

import net.lingala.zip4j.exception.ZipException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import jxl.LocalLocateCore.protocol.LGY_Handler;
import jxl.LocalLocateCore.protocol.LogDebug;

public class LocalServer {
	/**
	 * Chooses the block maintenance used by locate: true runs updateBlocks, which drops blocks no
	 * longer among the neighbours and fetches the missing ones in bulk; false runs
	 * updateBlockArray, which swaps at most one block per call.
	 */
	public static boolean useNewBlockUpdateMethod = false;
	
	/**
	 * 引用TAG
	 */
	static String TAG = LocalServer.class.getSimpleName();

	// 算法核心
	private Acore core = new Acore();

	/**
	 * macID哈希表
	 */
	public HashMap macIdHashMap = null;
	// =======================反序压缩变量
	private String lastFloor = null;
	/**
	 * Starting capacity of each per-block ArrayList of FingerInfo built by the loaders.
	 */
	private int initialCapacity = 32;
	/**
	 * One ArrayList of FingerInfo per loaded block, kept index-aligned with loadedBlocks: entry i
	 * holds the fingerprints of block i. It is a synchronized list because loader threads append
	 * to it.
	 */
	private List loadedBlockData = null;
	/**
	 * loadSamplingData adds the whole sampling file here as a single list; resolveFloor matches
	 * against it to decide the floor.
	 */
	private List samplingData = null; // 存所有的样本点
	/**
	 * Filled by loadBlockIndex with each block's id and centre (MidX, MidY); selectNearestBlocks
	 * picks neighbours from it.
	 */
	private LinkedList blockList = null; // 当前楼层的block索引表
	/**
	 * Blocks whose data is in loadedBlockData, in the same order.
	 */
	private LinkedList loadedBlocks = null;
	/**
	 * Used to build archive paths in loadBlockData and loadBlockIndex; volatile so that a write on
	 * one thread is seen by the others.
	 */
	volatile String currentFloor = null;
	/**
	 * Last floor adopted by resolveFloor; it is returned whenever a new estimate is missing or not
	 * yet stable.
	 */
	private String lastFloorResult = null;
	/**
	 * Sliding window of the five latest floor estimates; the oldest is in slot 0.
	 */
	private String[] recentFloors = new String[5];
	/**
	 * Keys are "floor_blockId", "floor_block", "list1" and "list3". The value is 0 while an
	 * archive is being unpacked and 1 once unpacking is done; a missing key means the archive has
	 * not been unpacked yet.
	 */
	private Hashtable unzipStatus = new Hashtable(); // 标记是否解压缩
	/**
	 * packageDir holds the .pkg archives; unzipDataDir, set by setUnzipDataDir, receives the
	 * unpacked .dat files.
	 */
	private String packageDir = null;
	private String unzipDataDir = null;

	/**
	 * 用户位置信息
	 */
	private PointDouble currentPosition = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param m_Handler
	 *            Handler
	 */
	public LocalServer(Context context, LGY_Handler m_Handler) {
		// 相邻块变化监听
		new NeighborBlockIdBroadcast(context);
		blockList = new LinkedList();
		loadedBlocks = new LinkedList();
		// The sample and block-data lists are wrapped as synchronized lists because loader threads
		// append to them while locate reads them.
		samplingData = Collections.synchronizedList(new LinkedList());
		loadedBlockData = Collections.synchronizedList(new LinkedList());
	}

	/**
	 * Closes each non-null argument and ignores any exception, so finally blocks can release
	 * streams that were already closed or never opened.
	 */
	private static void closeQuietly(Closeable... cs) {
		for (Closeable c : cs) {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 将用户的指纹信息转换为字符串 **/
	private static String fingerInfoToString(FingerInfo userFingerInfo) {
		// Builds a tab-separated log line: ApNo, then each key and value of the map, each followed
		// by a tab. For example, ApNo 2 with {5:-60, 9:-72} gives "2\t5\t-60\t9\t-72\t".
		StringBuffer sAP = new StringBuffer();
		sAP.append(userFingerInfo.ApNo).append("\t");
		for (int i = 0; i < userFingerInfo.WifiMapArray.size(); i++) {
			sAP.append(userFingerInfo.WifiMapArray.keyAt(i)).append("\t");
			sAP.append(userFingerInfo.WifiMapArray.valueAt(i)).append("\t");
		}

		return sAP.toString();
	}

	/**
	 * 具体的定位方法
	 * 
	 * @param userFingerInfo
	 * @param samplingData
	 * @return
	 */
	private PointDouble locatePosition(FingerInfo userFingerInfo,
			List samplingData) {
		// Returns null when the fingerprint or its building is missing or empty; resolveFloor and
		// locate treat null as "no result".
		if (userFingerInfo == null || userFingerInfo.Building == null
				|| userFingerInfo.Building.length() == 0)
			return null;

		// 用户位置所在楼房
		String building = userFingerInfo.Building;
		Mesc m;
		// Holds the best-scoring samples. Every slot starts with Distance set to
		// DEFAULT_NBR_P_VALUE before any sample is scored by updateNeighborP.
		PointDouble[] nbrPoints = new PointDouble[core.DEFAULT_MAX_NBR_NO];
		for (int i = 0; i < core.DEFAULT_MAX_NBR_NO; i++) {
			nbrPoints[i] = new PointDouble();
			nbrPoints[i].Distance = core.DEFAULT_NBR_P_VALUE;
		}
		// 遍历样本点
		for (int i = 0; i < samplingData.size(); i++) {
			List sList = (List) samplingData.get(i);
			if (sList == null || sList.size() == 0)
				continue;
			// 在每一条样本点链中
			for (int j = 0; j < sList.size(); j++) {
				FingerInfo sampleFingerInfo = (FingerInfo) sList.get(j);
				if (sampleFingerInfo == null)
					continue;
				// Only samples from the user's building are compared.
				if (!building.equals(sampleFingerInfo.Building)) {
					continue;
				}
				m = core.mesc(sampleFingerInfo.WifiMapArray,
						userFingerInfo.WifiMapArray);
				int m_MatchApNo = m.MatchApNo;
				double mesc_dis = m.Mesc;

				// A sample sharing too few APs with the user (at most DEFAULT_MIN_MATCH_APNO)
				// contributes nothing.
				if (m_MatchApNo <= core.DEFAULT_MIN_MATCH_APNO)
					continue;
				int n1 = sampleFingerInfo.ApNo;
				int n2 = userFingerInfo.ApNo;
				// 1、根据指纹的AP个数来动态调整算法
				if (core.jxlCondition1(m_MatchApNo, n1, n2)) {
					if (core.jxlCondition11(m_MatchApNo, n1, n2)) {
						// inlier、n1综合考虑
						double d = core.jxlAveDis11(n1, n2, mesc_dis,
								m_MatchApNo);
						core.updateNeighborP(d, sampleFingerInfo, nbrPoints);
					} else {
						double d = core.jxlAveDis12(mesc_dis, m_MatchApNo);
						core.updateNeighborP(d, sampleFingerInfo, nbrPoints);
					}
				}
				// 2、相似度条件
				else if (core.jxlCondition2(m_MatchApNo, n1, n2)) {
					double d = core.jxlAveDis2(mesc_dis, m_MatchApNo);
					core.updateNeighborP(d, sampleFingerInfo, nbrPoints);
				}
				// 3、条件宽松一点
				else if (core.jxlCondition3(m_MatchApNo, n1, n2)) {
					double d = core.jxlAveDis3(mesc_dis, m_MatchApNo);
					core.updateNeighborP(d, sampleFingerInfo, nbrPoints);
				}
			}
			// 每条线遍历
		}
		// ==========判断楼层
		String floor = core.decideFloor(nbrPoints);
		// 对选择的nbrPoints重新赋权值
		int real_nbr_no = core.resetNbrPointsWeight(nbrPoints);
		// These error coordinates are what the result carries when too few neighbours remain or no
		// sample passes the snapping test below.
		double lx = core.DEFAULT_XCOR_ERROR_VALUE; // 默认的经度
		double ly = core.DEFAULT_YCOR_ERROR_VALUE; // 默认的纬度
		// A position is computed only when the count returned by resetNbrPointsWeight exceeds
		// DEFAULT_MIN_MATCH_APNO. Otherwise the result has the decided floor and the default
		// coordinates.
		if (real_nbr_no > core.DEFAULT_MIN_MATCH_APNO) {
			// 交集法定位一次
			PointDouble pd = core.Interloc(nbrPoints, real_nbr_no);
			// ==========校正位置指纹点
			double interlocx = pd.Xcor;
			double interlocy = pd.Ycor;
			// Second pass that snaps the Interloc estimate to the coordinates of the nearest
			// same-building sample, measured by core.rssiDistance. If no sample comes closer than
			// DEFAULT_MIN_RSSI_DIS, lx and ly keep their defaults.
			double min_rssi_d = core.DEFAULT_MIN_RSSI_DIS;
			double rssi_d = 0L;
			for (int i = 0; i < samplingData.size(); i++) {
				List sList = (List) samplingData.get(i);
				if (sList == null || sList.size() == 0) {
					continue;
				}
				for (int j = 0; j < sList.size(); j++) {
					FingerInfo sampleFingerInfo = (FingerInfo) sList
							.get(j);
					if (sampleFingerInfo == null) {
						continue;
					}
					if (!building.equals(sampleFingerInfo.Building)) {
						continue;
					}
					rssi_d = core.rssiDistance(interlocx, interlocy,
							sampleFingerInfo.Xcor, sampleFingerInfo.Ycor);
					if (rssi_d < min_rssi_d) {// 求出校正后的最近邻位置点坐标
						min_rssi_d = rssi_d;
						lx = sampleFingerInfo.Xcor;
						ly = sampleFingerInfo.Ycor;
					}
				}
			}
		}
		// The floor from decideFloor is returned even when the coordinates are the defaults.
		PointDouble pdd = new PointDouble(floor, lx, ly);
		return pdd;
	}

	/**
	 * 读取block对应的数据文件，并将结果添加到已加载的block链表中
	 * 
	 * @param block
	 * @return
	 */
	boolean loadBlockData(Block block) {
		boolean bRet = false;
		InputStreamReader in = null;
		BufferedReader br = null;
		FileInputStream fis = null;
		DataInputStream dis = null;
		// Example: packageDir "/p", floor "F2" and block 17 give the archive "/p/F2/17.pkg", which
		// is unpacked into unzipDataDir + "/F2" and is expected to yield "17.dat" there.
		String zipfileName = packageDir + "/" + currentFloor + "/" + block.Id
				+ ".pkg";
		// 解压缩后文件名
		String datfileName = unzipDataDir + "/" + currentFloor + "/"
				+ block.Id + ".dat";
		String datfileFolderName = unzipDataDir  + "/" + currentFloor;
		// 解压缩
		File dir = new File(datfileFolderName);
		// The floor folder must exist as the unzip destination.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String key = currentFloor + "_" + block.Id;
		Object status;
		// Read-and-mark under the unzipStatus lock. The first caller for a key reads null and sets
		// 0 when the archive exists, so callers that come after it read 0 and wait instead of
		// unpacking again.
		synchronized (unzipStatus) {
			status = unzipStatus.get(key);
			if (status == null && new File(zipfileName).isFile())
				unzipStatus.put(key, 0);
		}
		//判断是否解压缩了
		if (status == null) {
			LogDebug.w("RRR", key + "还未解压缩");
			File file = new File(zipfileName);
			// A missing archive returns false without marking a status, so a later call tries
			// again.
			if (!file.isFile() || !file.exists()) {
				LogDebug.w(TAG, "block " + block.Id + " data not found");
				return false;
			}
			//不存在，解压缩
			unzipStatus.put(key, 0);
			// A ZipException is swallowed and the status still becomes 1; the .dat existence check
			// below decides whether the block loads.
			try {
				ZipFileUtils.unzip(zipfileName, datfileFolderName, core.XXX);
			} catch (ZipException e) {
			}
			unzipStatus.put(key, 1);
		} else {
			int stauts = (Integer) unzipStatus.get(key);
			if (stauts == 0) { // 正在解压缩
				LogDebug.w("RRR", key + "正在解压缩");
				// Polls every 100 ms until the unpacking caller sets the status to 1.
				while (true) {
					stauts = (Integer) unzipStatus.get(key);
					if (stauts != 1) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
					} else {
						break;
					}
				}
			} else {
				LogDebug.w("RRR", key + "已有解压缩后文件");
			}
		}
		ArrayList fingerInfos = new ArrayList(initialCapacity);
		File datfile = new File(datfileName);
		// No .dat file after unpacking means the block is not loaded and false is returned.
		if (!datfile.isFile() || !datfile.exists()) {
			return false;
		}
		try {
			fis = new FileInputStream(datfile);
			dis = new DataInputStream(fis);
			in = new InputStreamReader(dis, "utf-8");
			br = new BufferedReader(in);
			boolean newLine = true;
			int fingerId = 1;
			FingerInfo curFingerInfo = null;
			String s = null;
			String[] temp = null;

			// 读取文件，存入链表
			while (newLine) {
				s = br.readLine();
				if (s == null) {
					newLine = false;
					break;
				}

				// Each line has tab-separated fields: 1 building, 2 floor, 3 x, 4 y, 5 ApNo, then
				// pairs of AP id and signal, with the signal narrowed to a byte. For example,
				// "7\tB1\tF2\t12.5\t3.0\t2\t5\t-60\t9\t-72" gives building B1, floor F2, position
				// (12.5, 3.0), ApNo 2 and the map {5:-60, 9:-72}.
				curFingerInfo = new FingerInfo();
				temp = s.split("\t");
				if (temp.length < 6)
					continue;
				// Ids run from 1 within each file. Lines with fewer than six fields are skipped
				// before an id is taken, so they use no id.
				curFingerInfo.Id = fingerId++;
				// Interning lets the many samples with the same building or floor name share one
				// String.
				curFingerInfo.Building = temp[1].intern();
				curFingerInfo.Floor = temp[2].intern();
				curFingerInfo.Xcor = Double.parseDouble(temp[3]);
				curFingerInfo.Ycor = Double.parseDouble(temp[4]);
				curFingerInfo.ApNo = Integer.parseInt(temp[5]);
				// An odd number of trailing fields makes the second read run past the array; the
				// exception is caught below and the whole block is rejected.
				for (int ii = 6; ii < temp.length;) {
					curFingerInfo.WifiMapArray.put(Integer.parseInt(temp[ii++]),
							(byte) Integer.parseInt(temp[ii++]));
				}
				fingerInfos.add(curFingerInfo);
				for (int ii = 0; ii < temp.length; ii++)
					temp[ii] = null;
			}
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (dis != null) {
					dis.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				return bRet;
			}
		}
		// Both lists are appended together under the lock on this object, which the update methods
		// also hold, so an index in loadedBlocks keeps matching the same index in loadedBlockData.
		synchronized (this) {
			loadedBlockData.add(fingerInfos);
			loadedBlocks.add(block);
		}
		LogDebug.w(TAG, "block " + block.Id + " loaded successful");
		return true;
	}

	/**
	 * 更新block数据结构
	 * 
	 * @param neighborBlocks
	 * @return
	 */
	private synchronized boolean updateBlocks(Block[] neighborBlocks) {
		// When nothing is loaded, the loop breaks to the synchronous load at its end. Otherwise it
		// marks which neighbours are already loaded and drops every loaded block that is not a
		// neighbour. If fewer than three neighbours remain loaded, it clears everything and loops
		// again, which then takes the load-all path.
		while (true) {
			StringBuffer s = new StringBuffer();
			s.append("before update blocks,neighborBlocks:");
			for (Block b : neighborBlocks) {
				s.append(b.Id + "\t");
			}
			s.append(",fingerprintBlocksList:");
			for (Block b : (LinkedList<Block>) loadedBlocks) {
				s.append(b.Id + "\t");
			}
			LogDebug.w(TAG, s.toString());
			// 没有已加载的block时，全部加载
			if (null == loadedBlockData || 0 == loadedBlockData.size()) {
				break;
			}
			long startTime = System.currentTimeMillis();
			// isloaded[j] becomes 1 when neighbour j is already among the loaded blocks.
			int[] isloaded = new int[neighborBlocks.length];
			// 是否移除了block
			boolean needToAdd = false;
			int removeBlockCount = 0;
			List needToRemoveBlocks = new ArrayList();
			int notNeedToRemoveCount = 0;
			// 取出需要移除的block
			for (int i = 0; i < loadedBlocks.size(); i++) {
				boolean b = false;
				for (int j = 0; j < neighborBlocks.length; j++) {
					if (neighborBlocks[j].Id == ((Block) loadedBlocks.get(i)).Id) {
						notNeedToRemoveCount++;
						isloaded[j] = 1;
						b = true;
						break;
					}
				}
				if (!b) {
					LogDebug.w(TAG, "block:" + ((Block) loadedBlocks.get(i)).Id
							+ " need to remove");
					needToRemoveBlocks.add(new Integer(((Block) loadedBlocks
							.get(i)).Id));
					removeBlockCount++;
				}
			}

			// 移除已加载链表中相应数据
			LogDebug.w(TAG, "before remove fingerprintBlocksList size:"
					+ loadedBlocks.size());
			// Each id is looked up again by position, because removals shift later entries. The
			// fingerprint list is cleared and removed at the same index j as its block.
			for (int i = 0; i < needToRemoveBlocks.size(); i++) {
				boolean find = false;
				int j;
				for (j = 0; j < loadedBlocks.size(); j++) {
					if (((Block) loadedBlocks.get(j)).Id == ((Integer) needToRemoveBlocks
							.get(i)).intValue()) {
						find = true;
						break;
					}
				}
				if (find) {
					LogDebug.w(TAG, "about to remove block:"
							+ needToRemoveBlocks.get(i));
					loadedBlocks.remove(j);
					((ArrayList) loadedBlockData.get(j)).clear();
					loadedBlockData.remove(j);
				}
			}
			needToRemoveBlocks.clear();

			LogDebug.w(TAG, "after remove fingerprintBlocksList size:"
					+ loadedBlocks.size());

			// Example: seven neighbours with only two of them still loaded, so the whole set is
			// reloaded.
			if (notNeedToRemoveCount < 3) {
				LogDebug.i(TAG, "block array clear");
				loadedBlocks.clear();
				for (int i = 0; i < loadedBlockData.size(); i++) {
					((ArrayList) loadedBlockData.get(i)).clear();
				}
				loadedBlockData.clear();
				continue;// 需要全部重新加载了
			}
			if (removeBlockCount > 0) {
				needToAdd = true;
			}
			// Missing neighbours are fetched only when at least one block was dropped; otherwise
			// the method returns with the current set.
			if (!needToAdd) {
				LogDebug.w(TAG, "don't need to update block");
				return true;
			}
			StringBuffer spAdd = new StringBuffer();
			List newBlocks = new ArrayList();
			for (int i = 0; i < neighborBlocks.length; i++) {
				if (isloaded[i] != 1) {
					newBlocks.add(neighborBlocks[i]);
					spAdd.append(neighborBlocks[i].Id + "\t");
				}
			}
			LogDebug.w(TAG, "add blocks:" + spAdd.toString());
			// The neighbours not yet loaded are passed to BlockListLoader on a new thread, so this
			// method returns without waiting for them.
			BlockListLoader bl = new BlockListLoader(this,
					newBlocks);
			Thread tt = new Thread(bl, "readBlocksFromFileThread");
			tt.start();
			long endTime = System.currentTimeMillis();
			LogDebug.w(TAG, "calculate block spend time:"
					+ (endTime - startTime) + " ms");
			return true;
		}
		// Reached only through the break when nothing is loaded. Each neighbour is loaded in turn
		// on the calling thread, and a failure is logged and skipped.
		for (int i = 0; i < neighborBlocks.length; i++) {
			boolean b = loadBlockData(neighborBlocks[i]);
			if (!b) {
				LogDebug.w(TAG, "fail to load block " + neighborBlocks[i].Id
						+ " data");
			}

		}
		return true;
	}

	/**
	 * Locates against samplingData and adopts a floor only when all five recent estimates agree.
	 * Example: with the window at F1 x5, one F2 estimate gives F1,F1,F1,F1,F2, which is unstable,
	 * so F1 is returned; only after five F2 estimates in a row is F2 returned.
	 */
	String resolveFloor(FingerInfo userFingerInfo) {
		PointDouble posJudgeFloor = locatePosition(userFingerInfo, samplingData);
		if (posJudgeFloor == null)
			return lastFloorResult;
		// The position is updated from this pass even when its floor is not adopted;
		// selectNearestBlocks and updateBlockArray measure distances from it.
		currentPosition = posJudgeFloor;
		String foundFloor = posJudgeFloor.Floor;
		if (foundFloor == null || foundFloor.length() == 0) {
			return lastFloorResult;
		}
		// The first usable estimate fills the whole window, so it is adopted at once.
		if (recentFloors[0] == null) {
			for (int i = 0; i < recentFloors.length; i++)
				recentFloors[i] = foundFloor;
			lastFloorResult = foundFloor;
			return foundFloor;
		}
		for (int i = 0; i < recentFloors.length - 1; i++) {
			recentFloors[i] = recentFloors[(i + 1)];
		}
		recentFloors[(recentFloors.length - 1)] = foundFloor;

		// 最近几次结果全部一致时才更新楼层
		boolean stable = true;
		if (recentFloors[0] == null) {
			return null;
		}
		for (int i = 1; i < recentFloors.length; i++) {
			if (recentFloors[(i - 1)].equals(recentFloors[i]))
				continue;
			stable = false;
			break;
		}
		if (stable) {
			lastFloorResult = recentFloors[0];
			return lastFloorResult;
		}
		return lastFloorResult;
	}

	/**
	 * Unpacks list1.pkg into unzipDataDir and reads lines of "id\tmac" into a map from the second
	 * field to the integer in the first. A read or parse error ends the loop, keeps the entries
	 * read so far, and still returns true.
	 */
	private boolean loadMacIdMap() {
		DataInputStream dis = null;
		InputStreamReader in = null;
		BufferedReader br = null;
		FileInputStream fis = null;
		String macFileZipName = packageDir + "/" + "list1" + ".pkg";
		// 解压缩后文件名
		String macFileDatName = unzipDataDir + "/" + "list1"
				+ ".dat";
		File file = new File(macFileZipName);
		if (!file.isFile() || !file.exists()) {
			return false;
		}
		unzipStatus.put("list1", 0);
		try {
			ZipFileUtils.unzip(macFileZipName, unzipDataDir, core.XXX);
		} catch (ZipException e) {
			
		}
		unzipStatus.put("list1", 1);
		// A fresh map replaces any earlier one, so a reload starts empty.
		macIdHashMap = new HashMap();
		File datfile = new File(macFileDatName);
		if (!datfile.isFile() || !datfile.exists()) {
			LogDebug.w("RRR", "macList文件夹打开失败");
			return false;
		}
		try {
			fis = new FileInputStream(datfile);
			dis = new DataInputStream(fis);
			in = new InputStreamReader(dis, "utf-8");
			br = new BufferedReader(in);
			boolean newLine = true;
			String s = null;
			// 将每个ap,id读入内存hashmap
			while (newLine) {
				s = br.readLine();
				if (s == null) {
					newLine = false;
					break;
				}
				String[] temp = s.split("\t");
				// A line with fewer than two fields, or a non-numeric id, throws here and ends the
				// read.
				macIdHashMap.put(temp[1], Integer.parseInt(temp[0]));
			}
			// The streams are closed here on success; closeQuietly in finally covers the error
			// path and ignores a second close.
			br.close();
			dis.close();
			fis.close();
		} catch (Exception e) {
		} finally {
			closeQuietly(br, dis, fis);
		}

		a.a.a.a.a_2.j(
				macFileDatName);
		return true;
	}

	/**
	 * Swaps at most one block per call. It evicts the loaded block whose centre is farthest from
	 * currentPosition, then picks the nearest neighbour not loaded and hands it to a BlockLoader
	 * thread. If fewer than three neighbours remain loaded, it clears everything and loops again,
	 * which then loads all neighbours synchronously.
	 */
	private synchronized boolean updateBlockArray(Block[] neighborBlocks) {
		while (true) {
			StringBuffer s = new StringBuffer();
			s.append("before update blocks,neighborBlocks:");
			for (Block b : neighborBlocks) {
				s.append(b.Id + "\t");
			}
			s.append(",fingerprintBlocksList:");
			for (Block b : (LinkedList<Block>) loadedBlocks) {
				s.append(b.Id + "\t");
			}
			LogDebug.w(TAG, s.toString());
			if (null == loadedBlockData || 0 == loadedBlockData.size()) {
				for (int i = 0; i < neighborBlocks.length; i++) {
					boolean b = loadBlockData(neighborBlocks[i]);
					if (!b)
						LogDebug.w(TAG, "fail to load block "
								+ neighborBlocks[i].Id + " data");
				}
				return true;
			}
			if (loadedBlockData.size() <= 0) {
				return true;
			}
			int removeI = -1;
			double removeI_dis = -1.0D;
			double curI_dis = 1.7976931348623157E+308D;
			// 寻找最远的block
			for (int i = 0; i < loadedBlocks.size(); i++) {
				Block curBlock = (Block) loadedBlocks.get(i);
				curI_dis = Math.pow(curBlock.MidX - currentPosition.Xcor, 2.0D)
						+ Math.pow(curBlock.MidY - currentPosition.Ycor, 2.0D);
				if (curI_dis > removeI_dis) {
					removeI_dis = curI_dis;
					removeI = i;
				}
			}
			//删除最远的block
			LogDebug.i("RRR", "REMOVE BLOCK:" + ((Block) loadedBlocks.get(removeI)).Id);
			// The block and its fingerprint list are removed at the same index so the two lists
			// stay aligned.
			loadedBlocks.remove(removeI);
			((ArrayList) loadedBlockData.get(removeI)).clear();
			loadedBlockData.remove(removeI);
			//取最近的block加载
			Block newBlock = null;
			double newBlock_dis = 1.7976931348623157E+308D;
			double neighborBlock_dis = 1.7976931348623157E+308D;
			int[] isloaded = new int[neighborBlocks.length];
			int notNeedToRemoveCount = 0;
			// Eviction runs on every call, so the evicted block may itself be a neighbour; it then
			// counts as not loaded and can be picked as the block to load.
			for (int i = 0; i < neighborBlocks.length; i++) {
				for (int j = 0; j < loadedBlocks.size(); j++) {
					if (neighborBlocks[i].Id == ((Block) loadedBlocks.get(j)).Id) {
						isloaded[i] = 1;
						notNeedToRemoveCount++;
						break;
					}
				}
				if (isloaded[i] != 1) {
					neighborBlock_dis = Math.pow(neighborBlocks[i].MidX
							- currentPosition.Xcor, 2.0D)
							+ Math.pow(neighborBlocks[i].MidY
									- currentPosition.Ycor, 2.0D);
					if (neighborBlock_dis < newBlock_dis) {
						newBlock_dis = neighborBlock_dis;
						newBlock = neighborBlocks[i];
					}
				}
			}
			// The count is taken after the eviction. Example: with seven neighbours and three
			// still loaded, the set is kept.
			if (notNeedToRemoveCount < 3) {
				LogDebug.i("RRR", "BLOCK ARRAY CLEAR");
				loadedBlocks.clear();
				for (int i = 0; i < loadedBlockData.size(); i++)
					((ArrayList) loadedBlockData.get(i)).clear();
				loadedBlockData.clear();
				continue;
			}
			// newBlock stays null when every neighbour is still loaded, and no thread is started.
			if (newBlock != null) {
				LogDebug.i("RRR", "BLOCK ARRAY ADD A NEW BLOCK:" + newBlock.Id);
				BlockLoader ll = new BlockLoader(this, newBlock);
				Thread tt = new Thread(ll, "readOneBlockFromFileThread");
				tt.start();
			}
			return true;
		}
	}

	/**
	 * Unpacks list3.pkg and reads the same line format as block files. There is no field-count
	 * check, so a short line throws, and the method then adds nothing and returns false.
	 */
	private boolean loadSamplingData() {
		DataInputStream dis = null;
		InputStreamReader in = null;
		BufferedReader br = null;
		FileInputStream fis = null;

		boolean bRet = true;
		String list3FileZipName = packageDir + "/" + "list3"
				+ ".pkg";
		// 解压缩后文件名
		String list3FileDatName = unzipDataDir + "/" + "list3"
				+ ".dat";
		File file = new File(list3FileZipName);
		if (!file.isFile() || !file.exists()) {
			return false;
		}
		unzipStatus.put("list3", 0);
		try {
			ZipFileUtils.unzip(list3FileZipName, unzipDataDir, core.XXX);
		} catch (ZipException e) {
			
		}
		unzipStatus.put("list3", 1);
		ArrayList list = new ArrayList(initialCapacity);
		// 没有sampling point .dat文件
		File datfile = new File(list3FileDatName);
		if (!datfile.isFile() || !datfile.exists()) {
			return false;
		}
		try {
			fis = new FileInputStream(datfile);
			dis = new DataInputStream(fis);
			in = new InputStreamReader(dis, "utf-8");
			br = new BufferedReader(in);

			boolean newLine = true;
			String s = null;
			String[] temp = null;
			FingerInfo curFingerInfo = null;
			int fingerId = 1;
			// 先将所有的样本点读入list，再加入samplingData中
			while (newLine) {
				s = br.readLine();
				if (s == null) {
					newLine = false;
					break;
				}
				curFingerInfo = new FingerInfo();
				temp = s.split("\t");
				// Ids run from 1 in file order.
				curFingerInfo.Id = fingerId++;
				curFingerInfo.Building = temp[1].intern();
				curFingerInfo.Floor = temp[2].intern();
				curFingerInfo.Xcor = Double.parseDouble(temp[3]);
				curFingerInfo.Ycor = Double.parseDouble(temp[4]);
				curFingerInfo.ApNo = Integer.parseInt(temp[5]);
				for (int ii = 6; ii < temp.length;) {
					curFingerInfo.WifiMapArray.put(Integer.parseInt(temp[ii++]),
							(byte) Integer.parseInt(temp[ii++]));
				}
				list.add(curFingerInfo);
				for (int ii = 0; ii < temp.length; ii++) {
					temp[ii] = null;
				}
			}
			// All samples go in as one element, and only if the whole file was read. On an error
			// nothing is added and false is returned.
			samplingData.add(list);
			br.close();
			dis.close();
			fis.close();
		} catch (Exception e) {
			bRet = false;
		} finally {
			closeQuietly(br, dis, fis);
		}
		a.a.a.a.a_2.j(list3FileDatName);
		return bRet;
	}

	/**
	 * 读取当前楼层的block索引文件，将结果放到blockList中
	 * 
	 * @return
	 */
	private boolean loadBlockIndex() {
		// blockList is cleared first, so a failed load leaves it empty.
		InputStreamReader in = null;
		BufferedReader br = null;
		DataInputStream dis = null;
		FileInputStream fis = null;
		if (blockList == null) {
			blockList = new LinkedList();
		} else
			blockList.clear();

		// 压缩后文件名
		String zipfileName = packageDir + "/" + currentFloor + "/"
				+ "block" + ".pkg";
		// 解压缩后文件名
		String datfileName = unzipDataDir + "/" + currentFloor + "/"
				+ "block" + ".dat";
		String datfileFolderName = unzipDataDir + "/" + currentFloor;
		// 解压缩
		File dir = new File(datfileFolderName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String key = currentFloor + "_" + "block";
		// Uses the same status protocol as loadBlockData: a missing key means unpack now, 0 means
		// wait, and 1 means the files are ready.
		if (unzipStatus.get(key) == null) {
			LogDebug.w("RRR", key + "还未解压缩");
			File file = new File(zipfileName);
			if (!file.isFile() || !file.exists()) {
				return false;
			}
			unzipStatus.put(key, 0);
			try {
				ZipFileUtils.unzip(zipfileName, datfileFolderName, core.XXX);
			} catch (ZipException e) {
			}
			unzipStatus.put(key, 1);
		} else {
			int stauts = (Integer) unzipStatus.get(key);
			if (stauts == 0) { // 正在解压缩
				LogDebug.w("RRR", key + "正在解压缩");
				while (true) {
					stauts = (Integer) unzipStatus.get(key);
					if (stauts != 1) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
					} else {
						break;
					}
				}
			} else {
				LogDebug.w("RRR", key + "已有解压缩后文件");
			}
		}

		File datfile = new File(datfileName);
		if (!datfile.isFile() || !datfile.exists()) {
			return false;
		}
		try {
			fis = new FileInputStream(datfile);
			dis = new DataInputStream(fis);
			in = new InputStreamReader(dis, "utf-8");
			br = new BufferedReader(in);

			String s = null;
			Block curBlock = null;
			String[] temp = null;

			// 读取文件，存入链表
			while ((s = br.readLine()) != null) {
				curBlock = new Block();
				temp = s.split("\t");
				curBlock.Id = Integer.parseInt(temp[0]);
				curBlock.MidX = Double.parseDouble(temp[1]);
				curBlock.MidY = Double.parseDouble(temp[2]);
				blockList.add(curBlock);
			}

			br.close();
			dis.close();
			fis.close();
		} catch (Exception e) {
			return false;
		} finally {
			closeQuietly(br, dis, fis);
		}
		// lastFloor is set only on success, so after a failure locate still sees a floor change
		// and calls this again on the next fix.
		lastFloor = currentFloor;
		return true;
	}

	/**
	 * 筛选出当前点周围的7个块
	 * 
	 * @return
	 */
	private Block[] selectNearestBlocks() {
		// 当前楼层zip文件夹中block文件中的Blocknumber
		int blockTotalNum = blockList == null ? 0 : blockList.size();
		// Keeps the up-to-seven blocks nearest to currentPosition, which must already be set by
		// resolveFloor. Fewer slots are used when the floor has fewer blocks.
		int NEIGHBORBLOCKNUM = 7;
		if (blockTotalNum < NEIGHBORBLOCKNUM)
			NEIGHBORBLOCKNUM = blockTotalNum;

		Block[] neighborBlocks = new Block[NEIGHBORBLOCKNUM];
		double[] maxDistances = new double[NEIGHBORBLOCKNUM];
		for (int i = 0; i < NEIGHBORBLOCKNUM; i++) {
			neighborBlocks[i] = new Block();
			maxDistances[i] = 1.7976931348623157E+308D;
		}

		double dis = 0;
		Block curBlock = null;

		// Each block replaces the slot holding the largest distance when it is closer. Example
		// with two slots and squared distances 9, 1, 4: the slots become [9,MAX], then [9,1], then
		// [4,1].
		for (int i = 0; i < blockList.size(); i++) {
			curBlock = (Block) blockList.get(i);
			dis = Math.pow(currentPosition.Xcor - curBlock.MidX, 2.0D)
					+ Math.pow(currentPosition.Ycor - curBlock.MidY, 2.0D);
			// 寻找距离最远的block
			int k = 0;
			for (int j = 1; j < NEIGHBORBLOCKNUM; j++) {
				if (maxDistances[k] < maxDistances[j])
					k = j;
			}
			if (maxDistances[k] > dis) {
				maxDistances[k] = dis;
				neighborBlocks[k] = curBlock;
			}
		}
		return neighborBlocks;
	}

	/**
	 * 返回blocks列表
	 * 
	 * @return
	 */
	public LinkedList getBlockIndex() {
		// Returns the live list, not a copy; loadBlockIndex clears and refills it when the floor
		// changes.
		return blockList;
	}

	/**
	 * 获取楼号
	 * 
	 * @param userFingerInfo
	 *            当前指纹信息
	 * @return 楼号
	 */
	public String getBuilding(FingerInfo userFingerInfo) {
		return userFingerInfo.Building;
	}

	/**
	 * 加载必要的初始化文件
	 * 
	 * @param sPackagePath
	 *            文件存放目录
	 * @return 加载是否成功
	 */
	public boolean loadData(String sPackagePath) {
		// Sets packageDir, then loads the MAC map and then the sampling data. Sampling data is
		// read only if the map loaded, and the result is true only when both succeed.
		boolean isFinished = false;
		a.a.a.a.a_2
				.l(unzipDataDir);
		this.packageDir = sPackagePath;
		LogDebug.w("RRR", "(1) MacList 载入前...");
		isFinished = loadMacIdMap();
		if (isFinished) {
			LogDebug.w("RRR", "(1) MacList 载入后!!!");
			LogDebug.w("RRR", "(2) Sampling 载入前...");
			isFinished = loadSamplingData();
			if (isFinished) {
				LogDebug.w("RRR", "(2) Sampling 载入后!!!");
				isFinished = true;
			}
		}
		return isFinished;
	}

	/**
	 * 単次指纹匹配定位
	 * 
	 * @param userFingerInfo
	 *            用户手机提交的指纹信息
	 * @return
	 */
	public PointDouble locate(FingerInfo userFingerInfo) {
		// When a floor is already known, a FingerInfoLoader for this fingerprint runs on
		// JudgeFloorThread, and this call carries on with the current floor without waiting.
		if (currentFloor != null && currentFloor.length() != 0) {
			FingerInfoLoader fil = new FingerInfoLoader(this,
					userFingerInfo);
			Thread judgeFloorThread = new Thread(fil, "JudgeFloorThread");
			judgeFloorThread.start();
		} else {
			// The first fix resolves the floor inline. This also sets currentPosition, which
			// selectNearestBlocks needs.
			currentFloor = resolveFloor(userFingerInfo);
		}
		if (currentFloor == null || currentFloor.length() == 0) {
			return null;
		}
		// On a floor change, including the first fix, all loaded blocks are dropped and that
		// floor's block index is read.
		if (!currentFloor.equals(lastFloor)) { // 当楼层发生改变
			loadedBlocks.clear(); // 清除数组
			for (int i = 0; i < loadedBlockData.size(); i++) {
				((ArrayList) loadedBlockData.get(i)).clear();
			}
			loadedBlockData.clear();
			loadBlockIndex();
		}
		PointDouble oldPosition = currentPosition;

		Block[] neighborBlocks = selectNearestBlocks();
		if (useNewBlockUpdateMethod) {
			updateBlocks(neighborBlocks);
		} else {
			updateBlockArray(neighborBlocks);
		}
		LogDebug.w("userFingerInfo",fingerInfoToString(userFingerInfo));
		LogDebug.w("locate", "userFingerInfo.ApNo = " + userFingerInfo.ApNo);
		LogDebug.w("start once locate", "开始一次定位");
		// Matching runs on whatever blocks are loaded now; blocks handed to loader threads may not
		// be there yet.
		PointDouble pd = locatePosition(userFingerInfo, loadedBlockData);
		LogDebug.w("finish once locate", "定位一次结束");
		if (pd == null)
			return null;
		LogDebug.w(
				"locate result",
				"定位结果 " + pd.Floor + "\t"
						+ String.format("%8f", Double.valueOf(pd.Xcor)) + "\t"
						+ String.format("%8f", Double.valueOf(pd.Ycor)));
		return pd;
	}

	/**
	 * 移除已经下载的缓存文件
	 */
	public void onDestory() {
		// Empties every in-memory list so the fingerprint data can be released.
		if (loadedBlockData != null) {
			for (int i = 0; i < loadedBlockData.size(); i++) {
				if (loadedBlockData == null)
					continue;
				((ArrayList) loadedBlockData.get(i)).clear();
			}
			loadedBlockData.clear();
		}
		// samplingData
		if (samplingData != null) {
			for (int i = 0; i < samplingData.size(); i++) {
				if (samplingData != null) {
					((ArrayList) samplingData.get(i)).clear();
				}
			}
			samplingData.clear();
		}
		if (null != blockList) {
			blockList.clear();
		}
		if (null != loadedBlocks) {
			loadedBlocks.clear();
		}
		a.a.a.a.a_2.l(unzipDataDir);
	}

	/**
	 * 重置本地定位服务
	 */
	public void resetLocalServer() {
		// Drops loaded blocks and all unzip status, so each archive is unpacked again on next use,
		// then reloads the MAC map and sampling data from the same packageDir.
		loadedBlocks.clear();
		for (int i = 0; i < loadedBlockData.size(); i++) {
			((ArrayList) loadedBlockData.get(i)).clear();
		}
		loadedBlockData.clear();
		a.a.a.a.a_2
				.l(unzipDataDir);
		unzipStatus.clear();
		this.loadData(packageDir);
	}

	/**
	 * 设置用户解压缩文件夹的存放位置
	 * 
	 * @param path
	 */
	public void setUnzipDataDir(String path) {
		// Example: "/data/x" gives "/data/x/tmp".
		unzipDataDir = path + "/" + "tmp";
	}

	/**
	 * 解压缩文件到对应的目录
	 * 
	 * @param srcFile
	 *            源文件
	 * @param destDir
	 *            目的目录
	 * @return 解压缩后的文件名的File对象
	 * @throws ZipException
	 *             异常
	 */
	public File[] unzipFile(String srcFile, String destDir)
			throws ZipException {
		// Passes the same third argument, core.XXX, that every internal unpack uses.
		return ZipFileUtils.unzip(srcFile, destDir, core.XXX);
	}

	/**
	 * 将文件压缩到指定的目的文件
	 * 
	 * @param srcFile
	 *            源文件
	 * @param destFile
	 *            目的文件
	 * @return 目的文件名
	 */
	public String zipFile(String srcFile, String destFile) {
		return ZipFileUtils.zip(srcFile, destFile, core.XXX);
	}
}
