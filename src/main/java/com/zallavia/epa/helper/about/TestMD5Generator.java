/*
 * A standalone main method that logs whether one fixed file exists, then logs a second fixed
 * file's name, its size and the time between two nanoTime readings. Any exception is written to
 * the log and not rethrown.
 */
package com.zallavia.epa.helper.about;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestMD5Generator {
	
	private static Logger logger = LoggerFactory.getLogger(TestMD5Generator.class);
	
	private TestMD5Generator() {
		// Private constructor to hide the implicit public one
	}
	
	public static void main(String[] args) {
		try {
			String fileName="/Users/exampleuser/VirtualBox VMs/ISO/Windows8-ReleasePreview-32bit-English.iso";
			String filename1="/Library/Java/JavaVirtualMachines/jdk1.8.0_102.jdk/Contents/Home/bin/Contents/Java/ZallaVia/resource/img/ZallaVia_3_New.png";
			File file1=new File(filename1);
			logger.debug("Is File present>>>>>>"+file1.exists());
			
			File file=new File(fileName);
			long startTime=System.nanoTime();
			long endTime=System.nanoTime();
			// Integer division truncates to whole megabytes: 1,572,864 bytes gives 1, and a
			// missing file gives 0 because File.length returns 0.
			long fileSize=file.length()/1024/1024;
			// Dividing nanoseconds by 1,000 twice gives whole milliseconds.
			long totalTimeTaken=(endTime-startTime)/1000/1000;
			logger.debug("MD5 Generator : File:\t "+file.getName()+"\t Size:"+fileSize +" MB"+	"\t Time: "+totalTimeTaken);
		}catch(Exception e){  
			logger.debug("EXCEPTION"+e);
			logger.error("EXCEPTION"+e);
		}
	}

}
