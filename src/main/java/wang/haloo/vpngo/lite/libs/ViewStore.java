package wang.haloo.vpngo.lite.libs;

import android.util.SparseArray;

/**
 * Four containers, created with the instance and never reassigned.
 */
public class ViewStore {
    public final CompactMap primaryList = new CompactMap();
    public final SparseArray sparseViews = new SparseArray();
    public final LongSparseMap tracker = new LongSparseMap();
    public final CompactMap secondaryList = new CompactMap();
}
