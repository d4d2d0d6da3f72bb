package com.zenvarix.tankwars;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Locale;

/**
 * Maps the saved language choice to a {language, country} pair for LocalizedStrings.
 */
public class LocaleLoader 
{
	/**
	 * A missing or unreadable "lan" file leaves the code at 0, which follows the system locale. Only
	 * choices 0 and 16 set a country. A value outside 0 to 16 leaves both entries as they start.
	 */
	static String[] loadLanguage(Context context)
	{
		String[] array = {"", ""};
		int languageCode = 0;
		try (FileInputStream in = context.openFileInput("lan");
			 ObjectInputStream is = new ObjectInputStream(	in)) {
			languageCode = is.readInt();
		} catch (IOException e) 
		{
			e.getMessage();
		}
		
		switch (languageCode)
		{
		//system locale
		case 0:
			context.getResources();
			Configuration config = Resources.getSystem().getConfiguration();
			Locale loc;
			// getLocales exists from API 24; older devices offer only the single config.locale.
			// The first listed locale is the user's top preference.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
			    loc = config.getLocales().get(0);
			}
			else
			{
			    loc = config.locale;
			}
			array[0] = loc.getLanguage();
			array[1] = loc.getCountry();
			break;
		//de
		case 1:
			array[0] = "de";
			break;
		//en
		case 2:
			array[0] = "en";
			break;
		//es	
		case 3:
			array[0] = "es";
			break;
		//fr	
		case 4:
			array[0] = "fr";
			break;
		//hi	
		case 5:
			array[0] = "hi";
			break;
		//in	
		case 6:
			array[0] = "in";
			break;
		//it	
		case 7:
			array[0] = "it";
			break;
		//ja	
		case 8:
			array[0] = "ja";
			break;
		//ko	
		case 9:
			array[0] = "ko";
			break;
		//pt	
		case 10:
			array[0] = "pt";
			break;
		//ru	
		case 11:
			array[0] = "ru";
			break;
		//th	
		case 12:
			array[0] = "th";
			break;
		//tr	
		case 13:
			array[0] = "tr";
			break;
		//vi	
		case 14:
			array[0] = "vi";
			break;
		//zh
		case 15:
			array[0] = "zh";
			break;
		//zh TW
		case 16:
			array[0] = "zh";
			array[1] = "TW";
			break;
		}
		return array;
	}

	
}
