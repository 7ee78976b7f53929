package math.rotation;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import math.axes.Axes;
import org.rajawali3d.math.vector.Vector3;

/**
 * A class representing an order-3 Quaternion. Remember that Quaternions are
 * {@code w+xi+yj+zk} and that {@code i,j,k} are defined :-
 * 
 * <pre>
 * <code>
 * ii = jj = kk = -1
 * ij = k, ji = -k
 * jk = i, kj = -i
 * ki = j, ik = -j
 * </code>
 * </pre>
 */
public final class Quaternion implements Cloneable {

    /**
     * ZERO and ZERO_ALT are two separate instances that both hold all-zero components.
     */
    @NonNull
    private static final Quaternion ZERO = new Quaternion(0, 0, 0, 0);
    @NonNull
    private static final Quaternion ZERO_ALT = new Quaternion(0, 0, 0, 0);

    public double x, y, z, w;

    /**
     * These scratch vectors are reused by the methods below to avoid allocation. Any method may
     * overwrite what another left in them, so one instance must not run these methods
     * concurrently.
     */
    @NonNull
    private Vector3 scratchA = new Vector3();
    @NonNull
    private Vector3 scratchB = new Vector3();
    @NonNull
    private Vector3 scratchC = new Vector3();

    /**
     * The default is the identity rotation (w = 1), not the all-zero quaternion.
     */
    public Quaternion() {
        setIdentity();
    }

    /**
     * Arguments are in w, x, y, z order, unlike the field declaration order.
     */
    public Quaternion(final double w, final double x, final double y, final double z) {
        set(w, x, y, z);
    }

    @NonNull
    public static Quaternion identity() {
        return new Quaternion(1, 0, 0, 0);
    }

    @NonNull
    @Override
    public Quaternion clone() {
        // This builds a fresh instance, so the clone gets its own scratch vectors instead of
        // sharing these.
        return new Quaternion(w, x, y, z);
    }

    /**
     * Generates a quaternion representing a rotation around given {@code axis}
     * by a defined {@code angle} :-
     * 
     * <pre>
     * {@code
     * A = [ax, ay, az] = axis
     * qw = cos(angle/2)
     * qx = ax*sin(angle/2)
     * qy = ay*sin(angle/2)
     * qz = az*sin(angle/2)
     * }
     * </pre>
     * 
     * Note that if the {@code angle} is ZERO, whether the {@code axis} is zero
     * doesn't count => i.e {@code Vector3(0, 0, 1)} and angle {@code 0} would
     * yield {@code Quaternion(1, 0, 0, 0)}
     * 
     * @param axis
     *            The axis to rotate around
     * @param angleInDegrees
     *            The angle of rotation in degrees
     * @return this
     */
    @NonNull
    public Quaternion setAxisAngle(@NonNull final Vector3.Axis axis, final double angleInDegrees) {
        return setAxisAngle(Vector3.fromAxis(axis), angleInDegrees);
    }

    /**
     * Generates a quaternion representing a rotation around given {@code axis}
     * by a defined {@code angle} :-
     * 
     * <pre>
     * {@code
     * A = [ax, ay, az] = axis
     * qw = cos(angle/2)
     * qx = ax*sin(angle/2)
     * qy = ay*sin(angle/2)
     * qz = az*sin(angle/2)
     * }
     * </pre>
     * 
     * <p>
     * If the axis is a {@code ZERO} vector this will result in an
     * {@code identity} quaternion
     * 
     * @param axis
     *            The axis to rotate around
     * @param angleInDegrees
     *            The angle of rotation in degrees
     * @return this
     */
    @NonNull
    public Quaternion setAxisAngle(@NonNull final Vector3 axis, final double angleInDegrees) {
        // Returning identity here avoids normalizing a zero-length axis, which would divide by
        // zero.
        if (axis.isZero()) {
            return setIdentity();
        }

        // A zero axis cannot be normalized, hence the check above
        scratchA.set(axis);
        // Only the copy is normalized, never the caller's axis, and only when it is not already
        // unit length.
        if (!scratchA.isNormalized()) {
            scratchA.normalize();
        }

        // This is the half angle, because a rotation by theta is encoded with cos(theta/2) and
        // sin(theta/2). For example, 90 degrees about Z gives w = cos 45° ≈ 0.7071 and z ≈ 0.7071.
        final double radians = MathUtils.toRadians(angleInDegrees) * 0.5;
        final double s = Math.sin(radians);

        w = Math.cos(radians);
        x = scratchA.x * s;
        y = scratchA.y * s;
        z = scratchA.z * s;

        return this;
    }

