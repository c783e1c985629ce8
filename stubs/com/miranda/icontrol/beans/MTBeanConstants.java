// Stand-in for the panel framework (a host program, not served by any registry): shared colours
// and fonts.
package com.miranda.icontrol.beans;

import java.awt.Color;
import java.awt.Font;

public interface MTBeanConstants {

    Color TEXTFIELD_FORECOLOR = Color.BLACK;

    Font fnt10 = new Font(Font.DIALOG, Font.PLAIN, 10);
}
