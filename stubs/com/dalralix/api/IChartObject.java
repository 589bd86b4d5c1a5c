// Stand-in for the trading platform's API: an object drawn on a chart, with its attribute keys.
package com.dalralix.api;

import java.awt.Color;

public interface IChartObject {

    enum ATTR_LONG {
        TIME1, TIME2, TIME3
    }

    enum ATTR_DOUBLE {
        PRICE1, PRICE2, PRICE3, SCALE, ANGLE, DEVIATION
    }

    enum ATTR_INT {
        STYLE, WIDTH, ARROWCODE, TIMEFRAMES, FONTSIZE, CORNER, XDISTANCE, YDISTANCE, FIBOLEVELS, LEVELSTYLE, LEVELWIDTH
    }

    enum ATTR_COLOR {
        COLOR, LEVELCOLOR
    }

    enum ATTR_BOOLEAN {
        BACK, RAY, ELLIPSE
    }

    String getKey();

    /** An attribute never set reads as 0, null or false. */
    void setAttrLong(ATTR_LONG attr, long value);

    long getAttrLong(ATTR_LONG attr);

    void setAttrDouble(ATTR_DOUBLE attr, double value);

    double getAttrDouble(ATTR_DOUBLE attr);

    void setAttrInt(ATTR_INT attr, int value);

    int getAttrInt(ATTR_INT attr);

    void setAttrColor(ATTR_COLOR attr, Color value);

    Color getAttrColor(ATTR_COLOR attr);

    void setAttrBoolean(ATTR_BOOLEAN attr, boolean value);

    boolean getAttrBoolean(ATTR_BOOLEAN attr);

    void setText(String text);

    String getText();

    void setFontName(String fontName);

    void setLevelDescription(int level, String description);

    String getLevelDescription(int level);
}
