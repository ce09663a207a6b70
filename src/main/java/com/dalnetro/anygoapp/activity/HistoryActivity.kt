/*
 * Hosts the history list of saved places and routes, with a search box and an edit mode for
 * selecting and deleting entries. inflateBinding builds the binding by hand. initView subscribes
 * to the shared InfoViewModel's tab and selection LiveData, and initData wires the search field,
 * edit button, select-all checkbox, icon and two text labels to listener objects that receive this
 * activity. Those listeners, together with the companion's getDatabase, read and change the public
 * state held here: placeList, routeList, currentTab, adapter and the two sets of IDs chosen for
 * deletion. setEditMode is the only place that changes editMode, and it updates the matching views
 * at the same time.
 */
package com.dalnetro.anygoapp.activity

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.binding.ListPanelAltBinding
import app.callbacks.ActivityFocusListener
import app.callbacks.FormTextWatcher
import app.callbacks.HistoryAction
import app.callbacks.HistoryCheckListener
import app.callbacks.HistoryClickListener
import app.callbacks.HistorySelectionAction
import app.callbacks.LiveDataObserver
import app.db.entity.DeliverHistory
import app.db.entity.WalkHistory
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.anygoapp.db.AnyGoDataBase
import com.dalnetro.anygoapp.view.TitleView
import com.dalnetro.fonesgoapp.R
import app.history.BaseHistoryAdapter
import viewmodel.InfoViewModel

class HistoryActivity : BaseActivity<ListPanelAltBinding>() {

    companion object {

        const val DEFAULT_REQUEST_CODE = 0

        //获取数据库实例
        fun getDatabase(activity: HistoryActivity): AnyGoDataBase = activity.database.value
    }

    //大字体
    val textSizeLarge = 19F

    //小字体
    val textSizeSmall = 17F

    //历史记录adapter
    var adapter: BaseHistoryAdapter? = null

    //编辑模式
    // Set only through setEditMode, which also switches the views.
    var editMode = false
        private set


    //选中的地址
    var hisDeleteDeliverIdSet: Set<Long> = emptySet()

    //选中的路线
    var hisDeleteWalkIdSet: Set<Long> = emptySet()

    //数据库
    val database = lazy { HistoryAction(this, 0)() as AnyGoDataBase }

    //记录视图模型
    @get:JvmName("requireViewModel")
    val viewModel: InfoViewModel by lazy { AnyGoApp.infoViewModel }
    fun getViewModel() = viewModel

    //当前类型
    var currentTab = HisType.PLACE

    //地址列表
    var placeList = ArrayList<DeliverHistory>()

    //路线列表
    var routeList = ArrayList<WalkHistory>()

