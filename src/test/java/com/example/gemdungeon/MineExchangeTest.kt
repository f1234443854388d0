/*
 * Exercises the Mine page and the pages it opens, plus WeChat login, under Robolectric, with
 * requests answered by BackendServer. setUp clears the shared view-model values, the ad and
 * blacklist flags and the session, so each test builds its own state. Accounts, coins, addresses
 * and exchanges are set up through DataRepository calls wrapped by call, which waits for each
 * reply. Pages are then opened in a bare AppCompatActivity or straight from intents, and texts are
 * checked across every window Host lists. The WeChat test swaps the JVM's default proxy selector
 * and TLS socket factory for a loopback TLS server and restores both in finally.
 */
package com.example.gemdungeon

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.example.gemdungeon.bean.AddressBean
import com.example.gemdungeon.bean.CodeBean
import com.example.gemdungeon.bean.ExchangeBean
import com.example.gemdungeon.bean.LoginBean
import com.example.gemdungeon.bean.RaffleStatisticsBean
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.info.GameInfo
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.activity.AddressActivity
import com.example.gemdungeon.ui.activity.AppInfoActivity
import com.example.gemdungeon.ui.activity.DevelopActivity
import com.example.gemdungeon.ui.activity.ExchangeActivity
import com.example.gemdungeon.ui.activity.ExchangeChildActivity
import com.example.gemdungeon.ui.activity.InviteActivity
import com.example.gemdungeon.ui.activity.MainActivity
import com.example.gemdungeon.ui.activity.ServiceActivity
import com.example.gemdungeon.ui.adapter.ExChangeMyAdapter
import com.example.gemdungeon.ui.base.SharedViewModel
import com.example.gemdungeon.ui.fragment.MineFragment
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.repository.DataRepository
import com.example.gemdungeon.wxapi.WXEntryActivity
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tiamosu.fly.http.FlyHttp
import com.tornebex.common.data.bean.ResultResponse
import com.tornebex.common.ext.StringRequestCallback
import com.tornebex.common.ext.stringCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

