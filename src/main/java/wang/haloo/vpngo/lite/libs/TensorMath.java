/*
 * Implements float tensor operations on flat row-major data: matrix and dense products, valid 1-D
 * convolution, max pooling, ReLU, row softmax, bias addition, concatenation, flattening,
 * transposes, and embedding lookup of texts through WordIndexer token ids. Each method indexes the
 * array from getData() with offsets built from getDimension, so a tensor's shape must match its
 * data layout. Each one returns early when CrashGuard.isCrashing reports this class, and passes
 * any Throwable to CrashGuard.handleThrowable; in both cases the Tensor-returning methods yield
 * null. The InPlace methods, flattenTail and softmaxRows modify their argument; the rest allocate
 * a new Tensor.
 */
package wang.haloo.vpngo.lite.libs;

import kotlin.jvm.internal.Intrinsics;

public final class TensorMath {
    /**
     * Shared singleton; every method is static, so it holds no state and calls need no instance.
     */
    public static final TensorMath INSTANCE = new TensorMath();

    // Adds the bias vector b to every position of the 3-D tensor x.
    public static final void addInPlace(Tensor x, Tensor b) {
        // Returns without touching x when the guard reports this class. Otherwise any exception
        // below, such as an index past the end of b, goes to handleThrowable, and values already
        // updated stay updated.
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return;
        }
        try {
            Intrinsics.checkNotNullParameter(x, "x");
            Intrinsics.checkNotNullParameter(b, "b");
            // x is read as shape (i, j, k), with element (ii, jj, kk) at offset ii*j*k + jj*k +
            // kk. b's shape is never read, only its first k values, so b must hold at least k.
            int i = x.getDimension(0);
            int j = x.getDimension(1);
            int k = x.getDimension(2);
            float[] xa = x.getData();
            float[] ba = b.getData();
            // Every loop in this class is a do-while with its bound checked after the body, which
            // is why each is guarded by a > 0 test; if any dimension is 0, nothing is written.
            if (i > 0) {
                int ii = 0;
                while (true) {
                    int i2 = ii + 1;
                    if (j > 0) {
                        int jj = 0;
                        while (true) {
                            int j2 = jj + 1;
                            if (k > 0) {
                                int kk = 0;
                                while (true) {
                                    int k2 = kk + 1;
                                    // Example: i = 1, j = 2, k = 3 and b = [1, 2, 3] turn x data
                                    // [0, 0, 0, 5, 5, 5] into [1, 2, 3, 6, 7, 8].
                                    xa[(ii * j * k) + (jj * k) + kk] = xa[(ii * j * k) + (jj * k) + kk] + ba[kk];
                                    if (k2 >= k) {
                                        break;
                                    }
                                    kk = k2;
                                }
                            }
                            if (j2 >= j) {
                                break;
                            }
                            jj = j2;
                        }
                    }
                    if (i2 >= i) {
                        return;
                    }
                    ii = i2;
                }
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
        }
    }

