/*
 * Reads and writes two values in the default MMKV store, each under its own fixed key: whether the
 * user agreed to the privacy terms, and the access token.
 */
package zuo.biao.library.util

import com.tencent.mmkv.MMKV

object MMKVHelp {


    private val AGREE_PRIVACY = "agree_privacy"//判断用户是否同意隐私协议

    /**
     * 是否同意隐私条例
     */
    @JvmStatic
    fun isAgreePrivacy(): Boolean {
        return MMKV.defaultMMKV().decodeBool(AGREE_PRIVACY, false)
    }

    @JvmStatic
    fun saveAgreePrivacy(isAgree: Boolean) {
        MMKV.defaultMMKV().encode(AGREE_PRIVACY, isAgree)
    }

    private val ACCESS_TOKEN = "access_token"

    @JvmStatic
    fun saveAccessToken(token: String) {
        MMKV.defaultMMKV().encode(ACCESS_TOKEN, token)
    }

    @JvmStatic
    fun getAccessToken(): String {
        // A missing key yields an empty string, and the Elvis fallback keeps the result non-null.
        return MMKV.defaultMMKV().decodeString(ACCESS_TOKEN, "") ?: ""
    }

}
