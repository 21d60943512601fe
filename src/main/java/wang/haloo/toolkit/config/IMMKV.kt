/*
 * Thin wrapper over MMKV: init must run before mmkvWithId or the first read of INSTANCE, which
 * lazily opens and caches the default mmkv.configs space.
 */
package wang.haloo.toolkit.config

import android.content.Context
import com.tencent.mmkv.MMKV

abstract class IMMKV {
    companion object {
        fun init(context: Context) {
            MMKV.initialize(context)
        }

        fun mmkvWithId(space: String = "mmkv.configs"): MMKV {
            return MMKV.mmkvWithID(space)
        }

        val INSTANCE: MMKV by lazy { mmkvWithId() }
    }
}
