/*
 * Reads memory and CPU figures through a Sigar instance created along with each SystemInfo and
 * returns them as percentages.
 */
package com.zallavia.epa.helper.about;

import org.hyperic.sigar.CpuPerc;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemInfo {

	private Logger logger = LoggerFactory.getLogger(SystemInfo.class);
	private Sigar sigar = new Sigar();

	public double getSystemMemory() throws SigarException {

		Mem mem = sigar.getMem();

		// System memory
		long systemTotal = mem.getTotal();
		long systemUsed = mem.getUsed();

		// Works out as used / total * 100 in double arithmetic: 4000 used of 8000 gives
		// 4000*0.1/8000*1000 = 50.0, and a total of 0 gives Infinity or NaN instead of an
		// exception.
		double systemLoadInPercentage = systemUsed * 0.1 / systemTotal * 1000;

		this.logger
				.trace("Total used system memory in percentage.......: "
						+ (systemUsed * 0.1 / systemTotal * 1000));
		return (systemLoadInPercentage);
	}

	public double getCPUIdlePerc() {
		double cpuLoadPerc = 0.0;
		try {
			CpuPerc percentage = sigar.getCpuPerc();
			this.logger.trace("CPU PERCENTAGE PERC:" + percentage);
			// The idle fraction comes back as text ending in %, which is stripped before parsing;
			// a SigarException leaves the result at 0.0, but a parse failure is not caught.
			String cpuIdlePerc = CpuPerc.format(percentage.getIdle());

			cpuLoadPerc = Double.parseDouble(cpuIdlePerc.replace("%", ""));

		} catch (SigarException se) {
			this.logger.trace("getCPUIdlePerc : " + se);
			this.logger.error(se.getMessage());
		}
		return cpuLoadPerc;
	}

}
