/*
 * Prints a byte range as a hex dump in rows of 16 bytes. Each row shows an eight-digit hex offset,
 * the bytes as two-digit hex in space-separated pairs, then their ASCII form. Printable bytes 0x20
 * to 0x7F appear as characters and all other bytes as dots. The overloads default to System.out,
 * offset 0 and the rest of the array.
 */
package ar.org.rensatec.debug;

import java.io.PrintStream;

public class Dump {
	private static final int COLLEN = 16;

	public static void dump(byte rg[]) {
		dump(System.out, rg, 0, rg.length);
	}

	public static void dump(byte rg[], int offset) {
		dump(System.out, rg, offset, rg.length - offset);
	}

	public static void dump(byte rg[], int offset, int length) {
		dump(System.out, rg, offset, length);
	}

	public static void dump(PrintStream out, byte rg[]) {
		dump(out, rg, 0, rg.length);
	}

	public static void dump(PrintStream out, byte rg[], int offset) {
		dump(out, rg, offset, rg.length - offset);
	}

	public static void dump(PrintStream out, byte rg[], int offset, int length) {
		int prt[] = new int[COLLEN];
		for (int ii = offset; ;) {
			// -1 marks positions past the end of the data
			for (int jj = 0; jj < COLLEN; ++jj, ++ii)
				prt[jj] = (ii < (offset + length)) ? (((int) rg[ii]) & 0xFF) : (-1);
			// A row whose first slot is past the end means the range is used up; a length of zero
			// prints nothing.
			if (prt[0] == (-1))
				return;
			// ii has already moved past this row: the row starts COLLEN bytes before it.
			String strOff = Integer.toString(ii - COLLEN, 0x10);
			// The offset is padded to eight digits, so 0x1a prints as "0000001a". It is the array
			// index, not a position relative to offset.
			out.print("00000000".substring(0, Math.max(0, 8 - strOff.length())));
			out.print(strOff);
			out.print(": ");
			for (int jj = 0; jj < COLLEN; ++jj) {
				// Missing bytes print as two blanks so the ASCII column stays aligned.
				if (prt[jj] == (-1))
					out.print("  ");
				else {
					strOff = Integer.toString(prt[jj], 0x10);
					out.print("00".substring(0, Math.max(0, 2 - strOff.length())));
					out.print(strOff);
				}
				// A space follows every second byte.
				if (((jj + 1) & 0x01) == 0)
					out.print(" ");
			}
			out.print(' ');
			for (int jj = 0; jj < COLLEN; ++jj) {
				if (prt[jj] == (-1))
					out.print(' ');
				else if ((0x20 <= prt[jj]) && (prt[jj] < 0x80))
					out.print((char) prt[jj]);
				else
					out.print('.');
			}
			out.println();
		}
	}
}
