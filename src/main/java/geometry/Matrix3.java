/*
 * Holds a 3x3 float matrix that starts as identity and prints it as rows.
 */
package geometry;

public final class Matrix3 {
   /**
    * Column-major: index = column * 3 + row, which is why toString reads indices 0, 3, 6 for its
    * first row.
    */
   public float[] values = new float[9];

   public Matrix3()
   {
      values[0] = 1.0f;
      values[1] = 0.0f;
      values[2] = 0.0f;
      values[3] = 0.0f;
      values[4] = 1.0f;
      values[5] = 0.0f;
      values[6] = 0.0f;
      values[7] = 0.0f;
      values[8] = 1.0f;
   }

   public final String toString()
   {
      return new StringBuilder().append("[").append(values[0]).append("|").append(values[3]).append("|").append(values[6]).append("]\n").append("[").append(values[1]).append("|").append(values[4]).append("|").append(values[7]).append("]\n").append("[").append(values[2]).append("|").append(values[5]).append("|").append(values[8]).append("]").toString();
   }
}