    /**
     * Generates a quaternion derived from a 3x3 matrix :-
     * 
     * <pre>
     * {@code
     *     [ m00, m01, m02 ]
     * M = [ m10, m11, m12 ]
     *     [ m20, m21, m22 ]
     * }
     * </pre>
     * 
     * The rotation matrix is assumed to have row major layout.
     * 
     * @return this
     */
    @NonNull
    public Quaternion setFromRotationMatrix(final double m00, final double m01, final double m02, final double m10, final double m11, final double m12,
            final double m20, final double m21, final double m22) {
        double qw, qx, qy, qz;

        // The trace and the largest diagonal entry pick the branch, so the square root argument
        // stays large and 0.5 / s never divides by a value near zero.
        final double tr = m00 + m11 + m22;
        // tr >= 0 keeps s = sqrt(tr + 1) at least 1. For example, the identity matrix has tr = 3
        // and s = 2, giving qw = 1 and qx = qy = qz = 0.
        if (tr >= 0) {
            double s = Math.sqrt(tr + 1);
            qw = 0.5 * s;
            s = 0.5 / s;

            qx = (m21 - m12) * s;
            qy = (m02 - m20) * s;
            qz = (m10 - m01) * s;
        } else if ((m00 > m11) && (m00 > m22)) {
            double s = Math.sqrt(1 + m00 - m11 - m22);
            qx = s * 0.5;
            s = 0.5 / s;

            qw = (m21 - m12) * s;
            qy = (m10 + m01) * s;
            qz = (m02 + m20) * s;
        } else if (m11 > m22) {
            double s = Math.sqrt(1 + m11 - m00 - m22);
            qy = s * 0.5;
            s = 0.5 / s;

            qw = (m02 - m20) * s;
            qx = (m10 + m01) * s;
            qz = (m21 + m12) * s;
        } else {
            double s = Math.sqrt(1 + m22 - m00 - m11);
            qz = s * 0.5;
            s = 0.5 / s;

            qw = (m10 - m01) * s;
            qx = (m02 + m20) * s;
            qy = (m21 + m12) * s;
        }
        // The input is assumed to be an orthonormal rotation matrix. The result is not normalized
        // afterwards.
        return set(qw, qx, qy, qz);
    }

    /**
     * Generates a quaternion derived from a 3x3 matrix :-
     * 
     * <pre>
     *     [ x.x, x.y, x.z ]
     * M = [ y.x, y.y, y.z ]
     *     [ z.x, z.y, z.z ]
     * </pre>
     * 
     * @param x
     *            The first row of the matrix
     * @param y
     *            The second row of the matrix
     * @param z
     *            The third row of the matrix
     * @return this
     */
    @NonNull
    public Quaternion setFromAxes(@NonNull final Vector3 x, @NonNull final Vector3 y, @NonNull final Vector3 z) {
        // The three vectors become the rows, matching the row-major layout of
        // setFromRotationMatrix.
        return setFromRotationMatrix(x.x, x.y, x.z, y.x, y.y, y.z, z.x, z.y, z.z);
    }

    /**
     * Initializes a quaternion to rotate between two vectors ( unit vectors
     * recommended ).
     * 
     * @param from
     *            The starting vector
     * @param to
     *            The ending vector
     * @return this
     */
    @NonNull
    public Quaternion setFromUnitVectors(@NonNull final Vector3 from, @NonNull final Vector3 to) {
        final double dot = from.dot(to);
        // Clamping keeps rounding beyond ±1 from making m negative. An m near zero means the
        // vectors point the same way or opposite ways.
        double m = 1.0 - Math.abs(MathUtils.clamp(dot, -1.0, 1.0));
        if (m <= 1e-06) {
            // Opposite vectors have no unique axis, so any axis perpendicular to from is used with
            // a 180 degree turn.
            if (dot < 0.0) {
                scratchC.setCross(Axes.X, from);
                // If from lies along X, this cross product vanishes, so Y is tried instead.
                if (scratchC.length() < 1e-06) {
                    scratchC.setCross(Axes.Y, from);
                }
                scratchC.normalize();
                return setAxisAngle(scratchC, 180);
            }
            // The vectors already point the same way, so there is no rotation.
            return setIdentity();
        }
        // Unnormalized cross product, combined with 1 + dot below
        scratchC.setCross(from, to);
        x = scratchC.x;
        y = scratchC.y;
        z = scratchC.z;
        w = 1.0 + dot;
        // Normalize it
        normalize();
        return this;
    }

