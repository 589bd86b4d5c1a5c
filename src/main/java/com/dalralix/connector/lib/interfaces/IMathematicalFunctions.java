/*
 * Declares math helpers over Number arguments, so any boxed numeric type can be passed and each
 * result comes back as double. MathRand and MathRound are the only ones returning int, and
 * MathSrand returns nothing.
 */
package com.dalralix.connector.lib.interfaces;

public interface IMathematicalFunctions {
   public double MathAbs(Number Value);
   public double MathArccos(Number Value);
   public double MathArcsin(Number Value);
   public double MathArctan(Number Value);
   public double MathCeil(Number Value);
   public double MathCos(Number Value);
   public double MathExp(Number d);
   public double MathFloor(Number Value);
   public double MathLog(Number d);
   public double MathMax(Number value1, Number value2);
   public double MathMin(Number value1, Number value2);
   public double MathMod(Number value, Number modulus);
   public double MathPow(Number base, Number exponent);
   /**
    * MathRand takes no arguments; MathSrand, further down, is the only call that takes a seed.
    */
   public int MathRand();
   /**
    * Returns int, so any fractional part is not kept in the result type.
    */
   public int MathRound(Number value);
   public double MathSin(Number value);
   public double MathSqrt(Number d);
   public void MathSrand(Number seed);
   public double MathTan(Number value);
}
