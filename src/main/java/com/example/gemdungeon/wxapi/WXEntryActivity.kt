/*
 * Receives the result of a WeChat authorization handed back to the app, exchanges the
 * authorization code for an access token and then fetches the user's profile. onCreate and
 * onNewIntent pass the delivered intent to the WeChat SDK, which calls back onResp. On success the
 * code goes to getAccessToken, which sends a GET through requestWxApi, stores accessToken and
 * openId from the reply, then chains a second GET through requestWxApiUserInfo and logs some
 * profile fields. Any other response closes the activity, and each request starts only after the
 * previous reply arrives.
 */
package com.example.gemdungeon.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.LogUtils
import com.example.gemdungeon.config.Config
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tiamosu.fly.http.FlyHttp
import com.tiamosu.fly.http.callback.Callback
import com.tiamosu.fly.integration.gson.GsonFactory
import org.json.JSONException
import org.json.JSONObject

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    /**
     * Null until onCreate sets it; onNewIntent skips handling while it is still null.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Filled from the token reply and used to build the profile URL; stays empty until a reply
     * parses.
     */
    var accessToken = ""
    var openId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The final true asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this, Config.wxAppId, true)
        wxApi?.let {
            try {
                // The SDK reads the intent and calls onReq or onResp on this activity; an
                // exception here is printed instead of crashing the activity.
                it.handleIntent(intent, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the one just delivered.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    /**
     * Requests arriving from WeChat are ignored; only responses are acted on.
     */
    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResp(baseResp: BaseResp?) {
        // A null response maps to 1, which matches none of the listed codes, so it falls to else
        // and closes the activity.
        when (baseResp?.errCode ?: 1) {
            //errCode等于0，用户同意授权
            BaseResp.ErrCode.ERR_OK -> {
                // The cast treats a successful response as an authorization reply; its code is a
                // one-time value exchanged for a token below.
                val code = (baseResp as SendAuth.Resp).code
                getAccessToken(code)
            }
            //errCode等于-4，用户拒绝授权
            BaseResp.ErrCode.ERR_AUTH_DENIED -> finish()
            //errCode为-2,用户取消
            BaseResp.ErrCode.ERR_USER_CANCEL -> finish()
            else -> finish()
        }
    }

    fun getAccessToken(code: String) {

        // Builds the token URL from the app id, the secret from Config, the code and
        // grant_type=authorization_code.
        val tokenUrl = StringBuffer()
        tokenUrl.append("https://api.weixin.qq.com/sns/oauth2/access_token")
            .append("?appid=").append(Config.wxAppId)
            .append("&secret=").append(Config.wxSecret)
            .append("&code=").append(code)
            .append("&grant_type=authorization_code")
        //网络请求 获取token
        requestWxApi(tokenUrl, stringCallback {
            onResult { tokenResult ->
                val json = tokenResult.data
                var tokenJson: String? = null
                if (json != null) {
                    try {
                        // The body is read back through Gson as a String, so tokenJson holds the
                        // raw JSON text; a conversion error leaves it null.
                        tokenJson = GsonFactory.getGson().fromJson<String>(
                            json,
                            object : TypeToken<String>() {
                            }.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Null data or a failed conversion ends the chain here without a profile request.
                tokenJson ?: return@onResult
                try {
                    val jsonObject = JSONObject(tokenJson)
                    // getString throws JSONException if either key is missing, for example in an
                    // error reply; the catch below then skips the profile request.
                    accessToken = jsonObject.getString("access_token")
                    openId = jsonObject.getString("openid")
                    val userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+"&openid="+openId
                    //用token获取用户信息
                    requestWxApiUserInfo(userInfoUrl, this.stringCallback { onResult { userInfoResult ->
                        val json = userInfoResult.data
                        var userInfoJson: String? = null
                        if (json != null) {
                            try {
                                userInfoJson = GsonFactory.getGson().fromJson<String>(
                                    json,
                                    object : TypeToken<String>() {
                                    }.type
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Any parse failure, including null text, is caught here and only printed.
                        try {
                            val jsonObject = JSONObject(userInfoJson)
                            // Each field is read with getString, so one missing key stops the
                            // remaining log lines.
                            LogUtils.dTag("wfx","微信名称: " + jsonObject.getString("nickname"))
                            LogUtils.dTag("wfx","微信sex: " + jsonObject.getString("sex"))
                            LogUtils.dTag("wfx","微信city: " + jsonObject.getString("city"))
                            LogUtils.dTag("wfx","微信头像: " + jsonObject.getString("headimgurl"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } })
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }


    //获取token
    fun requestWxApi(
        url: StringBuffer,
        callback: Callback<String>
    ) {
        // execute hands the response to the callback; the URL is taken from the buffer's contents
        // at this moment.
        FlyHttp.get(url.toString()).build().execute(callback)
    }

    //获取用户信息
    fun requestWxApiUserInfo(
        url: String, callback: Callback<String>
    ) {
        FlyHttp.get(url).build().execute(callback)
    }


}