    @NonNull
    public Quaternion setIdentity() {
        x = y = z = 0;
        w = 1;
        return this;
    }

    @NonNull
    public Quaternion invert() {
        // For a unit quaternion a is 1 and this yields the conjugate. A zero quaternion makes a
        // infinite and every component NaN, and no exception is thrown.
        final double a = 1.0 / normSquared();
        return set(a * w, -a * x, -a * y, -a * z);
    }

    /**
     * The square of the norm of a quaternion.
     * 
     * @return The square of the norm of this quaternion
     */
    public double normSquared() {
        return w * w + x * x + y * y + z * z;
    }

    /**
     * Sets up a rotation from a pair of vectors. If they are parallel the
     * rotation turns the Z axis towards {@code from}, otherwise the
     * orthonormalized vectors and their cross product are used as axes.
     * 
     * @param from
     *            The first vector
     * @param to
     *            The second vector
     * @return this
     */
    @NonNull
    public Quaternion setFromVectorPair(@NonNull final Vector3 from, @NonNull final Vector3 to) {

        scratchA.set(from);
        scratchB.set(to);

        // By Cauchy-Schwarz, |dot| equals the product of the lengths only for parallel or opposite
        // vectors. The tolerance below is absolute, not relative to those lengths.
        final double dot = Vector3.dot(from, to);
        // Check if vectors are parallel
        if (Math.abs(Math.abs(dot) - from.length() * to.length()) <= 1e-06) {
            scratchA.normalize();
            if (dot < 0) {
                scratchA.negate();
            }
            setFromUnitVectors(Axes.Z, scratchA);
        } else {
            Vector3.orthonormalize(scratchA, scratchB);
            // Use the cross product as the first axis
            scratchC.setCross(scratchB, scratchA);
            setFromAxes(scratchC, scratchB, scratchA);
        }

        return this;
    }

    @NonNull
    public Quaternion scale(final double factor) {
        w *= factor;
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    /**
     * Performs multiplication on two quaternions. The result of this operation
     * is a quaternion that represents rotation of the second operand followed
     * by the first.
     * 
     * @param secondOperand
     *            The second operand
     * @return this
     */
    @NonNull
    public Quaternion multiply(@NonNull final Quaternion secondOperand) {

        // These copies are needed because the assignments below overwrite w, x, y and z while
        // later lines still read their old values.
        final double qax = x, qay = y, qaz = z, qaw = w;
        final double qbx = secondOperand.x, qby = secondOperand.y, qbz = secondOperand.z;

        // This is the Hamilton product this * secondOperand. Operand order matters because
        // quaternion multiplication is not commutative.
        w = secondOperand.w * qaw - qax * qbx - qay * qby - qaz * qbz;
        x = qbx * qaw + qax * secondOperand.w + qay * qbz - qaz * qby;
        y = qaw * qby + qay * secondOperand.w + qaz * secondOperand.x - qax * qbz;
        z = qaw * qbz + qaz * secondOperand.w + qax * secondOperand.y - secondOperand.x * qay;

        return this;
    }

    /**
     * Rotation applies the quaternion represented rotation onto a vector.
     * 
     * @param vectorToRotate
     *            This should be treated as a zero based vector
     * @return The result of rotating the vector
     */
    @NonNull
    public Vector3 rotateVector(@NonNull final Vector3 vectorToRotate) {

        // This computes v' = v + 2w(q × v) + 2 q × (q × v), which is a pure rotation only for a
        // unit quaternion.
        scratchC.set(x, y, z);
        scratchA.setCross(scratchC, vectorToRotate);
        scratchB.setCross(scratchC, scratchA);
        scratchA.scale(2.0 * w);
        scratchB.scale(2.0);

        scratchA.add(scratchB);
        scratchA.add(vectorToRotate);

        // The result is scratchA itself. The next call on this instance that uses scratchA
        // overwrites it, so callers must copy it to keep it.
        return scratchA;
    }

    /**
     * Performs normalization of this quaternion and returns its old squared
     * norm
     * 
     * @return The old squared norm of the quaternion
     */
    public double normalize() {
        // The squared norm from before any scaling is returned. A zero quaternion is left
        // unchanged, and rescaling is skipped when the squared norm is within 1e-6 of 1.
        final double len = normSquared();
        if (len == 0) {
            return len;
        } else if (Math.abs(len - 1.0) > 1e-06) {
            scale(1.0 / Math.sqrt(len));
        }
        return len;
    }

    @NonNull
    public Quaternion set(final double w, final double x, final double y, final double z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @NonNull
    public Quaternion copy(final Quaternion q) {
        return set(q.w, q.x, q.y, q.z);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Quaternion)) {
            return false;
        }
        final Quaternion quaternion = (Quaternion) o;
        // Components are compared exactly, so q and -q, which describe the same rotation, are
        // unequal. A quaternion with NaN components equals only itself.
        return !(x != quaternion.x || y != quaternion.y || z != quaternion.z || w != quaternion.w);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + hashOf(w);
        result = 31 * result + hashOf(x);
        result = 31 * result + hashOf(y);
        result = 31 * result + hashOf(z);
        return result;
    }

