/*
 * Runs TensorMath's layer functions on small hand-filled tensors and checks the shapes and numbers
 * they return. The transpose result shows the data is laid out row by row. Last, it checks that
 * once one call throws, later calls with good inputs answer null.
 */
package wang.haloo.vpngo.lite.libs

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner

@RunWith(AppTestRunner::class)
class TensorMathTest {
    /**
     * Builds a Tensor of the given shape and copies the values into the start of its data.
     */
    private fun tensor(vararg shape: Int, values: FloatArray = FloatArray(0)) =
        Tensor(shape).also { values.copyInto(it.data) }

    private fun shape(t: Tensor) = (0 until t.rank).map { t.getDimension(it) }

    // One method: a failure switches TensorMath off for the rest of the process, so it comes last.
    @Test
    fun layersGiveTheirShapesAndValuesAndAFailureSwitchesTensorMathOff() {
        val x = tensor(2, 3, values = floatArrayOf(1f, 2f, 3f, 4f, 5f, 6f))
        val w = tensor(3, 2, values = floatArrayOf(1f, 0f, 0f, 1f, 1f, 1f))
        // Row [1,2,3] times w gives 1·1+2·0+3·1 = 4 and 1·0+2·1+3·1 = 5; row [4,5,6] gives 10 and
        // 11.
        val y = TensorMath.matMul(x, w)!!
        assertEquals(listOf(2, 2), shape(y))
        assertArrayEquals(floatArrayOf(4f, 5f, 10f, 11f), y.data, 0f)
        // The bias [1,-1] is added to every row: 4+1, 5-1, 10+1, 11-1.
        val lin = TensorMath.linear(x, w, tensor(2, values = floatArrayOf(1f, -1f)))!!
        assertArrayEquals(floatArrayOf(5f, 4f, 11f, 10f), lin.data, 0f)
        assertArrayEquals(floatArrayOf(1f, 4f, 2f, 5f, 3f, 6f), TensorMath.transpose2d(x)!!.data, 0f)
        // Joining the 2×3 x and the 2×2 y along the last axis gives rows [1,2,3,4,5] and
        // [4,5,6,10,11].
        val joined = TensorMath.concat(arrayOf(x, y))!!
        assertEquals(listOf(2, 5), shape(joined))
        assertArrayEquals(floatArrayOf(1f, 2f, 3f, 4f, 5f, 4f, 5f, 6f, 10f, 11f), joined.data, 0f)

        // Rows of very negative logits still sum to 1.
        val s = tensor(2, 3, values = floatArrayOf(1f, 2f, 3f, -1000f, -1001f, -1002f))
        TensorMath.softmaxRows(s)
        assertEquals(1f, s.data.copyOfRange(0, 3).sum(), 1e-5f)
        assertEquals(1f, s.data.copyOfRange(3, 6).sum(), 1e-5f)
        // The largest of 1, 2, 3 gets 1/(1+e⁻¹+e⁻²) ≈ 1/1.503 ≈ 0.665.
        assertEquals(0.665f, s.data[2], 1e-3f)

        // Length 4 with one channel and the width-2 kernel [1,-1] give 4-2+1 = 3 outputs, each
        // x[i]-x[i+1] = -1, so no padding is added.
        val conv = TensorMath.conv1d(tensor(1, 4, 1, values = floatArrayOf(1f, 2f, 3f, 4f)), tensor(2, 1, 1, values = floatArrayOf(1f, -1f)))!!
        assertEquals(listOf(1, 3, 1), shape(conv))
        assertArrayEquals(floatArrayOf(-1f, -1f, -1f), conv.data, 0f)
        // Two outputs from three inputs fit a window of 2 moving one step: max(-3,-1) and
        // max(-1,-2), both -1. The all-negative inputs show the maximum does not start from 0.
        val pooled = TensorMath.maxPool1d(tensor(1, 3, 1, values = floatArrayOf(-3f, -1f, -2f)), 2)!!
        assertArrayEquals(floatArrayOf(-1f, -1f), pooled.data, 0f)
        TensorMath.reluInPlace(conv)
        assertArrayEquals(floatArrayOf(0f, 0f, 0f), conv.data, 0f)

        val cube = tensor(2, 3, 4)
        // Only the shape is checked: the first and last axes trade places.
        assertEquals(listOf(4, 3, 2), shape(TensorMath.permute3d(cube)!!))
        // In place: the first axis is kept and the other two merge into 3·4 = 12.
        TensorMath.flattenTail(cube, 1)
        assertEquals(listOf(2, 12), shape(cube))

        // Byte ids look up rows of a 256-row table whose row i is [i, 1].
        val table = tensor(256, 2, values = FloatArray(512) { if (it % 2 == 0) (it / 2).toFloat() else 1f })
        // 'a' and 'b' are bytes 97 and 98, so they give rows [97,1] and [98,1]. The third slot,
        // past the end of the text, takes row 0, [0,1].
        val embedded = TensorMath.embedTexts(arrayOf("ab"), 3, table)!!
        assertEquals(listOf(1, 3, 2), shape(embedded))
        assertArrayEquals(floatArrayOf(97f, 1f, 98f, 1f, 0f, 1f), embedded.data, 0f)

        // An empty list throws inside concat: it answers null, and TensorMath stays off afterwards.
        assertNull(TensorMath.concat(arrayOf()))
        // The same x and w that gave y above now give null.
        assertNull(TensorMath.matMul(x, w))
    }
}
