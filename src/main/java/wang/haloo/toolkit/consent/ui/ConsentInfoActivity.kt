/*
 * Shows a legal text from a string resource as HTML, with the toolbar set as the action bar and a
 * back arrow. The resource id arrives as an intent extra. It also picks the toolbar title: a fixed
 * English title for the two known resources, otherwise the title extra.
 */
package wang.haloo.toolkit.consent.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import wang.haloo.toolkit.core.IActivity
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.ConsentInfoBinding
import wang.haloo.vpngo.lite.libs.Strings
import wang.haloo.vpngo.lite.libs.StatusBarUtils

class ConsentInfoActivity : IActivity() {

    private val binding by lazy { ConsentInfoBinding.inflate(layoutInflater) }
    /**
     * The extra is a string resource id. It is used both to choose the title in initData and as
     * the text to show; without the extra, the terms resource is used.
     */
    private val infoType by lazy {  intent.getIntExtra(KEY_INFO_TYPE,  R.string.app_terms_detail) }
    /**
     * Only reaches the toolbar when infoType matches neither known resource.
     */
    private val infoTitle by lazy {    intent.getStringExtra(KEY_INFO_TITLE)  ?: " "}

    companion object{

        private const val KEY_INFO_TYPE = "KEY_INFO_TYPE"
        private const val KEY_INFO_TITLE = "KEY_INFO_TITLE"

        /**
         * Sets only the type extra, always to the policy resource, so a screen opened this way
         * gets its title from the fixed branch in initData.
         */
        fun launch(context: Context){
            val intent = Intent(context, ConsentInfoActivity::class.java);
            intent.putExtra(KEY_INFO_TYPE, R.string.app_policy_detail)
            context.startActivity(intent);
        }
    }

    override fun initView() {
        binding.privacyToolbar.let {
            setSupportActionBar(it)
            StatusBarUtils.apply {
                this.immerse(this@ConsentInfoActivity)
                this.fitToolbar(this@ConsentInfoActivity, it)
            }
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        registerBackPressed {
            finish()
        }
    }

    override fun onInitValue(savedInstanceState: Bundle?) {
        super.onInitValue(savedInstanceState)
        setContentView(binding.root)
    }

    override fun initData() {
        // For example, launch passes app_policy_detail, so the when picks "Privacy Policy" and the
        // extra title is ignored.
        val title = when (infoType) {
            R.string.app_terms_detail -> "Terms & Conditions"
            R.string.app_policy_detail -> "Privacy Policy"
            else -> infoTitle
        }
        supportActionBar?.title = title

        // infoType must be a valid string resource id, since Resources.getString throws
        // Resources.NotFoundException otherwise.
        val content = resources.getString(infoType)
        binding.contentText.text = Strings.fromHtml(content)
    }

}
