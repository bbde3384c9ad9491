/*
 * Supplies float-typed wrappers over java.lang.Math and a shared random source.
 */
package geometry;

import java.util.Random;

public abstract class MathUtils {
   /**
    * Seeded from the current time, so the sequence differs from run to run.
    */
   public static final Random RANDOM = new Random(System.currentTimeMillis());

   public static float abs(final float f)
   {
      // Returns -0.0f unchanged, because -0.0f < 0.0f is false; NaN also passes through unchanged.
      return (f < 0.0f) ? -f : f;
   }

   public static float random()
   {
      return RANDOM.nextFloat();
   }

   public static float sin(float radian)
   {
      return (float) Math.sin(radian);
   }

   public static float tan(float radian)
   {
      return (float) Math.tan(radian);
   }
}
