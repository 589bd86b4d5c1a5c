package com.dalralix.connector.lib.helpers;

/**
 * MQL4's standard constants, with MQL4's values, for the library's functions. The one exception is
 * EMPTY_VALUE, which is the value OutputManager treats as an undrawn point.
 */
public interface IConst {

	// Timeframes in minutes; 0 is the current chart period
	int PERIOD_CURRENT = 0;
	int PERIOD_M1 = 1;
	int PERIOD_M5 = 5;
	int PERIOD_M15 = 15;
	int PERIOD_M30 = 30;
	int PERIOD_H1 = 60;
	int PERIOD_H4 = 240;
	int PERIOD_D1 = 1440;
	int PERIOD_W1 = 10080;
	int PERIOD_MN1 = 43200;

	// Moving average methods
	int MODE_SMA = 0;
	int MODE_EMA = 1;
	int MODE_SMMA = 2;
	int MODE_LWMA = 3;

	// Applied prices
	int PRICE_CLOSE = 0;
	int PRICE_OPEN = 1;
	int PRICE_HIGH = 2;
	int PRICE_LOW = 3;
	int PRICE_MEDIAN = 4;
	int PRICE_TYPICAL = 5;
	int PRICE_WEIGHTED = 6;

	// Series arrays (iHighest, iLowest, ArrayCopySeries)
	int MODE_OPEN = 0;
	int MODE_LOW = 1;
	int MODE_HIGH = 2;
	int MODE_CLOSE = 3;
	int MODE_VOLUME = 4;
	int MODE_TIME = 5;

	// Indicator lines
	int MODE_MAIN = 0;
	int MODE_SIGNAL = 1;
	int MODE_PLUSDI = 1;
	int MODE_MINUSDI = 2;
	int MODE_UPPER = 1;
	int MODE_LOWER = 2;
	int MODE_GATORJAW = 1;
	int MODE_GATORTEETH = 2;
	int MODE_GATORLIPS = 3;
	int MODE_TENKANSEN = 1;
	int MODE_KIJUNSEN = 2;
	int MODE_SENKOUSPANA = 3;
	int MODE_SENKOUSPANB = 4;
	int MODE_CHINKOUSPAN = 5;

	// Trade operations; 6 and 7 are the bid and offer orders
	int OP_BUY = 0;
	int OP_SELL = 1;
	int OP_BUYLIMIT = 2;
	int OP_SELLLIMIT = 3;
	int OP_BUYSTOP = 4;
	int OP_SELLSTOP = 5;
	int OP_SELLLIMIT_BIDOFFER = 6;
	int OP_BUYLIMIT_BIDOFFER = 7;

	// OrderSelect
	int SELECT_BY_POS = 0;
	int SELECT_BY_TICKET = 1;
	int MODE_TRADES = 0;
	int MODE_HISTORY = 1;

	// Indicator drawing types
	int DRAW_LINE = 0;
	int DRAW_SECTION = 1;
	int DRAW_HISTOGRAM = 2;
	int DRAW_ARROW = 3;
	int DRAW_ZIGZAG = 4;
	int DRAW_NONE = 12;

	// Line styles
	int STYLE_SOLID = 0;
	int STYLE_DASH = 1;
	int STYLE_DOT = 2;
	int STYLE_DASHDOT = 3;
	int STYLE_DASHDOTDOT = 4;

	// Object types
	int OBJ_VLINE = 0;
	int OBJ_HLINE = 1;
	int OBJ_TREND = 2;
	int OBJ_TRENDBYANGLE = 3;
	int OBJ_REGRESSION = 4;
	int OBJ_CHANNEL = 5;
	int OBJ_STDDEVCHANNEL = 6;
	int OBJ_GANNLINE = 7;
	int OBJ_GANNFAN = 8;
	int OBJ_GANNGRID = 9;
	int OBJ_FIBO = 10;
	int OBJ_FIBOTIMES = 11;
	int OBJ_FIBOFAN = 12;
	int OBJ_FIBOARC = 13;
	int OBJ_EXPANSION = 14;
	int OBJ_FIBOCHANNEL = 15;
	int OBJ_RECTANGLE = 16;
	int OBJ_TRIANGLE = 17;
	int OBJ_ELLIPSE = 18;
	int OBJ_PITCHFORK = 19;
	int OBJ_CYCLES = 20;
	int OBJ_TEXT = 21;
	int OBJ_ARROW = 22;
	int OBJ_LABEL = 23;

