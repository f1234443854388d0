/*
 * Runs the shared module's public helpers under Robolectric, setting platform state through
 * shadows: installed store packages, the active network, location providers and fixes, granted
 * permissions, build fields, and a geocoder shadow whose answer is a static field. Calls that take
 * a caller-given URL go to an HttpServer started on a free loopback port in the test instance's
 * initializer. Its handler queues each request's method and decoded parameters in hits and answers
 * with whatever reply holds at that moment. Asynchronous answers are awaited through wait, which
 * polls a getter and calls Host.settle between tries. tearDown stops the server and clears the
 * geocoder's address and RomUtils's bean.
 */
package com.tornebex.common

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.example.gemdungeon.Host
import com.sun.net.httpserver.HttpServer
import com.tornebex.common.app.CommonConfig
import com.tornebex.common.data.bean.HwMarketData
import com.tornebex.common.data.bean.ResultResponse
import com.tornebex.common.ext.startLocation
import com.tornebex.common.ui.views.sticky.StickyLinearLayout
import com.tornebex.common.utils.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue

/** The shared module's public calls, on platform state set through Robolectric's shadows. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SharedModuleTest.OneAddressGeocoder::class])
class SharedModuleTest {
    /** The geocoder answers [address] (none by default), as a device's geocoding service would. */
    @Implements(Geocoder::class)
    class OneAddressGeocoder {
        /**
         * Returns an empty list while address is null and a one-element list otherwise, whatever
         * the coordinates or maxResults. It also records whether the call ran on the main looper's
         * thread, which the live-fix test reads.
         */
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOfNotNull(address).also { onMain = Looper.getMainLooper().isCurrentThread }

        /**
         * These fields are static, so values set in one test stay for later ones. tearDown resets
         * address to null but leaves onMain as the last lookup set it.
         */
        companion object { var address: Address? = null; var onMain = false }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Expected to equal CommonConfig.packageName; store intents built for a blank id use this
     * package instead.
     */
    private val pkg = "com.example.gemdungeon"

    // ---- a local HTTP server for the calls whose URL the caller gives
    private val hits = LinkedBlockingQueue<Pair<String, Map<String, String>>>()
    /**
     * The status and body the handler sends next. Tests swap it mid-run, for example to 500 with a
     * non-JSON body, to see how a failed send is reported.
     */
    private var reply = 200 to """{"code":200,"msg":"ok"}"""
    /**
     * Port 0 lets the system pick a free port, which url reads back through server.address.
     * Because this is a property initializer, it runs for each test instance, so tests do not
     * share hits or reply.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // One context on the root path catches every path, so the /report suffix in url makes no
        // difference to it.
        createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // GET parameters come from the raw query, still percent-encoded, so params decodes
            // them once. When there is no query, the request body is parsed the same way, which is
            // how a POSTed form reaches the map.
            hits.add(ex.requestMethod to params(ex.requestURI.rawQuery ?: body))
            val bytes = reply.second.toByteArray()
            // sendResponseHeaders takes the byte length of the UTF-8 body, which differs from the
            // string length for non-ASCII text, and it must be called before the body is written.
            ex.sendResponseHeaders(reply.first, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    /**
     * A getter, so it is rebuilt from the bound port on every read.
     */
    private val url get() = "http://127.0.0.1:${server.address.port}/report"

    @After
    fun tearDown() {
        server.stop(0)
        // The geocoder shadow's answer is static, so it is cleared for the next test.
        OneAddressGeocoder.address = null
        // Clears RomUtils's static bean field so a manufacturer set through ShadowBuild in one
        // test is not the detected ROM in another.
        ReflectionHelpers.setStaticField(RomUtils::class.java, "bean", null)
    }

    /**
     * Decodes a query or form string into a map. Empty pieces from a leading, trailing or doubled
     * & are dropped, and a key without = maps to an empty value. Example: "a=1&&b=x%20y&c" gives
     * a=1, b="x y", c="". A repeated key keeps its last value, because associate overwrites.
     */
    private fun params(s: String) = s.split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    /**
     * Polls get up to 100 times, calling Host.settle(50) after each miss, then tries once more and
     * throws an AssertionError. The non-local return inside repeat hands back the first non-null
     * value. Callers turn a condition into a value with takeIf, so false reads as null.
     */
    private fun <T : Any> wait(get: () -> T?): T {
        repeat(100) { get()?.let { return it }; Host.settle(50) }
        return get() ?: throw AssertionError("no answer")
    }

    /**
     * A null type leaves no active network. subtype carries the telephony network type used by the
     * mobile cases.
     */
    private fun setNet(type: Int?, subtype: Int = 0) = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, subtype, true, NetworkInfo.State.CONNECTED)
        })

    // ---- 28 CommonConfig
    @Test
    fun commonConfigGivesTheAppsValues() {
        // The app's package and name are expected in the shared config without any setup in this
        // test.
        assertEquals(pkg, CommonConfig.packageName)
        assertEquals("宝石地牢", CommonConfig.appName)
    }

    // ---- 29 app-store jump
    private fun installStore(name: String, system: Boolean = true) {
        val spm = shadowOf(app.packageManager)
        spm.installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0 }
        })
        val cn = ComponentName(name, "$name.Details")
        spm.addActivityIfNotPresent(cn)
        spm.addIntentFilterForActivity(cn, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market")
        })
    }

    /**
     * jumpToHwAppStore is expected to start the appmarket package even though that package lacks
     * FLAG_SYSTEM and a system store is also present. The market URL is built from this app's
     * package.
     */
    @Test
    fun jumpToHwAppStoreOpensThisAppInHuaweiMarket() {
        installStore("com.xiaomi.market")
        installStore("com.huawei.appmarket", system = false)
        jumpToHwAppStore(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.huawei.appmarket", started.`package`)
        assertEquals("market://details?id=$pkg", started.dataString)
    }

    @Test
    fun storeChoicePrefersAskedThenGoogleThenKnownSystemStore() {
        // With no store installed there is no intent at all.
        assertNull(getAppStoreIntent("a.b"))
        installStore("com.bbk.appstore", system = false)
        assertNull(getAppStoreIntent("a.b")!!.`package`) // a store, but none may be the default
        installStore("com.example.otherstore")
        // A system store of an unlisted package is used once one exists.
        assertEquals("com.example.otherstore", getAppStoreIntent("a.b")!!.`package`)
        installStore("com.xiaomi.market")
        installStore("com.android.vending")
        val known = getAppStoreIntent("a.b")!!
        // A listed system store beats the unlisted one, and the vending package is passed over
        // here.
        assertEquals("com.xiaomi.market", known.`package`)
        assertEquals("market://details?id=a.b", known.dataString)
        // The vending package wins only when isIncludeGoogle is set.
        assertEquals("com.android.vending", getAppStoreIntent("a.b", isIncludeGoogle = true)!!.`package`)
        // An asked-for package that is installed wins even though it is not a system app.
        assertEquals("com.bbk.appstore", getAppStoreIntent("a.b", "com.bbk.appstore", true)!!.`package`)
        // An asked-for package that is missing falls back to the listed system store.
        assertEquals("com.xiaomi.market", getAppStoreIntent("a.b", "com.huawei.appmarket")!!.`package`)
        // " " is blank, so the details URL carries this app's id instead.
        assertEquals("market://details?id=$pkg", getAppStoreIntent(" ")!!.dataString)
    }

    /**
     * A blank channel asks whether any store is installed, system or not. A named channel is
     * expected to match its store, and an unknown channel reports false even with a store present.
     */
    @Test
    fun marketPresenceGoesByChannel() {
        assertFalse(isExistMarketByChannel(""))
        installStore("com.xiaomi.market", system = false)
        assertTrue(isExistMarketByChannel(""))
        assertTrue(isExistMarketByChannel("xiaomi"))
        assertFalse(isExistMarketByChannel("nosuchchannel"))
        // isExistHwMarket stays false while only the other store exists and turns true once the
        // appmarket package is installed.
        assertFalse(isExistHwMarket())
        installStore("com.huawei.appmarket")
        assertTrue(isExistHwMarket())
    }

    @Test
    fun noStoreTipsUnlessSuppressedAndSamsungRomUsesItsOwnStore() {
        // A failure handler returning false suppresses the toast; the default handler shows the
        // no-store tip.
        jumpToAppStore(app, onFailed = { false })
        assertNull(ShadowToast.getTextOfLatestToast())
        jumpToAppStore(app)
        assertEquals("无法打开应用市场", ShadowToast.getTextOfLatestToast())

        // The build fields are set first and RomUtils's bean is cleared right after, so the next
        // ROM check reads the new manufacturer.
        ShadowBuild.setManufacturer("samsung")
        ShadowBuild.setBrand("samsung")
        ReflectionHelpers.setStaticField(RomUtils::class.java, "bean", null)
        installStore("com.xiaomi.market")
        assertEquals("com.xiaomi.market", getAppStoreIntent("a.b")!!.`package`) // Samsung store absent
        val store = ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main")
        // The ROM's own store is registered only as an activity with an http filter, not as an
        // installed package. The helper is expected to target it by component with an http details
        // URL rather than a market: one.
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http")
        })
        val samsung = getAppStoreIntent("a.b")!!
        assertEquals("com.sec.android.app.samsungapps", samsung.component!!.packageName)
        assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=a.b", samsung.dataString)
    }

    // ---- 30 NetUtils
    @Test
    fun netTypeFollowsTheActiveNetwork() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Keys are (type, subtype) pairs, because a to b to c groups as (a to b) to c. The six
        // pairs all differ, so no case is lost to a map overwrite.
        mapOf(
            ConnectivityManager.TYPE_WIFI to 0 to "WIFI",
            ConnectivityManager.TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_NR to "5G",
            ConnectivityManager.TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_LTE to "4G",
            ConnectivityManager.TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_UMTS to "3G",
            ConnectivityManager.TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_EDGE to "2G",
            ConnectivityManager.TYPE_BLUETOOTH to 0 to "UNKNOWN",
        ).forEach { (net, name) ->
            setNet(net.first, net.second)
            assertEquals(name, NetUtils.getNetType())
        }
        // With no active network the answer is NETWORK_NO. An ethernet entry registered afterwards
        // by type alone is still expected to be found.
        setNet(null)
        assertEquals("NETWORK_NO", NetUtils.getNetType())
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals("ETHERNET", NetUtils.getNetType())
    }

    @Test
    fun hwMarketLookupWithNoReplyAnswersNull() {
        // Starts non-null, so a null afterwards shows the callback ran and passed null.
        var answer: HwMarketData? = HwMarketData("before")
        var answered = false
        NetUtils.getAppInfoByHwMarket("宝石 地牢", pkg, baseRequest = {
            // An illegal header value makes the request fail before anything leaves this machine.
            headers("X-Local-Only", "no\nsend")
        }) { answer = it; answered = true }
        // Boolean.takeIf gives null until answered is true, which is what wait polls for.
        wait { answered.takeIf { it } }
        assertNull(answer) // no reply → null
    }

    // ---- 31 location
    private val lm get() = app.getSystemService(LocationManager::class.java)!!

    /**
     * Sets the conditions the location tests rely on: a Wi-Fi network, both location permissions
     * and enabled providers. gps = false turns off only GPS; the network provider stays on.
     */
    private fun locationReady(gps: Boolean = true) {
        setNet(ConnectivityManager.TYPE_WIFI)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /**
     * The fix carries the current time and fixed coordinates. The geocoder shadow ignores the
     * coordinates, so only the provider name varies.
     */
    private fun fix(provider: String = LocationManager.NETWORK_PROVIDER) =
        Location(provider).apply { latitude = 31.2; longitude = 121.5; time = System.currentTimeMillis() }

    /**
     * Records callback events as strings in arrival order, for example start then ok:<locality>,
     * so a whole run can be compared as one list.
     */
    private class Events {
        val log = mutableListOf<String>()
        val callback: LocationCallback.() -> Unit = {
            onLocationStart { log += "start" }
            onLocationSuccess { _, a -> log += "ok:" + a.locality }
            onLocationFailed { log += "fail:$it" }
        }
    }

    /**
     * Known last locations on all providers plus a geocoder address are expected to end in start
     * then ok without any live update being simulated.
     */
    @Test
    fun startLocationOnAPageGivesTheAddressOfTheKnownFix() {
        locationReady()
        OneAddressGeocoder.address = Address(Locale.CHINA).apply { locality = "上海" }
        lm.allProviders.forEach { shadowOf(lm).setLastKnownLocation(it, fix(it)) }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val e = Events()
        page.startLocation(callback = e.callback)
        wait { e.log.takeIf { it.size == 2 } }
        assertEquals(listOf("start", "ok:上海"), e.log)
    }

    @Test
    fun locationStopsEarlyWithoutNetworkOrLocationService() {
        val e = Events()
        locationReady()
        setNet(null)
        LocationUtils.startLocation(app, callback = e.callback)
        locationReady(gps = false)
        LocationUtils.startLocation(app, callback = e.callback)
        Host.settle(300)
        assertEquals(listOf("fail:网络连接失败，请检查网络", "fail:请打开定位服务"), e.log)
    }

    /**
     * With a 500 timeout and a later settle of 800, the timer has time to pass. The log must still
     * hold only start and ok, so the one live fix ended the wait, and no update listener remains
     * afterwards.
     */
    @Test
    fun liveFixIsUsedOnceAndStopsTheTimeout() {
        locationReady()
        OneAddressGeocoder.address = Address(Locale.CHINA).apply { locality = "杭州" }
        val e = Events()
        LocationUtils.startLocation(app, { timeout = 500 }, e.callback)
        // The fix is sent only after a network-provider listener exists, so simulateLocation has
        // someone to deliver to.
        wait { lm.let { shadowOf(it).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER) }.takeIf { it.isNotEmpty() } }
        shadowOf(lm).simulateLocation(fix())
        Host.settle(800)
        assertEquals(listOf("start", "ok:杭州"), e.log)
        assertFalse(OneAddressGeocoder.onMain) // the blocking lookup keeps off the main thread
        assertTrue(shadowOf(lm).locationUpdateListeners.isEmpty())
    }

    /**
     * The first run has a known fix but no geocoder address, because tearDown left it null. The
     * second has no known fix and a 200 timeout. Both are expected to fail with the same default
     * tip and leave no update listener registered.
     */
    @Test
    fun noAddressOrNoFixInTimeFailsWithTheDefaultTip() {
        locationReady()
        val e = Events()
        lm.allProviders.forEach { shadowOf(lm).setLastKnownLocation(it, fix(it)) }
        LocationUtils.startLocation(app, callback = e.callback) // fix known, geocoder finds nothing
        wait { e.log.takeIf { it.size == 2 } }
        lm.allProviders.forEach { shadowOf(lm).setLastKnownLocation(it, null) }
        LocationUtils.startLocation(app, { timeout = 200 }, e.callback)
        wait { e.log.takeIf { it.size == 4 } }
        assertEquals(listOf("start", "fail:定位失败，请稍后重试", "start", "fail:定位失败，请稍后重试"), e.log)
        assertTrue(shadowOf(lm).locationUpdateListeners.isEmpty())
    }

    /**
     * A fix delivered after the activity is destroyed must not produce an ok event; only the start
     * logged before the destroy remains.
     */
    @Test
    fun destroyedPageGetsNoLocationEvents() {
        locationReady()
        OneAddressGeocoder.address = Address(Locale.CHINA).apply { locality = "上海" }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val e = Events()
        controller.get().startLocation(callback = e.callback)
        wait { shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).takeIf { it.isNotEmpty() } }
        controller.pause().stop().destroy()
        shadowOf(lm).simulateLocation(fix())
        Host.settle(300)
        assertEquals(listOf("start"), e.log)
    }

    // ---- 32 permissions
    private fun page() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** The system's permission dialog answers: [granted] allowed, the rest denied. */
    private fun answer(page: Activity, vararg granted: String) {
        // Reads the request the page sent and grants the chosen permissions on the app so later
        // checks agree with the answer. It then replays the dialog result with 0
        // (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED) for each requested permission, in request
        // order.
        Host.settle(200)
        val req = shadowOf(page).lastRequestedPermission
        shadowOf(app).grantPermissions(*granted)
        page.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
            req.requestedPermissions.map { if (it in granted) 0 else -1 }.toIntArray())
        Host.settle(200)
    }

    /**
     * Starts a request and returns the list the callback fills; each entry is granted, denied,
     * allGranted, deniedForever as the callback passes them. When settings is given, it is
     * installed as the forward-to-settings handler before the request starts.
     */
    private fun ask(page: FragmentActivity, vararg perms: String, settings: (() -> Boolean)? = null): MutableList<List<Any>> {
        val results = mutableListOf<List<Any>>()
        PermissionHelper.with(page).permission(*perms).apply { settings?.let { onForwardToSettings(it) } }
            .request { g, d, all, never -> results += listOf(g, d, all, never) }
        return results
    }

    /**
     * isPermissionRequesting is true between request and answer and false after a full grant.
     */
    @Test
    fun permissionRequestAsksTheSystemAndReportsTheAnswer() {
        val page = page()
        val results = ask(page, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        assertTrue(PermissionHelper.isPermissionRequesting)
        answer(page, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        assertEquals(listOf(listOf(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), emptyList<String>(), true, false)), results)
        assertFalse(PermissionHelper.isPermissionRequesting)
        assertTrue(PermissionHelper.isGranted(ACCESS_FINE_LOCATION))
    }

    /**
     * With a rationale allowed for the fine permission, its denial is not treated as permanent, so
     * the last flag stays false. The callback fires once with both lists.
     */
    @Test
    fun partlyDeniedIsReportedOnceWithBothLists() {
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        val page = page()
        val results = ask(page, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        answer(page, ACCESS_COARSE_LOCATION)
        assertEquals(listOf(listOf(listOf(ACCESS_COARSE_LOCATION), listOf(ACCESS_FINE_LOCATION), false, false)), results)
        assertFalse(PermissionHelper.isGranted(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION))
    }

    /**
     * Without a rationale, a denial is reported as permanent. With a settings handler returning
     * true, the same denial instead holds back the callback and shows a dialog naming the
     * permission. Its button opens the app details settings for a result, and the grant made there
     * is reported once the page receives that result.
     */
    @Test
    fun deniedForGoodGoesToSettingsOnlyWhenAskedAndThenReportsAllGranted() {
        val page = page()
        val plain = ask(page, ACCESS_FINE_LOCATION)
        answer(page)
        assertEquals(listOf(listOf(emptyList<String>(), listOf(ACCESS_FINE_LOCATION), false, true)), plain)

        val results = ask(page, ACCESS_FINE_LOCATION) { true }
        answer(page)
        assertTrue(results.isEmpty())
        // All windows are searched for the exact button text; the !! fails the test when no view
        // has it.
        val ok = Host.windows().firstNotNullOfOrNull { findText(it, "去设置") }!!
        assertTrue(Host.windows().any { Host.texts(it).any { t -> "ACCESS_FINE_LOCATION" in t } })
        ok.performClick()
        Host.settle(300)
        val settingsPage = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.action)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(page).receiveResult(settingsPage, Activity.RESULT_OK, null)
        Host.settle(300)
        assertEquals(listOf(listOf(listOf(ACCESS_FINE_LOCATION), emptyList<String>(), true, false)), results)
        assertFalse(PermissionHelper.isPermissionRequesting)
    }

    /**
     * SDK_INT is a static field, so it is forced to 32 and restored in finally. There, the
     * media-images permission is expected to map to the storage permission, and because that is
     * already granted, the callback reports it without any dialog answer.
     */
    @Test
    fun newPermissionOnOlderSystemAsksForTheOneItReplaces() {
        val sdk = Build.VERSION.SDK_INT
        try {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            val results = ask(page(), "android.permission.READ_MEDIA_IMAGES")
            Host.settle(200)
            assertEquals(listOf(listOf(listOf(android.Manifest.permission.READ_EXTERNAL_STORAGE), emptyList<String>(), true, false)), results)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly; the first match in child
     * order wins.
     */
    private fun findText(v: View, text: String): View? = when {
        v is TextView && v.text?.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    // ---- 33 reports
    @Test
    fun reportsStatisticsAndEquipmentUploadReachTheGivenUrl() {
        // Each call is awaited through its callback before hits is polled, so the handler has
        // already queued the request.
        val results = mutableListOf<ResultResponse>()
        CommonReportHelper.reportAction(url, CommonReportHelper.ACTION_SPLASH_SHOW, "np1", "src2", "pl3") { results += it }
        wait { results.getOrNull(0) }
        // A first report for an action carries number 1, and the three ids go out under their own
        // parameter names.
        assertEquals("GET" to mapOf("action" to "splash_show", "number" to "1", "network_placement_id" to "np1",
            "ad_source_id" to "src2", "placement_id" to "pl3"), hits.poll())
        CommonReportHelper.tmpStatic(url, "lucky", "e1") { results += it }
        wait { results.getOrNull(1) }
        assertEquals("GET" to mapOf("action" to "lucky", "ext" to "e1"), hits.poll())
        CommonReportHelper.uploadEquip(url) { results += it }
        wait { results.getOrNull(2) }
        // The equipment upload is a POSTed form, which the handler reads from the body, carrying
        // the android id under two key spellings.
        val (method, form) = hits.poll()!!
        assertEquals("POST", method)
        assertEquals(CommonConfig.androidId, form["ANDROIDID"])
        assertEquals(form["ANDROIDID"], form["androidid"])
        assertTrue(results.all { it.isSuccess })
    }

    /**
     * number counts per action: show and click each start at 1, a 500 reply still advances show to
     * 2, and the next success gives 3. ACTION_APP_INIT and an unlisted action send 1 again on the
     * repeat.
     */
    @Test
    fun eachActionCountsOnItsOwnAndFailedSendsStillCount() {
        val results = mutableListOf<ResultResponse>()
        // Sends one report, waits for its callback by the result count taken before the call, and
        // returns the number parameter the server received.
        fun send(action: String): String? {
            val n = results.size
            CommonReportHelper.reportAction(url, action, "", "", "") { results += it }
            wait { results.getOrNull(n) }
            return hits.poll()!!.second["number"]
        }
        assertEquals("1", send(CommonReportHelper.ACTION_REWARD_SHOW))
        assertEquals("1", send(CommonReportHelper.ACTION_REWARD_CLICK))
        reply = 500 to "down"
        assertEquals("2", send(CommonReportHelper.ACTION_REWARD_SHOW))
        // The failed send is passed on with the server's status code.
        assertEquals(500, results.last().code)
        reply = 200 to """{"code":200}"""
        assertEquals("3", send(CommonReportHelper.ACTION_REWARD_SHOW))
        assertEquals(listOf("1", "1"), listOf(send(CommonReportHelper.ACTION_APP_INIT), send(CommonReportHelper.ACTION_APP_INIT)))
        assertEquals(listOf("1", "1"), listOf(send("other"), send("other")))
    }

    @Test
    fun equipmentUploadFollowsItsSwitchesAndUpId() {
        // The first two uploads are expected to answer 200 at once, since results is read with no
        // wait. They are also expected to send nothing, since hits holds one request after the
        // third. Before them, first the up-id switch is turned off, then the upload switch is off
        // and no UP_ID exists. With UP_ID back, the third call sends it as upid.
        val results = mutableListOf<ResultResponse>()
        MmkvHelper.putBool("common_upload_equip_with_up_id", false)
        SPUtils.getInstance("anythink_sdk").put("UP_ID", "u9")
        CommonReportHelper.uploadEquip(url) { results += it }
        MmkvHelper.putBool("common_upload_equip_with_up_id", true)
        MmkvHelper.putBool("common_upload_equip", false)
        SPUtils.getInstance("anythink_sdk").remove("UP_ID")
        CommonReportHelper.uploadEquip(url) { results += it }
        assertEquals(listOf(200, 200), results.map { it.code })
        SPUtils.getInstance("anythink_sdk").put("UP_ID", "u9")
        CommonReportHelper.uploadEquip(url) { results += it }
        wait { results.getOrNull(2) }
        assertEquals("u9", hits.poll()!!.second["upid"])
        assertTrue(hits.isEmpty())
    }

    // ---- 34 StickyLinearLayout
    private fun lp(type: String, height: Int) = StickyLinearLayout.LayoutParams(app, Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.layout_width, "match_parent")
        .addAttribute(android.R.attr.layout_height, "${height}px")
        .addAttribute(R.attr.stickyType, type).build())

    /**
     * Builds a 400-wide vertical layout with children 100, 200, 100 and 1000 px tall, so their
     * laid-out tops are 0, 100, 300 and 400; the third is the fixed sticky child. Height is
     * unspecified, so the layout measures to its content before layout uses that height.
     */
    private fun sticky(): Pair<StickyLinearLayout, List<View>> {
        val layout = StickyLinearLayout(app).apply { orientation = LinearLayout.VERTICAL }
        val kids = listOf("sticky" to 100, "normal" to 200, "sticky_fixed" to 100, "normal" to 1000).map { (t, h) ->
            View(app).also { layout.addView(it, lp(t, h)) }
        }
        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, 400, layout.measuredHeight)
        return layout to kids
    }

    @Test
    fun stickyChildStaysOnTopUntilTheNextPushesItUp() {
        val (layout, kids) = sticky()
        // minimumHeight 100 matches the first sticky child's height, and stickyFixedViewTop 300 is
        // the fixed child's laid-out top.
        assertEquals(100, layout.minimumHeight)
        assertEquals(300, layout.stickyFixedViewTop)
        // At scroll 50 the first child's top moves to 50, keeping it at the visible top, while the
        // next two stay put.
        layout.onScrollChange(layout, 0, 50, 0, 0)
        assertEquals(listOf(50, 100, 300), kids.take(3).map { it.top })
        // At 250 the first child would sit at 250, but its 100 px would overlap the fixed child at
        // 300, so it stops at 300 - 100 = 200.
        layout.onScrollChange(layout, 0, 250, 0, 50)
        assertEquals(listOf(200, 100, 300), kids.take(3).map { it.top })
        // At 400 the fixed child has reached the visible top and follows the scroll to 400, while
        // the first child stays at 200.
        layout.onScrollChange(layout, 0, 400, 0, 250)
        assertEquals(listOf(200, 100, 400), kids.take(3).map { it.top })
        // The offsets outlive a new layout pass; the fixed child's top stays its laid-out one.
        layout.requestLayout()
        layout.layout(0, 0, 400, layout.measuredHeight)
        // The fourth child's laid-out top is 400, which now equals the fixed child's shifted top.
        assertEquals(listOf(200, 100, 400, 400), kids.map { it.top })
        assertEquals(300, layout.stickyFixedViewTop)
    }
}
