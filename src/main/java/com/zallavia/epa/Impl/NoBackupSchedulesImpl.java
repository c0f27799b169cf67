package com.zallavia.epa.Impl;

import com.zallavia.epa.common.dao.BackupPolicyDAOImpl;
import com.zallavia.epa.common.service.settings.SettingHelper;
import com.zallavia.epa.core.to.NoBkpScheduleTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoBackupSchedulesImpl implements NoBackupSchedules {
	
	private static Logger logger = LoggerFactory.getLogger(NoBackupSchedulesImpl.class);

	/**
	 * Built once per instance, against the backup database URL read at construction.
	 */
	BackupPolicyDAOImpl backupPolicyDAOImpl = new BackupPolicyDAOImpl(SettingHelper.getBackUpDbUrl());
	@Override
	public boolean isNoBackupSchedule() {
		 // Get schedules from the database
        List<NoBkpScheduleTO> schedules = backupPolicyDAOImpl.getNoBKPSchedules();
        // Stays false when no schedules are returned.
        boolean isSkipBackup = false;

        for (NoBkpScheduleTO schedule : schedules) {
        	logger.error("error to parse schedules..." + schedule.getScheduleName());
             
        	logger.error("stringArrays..." + schedule.getDayArray());
            // Days come as a comma list of Calendar.DAY_OF_WEEK numbers, 1 for Sunday to 7 for
            // Saturday, so "1, 7" means Sunday and Saturday.
            String[] stringArray = schedule.getDayArray().split(",");
            
            logger.error("stringArrays..." + stringArray);

            int[] dayArray = new int[stringArray.length];

            // A non-numeric entry throws from parseInt here, outside the try below, and leaves
            // this method.
            for (int i = 0; i < stringArray.length; i++) {
                dayArray[i] = Integer.parseInt(stringArray[i].trim());
            }

            
            try {
				isSkipBackup = isCurrentTimeInRange(schedule.getFromTime(), schedule.getToTime(), dayArray);
				
				// The first matching schedule decides; breaking keeps a later non-matching
				// schedule from resetting the flag.
				if (isSkipBackup) {
                    break;
                }
				
            } catch (ParseException e) {
            	logger.error("error to parse schedules...");
				e.printStackTrace();
				// A bad time string in any schedule checked before a match makes the result false,
				// so backup is not skipped.
				return false;
			} catch (Exception e) {
				logger.error("error to parse schedules...");
				e.printStackTrace();
				return false;
			}
           
        }
        logger.error("isSkipBackup..." + isSkipBackup);
		return isSkipBackup;
	}
	
	public static boolean isCurrentTimeInRange(String startTimeString, String endTimeString, int[] days) throws ParseException {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        // Parse the start and end times
        Date startTime = timeFormat.parse(startTimeString);
        Date endTime = timeFormat.parse(endTimeString);

        // Get the current time and ignore the seconds and milliseconds for comparison
        Calendar now = Calendar.getInstance();
        // Zeroing seconds lets the whole boundary minute count, so 10:30:45 equals a 10:30 start.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        int currentDay = now.get(Calendar.DAY_OF_WEEK);

        // Check if the current day is in the array of days
        boolean isDayInRange = false;
        for (int day : days) {
            if (day == currentDay) {
                isDayInRange = true;
                break;
            }
        }

        if (!isDayInRange) {
            return false; // Current day is not in the range
        }

        // Set the start time to today with the full precision up to minutes
        Calendar startCal = Calendar.getInstance();
        // The parsed time carries the epoch date, so only its hour and minute are moved onto
        // today.
        startCal.set(Calendar.HOUR_OF_DAY, startTime.getHours());
        startCal.set(Calendar.MINUTE, startTime.getMinutes());
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);

        // Set the end time to today with the full precision up to minutes
        Calendar endCal = Calendar.getInstance();
        endCal.set(Calendar.HOUR_OF_DAY, endTime.getHours());
        endCal.set(Calendar.MINUTE, endTime.getMinutes());
        endCal.set(Calendar.SECOND, 0);
        endCal.set(Calendar.MILLISECOND, 0);

        // Check if the current time is within the range (inclusive of the start and end time)
        return now.equals(startCal) || now.equals(endCal) || (now.after(startCal) && now.before(endCal));
    }

    /**
     * Same check as isCurrentTimeInRange, step for step.
     */
    public static boolean isCurrentTimeInRange1(String startTimeString, String endTimeString, int[] days) throws ParseException {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        // Parse the start and end times
        Date startTime = timeFormat.parse(startTimeString);
        Date endTime = timeFormat.parse(endTimeString);

        // Get the current time and ignore the seconds and milliseconds for comparison
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        int currentDay = now.get(Calendar.DAY_OF_WEEK);

        // Check if the current day is in the array of days
        boolean isDayInRange = false;
        for (int day : days) {
            if (day == currentDay) {
                isDayInRange = true;
                break;
            }
        }

        if (!isDayInRange) {
            return false; // Current day is not in the range
        }

        // Set the start time to today with the full precision up to minutes
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, startTime.getHours());
        startCal.set(Calendar.MINUTE, startTime.getMinutes());
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);

        // Set the end time to today with the full precision up to minutes
        Calendar endCal = Calendar.getInstance();
        endCal.set(Calendar.HOUR_OF_DAY, endTime.getHours());
        endCal.set(Calendar.MINUTE, endTime.getMinutes());
        endCal.set(Calendar.SECOND, 0);
        endCal.set(Calendar.MILLISECOND, 0);

        // Check if the current time is within the range (inclusive of the start and end time)
        return now.equals(startCal) || now.equals(endCal) || (now.after(startCal) && now.before(endCal));
    }
	
}
