package calls;

/**
 * Folds transformed points into bounds laid out as [minX, maxX, minY, maxY]. matrix is a 4x4
 * column-major transform; unless it is affine, each point is divided by its w.
 */
public final class BoundsAccumulator {
    public boolean isAffine;
    public double[] matrix;
    public double[] bounds;

    public void include(double x, double y) {
        double w = isAffine ? 1.0 : matrix[3] * x + matrix[7] * y + matrix[15];
        double tx = (matrix[0] * x + matrix[4] * y + matrix[12]) / w;
        double ty = (matrix[1] * x + matrix[5] * y + matrix[13]) / w;
        bounds[0] = Math.min(bounds[0], tx);
        bounds[1] = Math.max(bounds[1], tx);
        bounds[2] = Math.min(bounds[2], ty);
        bounds[3] = Math.max(bounds[3], ty);
    }
}
