/*
 * Groups four public, initially empty, untyped collections: two ArrayMaps, an int-keyed
 * SparseArray and a long-keyed LongSparseArray.
 */
package wang.haloo.vpngo.lite.libs;

import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

public class ViewStore {
    public final ArrayMap primaryList = new ArrayMap();
    public final SparseArray sparseViews = new SparseArray();
    public final LongSparseArray tracker = new LongSparseArray();
    public final ArrayMap secondaryList = new ArrayMap();
}
