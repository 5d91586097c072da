package com.dalvofen.ajframe.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {
	private static final int FANS_NUMBER = 99999;
	private static final int TEN_THOUSAND = 10000;
	private static final int THOUSAND = 1000;
	private static final int HUNDRED_MILLION = 100000000;
	private static final String WAN = "万";
	private static final String YI = "亿";

	public static String sizeExchange(long totalSize) {
		double megabyte = 1024 * 1024;//1M
		double gigabyte = 1024 * 1024 * 1024.0;//1G
		DecimalFormat df = new DecimalFormat("0.0#");
		df.setGroupingUsed(false);
		// Switches to G above 1024 M, e.g. 1610612736 bytes gives "1.5G" and 1048576 gives "1.0M".
		if (totalSize / megabyte > 1024) {
			return df.format(totalSize / gigabyte) + "G";
		} else {
			return df.format(totalSize / megabyte) + "M";
		}
	}

	/**
	 * 数字的转换:万以下原样返回,万及以上取整为"xW+"
	 * 
	 * @param sumNumberStr
	 * @return
	 */
	public static String exNumber(String sumNumberStr) {

		int sumNumber = stringToInt(sumNumberStr);

		String sumNumberStrEx;
		if (sumNumber <= 0) {
			sumNumberStrEx = "0";
		} else if (sumNumber < TEN_THOUSAND && sumNumber > 0) {
			// Returns the original string, not the parsed number, so leading zeros or a plus sign
			// survive.
			sumNumberStrEx = String.valueOf(sumNumberStr);
		} else if (sumNumber >= TEN_THOUSAND) {
			// Integer division truncates, e.g. 25600 gives "2W+".
			sumNumberStrEx = String.valueOf(sumNumber / TEN_THOUSAND) + "W+";
		} else {
			sumNumberStrEx = "";
		}
		
		return sumNumberStrEx;
	}

	/**
	 * A member or fan count as the community pages show it (the older utils' form: "1.2万", "3亿").
	 */
	public static String getCommunityNumber(int memberNum) {
		return org.velbevik.utils.NumberUtil.getCommunityNumber(memberNum);
	}

	/**
	 * A like count as the topic rows show it: in "W" from ten thousand on, as parseTheNumber.
	 */
	public static String exNumberMillon(int sumNumber) {
		return parseTheNumber(sumNumber);
	}

	public static String parseTheNumber(String sumNumberStr) {

		int sumNumber = stringToInt(sumNumberStr);

		return parseTheNumber(sumNumber);
	}

	public static String parseTheNumber(int sumNumber) {
		String sumNumberStrEx;
		if (sumNumber <= 0) {
			sumNumberStrEx = "0";
		} else if (sumNumber < TEN_THOUSAND && sumNumber > 0) {
			sumNumberStrEx = String.valueOf(sumNumber);
		} else if (sumNumber >= TEN_THOUSAND) {
			double resultDouble = sumNumber / 10000.0;
			BigDecimal bigDecimal = new BigDecimal(resultDouble);
			// From ten million upward the suffix drops the plus, e.g. 12345678 gives "1234W".
			if (resultDouble >= THOUSAND) {
				sumNumberStrEx = (int) resultDouble + "W";
			} else {
				// Rounding mode 1 is ROUND_DOWN, and the int cast truncates anyway, e.g. 25600
				// gives 2.5 then "2W+".
				double result = bigDecimal.setScale(1, 1).doubleValue();
				int resultInteger = (int) result;
				sumNumberStrEx = resultInteger + "W+";
			}
		} else {
			sumNumberStrEx = "";
		}
		return sumNumberStrEx;
	}

	/**
	 * 粉丝量转换,100及以上显示为"99+"
	 */
	public static String exFans(int sumNumber) {

		String sumNumberStrEx;
		if (sumNumber <= 0) {
			sumNumberStrEx = "0";
		} else if (sumNumber < 100 && sumNumber > 0) {
			sumNumberStrEx = String.valueOf(sumNumber);
		} else if (sumNumber >= 100) {
			sumNumberStrEx = "99+";
		} else {
			sumNumberStrEx = "";
		}
		return sumNumberStrEx;
	}

	/**
	 * String类型转化成Long类型的方法，若有异常，返回0
	 * 
	 * @param string
	 * @return
	 */
	public static long stringToLong(String string) {
		long i = 0;
		// Empty and null input give 0 without logging; unparsable text logs the exception and also
		// gives 0.
		if (string != null && !string.equalsIgnoreCase("")) {
			try {
				i = Long.parseLong(string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	public static int stringToInt(String string, int defaultValue) {
		int i = defaultValue;
		if (string != null && !string.equalsIgnoreCase("")) {
			try {
				i = Integer.parseInt(string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * String类型的浮点数转化成int类型的id的方法，若有异常，返回0
	 * 
	 * @param string
	 * @return
	 */
	public static int floatStringToInt(String string) {
		int i = 0;
		if (string != null && !string.equalsIgnoreCase("")) {
			// Only the integer part before the first dot is kept, e.g. "12.9" gives 12, with no
			// rounding.
			String[] ids = string.split("\\.");
			if (ids != null && ids.length >= 2) {
				try {
					i = Integer.parseInt(ids[0]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				try {
					i = Integer.parseInt(string);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					i = 0;
				}
			}
		}
		return i;
	}

	/**
	 * String类型转化成int类型的id的方法，若有异常，返回0
	 * 
	 * @param string
	 * @return
	 */
	public static int stringToInt(String string) {
		return stringToInt(string, 0);
	}

	/**
	 * A topic type given as text; none or no number gives -1, the unset type that Topic starts with.
	 */
	public static int topicTypeStringToInt(String string) {
		return stringToInt(string, -1);
	}

	/**
	 * String类型转化成double类型的id的方法，若有异常，返回0
	 * 
	 * @param string
	 * @return
	 */
	public static Double stringToDouble(String string) {
		Double d = 0D;
		if (string != null && !string.equalsIgnoreCase("")) {
			try {
				d = Double.parseDouble(string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return d;
	}

	/**
	 * String类型转化成float类型的id的方法，若有异常，返回0.0f
	 * 
	 * @param string
	 * @return
	 */
	public static float stringToFloat(String string) {
		float i = 0.0f;
		if (string != null && !string.equalsIgnoreCase("")) {
			try {
				i = Float.parseFloat(string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	public static String encryptionTelephone(String res) {
		if (StringUtils.isEmptyData(res)) {
			return "";
		} else {
			if(res.length() == 11){
				// Eleven-character input keeps the first three and last four characters, e.g.
				// "13812345678" gives "138****5678"; other lengths are returned unchanged.
				return res.substring(0, 3) + "****" + res.substring(7, 11);
			} else {
				return res;
			}
		}
	}

	public static int getPercentage(String divisorStr, String dividendStr) {
		int divisor = stringToInt(divisorStr);
		int dividend = stringToInt(dividendStr);

		if (dividend == 0 || divisor == 0) {
			return 0;
		} else {
			// The first argument is the numerator despite its name; the result is truncated, e.g.
			// 1 of 3 gives 33, and a large numerator can overflow int.
			return divisor * 100 / dividend;
		}
	}

	public static String getFansNumber(String number) {

		int friendsNumber = stringToInt(number);

		return getFansNumber(friendsNumber);
	}
	
	public static String getFansNumber(int fansNumber) {
		if (fansNumber < 0) {
			return "0";
		} else if (fansNumber >= 0 && fansNumber <= FANS_NUMBER) {
			return String.valueOf(fansNumber);
		} else {
			// Values above 99999 are shown in units of ten thousand, truncated, e.g. 123456 gives
			// "12w+".
			return String.format("%sw+", fansNumber / TEN_THOUSAND);
		}
	}
	
}
