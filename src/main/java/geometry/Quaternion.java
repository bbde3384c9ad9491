/*
 * Holds a rotation as four float components that start as the identity (0, 0, 0, 1), and converts
 * it to and from Euler angles and a rotation matrix, interpolates between two rotations and reads
 * rotated basis columns. Conversions and interpolation write into this instance or into a vector
 * the caller supplies rather than returning new objects. fromEuler and toEuler use mirrored
 * formulas, so vec.x, vec.y and vec.z map to the same components both ways.
 */
package geometry;


public final class Quaternion implements Cloneable
{
	public static final Quaternion IDENTITY = new Quaternion();
	public static PoolFactory pool = new PoolFactory(2);
	protected float x = 0.0f;
	protected float y = 0.0f;
	protected float z = 0.0f;
	protected float w = 1.0f;

	public final Quaternion clone()
	{
		try
		{
			return (Quaternion) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError();
		}
	}

	/**
	 * Builds the rotation from half-angles of vec.x, vec.y and vec.z, taken in radians by
	 * Math.cos; the x component carries the sine of the vec.x half-angle, and likewise for y and
	 * z, and the result is then normalized to unit length.
	 */
	public final void fromEuler(Vector3 vec) {
		float halfYaw = vec.x * 0.5f;
        float halfPitch = vec.y * 0.5f;
        float halfRoll = vec.z * 0.5f;
        float cosYaw = (float) Math.cos(halfYaw);
        float sinYaw = MathUtils.sin(halfYaw);
        float cosPitch = (float) Math.cos(halfPitch);
        float sinPitch = MathUtils.sin(halfPitch);
        float cosRoll = (float) Math.cos(halfRoll);
        float sinRoll = MathUtils.sin(halfRoll);
        this.w = (cosYaw * cosPitch * cosRoll) + (sinYaw * sinPitch * sinRoll);
        this.x = sinYaw * cosPitch * cosRoll - cosYaw * sinPitch * sinRoll;
        this.y = cosYaw * sinPitch * cosRoll + sinYaw * cosPitch * sinRoll;
        this.z = (cosYaw * cosPitch * sinRoll) - (sinYaw * sinPitch * cosRoll);
        this.normalize();
    }

    public final void fromMatrix(Matrix4 matrix) {
        // Reads the upper-left 3x3 block with mRC taken from values[C * 4 + R], so the array is
        // treated as column-major.
        fromMatrixElements(matrix.values[0], matrix.values[4], matrix.values[8], matrix.values[1], matrix.values[5], matrix.values[9], matrix.values[2], matrix.values[6], matrix.values[10]);
    }

    public final void fromMatrixElements(float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22) {
        // The trace picks the branch so the square-root argument stays well above zero; for the
        // identity matrix t = 3, s = 2, w = 1, then s = 0.25 and x, y and z become 0. The result
        // is not normalized afterwards.
        float t = m00 + m11 + m22;
        float s;
        if (t >= 0.0f) {
            s = (float) Math.sqrt(t + 1.0f);
            this.w = 0.5f * s;
            s = 0.5f / s;
            this.x = (m21 - m12) * s;
            this.y = (m02 - m20) * s;
            this.z = (m10 - m01) * s;
            return;
        }
        // With a negative trace, the largest diagonal element decides which component is solved
        // first from the square root, and the other three are derived by multiplying with 0.5
        // divided by that root.
        if (m00 > m11 && m00 > m22) {
            s = (float) Math.sqrt(((m00 + 1.0f) - m11) - m22);
            this.x = s * 0.5f;
            s = 0.5f / s;
            this.y = (m10 + m01) * s;
            this.z = (m02 + m20) * s;
            this.w = (m21 - m12) * s;
        } else if (m11 > m22) {
            s = (float) Math.sqrt(((m11 + 1.0f) - m00) - m22);
            this.y = s * 0.5f;
            s = 0.5f / s;
            this.x = (m10 + m01) * s;
            this.z = (m21 + m12) * s;
            this.w = (m02 - m20) * s;
        } else {
            s = (float) Math.sqrt(((m22 + 1.0f) - m00) - m11);
            this.z = s * 0.5f;
            s = 0.5f / s;
            this.x = (m02 + m20) * s;
            this.y = (m21 + m12) * s;
            this.w = (m10 - m01) * s;
        }
    }

    public final float lengthSquared() {
        return (this.z * this.z) + ((this.y * this.y) + ((this.x * this.x) + (this.w * this.w)));
    }
	
	/**
	 * Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, which matches the
	 * floatToIntBits values that hashCode uses.
	 */
	public final boolean equals(Object o) 
	{
		if (!(o instanceof Quaternion)) 
		{
            return false;
        }
        if (this == o) {
            return true;
        }
        Quaternion comp = (Quaternion) o;
        if (Float.compare(this.x, comp.x) == 0 && Float.compare(this.y, comp.y) == 0 && Float.compare(this.z, comp.z) == 0 && Float.compare(this.w, comp.w) == 0) {
            return true;
        }
        return false;
    }