    private static int hashOf(final double v) {
        // Adding 0.0 maps -0.0 to 0.0, matching the == comparison in equals.
        final long bits = Double.doubleToLongBits(v + 0.0);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return new StringBuffer().append("Quaternion <w, x, y, z>: <").append(w).append(", ").append(x).append(", ").append(y).append(", ").append(z)
                .append(">").toString();
    }

    @NonNull
    public Matrix4 toMatrix() {
        final Matrix4 mat = new Matrix4();
        toMatrix(mat);
        return mat;
    }

    @NonNull
    public Matrix4 toMatrix(@NonNull final Matrix4 m) {
        fillMatrixArray(m.getValues());
        return m;
    }

    /**
     * Fills the rotation into the given 4x4 matrix array. The layout of the
     * matrix will be row major
     * 
     * <pre>
     * {@code
     *     [ m00, m01, m02, m03 ]
     * M = [ m10, m11, m12, m13 ]
     *     [ m20, m21, m22, m23 ]
     *     [ 000, 000, 000, 001 ]
     * 
     * m00 = values[ 0]
     * m01 = values[ 1]
     * m02 = values[ 2]
     * m03 = values[ 3]
     * 
     * m10 = values[ 4]
     * m11 = values[ 5]
     * m12 = values[ 6]
     * m13 = values[ 7]
     * 
     * m20 = values[ 8]
     * m21 = values[ 9]
     * m22 = values[10]
     * m23 = values[11]
     * 000 = values[12]
     * 000 = values[13]
     * 000 = values[14]
     * 001 = values[15]
     * } </pre>
     * 
     * @param values
     *            The matrix array to populate
     */
    public void fillMatrixArray(@NonNull @Size final double[] values) {

        // values must hold at least 16 entries. The upper 3x3 block is a pure rotation only when
        // this quaternion has unit norm. For example, identity gives the 4x4 identity matrix.
        double xx = x * x;
        double xy = x * y;
        double xz = x * z;
        double xw = x * w;
        double yy = y * y;
        double yz = y * z;
        double yw = y * w;
        double zz = z * z;
        double zw = z * w;

        values[0] = 1 - 2 * (yy + zz);
        values[1] = 2 * (xy - zw);
        values[2] = 2 * (xz + yw);
        values[3] = 0;

        values[4] = 2 * (xy + zw);
        values[5] = 1 - 2 * (xx + zz);
        values[6] = 2 * (yz - xw);
        values[7] = 0;

        values[8] = 2 * (xz - yw);
        values[9] = 2 * (yz + xw);
        values[10] = 1 - 2 * (xx + yy);
        values[11] = 0;

        values[12] = 0;
        values[13] = 0;
        values[14] = 0;
        values[15] = 1;
    }
}
