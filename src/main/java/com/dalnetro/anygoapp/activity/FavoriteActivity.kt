/*
 * Runs the favorites screen, which lists saved places and routes on two tabs, with a search field
 * and an edit mode for picking entries to delete. initView subscribes to the shared
 * InfoViewModel's tab LiveData and per-tab selection LiveData. initData hooks the search field,
 * the edit and select-all controls and the tab views to listener objects that take this activity.
 * Those listeners and the observers therefore work through its public state: currentTab, the two
 * lists, the selected id sets, adapter and editMode. Toggling editMode swaps the title button
 * text, the top panel and the search box, and entering edit mode clears any search.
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
import androidx.viewbinding.ViewBindings
import app.callbacks.ActivityFocusListener
import app.callbacks.FavoriteAction
import app.callbacks.FavoriteCheckedListener
import app.callbacks.FavoriteClickListener
import app.callbacks.FavoriteEventHandler
import app.callbacks.FormTextWatcher
import app.callbacks.LiveDataObserver
import app.db.entity.DeliverFavorite
import app.db.entity.WalkFavorite
import app.history.BaseHistoryAdapter
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.bean.HisType
import com.dalnetro.anygoapp.db.AnyGoDataBase
import com.dalnetro.anygoapp.view.TitleView
import com.dalnetro.fonesgoapp.R
import app.ui.binding.ListPanelBinding
import viewmodel.InfoViewModel

class FavoriteActivity : BaseActivity<ListPanelBinding>() {
    companion object {
        const val requestCode = 0

        /**
         * Reading value creates the database on the first call and returns the same instance
         * afterwards.
         */
        fun getDatabase(activity: FavoriteActivity): AnyGoDataBase = activity.database.value
    }

    /**
     * This is a plain Lazy rather than a delegate, so callers go through .value, as getDatabase
     * does. The default lazy is synchronized, so the block runs once, and the cast throws
     * ClassCastException if its result is not an AnyGoDataBase.
     */
    val database = lazy { FavoriteAction(this, 0)() as AnyGoDataBase }
    /**
     * AnyGoApp.infoViewModel is assigned in the Application's onCreate, which the platform runs
     * before any activity, so the lateinit is set by the time this is first read.
     */
    val viewModel: InfoViewModel by lazy { AnyGoApp.infoViewModel }

    val textSizeLarge = 19f
    val textSizeSmall = 17f
    /**
     * The JVM setter gets its own name because a generated setEditMode(boolean) would clash with
     * the explicit setEditMode function below.
     */
    @set:JvmName("switchEditMode")
    var editMode = false
        set(mode){
            // The field is written before the UI changes, so any listener those changes fire reads
            // the new mode.
            field = mode
            if(mode){
                // With no adapter yet, only the views change and no adapter is told.
                adapter?.setEditMode(true)
                getBinding().titleText.setText(getString(R.string.text_done))
                getBinding().titleText.setTextColor(getColor(R.color.colorPrimary))
                getBinding().topPanel.visibility = View.VISIBLE
                getBinding().inputText.visibility = View.GONE
                // Clearing the search text fires searchWatcher, which queries the tab again with
                // empty text.
                clearSearch()
            }else{
                // Leaving edit mode keeps the search text, which was cleared on entry. It also
                // unchecks select-all, which fires the checked listener if the box was checked.
                adapter?.setEditMode(false)
                getBinding().titleText.setText(getString(R.string.text_edit))
                getBinding().titleText.setTextColor(Color.BLACK)
                getBinding().checkBox.isChecked = false
                getBinding().topPanel.visibility = View.GONE
                getBinding().inputText.visibility = View.VISIBLE
            }
        }
    /**
     * Starts on the place tab.
     */
    var currentTab = HisType.PLACE
    var placeList = mutableListOf<DeliverFavorite>()
    var routeList = mutableListOf<WalkFavorite>()
    /**
     * The ids selected for deletion on each tab, posted by the adapters through the view model.
     */
    var selectedPlaceIds: Set<Long> = emptySet()
    /**
     * Replaced as a whole rather than mutated; an empty set means nothing is selected.
     */
    var selectedRouteIds: Set<Long> = emptySet()

    /**
     * Null until assigned, which is why the editMode setter uses ?. on it.
     */
    var adapter: BaseHistoryAdapter? = null

    /**
     * Held in a field so the tab switch can detach and reattach this one instance.
     */
    val searchWatcher = FormTextWatcher(0, this)

    /**
     * Seventeen lookups run in a fixed order, and missingId holds the current one, so the
     * exception names the first absent view; for example, a layout without fav_tab_route fails
     * with that id. The four empty-state icons and texts, fav_search_empty_iv and fav_title must
     * exist but are not passed to the binding.
     */
    override fun inflateBinding(): ListPanelBinding {
        val view = layoutInflater.inflate(R.layout.activity_favorite, null, false)
        var missingId = R.id.fav_btn_delete
        val deleteBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.fav_btn_delete)
        if (deleteBtn != null) {
            missingId = R.id.fav_btn_edit
            val editBtn = ViewBindings.findChildViewById<TextView>(view, R.id.fav_btn_edit)
            if (editBtn != null) {
                missingId = R.id.fav_checkBox_all
                val checkAll = ViewBindings.findChildViewById<CheckBox>(view, R.id.fav_checkBox_all)
                if (checkAll != null) {
                    missingId = R.id.fav_edit_search
                    val searchEdit = ViewBindings.findChildViewById<EditText>(view, R.id.fav_edit_search)
                    if (searchEdit != null) {
                        missingId = R.id.fav_empty_place_iv
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.fav_empty_place_iv) != null) {
                            missingId = R.id.fav_empty_place_tv
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.fav_empty_place_tv) != null) {
                                missingId = R.id.fav_empty_route_iv
                                if (ViewBindings.findChildViewById<ImageView>(view, R.id.fav_empty_route_iv) != null) {
                                    missingId = R.id.fav_empty_route_tv
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.fav_empty_route_tv) != null) {
                                        missingId = R.id.fav_layout_all
                                        val layoutAll = ViewBindings.findChildViewById<ConstraintLayout>(view,
                                            R.id.fav_layout_all)
                                        if (layoutAll != null) {
                                            missingId = R.id.fav_layout_empty_place
                                            val emptyPlaceLayout = ViewBindings.findChildViewById<ConstraintLayout>(view,
                                                R.id.fav_layout_empty_place)
                                            if (emptyPlaceLayout != null) {
                                                missingId = R.id.fav_layout_empty_route
                                                val emptyRouteLayout = ViewBindings.findChildViewById<ConstraintLayout>(view,
                                                    R.id.fav_layout_empty_route)
                                                if (emptyRouteLayout != null) {
                                                    missingId = R.id.fav_layout_search_empty
                                                    val searchEmptyLayout = ViewBindings.findChildViewById<ConstraintLayout>(view,
                                                        R.id.fav_layout_search_empty)
                                                    if (searchEmptyLayout != null) {
                                                        missingId = R.id.fav_recycler
                                                        val recycler = ViewBindings.findChildViewById<RecyclerView>(view,
                                                            R.id.fav_recycler)
                                                        if (recycler != null) {
                                                            missingId = R.id.fav_search_empty_iv
                                                            if (ViewBindings.findChildViewById<ImageView>(view,
                                                                    R.id.fav_search_empty_iv) != null) {
                                                                missingId = R.id.fav_tab_place
                                                                val tabPlace = ViewBindings.findChildViewById<TextView>(view,
                                                                    R.id.fav_tab_place)
                                                                if (tabPlace != null) {
                                                                    missingId = R.id.fav_tab_route
                                                                    val tabRoute = ViewBindings.findChildViewById<TextView>(view,
                                                                        R.id.fav_tab_route)
                                                                    if (tabRoute != null) {
                                                                        missingId = R.id.fav_title
                                                                        if (ViewBindings.findChildViewById<TitleView>(view,
                                                                                R.id.fav_title) != null) {
                                                                            // Throws ClassCastException if the layout root is
                                                                            // not a ConstraintLayout.
                                                                            return ListPanelBinding(view as ConstraintLayout,
                                                                                deleteBtn, editBtn, checkAll, searchEdit,
                                                                                layoutAll, emptyPlaceLayout, emptyRouteLayout,
                                                                                searchEmptyLayout, recycler, tabPlace, tabRoute)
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
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        // As on the history screen: the tab loads its list, and each selection change updates the
        // select-all box and the delete icon.
        viewModel.tabLiveData.observe(this, LiveDataObserver(0, FavoriteEventHandler(this, 0)))
        viewModel.selectedPlaces.observe(this, LiveDataObserver(1, FavoriteEventHandler(this, 1)))
        viewModel.selectedRoutes.observe(this, LiveDataObserver(2, FavoriteEventHandler(this, 2)))
    }

    override fun initData() {
        /** searchEdit开始输入时Listener */
        getBinding().inputText.onFocusChangeListener = ActivityFocusListener(this, 0)
        getBinding().inputText.addTextChangedListener(searchWatcher)
        // The four click listeners share one class and are told apart only by the index 0 to 3.
        getBinding().titleText.setOnClickListener(FavoriteClickListener(this, 0))
        getBinding().checkBox.setOnCheckedChangeListener(FavoriteCheckedListener(this, 0))
        getBinding().icon.setOnClickListener(FavoriteClickListener(this, 1))
        getBinding().primaryText.setOnClickListener(FavoriteClickListener(this, 2))
        getBinding().secondaryText.setOnClickListener(FavoriteClickListener(this, 3))
    }

    /**
     * Clearing the text fires searchWatcher.
     */
    fun clearSearch() {
        getBinding().inputText.text.clear()
        // If the field had focus, clearing it fires the focus listener set on inputText in
        // initData.
        getBinding().inputText.clearFocus()
    }

    /**
     * The public way to toggle edit mode; it runs the property setter, which on the JVM is named
     * switchEditMode.
     */
    fun setEditMode(mode: Boolean) {
        editMode = mode
    }
}