/** The Mine page and the pages it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MineExchangeTest {
    /**
     * A getter, so every use calls DataRepository.getInstance() again.
     */
    private val repo get() = DataRepository.getInstance()
    private val shared get() = SharedViewModel.instance

    @Before
    fun setUp() {
        Host.startServer()
        // Pages read game info, user info and the picked address from the shared view model, so
        // values a previous test left there are cleared.
        shared.gameInfo.value = null
        shared.userInfo.value = null
        shared.addressSelect.value = null
        // Ads start off; exchangeCentre turns both switches on to see the banner.
        GMInfoHelper.gmStatus = false
        GMInfoHelper.bannerStatus = false
        // Only mineSwitches sets the blacklist, so it must start cleared here.
        CacheUtils.isBlacklist = false
        UserManager.signOut()
    }

    // ------------------------------------------------------------------ Mine

    @Test
    fun mineHeaderRefreshCopyAndAccountSwitch() {
        // signIn registers the phone and stores the session that Mine then reads from UserManager.
        signIn("13800000001")
        val (_, mine) = mine()
        val v = mine.requireView()
        assertEquals("13800000001", text(v, R.id.tvPhone))
        // A new account starts with 0.00 coins.
        assertEquals("0.00", text(v, R.id.tvCoin))
        // With a valid session the invite-income request succeeds without the expired-login tip;
        // mineSwitches shows that a stale token brings the tip.
        assertFalse("invite income answered without a tip", shown("登录已失效"))

        // By these tests, an ecpm of 500000 earns 50 coins, 300000 earns 30 and 600000 earns 60.
        earn(500000.0) // 50 coins from an ad, then the refresh button fetches them
        // 1000 ms lets the refresh request return before the label is read.
        tap(v.find<View>(R.id.ivRefresh), 1000)
        assertEquals("50.00", text(v, R.id.tvCoin))
        // Refresh also stores the new balance in UserManager.
        assertEquals("50.00", UserManager.userInfo?.coin)

        tap(v.find<View>(R.id.ivCopy))
        val clip = (mine.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals("13800000001", clip?.getItemAt(0)?.text.toString())
        assertTrue(shown("已将内容复制到剪贴板"))

        // A logs out; B (no avatar, no inviter; a friend B invited earned 50 coins) logs in.
        tap(v.find<View>(R.id.llExit))
        // Confirms the log-out dialog.
        click("确认")
        // B is registered, then the session is switched to the invitee's token, so the next earn
        // goes to the invitee rather than B.
        val b = signIn("13800000003")
        UserManager.userToken = invitee("13700000003", b.user_id).token_data?.token
        earn(500000.0)
        // Signing in again with B's phone restores B's session.
        signIn("13800000003")
        val v2 = mine().second.requireView()
        // The name falls back to 用户 plus the phone's last four digits. The agent line is empty
        // without an inviter. The invitee's 50 coins show as 5.00 withdrawable for B.
        assertEquals(listOf("用户0003", "13800000003", "", "可提现：5.00"),
            listOf(R.id.tvName, R.id.tvPhone, R.id.tvAgent, R.id.tvIncome).map { text(v2, it) })
        assertNotNull("the default avatar", v2.find<ImageView>(R.id.ivAvatar).drawable)
    }

    @Test
    fun mineSwitchesBlacklistAndStaleSession() {
        signIn("13800000002")
        // Only these three switches are 0. The constructor's defaults leave invite and the
        // function block showing, as the next two asserts check.
        shared.gameInfo.value = GameInfo(is_app_kefu = 0, is_app_daytask = 0, is_app_exchange = 0)
        var v = mine().second.requireView()
        assertEquals(View.GONE, v.find<View>(R.id.llService).visibility)
        assertEquals(View.GONE, v.find<View>(R.id.llDayTask).visibility)
        assertEquals(View.GONE, v.find<View>(R.id.llExchange).visibility)
        assertEquals(View.VISIBLE, v.find<View>(R.id.llInvite).visibility)
        assertEquals(View.VISIBLE, v.find<View>(R.id.llFunction).visibility)

        // The function block goes only when exchange, invite, raffle and notice are all off.
        shared.gameInfo.value = GameInfo(is_app_exchange = 0, is_app_invite = 0, is_app_raffle = 0, is_app_notice = 0)
        // Each call to mine() builds a new host and fragment, so the new game info is read when
        // the page is created.
        v = mine().second.requireView()
        assertEquals(View.GONE, v.find<View>(R.id.llFunction).visibility)

        // A blacklisted user gets a tip instead of the exchange centre.
        shared.gameInfo.value = null
        // The blacklist check happens before any page is started.
        CacheUtils.isBlacklist = true
        val (host, mine) = mine()
        tap(mine.requireView().find<View>(R.id.llExchange))
        assertTrue(shown("检测到您设备存在风险"))
        // nextStartedActivity is null when nothing was started.
        assertNull(shadowOf(host).nextStartedActivity)

        // A session the server no longer knows: income tip, and refresh signs out to the login page.
        UserManager.userToken = "stale"
        // Opening Mine with the stale token sends the income request, which the server refuses.
        val (host2, mine2) = mine()
        assertTrue(shown("登录已失效，请重新登录"))
        tap(mine2.requireView().find<View>(R.id.ivRefresh), 1000)
        // The refused refresh signs out, starts MainActivity and finishes the host.
        assertFalse(UserManager.isLogin)
        assertEquals(MainActivity::class.java.name, shadowOf(host2).nextStartedActivity.component?.className)
        assertTrue(host2.isFinishing)
    }

    // ------------------------------------------------------------------ exchange

    @Test
    fun exchangeCentreGoodsMyExchangesAndBanner() {
        signIn("13800000003")
        earn(300000.0)
        // The reply's data carries the new address with the id the exchanges need.
        val address = Gson().fromJson(addAddress("孙九").data, AddressBean::class.java)
        // Goods 2 and 3 are exchanged once each, giving My Exchanges two rows.
        call { repo.exchange(ExchangeBean("2", address.id, 1), it) }
        call { repo.exchange(ExchangeBean("3", address.id, 1), it) }
        // Both switches are set; with them the banner shows and holds one child.
        GMInfoHelper.gmStatus = true
        GMInfoHelper.bannerStatus = true
        val (host, mine) = mine()
        tap(mine.requireView().find<View>(R.id.llExchange))
        // Kept as a controller so the page can be recreated at the end.
        val page = Host.next(host)!!
        val exchange = page.get() as ExchangeActivity
        Host.settle(1500)
        val texts = Host.texts(exchange.window.decorView)
        // After the settle the goods list is loaded; prices show as coins, such as 50.0 金币.
        assertTrue(texts.containsAll(listOf("兑换中心", "我的兑换", "蓝牙耳机", "50.0 金币", "保温杯", "话费券")))
        assertEquals(View.VISIBLE, exchange.find<View>(R.id.banner).visibility)
        assertEquals(1, exchange.find<ViewGroup>(R.id.banner).childCount)

        val grid = exchange.find<RecyclerView>(R.id.recyclerView)
        // The first grid item is good 1. Tapping it passes that id and name as extras.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(exchange).nextStartedActivity
        assertEquals(ExchangeChildActivity::class.java.name, next.component?.className)
        assertEquals(1, next.getIntExtra("EXCHANGE_ID", 0))
        assertEquals("蓝牙耳机", next.getStringExtra("EXCHANGE_NAME"))

        // "我的兑换" lists the user's exchanges with their state.
        exchange.find<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager2).currentItem = 1
        // Switching to tab 1 loads the user's exchange list.
        Host.settle(800)
        assertTrue(Host.texts(exchange.window.decorView).containsAll(listOf("保温杯", "申请中", "收货人：孙九", "兑换数量: 1")))
        // The fast-scroll label of each row is that row's good.
        val rows = exchange.supportFragmentManager.findFragmentByTag("f1")!!.requireView().find<RecyclerView>(R.id.recyclerView).adapter as ExChangeMyAdapter
        // The tag f1 is the one FragmentStateAdapter gives the fragment with item id 1. Good 3 was
        // exchanged last and is listed first.
        assertEquals(listOf("话费券", "保温杯"), rows.data.indices.map(rows::getSectionName))
        // Recreated (a rotation), the page gets both tabs back.
        page.recreate()
        Host.settle(1500)
        assertTrue(Host.texts(page.get().window.decorView).containsAll(listOf("我的兑换", "保温杯", "收货人：孙九")))
    }

    @Test
    fun exchangeGoodWithRecentThenPickedAddress() {
        signIn("13800000004")
        // 600000 earns 60 coins, which the final balance check relies on.
        earn(600000.0) // 60 coins
        addAddress("张三")
        addAddress("李四") // the most recent one
        // The page preselects the most recently added address.
        val child = exchangePage(3, "话费券")
        assertEquals("话费券", text(child, R.id.exchangeFragmentGoodsName))
        assertEquals("李四", text(child, R.id.exchangeFragmentName))

        // Pick the other address in the address list (picker mode).
        tap(child.find<View>(R.id.exchangeFragmentRlAddressSelect))
        // Robolectric does not run the picker intent, so AddressActivity is built from it by hand
        // below.
        val intent = shadowOf(child).nextStartedActivity
        assertEquals("EXCHANGE_FRAGMENT", intent.getStringExtra("ADDRESS_FROM"))
        val list = Robolectric.buildActivity(AddressActivity::class.java, intent).setup().get()
        Host.settle(800)
        // Position 0 holds the address added first.
        val row = list.find<RecyclerView>(R.id.addressRv).findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(Host.texts(row).contains("张三"))
        // In picker mode a tap finishes the list, and the exchange page then shows the picked
        // name.
        tap(row)
        assertTrue(list.isFinishing)
        assertEquals("张三", text(child, R.id.exchangeFragmentName))

        // Starting from 1, two increases and one decrease leave the count at 2.
        tap(child.find<View>(R.id.exchangeFragmentAddNumber))
        tap(child.find<View>(R.id.exchangeFragmentAddNumber))
        tap(child.find<View>(R.id.exchangeFragmentLessNumber))
        assertEquals("共2件", text(child, R.id.exchangeFragmentGoodsNum))
        // The price is the count times the good's unit price: 2 × 10.0 gives ￥20.0.
        assertEquals("￥20.0", text(child, R.id.exchangeFragmentPrice))
        tap(child.find<View>(R.id.exchangeFragmentBtnSave))
        assertTrue(shown("确认要进行兑换吗?兑换成功后金币将无法退回"))
        // 1000 ms lets the exchange request return.
        click("确定兑换", 1000)
        // The result may come as a toast, so toasted also checks ShadowToast.
        assertTrue(toasted("申请兑换成功"))

        val mine = call { repo.getGoodsList("20", it) }
        // The server's list shows that the picked address and the count of 2 were sent.
        assertTrue(mine.data!!.contains("\"receive_name\":\"张三\"") && mine.data!!.contains("\"receive_number\":2"))
        // 60 coins minus 2 × 10 leaves 40.00.
        assertEquals("40.00", user().coin)
    }

    @Test
    fun exchangeRefusesWithoutAddressOutOfBoundsOrTooFewCoins() {
        signIn("13800000005")
        var child = exchangePage(1, "蓝牙耳机")
        // Without an address, the empty-address block is shown.
        assertEquals(View.VISIBLE, child.find<View>(R.id.exchangeFragmentRlAddressEmpty).visibility)
        tap(child.find<View>(R.id.exchangeFragmentBtnSave))
        assertTrue(shown("请选择收货地址"))
        // The count is already 1, the lowest it can go.
        tap(child.find<View>(R.id.exchangeFragmentLessNumber))
        assertTrue(shown("不能再减啦"))
        val number = child.find<EditText>(R.id.exchangeFragmentNumber)
        // 1000 is the highest count; pressing add there only gives a tip.
        number.setText("1000")
        tap(child.find<View>(R.id.exchangeFragmentAddNumber))
        assertTrue(shown("不能再加啦"))
        assertEquals("共1000件", text(child, R.id.exchangeFragmentGoodsNum))
        number.setText("5000")
        // A typed value above 1000 leaves the total at 1000.
        assertEquals("共1000件", text(child, R.id.exchangeFragmentGoodsNum))
        number.setText("")
        // An empty field counts as 1.
        assertEquals("共1件", text(child, R.id.exchangeFragmentGoodsNum))

        // With an address: a typed 0 is refused; 1 with no coins is refused by the server.
        addAddress("王五")
        // Rebuilt so the page picks up the new address.
        child = exchangePage(1, "蓝牙耳机")
        child.find<EditText>(R.id.exchangeFragmentNumber).setText("0")
        tap(child.find<View>(R.id.exchangeFragmentBtnSave))
        // A typed 0 is refused before any request.
        assertTrue(shown("请选择兑换数量"))
        child.find<EditText>(R.id.exchangeFragmentNumber).setText("1")
        tap(child.find<View>(R.id.exchangeFragmentBtnSave))
        click("确定兑换", 1000)
        // The server refuses for lack of coins: nothing is listed and the balance stays 0.00.
        assertFalse(toasted("申请兑换成功"))
        assertEquals("[]", call { repo.getGoodsList("20", it) }.data)
        assertEquals("0.00", user().coin)
    }

    // ------------------------------------------------------------------ addresses

    @Test
    fun addressesListAddEditPick() {
        signIn("13800000006")
        val (host, mine) = mine()
        tap(mine.requireView().find<View>(R.id.llAddress))
        // Kept as a controller so pause and resume can make the list reload.
        val listCtl = Host.next(host)!!
        val list = listCtl.get()
        Host.settle(500)
        val rv = list.find<RecyclerView>(R.id.addressRv)
        // A new account has no addresses.
        assertEquals(0, rv.adapter!!.itemCount)

        tap(list.find<View>(R.id.addressAdd))
        val add = Host.next(list)!!.get()
        assertEquals("新增收货地址", text(add, R.id.addressChildTitle))
        fill(add, "赵六", "13911112222", "上海市浦东新区2号")
        // Marks the address as default, shown as 默认 in its row.
        add.find<android.widget.CompoundButton>(R.id.addressWitch).isChecked = true
        tap(add.find<View>(R.id.addressChildSave), 1000)
        assertTrue(add.isFinishing)
        // The list reloads on resume, so pausing and resuming plays the return from the add page.
        listCtl.pause().resume()
        Host.settle(800)
        assertEquals(1, rv.adapter!!.itemCount)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(Host.texts(row).containsAll(listOf("赵六", "13911112222", "上海市浦东新区2号", "默认")))

        // Not in picker mode, a row opens the edit page with the address filled in.
        tap(row)
        // Outside picker mode, the row opens the edit page with its fields filled in.
        val edit = Host.next(list)!!.get()
        assertEquals("编辑收货地址", text(edit, R.id.addressChildTitle))
        assertEquals("赵六", text(edit, R.id.addressChildEdName))
        edit.find<EditText>(R.id.addressChildEdName).setText("赵七")
        tap(edit.find<View>(R.id.addressChildSave), 1000)
        listCtl.pause().resume()
        Host.settle(800)
        // Editing changes the row in place, so there is still one address.
        assertEquals(1, rv.adapter!!.itemCount)
        assertTrue(Host.texts(rv.findViewHolderForAdapterPosition(0)!!.itemView).contains("赵七"))
    }

    @Test
    fun addressFormTips() {
        signIn("13800000007")
        // Opened directly, with no extras.
        val add = Robolectric.buildActivity(com.example.gemdungeon.ui.activity.AddressChildActivity::class.java).setup().get()
        val save = add.find<View>(R.id.addressChildSave)
        // Every fill sets all three fields, so each step changes only the field being tested.
        fill(add, "", "13911112222", "某地")
        tap(save)
        assertTrue(shown("请填写收货人姓名"))
        fill(add, "钱八", "", "某地")
        tap(save)
        assertTrue(shown("请正确填写收货人手机号"))
        // Ten digits still fail the phone check.
        fill(add, "钱八", "1391111222", "某地")
        tap(save)
        assertTrue(shown("请正确填写收货人手机号"))
        fill(add, "钱八", "13911112222", "")
        tap(save)
        assertTrue(shown("请填写省市区+街道、楼门牌号等"))
        fill(add, "钱八", "23911112222", "某地") // refused by the server: the page stays
        tap(save, 1000)
        assertFalse(add.isFinishing)
        // The refused save stored nothing on the server.
        assertEquals("[]", call { repo.getAddressInfo(it) }.data)
    }

    @Test
    fun successRepliesWithNoDataShowEmptyPages() {
        // From here the server answers success with no data.
        Host.serveNoData()
        val centre = Robolectric.buildActivity(ExchangeActivity::class.java).setup().get()
        Host.settle(800)
        assertEquals(View.VISIBLE, centre.find<View>(R.id.emptyTv).visibility)
        // The goods name stays empty when the reply has no data.
        assertEquals("", text(exchangePage(1, "蓝牙耳机"), R.id.exchangeFragmentGoodsName))
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        Host.settle(800)
        assertEquals(View.VISIBLE, invite.find<View>(R.id.inviteFragmentEmptyTv).visibility)
    }

    // ------------------------------------------------------------------ invite

    @Test
    fun inviteLinkQrCopyAndInvitees() {
        val me = signIn("13800000008")
        val (host, mine) = mine()
        tap(mine.requireView().find<View>(R.id.llInvite))
        var invite = Host.next(host)!!.get() as InviteActivity
        Host.settle(800)
        val link = text(invite, R.id.inviteFragmentLink)
        // The link carries the user's id and the package name as gameKey.
        assertTrue(link, link.endsWith("userId=${me.user_id}&gameKey=com.example.gemdungeon"))
        assertNotNull(invite.find<ImageView>(R.id.inviteFragmentErweima).drawable)
        // No invitees yet, so the empty label shows.
        assertEquals(View.VISIBLE, invite.find<View>(R.id.inviteFragmentEmptyTv).visibility)
        tap(invite.find<View>(R.id.inviteFragmentCopy))
        val cm = invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, cm.primaryClip?.getItemAt(0)?.text.toString())
        assertTrue(shown("已将内容复制到剪贴板"))

        // Registers an invitee under this user; the invite page is then rebuilt with the extras it
        // reads, to load that list.
        invitee("13700000001", me.user_id)
        invite = Robolectric.buildActivity(InviteActivity::class.java, Intent().putExtras(Bundle().apply {
            putLong("USER_ID", me.user_id); putString("GAME_KEY", "com.example.gemdungeon")
        })).setup().get()
        Host.settle(800)
        assertEquals(View.GONE, invite.find<View>(R.id.inviteFragmentEmptyTv).visibility)
        // The invitee's phone is shown with its middle four digits masked.
        assertTrue(Host.texts(invite.find<View>(R.id.inviteFragmentRv)).contains("137****0001"))
    }

    // ------------------------------------------------------------------ account

    @Test
    fun deleteAccountNeedsTwoConfirmations() {
        signIn("13800000009")
        val (host, mine) = mine()
        val destroy = mine.requireView().find<View>(R.id.llDestory)
        tap(destroy)
        assertTrue(shown(host.getString(R.string.destory_user_hint1)))
        // Cancelling the first prompt stops there: the second prompt never shows and the user
        // stays signed in.
        click("取消", 1500)
        assertFalse(shown(host.getString(R.string.destory_user_hint2)))
        assertTrue(UserManager.isLogin)

        tap(destroy)
        click("确定", 1500)
        assertTrue(shown(host.getString(R.string.destory_user_hint2)))
        // Confirming the second prompt deletes the account and signs out.
        click("确定", 1000)
        assertFalse(UserManager.isLogin)
        assertTrue(shown("注销成功"))
        val next = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The restart clears the task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)
        // The account is gone on the server: its password login no longer finds it.
        assertEquals("用户不存在", call {
            // The server looks up the phone and reports that no user exists.
            repo.pwdLogin(com.example.gemdungeon.bean.PwdLoginBean("13800000009", "x", "", ""), it)
        }.msg)
    }

    @Test
    fun logOutAfterConfirm() {
        signIn("13800000010")
        val (host, mine) = mine()
        tap(mine.requireView().find<View>(R.id.llExit))
        // Logging out needs this confirmation first.
        assertTrue(shown("确认退出登录吗？"))
        click("确认")
        assertFalse(UserManager.isLogin)
        // Log-out clears both the login flag and the stored user info.
        assertNull(UserManager.userInfo)
        val next = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)
        assertTrue(host.isFinishing)
    }

    // ------------------------------------------------------------------ service, device-check and app-info pages

    @Test
    fun customerServicePageLoadsTheGamesUrl() {
        signIn("13800000011")
        // The server's game info is put in the shared view model before Mine is built, so the
        // service row shows.
        val info = call { repo.gameInfo("com.example.gemdungeon", it) }
        shared.gameInfo.value = Gson().fromJson(info.data, GameInfo::class.java)
        val (host, mine) = mine()
        tap(mine.requireView().find<View>(R.id.llService))
        val service = Host.next(host)!!.get() as ServiceActivity
        // single() fails if the page holds no WebView or more than one.
        val web = views(service.window.decorView).filterIsInstance<WebView>().single()
        assertEquals(BackendServer.baseUrl + "kefu.html", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun tenAvatarTapsOpenDeviceChecks() {
        signIn("13800000012")
        val (host, mine) = mine()
        val avatar = mine.requireView().find<View>(R.id.ivAvatar)
        // Nine taps start nothing.
        repeat(9) { avatar.performClick() }
        assertNull(shadowOf(host).nextStartedActivity)
        // The tenth tap opens DevelopActivity.
        avatar.performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(DevelopActivity::class.java.name, intent.component?.className)

        // USB debugging on: its row asks to turn it off and explains why when tapped.
        Settings.Secure.putInt(host.contentResolver, Settings.Global.ADB_ENABLED, 1)
        // Built from the intent the tenth tap started, after USB debugging was switched on.
        val develop = Robolectric.buildActivity(DevelopActivity::class.java, intent).setup().get()
        Host.settle(500)
        val rv = develop.find<RecyclerView>(R.id.inviteFragmentRv)
        // Row 0 is the USB-debugging check, showing its name and a request to turn it off.
        assertEquals(listOf("USB调试模式", "请关闭"), Host.texts(rv.findViewHolderForAdapterPosition(0)!!.itemView))
        // Rows past the four checks (here a reminder with no state) open nothing.
        tap(rv.findViewHolderForAdapterPosition(4)!!.itemView)
        // Row 4 gives no hint.
        assertFalse(shown(develop.getString(R.string.sweet_hint)))
        tap(rv.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(shown(develop.getString(R.string.usb_hint)))
    }

    @Test
    fun fiveNameTapsOpenAppInfo() {
        signIn("13800000013")
        val (host, mine) = mine()
        val name = mine.requireView().find<View>(R.id.tvName)
        // Four taps start nothing.
        repeat(4) { name.performClick() }
        assertNull(shadowOf(host).nextStartedActivity)
        // The fifth tap opens AppInfoActivity.
        name.performClick()
        val info = Host.next(host)!!.get() as AppInfoActivity
        val text = text(info, R.id.appInfoTv)
        assertTrue(text, text.contains("应用名： 宝石地牢") && text.contains("应用包： com.example.gemdungeon"))
    }

    // ------------------------------------------------------------------ WeChat login

    @Test
    fun weChatLoginAndAuthCallback() {
        // 微信登录 in the register dialog hands an auth request to the WeChat SDK (no WeChat app here).
        DialogHelper.isShowLoginDialog = false
        // Shown over a bare activity; the guard was cleared just above.
        DialogHelper.registerDialog(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        Host.settle(300)
        // The register dialog is the newest window.
        tap(Host.windows().last().find<View>(R.id.loginWx))
        // Without a WeChat app, only the SDK's log shows that a request was sent.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq") })

        // The user cancels or denies: the page closes without a request.
        for (err in listOf(BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED)) {
            val page = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            // Both cancel and denial finish the page.
            page.onResp(SendAuth.Resp().apply { errCode = err })
            assertTrue(page.isFinishing)
        }
        // WeChat's API host is a local TLS server behind a proxy: no outside host is reached.
        val seen = mutableListOf<String>()
        // Saved so finally can restore it.
        val old = ProxySelector.getDefault()
        val oldTls = HttpsURLConnection.getDefaultSSLSocketFactory()
        // Answers by request path: a bad code gets an error, the token path gets a token, and any
        // other path gets user info.
        val wx = WeChatHost { path ->
            synchronized(seen) { seen += path }
            when {
                "code=bad" in path -> """{"errcode":40029,"errmsg":"invalid code"}"""
                path.startsWith("/sns/oauth2/access_token") -> """{"access_token":"at-1","openid":"open-1"}"""
                else -> """{"nickname":"小微","sex":1,"city":"杭州","headimgurl":"h.png"}"""
            }
        }
        // Only hosts ending in weixin.qq.com go through the local proxy; every other URI goes to
        // the saved selector.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = if (uri.host?.endsWith("weixin.qq.com") == true) {
                listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", wx.port)))
            } else old.select(uri)

            override fun connectFailed(uri: URI, sa: SocketAddress, e: java.io.IOException) {}
        })
        // The client checks the server's certificate with the default factory; this one trusts the
        // same keystore the local server presents.
        HttpsURLConnection.setDefaultSSLSocketFactory(wx.tls.socketFactory)
        try {
            // A code WeChat refuses: no token, no user-info request, the page stays.
            var page = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            page.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "bad" })
            Host.settle(1500)
            assertFalse(page.isFinishing)
            // After the refusal, no token is kept.
            assertEquals("", page.accessToken)
            // Exactly one request, the token exchange, was made; no user-info request followed.
            assertTrue(synchronized(seen) { seen.single() }.endsWith("&code=bad&grant_type=authorization_code"))
            // The user agrees: the code is exchanged for a token, the token for the user's info.
            page = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            page.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-7" })
            Host.settle(2000)
            assertEquals("at-1", page.accessToken)
            // The token and openid from the first reply are passed on to the user-info request.
            assertEquals("/sns/userinfo?access_token=at-1&openid=open-1", synchronized(seen) { seen.last() })
            // The page logs the user's details under the tag wfx.
            val info = ShadowLog.getLogsForTag("wfx").joinToString { it.msg }
            assertTrue(info, listOf("微信名称: 小微", "微信sex: 1", "微信city: 杭州", "微信头像: h.png").all { it in info })
        } finally {
            // Restores the JVM-wide proxy selector and TLS factory even if an assert failed, so
            // later tests are not routed here.
            ProxySelector.setDefault(old)
            HttpsURLConnection.setDefaultSSLSocketFactory(oldTls)
            wx.close()
        }
    }

    /** WeChat's API host on this machine: TLS (a fresh self-signed certificate) behind an HTTP CONNECT proxy. */
    private class WeChatHost(val answer: (String) -> String) : AutoCloseable {
        /**
         * Port 0 lets the system pick a free port; the socket is bound to loopback only.
         */
        private val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        val port = socket.localPort
        val tls: SSLContext = SSLContext.getInstance("TLS")

        init {
            // Deleted at once so that only the path is kept and keytool writes a new keystore
            // there.
            val file = File.createTempFile("wechat", ".p12").apply { delete(); deleteOnExit() }
            // Runs the JDK's keytool to make an RSA key pair whose certificate names
            // api.weixin.qq.com as subject and DNS name, so hostname checks for that host pass.
            ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keystore", file.path,
                "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=api.weixin.qq.com", "-ext", "san=dns:api.weixin.qq.com")
                .start().waitFor()
            val store = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, "secret".toCharArray()) } }
            // The same keystore provides both the key material and the trust anchors.
            tls.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, "secret".toCharArray()) }.keyManagers,
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }.trustManagers, null)
            // An accept loop on a daemon thread, with one daemon thread per connection; accept
            // errors are ignored, and the loop ends once the socket is closed.
            thread(isDaemon = true) {
                while (!socket.isClosed) runCatching { socket.accept() }.getOrNull()?.let { thread(isDaemon = true) { serve(it) } }
            }
        }

        /**
         * runCatching swallows any error from a connection.
         */
        private fun serve(plain: Socket) = runCatching {
            // First reads the CONNECT head, then answers 200 so the client starts TLS on the same
            // socket.
            head(plain.getInputStream())
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
            (tls.socketFactory.createSocket(plain, "127.0.0.1", port, true) as SSLSocket).use { s ->
                s.useClientMode = false
                // The second word of the request line is the path, which answer maps to a JSON
                // body.
                val body = answer(head(s.getInputStream()).split(" ")[1]).toByteArray()
                // Content-Length and Connection: close tell the client where the body ends.
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n" +
                    "Content-Length: ${body.size}\r\nConnection: close\r\n\r\n").toByteArray() + body)
            }
        }

        /** Reads a request head byte by byte (nothing past it), and gives its first line. */
        private fun head(input: java.io.InputStream): String {
            val b = StringBuilder()
            // Also stops at end of stream.
            while (!b.endsWith("\r\n\r\n")) b.append(input.read().takeIf { it >= 0 }?.toChar() ?: break)
            return b.lines().first()
        }

        override fun close() = socket.close()
    }

    // ------------------------------------------------------------------ helpers

    /** Sends one request through DataRepository and waits for its result. */
    private fun call(send: (StringRequestCallback) -> Unit): ResultResponse {
        // Stays null until the callback fires.
        var result: ResultResponse? = null
        send(stringCallback { onResult { result = it } })
        // Waits up to 100 settles of 100 ms, about 10 s in all; after that result!! fails the
        // test.
        repeat(100) { if (result == null) Host.settle(100) }
        return result!!
    }

    /** Registers [phone] with an SMS code and keeps the session as the login pages do. */
    private fun signIn(phone: String): UserInfo {
        call { repo.getCode(CodeBean(phone, "mobilelogin"), it) }
        // lastCode is called without a type here; the password is a fixed 32-hex-digit hash.
        val reply = call { repo.login(LoginBean(phone, "e10adc3949ba59abbe56e057f20f883e", BackendServer.lastCode(phone)!!), it) }
        val user = Gson().fromJson(reply.data, UserInfo::class.java)
        // The session is stored as the login pages store it: the token, then the user info.
        UserManager.userToken = user.token_data?.token
        UserManager.userInfo = user
        return user
    }

    /** Registers [phone] through the invite link's page, which sends the inviter as parent_id. */
    private fun invitee(phone: String, parent: Long): UserInfo {
        call { repo.getCode(CodeBean(phone, "mobilelogin"), it) }
        // Sent straight through FlyHttp to api/login, because only this request carries parent_id.
        val reply = call {
            FlyHttp.post(BackendServer.baseUrl + "api/login").params("mobile", phone)
                .params("captcha", BackendServer.lastCode(phone)).params("parent_id", parent.toString()).build().execute(it)
        }
        return Gson().fromJson(reply.data, UserInfo::class.java)
    }

    /**
     * Fetches the current user from the server, such as the coin balance after an exchange.
     */
    private fun user() = Gson().fromJson(call { repo.getUserInfo(it) }.data, UserInfo::class.java)

    /** Coins as the game earns them: an ad's revenue reported to the server. */
    private fun earn(ecpm: Double) = call { repo.userStatistics(RaffleStatisticsBean(pre_ecpm = ecpm), it) }

    /**
     * Every address gets the same phone and street; only the name differs.
     */
    private fun addAddress(name: String) =
        call { repo.addAddressInfo(AddressBean(name, "13900000000", "北京市海淀区1号"), it) }

    /** MineFragment in a host activity, as the home page's bottom bar shows it. */
    private fun mine(): Pair<AppCompatActivity, MineFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mine = MineFragment()
        // commitNow attaches the fragment at once, so requireView works after the settle.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        Host.settle(800)
        return host to mine
    }

    private fun exchangePage(id: Int, name: String): ExchangeChildActivity {
        val intent = Intent().putExtra("EXCHANGE_ID", id).putExtra("EXCHANGE_NAME", name)
        // The settle lets the good's details and the address load.
        return Robolectric.buildActivity(ExchangeChildActivity::class.java, intent).setup().get().also { Host.settle(800) }
    }

    private fun fill(page: android.app.Activity, name: String, tel: String, address: String) {
        page.find<EditText>(R.id.addressChildEdName).setText(name)
        page.find<EditText>(R.id.addressChildEdPhone).setText(tel)
        page.find<EditText>(R.id.addressChildEdDes).setText(address)
    }

    private inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!
    private inline fun <reified T : View> android.app.Activity.find(id: Int): T = findViewById<T>(id)!!

    private fun text(root: View, id: Int) = root.find<TextView>(id).text.toString()
    private fun text(page: android.app.Activity, id: Int) = page.find<TextView>(id).text.toString()

    /**
     * 600 ms by default; requests that hit the server use longer waits.
     */
    private fun tap(view: View, ms: Long = 600) {
        view.performClick()
        Host.settle(ms)
    }

    /**
     * Depth-first, each parent before its children.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Checks window texts first, then the latest toast's text, then any TextView inside a custom
     * toast view.
     */
    @Suppress("DEPRECATION")
    private fun toasted(text: String) = shown(text) || text in (ShadowToast.getTextOfLatestToast() ?: "") ||
        ShadowToast.getLatestToast()?.view?.let(::views).orEmpty().any { it is TextView && text in it.text }

    /**
     * Matches any text that contains the given one, in any window.
     */
    private fun shown(text: String) = Host.windows().any { w -> Host.texts(w).any { text in it } }

    /** Taps the newest shown view whose text is [text] (a dialog's button). */
    private fun click(text: String, ms: Long = 600) {
        // Searches windows newest first and each window's views in reverse, so the top dialog's
        // button wins over a view with the same text beneath it.
        val view = Host.windows().asReversed().asSequence().flatMap { views(it).asReversed() }
            .first { it.isShown && it is TextView && it.text.toString() == text }
        tap(view, ms)
    }
}
