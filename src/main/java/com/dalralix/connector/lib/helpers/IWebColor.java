/*
 * Names colors as int constants, each packing red, green and blue into one 24-bit value as
 * 0xRRGGBB, so values run from Black at 0 to White at 16777215 (0xFFFFFF) with no alpha byte.
 * Constants are grouped by hue, and some names are aliases that share one value.
 */
package com.dalralix.connector.lib.helpers;

/**
 * As interface fields these are implicitly public, static and final, so callers can read them as
 * IWebColor.Red or inherit them by implementing the interface.
 */
public interface IWebColor {
	
	// Red colors
	int IndianRed = 13458524;
	int LightCoral = 15761536;
	int Salmon = 16416882;
	int DarkSalmon = 15308410;
	int LightSalmon = 16752762;
	int Crimson = 14423100;
	/**
	 * 16711680 is 255 times 65536, which is 0xFF0000: full red with zero green and blue.
	 */
	int Red = 16711680;
	int FireBrick = 11674146;
	int DarkRed = 9109504;
	
	//Pink colors
	int Pink = 16761035;
	int LightPink = 16758465;
	int HotPink = 16738740;
	int DeepPink = 16716947;
	int MediumVioletRed = 13047173;
	int PaleVioletRed = 14381203;
	
	//Orange colors
	int Coral = 16744272;
	int Tomato = 16737095;
	int OrangeRed = 16729344;
	int DarkOrange = 16747520;
	int Orange = 16753920;
	
	//Yellow colors
	int Gold = 16766720;
	int Yellow = 16776960;
	int LightYellow = 16777184;
	int LemonChiffon = 16775885;
	int LightGoldenrod = 16448210;
	/**
	 * Shares its value 16448210 with LightGoldenrod, so a comparison of values cannot tell the two
	 * apart.
	 */
	int LightGoldenrodYellow = 16448210;
	int PapayaWhip = 16773077;
	int Moccasin = 16770229;
	int PeachPuff = 16767673;
	int PaleGoldenrod = 15657130;
	int Khaki = 15787660;
	int DarkKhaki = 12433259;
	
	//Purple colors
	int Lavender = 15132410;
	int Thistle = 14204888;
	int Plum = 14524637;
	int Violet = 15631086;
	int Orchid = 14315734;
	int Fuchsia = 16711935;
	/**
	 * Same value as Fuchsia: 16711935 is 0xFF00FF, full red and full blue.
	 */
	int Magenta = 16711935;
	int MediumOrchid = 12211667;
	int MediumPurple = 9662683;
	int Amethyst = 10053324;
	int BlueViolet = 9055202;
	int DarkViolet = 9699539;
	int DarkOrchid = 10040012;
	int DarkMagenta = 9109643;
	int Purple = 8388736;
	int Indigo = 4915330;
	int SlateBlue = 6970061;
	int DarkSlateBlue = 4734347;
	int MediumSlateBlue = 8087790;
	
	//Green colors
	int GreenYellow = 11403055;
	int Chartreuse = 8388352;
	int LawnGreen = 8190976;
	/**
	 * 65280 is 255 times 256, or 0x00FF00, the full green channel; Green below is only 32768
	 * (0x008000), half of it.
	 */
	int Lime = 65280;
	int LimeGreen = 3329330;
	int PaleGreen = 10025880;
	int LightGreen = 9498256;
	int MediumSpringGreen = 64154;
	int SpringGreen = 65407;
	int MediumSeaGreen = 3978097;
	int SeaGreen = 3050327;
	int ForestGreen = 2263842;
	int Green = 32768;
	int DarkGreen = 25600;
	int YellowGreen = 10145074;
	int OliveDrab = 7048739;
	int Olive = 8421376;
	int DarkOliveGreen = 5597999;
	int MediumAquamarine = 6737322;
	int DarkSeaGreen = 9419919;
	int LightSeaGreen = 2142890;
	int DarkCyan = 35723;
	int Teal = 32896;
	
	//Blue colors
	int Aqua = 65535;
	/**
	 * Same value as Aqua: 65535 is 0x00FFFF, green and blue at full strength.
	 */
	int Cyan = 65535;
	int LightCyan = 14745599;
	int PaleTurquoise = 11529966;
	int Aquamarine = 8388564;
	int Turquoise = 4251856;
	int MediumTurquoise = 4772300;
	int DarkTurquoise = 52945;
	int CadetBlue = 6266528;
	int SteelBlue = 4620980;
	int LightSteelBlue = 11584734;
	int PowderBlue = 11591910;
	int LightBlue = 11393254;
	int SkyBlue = 8900331;
	int LightSkyBlue = 8900346;
	int DeepSkyBlue = 49151;
	int DodgerBlue = 2003199;
	int CornflowerBlue = 6591981;
	int RoyalBlue = 4286945;
	/**
	 * Blue needs only the low byte, so 255 alone is 0x0000FF; Navy at 128 is half of it.
	 */
	int Blue = 255;
	int MediumBlue = 205;
	int DarkBlue = 139;
	int Navy = 128;
	int MidnightBlue = 1644912;
	
	//Brown colors
	int Cornsilk = 16775388;
	int BlanchedAlmond = 16772045;
	int Bisque = 16770244;
	int NavajoWhite = 16768685;
	int Wheat = 16113331;
	int BurlyWood = 14596231;
	int Tan = 13808780;
	int RosyBrown = 12357519;
	int SandyBrown = 16032864;
	int Goldenrod = 14329120;
	int DarkGoldenrod = 12092939;
	int Peru = 13468991;
	int Chocolate = 13789470;
	int SaddleBrown = 9127187;
	int Sienna = 10506797;
	int Brown = 10824234;
	int Maroon = 8388608;
	
	//White colors
	int White = 16777215;
	int Snow = 16775930;
	int Honeydew = 15794160;
	int MintCream = 16121850;
	int Azure = 15794175;
	int AliceBlue = 15792383;
	int GhostWhite = 16316671;
	int WhiteSmoke = 16119285;
	int Seashell = 16774638;
	int Beige = 16119260;
	int OldLace = 16643558;
	int FloralWhite = 16775920;
	int Ivory = 16777200;
	int AntiqueWhite = 16444375;
	int Linen = 16445670;
	int LavenderBlush = 16773365;
	int MistyRose = 16770273;
	
	//Gray colors
	int Gainsboro = 14474460;
	int LightGray = 13882323;
	/**
	 * Alternate spelling of LightGray with the same value 13882323.
	 */
	int LightGrey = 13882323;
	int Silver = 12632256;
	int DarkGray = 11119017;
	/**
	 * 8421504 is 0x808080, each channel at 128.
	 */
	int Gray = 8421504;
	int DimGray = 6908265;
	int LightSlateGray = 7833753;
	int SlateGray = 7372944;
	int DarkSlateGray = 3100495;
	/**
	 * Zero in all three channels.
	 */
	int Black = 0;
}
