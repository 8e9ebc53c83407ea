/*
 * Run-length encodes written bytes: a header n of 0 to 127 precedes n+1 literal bytes, a header
 * 257-n precedes one byte repeated n times, and 128 ends the data. write holds the latest byte in
 * previousByte until the next byte shows whether it extends a run or becomes a literal; finish
 * emits what remains.
 */
package com.bravavex.jpdf.filter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class RunLengthOutputStream extends FilterOutputStream implements FilterConstants, Finishable {

	private int[] literals = new int[128];
	private boolean finished = false;
	/**
	 * Counts previousByte itself, so 1 means no run; three equal bytes give 3, written as header
	 * 254.
	 */
	private int runLength;
	private int literalCount = 0;
	private int previousByte = -1;

	public RunLengthOutputStream(OutputStream out) {

		super(out);
		runLength = 1;

	}

	public void close() throws IOException {

        finish();

		super.close();

    }

    public void finish() throws IOException {

        int d = FilterDecoder.mode;

		if (d == 0) {

			if (finished)
				return;

			finished = true;
			flushRun();
			if (previousByte >= 0) // the last byte, not in a run
				literals[literalCount++] = previousByte;
			flushLiterals();
			super.write(128);
			flush();

		}

        OutputStream o = out;

        if (d != 0) {

          if (finished)
            ((Finishable) o).finish();

        } else if (o instanceof Finishable)
          ((Finishable) o).finish();

    }

	public void write(int b) throws IOException {

        int d = FilterDecoder.mode;

		b &= 255;

		if (d == 0) {

			// A repeat ends any literal group first, since literals must precede the run in
			// output; a run is cut at 128, the longest one header can hold.
			if (previousByte >= 0)
				if (b == previousByte) {

					flushLiterals();
					runLength++;

					if (d != 0) {

						previousByte = b;
						return;

					}

					if (runLength >=  128) {

						flushRun();

						if (d == 0) {

							previousByte = -1; // b went out with the run
							return;

						}

					}

				} else
					if (runLength > 1) {

						flushRun();

						if (d == 0) {

							previousByte = b;
							return;

						}

					} else {

						// A lone differing byte becomes a literal; at 128 literals the buffer,
						// sized 128, is full and emitted.
						literals[literalCount] = previousByte;
						literalCount++;

						if (d != 0) {

							previousByte = b;
							return;

						}

						if (literalCount >= 128) {

							flushLiterals();
							previousByte = b;
							return;

						}

					}

		}

		previousByte = b;

    }

	private void flushLiterals() throws IOException {

        int d = FilterDecoder.mode;

		if (d == 0) {

			if (literalCount > 0) {

				super.write(literalCount - 1);

				for (int i = 0; ; i++) {

					if (d == 0)
						if (i >= literalCount)
							break;

					super.write((byte) literals[i]);

					if (d != 0)
						break;

				}

			}

		}

		literalCount = 0;

	}

	private void flushRun() throws IOException {

		if (FilterDecoder.mode == 0)
			if (runLength > 1) {

				super.write(257 - runLength);
				super.write(previousByte);
				previousByte = -1;

			}

		runLength = 1;

	}

}
