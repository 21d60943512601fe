package wang.haloo.vpngo.lite.libs;

import java.util.Arrays;

/**
 * A float tensor for TensorMath: a shape and its elements in one flat row-major array, zeros at
 * first.
 */
public final class Tensor {
    private int[] shape;
    private float[] data;

    public Tensor(int[] shape) {
        this.shape = shape;
        this.data = new float[count(shape)];
    }

    public int getRank() {
        return shape.length;
    }

    public int getDimension(int axis) {
        return shape[axis];
    }

    public float[] getData() {
        return data;
    }

    // Keeps the elements in their flat order; a shape with another element count cuts or pads them.
    public void reshape(int[] newShape) {
        shape = newShape;
        if (count(newShape) != data.length) {
            data = Arrays.copyOf(data, count(newShape));
        }
    }

    private static int count(int[] shape) {
        int n = 1;
        for (int d : shape) {
            n *= d;
        }
        return n;
    }
}