	public final void getColumn(int column, Vector3 result) 
	{
        if (result == null) 
		{
            result = new Vector3();
        }
        // A non-unit quaternion is handled by scaling every product by 1 / lengthSquared, so the
        // column still describes a pure rotation; for the identity, column 0 yields (1, 0, 0).
        float norm = lengthSquared();
        if (norm != 1.0f) 
		{
            norm = 1.0f / norm;
        }
        final float xx = (this.x * this.x) * norm;
        final float xy = (this.x * this.y) * norm;
        final float xz = (this.x * this.z) * norm;
        final float xw = (this.x * this.w) * norm;
        final float yy = (this.y * this.y) * norm;
        final float yz = (this.y * this.z) * norm;
        final float yw = (this.y * this.w) * norm;
        final float zz = (this.z * this.z) * norm;
        final float zw = (this.z * this.w) * norm;
        // Only 0, 1 and 2 are valid; any other index throws IllegalArgumentException after the
        // products have been computed.
        switch (column) 
		{
            case 0:
                result.x = 1.0f - (2.0f * (yy + zz));
                result.y = 2.0f * (xy + zw);
                result.z = 2.0f * (xz - yw);
                break;
            case 1:
                result.x = 2.0f * (xy - zw);
                result.y = 1.0f - (2.0f * (xx + zz));
                result.z = 2.0f * (yz + xw);
                break;
            case 2:
                result.x = 2.0f * (xz + yw);
                result.y = 2.0f * (yz - xw);
                result.z = 1.0f - (2.0f * (xx + yy));
                break;
            default:
                throw new IllegalArgumentException("Invalid column index. " + column);
        }
    }

    public final void normalize() 
	{
        // The reciprocal square root is computed in double precision and then cast back to float.
        final float n = (float) (1.0d / Math.sqrt((double) lengthSquared()));
        this.x *= n;
        this.y *= n;
        this.z *= n;
        this.w *= n;
    }

	public final void set(Quaternion quat) 
	{
        this.x = quat.x;
        this.y = quat.y;
        this.z = quat.z;
        this.w = quat.w;
    }
	
    public final int hashCode() 
	{
        // Mixes the raw bit patterns of x, y, z and w with multiplier 37; int overflow simply
        // wraps around.
        return ((((((37 * 37) + Float.floatToIntBits(this.x)) * 37) + Float.floatToIntBits(this.y)) * 37) + Float.floatToIntBits(this.z)) * 37 + Float.floatToIntBits(this.w);
    }

	public final void slerp(final Quaternion q1, final Quaternion q2, final float changeAmnt) 
	{
        // Exactly equal inputs are copied straight from q1, skipping the trigonometry.
        if (q1.x == q2.x && q1.y == q2.y && q1.z == q2.z && q1.w == q2.w) 
		{
            set(q1);
            return;
        }
        float result = (q1.x * q2.x) + (q1.y * q2.y) + (q1.z * q2.z) + (q1.w * q2.w);
        // A negative dot product puts q2 in the opposite hemisphere; q2 itself is negated in
        // place, so the caller's object changes, and the interpolation then follows the shorter
        // arc.
        if (result < 0.0f) 
		{
            q2.x = -q2.x;
            q2.y = -q2.y;
            q2.z = -q2.z;
            q2.w = -q2.w;
            result = -result;
        }
        float scale0 = 1.0f - changeAmnt;
        float scale1 = changeAmnt;
        // Spherical weights are used only when the dot product is below 0.9; closer inputs keep
        // the linear weights 1 - t and t and rely on the final normalize. For a dot of 0 and t =
        // 0.5, theta is pi/2 and both weights become sin(pi/4), about 0.707.
        if ((1.0f - result) > 0.1f) 
		{
            // acos clamped to the range [-1, 1]
            float theta = 0.0f;
            if (-1.0f < result) 
			{
                if (result < 1.0f) 
				{
                    theta = (float) Math.acos((double) result);
                }
            } 
			else 
			{
                theta = 3.1415927f;
            }
            final float invSinTheta = 1.0f / MathUtils.sin(theta);
            scale0 = MathUtils.sin(scale0 * theta) * invSinTheta;
            scale1 = MathUtils.sin(changeAmnt * theta) * invSinTheta;
        }
        // Each component reads only its own q1 and q2 fields, so this may be q1 or q2.
        this.x = (scale0 * q1.x) + (scale1 * q2.x);
        this.y = (scale0 * q1.y) + (scale1 * q2.y);
        this.z = (scale0 * q1.z) + (scale1 * q2.z);
        this.w = (scale0 * q1.w) + (scale1 * q2.w);
        normalize();
    }

	public final void toEuler(Vector3 vec) 
	{
        final float sqx = this.x * this.x;
        final float sqy = this.y * this.y;
        final float sqz = this.z * this.z;
        // Angles come back in radians, each inverting the matching fromEuler half-angle term.
        vec.x = (float) Math.atan2((double) (2.0f * ((this.w * this.x) + (this.y * this.z))), (double) ((1.0f - (2.0f * (sqx + sqy))) * 1.0f));
        final float test = (((this.w * this.y) - (this.z * this.x)) * 2.0f) * 1.0f;
        // The pitch sine is clamped so that pitch stays at plus or minus pi/2 at the poles; a NaN
        // test also fails -1 < test and gives -pi/2.
        if (!(-1.0f < test)) 
		{
            vec.y = -1.5707964f;
        } 
		else if (test < 1.0f) 
		{
            vec.y = (float) Math.asin((double) test);
        } 
		else 
		{
            vec.y = 1.5707964f;
        }
        vec.z = (float) Math.atan2((double) (2.0f * ((this.x * this.y) + (this.z * this.w))), (double) ((1.0f - (2.0f * (sqy + sqz))) * 1.0f));
    }

	public final String toString()
	{
		return "Quat(" + x + ", " + y + ", " + z + ", " + w + ")";
	}
}