    // Joins 2-D tensors with the same row count along their second dimension.
    public static final Tensor concat(Tensor[] tensors) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return null;
        }
        try {
            Intrinsics.checkNotNullParameter(tensors, "tensors");
            // The row count comes from the first tensor alone, so every input needs at least that
            // many rows. An empty array throws on tensors[0], and the method returns null through
            // the catch.
            int rows = tensors[0].getDimension(0);
            int maxIndex = tensors.length - 1;
            // width sums the second dimension of every input; widths 2 and 3 give an output of
            // shape (rows, 5).
            int width = 0;
            if (maxIndex >= 0) {
                int t = 0;
                while (true) {
                    int t2 = t + 1;
                    width += tensors[t].getDimension(1);
                    if (t2 > maxIndex) {
                        break;
                    } else {
                        t = t2;
                    }
                }
            }
            Tensor tensor = new Tensor(new int[]{rows, width});
            float[] ya = tensor.getData();
            if (rows > 0) {
                int r = 0;
                while (true) {
                    int r2 = r + 1;
                    // Output row r starts at r * width and receives row r of each input in array
                    // order, with idx advancing by that input's width w.
                    int idx = r * width;
                    int maxIndex2 = tensors.length - 1;
                    if (maxIndex2 >= 0) {
                        int u = 0;
                        while (true) {
                            int u2 = u + 1;
                            float[] tc = tensors[u].getData();
                            int w = tensors[u].getDimension(1);
                            int sourcePosition = r * w;
                            // Example: one row with inputs [a, b] and [c, d, e] produces [a, b, c,
                            // d, e]. The source offset r * w assumes each input's row width is w.
                            System.arraycopy(tc, sourcePosition, ya, idx, w);
                            idx += w;
                            if (u2 > maxIndex2) {
                                break;
                            }
                            u = u2;
                        }
                    }
                    if (r2 >= rows) {
                        return tensor;
                    }
                    r = r2;
                }
            } else {
                return tensor;
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
            return null;
        }
    }

    /**
     * Valid 1-D convolution with stride 1 and no bias. x is (i, l, inC), w is (k, inC, outC), and
     * the result (i, l - k + 1, outC) holds at [ib][to][oc] the sum over kk and ic of x[ib][to +
     * kk][ic] * w[kk][ic][oc]. w's second dimension is not read, so its layout must use x's
     * channel count.
     */
    public static final Tensor conv1d(Tensor x, Tensor w) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return null;
        }
        try {
            Intrinsics.checkNotNullParameter(x, "x");
            Intrinsics.checkNotNullParameter(w, "w");
            int i = x.getDimension(0);
            int l = x.getDimension(1);
            int inC = x.getDimension(2);
            int k = w.getDimension(0);
            // There is one output per window start: l = 5 and k = 3 give ol = 3 windows, starting
            // at 0, 1 and 2. If k exceeds l, ol is not positive and no window is computed.
            int ol = (l - k) + 1;
            int outC = w.getDimension(2);
            Tensor tensor = new Tensor(new int[]{i, ol, outC});
            float[] xa = x.getData();
            float[] ya = tensor.getData();
            float[] wa = w.getData();
            if (i > 0) {
                int ib = 0;
                while (true) {
                    int ib2 = ib + 1;
                    if (outC > 0) {
                        int oc = 0;
                        while (true) {
                            int oc2 = oc + 1;
                            if (ol > 0) {
                                int to = 0;
                                while (true) {
                                    int to2 = to + 1;
                                    // sum restarts for every output cell and is stored once at the
                                    // end, so the new tensor's initial contents never enter the
                                    // result.
                                    float sum = 0.0f;
                                    if (k > 0) {
                                        int kk = 0;
                                        while (true) {
                                            int kk2 = kk + 1;
                                            if (inC > 0) {
                                                int ic = 0;
                                                while (true) {
                                                    int ic2 = ic + 1;
                                                    // Example: k = 2, inC = outC = 1, x = [1, 2, 3] and
                                                    // w = [10, 1] give 1*10 + 2*1 = 12 and 2*10 + 3*1 =
                                                    // 23.
                                                    sum += xa[(ib * l * inC) + ((kk + to) * inC) + ic] * wa[(kk * inC * outC) + (ic * outC) + oc];
                                                    if (ic2 >= inC) {
                                                        break;
                                                    }
                                                    ic = ic2;
                                                }
                                            }
                                            if (kk2 >= k) {
                                                break;
                                            }
                                            kk = kk2;
                                        }
                                    }
                                    ya[(ib * ol * outC) + (to * outC) + oc] = sum;
                                    if (to2 >= ol) {
                                        break;
                                    }
                                    to = to2;
                                }
                            }
                            if (oc2 >= outC) {
                                break;
                            }
                            oc = oc2;
                        }
                    }
                    if (ib2 >= i) {
                        return tensor;
                    }
                    ib = ib2;
                }
            }
            return tensor;
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
            return null;
        }
    }

    /**
     * Dense layer: matMul(x, w), then b[oo] added to column oo of every row. It takes x (i, k), w
     * (k, o) and o bias values to a result of shape (i, o).
     */
    public static final Tensor linear(Tensor x, Tensor w, Tensor b) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return null;
        }
        try {
            Intrinsics.checkNotNullParameter(x, "x");
            Intrinsics.checkNotNullParameter(w, "w");
            Intrinsics.checkNotNullParameter(b, "b");
            int i = x.getDimension(0);
            // o comes from b's first dimension while the result width comes from w's second, so
            // the two must agree for the offsets ii * o + oo to line up.
            int o = b.getDimension(0);
            // If matMul returns null, tensor.getData() below throws, and the catch makes this
            // method return null too.
            Tensor tensor = matMul(x, w);
            float[] ba = b.getData();
            float[] ya = tensor.getData();
            if (i > 0) {
                int ii = 0;
                while (true) {
                    int i2 = ii + 1;
                    if (o > 0) {
                        int oo = 0;
                        while (true) {
                            int oo2 = oo + 1;
                            // Example: a row [1, 2] from matMul with b = [10, 20] becomes [11,
                            // 22].
                            ya[(ii * o) + oo] = ya[(ii * o) + oo] + ba[oo];
                            if (oo2 >= o) {
                                break;
                            }
                            oo = oo2;
                        }
                    }
                    if (i2 >= i) {
                        return tensor;
                    }
                    ii = i2;
                }
            } else {
                return tensor;
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
            return null;
        }
    }

    // Looks up the embedding row of every token id of every text.
    public static final Tensor embedTexts(String[] texts, int maxLen, Tensor w) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return null;
        }
        try {
            Intrinsics.checkNotNullParameter(texts, "texts");
            Intrinsics.checkNotNullParameter(w, "w");
            // The result has shape (texts.length, maxLen, d), where d is w's second dimension. w
            // is read as a table whose row id starts at offset id * d.
            int b = texts.length;
            int d = w.getDimension(1);
            Tensor x = new Tensor(new int[]{b, maxLen, d});
            float[] xa = x.getData();
            float[] wa = w.getData();
            if (b > 0) {
                int bb = 0;
                while (true) {
                    int bb2 = bb + 1;
                    // tokenIds must yield at least maxLen ids, each a row index within w; an id
                    // outside the table makes arraycopy throw and the method return null.
                    int[] ids = WordIndexer.INSTANCE.tokenIds(texts[bb], maxLen);
                    if (maxLen > 0) {
                        int l = 0;
                        while (true) {
                            int l2 = l + 1;
                            int id = ids[l];
                            int dest = (bb * maxLen * d) + (l * d);
                            // Each token copies one whole row: with d = 4, id 3 copies w data 12
                            // to 15 into slot (bb, l), starting at bb * maxLen * d + l * d.
                            System.arraycopy(wa, id * d, xa, dest, d);
                            if (l2 >= maxLen) {
                                break;
                            }
                            l = l2;
                        }
                    }
                    if (bb2 >= b) {
                        return x;
                    }
                    bb = bb2;
                }
            } else {
                return x;
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
            return null;
        }
    }

    // Collapses all dimensions from axis onward into a single one.
    public static final void flattenTail(Tensor x, int axis) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return;
        }
        try {
            Intrinsics.checkNotNullParameter(x, "x");
            // An axis at or beyond the rank leaves the tensor unchanged.
            if (axis < x.getRank()) {
                int rd = x.getRank();
                // product multiplies dimensions axis through rank - 1. Shape (2, 3, 4) with axis 1
                // gives 12 and a new shape (2, 12); axis 0 gives (24).
                int product = 1;
                if (axis < rd) {
                    int a = axis;
                    while (true) {
                        int a2 = a + 1;
                        product *= x.getDimension(a);
                        if (a2 >= rd) {
                            break;
                        }
                        a = a2;
                    }
                }
                // The new shape keeps the first axis dimensions and ends with product, so its rank
                // is axis + 1 and its element count is unchanged. The row-major order already
                // matches the new shape, so no element is moved before reshape.
                int[] newShape = new int[axis + 1];
                if (axis > 0) {
                    int a = 0;
                    while (true) {
                        int a2 = a + 1;
                        newShape[a] = x.getDimension(a);
                        if (a2 >= axis) {
                            break;
                        }
                        a = a2;
                    }
                }
                newShape[axis] = product;
                x.reshape(newShape);
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
        }
    }

    /**
     * Sliding maximum with stride 1 and window k along the middle axis of x (b, l, c), giving (b,
     * l - k + 1, c); each channel is pooled on its own.
     */
    public static final Tensor maxPool1d(Tensor x, int k) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return null;
        }
        try {
            Intrinsics.checkNotNullParameter(x, "x");
            int b = x.getDimension(0);
            int l = x.getDimension(1);
            int c = x.getDimension(2);
            int an = (l - k) + 1;
            Tensor y = new Tensor(new int[]{b, an, c});
            float[] xa = x.getData();
            float[] ya = y.getData();
            if (b > 0) {
                int ib = 0;
                while (true) {
                    int ib2 = ib + 1;
                    if (c > 0) {
                        int ic = 0;
                        while (true) {
                            int ic2 = ic + 1;
                            if (an > 0) {
                                int i = 0;
                                while (true) {
                                    int i2 = i + 1;
                                    int yIdx = (ib * an * c) + (i * c) + ic;
                                    // xIdx is the first element of window i in channel ic;
                                    // stepping by c moves one position along the length within
                                    // that channel.
                                    int xIdx = (ib * l * c) + (i * c) + ic;
                                    // Seeding with negative infinity lets the first value in the
                                    // window replace it.
                                    ya[yIdx] = Float.NEGATIVE_INFINITY;
                                    if (k > 0) {
                                        int kk = 0;
                                        while (true) {
                                            int kk2 = kk + 1;
                                            // Example: k = 2 over a single channel [1, 5, 3] gives
                                            // [max(1, 5), max(5, 3)] = [5, 5].
                                            ya[yIdx] = Math.max(ya[yIdx], xa[xIdx + (kk * c)]);
                                            if (kk2 >= k) {
                                                break;
                                            }
                                            kk = kk2;
                                        }
                                    }
                                    if (i2 >= an) {
                                        break;
                                    }
                                    i = i2;
                                }
                            }
                            if (ic2 >= c) {
                                break;
                            }
                            ic = ic2;
                        }
                    }
                    if (ib2 >= b) {
                        return y;
                    }
                    ib = ib2;
                }
            } else {
                return y;
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
            return null;
        }
    }

    /**
     * Matrix product of x (i, k) and w (k, o) into a new (i, o) tensor. k comes from w's first
     * dimension and x's second is not read, so x's row width must equal k.
     */
    public static final Tensor matMul(Tensor x, Tensor w) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return null;
        }
        try {
            Intrinsics.checkNotNullParameter(x, "x");
            Intrinsics.checkNotNullParameter(w, "w");
            int i = x.getDimension(0);
            int k = w.getDimension(0);
            int o = w.getDimension(1);
            Tensor y = new Tensor(new int[]{i, o});
            float[] xa = x.getData();
            float[] wa = w.getData();
            float[] ya = y.getData();
            if (i > 0) {
                int ii = 0;
                while (true) {
                    int i2 = ii + 1;
                    if (o > 0) {
                        int io = 0;
                        while (true) {
                            int io2 = io + 1;
                            int idx = (ii * o) + io;
                            // Zeroing the cell first keeps the sum independent of what the new
                            // tensor starts with.
                            ya[idx] = 0.0f;
                            if (k > 0) {
                                int kk = 0;
                                while (true) {
                                    int kk2 = kk + 1;
                                    // Example: row [1, 2] times w = [[3, 4], [5, 6]] gives [1*3 +
                                    // 2*5, 1*4 + 2*6] = [13, 16].
                                    ya[idx] = ya[idx] + (xa[(ii * k) + kk] * wa[(kk * o) + io]);
                                    if (kk2 >= k) {
                                        break;
                                    }
                                    kk = kk2;
                                }
                            }
                            if (io2 >= o) {
                                break;
                            }
                            io = io2;
                        }
                    }
                    if (i2 >= i) {
                        return y;
                    }
                    ii = i2;
                }
            } else {
                return y;
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
            return null;
        }
    }

    /**
     * Replaces every negative value in x's data with 0.0, whatever the shape. NaN is kept because
     * the comparison is false for it, and an empty array is left alone.
     */
    public static final void reluInPlace(Tensor x) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return;
        }
        try {
            Intrinsics.checkNotNullParameter(x, "x");
            float[] xa = x.getData();
            int maxIndex = xa.length - 1;
            if (maxIndex >= 0) {
                int i = 0;
                while (true) {
                    int i2 = i + 1;
                    if (xa[i] < 0.0f) {
                        xa[i] = 0.0f;
                    }
                    if (i2 > maxIndex) {
                        return;
                    } else {
                        i = i2;
                    }
                }
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
        }
    }

    /**
     * Turns each row of a 2-D tensor (i, j) into a distribution in place by subtracting the row
     * maximum, exponentiating and dividing by the row sum; a row of width 0 is skipped.
     */
    public static final void softmaxRows(Tensor x) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return;
        }
        try {
            Intrinsics.checkNotNullParameter(x, "x");
            int i = x.getDimension(0);
            int j = x.getDimension(1);
            float[] xa = x.getData();
            if (i > 0) {
                int ii = 0;
                while (true) {
                    int i2 = ii + 1;
                    // Subtracting the maximum keeps every exponent at or below 0, so Math.exp
                    // cannot overflow to infinity for large inputs, while the ratios stay those of
                    // plain softmax.
                    float max = Float.NEGATIVE_INFINITY;
                    int off = ii * j;
                    int offEnd = off + j;
                    if (off < offEnd) {
                        int c = off;
                        while (true) {
                            int c2 = c + 1;
                            if (xa[c] > max) {
                                max = xa[c];
                            }
                            if (c2 >= offEnd) {
                                break;
                            }
                            c = c2;
                        }
                    }
                    float sum = 0.0f;
                    if (off < offEnd) {
                        int c = off;
                        while (true) {
                            int c2 = c + 1;
                            // Example: row [1, 2] becomes [exp(-1), exp(0)] = [0.368, 1] with sum
                            // 1.368, then [0.269, 0.731] after the division.
                            xa[c] = (float) Math.exp(xa[c] - max);
                            sum += xa[c];
                            if (c2 >= offEnd) {
                                break;
                            }
                            c = c2;
                        }
                    }
                    // This pass reuses off as its cursor; the next row recomputes off from ii, so
                    // the change does not carry over.
                    if (off < offEnd) {
                        while (true) {
                            int off2 = off + 1;
                            xa[off] = xa[off] / sum;
                            if (off2 >= offEnd) {
                                break;
                            }
                            off = off2;
                        }
                    }
                    if (i2 >= i) {
                        return;
                    }
                    ii = i2;
                }
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
        }
    }

    /**
     * Returns a new (j, i) tensor with y[jj][ii] = x[ii][jj]; for example, [[1, 2, 3], [4, 5, 6]]
     * becomes [[1, 4], [2, 5], [3, 6]].
     */
    public static final Tensor transpose2d(Tensor x) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return null;
        }
        try {
            Intrinsics.checkNotNullParameter(x, "x");
            int i = x.getDimension(0);
            int j = x.getDimension(1);
            Tensor y = new Tensor(new int[]{j, i});
            float[] xa = x.getData();
            float[] ya = y.getData();
            if (i > 0) {
                int ii = 0;
                while (true) {
                    int i2 = ii + 1;
                    if (j > 0) {
                        int jj = 0;
                        while (true) {
                            int j2 = jj + 1;
                            ya[(jj * i) + ii] = xa[(ii * j) + jj];
                            if (j2 >= j) {
                                break;
                            }
                            jj = j2;
                        }
                    }
                    if (i2 >= i) {
                        return y;
                    }
                    ii = i2;
                }
            } else {
                return y;
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
            return null;
        }
    }

    // Reverses the order of the three dimensions.
    public static final Tensor permute3d(Tensor x) {
        if (CrashGuard.isCrashing(TensorMath.class)) {
            return null;
        }
        try {
            Intrinsics.checkNotNullParameter(x, "x");
            int i = x.getDimension(0);
            int j = x.getDimension(1);
            int k = x.getDimension(2);
            // Element (ii, jj, kk) of x lands at (kk, jj, ii) of the (k, j, i) result, so the
            // middle axis stays put; shape (2, 1, 3) becomes (3, 1, 2).
            Tensor y = new Tensor(new int[]{k, j, i});
            float[] xa = x.getData();
            float[] ya = y.getData();
            if (i > 0) {
                int ii = 0;
                while (true) {
                    int i2 = ii + 1;
                    if (j > 0) {
                        int jj = 0;
                        while (true) {
                            int j2 = jj + 1;
                            if (k > 0) {
                                int kk = 0;
                                while (true) {
                                    int k2 = kk + 1;
                                    ya[(kk * i * j) + (jj * i) + ii] = xa[(ii * j * k) + (jj * k) + kk];
                                    if (k2 >= k) {
                                        break;
                                    }
                                    kk = k2;
                                }
                            }
                            if (j2 >= j) {
                                break;
                            }
                            jj = j2;
                        }
                    }
                    if (i2 >= i) {
                        return y;
                    }
                    ii = i2;
                }
            } else {
                return y;
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, TensorMath.class);
            return null;
        }
    }
}
