/*
 * Static helpers that turn "yyyy-MM-dd HH:mm:ss" strings, millisecond instants and second counts
 * into display text, epoch values and elapsed or remaining-time checks. Every SimpleDateFormat is
 * created inside the call that uses it, so no formatter state is shared between calls. Most
 * parsing methods catch ParseException and fall back to a default (zero, the current time, the
 * input itself or a fixed string) instead of throwing. theNewLastTimeCount builds its countdown
 * text through the private getParseTime, and parseTimeWithoutHour gets its instant from the
 * private changTime; no call order is required.
 */
package org.velbevik.utils;

import android.annotation.SuppressLint;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.velbevik.entity.Topic;

@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
public class TimeUtils {

	/**
	 * 将时间字符串转换为 yyyy.MM.dd 格式
	 * @param defaultTime
	 * @return
	 */
	public static String parseTimeWithoutHour(String defaultTime) {
		// changTime falls back to the current time when parsing fails, so an unparseable input
		// yields today's date instead of an error.
		long time = changTime(defaultTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
		return sdf.format(new Date(time));
	}

	/**
	 * 转换时间格式专用 时分秒
	 * @param time 毫秒数
	 * @return
	 */
	public static String parsePlayTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT +08：00"));
		// The value is formatted as an instant, so the hour field wraps every 24 hours and any
		// whole days in the value are dropped.
		return sdf.format(new Date(time));
	}

	/**
	 * 转换时间格式专用 秒转时分秒
	 * 
	 * @param time
	 */
	public static String exChangeTime(int time) {
		// Non-positive input returns the zero string. Each field is zero-padded only below 10, so
		// 100 hours or more print three hour digits. Example: 3725 seconds falls in the last
		// branch, giving hour 1, minute 2 and second 5, so the result is "01:02:05".
		String tString = "00:00:00";

		try {
			if (time <= 0) {
				tString = "00:00:00";
			}
			else if (time < 60) {
				int second = time % 60;// 秒
				String secondString = null;
				if (second < 10) {
					secondString = "0" + String.valueOf(second);
				}
				else {
					secondString = String.valueOf(second);
				}
				tString = "00:00:" + secondString;
			}
			else if (time < 3600) {
				int minute = time / 60;// 分
				int second = time % 60;// 秒
				String miniuteString = null;
				if (minute < 10) {
					miniuteString = "0" + String.valueOf(minute);
				}
				else {
					miniuteString = String.valueOf(minute);
				}
				String secondString = null;
				if (second < 10) {
					secondString = "0" + String.valueOf(second);
				}
				else {
					secondString = String.valueOf(second);
				}
				tString = "00:" + miniuteString + ":" + secondString;
			}
			else {
				int hour = time / 3600;// 小时
				int minute = (time % 3600) / 60;
				int second = (time % 3600) % 60;
				String hourString = null;
				if (hour < 10) {
					hourString = "0" + String.valueOf(hour);
				}
				else {
					hourString = String.valueOf(hour);
				}

				String miniuteString = null;
				if (minute < 10) {
					miniuteString = "0" + String.valueOf(minute);
				}
				else {
					miniuteString = String.valueOf(minute);
				}
				String secondString = null;
				if (second < 10) {
					secondString = "0" + String.valueOf(second);
				}
				else {
					secondString = String.valueOf(second);
				}
				tString = hourString + ":" + miniuteString + ":" + secondString;
			}

		} catch (Exception e) {
		}
		return tString;
	}
	/**
	 * 将一个字符串格式的时间 转化为unix时间戳格式
	 * @param timeString
	 * @return
	 */
	public static long getLongTime(String timeString){
		long timeLongValue =0;
		try{
			  // No locale is given, so parsing uses the device defaults. The result is in seconds,
			  // not milliseconds, and stays 0 when parsing fails.
			  SimpleDateFormat s2dFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			  Date destDate =s2dFormatter.parse(timeString);
			  timeLongValue =destDate.getTime()/1000;
		}catch (ParseException e) {
			  e.printStackTrace();
		}
		return timeLongValue;
	}
    
