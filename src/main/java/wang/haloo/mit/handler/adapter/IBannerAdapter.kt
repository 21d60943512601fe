package wang.haloo.mit.handler.adapter

import android.view.ViewGroup

/** How a platform's banner view is laid out in its container: full width, its own height. */
interface IBannerAdapter {
    fun getBannerViewParameter(): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
