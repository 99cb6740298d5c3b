package EllaBex;

import java.util.HashMap;
import java.util.Map;

/**
 * Character data of the format: Java charsets by the SAS encoding code at header offset 70, the
 * characters of valid names, and the value a new page starts with.
 */
class CharsetTable
{
	static final char[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
	static final char[] digits = "0123456789".toCharArray();
	
	private static final Map<Byte, String> codes = new HashMap<>();
	
	static
	{
		String[] list = { "20 UTF-8", "28 US-ASCII", "29 ISO-8859-1", "30 ISO-8859-2", "31 ISO-8859-3",
			"32 ISO-8859-4", "33 ISO-8859-5", "34 ISO-8859-6", "35 ISO-8859-7", "36 ISO-8859-8", "37 ISO-8859-9",
			"39 x-iso-8859-11", "40 ISO-8859-15", "43 IBM437", "44 IBM850", "45 IBM852", "46 IBM00858", "47 IBM862",
			"51 IBM866", "58 IBM857", "60 WINDOWS-1250", "61 WINDOWS-1251", "62 WINDOWS-1252", "63 WINDOWS-1253",
			"64 WINDOWS-1254", "65 WINDOWS-1255", "66 WINDOWS-1256", "67 WINDOWS-1257", "68 WINDOWS-1258",
			"69 x-MacRoman", "118 x-IBM950", "119 x-EUC-TW", "123 Big5", "125 GB18030", "126 GBK", "134 EUC-JP",
			"136 x-IBM949", "138 windows-31j", "140 EUC-KR", "141 x-IBM949", "142 x-windows-949",
			"167 ISO-2022-JP", "168 ISO-2022-KR", "205 GB18030", "242 ISO-8859-13" };
		
		for(String entry : list)
		{
			int space = entry.indexOf(' ');
			
			codes.put((byte)Integer.parseInt(entry.substring(0, space)), entry.substring(space + 1));
		}
	}
	
	public static Map<Byte, String> getCodes()
	{
		return codes;
	}
	
	// The page sequence value at the start of a page: its number in the file
	public static int getPageType(int pageNumber)
	{
		return pageNumber;
	}
}
