package com.zallavia.epa.common.service.dedup.rabincarb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TODO : Need to check and verify the purpose for maintaining window Need to
 * verify the usage of parameter average bits Need to review the logic once
 */
public class ChunkerHelper {

	private static final int KiB = 1024;
	private static final int MiB = (KiB * KiB);
	private static final int GiB = (KiB * MiB);
	/**
	 * Width of the rolling-hash window. The out table is built for this width but cached only by
	 * polynomial, so changing it requires rebuilding all tables.
	 */
	public static final int WINDOWS_SIZE = 64;

	/**
	 * Adds a java.util.logging file handler to the root logger on each construction; a failure is
	 * only printed and construction still succeeds.
	 */
	public ChunkerHelper() {
		try {

			java.util.logging.Handler fh = new java.util.logging.FileHandler("error.log");

			fh.setLevel(java.util.logging.Level.INFO);

			java.util.logging.Logger.getLogger("").addHandler(fh);
		} catch (SecurityException | IOException e) {
			e.printStackTrace();
		}
		this.debug_i = 0;
	}

	/**
	 * Mutable default minimum, used by getMinSize for files under 8 GiB.
	 */
	public static int minSize = (512 * KiB);

	public static final int MAX_SIZE = (8 * MiB);

	private static final int CHUNKER_BUF_SIZE = (512 * KiB);

	public static final int GB_5 = (1 * GiB);
	public static final int GB_10 = (2 * GiB);
	public static final int GB_20 = (4 * GiB);
	public static final int GB_30 = (2 * GiB);
	public static final int GB_50 = (2 * GiB);

	/**
	 * The outer instance used to create every Chunker, because Chunker is an inner class.
	 */
	private static final ChunkerHelper CH = new ChunkerHelper();

	private static final Logger log = LoggerFactory.getLogger(ChunkerHelper.class);

	/**
	 * Builds a new array of x followed by y; neither input is changed.
	 */
	byte[] append(byte[] x, byte[] y) {
		byte[] z = new byte[x.length + y.length];
		System.arraycopy(x, 0, z, 0, x.length);
		System.arraycopy(y, 0, z, x.length, y.length);
		return z;
	}

	class tables {
		/**
		 * out_table[b] = hash(b || 0 || ... || 0) out_table[b] =
		 * hash(b || 0 || ... || 0) \ hash(0 || ... || 0) \ hash(0 || ...
		 * || 0) pop 1 byte b | 1 byte |---------------| T | | window
		 * with k bytes 0 | hash
		 */
		final Polynomial[] out = new Polynomial[256];

		/**
		 * mod_table[b] = hash(b || 0 || ... || 0) mod pol. Note that b is
		 * limited to the lower byte of an integer.
		 *
		 */
		final Polynomial[] mod = new Polynomial[256];
	}

	// storage for cached tables, keyed by polynomial
	static final HashMap<Long, tables> cacheEntries = new HashMap<>();

	int debug_i;

	// Chunker splits content with Rabin Fingerprints.
	public class Chunker {
		chunkerConfig chunkerConfig = new chunkerConfig();
		chunkerState chunkerState = new chunkerState();

		/**
		 * Tables start empty here; reset() must run before Next, which NewWithBoundaries does. A
		 * mask of 2^20-1 cuts where the low 20 digest bits are zero, about once per MiB past the
		 * minimum.
		 */
		private Chunker(File fh, Polynomial pol, int min, int max) throws FileNotFoundException {
			this.chunkerConfig.pol = pol;
			this.chunkerConfig.minSize = min;
			this.chunkerConfig.MaxSize = max;
			this.chunkerConfig.splitmask = (1 << 20) - 1;

			this.chunkerConfig.rd = fh;
			this.chunkerConfig.reader = new FileInputStream(fh);

			this.chunkerConfig.tables = new tables();
		}

		/**
		 * SetAverageBits allows configuring the average chunk size.
		 */
		void SetAverageBits(int bits) {
			// Example: bits 20 gives mask 0xFFFFF. The shift is on int, so bits must stay within
			// 0..31.
			chunkerConfig.splitmask = (1 << bits) - 1;

		}

		void Reset(File rd, Polynomial pol) throws FileNotFoundException {
			ResetWithBoundaries(rd, pol, ChunkerHelper.getMinSize(rd), MAX_SIZE);

		}

		private void closeReader() {
			try {
				chunkerConfig.reader.close();
			} catch (IOException e) {
				log.error("Failed to close {}", e.getMessage());
			}
		}

