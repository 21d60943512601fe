/*
 * Records ad lifecycle events through addEvent, which does its work on a background coroutine.
 * Each load, show and click bumps three tag-scoped counters from the day counter factory and three
 * all-time counters from TotalCounter. Their keys put the event name, group, type and unit in
 * fixed positions, with "N" filling unused ones; a close bumps one all-time counter. When ads are
 * enabled, load results, shows, show failures and clicks also go to EventLogger. The getters
 * rebuild the same keys, and initialize must run before anything touches day counters.
 */
package wang.haloo.mit.event

import android.content.Context
import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.config.info.EventType
import wang.haloo.vpngo.lite.libs.EventLogger
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.DayCounterFactory
import wang.haloo.vpngo.lite.libs.TotalCounter

object AdEventManager {
    /**
     * Set only by initialize; any use before that throws UninitializedPropertyAccessException,
     * including inside the coroutine that addEvent starts.
     */
    private lateinit var dayCounterFactory: DayCounterFactory

    private val totalCounter = TotalCounter()

    /** When each event last happened, per group and type, and per type (group "N"); in memory only. */
    private val lastTimes = ConcurrentHashMap<String, Long>()

    /**
     * Writes the same timestamp under the given group and under group "N", so the "N" entry holds
     * the latest time across groups; a load of group g1 and type t1 sets both E_AD_LOAD.g1.t1 and
     * E_AD_LOAD.N.t1 to now.
     */
    private fun markTime(eventType: EventType, group: String, type: String) {
        val now = System.currentTimeMillis()
        lastTimes["${eventType.name}.${group}.${type}"] = now
        lastTimes["${eventType.name}.N.${type}"] = now
    }

