// Stands in for the app's backend server: in-memory state behind the API that DataRepository calls.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.imageio.ImageIO

object BackendServer {
    private val gson = GsonBuilder().serializeNulls().create()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var base = ""

    class User(val id: Long, val phone: String, var pwd: String, val parentId: Long, val created: String) {
        var name = "用户" + phone.takeLast(4)
        var coin = 0.0; var redeemed = 0.0; var income = 0.0; var canLottery = 1
        var realName = ""; var cardNo = ""; var nextTime = 0L; var rewards = 0
        var drawDay = ""; var drawsLeft = 0; var appInfo: Map<String, String> = emptyMap()
        val devices = mutableSetOf<String>()
    }

    class Address(val id: Long, val userId: Long, var name: String, var tel: String, var address: String, var default: Int, var updated: Long)
    class Good(val id: Int, val name: String, val content: String, val weigh: Int, val image: String, val value: Double, var count: Int, val total: Int)
    class Exchange(val id: Long, val userId: Long, val good: Good, val address: Address, val number: Int, val value: Double, val time: String)
    class Fail(val code: Int, msg: String) : Exception(msg)

    private val users = mutableMapOf<Long, User>()
    private val codes = mutableMapOf<Pair<String, String>, String>()
    private val lastCodes = mutableMapOf<String, String>()
    private val tokens = mutableMapOf<String, Long>()
    private val addresses = mutableListOf<Address>()
    private val goods = mutableListOf<Good>()
    private val exchanges = mutableListOf<Exchange>()
    private val games = mutableMapOf<String, MutableMap<String, Any>>()
    private var seq = 1000L

    /** Starts on 127.0.0.1 (port 0 picks a free one) with fresh seed state; returns the port. */
    @JvmStatic
    @JvmOverloads
    fun start(port: Int = 0): Int = synchronized(this) {
        stop()
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        s.start()
        server = s
        base = "http://127.0.0.1:${s.address.port}"
        seed()
        s.address.port
    }

    @JvmStatic
    fun stop() = synchronized(this) { server?.stop(0); server = null }

    /** The base url the app is to be pointed at (system property `gemdungeon.baseUrl`). */
    @JvmStatic
    val baseUrl get() = "$base/"

    /** The last code sent to [phone] (for [event] when given), as a user would read it off the SMS. */
    @JvmStatic
    @JvmOverloads
    fun lastCode(phone: String, event: String? = null): String? =
        synchronized(this) { if (event == null) lastCodes[phone] else codes[phone to event] }

    @JvmStatic
    fun main(args: Array<String>) {
        val port = start(args.firstOrNull()?.toInt() ?: 8080)
        println("backend listening on http://127.0.0.1:$port/")
    }

    private fun seed() {
        users.clear(); codes.clear(); lastCodes.clear(); tokens.clear()
        addresses.clear(); exchanges.clear(); goods.clear(); games.clear()
        goods += Good(1, "蓝牙耳机", "无线蓝牙耳机，续航20小时", 30, "$base/files/good1.png", 50.0, 0, 20)
        goods += Good(2, "保温杯", "不锈钢保温杯 500ml", 20, "$base/files/good2.png", 20.0, 0, 50)
        goods += Good(3, "话费券", "10元话费充值券", 10, "$base/files/good3.png", 10.0, 0, 100)
        val ad = listOf("ad_incentive_video", "ad_open_screen_video", "ad_plaque", "ad_banner", "ad_full_screen_video")
        games["com.example.gemdungeon"] = linkedMapOf<String, Any>(
            "id" to 1, "game_key" to "com.example.gemdungeon", "game_app_name" to "GemDungeon", "status" to 1,
            "game_url" to "$base/game/index.html", "game_bg" to "$base/files/bg.png", "game_hf_bg" to "$base/files/bg.png",
            "is_landscape" to 0, "star_countdown" to 1, "over_countdown" to 3, "lottery_num" to 10,
            "fail_price" to 0.01, "addiction_num" to 3, "ad_status" to 1, "game_ad_app_id" to "5001000",
            "is_app_exchange" to 1, "is_app_invite" to 1, "is_app_raffle" to 1, "is_app_notice" to 1,
            "is_app_daytask" to 1, "is_app_kefu" to 1, "is_app_kefu_url" to "$base/kefu.html",
            "version_code" to 2, "version_name" to "1.0.1", "is_force_update" to 0, "update_log" to "修复已知问题"
        ).apply { ad.forEachIndexed { i, k -> put("${k}_status", 1); put("${k}_code_id", "10200${i + 1}") } }
    }