	/**
	 * 删除秒
	 * @param timeString
	 * @return
	 */
	public static String deleteSecond(String timeString){
		String string ="";
	   try{
		   // The input is split on ':' and every piece but the last is rejoined, so "10:30:45"
		   // becomes "10:30". Input with no colon gives one piece, the loop never runs and "" is
		   // returned. Any exception also leaves "".
		   String[] strings=timeString.split(":");
		   StringBuilder stringBuffer =new StringBuilder();
		   for(int i=0;i<strings.length-1;i++){
			   stringBuffer.append(strings[i]);
			   if(i<strings.length-2){
				   stringBuffer.append(":");
			   }
		}
		  string =stringBuffer.toString();
	   } catch (Exception e) {
	   }
		return string;
	}
	
    /**
     * 将一个字符串格式的日期 与显示的时间进行比较
     * @param timeString
     * @return
     */
    public static String timeFromNowWithStringTime(String timeString)
    { 
    	Date now = new Date();
    	try{
	    	SimpleDateFormat s2dFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA); 
			SimpleDateFormat sdFormatter = new SimpleDateFormat("HH:mm",Locale.CHINA);      
			SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd",Locale.CHINA); 
			SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy-MM",Locale.CHINA); 
			SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA); 
			
			Date destDate =s2dFormatter.parse(timeString); 
	        // The millisecond difference is divided as a long before it becomes a double, so
	        // sub-second parts are already dropped. A future time (negative offset) shows the full
	        // date. Otherwise the thresholds give seconds, then minutes under 59 minutes, hours
	        // under 23 hours, days under 6 days, month-day under 308 days, and year-month beyond
	        // that. Example: an offset of 7200 gives "2小时前". The "> 1 ? … : 1" guards clamp each
	        // count to at least 1.
	        double offset = (now.getTime() -destDate.getTime())/1000;   //相差的秒数
	        
