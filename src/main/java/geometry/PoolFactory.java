/*
 * Creates the objects for an ObjectPool, choosing Matrix4, Vector3 or Quaternion by a fixed kind
 * code.
 */
package geometry;

import app.pool.ObjectPool;

public final class PoolFactory
      extends ObjectPool
{
   public final int kind;

   public PoolFactory(final int kind)
   {
      super(1);
      this.kind = kind;
   }

   @Override
   public final Object create()
   {
      // default falls through into case 2, so any kind other than 0 or 1 yields a Quaternion.
      switch(kind)
      {
         case 0:
            return new Matrix4();
         case 1:
            return new Vector3();
         default:
         case 2:
            return new Quaternion();
      }
   }
}