    // ---------------------------------------------------------------- http
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        try {
            when {
                path == "/game/index.html" -> send(ex, 200, "text/html", GAME_PAGE.toByteArray())
                path == "/kefu.html" -> send(ex, 200, "text/html", KEFU_PAGE.toByteArray())
                path.startsWith("/files/") && path.endsWith(".png") -> send(ex, 200, "image/png", png(path.hashCode()))
                path.startsWith("/files/app-") -> {
                    val game = games.values.firstOrNull { path == "/files/app-${it["version_name"]}.apk" } ?: throw Fail(404, "文件不存在")
                    send(ex, 200, "application/vnd.android.package-archive", apk(game))
                }
                path.startsWith("/api/") -> {
                    val p = params(ex)
                    val reply = try {
                        val (msg, data) = api(path.removePrefix("/api/"), p, ex.requestHeaders.getFirst("token"))
                        envelope(200, msg, data)
                    } catch (f: Fail) {
                        envelope(f.code, f.message ?: "", null)
                    }
                    send(ex, 200, "application/json", reply.toByteArray())
                }
                else -> throw Fail(404, "Not Found")
            }
        } catch (f: Fail) {
            send(ex, f.code, "text/plain", (f.message ?: "").toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "application/json", envelope(500, "服务器错误", null).toByteArray())
        }
    }

    /** The reply envelope; data goes as a JSON value, which the app keeps as JSON text. */
    private fun envelope(code: Int, msg: String, data: Any?) = gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data))

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", if (type.startsWith("text") || type.endsWith("json")) "$type; charset=utf-8" else type)
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun params(ex: HttpExchange): Map<String, String> {
        val out = mutableMapOf<String, String>()
        fun form(s: String?) = s?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val kv = it.split('=', limit = 2)
            out[URLDecoder.decode(kv[0], "UTF-8")] = URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }
        form(ex.requestURI.rawQuery)
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (ex.requestHeaders.getFirst("Content-Type")?.contains("json") == true && body.isNotBlank()) {
            JsonParser().parse(body).asJsonObject.entrySet().forEach { (k, v) ->
                out[k] = if (v.isJsonPrimitive) v.asString else v.toString()
            }
        } else form(body)
        return out
    }

    // ---------------------------------------------------------------- api
    private fun api(name: String, p: Map<String, String>, token: String?): Pair<String, Any?> {
        fun arg(key: String) = p[key]?.trim().orEmpty()
        fun me() = token?.let { tokens[it] }?.let { users[it] } ?: throw Fail(401, "登录已失效，请重新登录")
        fun game() = games[arg("gamekey")] ?: throw Fail(404, "游戏不存在")
        return when (name) {
            "getCode" -> {
                val phone = phone(arg("mobile"))
                val event = arg("event")
                if (event !in listOf("verificationLogin", "mobilelogin", "resetpwd")) throw Fail(400, "事件类型错误")
                if (event == "resetpwd" && byPhone(phone) == null) throw Fail(404, "该手机号未注册")
                val code = (random.nextInt(900000) + 100000).toString()
                codes[phone to event] = code; lastCodes[phone] = code
                println("backend: sms to $phone ($event): $code")
                "发送成功" to null
            }
            "login" -> {
                val phone = phone(arg("mobile"))
                useCode(phone, "mobilelogin", arg("captcha"))
                val old = byPhone(phone)
                val u = old ?: newUser(phone, arg("password"), arg("parent_id").toLongOrNull() ?: 0)
                (if (old == null) "注册成功" else "登录成功") to userInfo(u, signIn(u))
            }
            "verificationLogin" -> {
                val phone = phone(arg("mobile"))
                useCode(phone, "verificationLogin", arg("captcha"))
                val u = byPhone(phone) ?: newUser(phone, "", 0)
                "登录成功" to userInfo(u, signIn(u))
            }
            "pwdLogin" -> {
                val u = byPhone(phone(arg("mobile"))) ?: throw Fail(404, "用户不存在")
                if (u.pwd.isEmpty() || !u.pwd.equals(arg("password"), true)) throw Fail(400, "密码错误")
                "登录成功" to userInfo(u, signIn(u))
            }
            "modifyPwd" -> {
                val phone = phone(arg("mobile"))
                val u = byPhone(phone) ?: throw Fail(404, "用户不存在")
                val pwd = arg("password")
                if (pwd.isEmpty()) throw Fail(400, "请输入新密码")
                useCode(phone, "resetpwd", arg("captcha"))
                u.pwd = pwd
                tokens.values.removeAll { it == u.id }
                "重置密码成功" to null
            }
            "getUserInfo" -> "获取成功" to userInfo(me(), token!!)
            "destoryUser" -> {
                val u = me()
                users.remove(u.id); tokens.values.removeAll { it == u.id }; addresses.removeAll { it.userId == u.id }
                "注销成功" to null
            }
            "realName" -> {
                val u = me()
                if (arg("real_name").isEmpty()) throw Fail(400, "请输入真实姓名")
                if (!Regex("\\d{15}|\\d{17}[\\dXx]").matches(arg("card_no"))) throw Fail(400, "身份证号码格式不正确")
                u.realName = arg("real_name"); u.cardNo = arg("card_no")
                "实名认证成功" to userInfo(u, token!!)
            }
            "banUser" -> {
                val u = me()
                if (arg("user") != u.id.toString()) throw Fail(403, "无权操作")
                u.canLottery = 0
                "封禁成功" to null
            }
            "checkTheCheatingRisk" -> {
                val u = me()
                val device = arg("device_token")
                if (device.isNotEmpty()) u.devices += device
                val sharing = users.values.filter { device.isNotEmpty() && device in it.devices }
                val risky = u.canLottery == 0 || sharing.size > 3 || sharing.any { it.canLottery == 0 }
                "检测成功" to mapOf("mark_code" to if (risky) 1 else 0)
            }
            "gameInfo" -> "获取成功" to game().filterKeys { it !in listOf("version_code", "version_name", "is_force_update", "update_log") }
            "updateApp" -> {
                val g = game()
                val apk = apk(g)
                "获取成功" to mapOf("version_code" to g["version_code"], "version_name" to g["version_name"],
                    "is_force_update" to g["is_force_update"], "update_log" to g["update_log"], "size" to apk.size.toString(),
                    "md5" to md5(apk), "down_url" to "$base/files/app-${g["version_name"]}.apk")
            }
            "queryIpLocation" -> {
                val ip = arg("ip")
                val parts = ip.split('.').mapNotNull { it.toIntOrNull()?.takeIf { n -> n in 0..255 } }
                if (parts.size != 4 || ip.count { it == '.' } != 3) throw Fail(400, "IP格式不正确")
                val where = when {
                    parts[0] == 127 -> "本机地址"
                    parts[0] == 10 || parts[0] == 192 && parts[1] == 168 || parts[0] == 172 && parts[1] in 16..31 -> "局域网"
                    else -> "未知地区"
                }
                "获取成功" to listOf(mapOf("origip" to ip, "origipquery" to ip, "location" to where, "titlecont" to "IP地址查询"))
            }
            "getAddressInfo" -> { val u = me(); "获取成功" to addresses.filter { it.userId == u.id }.map(::address) }
            "getRecentAddressInfo" -> {
                val u = me()
                "获取成功" to address(addresses.filter { it.userId == u.id }.maxByOrNull { it.updated } ?: throw Fail(404, "暂无收货地址"))
            }
            "addAddressInfo" -> {
                val u = me()
                if (arg("receive_name").isEmpty()) throw Fail(400, "请填写收货人姓名")
                if (!Regex("1\\d{10}").matches(arg("receive_tel"))) throw Fail(400, "请正确填写收货人手机号")
                if (arg("receive_address").isEmpty()) throw Fail(400, "请填写收货地址")
                val id = arg("id").toLongOrNull() ?: 0
                val a = if (id == 0L) Address(++seq, u.id, "", "", "", 0, 0).also { addresses += it }
                else addresses.find { it.id == id && it.userId == u.id } ?: throw Fail(404, "地址不存在")
                a.name = arg("receive_name"); a.tel = arg("receive_tel"); a.address = arg("receive_address")
                a.default = if (arg("default_status") == "1") 1 else 0; a.updated = System.nanoTime()
                if (a.default == 1) addresses.filter { it.userId == u.id && it !== a }.forEach { it.default = 0 }
                "保存成功" to address(a)
            }
            "getRecordList" -> "获取成功" to goods.sortedByDescending { it.weigh }.map(::good)
            "getGoods" -> "获取成功" to good(goods.find { it.id.toString() == arg("exchange_good_id") } ?: throw Fail(404, "商品不存在"))
            "exchange" -> {
                val u = me()
                val g = goods.find { it.id.toString() == arg("exchange_good_id") } ?: throw Fail(404, "商品不存在")
                val a = addresses.find { it.id.toString() == arg("user_address_id") && it.userId == u.id } ?: throw Fail(400, "请选择收货地址")
                val n = arg("receive_number").toIntOrNull()?.takeIf { it > 0 } ?: throw Fail(400, "兑换数量不正确")
                if (u.canLottery == 0) throw Fail(403, "账号存在风险，无法兑换")
                if (g.total - g.count < n) throw Fail(400, "库存不足")
                val cost = g.value * n
                if (u.coin + 1e-9 < cost) throw Fail(400, "金币不足")
                u.coin -= cost; u.redeemed += cost; g.count += n
                val e = Exchange(++seq, u.id, g, a, n, cost, now())
                exchanges += e
                "" to exchange(e)
            }
            "getGoodsList" -> {
                val u = me()
                val size = arg("size").toIntOrNull() ?: 20
                "获取成功" to exchanges.filter { it.userId == u.id }.reversed().take(size).map(::exchange)
            }
            "findInviteList" -> {
                val u = me()
                "获取成功" to users.values.filter { it.parentId == u.id }
                    .map { mapOf("username" to it.phone.replaceRange(3, 7, "****"), "create_time" to it.created) }
            }
            "inviteIncome" -> "获取成功" to mapOf("distribution_income" to money(me().income).toDouble())
            "sendAppInfo" -> { me().appInfo = p; "上报成功" to null }
            "getNextTime" -> "获取成功" to mapOf("countdown" to me().nextTime)
            "setNextTime" -> {
                val u = me()
                u.nextTime = arg("next_time").toLongOrNull() ?: throw Fail(400, "时间格式不正确")
                "设置成功" to mapOf("countdown" to u.nextTime)
            }
            "userLotteryStatisticsNum" -> "获取成功" to mapOf("available_num" to draws(me()))
            "userLotteryStatistics" -> {
                val u = me()
                if (u.canLottery == 0) throw Fail(403, "检测到您设备存在风险，请退出重试")
                if (draws(u) <= 0) throw Fail(400, "今日福利次数已用完，请明天再来")
                if (u.nextTime > System.currentTimeMillis()) throw Fail(400, "福利倒计时未结束")
                u.drawsLeft--
                val prize = PRIZES[random.nextInt(PRIZES.size)]
                "点击成功" to mapOf("lottery_num" to u.drawsLeft, "lottery_key" to prize.first, "lottery_name" to prize.second)
            }
            "userStatistics", "userStatisticsFail" -> {
                val u = me()
                if (u.canLottery == 0) throw Fail(403, "检测到您设备存在风险，请退出重试")
                val g = games.values.first()
                val price = if (name == "userStatistics") {
                    val ecpm = arg("pre_ecpm").toDoubleOrNull() ?: throw Fail(400, "缺少广告收益参数")
                    money(ecpm / 10000).toDouble()
                } else g["fail_price"] as Double
                u.coin += price; u.rewards++
                users[u.parentId]?.let { it.income += price / 10 }
                "上报成功" to mapOf("price" to price, "coin" to money(u.coin),
                    "game_addiction_enable" to if (u.rewards >= g["addiction_num"] as Int) 1 else 0)
            }
            else -> throw Fail(404, "接口不存在")
        }
    }

    // ---------------------------------------------------------------- helpers
    private fun phone(s: String) = s.takeIf { Regex("1\\d{10}").matches(it) } ?: throw Fail(400, "手机号格式不正确")
    private fun byPhone(phone: String) = users.values.find { it.phone == phone }
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
    private fun md5(b: ByteArray) = MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02x".format(it) }

    private fun useCode(phone: String, event: String, code: String) {
        if (code.isEmpty() || codes[phone to event] != code) throw Fail(400, "验证码不正确")
        codes.remove(phone to event)
    }

    private fun newUser(phone: String, pwd: String, parent: Long) =
        User(++seq, phone, pwd, if (users.containsKey(parent)) parent else 0, now()).also { users[it.id] = it }

    private fun signIn(u: User) = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = u.id }

    private fun draws(u: User): Int {
        val today = LocalDate.now().toString()
        if (u.drawDay != today) { u.drawDay = today; u.drawsLeft = games.values.first()["lottery_num"] as Int }
        return u.drawsLeft
    }

    private fun userInfo(u: User, token: String) = linkedMapOf(
        "user_id" to u.id, "game_id" to games.values.first()["id"], "name" to u.name, "parent_id" to u.parentId,
        "username" to u.phone, "image_url" to null, "sex" to "", "real_name" to u.realName, "card_no" to u.cardNo,
        "address" to "", "realname_enable" to if (u.realName.isEmpty()) 0 else 1, "coin_agent" to money(u.income),
        "coin_user" to money(u.coin), "coin" to money(u.coin), "coin_redeemed" to money(u.redeemed),
        "freeze_coin" to money(0.0), "game_addiction_enable" to if (u.rewards >= games.values.first()["addiction_num"] as Int) 1 else 0,
        "game_addiction_time" to "", "is_white" to 0, "can_lottery" to u.canLottery,
        "status" to mapOf("text" to if (u.realName.isEmpty()) "弱实名" else "强实名", "value" to 1),
        "token_data" to mapOf("token" to token, "user_id" to u.id),
        "agent" to users[u.parentId]?.let { mapOf("id" to it.id, "name" to it.name) })

    private fun address(a: Address) = mapOf("id" to a.id.toString(), "user_id" to a.userId, "receive_name" to a.name,
        "receive_tel" to a.tel, "receive_address" to a.address, "default_status" to a.default)

    private fun good(g: Good) = mapOf("id" to g.id, "cate_id" to 1, "name" to g.name, "content" to g.content,
        "weigh" to g.weigh, "image_url" to g.image, "exchange_value" to g.value, "exchange_count" to g.count,
        "exchange_total_count" to g.total, "status" to 1)

    private fun exchange(e: Exchange) = mapOf("id" to e.id.toString(), "userId" to e.userId.toString(),
        "exchange_good_id" to e.good.id, "exchange_value" to e.value, "user_address_id" to e.address.id.toString(),
        "receive_name" to e.address.name, "receive_address" to e.address.address, "receive_tel" to e.address.tel,
        "status" to 0, "receive_number" to e.number, "create_time" to e.time, "update_time" to e.time,
        "good" to mapOf("id" to e.good.id, "name" to e.good.name, "image_url" to e.good.image))

    /** The update package for the game's current version (plain bytes; the app checks its md5). */
    private fun apk(g: Map<String, Any>) = "${g["game_key"]} ${g["version_name"]} (${g["version_code"]})\n".toByteArray()

    private fun png(seed: Int): ByteArray {
        val img = BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB)
        val rgb = 0x203040 or (seed and 0x3f3f3f)
        for (x in 0 until 36) for (y in 0 until 64) img.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private val PRIZES = listOf("coin" to "金币", "red_packet" to "红包")

    private const val KEFU_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客服</title></head>" +
        "<body><h3>在线客服</h3><p>工作时间 9:00-18:00</p></body></html>"

    /** The game page's stand-in: buttons for the app's js bridge `android`, and the two functions the app calls back. */
    private val GAME_PAGE = """<!DOCTYPE html><html><head><meta charset="utf-8"><title>Gem Dungeon</title></head>
<body><p>金币 <b id="coin">0</b> · 福利 <b id="left">-</b></p><p id="msg"></p>
<button onclick="android.adRewardLoad()">领取福利</button>
<button onclick="android.showRevive()">复活</button>
<button onclick="android.showLogin()">登录</button>
<script>
var coin=0;
function returnCoin(c,n){coin=Math.round((coin+parseFloat(c))*100)/100;document.getElementById('coin').innerText=coin;document.getElementById('left').innerText=n}
function returnMessage(m){document.getElementById('msg').innerText=m=='1'?'福利稍后再来':m}
</script></body></html>"""
}
