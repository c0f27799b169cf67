/*
 * Splits a file into content-defined chunks with a Rabin fingerprint rolling hash over a 64-byte
 * window. A Chunker made by New reads the file 512 KiB at a time and returns one Chunk per Next
 * call. A cut falls where the digest bits selected by splitmask are all zero, or when the chunk
 * reaches 8 MiB, but never before the minimum size. That minimum grows with file length: 1 MiB for
 * each whole 8 GiB, or 512 KiB below 8 GiB. Lookup tables derived from the polynomial are built by
 * fillTables and cached in a static map shared by every Chunker.
 */
package com.zallavia.epa.common.service.dedup.rabincarb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChunkerHelper {

	private static final int KiB = 1024;
	private static final int MiB = 1024 * 1024;
	private static final int GiB = 1024 * 1024 * 1024;

	/**
	 * Adds a java.util.logging handler writing error.log at INFO to the root logger; CH is built
	 * during class initialization, so this runs then, and an open failure is only printed.
	 */
	public ChunkerHelper() {
		Handler fh;
		try {
			fh = new FileHandler("error.log");
			fh.setLevel(Level.INFO);
		    java.util.logging.Logger.getLogger("").addHandler(fh);
		} catch (SecurityException | IOException e) {
			e.printStackTrace();
		}
		
		debug_i = 0;
	}

	public static final int WINDOWS_SIZE = 64;
	/**
	 * Minimum chunk size for files under 8 GiB; being static and non-final, a change affects every
	 * later getMinSize call.
	 */
	public static int minSize = 512 * 1024;
	public static final int MAX_SIZE = 8 * MiB;
	
	/**
	 * Each read fills at most this many bytes, so a chunk's bytes are gathered over several reads.
	 */
	private static final int CHUNKER_BUF_SIZE = 512*1024;
	
	public static final int GB_5 = 1 * GiB;
	public static final int GB_10 = 2 * GiB;
	public static final int GB_20 = 4 * GiB;
	public static final int GB_30 = 6 * GiB;
	public static final int GB_50 = 10 * GiB;
	
	/**
	 * Outer instance every Chunker is created from, since Chunker is an inner class.
	 */
	private static final ChunkerHelper CH = new ChunkerHelper();

	private static final Logger log = LoggerFactory.getLogger(ChunkerHelper.class);
	
  	
	/**
	 * Start is the stream offset of the chunk's first byte, Length its byte count, Cut the digest
	 * at the boundary, and data the chunk's bytes.
	 */
	public class Chunk {
		public final long Start;
		public final long Length;
		public final long Cut;
		public final byte[] data;

		Chunk(long Start, long Length, long Cut, byte[] data) {
			this.Start = Start;
			this.Length = Length;
			this.Cut = Cut;
			this.data = data;
		}
	}
	
	/**
	 * out[b] is the hash contribution of byte b once it is the oldest of 64 window bytes, XORed
	 * away as it leaves; mod[b] is the reduction XORed in when b is the byte shifted past the
	 * polynomial's degree.
	 */
	class tables {
		final Polynomial[] out = new Polynomial[256];
		final Polynomial[] mod = new Polynomial[256];
	}

	/**
	 * buf, bpos and bmax are the read buffer with its consumed and filled positions; pos is the
	 * absolute stream offset, start the current chunk's first offset, count its bytes so far.
	 */
	public class chunkerState {
		final byte[] window = new byte[WINDOWS_SIZE];
		byte[] buf = new byte[CHUNKER_BUF_SIZE];;
		int wpos = 0;
		long bpos = 0;
		long bmax = 0;
		long start = 0;
		long count = 0;
		long pos = 0;
		// bytes still to be copied before hashing resumes
		long pre = 0;
		long digest = 0;

	}

	/**
	 * closed records that end of input was seen; Next then returns an empty chunk instead of
	 * reading.
	 */
	public class chunkerConfig {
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

	public static final ChunkerHelper.Chunker New(File rd, Polynomial pol) throws FileNotFoundException {
		return NewWithBoundaries(rd, pol, getMinSize(rd), MAX_SIZE);
	}

	/**
	 * A 20 GiB file gives 20 / 8 = 2, so 2 MiB; a 15 GiB file gives 1 MiB because both divisions
	 * drop the remainder; a 7 GiB file gives 0 and falls back to minSize.
	 */
	private static int getMinSize(File file) {
		long fileSizeInGb = file.length()/GiB;
        int chunkSize = (int) fileSizeInGb/8;
        if(chunkSize == 0) {
        	return minSize;
        } 
        return chunkSize * MiB;
	}
	
	/**
	 * Allocates and copies into a new array on every call, so a chunk built over many reads is
	 * copied repeatedly.
	 */
	final byte[] append(byte[] x, byte[] y) {
		byte[] z = new byte[x.length + y.length];

		System.arraycopy(x, 0, z, 0, x.length);
		System.arraycopy(y, 0, z, x.length, y.length);

		return z;
	}
	
	static final HashMap<Long,tables> cacheEntries = new HashMap <Long,tables> ();
	
	/**
	 * The reader opened here stays open until Next reaches end of input or the Chunker is reset to
	 * another file.
	 */
	static Chunker NewWithBoundaries(File rd, Polynomial pol, int min, int max) throws FileNotFoundException {
		Chunker c = CH.new Chunker(rd, pol, min, max);

		c.reset();
		return c;
	}
	
	int debug_i;

	public class Chunker {
		chunkerConfig chunkerConfig;
		chunkerState chunkerState;

		private Chunker(File rd, Polynomial pol, int min, int max) throws FileNotFoundException {
			chunkerConfig = new chunkerConfig();
			chunkerState = new chunkerState();

			chunkerConfig.pol = pol;
			chunkerConfig.minSize = min;
			chunkerConfig.MaxSize = max;
			// With 20 bits, a position can be a cut only when the low 20 digest bits are all zero.
			chunkerConfig.splitmask = (1 << DEFAULT_AVERAGE_BITS) - 1;
			chunkerConfig.rd = rd;
			chunkerConfig.reader = new FileInputStream(rd);

			chunkerConfig.tables = new tables();
		}

		static final int DEFAULT_AVERAGE_BITS = 20;

		void SetAverageBits(int averageBits) {
			chunkerConfig.splitmask = (1 << averageBits) - 1;
		}

		void Reset(final File rd, Polynomial pol) throws FileNotFoundException {
			ResetWithBoundaries(rd, pol, getMinSize(rd), MAX_SIZE);
		}

		/**
		 * Shifts byte b into the digest, then XORs the mod table entry picked by the bits from
		 * polShift upward to keep the digest below the polynomial's degree.
		 */
		final long updateDigest(long digest, int polShift, tables tab, byte b) {
			long index;
			index = digest >>> polShift;
			digest <<= 8;
			digest |= (long) b;
			digest ^= tab.mod[(int) index].x;
			return digest;
		}

		/**
		 * Leaves the unreduced shifted value in hash.x; callers overwrite it with the reduced
		 * result.
		 */
		final long appendByte(Polynomial hash, int b, Polynomial  pol) {
			hash.x <<= 8;
			hash.x |= (long) b;

			return Polynomial.Mod(hash.x, pol.x);
		}

		/**
		 * Rolls the window by one byte: the byte written 64 steps earlier is removed through the
		 * out table, then b is added; Next repeats these steps inline over the buffer.
		 */
		long slide(long digest, byte b) {
			final byte out = chunkerState.window[chunkerState.wpos];
			chunkerState.window[chunkerState.wpos] = b;
			digest ^= chunkerConfig.tables.out[out].x;
			chunkerState.wpos = (chunkerState.wpos + 1) % WINDOWS_SIZE;

			return updateDigest(digest, chunkerConfig.polShift, chunkerConfig.tables, b);
		}

		/**
		 * Points the Chunker at another file: closes the current stream, opens fd and clears the
		 * buffer and stream positions, so reset starts the next chunk at offset 0.
		 */
		void ResetWithBoundaries(File fd, Polynomial pol, int min, int max) throws FileNotFoundException {
			chunkerConfig.pol = pol;
			chunkerConfig.minSize = min;
			chunkerConfig.MaxSize = max;
			chunkerConfig.splitmask = (1 << DEFAULT_AVERAGE_BITS) - 1;
			try {
				chunkerConfig.reader.close();
			} catch (IOException e) {
				log.error("Failed to close {}", e.getMessage());
			}
			chunkerConfig.reader = new FileInputStream(fd);
			chunkerState.bpos = 0;
			chunkerState.bmax = 0;
			chunkerState.pos = 0;

			reset();
		}

		void reset() {
			// For a degree-53 polynomial polShift is 45, so digest >>> 45 yields the byte about to
			// pass the degree.
			chunkerConfig.polShift = Polynomial.Deg(chunkerConfig.pol.x) - 8;
			fillTables();

			for (int i = 0; i < WINDOWS_SIZE; i++) {
				chunkerState.window[i] = 0;
			}

			chunkerConfig.closed = false;
			chunkerState.digest = 0;
			chunkerState.wpos = 0;
			chunkerState.count = 0;
			// From a zero digest and zero window this leaves the digest at 1, so every chunk's
			// hash starts from the same state.
			if (chunkerConfig.tablesInitialized) {
				chunkerState.digest = slide(chunkerState.digest, (byte) 1);
			}
			chunkerState.start = chunkerState.pos;
			// No cut can fall before minSize, so the first minSize - 64 bytes are copied without
			// hashing and the last 64 fill the window; for 512 KiB that skips 524224 bytes.
			chunkerState.pre = chunkerConfig.minSize-WINDOWS_SIZE;
		}

		void fillTables() {
			// A zero polynomial leaves tablesInitialized false, which makes Next return null.
			if (chunkerConfig.pol.x == 0) {
				return;
			}
			tables t = null;
			// A cache hit replaces this Chunker's own tables with the shared object.
			t= cacheEntries.get(chunkerConfig.pol.x);		
			if (t != null) {
				chunkerConfig.tables = t;
				chunkerConfig.tablesInitialized = true;
				return;
			}

			for (int b = 0; b < 256; b++) {
				Polynomial h = new Polynomial();

				h.x = appendByte(h, b, chunkerConfig.pol);
				// Appending 63 zero bytes after b gives b's value once it has aged to the far end
				// of the 64-byte window.
				for (int i = 0; i < WINDOWS_SIZE - 1; i++) {
					h.x = appendByte(h, 0, chunkerConfig.pol);
				}
				chunkerConfig.tables.out[b] = h;
			}

			int k = Polynomial.Deg(chunkerConfig.pol.x);
			for (int b = 0; b < 256; b++) {
				Polynomial p = new Polynomial();
				// The OR keeps b's bits above the degree, so XORing the entry into the digest
				// clears those bits while adding their remainder.
				p.x = Polynomial.Mod((long)b << k, chunkerConfig.pol.x) |  ((long)b << k);
				chunkerConfig.tables.mod[b] = p;
			}

			cacheEntries.put(chunkerConfig.pol.x, chunkerConfig.tables);
			chunkerConfig.tablesInitialized=true;
		}
		
		/**
		 * Returns the next chunk, appending its bytes to data and keeping buffer, window and
		 * digest in chunkerState between calls. It returns null when tables are missing or a read
		 * fails with any other message; the three listed read errors are rethrown as IOException.
		 * At end of input the first call returns the unfinished remainder, later calls a
		 * zero-length chunk.
		 */
		public Chunk Next(byte[] data, File rd) throws IOException {
			if (!chunkerConfig.tablesInitialized) {
				return null;
			}
			
			Polynomial[] tabout = chunkerConfig.tables.out;
			Polynomial[] tabmod = chunkerConfig.tables.mod;

			int polShift = chunkerConfig.polShift;
			
			// Recomputed from the rd argument, not taken from chunkerConfig, so rd's length sets
			// where cuts may start in this call.
			int minSize = getMinSize(rd);
			int maxSize = MAX_SIZE;

			byte[] buf = chunkerState.buf;
			while (true) {
				int n = 0;
				if (!(chunkerState.bpos < chunkerState.bmax)) {
					try {
					n = chunkerConfig.closed ? -1 : chunkerConfig.reader.read(buf);
					}
					catch (IOException e) {
						log.error("Failed to read {}", e.getMessage());
						chunkerConfig.reader.close();
						if ((e.getMessage().equalsIgnoreCase("The cloud file provider is not running")) || (e.getMessage().equalsIgnoreCase("The cloud operation is not supported on a read-only volume")) || (e.getMessage().contains("BitLocker Drive Encryption"))) {
							log.error("inside return...");
							throw new IOException(e.getMessage());
						} else 
							return null;
					}
					if (n == -1) {
						if (chunkerConfig.closed) {
							return new Chunk(0, 0, 0, new byte[0]);
						}else {
							chunkerConfig.closed = true;
							chunkerConfig.reader.close();
							if (chunkerState.count >= 0) {
								// The bytes gathered since the last cut form the final chunk, with
								// the current digest as its Cut.
								return new Chunk(chunkerState.start, chunkerState.count, chunkerState.digest, data);
							}
						}
					}
					chunkerState.bpos = 0;
					chunkerState.bmax = (long) n;
				}
				// Copies pre bytes without hashing; when the buffer holds fewer, all of it is
				// taken and the loop reads again.
				if (chunkerState.pre > 0) {
					n = (int) (chunkerState.bmax - chunkerState.bpos);
					if (chunkerState.pre > n) {
						chunkerState.pre -= n;
						byte[] temp = Arrays.copyOfRange(buf, (int)chunkerState.bpos, (int)chunkerState.bmax);
						data = append(data, temp);
						chunkerState.count += n;
						chunkerState.pos += n;
						chunkerState.bpos = chunkerState.bmax;
						continue;
					}
					byte[] temp = Arrays.copyOfRange(buf, (int)chunkerState.bpos, (int)(chunkerState.bpos + chunkerState.pre));
					data = append(data, temp);
					chunkerState.bpos += chunkerState.pre;
					chunkerState.count += chunkerState.pre;
					chunkerState.pos += chunkerState.pre;
					chunkerState.pre = 0;
				}

				int b_i = 0;
				long add = chunkerState.count;
				long digest = chunkerState.digest;
				byte[] win = chunkerState.window;
				int wpos = chunkerState.wpos;
				for (b_i = (int) chunkerState.bpos; b_i < (int) chunkerState.bmax; b_i++) {
					add++;

					int b = Byte.toUnsignedInt(buf[b_i]);
					int out = Byte.toUnsignedInt(win[wpos]);
					win[wpos] = (byte)b;
					digest ^= tabout[out].x;
					if (++wpos >= WINDOWS_SIZE) {
						wpos = 0;
					}

					int index = (int) ((digest >>> polShift) & 255);
					digest <<= 8;
					digest |= (long) b;
					digest ^= tabmod[index].x;

					// Bytes below minSize are still hashed so the digest is correct once cuts
					// become possible.
					if (add < minSize) {
						continue;
					}
					if ((chunkerConfig.splitmask & digest) == 0 || add >= maxSize) {
						// i is the cut byte's offset from bpos: with count 600000, bpos 100 and a
						// cut at add 600050, i is 49 and buf[100..150), 50 bytes, joins the chunk.
						int i = (int) (add - chunkerState.count - 1);
						byte[] temp = Arrays.copyOfRange(buf, (int)chunkerState.bpos, ((int)chunkerState.bpos)+i+1);
						data = append(data, temp);
						chunkerState.count = add;
						chunkerState.pos += (long) (i + 1);
						chunkerState.bpos += (long) (i + 1);
						chunkerState.buf = buf;
						Chunk chunk = new Chunk(chunkerState.start, chunkerState.count, digest, data);
						reset();
						return chunk;
					}
				}
				// No cut in this buffer: the hash state is saved and the rest of the buffer joins
				// the chunk before the next read.
				chunkerState.digest = digest;
				chunkerState.wpos = wpos;
				long steps = chunkerState.bmax - chunkerState.bpos;
				if (steps > 0) {
					byte[] temp = Arrays.copyOfRange(buf, (int)chunkerState.bpos, (int)(chunkerState.bpos+steps));
					data = append(data, temp);
				}
				chunkerState.count += steps;
				chunkerState.pos += steps;
				chunkerState.bpos = chunkerState.bmax;
			}
		}
	}
}
