/*
 * Holds a plane's normal vector and supports cloning and a text form.
 */
package geometry;

public final class Plane
      implements Cloneable
{
   protected Vector3 normal = new Vector3();

   final public Object clone()
   {
      try
      {
         // super.clone copies only the reference, so the clone is given its own normal from
         // normal.clone().
         final Plane clone = (Plane) super.clone();
         clone.normal = normal.clone();
         return clone;
      }
      catch(CloneNotSupportedException e)
      {
         throw new AssertionError();
      }
   }

   final public String toString()
   {
      final StringBuilder sb = new StringBuilder(Plane.class.getSimpleName()).append(" [");
      sb.append("Normal: ").append(normal);
      // The constant is always printed as the literal 0.0, whatever the normal is.
      sb.append(" - Constant: 0.0");
      sb.append("]");
      return sb.toString();
   }
}
