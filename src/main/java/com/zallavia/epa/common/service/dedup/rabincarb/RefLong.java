/*
 * Mutable long holder through which Polynomial.DivMod returns its quotient and remainder.
 */
package com.zallavia.epa.common.service.dedup.rabincarb;

public class RefLong {
	public long v = 0l;

	public RefLong(long v) {
		this.v = v;
	}

	public RefLong() {

	}
}
