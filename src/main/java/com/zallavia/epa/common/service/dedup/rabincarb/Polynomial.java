package com.zallavia.epa.common.service.dedup.rabincarb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements arithmetic for polynomials an way that the polynomials can be used
 * as elements of a finite field. The reduction for all coefficients is done
 * modulo 2.
 */
public class Polynomial {
	/**
	 * A logger for the Polynomial class.
	 */
	private static final Logger log = LoggerFactory.getLogger(Polynomial.class);
	/**
	 * The irreducible polynomial to use.
	 */
	public static final long IRR = 17349423945073011L;
	/**
	 * 0xffffffff00000000
	 */
	final static Long FFFFFFFF00000000 = Long.parseUnsignedLong("ffffffff00000000", 16);
	final static Long ZERO_L = 0L;
	public long x;
	/**
	 * The absolute number of tries to generate a random polynomial.
	 */
	static final int randPolMaxTries = 10000000;

	/**
	 * Coefficients are bits reduced modulo 2, so XOR is both addition and subtraction; e.g. 0b110
	 * ^ 0b011 = 0b101.
	 */
	public static long Add(long y, long x) {
		return ((x) ^ (y));
	}

	/**
	 * Tests if the result of multiplication of a and b would overflow.
	 * 
	 * @param a
	 *            The polynomial to test
	 * @param b
	 *            The polynomial to test
	 * @return If or if not the product of both polynomials would overflow.
	 */	
	public static boolean mulOverflows(long a, long b) {
		// Factors 0 and 1 can never overflow. Otherwise the unsigned integer product is divided
		// back by b, and anything other than a means bits were lost. For example, a = b = 2^32
		// gives c = 0 and d = 0.
		if (Long.compareUnsigned(a, 1l) > 0 && Long.compareUnsigned(b, 1l) > 0) {
			long c = a * b;
			long d = Long.divideUnsigned(c, b);
			log.trace(" " + "A=" + Long.toHexString(a).toUpperCase() + " * B=" + Long.toHexString(b).toUpperCase()
					+ " = C" + Long.toHexString(c).toUpperCase() + " --- (C)/B => " + Long.toHexString(d).toUpperCase());
			return Long.compareUnsigned(d, a) != 0;
		} else {
			return false;
		}
	}

	/**
	 * Computes the position of the highest nonzero bit in x. The LSB is 0, the MSB
	 * is 63.
	 * 
	 * @param x The polynomial into account.
	 * @return The position of the highest nonzero bit, or -1 for zero.
	 */
	public static int Deg(long x) {
		long t = x;
		if (x == 0)
			return -1;

		int r = 0;

		// Binary search for the top bit: each step halves the window and adds its width to r.
		// After this step x fits in 32 bits, so the signed tests below never see the sign bit.
		if (Long.compareUnsigned((x & FFFFFFFF00000000), 0l) > 0) {
			x >>>= 32;
			r |= 0x20;
		}

		if ((x & ~0x000000000000ffffl) > 0) {
			x >>= 16;
			r |= 0x10;
		}

		if ((x & 0x000000000000ff00l) > 0) {
			x >>= 8;
			r |= 8;
		}

		if ((x & 0x00000000000000f0l) > 0) {
			x >>= 4;
			r |= 4;
		}

		if ((x & 0x000000000000000cl) > 0) {
			x >>= 2;
			r |= 2;
		}

		if ((x & 0x0000000000000002l) > 0) {
			x >>= 1;
			r |= 1;
		}
		log.trace(" " + "Degree calculation for  " + Long.toHexString(t) + " " + Long.toHexString(x) + " => " + r);
		return r;
	}

	/**
	 * Computes the product of polynomials x and y.
	 * 
	 * @param x The first polynomial to multiply.
	 * @param y The second polynomial to multiply.
	 * @return The product xy.
	 */
	public static long Mul(long x, long y) {
		if (x == 0 || y == 0) {
			return 0;
		}

		long res = 0;
		// For each set bit i of y, add x times x^i; e.g. (x+1)(x+1) = 0b11 ^ 0b110 = 0b101 = x^2 +
		// 1.
		for (int i = 0; i <= Deg(y); i++) {
			if ((y & (1l << i)) != 0) {
				res = Add(res, x << i);
			}

		}
		return res;
	}

	/**
	 * Performs multiplication of polynomials with overflow detection.
	 * 
	 * @param x The first polynomial
	 * @param y The second polynomial
	 * @return The product of x and y
	 * @throws ArithmeticException is thrown when the multiplication overflows.
	 */
	public static long MulSafe(long x, long y) {
		if (mulOverflows(x, y)) {
			throw new ArithmeticException();
		}
		return Mul(x, y);
	}

	/**
	 * Expands the version of the polynomial expressed as a long into a more human
	 * friendly form.
	 * 
	 * @param x
	 * @return the expanded human friendly polynomial
	 */
	String Expand(long x) {
		if (x == 0)
			return "0";
		String s = new String();
		// Terms from x^deg down to x^2
		for (int i = Deg(x); i > 1; i--) {
			if ((x & (1l << i)) != 0)
				s += " + x^" + i;
		}

		if ((x & 2l) > 0)
			s += "+x";
		if ((x & 1l) > 0)
			s += "+1";
		return s;
	}

