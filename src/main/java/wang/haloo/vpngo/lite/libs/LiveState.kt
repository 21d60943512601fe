package wang.haloo.vpngo.lite.libs

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * LiveData holding a state from the start.
 */
class LiveState<T>(value: T) : MutableLiveData<T>(value) {

    fun current(): T? = value

    // Set at once on the main thread, posted from any other.
    fun update(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