	        if (offset < 0) {
	        	
	            return newDateFormat.format(destDate);
	            
	        }else if (offset < 60) {
	        	
	            return String.format("%d秒前", (int) offset);
	            
	        }else if (offset < 60 * 59) {
	        	
	            return String.format("%d分钟前", (int) (offset / 60 > 1 ? (offset / 60) : 1));
	            
	        }else if (offset < 60 * 60 * 23) {
	        	
	            return String.format("%d小时前", (int) (offset / 3600 > 1 ? (offset / 3600) : 1));
	            
	        }else if (offset < 60 * 60 * 24 * 6) {
	        	
	            return String.format("%d天前", (int) (offset / (24 * 3600) > 1 ? (offset / (24 * 3600)) : 1));		
	            
	        }else if (offset < 60 * 60 * 24 * 21) {
	        	
	            return dateFormatter.format(destDate);
	            
	        }else if (offset < 60 * 60 * 24 * 308) {
	        	
	            return dateFormatter.format(destDate);		
	            
	        }else {
	        	
	            return yearFormatter.format(destDate);
	        }
    	}catch (ParseException e) {
			e.printStackTrace();
			// An unparseable string is returned unchanged. Any other exception falls through to
			// the final empty string.
			return timeString;
		}catch (Exception e) {
			
		}
 
        return "";
    }
    
	/**
	 * 将时间字符串转化为long类型
	 * @param time
	 * @return
	 */
	private static long changTime(String time) {
		SimpleDateFormat s2dFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// The current time is the default that is returned when parsing fails.
		Date destDate = new Date();
		try {
			destDate = s2dFormatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return destDate.getTime();
	}
	/**
	 * 时间处理，精确到秒
	 * 
	 * @param time
	 * @return
	 */
	public static String exChangeTime(long time) {
		SimpleDateFormat s2dFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date date = new Date(time);
		return s2dFormatter.format(date);
	}
	
	/**
	 * 时间处理，精确到分钟
	 * 
	 * @param time
	 * @return
	 */
	public static String exChangeTimeMinute(long time) {
		SimpleDateFormat s2dFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.CHINA);
		Date date = new Date(time);
		return s2dFormatter.format(date);
	}
	
	/**
	 * 时间parse date精确到秒
	 * @param date
	 * @return
	 */
	public static String exChangeTimeMinute(Date date) {
		SimpleDateFormat s2dFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		return s2dFormatter.format(date);
	}
	
	 /*
     * 将时间转换为时间戳
     */    
	@SuppressLint("SimpleDateFormat")
    public static long stringToLong(String date) {
       // Same parse as changTime but with the default locale. A failure returns the current time
       // in milliseconds.
       SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       Date feture=new Date();
        try {
            feture=sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return feture.getTime();
     }
	
	/**
	 * 是否为已经过去的时间
	 * @param date
	 * @return
	 */
	public static boolean isPastTime(String date) {
		
		Date now=new Date();		
		// l stays 0 on a parse failure, so unparseable input counts as past. A time equal to now
		// also counts as past.
		long l=0;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date feture=sdf.parse(date);
			l=feture.getTime()-now.getTime();
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (l<=0);
	}
	
	/**
	 * 计算距离指定时间的剩余毫秒数
	 * @param date
	 * @return
	 */
	public static long calculateLeftTime(String date) {
		// The result is negative once the target has passed and 0 when parsing fails.
		long l=0;
		try {
		Date now=new Date();			
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date feture=sdf.parse(date);
			l=feture.getTime()-now.getTime();
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		}catch (Exception e) {
			 
		}
		return l;
	}
	
	/**
	 * 获取星期
	 * @return
	 */
	public static int getDayOfWeek(){
		Calendar cal = Calendar.getInstance();
		// Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7.
		return cal.get(Calendar.DAY_OF_WEEK);
	}
	
	/**    功能：将milliseconds毫秒数转换年月日
			@param
					timeInMills 毫秒数
			@return
					yyyy-MM-dd 格式的日期
	 */
	public static String longToString(long timeInMills) {
		Date date = new Date(timeInMills);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * 是否为一个当前时间五分钟内的时间
	 * @param date
	 * @return
	 */
	public static boolean isFiveMinuteTime(String date) {
		boolean res = false;
		try {
			Date now=new Date();		
			// l stays 0 on a parse failure, so unparseable input counts as recent. Future times
			// give a negative l and also pass. 300000 ms is five minutes.
			long l=0;
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date feture=sdf.parse(date);
				l=now.getTime()-feture.getTime();
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			res = (l<= 300000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 是否为一个当前时间24小时之内的时间
	 * @param date
	 * @return
	 */
	public static boolean isInOneDayTime(String date) {
		boolean res = false;
		try {
			Date now=new Date();		
			long l=0;
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date feture=sdf.parse(date);
				l=now.getTime()-feture.getTime();
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// 1000*60*60*24 is 86,400,000 ms, which still fits in an int.
			res = (l<= 1000*60*60*24);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/*
	 * 计算活动开始与结束的时间差（活动开始前，活动进行时）
	 */
	public static String theNewLastTimeCount(String activity_begin,String activity_end){
		// Before the start, the countdown runs to begin; after it, to end. Past the end,
		// getParseTime gets a non-positive value and returns "00:00:00", which is also the result
		// on a parse failure.
		String lastCountTimeString = "";
		try {
			Date now=new Date();		
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			//活动开始日期
			Date begin = sdf.parse(activity_begin);
			Date end = sdf.parse(activity_end);
			
			//正式活动还未开始
			if(now.getTime() - begin.getTime()<0){
				//活动计算时间
				lastCountTimeString = getParseTime((begin.getTime() - now.getTime())/1000);
			//正式活动开始中
			}else{
				lastCountTimeString = getParseTime((end.getTime() - now.getTime())/1000);
			}
		} catch (ParseException e) {
			 e.printStackTrace();
			 lastCountTimeString = "00:00:00";
		}
		return lastCountTimeString;
	}
	/*
	 * 获取活动倒计时的提示文字（活动开始前，活动进行时，活动结束后）
	 */
	public static String theNewLastTimeHint(String activity_begin,String activity_end){
		String hint = "";
		try {
			Date now=new Date();		
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			//活动开始日期
			Date begin = sdf.parse(activity_begin);
			Date end = sdf.parse(activity_end);
			
			//正式活动还未开始
			if(now.getTime() - begin.getTime()<0){
				hint = "距离活动开始";
			//正式活动开始中
			}else if(end.getTime() - now.getTime() >0){
				hint = "距离活动结束";
			}else{
				hint = "活动已结束";
			}
		} catch (ParseException e) {
			 e.printStackTrace();
			 hint = "活动已结束";
		}
		return hint;
	}
	
	/**
	 * 剩余秒数不足一天显示时分秒，否则显示向上取整的天数
	 * @param leftTime
	 * @return
	 */
	private static String getParseTime(long leftTime){
		// Below one day the result is zero-padded h:m:s, so 3661 gives "01:01:01". From one day
		// up, comparing the double quotient with the long quotient detects a remainder and rounds
		// the days up: 90000 seconds is about 1.04 days, giving "2天".
		StringBuilder hourbuilder = new StringBuilder();
		StringBuilder minutebuilder = new StringBuilder();
		StringBuilder secondbuilder = new StringBuilder();

		String time = "00:00:00";
		try {
			if (leftTime <= 0) {
				time = "00:00:00";
			} 
			else if (leftTime < 24*60*60) {
				hourbuilder.append(leftTime / 3600<10?"0":"").append(leftTime / 3600);
				minutebuilder.append(leftTime % 3600 / 60<10?"0":"").append(leftTime % 3600 / 60);
				secondbuilder.append(leftTime % 3600 % 60<10?"0":"").append(leftTime % 3600 % 60);
				time = hourbuilder + ":" + minutebuilder + ":" + secondbuilder;
			}else {
				int dayLone = (leftTime / (24*60*60.0)) > (leftTime / (24*60*60l))?
						(int) ((leftTime / (24*60*60l)) + 1):(int) (leftTime / (24*60*60l));
				time = (leftTime/(24*60*60l) == 0?1:dayLone) + "天";
			}
 
		} catch (Exception e) {
			 e.printStackTrace();
			 time = "00:00:00"; 
		}
		return time;
	}
	/**
	 * 转换时间格式专用 时分秒
	 * 
	 * @param time 秒数
	 * @return
	 */
	public static String parseListenTime(long time) {
		SimpleDateFormat sdf =new SimpleDateFormat("HH:mm:ss",Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT +08：00"));
		// Seconds are scaled to milliseconds, and the hour field wraps every 24 hours as in
		// parsePlayTime.
		return sdf.format(new Date(1000*time));
	}
	/**
	 * 转换时间格式专用 时分秒
	 * 
	 * @param time 秒数
	 * @return
	 */
	public static String parseListenTime2(long time) {
		// Units whose value is zero are left out, so 3605 gives "1小时5秒" and 0 gives "".
		long h = time/(3600);
		long m = time % 3600 / 60;
		long s = time % 3600 % 60;
		
		StringBuilder builder = new StringBuilder();
		builder.append(h > 0 ? h + "小时" : "");
		builder.append(m > 0 ? m + "分" : "");
		builder.append(s > 0 ? s + "秒" : "");
		return builder.toString();
	}
	/**
	 * 转换时间格式专用 时分秒
	 * 
	 * @param time 秒数
	 * @return
	 */
	public static String parseListenTime2(String time) {
		// The string is first converted through NumberUtil, and then the same unit split as the
		// long overload is applied.
		long time_ = NumberUtil.stringToLong(time);
		long h = time_/(3600);
		long m = time_ % 3600 / 60;
		long s = time_ % 3600 % 60;
		
		StringBuilder builder = new StringBuilder();
		builder.append(h > 0 ? h + "小时" : "");
		builder.append(m > 0 ? m + "分" : "");
		builder.append(s > 0 ? s + "秒" : "");
		return builder.toString();
	}
	/**
	 * 转化时间格式专用 分秒
	 * 
	 * @param times
	 * @return
	 */
	public static String parseRecordTime(double times) {
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss",Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT +08：00"));
		// The cast truncates fractional milliseconds. Only minutes and seconds are printed, so the
		// minutes wrap at 60.
		return sdf.format(new Date((long) times));
	}
	/**
	 * 计算当天已经过去多少毫秒
	 * @return
	 */
	public static long getTodayTime(){
		Calendar cal = Calendar.getInstance();
		// The fields are combined into milliseconds since local midnight. Example: 01:00:00.500
		// gives 3600 * 1000 + 500 = 3600500.
		long second = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
		return second * 1000 + cal.get(Calendar.MILLISECOND);		
	}
	/**
	 * 是否显示倒计时，如果需要显示返回倒计时字符串
	 * @param topic
	 * @return
	 */
	public static String isShowTimeLeft(Topic topic){
		// Only topics with getLocked() == 0 get text. An active running activity (state 1, active
		// 1) shows days rounded up when over a day and hours rounded up when over an hour, and
		// otherwise "1小时". State 1 with active 0 and time still left shows the not-started text.
		// Every other case returns "".
		String timeString = "";
	     //活动字样
	    if(topic.getLocked()==0) {
	         
	         //进行中的活动，判断剩余时间
	        if(topic.getActivity_state() == 1 && topic.getActivity_active() == 1){
	        	// Example: 90000 left gives ceil(1.04) = 2, so the text is "活动剩余2天". A value over
	        	// 82800 but at most 86400 rounds up to 24 hours and is shown as one day instead.
	        	if(topic.getActivityleft()>3600*24){
	        		timeString = "活动剩余" + ((long)Math.ceil(topic.getActivityleft()/(3600*24.0))) + "天";
	        	}else if(topic.getActivityleft()>3600){
	        		long hour = ((long)Math.ceil(topic.getActivityleft()/(3600.0)));
	        		if(hour==24){
	        			timeString = "活动剩余1天";
	        		}else{
	        			timeString = "活动剩余" + hour + "小时";
	        		}
	        		
	        	}else{
	        		timeString = "活动剩余1小时";
	        	}
	        }
	        else if(topic.getActivity_state() == 1 && topic.getActivity_active() == 0 && topic.getActivityleft()>0){//进场倒计时
	            timeString = "活动未开始";
	        }
	    }
	     
	    return timeString;
	} 
	/**
	 * 根据时间获取应该显示的时间格式
	 * @param time
	 * @return
	 */
	public static String getTimeFormat(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		
		String formatTime = "结束";
		
		// Every unit is rounded up, so 3601 gives "2小时后结束" and 61 gives "2分钟后结束". Exactly 86400
		// fails the day test and gives "24小时后结束". Zero or less gives "已结束".
		if (time > 3600 * 24) {
			// 转为天
			int day = (int) Math.ceil(time / (3600 * 24.0));
			formatTime = day + "天后" + formatTime;
		} else
			if (time > 3600) {
				// 转为小时
				int hour = (int) Math.ceil(time / (3600.0));
				formatTime = hour + "小时后" + formatTime;
			} else
				if (time > 60) {
					// 转为分钟
					int minute = (int) Math.ceil(time / (60.0));
					formatTime = minute + "分钟后" + formatTime;
				} else
					if (time > 0) {
						formatTime = time + "秒后" + formatTime;
					} else {
						formatTime = "已结束";
					}
		
		return formatTime;
	}
}
