/*
 * Runs the settings screen. onCreate inflates the layout, then calls initData, initView and
 * initEvent in that order. initView binds the views, sets the title, wires the back button and
 * shows the JPush registration ID next to a tap-to-copy icon.
 */
package com.elvaro.takeawayrider.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.elvaro.takeawayrider.R
import com.elvaro.takeawayrider.base.BaseActivity
import com.elvaro.takeawayrider.utils.Utils

class SettingActivity : BaseActivity() {

    private lateinit var rlPrivateSet: View
    private lateinit var rlPrivateProtocol: View
    private lateinit var rlUserProtocol: View
    private lateinit var rlAccountDel: View
    private lateinit var ivInfo: View
    private lateinit var tvRegisterId: TextView


    companion object {
        /**
         * Builds a plain explicit Intent with no extras, which callers use to open this screen.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingActivity::class.java)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initData()
        initView()
        initEvent()
    }

    override fun initView() {
        rlPrivateSet = findViewById(R.id.rl_private_set)
        rlPrivateProtocol = findViewById(R.id.rl_private_protocol)
        rlUserProtocol = findViewById(R.id.rl_user_protocol)
        rlAccountDel = findViewById(R.id.rl_account_del)
        ivInfo = findViewById(R.id.iv_info)
        tvRegisterId = findView(R.id.tv_register_id)

        // The title text and back button are looked up inside the R.id.title view rather than
        // across the whole window.
        val mTitleView = findView<View>(R.id.title).findViewById<TextView>(R.id.title_text)
        val backView = findView<View>(R.id.title).findViewById<ImageView>(R.id.title_back)
        mTitleView.text = resources.getString(R.string.setting)
        // This must run after tvRegisterId and ivInfo are assigned above, because it writes to
        // both lateinit fields.
        initJGRegisterId()
        //jpush服务提供的ID
        ivInfo.setOnClickListener {
            // Copies whatever text the label currently shows.
            val id = tvRegisterId.text.toString()
            Utils.copyText(this, id)
        }

        rlPrivateSet.setOnClickListener {
            //隐私设置
        }

        rlPrivateProtocol.setOnClickListener {
            //隐私政策
        }

        rlUserProtocol.setOnClickListener {
            //用户协议
        }

        rlAccountDel.setOnClickListener {
            //账户注销
        }

        backView.setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }

    override fun initEvent() {


    }

    private fun initJGRegisterId() {
        val registrationID = JPushInterface.getRegistrationID(this)
        // The Elvis fallback passes an empty string when no registration ID is available yet.
        tvRegisterId.setText(registrationID ?: "")
        // Hiding the icon for a null or empty ID stops the copy action from putting an empty
        // string on the clipboard.
        ivInfo.visibility = if (TextUtils.isEmpty(registrationID)) View.GONE else View.VISIBLE
    }


}