		long updateDigest(long digest, int shift, tables tab, byte b) {
			long esti = digest >>> shift;
			digest <<= 8;
			digest |= b;
			digest ^= tab.mod[(int) esti].x;
			return digest;

		}

		/**
		 * Multiplies by x^8, adds b, and returns the value reduced mod pol. It leaves the
		 * unreduced value in hash.x, so callers store the result back.
		 */
		long appendByte(Polynomial hash, int b, Polynomial pol) {
			hash.x <<= 8;
			hash.x |= b;

			return Polynomial.Mod(hash.x, pol.x);
		}

		/**
		 * Removes the leaving byte's contribution with its precomputed out entry, advances the
		 * circular position, then shifts in b.
		 */
		long slide(long digest, byte b) {
			byte out = chunkerState.window[chunkerState.wpos];
			chunkerState.window[chunkerState.wpos] = b;

			digest ^= chunkerConfig.tables.out[out].x;

			chunkerState.wpos = (chunkerState.wpos + 1) % ChunkerHelper.WINDOWS_SIZE;

			digest = updateDigest(digest, chunkerConfig.polShift, chunkerConfig.tables, b);

			return digest;
		}

		/**
		 * This sets splitmask back to 2^20-1, which discards any SetAverageBits value.
		 */
		void ResetWithBoundaries(File rd, Polynomial pol, int min, int max) throws FileNotFoundException {
			this.chunkerConfig.pol = pol;
			this.chunkerConfig.minSize = min;
			this.chunkerConfig.MaxSize = max;
			this.chunkerConfig.splitmask = (1 << 20) - 1;

			closeReader();
			this.chunkerState = new chunkerState();
			this.chunkerConfig.reader = new FileInputStream(rd);
			this.reset();
		}

		void reset() {
			// Shifting right by degree-8 brings the digest's top byte down to the low 8 bits; with
			// IRR (degree 53) the shift is 45.
			chunkerConfig.polShift = Polynomial.Deg(chunkerConfig.pol.x) - 8;
			fillTables();

			// The window is zeroed so no bytes from the previous chunk are slid out of the new
			// digest.
			for (final int[] i = { 0 }; i[0] < ChunkerHelper.WINDOWS_SIZE; i[0]++) {
				chunkerState.window[i[0]] = 0;
			}
			chunkerConfig.closed = false;
			chunkerState.digest = 0;
			chunkerState.wpos = 0;
			chunkerState.count = 0;
			// Seeds the digest with byte 1. A zero digest stays zero over zero bytes, because
			// mod[0] is 0.
			if (chunkerConfig.tablesInitialized) {
				chunkerState.digest = slide(chunkerState.digest, (byte) 1);
			}

			// The next chunk begins at the current absolute file offset.
			chunkerState.start = chunkerState.pos;
			// TODO: Need to relook
			chunkerState.pre = chunkerConfig.minSize - ChunkerHelper.WINDOWS_SIZE;
		}

		void fillTables() {
			// With a zero polynomial no tables are built, tablesInitialized stays false, and Next
			// returns null.
			if (chunkerConfig.pol.x == 0) {
				return;
			}

			// test if the tables are cached for this polynomial
			final tables t = ChunkerHelper.cacheEntries.get(this.chunkerConfig.pol.x);
			if (t != null) {
				// Cached tables are shared by reference with every chunker that uses the same
				// polynomial.
				chunkerConfig.tables = t;
				chunkerConfig.tablesInitialized = true;
				return;
			}

			// calculate table for sliding out bytes. The byte to slide out is
			// used as
			// the index for the table, the value contains the following:
			// out_table[b] = Hash(b || 0 ||        ...        || 0)
			// \ windowsize-1 zero bytes /
			// To slide out byte b_0 for window size w with known hash
			// H := H(b_0 || ... || b_w), it is sufficient to add
			// out_table[b_0] = H(b_0 || 0 || ... || 0)
			// to the current hash value H to obtain
			// H = H(b_0 || 0 || ... || 0)
			// H += H(b_0 || b_1 || ... || b_w)
			// = H(0 || b_1 || ... || b_w)
			//
			// Afterwards a new byte can be shifted in.
			for (final int[] b = { 0 }; b[0] < 256; b[0]++) {
				final Polynomial h = new Polynomial();
				h.x = appendByte(h, b[0], chunkerConfig.pol);
				for (int i = 0; i < ChunkerHelper.WINDOWS_SIZE - 1; i++) {
					h.x = appendByte(h, 0, chunkerConfig.pol);

				}
				chunkerConfig.tables.out[b[0]] = h;
			}

			final int k = Polynomial.Deg(chunkerConfig.pol.x);
			for (final int[] b = { 0 }; b[0] < 256; b[0]++) {
				final Polynomial p = new Polynomial();
				// Entry b is b·x^k XOR its remainder. XORing it into a digest clears the top byte
				// b and folds in the reduced value.
				p.x = ((long) b[0] << k) | Polynomial.Mod((long) b[0] << k, chunkerConfig.pol.x);
				chunkerConfig.tables.mod[b[0]] = p;
			}

			// Store calculated table in cache
			ChunkerHelper.cacheEntries.put(this.chunkerConfig.pol.x, chunkerConfig.tables);
			this.chunkerConfig.tablesInitialized = true;

		}

