package com.zallavia.epa.common.service.dedup.rabincarb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A polynomial over GF(2) held in a long: bit i is the coefficient of x^i, and addition is XOR.
 */
public class Polynomial {
	/**
	 * Its degree is 53.
	 */
	public static final long IRR = 0x003DA3358B4DC173L;
	private static final Logger log = LoggerFactory
			.getLogger(Polynomial.class);
	static final Long FFFFFFFF00000000 = Long.parseUnsignedLong("ffffffff00000000", 16);
	static final Long ZERO_L = 0l;
	public long x;
	static final int randPolMaxTries = 10000000;

	// Add returns the sum of x and y, this is a simple XOR.
	public static long Add(long y, long x) {
		return x ^ y;
	}

	// Write r = (a*b) / b. Expect to get back a.
	public static boolean mulOverflows(long a, long b) {
		// A factor of 0 or 1 can never overflow.
		if (Long.compareUnsigned(a, 1) <= 0 || Long.compareUnsigned(b, 1) <= 0) {
			return false;
		}

		// This tests ordinary unsigned integer multiplication, not the carry-less product Mul
		// computes.
		long c = a * b;
		long d = Long.divideUnsigned(c, b);
		log.trace(" A=" + Long.toHexString(a).toUpperCase() + " * B="
				+ Long.toHexString(b).toUpperCase() + " = C"
				+ Long.toHexString(c).toUpperCase() + " --- (C)/B => "
				+ Long.toHexString(d).toUpperCase());
		return Long.compareUnsigned(d, a) != 0;
	}

	// deg returns the degree of the polynomial x, or -1 in case x = 0.
	// It uses 'binary search' and also looks at higher bits first.
	public static int Deg(long x) {

		long t = x;
		if (x == 0) {
			return -1;
		}

		int r = 0;

		// An unsigned compare is used because a set top bit makes the long negative.
		if (Long.compareUnsigned(x & FFFFFFFF00000000, 0) > 0) {
			x >>>= 32;
			r = r | 32;
		}

		if ((x & 0xFFFF0000) > 0) {
			x >>>= 16;
			r = r | 16;

		}

		if ((x & 0xFF00) > 0) {
			x >>>= 8;
			r = r | 8;

		}

		if ((x & 0xF0) > 0) {
			x >>>= 4;
			r = r | 4;

		}

		if ((x & 0xc) > 0) {
			x >>>= 2;
			r = r | 2;

		}

		if ((x & 2) > 0) {
			x >>>= 1;
			r = r | 1;

		}

		log.trace(" Degree calculation for  " + Long.toHexString(t) + " "
				+ Long.toHexString(x) + " => " + r);
		return r;
	}

	// Mul returns the product of x and y: x*y
	public static long Mul(long x, long y) {
		if (x == 0 || y == 0) {
			return 0l;
		}

		long res = 0l;
		for (int i = 0; i <= Deg(y); i++) {
			if ((y & (1L << i)) != 0) {
				res = Add(res, x << i);
			}
		}

		return res;
	}

	public static long MulSafe(long x, long y) {
		if (mulOverflows(x, y)) {
			throw new ArithmeticException();
		}

		return Mul(x, y);
	}

	// Expand returns a string representing the expanded polynomial.
	String Expand(long x) {
		if (x == 0) {
			return "0";
		}
		String s = new String();
		for (int i = Deg(x); i > 1; i--) {

			if ((x & (1L << i)) != 0) {
				s += " + x^" + i;
			}
		}

		if ((x & 2) > 0) {
			s += "+x";
		}
		if ((x & 1) > 0) {
			s += "+1";
		}
		return s;
	}

	// DivMod returns the quotient q and remainder r such that x = q * d + r with
	// 0 <= deg(r) < deg(d).
	public static void DivMod(long x, long d, RefLong q, RefLong r) {
		if (d == 0) {
			throw new ArithmeticException();
		}

		if (x == 0) {
			q.v = 0l;
			r.v = 0l;
			return;
		}

		int degD = Deg(d);
		int degDiff;
		degDiff = Deg(x) - degD;
		if (degDiff < 0) {
			q.v = 0l;
			r.v = x;
			return;
		}

		long iq = 0l;
		while (degDiff >= 0) {
			long m = d << (long) degDiff;
			iq = iq | (1L << degDiff);
			x = Add(m, x);
			degDiff = Deg(x) - degD;
		}
		q.v = iq;
		r.v = x;

	}

	// Div returns the quotient of x / d.
	public static long Div(long x, long d) {
		RefLong q = new RefLong();
		RefLong r = new RefLong();
		DivMod(x, d, q, r);
		return q.v;

	}

	// Mod returns the remainder of x / d.
	public static long Mod(long x, long d) {

		RefLong q = new RefLong();
		RefLong r = new RefLong();
		DivMod(x, d, q, r);
		return r.v;
	}

	// RandomPolynomial delegates to DerivePolynomial.
	static long RandomPolynomial() {
		// A chunker given this value never builds tables, so its Next returns null.
		return DerivePolynomial();
	}

	// DerivePolynomial currently always returns 0.
	static long DerivePolynomial() {

		return 0;
	}

	// GCD calculates the greatest common divisor of x and y.
	public static long GCD(long f, long x) {
		// This is Euclid's algorithm; each recursion lowers the degree, so it ends at a zero
		// argument.
		if (f == 0)
			return x;

		if (x == 0)
			return f;

		if (Deg(x) < Deg(f)) {
			long t = f;
			f = x;
			x = t;
		}

		return GCD(f, Mod(x, f));

	}

	// Irreducible returns whether a polynomial is irreducible or not.
	public static boolean Irreducible(long x) {

		// x is irreducible when gcd(x, x^(2^i)+x) is 1 for every i up to half its degree.
		int degX = Deg(x) / 2;

		for (int i = 1; i <= degX; i++) {
			long q = qp(i, x);

			if (GCD(x, q) != 1)
				return false;
		}

		return true;
	}

	// MulMod returns x*f mod g.
	public static long MulMod(long x, long f, long g) {
		if (x == 0 || f == 0) {
			return 0l;
		}

		long res = 0l;
		int deg_f = Deg(f);
		for (int i = 0; i <= deg_f; i++) {
			if ((f & (1l << i)) == 0) {
				continue;
			}

			// a becomes x·x^i mod g by doubling (multiplying by x) i times.
			long a = x;
			for (int j = 0; j < i; j++) {
				a = Mod(Mul(a, 2), g);
			}
			res = Mod(Add(res, a), g);
		}

		return res;
	}

	// qp computes (x^(2^p) + x) mod g.
	public static long qp(int p, long g) {
		// Squaring p times turns x (value 2) into x^(2^p) mod g; adding 2 then adds x.
		long num = 1 << p;
		long res = 2l;
		for (int i = 1; i < num; i *= 2) {
			res = MulMod(res, res, g);
		}

		return Mod(Add(res, 2), g);

	}
}
