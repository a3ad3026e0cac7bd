/*
 * Static byte helpers: range comparison of two arrays, hex formatting of an int or a byte, an
 * offset/count bounds check that throws, and byte-order reversal for short, int and long values.
 */
package app.bytes;

import hex.HexChars;

public final class ByteUtil {
	/**
	 * Returns true if the range within this byte array is equal to [other]'s range within `other`.
	 */
	public static final boolean rangeEquals(byte[] left, int aOffset, byte[] right, int bOffset, int byteCount) {
		// No bounds check is made, so the caller must keep both ranges inside their arrays or an
		// ArrayIndexOutOfBoundsException follows; a byteCount of zero or less returns true.
		for (int i = 0; i < byteCount; i++) {
			if (left[i + aOffset] != right[i + bOffset]) {
				return false;
			}
		}
		return true;
	}

	public final static String toHexString(int input) {
		// Zero needs its own case because the leading-zero skip below would strip all eight digits
		// and leave an empty string.
		if (input == 0) {
			return "0";
		}

		// Fills all eight nibbles, most significant first; for 0x1A2 they are 0,0,0,0,0,1,10,2,
		// and the skip below drops the five leading zeros. A negative input keeps all eight
		// digits, because the 0xf mask discards the sign bits that >> shifts in.
		final char[] value = new char[8];
		value[0] = HexChars.getDigits()[0xf & (input >> 28)];
		value[1] = HexChars.getDigits()[0xf & (input >> 24)];
		value[2] = HexChars.getDigits()[0xf & (input >> 20)];
		value[3] = HexChars.getDigits()[0xf & (input >> 16)];
		value[4] = HexChars.getDigits()[0xf & (input >> 12)];
		value[5] = HexChars.getDigits()[0xf & (input >> 8)];
		value[6] = HexChars.getDigits()[0xf & (input >> 4)];
		value[7] = HexChars.getDigits()[0xf & input];

		// skip leading zeros
		int i = 0;
		while (i < 8) {
			char it = value[i];
			if (it != '0') {
				break;
			}
			i++;
		}

		final String subArray = new String(value, i, 8 - i);
		return subArray;
	}

	public static final String byteToHex(byte input) {
		final char[] value = new char[2];
		// For a negative byte, >> 4 sign-extends, but the mask 15 keeps only the high nibble; the
		// result is always two characters, with no leading zero removed.
		value[0] = HexChars.getDigits()[15 & (input >> 4)];
		value[1] = HexChars.getDigits()[15 & input];
		return new String(value);
	}

	public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
		// OR-ing offset with byteCount tests both for a negative value at once, and size - offset
		// < byteCount avoids overflowing offset + byteCount; for size 10, offset 8 and count 3, 2
		// < 3 throws.
		if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
			throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
		}
	}

	public static final short reverseBytesShort(short input) {
		// Masking to 0xffff stops sign extension from filling the upper bits, so 0x1234 becomes
		// 0x3412.
		final int i = input & 0xffff;
		return (short) (((0xff & i) << 8) | (i & 0xff00) >>> 8);
	}

	public static final int reverseBytesInt(int e) {
		// The top byte is moved with >>> so that it is not sign-extended; 0x11223344 becomes
		// 0x44332211.
		return ((e & 0xff) << 24) |
				((e & 0xff000000) >>> 24) |
				((e & 0x00ff0000) >>> 8) |
				((e & 0x0000ff00) << 8);
	}

	public static final long reverseBytesLong(long e) {
		// This follows the same pattern as the int version across eight bytes; the top byte is
		// moved down with >>> 56 and the lowest byte up with << 56.
		return ((e & 0XFF) << 56) |
				((e & 0XFF00000000000000L) >>> 56) |
				((e & 0XFF000000000000L) >>> 40) |
				((e & 0XFF0000000000L) >>> 24) |
				((e & 0XFF00000000L) >>> 8) |
				((e & 0XFF000000L) << 8) |
				((e & 0XFF0000L) << 24) |
				((e & 0XFF00L) << 40)
				;
	}
}
