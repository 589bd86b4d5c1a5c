/*
 * Most of these MQL4 math functions read their Number arguments as double and hand them to
 * java.lang.Math. MathMod uses Java's % instead, MathRound rounds the magnitude and then restores
 * the sign, and MathSrand reads its seed as a long. MathRand and MathSrand share the instance's
 * one Random, so a MathSrand call fixes the sequence that every later MathRand call draws from,
 * and the same seed replays the same numbers.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.controller.ConnectorController;
import com.dalralix.connector.lib.MQLModule;
import com.dalralix.connector.lib.interfaces.IMathematicalFunctions;

import java.util.Random;

/**
 * MQL4's mathematical functions on the values' double form.
 */
public class MathematicalFunctions extends MQLModule implements IMathematicalFunctions {

	/**
	 * MathRand's generator, per program; seeded with 1 until MathSrand, as MQL4's is.
	 */
	private final Random random = new Random(1);

	public MathematicalFunctions(ConnectorController controller) {
		super(controller);
	}

	@Override
	public double MathAbs(Number Value) {
		return Math.abs(Value.doubleValue());
	}

	@Override
	public double MathArccos(Number Value) {
		return Math.acos(Value.doubleValue());
	}

	@Override
	public double MathArcsin(Number Value) {
		return Math.asin(Value.doubleValue());
	}

	@Override
	public double MathArctan(Number Value) {
		return Math.atan(Value.doubleValue());
	}

	@Override
	public double MathCeil(Number Value) {
		return Math.ceil(Value.doubleValue());
	}

	@Override
	public double MathCos(Number Value) {
		return Math.cos(Value.doubleValue());
	}

	@Override
	public double MathExp(Number d) {
		return Math.exp(d.doubleValue());
	}

	@Override
	public double MathFloor(Number Value) {
		return Math.floor(Value.doubleValue());
	}

	@Override
	public double MathLog(Number d) {
		// Math.log gives -Infinity for 0 and NaN for a negative value; it does not throw.
		return Math.log(d.doubleValue());
	}

	@Override
	public double MathMax(Number value1, Number value2) {
		return Math.max(value1.doubleValue(), value2.doubleValue());
	}

	@Override
	public double MathMin(Number value1, Number value2) {
		return Math.min(value1.doubleValue(), value2.doubleValue());
	}

	/**
	 * The remainder of the division, with the sign of value (C's fmod).
	 */
	@Override
	public double MathMod(Number value, Number modulus) {
		// Java's % on doubles behaves like fmod: -7.5 % 2 gives -1.5, and a zero modulus gives
		// NaN.
		return value.doubleValue() % modulus.doubleValue();
	}

	@Override
	public double MathPow(Number base, Number exponent) {
		return Math.pow(base.doubleValue(), exponent.doubleValue());
	}

	/**
	 * 0 to 32767.
	 */
	@Override
	public int MathRand() {
		return random.nextInt(32768);
	}

	/**
	 * Halves round away from zero: 2.5 gives 3, -2.5 gives -3.
	 */
	@Override
	public int MathRound(Number value) {
		double v = value.doubleValue();
		// The absolute value is rounded first because Math.round rounds halves upward, so
		// Math.round(-2.5) alone would give -2.
		return (int) (Math.signum(v) * Math.round(Math.abs(v)));
	}

	@Override
	public double MathSin(Number value) {
		return Math.sin(value.doubleValue());
	}

	@Override
	public double MathSqrt(Number d) {
		return Math.sqrt(d.doubleValue());
	}

	@Override
	public void MathSrand(Number seed) {
		// longValue drops any fraction, so seeds 3.9 and 3 give the same sequence; setSeed
		// restarts that sequence from its first number.
		random.setSeed(seed.longValue());
	}

	@Override
	public double MathTan(Number value) {
		return Math.tan(value.doubleValue());
	}
}