		// Reads the next chunk from the file; the chunk bytes are appended to
		// the given data. Returns an empty chunk once the file is exhausted and
		// null if the tables are not initialized or reading fails.
		public Chunk Next(byte[] window, File rd_home) throws IOException {
			// Tables are missing only when the polynomial is zero.
			if (!chunkerConfig.tablesInitialized) {
				return null;
			}

			// for performance reasons
			final Polynomial[] tabout = chunkerConfig.tables.out;
			final Polynomial[] tabmod = chunkerConfig.tables.mod;

			final int polShift = chunkerConfig.polShift;
			// The minimum comes from the file size each call. It can differ from
			// chunkerConfig.minSize, which sets how many bytes reset() skips.
			final int minSize = ChunkerHelper.getMinSize(rd_home);
			final int maxSize = MAX_SIZE;

			long add = 0l;

			byte[] buf;
			buf = this.chunkerState.buf;
			int n = 0;
			while (true) {
				if (chunkerState.bpos >= chunkerState.bmax) {
					// Refill the buffer.
					try {
						n = chunkerConfig.closed ? -1 : chunkerConfig.reader.read(buf);
					} catch (IOException e) {
						log.error("Failed to read {}", e.getMessage());
						closeReader();
						// Only these two messages are rethrown; any other read failure ends the
						// chunk with null.
						if (!e.getMessage()
								.equalsIgnoreCase("The cloud file provider is not running")
								&& !e.getMessage()
										.equalsIgnoreCase(
												"The cloud operation is not supported on a read-only volume")) {
							return null;
						} else {
							log.error("inside return...");
							throw new IOException(e.getMessage());
						}

					}
					// At the first end of input the bytes gathered so far are returned, even zero
					// of them. Later calls return a zero-length chunk to mark the end.
					if (n == -1) {
						if (chunkerConfig.closed) {
							return new Chunk(0, 0, 0, new byte[0]);
						}
						chunkerConfig.closed = true;
						closeReader();

						if (chunkerState.count >= 0) {
							return new Chunk(chunkerState.start, chunkerState.count,
									chunkerState.digest, window);
						}
					}

					chunkerState.bpos = 0;
					chunkerState.bmax = n;
				}

				// if there are less than minSize bytes left in this chunk it
				// can never be the next one, so give the hashing loop a rest.
				if (chunkerState.pre > 0) {

					// pre holds the bytes copied without hashing: minSize minus the window width.
					// The window then holds real data by the time add reaches minSize.
					n = (int) (chunkerState.bmax - chunkerState.bpos);
					if (chunkerState.pre > n) {
						chunkerState.pre -= n;
						byte[] temp = Arrays.copyOfRange(buf, (int) chunkerState.bpos,
								(int) chunkerState.bmax);
						window = append(window, temp);
						chunkerState.count += n;
						chunkerState.pos += n;
						chunkerState.bpos = chunkerState.bmax;
						continue;
					}

					byte[] temp = Arrays.copyOfRange(buf, (int) chunkerState.bpos,
							(int) (chunkerState.bpos + chunkerState.pre));
					window = append(window, temp);

					chunkerState.bpos += chunkerState.pre;
					chunkerState.count += chunkerState.pre;
					chunkerState.pos += chunkerState.pre;
					chunkerState.pre = 0;
				}

				// State is copied into locals for the hash loop. It is written back after the
				// loop, or reset when a cut is found.
				add = chunkerState.count;
				long digest = chunkerState.digest;
				byte[] win = chunkerState.window;
				int wpos = chunkerState.wpos;

				for (int b_i = (int) chunkerState.bpos; b_i < chunkerState.bmax; b_i++) {

					// Unsigned values keep the table indexes within 0..255.
					final int b = Byte.toUnsignedInt(buf[b_i]);

					// b - unsigned bytes are needed
					final int out = Byte.toUnsignedInt(win[wpos]);
					win[wpos] = (byte) b;

					digest ^= tabout[out].x;
					if (++wpos >= ChunkerHelper.WINDOWS_SIZE) {
						wpos = 0;

					}

					// The index must be the top byte before the shift, because that byte is the
					// one the mod entry cancels.
					final int index = (int) ((digest >>> polShift) & 0xFF);

					digest <<= 8;
					digest |= b;
					digest ^= tabmod[index].x;
					add++;

					// No cut before minSize. After it, cut where the masked digest bits are zero,
					// or at maxSize at the latest. Example: 512 KiB minimum and the 2^20-1 mask
					// give a cut between 512 KiB and 8 MiB.
					if ((add < minSize)
							|| (((digest & chunkerConfig.splitmask) != 0) && (add < maxSize))) {

						continue;

					}

					// i is the cut byte's offset from bpos; the cut byte is included, so i+1 bytes
					// are copied.
					final int i = (int) (add - chunkerState.count - 1);

					byte[] temp = Arrays.copyOfRange(buf, (int) chunkerState.bpos,
							(int) chunkerState.bpos + i + 1);
					window = append(window, temp);
					chunkerState.count = add;
					chunkerState.pos += i + 1;
					chunkerState.bpos += i + 1;

					chunkerState.buf = buf;

					final Chunk chunk = new Chunk(chunkerState.start, chunkerState.count, digest,
							window);
					// reset() moves start to pos, so the next chunk begins right after this one.
					this.reset();

					return chunk;
				}
				// Ensures chunker is ready for another invocation of next() on
				// this object
				chunkerState.digest = digest;
				chunkerState.wpos = wpos;
				// No cut in this buffer, so all remaining bytes join the chunk and the buffer is
				// marked used up, forcing a refill.
				final long steps = chunkerState.bmax - chunkerState.bpos;

				if (steps > 0) {
					byte[] temp = Arrays.copyOfRange(buf, (int) chunkerState.bpos,
							(int) (chunkerState.bpos + steps));
					window = append(window, temp);

				}
				chunkerState.count += steps;
				chunkerState.pos += steps;
				chunkerState.bpos = chunkerState.bmax;
			}
		}
	}

