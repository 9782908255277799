/*
 * Converts colors between hex strings and ARGB integers or separate components, in both
 * directions. Hex output is uppercase with a leading '#', and six-digit input is treated as fully
 * opaque by both parseColor and hexColorToRgb.
 */
package com.jalbemex.common.utils;

public class ColorUtils {

	/**
	 * The hex text is parsed before the length check, so non-hex digits throw
	 * NumberFormatException and an empty string fails at charAt. Example: "#FF8000" becomes
	 * 0xFF8000 ORed with 0xFF000000, giving 0xFFFF8000, which is negative as an int.
	 */
	public static int parseColor(String colorString) {
		if (colorString.charAt(0) == '#') {
			long color = Long.parseLong(colorString.substring(1), 16);
			long tempColor;
			if (colorString.length() == 7) {
				// Set the alpha value
				tempColor = color | 0xFF000000;
			} else if (colorString.length() != 9) {
				throw new IllegalArgumentException("Unknown color");
			} else {
				tempColor = color;
			}
			return (int) tempColor;
		}
		throw new IllegalArgumentException("Must begin with '#' and format #AARRGGBB or #RRGGBB");
	}

	/**
	 * Packs components expected in 0–255, with alpha in the top byte; inputs are not masked, so a
	 * larger value spills into the neighboring byte.
	 */
	public static int argb(int alpha, int red, int green, int blue) {
		return (alpha << 24) | (red << 16) | (green << 8) | blue;
	}
	
	/**
	 * Writes two hex digits per component in a, r, g, b order and returns null once any component
	 * is outside 0–255. Example: 200 gives low digit 200 % 16 = 8 and high digit (200 - 8) / 16 =
	 * 12, written as "C8".
	 */
	public static String argbToHexColor(int a, int r, int g, int b) {  
	    String rsstring = "#";  
	    String lowDigit;  
	    int[] value = { a, r, g, b };  
	    for (int x = 0; x < 4; x++) {  
	      int n = value[x];  
	      if ((n > 255) || (n < 0)) {  
	        return null;  
	      }  
	  
	      String hexDigits = "0123456789ABCDEF";  
	      lowDigit = hexDigits.substring(n % 16, n % 16 + 1);  
	  
	      n = (int) ((n - n % 16) / 16);  
	      rsstring = rsstring + hexDigits.substring(n, n + 1) + lowDigit;  
	    }  
	    return rsstring.toUpperCase();  
	}
	
	/**
	 * Same digit conversion without the alpha pair, giving a seven-character string.
	 */
	public static String rgbToHexColor(int r, int g, int b) {  
	    String rsstring = "#";  
	    String lowDigit;  
	    int[] value = { r, g, b };  
	    for (int x = 0; x < 3; x++) {  
	      int n = value[x];  
	      if ((n > 255) || (n < 0)) {  
	        return null;  
	      }  
	  
	      String hexDigits = "0123456789ABCDEF";  
	      lowDigit = hexDigits.substring(n % 16, n % 16 + 1);  
	  
	      n = (int) ((n - n % 16) / 16);  
	      rsstring = rsstring + hexDigits.substring(n, n + 1) + lowDigit;  
	    }  
	    return rsstring.toUpperCase();  
	}
	
	 /**
	  * Returns {alpha, red, green, blue}; input without '#' or of a length other than 7 or 9
	  * yields all zeros. Example: "#80FF00" gives {255, 128, 255, 0}.
	  */
	 public static int[] hexColorToRgb(String hexRgb)  
	  {  
		  int[] value =new int[4];
	    if (hexRgb.startsWith("#")) {  
	      if (hexRgb.length() == 7) {  
	        String mdstr = hexRgb.substring(1, 7).toUpperCase();  
	        String[] rgbs = new String[23];  
	  
	        for (int x = 0; x < 3; x++) {  
	          rgbs[0] = mdstr.substring(x * 2, x * 2 + 2);  
	          rgbs[3] = "0123456789ABCDEF";  
	  
	          rgbs[1] = rgbs[0].substring(0, 1);  
	          rgbs[2] = rgbs[0].substring(1, 2);  
	  
	          int sj3 = rgbs[3].indexOf(rgbs[1]) * 16 + 
	            rgbs[3].indexOf(rgbs[2]);  
	          // Slots 0 to 3 hold the current pair, its two digits and the digit table, while the
	          // decimal results are stored from slot 20 upward.
	          rgbs[(20 + x)] = ("" + sj3);  
	        }  
	        System.out.println(rgbs[20] + "," + rgbs[21] + "," + rgbs[22]);  
	        value[0] = 255;
	        value[1] = Integer.parseInt(rgbs[20]);
	        value[2] = Integer.parseInt(rgbs[21]);
	        value[3] = Integer.parseInt(rgbs[22]);
	      }  
	      else if (hexRgb.length() == 9) {  
		        String mdstr = hexRgb.substring(1, 9).toUpperCase();  
		        String[] rgbs = new String[24];  
		  
		        for (int x = 0; x < 4; x++) {  
		          rgbs[0] = mdstr.substring(x * 2, x * 2 + 2);  
		          rgbs[3] = "0123456789ABCDEF";  
		  
		          rgbs[1] = rgbs[0].substring(0, 1);  
		          rgbs[2] = rgbs[0].substring(1, 2);  
		  
		          int sj3 = rgbs[3].indexOf(rgbs[1]) * 16 + 
		            rgbs[3].indexOf(rgbs[2]);  
		          rgbs[(20 + x)] = ("" + sj3);  
		        }  
		        value[0] = Integer.parseInt(rgbs[20]);
		        value[1] = Integer.parseInt(rgbs[21]);
		        value[2] = Integer.parseInt(rgbs[22]);
		        value[3] = Integer.parseInt(rgbs[23]);
		      } 
	    }
	    return value;  
	  }
}
