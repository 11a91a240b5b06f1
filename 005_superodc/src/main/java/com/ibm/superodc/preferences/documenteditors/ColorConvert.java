/*
 * Converts between SWT colors and a packed long holding red times 65536 plus green times 256 plus
 * blue.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class ColorConvert {

	public static Color longToColor (Long longNum) {
        // Example: 1193046 gives b = 86, g = 52, r = 18.
        int b=(longNum.intValue())%256;
        int g=(longNum.intValue()/256)%256;
        int r=((longNum.intValue()/256)/256)%256;

        return new Color(Display.getCurrent(),r,g,b);
}
 
	public static Long ColorTolong (Color color) {
        long colorLong=color.getRed()*256*256+color.getGreen()*256+color.getBlue();
        return new Long(colorLong);
	}

}
