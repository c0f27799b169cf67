/*
 * Ties the app to the native Sparkle update framework and runs the app's shutdown steps. A static
 * block loads the "sparkle_init" native library once. start() passes the framework bundle path,
 * the startup-check flag, the interval and this instance to the native initSparkle.
 * notifyTermination() writes a timestamped marker file, cancels any running backup, deletes
 * several temp files, then exits the JVM from a separate delayed thread.
 */
package com.zallavia.blusync.service.update;

import com.zallavia.epa.common.service.notification.NotificationHelper;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.service.alarm.BlusyncThreadHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SparkleActivator {
	private static Logger logger = LoggerFactory.getLogger(SparkleActivator.class);
	static {
		try{
			logger.debug("Before Loading Sparkle update libraryyyyy....");
			System.loadLibrary("sparkle_init");
		}catch(UnsatisfiedLinkError ex){
			logger.error("Error in load sparkle directory..."+ex);
		}
	}
	
	/**
	 * Both settings are passed unchanged to initSparkle, and nothing here changes them, so they
	 * keep these defaults.
	 */
	private boolean updateAtStartup = true;
	
	private int checkInterval = 3600;
	

	public void start() throws IOException{
		// The bundle path is built relative to java.library.path, e.g. "/App/Contents/MacOS"
		// becomes "/App/Contents/MacOS/../Frameworks/Sparkle.framework".
		initSparkle(System.getProperty("java.library.path")+"/../Frameworks/Sparkle.framework", updateAtStartup, checkInterval,this);
	}

	public void notifyTermination(){
		Date date = new Date();
		// The name has one-second resolution, so two calls in the same second use the same file,
		// and FileWriter overwrites it.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		
		File file = new File(System.getProperty("user.dir")+"/" + dateFormat.format(date)+".test");
		try {
			// An IOException is only printed and shutdown goes on; if write throws, close is
			// skipped.
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
		    out.write("Writing to file");
		    out.close();
		}catch(IOException e) {
		    e.printStackTrace();
		}
		
		// The backup is cancelled before its temp files below are deleted.
		if(NotificationHelper.isBackUpStarted()){
			//stopping the backup agent thread if it is running
			BlusyncThreadHelper.cancelCurrentBackupProcess(true,false,false);
		}
		
		SettingHelper.deleteZallaViaFolderPathTempFile();
		SettingHelper.deleteUserValidityFilePath();
		SettingHelper.deleteNotSyncedFile();
		System.out.println("goin to start thread and kill agent....");
		// Exiting on a new thread lets notifyTermination return to its caller first. An empty or
		// null wait property gives 1000 ms. A non-numeric value makes Long.valueOf throw
		// NumberFormatException, which the catch only prints, so this thread does not exit.
		Runnable r = ()->{
			try{
				System.out.println("Wait time to kill the app from property>>>"+PropertyHelper.WAIT_TIME_SPARKLE_EXIT);
				Thread.sleep(StringUtils.isNotEmpty(PropertyHelper.WAIT_TIME_SPARKLE_EXIT)?Long.valueOf(PropertyHelper.WAIT_TIME_SPARKLE_EXIT):1000);
				System.out.println("Goin to terminate the app....");
				System.exit(0);
			}catch(Exception ex){
				System.out.println("Exception in runnable....."+ex);
			}
		}; 
		new Thread(r).start();
		
	}
	
	/**
	 * With stopThread true, the first pass stops every thread whose name is not "main", in any
	 * case. If more than one thread is still listed, it waits 10 seconds and the second pass stops
	 * all listed threads, "main" included. With stopThread false it only prints names.
	 */
	private void printAndStopAllThreadsExceptMain(boolean stopThread){
		Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
		
		for(Thread thread:threadSet){
		   System.out.println(threadSet.size()+" :size.. Current thread:"+thread.getName());
		   if(!thread.getName().equalsIgnoreCase("main") && stopThread){
			   System.out.println("Stopping the current thread...");
			   thread.stop();
			   System.out.println("After Stopping the current thread..."+thread.isAlive());
		   }
		}
		
		 threadSet = Thread.getAllStackTraces().keySet();
		 if(threadSet.size()>1){
			 //try to do the task of shutting down the threads after a few seconds.
			 try{
				 Thread.sleep(10000);
			 }catch(InterruptedException ie){
				 ie.printStackTrace();
			 }
			 System.out.println("After sleep....");
			 for(Thread thread:threadSet){
		    	   System.out.println(threadSet.size()+" :size.. Current thread:"+thread.getName());
		    	   if(stopThread){
		    		   System.out.println("Stopping the current thread...");
		    		   thread.stop();
		    		   System.out.println("After Stopping the current thread..."+thread.isAlive());
		    	   }
		       }
		 }
		 
	}
	
	public static native void initSparkle(String bundlePath, boolean updateAtStartup, int checkInterval, SparkleActivator caller);

}
