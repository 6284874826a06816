/*
 * An Android input filter that blocks typed or pasted text containing characters unsuitable for
 * file names.
 */
package com.talridex.aeshared;

import android.text.InputFilter;
import android.text.Spanned;

public class FileNameFilter implements InputFilter
{

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend)
	{
		for (int i = start; i < end; i++) {
			
			char currentChar = source.charAt(i);
			
            // Any of \ / * ? ~ : rejects the whole inserted chunk by returning an empty string;
            // other characters such as spaces and dots pass, and null keeps the input unchanged.
            if (Character.isLetterOrDigit(currentChar)) {
                continue;
            }

            if (currentChar == '\\')
            {
            	return "";
            }
            if (currentChar == '/')
            {
            	return "";
            }
            if (currentChar == '*')
            {
            	return "";
            }
            if (currentChar == '?')
            {
            	return "";
            }
            if (currentChar == '~')
            {
            	return "";
            }
            if (currentChar == ':')
            {
            	return "";
            }
        }

        // No changes
        return null;
	}

}
