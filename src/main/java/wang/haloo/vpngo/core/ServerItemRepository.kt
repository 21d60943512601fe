/*
 * Loads server rows from the server DAO on the IO dispatcher and exposes them as LiveData results.
 * Before a list is delivered, each row is marked selected when its id matches the current server
 * read from the app settings, and is given a ping value. obtain builds one shared instance and
 * initializes it, so configs is set before any query runs.
 */
package wang.haloo.vpngo.core

import android.content.Context
import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.atomic.AtomicBoolean
import wang.haloo.toolkit.config.Configs
import wang.haloo.toolkit.core.AbsRepository
import wang.haloo.vpngo.core.persistent.AppDatabase
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.Releasable
import wang.haloo.vpngo.lite.libs.ServerDao
import wang.haloo.vpngo.utils.currentServer
import wang.haloo.vpngo.vo.PuppyServer

class ServerItemRepository(private val serverDao: ServerDao) : AbsRepository(), Releasable {

    companion object {

        /**
         * Shared instance returned by obtain, stored only after initialize has run on it.
         */
        private var instance: ServerItemRepository? = null

        fun obtain(context: Context): ServerItemRepository {
            return instance ?: ServerItemRepository(
                AppDatabase.getInstance(context).serverDao()
            ).also {
                it.initialize(context)
                instance = it
            }
        }

    }

    override val initialized: AtomicBoolean = AtomicBoolean(false)

    private lateinit var configs: Configs

    override fun initialize(context: Context) {
        // getAndSet makes repeated calls return early, so configs is assigned once.
        if (initialized.getAndSet(true)) return
        configs = AppSettings.of(context)
    }

    override fun release() {
        super.release()
    }

    /**
     * Needs initialize first, because configs is lateinit and reading it earlier throws.
     */
    fun selectAll(): LiveData<Result<List<PuppyServer>>> {
        return fire(Dispatchers.IO) {
            val list = serverDao.selectAll()
            list.forEach {
                it.selected = currentServer(configs).id == it.id
                // The ping is a random integer from 45 to 70 inclusive, not a measured value.
                it.ping = (45..70).random()
            }
            Result.success(list)
        }
    }

    /**
     * Marks rows the same way as selectAll, applied to the rows from selectAllByUs.
     */
    fun selectAllByUs(): LiveData<Result<List<PuppyServer>>> {
        return fire(Dispatchers.IO) {
            val list = serverDao.selectAllByUs()
            list.forEach {
                it.selected = currentServer(configs).id == it.id
                it.ping = (45..70).random()
            }
            return@fire Result.success(list)
        }
    }

}