	// Object properties
	int OBJPROP_TIME1 = 0;
	int OBJPROP_PRICE1 = 1;
	int OBJPROP_TIME2 = 2;
	int OBJPROP_PRICE2 = 3;
	int OBJPROP_TIME3 = 4;
	int OBJPROP_PRICE3 = 5;
	int OBJPROP_COLOR = 6;
	int OBJPROP_STYLE = 7;
	int OBJPROP_WIDTH = 8;
	int OBJPROP_BACK = 9;
	int OBJPROP_RAY = 10;
	int OBJPROP_ELLIPSE = 11;
	int OBJPROP_SCALE = 12;
	int OBJPROP_ANGLE = 13;
	int OBJPROP_ARROWCODE = 14;
	int OBJPROP_TIMEFRAMES = 15;
	int OBJPROP_DEVIATION = 16;
	int OBJPROP_FONTSIZE = 100;
	int OBJPROP_CORNER = 101;
	int OBJPROP_XDISTANCE = 102;
	int OBJPROP_YDISTANCE = 103;
	int OBJPROP_FIBOLEVELS = 200;
	int OBJPROP_LEVELCOLOR = 201;
	int OBJPROP_LEVELSTYLE = 202;
	int OBJPROP_LEVELWIDTH = 203;

	// File modes and seek origins
	int FILE_READ = 1;
	int FILE_WRITE = 2;
	int FILE_BIN = 4;
	int FILE_CSV = 8;
	int SEEK_SET = 0;
	int SEEK_CUR = 1;
	int SEEK_END = 2;

	// Value sizes of the binary file functions
	int CHAR_VALUE = 1;
	int SHORT_VALUE = 2;
	int LONG_VALUE = 4;
	int FLOAT_VALUE = 4;
	int DOUBLE_VALUE = 8;

	// TimeToStr modes
	int TIME_DATE = 1;
	int TIME_MINUTES = 2;
	int TIME_SECONDS = 4;

	// An omitted int argument: every type (ObjectsTotal, ObjectsDeleteAll), unchanged (SetIndexStyle)
	int EMPTY = -1;

	// MarketInfo modes (MODE_LOW, MODE_HIGH and MODE_TIME above share their values)
	int MODE_BID = 9;
	int MODE_ASK = 10;
	int MODE_POINT = 11;
	int MODE_DIGITS = 12;
	int MODE_SPREAD = 13;
	int MODE_STOPLEVEL = 14;
	int MODE_LOTSIZE = 15;
	int MODE_TICKVALUE = 16;
	int MODE_TICKSIZE = 17;
	int MODE_SWAPLONG = 18;
	int MODE_SWAPSHORT = 19;
	int MODE_STARTING = 20;
	int MODE_EXPIRATION = 21;
	int MODE_TRADEALLOWED = 22;
	int MODE_MINLOT = 23;
	int MODE_LOTSTEP = 24;
	int MODE_MAXLOT = 25;
	int MODE_SWAPTYPE = 26;
	int MODE_PROFITCALCMODE = 27;
	int MODE_MARGINCALCMODE = 28;
	int MODE_MARGININIT = 29;
	int MODE_MARGINMAINTENANCE = 30;
	int MODE_MARGINHEDGED = 31;
	int MODE_MARGINREQUIRED = 32;
	int MODE_FREEZELEVEL = 33;

	// Array functions: a count of 0 means the whole array; ArrayBsearch's search direction
	int WHOLE_ARRAY = 0;
	int MODE_ASCEND = 1;
	int MODE_DESCEND = 2;

	// MessageBox results
	int IDOK = 1;
	int IDCANCEL = 2;
	int IDABORT = 3;
	int IDRETRY = 4;
	int IDIGNORE = 5;
	int IDYES = 6;
	int IDNO = 7;

	// Error codes the library sets
	int ERR_NO_ERROR = 0;
	int ERR_NO_RESULT = 1;
	int ERR_COMMON_ERROR = 2;
	int ERR_INVALID_TRADE_PARAMETERS = 3;
	int ERR_INVALID_PRICE = 129;
	int ERR_NOT_ENOUGH_MONEY = 134;
	int ERR_INVALID_FUNCTION_PARAMVALUE = 4051;
	int ERR_GLOBAL_VARIABLE_NOT_FOUND = 4058;
	int ERR_END_OF_FILE = 4099;
	int ERR_SOME_FILE_ERROR = 4100;
	int ERR_CANNOT_OPEN_FILE = 4103;
	int ERR_OBJECT_ALREADY_EXISTS = 4200;
	int ERR_UNKNOWN_OBJECT_PROPERTY = 4201;
	int ERR_OBJECT_DOES_NOT_EXIST = 4202;
	int ERR_OBJECT_COORDINATES_ERROR = 4205;

	/**
	 * Buffer value of a point that is not drawn; OutputManager compares buffer values with it.
	 */
	int EMPTY_VALUE = -0x80000000;
}
