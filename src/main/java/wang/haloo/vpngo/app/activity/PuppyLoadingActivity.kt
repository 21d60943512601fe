/*
 * Shows a timed loading screen, then opens the screen named by a LoadingModel passed in the
 * intent. onInitValue reads the model, and onInitView uses it for the text, the animation length
 * and the target. So the model must be read before onInitView. The icon comes from a counter
 * shared by every instance in the process. When the progress animation ends, the activity builds
 * an intent for the target, carrying over the other extras, and navigates away.
 */
package wang.haloo.vpngo.app.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.toolkit.model.LoadingModel
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.ActivityPuppyLoadingBinding
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.IntentFactory
import wang.haloo.vpngo.lite.libs.StatusBarUtils
import wang.haloo.vpngo.lite.libs.getSerializable

class PuppyLoadingActivity : BaseActivity() {

    override val myBinding by lazy {
        ActivityPuppyLoadingBinding.inflate(layoutInflater)
    }

    override fun onInitToolBar() {
        ImmersionBar.with(this,false).apply {
            StatusBarUtils.immerse(this@PuppyLoadingActivity)
            init()
        }
        registerBackPressed {

        }
    }

    private lateinit var loadingModel: LoadingModel<*>

    override fun onInitValue(bundle: Bundle?) {
        super.onInitValue(bundle)
        // The model comes from the KEY_LOADING extra. If that extra is missing, the cast fails and
        // the screen never starts.
        intent.getSerializable(LoadingModel.KEY_LOADING,LoadingModel::class.java).apply {
            loadingModel = this as LoadingModel<*>
        }
    }


    //region animation

    companion object {
        @JvmField
        val iconIds = arrayListOf(R.drawable.opt_servers,R.drawable.opt_streams,R.drawable.opt_games,R.drawable.opt_social)
        /**
         * Static and never reset, so it counts every loading screen opened in the process and
         * makes the icons rotate across launches.
         */
        @JvmField
        var animationCount: Int = 0
    }

    override fun onInitView() {
        (animationCount % 4).apply {
            animationCount++
        }.let {
            this.myBinding.icon.apply {
                setImageResource(iconIds[it])
            }

            this.myBinding.text.apply {
                text = this@PuppyLoadingActivity.loadingModel.text
            }
        }

        this.myBinding.loadingProgressbar.apply progressBar@{
            var max = 100
            // The bar moves from 3 to 100 rather than from 0, so it never starts out empty.
            ValueAnimator.ofInt(3, max).apply {
                // random() on 0..2000 includes both ends, so a timeMillis of 3000 gives a run of
                // 3000 to 5000 ms.
                this.duration = this@PuppyLoadingActivity.loadingModel.timeMillis + (0..2000).random()
                interpolator = DecelerateInterpolator(1.5f) // 设定插值器，这里使用减速插值器
                // 在动画更新时更新 ProgressBar 的进度值
                addUpdateListener { animation ->
                    val animatedValue = animation.animatedValue as Int
                    this@progressBar.progress = animatedValue
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // 在动画结束时执行的操作
                        // A screen destroyed meanwhile (left or recreated) opens nothing.
                        if (this@PuppyLoadingActivity.isDestroyed) return
                        this@PuppyLoadingActivity.apply loading@{
                            this@PuppyLoadingActivity.loadingModel.apply loadingModel@{
                                IntentFactory.create(this@loading, this.targetActivity).apply {
                                    // Passes the caller's extras on to the target with KEY_LOADING
                                    // taken out, so the next screen gets everything else that came
                                    // in.
                                    this@PuppyLoadingActivity.intent.extras?.let {extras->
                                        extras.remove(LoadingModel.KEY_LOADING)
                                        this.putExtras(extras)
                                    }
                                }.apply {
                                    navigateTo(this) {
                                        // Finishes in the callback given to navigateTo, so this
                                        // screen leaves the back stack.
                                        this@PuppyLoadingActivity.finish()
                                    }
                                }
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
                start()
            }
        }
    }
    //endregion
}
