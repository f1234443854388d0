/*
 * One fragment class serves two pages, chosen by the "mPosition" argument. Page 0 shows a
 * two-column grid of exchange records from getRecordList. Any other page shows a list of goods
 * from getGoodsList, requested with mSize. Each request is started once from initView through
 * Platform.launchIO. On success, the JSON string in the result is parsed with Gson into a bean
 * list, which switches between emptyTv and the RecyclerView. A non-empty list is saved in a field
 * and handed to the adapter, so the click handler can map a tapped position back to the record's
 * id and name for ExchangeChildActivity.
 */
package com.example.gemdungeon.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.tornebex.common.ext.init
import com.tornebex.common.ext.setNbOnItemClickListener
import com.tornebex.common.ext.stringCallback
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.ExChangeItemBean
import com.example.gemdungeon.bean.ExChangeMyItemBean
import com.example.gemdungeon.databinding.FragmentItemBinding
import com.example.gemdungeon.ui.activity.ExchangeChildActivity
import com.example.gemdungeon.ui.adapter.ExChangeAdapter
import com.example.gemdungeon.ui.adapter.ExChangeMyAdapter
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tiamosu.databinding.delegate.lazyDataBinding
import com.tiamosu.databinding.page.DataBindingConfig
import com.tiamosu.fly.utils.Platform

class ItemFragment() : BaseFragment() {

    // Kept in the arguments, so a fragment the system recreates keeps its page.
    constructor(mPosition: Int) : this() {
        arguments = Bundle().apply { putInt("mPosition", mPosition) }
    }

    /**
     * Read from the arguments on each access. requireArguments throws if the no-argument
     * constructor was used without arguments. A missing key gives 0, which selects page 0.
     */
    private val mPosition get() = requireArguments().getInt("mPosition")

    private var mPage: Int = 0
    /**
     * Only the goods request uses this, sent as a string.
     */
    private var mSize: Int = 20

    internal val mBinding: FragmentItemBinding by lazyDataBinding {}

    /**
     * Both adapters are created lazily on first access. initEvent touches mExChangeAdapter on
     * every page, so it is created even when mPosition is not 0.
     */
    internal val mExChangeAdapter: ExChangeAdapter by lazy { ExChangeAdapter() }
    internal val mExChangeMyAdapter: ExChangeMyAdapter by lazy { ExChangeMyAdapter() }

    var mExChangeList: List<ExChangeItemBean>? = null
    var mExChangeMyList: List<ExChangeMyItemBean>? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_item)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)

        if (mPosition == 0) {
            mBinding.recyclerView.init(
                GridLayoutManager(context, 2), mExChangeAdapter
            )
            updateExChange()
        } else {
            // Only the adapter is passed here, so the layout manager is whatever init uses when
            // none is given.
            mBinding.recyclerView.init(
                adapter = mExChangeMyAdapter
            )
            updateExChangeMy()
        }

    }

    private fun updateExChange() {
        Platform.launchIO {
            DataRepository.getInstance().getRecordList(
                stringCallback {
                    onResult {
                        // A failed result changes nothing: visibility, lists and adapters keep
                        // their previous state.
                        if (it.isSuccess) {
                            // The nullable type covers Gson returning null. Malformed JSON throws
                            // from fromJson, and nothing here catches it.
                            val records: List<ExChangeItemBean>? = Gson().fromJson(
                                it.data,
                                object : TypeToken<List<ExChangeItemBean>>() {}.type
                            )
                            // An empty or missing result hides the list and shows emptyTv. The
                            // adapter and mExChangeList keep whatever they held before.
                            if (records.isNullOrEmpty()) {
                                mBinding.emptyTv.visibility = View.VISIBLE
                                mBinding.recyclerView.visibility = View.GONE
                            } else {
                                mBinding.emptyTv.visibility = View.GONE
                                mBinding.recyclerView.visibility = View.VISIBLE

                                // The list is stored before setList, so the click handler indexes
                                // the same list the adapter shows.
                                mExChangeList = records
                                mExChangeAdapter.setList(records)
                            }
                        }
                    }
                }
            )
        }
    }

    private fun updateExChangeMy() {
        Platform.launchIO {
            DataRepository.getInstance().getGoodsList(
                mSize.toString(),
                stringCallback {
                    onResult {
                        if (it.isSuccess) {
                            val records: List<ExChangeMyItemBean>? = Gson().fromJson(
                                it.data,
                                object : TypeToken<List<ExChangeMyItemBean>>() {}.type
                            )
                            // Same empty handling as page 0: an empty result leaves
                            // mExChangeMyList and the adapter unchanged.
                            if (records.isNullOrEmpty()) {
                                mBinding.emptyTv.visibility = View.VISIBLE
                                mBinding.recyclerView.visibility = View.GONE
                            } else {
                                mBinding.emptyTv.visibility = View.GONE
                                mBinding.recyclerView.visibility = View.VISIBLE

                                mExChangeMyList = records
                                mExChangeMyAdapter.setList(records);
                            }
                        }
                    }
                }
            )
        }
    }

    override fun initEvent() {
        super.initEvent()

        // The listener is registered on every page, but only page 0 attaches this adapter to the
        // RecyclerView, so clicks only arrive there.
        mExChangeAdapter.setNbOnItemClickListener { _, _, position ->
            val intent = Intent(activity, ExchangeChildActivity::class.java)
            val bundle = Bundle()

            // For example, tapping position 3 in a five-record list sends the fourth record's id.
            // A null list or an out-of-range position makes getOrNull return null, and !! then
            // throws a NullPointerException.
            bundle.putInt(
                ExchangeChildActivity.EXCHANGE_ID,
                mExChangeList?.getOrNull(position)?.id!!
            )
            // Unlike the id, a null name is passed through as a null extra.
            bundle.putString(
                ExchangeChildActivity.EXCHANGE_NAME,
                mExChangeList?.getOrNull(position)?.name
            )
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun doBusiness() {}
}
