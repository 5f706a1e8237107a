/*
 * Reports whether an EditText is empty or holds only whitespace, by trimming its text and
 * comparing the result with "".
 */
package com.tordelin.tcl.util;

import android.widget.EditText;

public class EditTextUtil {
	public static boolean isEditEmpty(EditText edit)
	{
		boolean iseditEmpty = false;
		String strEdit = edit.getText().toString().trim();
		if(strEdit.equals("") || strEdit == null)
			iseditEmpty = true;
		else
			iseditEmpty = false;
		
		return iseditEmpty;

	}
}