    /**
     * Each required view is looked up in turn, and its ID is stored in id before the call, so the
     * first missing view ends the chain and the throw below names it. his_empty_iv,
     * his_search_empty_iv and his_title must be present in the layout, but they are not passed to
     * the binding.
     */
    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_history, null, false)
        var id = R.id.his_btn_delete
        val deleteImage = ViewBindings.findChildViewById<ImageView>(view, R.id.his_btn_delete)
        if (deleteImage != null) {
            id = R.id.his_btn_edit
            val editButton = ViewBindings.findChildViewById<TextView>(view, R.id.his_btn_edit)
            if (editButton != null) {
                id = R.id.his_checkBox_all
                val checkAll = ViewBindings.findChildViewById<CheckBox>(view, R.id.his_checkBox_all)
                if (checkAll != null) {
                    id = R.id.his_edit_search
                    val searchEdit = ViewBindings.findChildViewById<EditText>(view, R.id.his_edit_search)
                    if (searchEdit != null) {
                        id = R.id.his_empty_iv
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.his_empty_iv) != null) {
                            id = R.id.his_empty_text
                            val emptyText = ViewBindings.findChildViewById<TextView>(view, R.id.his_empty_text)
                            if (emptyText != null) {
                                id = R.id.his_layout_all
                                val allLayout = ViewBindings.findChildViewById<ConstraintLayout>(view,
                                    R.id.his_layout_all)
                                if (allLayout != null) {
                                    id = R.id.his_layout_empty
                                    val emptyLayout = ViewBindings.findChildViewById<ConstraintLayout>(view,
                                        R.id.his_layout_empty)
                                    if (emptyLayout != null) {
                                        id = R.id.his_layout_search_empty
                                        val searchEmptyLayout = ViewBindings.findChildViewById<ConstraintLayout>(view,
                                            R.id.his_layout_search_empty)
                                        if (searchEmptyLayout != null) {
                                            id = R.id.his_recycler
                                            val recycler = ViewBindings.findChildViewById<RecyclerView>(view,
                                                R.id.his_recycler)
                                            if (recycler != null) {
                                                id = R.id.his_search_empty_iv
                                                if (ViewBindings.findChildViewById<ImageView>(view,
                                                        R.id.his_search_empty_iv) != null) {
                                                    id = R.id.his_tab_place
                                                    val placeTab = ViewBindings.findChildViewById<TextView>(view,
                                                        R.id.his_tab_place)
                                                    if (placeTab != null) {
                                                        id = R.id.his_tab_route
                                                        val routeTab = ViewBindings.findChildViewById<TextView>(view,
                                                            R.id.his_tab_route)
                                                        if (routeTab != null) {
                                                            id = R.id.his_title
                                                            if (ViewBindings.findChildViewById<TitleView>(view,
                                                                    R.id.his_title) != null) {
                                                                // The root, cast to ConstraintLayout, is followed by
                                                                // eleven child views in the order the constructor
                                                                // expects. Swapping two arguments of the same view
                                                                // type here would still compile, but it would
                                                                // silently swap the binding's fields.
                                                                return ListPanelAltBinding(view as ConstraintLayout,
                                                                    deleteImage, editButton, checkAll, searchEdit,
                                                                    emptyText, allLayout, emptyLayout,
                                                                    searchEmptyLayout, recycler, placeTab, routeTab)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into a full name of the form package:id/entry for
        // the error message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initView() {
        // Each LiveData gets its own LiveDataObserver (first argument 3, 4 or 5) wrapping a
        // HistorySelectionAction with its own integer (2, 3 or 4). This sends tab changes and the
        // two selection sets to separate handlers. Because this activity is the lifecycle owner,
        // the observers are removed once it is destroyed.
        viewModel.tabLiveData.observe(this, LiveDataObserver(3, HistorySelectionAction(this, 2)))
        viewModel.selectedPlaces.observe(this, LiveDataObserver(4, HistorySelectionAction(this, 3)))
        viewModel.selectedRoutes.observe(this, LiveDataObserver(5, HistorySelectionAction(this, 4)))
    }

    /**
     * Created when the activity object is constructed, so the watcher already exists by the time
     * initData registers it on the search box.
     */
    val searchWatcher = FormTextWatcher(1, this)

    override fun initData() {
        // Each listener receives this activity plus an integer that separates roles within one
        // class. For HistoryClickListener, 0 goes to editButton, 1 to icon, and 2 and 3 to
        // primaryText and secondaryText.
        binding.inputText.onFocusChangeListener = ActivityFocusListener(this, 1)
        binding.inputText.addTextChangedListener(searchWatcher)
        binding.editButton.setOnClickListener(HistoryClickListener(this, 0))
        binding.checkBox.setOnCheckedChangeListener(HistoryCheckListener(this, 0))
        binding.icon.setOnClickListener(HistoryClickListener(this, 1))
        binding.primaryText.setOnClickListener(HistoryClickListener(this, 2))
        binding.secondaryText.setOnClickListener(HistoryClickListener(this, 3))
    }


    //清空搜索
    fun clearSearch() {
        // Clearing the Editable counts as a text change, so searchWatcher is notified as well.
        binding.inputText.text.clear()
        // Dropping focus also triggers ActivityFocusListener with the field no longer focused.
        binding.inputText.clearFocus()
    }


    //设置编辑模式
    fun setEditMode(edit: Boolean) {
        // editMode is written first, so the adapter and any listener fired by the view changes
        // below already see the new value.
        this.editMode = edit
        if (edit) {
            // adapter may still be null; the views below change either way.
            adapter?.setEditMode(true)
            binding.editButton.text = getString(R.string.text_done)
            binding.editButton.setTextColor(getColor(R.color.colorPrimary))
            binding.topPanel.visibility = View.VISIBLE
            binding.inputText.visibility = View.GONE
            // The search box is hidden in edit mode, and clearSearch also empties it, so no old
            // query is left when the box becomes visible again.
            clearSearch()
        } else {
            adapter?.setEditMode(false)
            binding.editButton.text = getString(R.string.text_edit)
            binding.editButton.setTextColor(Color.BLACK)
            // Setting isChecked to false calls HistoryCheckListener if the box was checked,
            // because CompoundButton reports every state change to its listener.
            binding.checkBox.isChecked = false
            binding.topPanel.visibility = View.GONE
            binding.inputText.visibility = View.VISIBLE
        }
    }
}
