/*
 * Holds a 4x4 float matrix in the column-major layout used by android.opengl.Matrix and builds,
 * combines, inverts and applies affine transforms with it. Scratch Matrix4 objects come from the
 * shared POOL through acquire and go back through release. Scratch float arrays likewise come from
 * FloatArrayPool and are released before each method returns. compose builds translation times
 * rotation times scale from a quaternion, while setTransform builds the same order from Euler
 * angles in degrees via setEulerRotation and premultiply.
 */
package geometry;

import android.opengl.Matrix;

import app.util.FloatArrayPool;

import java.util.Arrays;

public final class Matrix4
      implements Cloneable
{
   /**
    * Shared identity instance; its values array is public, so a write through it is seen by every
    * user.
    */
   public static final Matrix4 IDENTITY = new Matrix4();
   /**
    * Pool of kind 0, so PoolFactory.create fills it with new Matrix4 objects.
    */
   public static PoolFactory   POOL     = new PoolFactory(0);
   /**
    * Column-major: index = column * 4 + row, so entries 12 to 14 hold the x, y, z translation and
    * entries 0, 5, 10 the diagonal scale.
    */
   public float[]              values   =
   {
         1.0f, 0.0f, 0.0f, 0.0f,
         0.0f, 1.0f, 0.0f, 0.0f,
         0.0f, 0.0f, 1.0f, 0.0f,
         0.0f, 0.0f, 0.0f, 1.0f
   };

   public Matrix4()
   {
      setIdentity();
   }

   /**
    * Callers in this class either reset or fully overwrite each acquired matrix before reading it,
    * and pair each acquire with release.
    */
   public static Matrix4 acquire()
   {
      return (Matrix4) POOL.acquire();
   }

   /**
    * Writes the inverse of m into inverse and leaves m unchanged; passing the same matrix for both
    * works because the input is copied first.
    */
   public static void invert(final Matrix4 m,
                             final Matrix4 inverse)
   {
      invertArray(inverse.values, m.values);
   }

   // Inverts a 4x4 column-major matrix via cofactors of its transpose.
   private static void invertArray(float[] result,
                                   final float[] input)
   {
      // The code works on the transpose in tmp, so each destination entry is a signed cofactor.
      // Because input is fully copied into tmp before result is written, result may be the same
      // array as input.
      final FloatArrayPool pool = FloatArrayPool.getInstance();
      final float[] tmp = pool.acquire(16);
      android.opengl.Matrix.transposeM(tmp, 0, input, 0);
      // coef holds twelve 2x2 products from the lower two rows of tmp. They feed the cofactors in
      // the upper half and are then refilled from the upper two rows for the lower half.
      final float[] coef = pool.acquire(12);
      coef[0] = tmp[10] * tmp[15];
      coef[1] = tmp[11] * tmp[14];
      coef[2] = tmp[9] * tmp[15];
      coef[3] = tmp[11] * tmp[13];
      coef[4] = tmp[9] * tmp[14];
      coef[5] = tmp[10] * tmp[13];
      coef[6] = tmp[8] * tmp[15];
      coef[7] = tmp[11] * tmp[12];
      coef[8] = tmp[8] * tmp[14];
      coef[9] = tmp[10] * tmp[12];
      coef[10] = tmp[8] * tmp[13];
      coef[11] = tmp[9] * tmp[12];
      final float[] destination = pool.acquire(16);
      // Each pair of lines forms one cofactor as three products minus three products, taking the
      // coef values and entries from row 0 or row 1 of tmp.
      destination[0] = coef[0] * tmp[5] + coef[3] * tmp[6] + coef[4] * tmp[7];
      destination[0] -= coef[1] * tmp[5] + coef[2] * tmp[6] + coef[5] * tmp[7];
      destination[1] = coef[1] * tmp[4] + coef[6] * tmp[6] + coef[9] * tmp[7];
      destination[1] -= coef[0] * tmp[4] + coef[7] * tmp[6] + coef[8] * tmp[7];
      destination[2] = coef[2] * tmp[4] + coef[7] * tmp[5] + coef[10] * tmp[7];
      destination[2] -= coef[3] * tmp[4] + coef[6] * tmp[5] + coef[11] * tmp[7];
      destination[3] = coef[5] * tmp[4] + coef[8] * tmp[5] + coef[11] * tmp[6];
      destination[3] -= coef[4] * tmp[4] + coef[9] * tmp[5] + coef[10] * tmp[6];
      destination[4] = coef[1] * tmp[1] + coef[2] * tmp[2] + coef[5] * tmp[3];
      destination[4] -= coef[0] * tmp[1] + coef[3] * tmp[2] + coef[4] * tmp[3];
      destination[5] = coef[0] * tmp[0] + coef[7] * tmp[2] + coef[8] * tmp[3];
      destination[5] -= coef[1] * tmp[0] + coef[6] * tmp[2] + coef[9] * tmp[3];
      destination[6] = coef[3] * tmp[0] + coef[6] * tmp[1] + coef[11] * tmp[3];
      destination[6] -= coef[2] * tmp[0] + coef[7] * tmp[1] + coef[10] * tmp[3];
      destination[7] = coef[4] * tmp[0] + coef[9] * tmp[1] + coef[10] * tmp[2];
      destination[7] -= coef[5] * tmp[0] + coef[8] * tmp[1] + coef[11] * tmp[2];
      // Reuses coef for products of rows 0 and 1, which feed the cofactors in destination entries
      // 8 to 15.
      coef[0] = tmp[2] * tmp[7];
      coef[1] = tmp[3] * tmp[6];
      coef[2] = tmp[1] * tmp[7];
      coef[3] = tmp[3] * tmp[5];
      coef[4] = tmp[1] * tmp[6];
      coef[5] = tmp[2] * tmp[5];
      coef[6] = tmp[0] * tmp[7];
      coef[7] = tmp[3] * tmp[4];
      coef[8] = tmp[0] * tmp[6];
      coef[9] = tmp[2] * tmp[4];
      coef[10] = tmp[0] * tmp[5];
      coef[11] = tmp[1] * tmp[4];
      destination[8] = coef[0] * tmp[13] + coef[3] * tmp[14] + coef[4] * tmp[15];
      destination[8] -= coef[1] * tmp[13] + coef[2] * tmp[14] + coef[5] * tmp[15];
      destination[9] = coef[1] * tmp[12] + coef[6] * tmp[14] + coef[9] * tmp[15];
      destination[9] -= coef[0] * tmp[12] + coef[7] * tmp[14] + coef[8] * tmp[15];
      destination[10] = coef[2] * tmp[12] + coef[7] * tmp[13] + coef[10] * tmp[15];
      destination[10] -= coef[3] * tmp[12] + coef[6] * tmp[13] + coef[11] * tmp[15];
      destination[11] = coef[5] * tmp[12] + coef[8] * tmp[13] + coef[11] * tmp[14];
      destination[11] -= coef[4] * tmp[12] + coef[9] * tmp[13] + coef[10] * tmp[14];
      destination[12] = coef[2] * tmp[10] + coef[5] * tmp[11] + coef[1] * tmp[9];
      destination[12] -= coef[4] * tmp[11] + coef[0] * tmp[9] + coef[3] * tmp[10];
      destination[13] = coef[0] * tmp[8] + coef[8] * tmp[11] + coef[7] * tmp[10];
      destination[13] -= coef[9] * tmp[11] + coef[6] * tmp[10] + coef[1] * tmp[8];
      destination[14] = coef[11] * tmp[11] + coef[6] * tmp[9] + coef[3] * tmp[8];
      destination[14] -= coef[2] * tmp[8] + coef[10] * tmp[11] + coef[7] * tmp[9];
      destination[15] = coef[4] * tmp[8] + coef[10] * tmp[10] + coef[9] * tmp[9];
      destination[15] -= coef[11] * tmp[10] + coef[8] * tmp[9] + coef[5] * tmp[8];
      // Takes the determinant by expansion along the first row of tmp against its cofactors; for
      // the identity each cofactor is 0 or 1 and det is 1.
      final float det = tmp[0] * destination[0] + tmp[1] * destination[1] + tmp[2] * destination[2] + tmp[3] * destination[3];
      // When det is 0, idet is infinite and the result entries become infinite or NaN; nothing
      // here checks for it.
      final float idet = 1.0f / det;
      for(int i = 0; i < 16; i++)
      {
         result[i + 0] = destination[i] * idet;
      }
      // The scratch arrays go back to the shared pool and must not be used after this.
      pool.release(destination);
      pool.release(coef);
      pool.release(tmp);
   }

   /**
    * Computes result = m1 * m2, so when the result is applied to a vector, m2 acts first. The only
    * caller in this class passes a result distinct from both inputs.
    */
   public static void multiply(final Matrix4 m1,
                               final Matrix4 m2,
                               final Matrix4 result)
   {
      android.opengl.Matrix.multiplyMM(result.values, 0, m1.values, 0, m2.values, 0);
   }

   public static void release(final Matrix4 m)
   {
      POOL.release(m);
   }

   /**
    * Gives the copy its own values array, so later writes to either matrix do not reach the other.
    * The catch cannot run because the class implements Cloneable.
    */
   public final Matrix4 clone()
   {
      try
      {
         final Matrix4 other = (Matrix4) super.clone();
         other.values = values.clone();
         return other;
      }
      catch(final CloneNotSupportedException e)
      {
         throw new AssertionError();
      }
   }

   /**
    * Copies this into a pooled matrix and zeroes its translation column, so only the upper 3x3 and
    * the bottom row reach fromMatrix; this matrix stays unchanged.
    */
   public final void extractRotation(final Quaternion dest)
   {
      final Matrix4 rotationOnly = acquire();
      rotationOnly.set(this);
      rotationOnly.values[12] = 0.0F;
      rotationOnly.values[13] = 0.0F;
      rotationOnly.values[14] = 0.0F;
      dest.fromMatrix(rotationOnly);
      release(rotationOnly);
   }

   /**
    * Reads the translation column; e.g. after setTranslation with (1, 2, 3), dest becomes (1, 2,
    * 3).
    */
   public final void getTranslation(final Vector3 dest)
   {
      dest.x = values[12];
      dest.y = values[13];
      dest.z = values[14];
   }

   /**
    * Zeroes all 16 entries, then sets the diagonal entries 0, 5, 10 and 15 to 1.
    */
   public final void setIdentity()
   {
      java.util.Arrays.fill(values, 0.0f);
      values[0] = 1.0f;
      values[5] = 1.0f;
      values[10] = 1.0f;
      values[15] = 1.0f;
   }

   /**
    * Compares entry by entry with a tolerance of 0.0001, so 1.00005 and 1.0 count as equal; null
    * or a non-Matrix4 gives false.
    */
   public final boolean equals(final Object obj)
   {
      if((obj instanceof Matrix4) && obj != null)
      {
         if(this != obj)
         {
            final Matrix4 other = (Matrix4) obj;
            for(int i = 0; i < 16; ++i)
            {
               if(Math.abs(values[i] - other.values[i]) > 0.0001)
               {
                  return false;
               }
            }
         }
         return true;
      }
      return false;
   }

   /**
    * Writes this matrix's inverse into dest; dest may be this matrix itself.
    */
   public final void invert(final Matrix4 dest)
   {
      invertArray(dest.values, values);
   }

   /**
    * Sets this = m * this, so m is applied after the existing transform when the result transforms
    * a vector.
    */
   public final void premultiply(final Matrix4 m)
   {
      android.opengl.Matrix.multiplyMM(values, 0, m.values, 0, values, 0);
   }

   /**
    * Treats v as a point with w = 1, so the translation applies. The w of the product is dropped
    * without a divide. dst may be v, because v is read into in before anything is written.
    */
   public final void transform(final Vector3 v,
                               final Vector3 dst)
   {
      final FloatArrayPool pool = FloatArrayPool.getInstance();
      final float[] out = pool.acquire(4);
      final float[] in = pool.acquire(4);
      in[0] = v.x;
      in[1] = v.y;
      in[2] = v.z;
      in[3] = 1.0F;
      android.opengl.Matrix.multiplyMV(out, 0, values, 0, in, 0);
      dst.set(out[0], out[1], out[2]);
      pool.release(out);
      pool.release(in);
   }

   /**
    * Post-multiplies this by a rotation of angle degrees about the axis (x, y, z); setRotateM
    * takes the angle in degrees.
    */
   protected final void rotate(final float x,
                               final float y,
                               final float z,
                               final float angle)
   {
      final float[] a = values;
      final FloatArrayPool pool = FloatArrayPool.getInstance();
      // One 32-float buffer holds the rotation matrix in entries 0 to 15 and the product in
      // entries 16 to 31, so the product never writes over an operand.
      final float[] m = pool.acquire(32);
      android.opengl.Matrix.setRotateM(m, 0, angle, x, y, z);
      android.opengl.Matrix.multiplyMM(m, 16, a, 0, m, 0);
      // Copies the product this * rotation back into values.
      System.arraycopy(m, 16, a, 0, 16);
      pool.release(m);
   }

   public final void set(final Matrix4 matrix)
   {
      System.arraycopy(matrix.values, 0, values, 0, 16);
   }

   /**
    * Sets this = T * R * S, so a vector is scaled, then rotated by the quaternion, then
    * translated. Each of the four scratch matrices is released before the method returns.
    */
   public final void compose(final Quaternion rotationQuat,
                             final Vector3 translationVec,
                             final Vector3 scaleVec)
   {
      Matrix4 scaleMat = Matrix4.acquire();
      Matrix4 rotMat = Matrix4.acquire();
      Matrix4 transMat = Matrix4.acquire();
      Matrix4 rotationOnly = Matrix4.acquire();
      // rotation matrix from the quaternion, scaled by 2 / |q|^2
      float n = rotationQuat.lengthSquared();
      float s;
      // Using s = 2 / |q|^2 lets a non-unit quaternion still give a rotation. E.g. q = (0, 0, 0,
      // 2) has n = 4 and s = 0.5, and every term below is then 0, so rotMat is the identity. A
      // zero quaternion uses s = 0 and also gives the identity.
      if(n == 1.0f)
      {
         s = 2.0F;
      }
      else if(n > 0.0f)
      {
         s = 2.0F / n;
      }
      else
      {
         s = 0.0F;
      }
      float xs = rotationQuat.x * s;
      float ys = rotationQuat.y * s;
      float zs = rotationQuat.z * s;
      float xx = rotationQuat.x * xs;
      float xy = rotationQuat.x * ys;
      float xz = rotationQuat.x * zs;
      float xw = rotationQuat.w * xs;
      float yy = rotationQuat.y * ys;
      float yz = rotationQuat.y * zs;
      float yw = rotationQuat.w * ys;
      float zz = rotationQuat.z * zs;
      float zw = rotationQuat.w * zs;
      // All 16 entries are written, so rotMat needs no reset after acquire; each row is written
      // across its columns at indices 0, 4, 8 and 12 onward.
      rotMat.values[0] = 1.0F - (yy + zz);
      rotMat.values[4] = xy - zw;
      rotMat.values[8] = xz + yw;
      rotMat.values[12] = 0.0F;
      rotMat.values[1] = xy + zw;
      rotMat.values[5] = 1.0F - (xx + zz);
      rotMat.values[9] = yz - xw;
      rotMat.values[13] = 0.0F;
      rotMat.values[2] = xz - yw;
      rotMat.values[6] = yz + xw;
      rotMat.values[10] = 1.0F - (xx + yy);
      rotMat.values[14] = 0.0F;
      rotMat.values[3] = 0.0F;
      rotMat.values[7] = 0.0F;
      rotMat.values[11] = 0.0F;
      rotMat.values[15] = 1.0F;
      // setScale and setTranslation each reset to identity themselves before writing.
      scaleMat.setIdentity();
      scaleMat.setScale(scaleVec);
      transMat.setIdentity();
      transMat.setTranslation(translationVec);
      rotationOnly.setIdentity();
      // rotationOnly receives T * R here, not a rotation alone, and the product overwrites its
      // earlier setIdentity.
      Matrix4.multiply(transMat, rotMat, rotationOnly);
      Matrix4.multiply(rotationOnly, scaleMat, this);
      Matrix4.release(rotationOnly);
      Matrix4.release(transMat);
      Matrix4.release(scaleMat);
      Matrix4.release(rotMat);
   }

   /**
    * Builds T * R * S in this matrix: scale first, then the Euler rotation in degrees, then the
    * translation.
    */
   public final void setTransform(final Vector3 s,
                                  final Vector3 r,
                                  final Vector3 t)
   {
      setIdentity();
      // setScale also resets to identity, so skipping it for (1, 1, 1) leaves the identity set by
      // the line above.
      if(s.x != 1.0F || s.y != 1.0F || s.z != 1.0F)
      {
         setScale(s);
      }
      Matrix4 mat = Matrix4.acquire();
      mat.setEulerRotation(r);
      premultiply(mat);
      // setTranslation resets mat to identity before writing t, so the rotation left in mat does
      // not carry into this step.
      mat.setTranslation(t);
      premultiply(mat);
      Matrix4.release(mat);
   }

   /**
    * Replaces this with Rz * Ry * Rx, with angles in degrees, so a vector turns about x first,
    * then y, then z; an axis whose angle is exactly 0 is skipped.
    */
   public final void setEulerRotation(final Vector3 r)
   {
      setIdentity();
      final Matrix4 matrixHolder = Matrix4.acquire();
      if(r.x != 0.0F)
      {
         matrixHolder.setIdentity();
         matrixHolder.rotate(1.0F, 0.0F, 0.0F, r.x);
         premultiply(matrixHolder);
      }
      if(r.y != 0.0F)
      {
         matrixHolder.setIdentity();
         matrixHolder.rotate(0.0F, 1.0F, 0.0F, r.y);
         premultiply(matrixHolder);
      }
      if(r.z != 0.0F)
      {
         matrixHolder.setIdentity();
         matrixHolder.rotate(0.0F, 0.0F, 1.0F, r.z);
         premultiply(matrixHolder);
      }
      Matrix4.release(matrixHolder);
   }

   /**
    * Replaces the whole matrix rather than scaling the current one, so any earlier rotation or
    * translation is lost.
    */
   public final void setScale(final Vector3 s)
   {
      setIdentity();
      values[0] = s.x;
      values[5] = s.y;
      values[10] = s.z;
   }

   /**
    * Like setScale, this replaces the matrix with a pure translation.
    */
   public final void setTranslation(final Vector3 t)
   {
      setIdentity();
      values[12] = t.x;
      values[13] = t.y;
      values[14] = t.z;
   }

   public final String toString()
   {
      // Prints row by row, reading the column-major array at a stride of 4.
      return "Matrix4f\n" +
             "[\n " +
             values[0] + "  " + values[4] + "  " + values[8] + "  " + values[12] +
             " \n " +
             values[1] + "  " + values[5] + "  " + values[9] + "  " + values[13] +
             " \n " +
             values[2] + "  " + values[6] + "  " + values[10] + "  " + values[14] +
             " \n " +
             values[3] + "  " + values[7] + "  " + values[11] + "  " + values[15] +
             " \n" +
             "]";
   }
}