	/**
	 * Divides x by d and returns the quotient and reminder in pointers.
	 * 
	 * @param x
	 *            The polynomial to divide.
	 * @param d
	 *            The divisor.
	 * @param q
	 *            The quotient.
	 * @param r
	 *            The remainder.
	 */
	public static void DivMod(long x, long d, RefLong q, RefLong r) {

		// A zero divisor throws ArithmeticException, which Div and Mod pass on.
		if (d == 0) {
			throw new ArithmeticException();
		}
		if (x == 0) {
			q.v = 0;
			r.v = 0;
			return;
		}

		int degD = Deg(d);
		int degDiff = Deg(x) - degD;

		if (degDiff < 0) {
			q.v = 0;
			r.v = x;
			return;
		}

		long iq = 0;
		// Each pass cancels the leading term of x with d shifted to match, so the degree of x
		// strictly drops. When x reaches 0, Deg gives -1 and the loop ends. For example, x^2+1
		// divided by x+1 goes 0b101^0b110=0b011, then 0b011^0b11=0, giving q = 0b11 and r = 0.
		while (degDiff >= 0) {
			long m = d << (int) degDiff;
			iq |= (1l << degDiff);
			x = Add(m, x);
			degDiff = Deg(x) - degD;
		}

		q.v = iq;
		r.v = x;
	}

	/**
	 * Divides x by d and returns the quotient
	 * 
	 * @param x
	 *            The polynomial to divide.
	 * @param d
	 *            The divisor.
	 * @return The quotient .
	 */
	public static long Div(long x, long d) {
		RefLong q = new RefLong();
		RefLong r = new RefLong();
		DivMod(x, d, q, r);
		return q.v;

	}

	/**
	 * Divides x by d and returns the remainder
	 * 
	 * @param x
	 *            The polynomial to divide.
	 * @param d
	 *            The divisor.
	 * @return The remainder .
	 */
	public static long Mod(long x, long d) {
		RefLong q = new RefLong();
		RefLong r = new RefLong();
		DivMod(x, d, q, r);
		return r.v;

	}

	/**
	 * Generates a polynomial; currently delegates to DerivePolynomial.
	 * 
	 * @return The polynomial.
	 */
	static long RandomPolynomial() {
		return DerivePolynomial();
	}

	static long DerivePolynomial() {
		return 0;
	}

	/**
	 * Euclid's algorithm for Greatest Common Divisor.
	 * 
	 * @param f
	 *            The first polynomial.
	 * @param x
	 *            The second polynomial.
	 * @return The Greatest Common Divisor of f and x.
	 */
	public static long GCD(long f, long x) {
		if (f == 0)
			return x;
		if (x == 0)
			return f;
		// Puts the lower-degree polynomial in f, so Mod(x, f) yields a remainder of lower degree
		// than f and the recursion terminates.
		if (Deg(x) < Deg(f)) { // swap input
			// XOR swap algorithm
			f = f ^ x;
			x = f ^ x;
			f = f ^ x;
		}
		return GCD(f, Mod(x, f));
	}

	/**
	 * Determines whether a polynomial is irreducible.
	 * 
	 * @param x
	 *            Polynomial to check.
	 * @return Is x irreducible.
	 */
	public static boolean Irreducible(long x) {
		int degX = Deg(x) / 2;
		// x is irreducible when it shares no factor with x^(2^i) - x for every i up to half its
		// degree.
		for (int i = 1; i <= degX; i++) {
			long q = qp(i, x);
			if (GCD(x, q) != 1)
				return false;
		}

		return true;
	}

	/**
	 * Computes (x * f) mod g.
	 * 
	 * @param x
	 * @param f
	 * @param g
	 * @return (x * f) mod g
	 */
	public static long MulMod(long x, long f, long g) {
		if (x == 0 || f == 0) {
			return 0;
		}

		long res = 0;
		int deg_f = Deg(f);
		for (int i = 0; i <= deg_f; i++) {
			if ((f & (1l << i)) != 0) {
				long a = x;
				for (int j = 0; j < i; j++) {
					// Multiplying by 2 is multiplying by x; reducing after every step keeps a
					// below the degree of g.
					a = Mod(Mul(a, 2l), g);
				}
				res = Mod((Add(res, a)), g);
			}
		}
		return res;
	}

	/**
	 * qp computes the polynomial (x^(2^p)-x) mod g. This is needed for the
	 * irreducibility test.
	 * 
	 * @param p
	 * @param g
	 * @return (x^(2^p)-x) mod g
	 */
	public static long qp(int p, long g) {
		long num = 1 << p;
		long res = 2;
		// Runs p times, squaring res from x (value 2) up to x^(2^p); e.g. p = 2 squares x to x^2,
		// then to x^4.
		for (int i = 1; i < num; i *= 2) {
			res = MulMod(res, res, g);
		}
		// Adding 2 subtracts the term x, because addition and subtraction are the same modulo 2.
		return (Mod(Add(res, 2), g));
	}

}