	public class Chunk {
		// Start of the Chunk relative to the start of the file.
		public final long Start;

		// Length of the Chunk.
		public final long Length;

		// Contents of the Chunk.
		public final byte[] data;

		// Cut fingerprint value.
		public final long Cut;

		/**
		 * data is the array passed to Next with this chunk's bytes appended.
		 */
		Chunk(long start, long length, long cut, byte[] window) {
			this.Start = start;
			this.Length = length;
			this.Cut = cut;
			this.data = window;
		}
	}

	public class chunkerState {

		final byte[] window = new byte[ChunkerHelper.WINDOWS_SIZE];
		byte[] buf = new byte[CHUNKER_BUF_SIZE];
		// current position in the sliding window
		int wpos = 0;

		// positions within buf
		long bpos = 0;
		// limit until which buf is filled with data from rd
		long bmax = 0;

		// current offset in rd
		long start = 0;
		/**
		 * Bytes in the current chunk so far.
		 */
		long count = 0;
		/**
		 * Absolute offset in the file of the next unread byte.
		 */
		long pos = 0;

		// bytes left in current chunk to ignore
		long pre = 0;

		// for hash calculation
		long digest = 0;
	}

	public class chunkerConfig {

		// Minimum and Maximum Chunk Size
		long minSize;
		long MaxSize;

		Polynomial pol;
		int polShift;
		boolean tablesInitialized;
		long splitmask;

		File rd;
		FileInputStream reader;
		tables tables;
		boolean closed;

	}

	public static Chunker New(File rd, Polynomial pol) throws FileNotFoundException {
		return NewWithBoundaries(rd, pol, getMinSize(rd), MAX_SIZE);
	}

	/**
	 * One MiB of minimum per 8 whole GiB of file. Example: 20 GiB gives 2 MiB and 7 GiB gives 512
	 * KiB. From 72 GiB up it exceeds MAX_SIZE, so every cut falls at the minimum.
	 */
	private static int getMinSize(File file) {
		long fileSizeInGb = file.length() / GiB;
		int chunkSize = (int) fileSizeInGb / 8;
		if (chunkSize == 0)
			return minSize;
		return chunkSize * MiB;
	}

	static Chunker NewWithBoundaries(File rd, Polynomial pol, int min, int max)
			throws FileNotFoundException {

		final Chunker c = CH.new Chunker(rd, pol, min, max);
		c.reset();
		return c;
	}
}
