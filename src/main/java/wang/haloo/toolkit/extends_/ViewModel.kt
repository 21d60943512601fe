/*
 * Process-wide VMStore cache keyed by string, plus a shared AndroidViewModel factory.
 */
package wang.haloo.toolkit.extends_

import androidx.lifecycle.ViewModelProvider
import java.util.HashMap
import wang.haloo.toolkit.usecase.ISetupInitializer

@PublishedApi
internal val cache: HashMap<String, VMStore> = HashMap()

@PublishedApi
internal val vmFactory: ViewModelProvider.Factory by lazy {
    // Built on first access, so APPLICATION must already be set.
    ViewModelProvider.AndroidViewModelFactory.getInstance(ISetupInitializer.APPLICATION)
}
