/*
 * Small tests of helper classes in the lite.libs package, each building its inputs in place and
 * checking results through public calls or known library behaviour. They cover theme colours,
 * Material colour tones, shared-flow slot bookkeeping, ExoPlayer extractors, data-binding lookup,
 * a resources wrapper, coroutine context pieces, an interstitial ad config, a lifecycle-bound
 * scope, a random provider, tooltips and view-model factories. Only the binding test swaps shared
 * state, BindingUtil.mapper, and it restores the mapper in a finally block.
 */
package wang.haloo.vpngo.lite.libs

import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.PositionHolder
import com.google.android.material.color.utilities.Hct
import com.google.android.material.color.utilities.SchemeTonalSpot
import com.google.android.material.color.utilities.TonalPalette
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import wang.haloo.mit.config.info.ol.InterstitialInfo
import wang.haloo.vpngo.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(AppTestRunner::class)
class LibsSurfaceTest {
    /**
     * A getter, so the Application is fetched on each use rather than when the test class is
     * built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun themeColorUtilsResolvesThemeColours() {
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        val primary = TypedValue().also { context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, it, true) }.data
        // A non-zero primary colour keeps the equality below from passing trivially as zero
        // against zero.
        assertNotEquals(0, primary)
        assertEquals(primary, ThemeColorUtils.getThemeAttrInt(context, androidx.appcompat.R.attr.colorPrimary))
        val disabledAlpha = TypedValue().also { context.theme.resolveAttribute(android.R.attr.disabledAlpha, it, true) }.float
        val disabled = ThemeColorUtils.getDisabledThemeAttrColor(context, androidx.appcompat.R.attr.colorPrimary)
        // The disabled colour keeps the RGB and scales the alpha. For example, a disabledAlpha of
        // 0.38 on an alpha of 255 gives round(96.9) = 97.
        assertEquals(Math.round(disabledAlpha * Color.alpha(primary)), Color.alpha(disabled))
        assertEquals(primary and 0xffffff, disabled and 0xffffff)
    }

    @Test
    fun toneFunctionMapsASchemeToThePaletteOfItsColour() {
        val argb = 0xff3366cc.toInt()
        val scheme = SchemeTonalSpot(Hct.fromInt(0xff00aa00.toInt()), false, 0.0)
        // The expected tone depends only on argb and not on the scheme's own seed colour, since
        // apply(scheme) must equal the palette built straight from argb.
        val tone40 = ToneFunction(argb).andThen { (it as TonalPalette).tone(40) }
        assertEquals(TonalPalette.fromInt(argb).tone(40), tone40.apply(scheme))
        // apply casts its input to a scheme, so any other type throws ClassCastException.
        assertThrows(ClassCastException::class.java) { ToneFunction(argb).apply("no scheme") }
    }

    @Test
    fun sharedFlowHandsOutSlotsGrowsAndCountsCollectors() {
        var resumed = 0
        class Slot : AbstractSharedFlowSlot() {
            var taken = false
            /**
             * also returns the old flag before setting it, so allocate succeeds only while the
             * slot is free.
             */
            override fun allocate(flow: AbstractSharedFlow) = !taken.also { taken = true }
            override fun freeLocked(flow: AbstractSharedFlow): Array<Continuation<Unit>?> {
                taken = false
                // free resumes each non-null continuation that freeLocked returns and skips the
                // null, which is why resumed ends at 1.
                return arrayOf(Continuation(EmptyCoroutineContext) { resumed++ }, null)
            }
        }
        val flow = object : AbstractSharedFlow() {
            override fun createSlot() = Slot()
            override fun createSlotArray(size: Int) = arrayOfNulls<AbstractSharedFlowSlot>(size)
        }
        val first = flow.allocate()
        // The count is fetched after one allocation but reads 3 after two more, so it is a live
        // state rather than a snapshot.
        val count = flow.subscriptCount
        val slots = listOf(first, flow.allocate(), flow.allocate())
        // Three allocations give three distinct slots, so the slot array grows through
        // createSlotArray as needed.
        assertEquals(3, slots.toSet().size)
        assertEquals(3, count.value)
        flow.free(first)
        assertEquals(1, resumed)
        assertEquals(2, count.value)
        // After one free, the collector count and the subscription count both stand at 2.
        assertEquals(2, flow.numCollectors())
    }

    @Test
    fun extractorProviderHandsOnToTheFactory() {
        val extractor = object : Extractor {
            override fun sniff(input: ExtractorInput) = false
            override fun init(output: ExtractorOutput) {}
            override fun read(input: ExtractorInput, seekPosition: PositionHolder) = Extractor.RESULT_END_OF_INPUT
            override fun seek(position: Long, timeUs: Long) {}
            override fun release() {}
        }
        // createExtractors returns exactly what the factory creates, whatever the Uri and headers
        // passed.
        assertSame(extractor, ExtractorProvider.createExtractors(ExtractorsFactory { arrayOf(extractor) }, Uri.EMPTY, emptyMap<Any, Any>()).single())
        assertEquals(0, ExtractorProvider.emptyExtractors().size)
        // emptyExtractors returns a zero-length array, and a new array on each call.
        assertNotSame(ExtractorProvider.emptyExtractors(), ExtractorProvider.emptyExtractors())
    }

    @Test
    fun bindingUtilBindsKnownLayoutsAndRefusesOthers() {
        val view = View(app)
        // An untagged view gives the plain message, while a tagged view whose layout the mapper
        // does not know gets its tag appended.
        assertEquals("View is not a binding layout", assertThrows(IllegalArgumentException::class.java) { BindingUtil.bind(view) }.message)
        view.tag = "layout/activity_home_0"
        assertEquals("View is not a binding layout. Tag: layout/activity_home_0",
            assertThrows(IllegalArgumentException::class.java) { BindingUtil.bind(view) }.message)

        // a mapper that knows one layout, as the build generates for a data-binding layout
        val bound = View(app).apply { tag = "layout/known_0" }
        val binding = object : ViewDataBinding(null, bound, 0) {
            // setRootTag records the binding on its root view, so a later lookup of the binding
            // already on the view finds this instance.
            init { setRootTag(bound) }
            override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
            override fun setVariable(variableId: Int, value: Any?) = false
            override fun executeBindings() {}
            override fun invalidateAll() {}
            override fun hasPendingBindings() = false
        }
        val appMapper = BindingUtil.mapper
        BindingUtil.mapper = object : DataBinderMapper() {
            // The mapper turns the known tag into layout id 1 and every other tag into 0. It hands
            // out the binding only for id 1, which is how bind resolves the view.
            override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = binding.takeIf { layoutId == 1 }
            override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null
            override fun getLayoutId(tag: String?) = if (tag == "layout/known_0") 1 else 0
            override fun convertBrIdToString(localId: Int): String? = null
        }
        try {
            assertSame(binding, BindingUtil.bind(bound))
            // prepareView returns the binding already attached to the view rather than making
            // another one.
            assertSame(binding, BindingUtil.prepareView(bound))
        } finally {
            BindingUtil.mapper = appMapper
        }
    }

    @Test
    fun contextResourcesLoadsDrawablesThroughTheWrappedResources() {
        val resources = ContextResources(app, app.resources)
        assertNotNull(resources.getDrawable(android.R.drawable.ic_delete))
        // A resource id with nothing behind it throws NotFoundException instead of returning null.
        assertThrows(android.content.res.Resources.NotFoundException::class.java) { resources.getDrawable(0x7f0fffff) }
    }

    @Test
    fun exceptionHandlerContinuationHandsTheCauseToItsHandler() {
        var seen: Any? = null
        val job = Job()
        @Suppress("UNCHECKED_CAST")
        job.invokeOnCompletion(ExceptionHandlerContinuation { seen = it; Unit } as (Throwable?) -> Unit)
        val boom = IllegalStateException("boom")
        job.completeExceptionally(boom)
        assertSame(boom, seen)
    }

    @Test
    fun interstitialConfigTakesTheOnlineBlock() {
        val info = Gson().fromJson("""{"isSwitch":false,"maxFill":2,"maxLoadCounter":5,"offset":1,"intStep":3}""", InterstitialInfo::class.java)
        val config = InterstitialConfig("default")
        // Before the online block is applied, intSeconds holds its default of 6000.
        assertEquals(6000, config.intSeconds)
        config.applyInfo(info)
        // Fields missing from the JSON, intSeconds and reshowCoolSeconds, come out 0 after
        // applyInfo instead of keeping their defaults.
        assertEquals(listOf(1, 3, 0), listOf(config.offset, config.intStep, config.intSeconds))
        assertEquals(listOf(2, 5, 0), listOf(config.maxFill, config.maxLoadCounter, config.reshowCoolSeconds))
        assertFalse(config.isSwitch)
    }

    @Test
    fun lifecycleScopeBelongsToTheLifecycleAndEndsWithIt() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.STARTED
        // The scope is looked up while the lifecycle is STARTED, and the second lookup returns the
        // same instance, so the scope is kept per owner.
        val scope = LifecycleScopeKt.getLifecycleCoroutineScope(owner)
        assertSame(scope, LifecycleScopeKt.getLifecycleCoroutineScope(owner))
        assertTrue(scope.isActive)
        // Moving the lifecycle to DESTROYED cancels the scope.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertFalse(scope.isActive)
    }

    @Test
    fun markerElementIsItsOwnKey() {
        val marker = MarkerContextElement.INSTANCE
        val context = Dispatchers.Unconfined + marker
        assertSame(marker, context[marker])
        // Adding the marker again replaces it rather than adding a copy, so the context still
        // folds over two elements: the dispatcher and the marker.
        assertEquals(2, (context + marker).fold(0) { n, _ -> n + 1 })
        assertNull(context.minusKey(marker)[marker])
    }

    @Test
    fun sdkAwareRandomProviderUsesThePlatformRandomOnSdk35() {
        // Under this runner's configuration the SDK holder reports 35, which selects the
        // SdkAwareRandom path.
        assertEquals(35, SdkAwareRandomProvider.SdkVersionHolder.SDK_INT)
        val random = SdkAwareRandomProvider().createRandom()
        assertTrue(random is SdkAwareRandom)
        val draws = List(200) { random.nextInt(3, 7) }
        assertTrue(draws.all { it in 3..6 })
        // The upper bound of nextInt is exclusive, so draws fall in 3..6. With 200 draws, the
        // chance that any one of the four values is missing is at most 4 × 0.75^200.
        assertEquals(setOf(3, 4, 5, 6), draws.toSet())
    }

    @Test
    fun tooltipCompatSetsTheTooltip() {
        val view = View(app)
        TooltipCompat.setTooltipText(view, "Connect")
        // The text set through TooltipCompat is read back from the view's own tooltipText
        // property.
        assertEquals("Connect", view.tooltipText)
    }

    /**
     * An empty model class that serves only as the key the factory is looked up by.
     */
    class CountModel : ViewModel()

    @Test
    fun viewModelInitializersBuildAFactoryForTheRegisteredModel() {
        val initializers = ViewModelInitializers()
        val model = CountModel()
        /**
         * The initializer is keyed by the class name and returns one fixed instance; the built
         * factory hands that instance out for CountModel and throws IllegalArgumentException for
         * any class not registered.
         */
        initializers.addInitializer(object : ViewModelClassKey {
            override fun getKey() = CountModel::class.java.name
        }) { model }
        val factory = initializers.build()
        assertSame(model, factory.create(CountModel::class.java, CreationExtras.Empty))
        assertThrows(IllegalArgumentException::class.java) { factory.create(ViewModel::class.java, CreationExtras.Empty) }
    }
}