    /**
     * Returns at once, because counting and logging run later on the IO dispatcher, so a count
     * read right after this call may not include the event yet; tag is used only in logged
     * bundles, and errorMsg only in load-failure logs.
     */
    fun addEvent(eventType: EventType, adParameter: AdParameter, tag: String, errorMsg: String? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            val platform = adParameter.group
            val adType = adParameter.type
            val adName = adParameter.adUnitId
            when (eventType) {
                EventType.E_AD_LOAD -> {
                    //广告加载
                    markTime(eventType, platform, adType)
                    // Day keys are event.group.type.code: for group g1, type t1 and unit u1, this
                    // branch writes E_AD_LOAD.N.N.u1, E_AD_LOAD.g1.t1.N and E_AD_LOAD.N.t1.N.
                    dayCounterFactory.counter("${EventType.E_AD_LOAD.name}.N.N.${adName}").refreshTag()
                        .increment()
                    dayCounterFactory.counter("${EventType.E_AD_LOAD.name}.${platform}.${adType}.N").refreshTag()
                        .increment()
                    dayCounterFactory.counter("${EventType.E_AD_LOAD.name}.N.${adType}.N").refreshTag().increment()

                    // 总数量计数
                    totalCounter.counter("${EventType.E_AD_LOAD.name}.T.${platform}.${adType}.N").increment()
                    totalCounter.counter("${EventType.E_AD_LOAD.name}.T.N.${adType}.N").increment()
                    totalCounter.counter("${EventType.E_AD_LOAD.name}.T.N.N.${adName}").increment()
                }

                EventType.E_AD_SHOW -> {
                    // 广告显示
                    markTime(eventType, platform, adType)
                    dayCounterFactory.counter("${EventType.E_AD_SHOW.name}.N.N.${adName}").refreshTag()
                        .increment()
                    dayCounterFactory.counter("${EventType.E_AD_SHOW.name}.${platform}.${adType}.N").refreshTag()
                        .increment()
                    dayCounterFactory.counter("${EventType.E_AD_SHOW.name}.N.${adType}.N").refreshTag().increment()

                    totalCounter.counter("${EventType.E_AD_SHOW.name}.T.${platform}.${adType}.N").increment()
                    totalCounter.counter("${EventType.E_AD_SHOW.name}.T.N.${adType}.N").increment()
                    totalCounter.counter("${EventType.E_AD_SHOW.name}.T.N.N.${adName}").increment()
                }

                // Clicks are counted like loads and shows but do not update the last-time map.
                EventType.E_AD_CLICK -> {
                    //广告点击
                    dayCounterFactory.counter("${EventType.E_AD_CLICK.name}.N.N.${adName}").refreshTag()
                        .increment()
                    dayCounterFactory.counter("${EventType.E_AD_CLICK.name}.${platform}.${adType}.N").refreshTag()
                        .increment()
                    dayCounterFactory.counter("${EventType.E_AD_CLICK.name}.N.${adType}.N").refreshTag().increment()

                    totalCounter.counter("${EventType.E_AD_CLICK.name}.T.${platform}.${adType}.N").increment()
                    totalCounter.counter("${EventType.E_AD_CLICK.name}.T.N.${adType}.N").increment()
                    totalCounter.counter("${EventType.E_AD_CLICK.name}.T.N.N.${adName}").increment()
                }

                // Closes keep only an all-time count per type, which countClose reads back.
                EventType.E_AD_CLOSE -> {
                    //广告关闭
                    totalCounter.counter("${EventType.E_AD_CLOSE.name}.T.N.${adType}.N").increment()
                }
                else->{

                }
            }
            // The counting above runs whatever this flag says; only analytics depends on it.
            // E_AD_LOAD_SUCCESS, E_AD_LOAD_FAIL and E_AD_SHOW_FAIL reach only this block and are
            // never counted.
            if (AdvertConfig.adEnabled) {
                when (eventType) {
                    EventType.E_AD_LOAD_SUCCESS -> {
                        val bundle = Bundle()
                        bundle.putString("ad_platform", platform)
                        bundle.putString("ad_format", adType)
                        bundle.putString("ad_unit_name", adName)
                        bundle.putString("ad_source", tag)
                        // Success and failure share the event name haloo_ad_load and differ only
                        // in this 1 or 0 flag.
                        bundle.putInt("success", 1)
                        EventLogger.logEvent("haloo_ad_load", bundle)
                    }

                    EventType.E_AD_LOAD_FAIL -> {
                        val bundle = Bundle()
                        //失败原因
                        bundle.putString("ad_platform", platform)
                        bundle.putString("ad_format", adType)
                        bundle.putString("ad_unit_name", adName)
                        bundle.putString("ad_source", tag)
                        bundle.putInt("success", 0)
                        // When no message is given, the error field is left out of the bundle.
                        if (errorMsg != null) {
                            bundle.putString("p_ad_error", errorMsg)
                        }
                        EventLogger.logEvent("haloo_ad_load", bundle)
                    }

                    EventType.E_AD_SHOW -> {
                        //展示
                        val bundle = Bundle()
                        bundle.putString("ad_platform", platform)
                        bundle.putString("ad_format", adType)
                        bundle.putString("ad_unit_name", adName)
                        bundle.putString("ad_source", tag)
                        bundle.putInt("success", 1)
                        EventLogger.logEvent("haloo_ad_impression", bundle)
                    }

                    EventType.E_AD_SHOW_FAIL -> {
                        //展示失败
                        val bundle = Bundle()
                        bundle.putString("ad_platform", platform)
                        bundle.putString("ad_format", adType)
                        bundle.putString("ad_unit_name", adName)
                        bundle.putString("ad_source", tag)
                        bundle.putInt("success", 0)
                        EventLogger.logEvent("haloo_ad_impression", bundle)
                    }

                    EventType.E_AD_CLICK -> {
                        val bundle = Bundle()
                        bundle.putString("ad_platform", platform)
                        bundle.putString("ad_format", adType)
                        bundle.putString("ad_unit_name", adName)
                        bundle.putString("ad_source", tag)
                        // Click events carry no success flag, unlike load and impression events.
                        EventLogger.logEvent("haloo_ad_click", bundle)
                    }

                    else -> {}
                }
            }
        }


    }

    /**
     * @param type 广告类型，默认N
     * @param group 广告平台商，默认N
     * @param code 广告代码，默认N
     * */
    fun countLoad(group: String = "N", type: String = "N", code: String = "N"): Long {
        // Reads the tag-scoped count. The key must match a shape that addEvent writes (group and
        // type with code N, type alone, or code alone), so countLoad(type = "t1") reads
        // E_AD_LOAD.N.t1.N.
        return dayCounterFactory.counter("${EventType.E_AD_LOAD.name}.${group}.${type}.${code}")
            .refreshTag().mCount
    }

    /**
     * @param type 广告类型，默认N
     * @param group 广告平台商，默认N
     * @param code 广告代码，默认N
     * */
    fun countLoadTotal(group: String = "N", type: String = "N", code: String = "N"): Long {
        // Takes the same key shapes as countLoad, with the T segment added, so it reads the
        // all-time counter instead of the tag-scoped one.
        return totalCounter.counter("${EventType.E_AD_LOAD.name}.T.${group}.${type}.${code}").count
    }

    /**
     * @param type 广告类型，默认N
     * @param group 广告平台商，默认N
     * @param code 广告代码，默认N
     * */
    fun countShow(group: String = "N", type: String = "N", code: String = "N"): Long {
        // Reads the all-time show count, not a tag-scoped one as countLoad and countClick do;
        // countShow("g1", "t1") reads E_AD_SHOW.T.g1.t1.N.
        return totalCounter.counter("${EventType.E_AD_SHOW.name}.T.${group}.${type}.${code}").count
    }

    /**
     * @param type 广告类型，默认N
     * @param group 广告平台商，默认N
     * @param code 广告代码，默认N
     * */
    fun countClick(group: String = "N", type: String = "N", code: String = "N"): Long {
        // Tag-scoped like countLoad, using the E_AD_CLICK keys that addEvent writes;
        // countClick(code = "u1") reads E_AD_CLICK.N.N.u1.
        return dayCounterFactory.counter("${EventType.E_AD_CLICK.name}.${group}.${type}.${code}")
            .refreshTag().mCount
    }

    /**
     * @param type 广告类型，默认N
     * */
    fun countClose(type: String): Long {
        // addEvent writes only the type-alone key for closes, so the type is the only part this
        // getter takes.
        return totalCounter.counter("${EventType.E_AD_CLOSE.name}.T.N.${type}.N").count
    }

    /** When a load of this group and type last started, 0 if none since the app started. */
    fun lastLoadTime(group: String = "N", type: String = "N"): Long {
        // With the default group, this gives the latest load of that type across all groups,
        // because markTime also writes the "N" entry.
        return lastTimes["${EventType.E_AD_LOAD.name}.${group}.${type}"] ?: 0L
    }

    /** When an ad of this group and type was last shown, 0 if none since the app started. */
    fun lastShowTime(group: String = "N", type: String = "N"): Long {
        return lastTimes["${EventType.E_AD_SHOW.name}.${group}.${type}"] ?: 0L
    }

    /**
     * Must run before addEvent, countLoad or countClick. The factory's tag supplier calls
     * configs.getDaysTag() each time it is invoked, and calling initialize again replaces the
     * factory.
     */
    fun initialize(context: Context) {
        val configs = AppSettings.of(context)
        dayCounterFactory = DayCounterFactory {
            configs.getDaysTag()
        }
    }

}
