package com.melbenex.util;

import com.melbenex.gmkm.GMDevice;

/**
 * The open-door data for a gate, in the frame of the gate's other commands: A5, a command byte,
 * the data, and a check byte (the XOR of every byte before it). The card number goes as 32
 * unsigned bits, high byte first.
 */
public class EncryptUtil {

	private static final byte HEAD = (byte) 0xA5;
	private static final byte CMD_OPEN = 0x01;

	/** Written to the gate over GATT: A5 01 card(4) FE 5A check (9 bytes). */
	public static byte[] encrypt(int card) {
		byte[] frame = { HEAD, CMD_OPEN, (byte) (card >>> 24), (byte) (card >>> 16), (byte) (card >>> 8), (byte) card,
				(byte) 0xFE, (byte) 0x5A, 0 };
		return check(frame);
	}

	/**
	 * Advertised as service data to the gate in reach: A5 01 card(4) mac(6) check (13 bytes, the
	 * most a non-connectable advertisement has room for beside its 128-bit service UUID). Only the
	 * gate with that MAC takes it.
	 */
	public static byte[] encrypt(int card, GMDevice device) {
		byte[] mac = device.getMac();
		byte[] frame = new byte[13];
		frame[0] = HEAD;
		frame[1] = CMD_OPEN;
		frame[2] = (byte) (card >>> 24);
		frame[3] = (byte) (card >>> 16);
		frame[4] = (byte) (card >>> 8);
		frame[5] = (byte) card;
		System.arraycopy(mac, 0, frame, 6, 6);
		return check(frame);
	}

	public static String bytes2HexString(byte[] b) {
		return GMDevice.bytes2HexString(b);
	}

	private static byte[] check(byte[] frame) {
		byte x = 0;
		for (int i = 0; i < frame.length - 1; i++) {
			x ^= frame[i];
		}
		frame[frame.length - 1] = x;
		return frame;
	}
}
