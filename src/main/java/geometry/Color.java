/*
 * Holds an RGBA color as four public float components, with copy, value equality, hashing and a
 * text form over all four.
 */
package geometry;

public final class Color {
   public static final Color BLACK  = new Color(0.0f, 0.0f, 0.0f, 1.0f);
   public static final Color WHITE  = new Color(1.0f, 1.0f, 1.0f, 1.0f);
   public float              alpha;
   public float              blue;
   public float              green;
   public float              red;

   /**
    * Defaults to opaque white, the same components as WHITE.
    */
   public Color()
   {
      this.red   = 1.0f;
      this.green = 1.0f;
      this.blue  = 1.0f;
      this.alpha = 1.0f;
   }

   public Color(float red,
                float green,
                float blue,
                float alpha)
   {
      this.red   = red;
      this.green = green;
      this.blue  = blue;
      this.alpha = alpha;
   }

   /**
    * Copies the four floats, so later changes to color do not reach this object.
    */
   public final void set(final Color color)
   {
      red   = color.red;
      green = color.green;
      blue  = color.blue;
      alpha = color.alpha;
   }

   /**
    * Float.compare makes NaN equal NaN but makes 0.0f differ from -0.0f; null or an object of any
    * other class gives false.
    */
   public final boolean equals(final Object obj)
   {
      if(this != obj)
      {
         if(obj == null)
         {
            return false;
         }
         if(Color.class != obj.getClass())
         {
            return false;
         }
         final Color other = (Color) obj;
         if(Float.compare(other.alpha, alpha) != 0)
         {
            return false;
         }
         if(Float.compare(other.blue, blue) != 0)
         {
            return false;
         }
         if(Float.compare(other.green, green) != 0)
         {
            return false;
         }
         if(Float.compare(other.red, red) != 0)
         {
            return false;
         }
      }
      return true;
   }

   public final int hashCode()
   {
      int result = 0;
      // Both zeros hash to 0 because -0.0f != +0.0f is false, so colors that are equal still share
      // a hash; 31 * result chains the components in red, green, blue, alpha order.
      result = 31 * result + (red != +0.0f ? Float.floatToIntBits(red) : 0);
      result = 31 * result + (green != +0.0f ? Float.floatToIntBits(green) : 0);
      result = 31 * result + (blue != +0.0f ? Float.floatToIntBits(blue) : 0);
      result = 31 * result + (alpha != +0.0f ? Float.floatToIntBits(alpha) : 0);
      return result;
   }

   public final String toString()
   {
      // E.g. WHITE prints as Color[1.0, 1.0, 1.0, 1.0].
      return "Color" + "[" + red + ", " + green + ", " + blue + ", " + alpha + "]";
   }
}
