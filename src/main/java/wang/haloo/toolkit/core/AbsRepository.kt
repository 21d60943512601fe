/*
 * Runs a suspending block in a liveData builder on the given context and emits its Result once.
 * Any thrown Exception becomes Result.failure.
 */
package wang.haloo.toolkit.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlin.coroutines.CoroutineContext

abstract class AbsRepository {

    fun <T> fire(context: CoroutineContext, block: suspend () -> Result<T>): LiveData<Result<T>> {
        return liveData(context) {
            val data = try {
                block()
            } catch (e: Exception) {
                Result.failure<T>(e)
            }
            emit(data)
        }
    }

}
