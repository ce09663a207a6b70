package com.dalnetro.anygoapp.activity

import adapters.FavoriteAdapter
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import callbacks.TabType
import com.dalnetro.anygoapp.AnyGoApp
import com.dalnetro.anygoapp.base.BaseActivity
import com.dalnetro.anygoapp.db.AnyGoDataBase
import com.dalnetro.anygoapp.view.TitleView
import com.dalnetro.fonesgoapp.R
import app.ui.binding.ListPanelBinding
import logging.Logger
import viewmodel.InfoViewModel

class FavoriteActivity : BaseActivity<ListPanelBinding>() {
    companion object { const val requestCode = 0 }

    private val database by lazy { AnyGoDataBase.getInstance() }
    private val viewModel: InfoViewModel by lazy { AnyGoApp.infoViewModel }

    /**
     * The selected tab's label uses the large size and the other tab the small one.
     * TextView.textSize takes sp, so 19 sp against 17 sp.
     */
    private val textSizeLarge = 19f
    private val textSizeSmall = 17f
    /**
     * The setter keeps the title label, its colour, the top panel and the search field in step
     * with the mode. The initial value does not run the setter, so the first state comes from the
     * layout.
     */
    private var editMode = false
        set(mode){
            field = mode
            if(mode){
                // adapter stays null until it is assigned, and a mode change before that does not
                // reach it.
                adapter?.editMode = true
                getBinding().titleText.setText(getString(R.string.text_done))
                getBinding().titleText.setTextColor(getColor(R.color.colorPrimary))
                getBinding().topPanel.visibility = View.VISIBLE
                getBinding().inputText.visibility = View.GONE
                // Clearing the search text fires searchWatcher with empty text, which does not
                // scroll.
                clearSearch()
            }else{
                adapter?.editMode = false
                getBinding().titleText.setText(getString(R.string.text_edit))
                getBinding().titleText.setTextColor(Color.BLACK)
                // Unchecking fires the checkBox listener when the box was checked. That listener
                // empties the current tab's selection.
                getBinding().checkBox.isChecked = false
                getBinding().topPanel.visibility = View.GONE
                getBinding().inputText.visibility = View.VISIBLE
            }
        }
    private var currentTab = TabType.PLACE
    private var placeList = mutableListOf<Any>()
    private var routeList = mutableListOf<Any>()
    /**
     * Reading either set before the select-all box is first toggled throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedPlaceIds: Set<Any>
    private lateinit var selectedRouteIds: Set<Any>

    private var adapter: FavoriteAdapter? = null

    private val searchWatcher = object : TextWatcher {
        // Only non-empty search text scrolls the list back to the top. An IllegalArgumentException
        // from scrollToPosition is logged and not rethrown.
        override fun afterTextChanged(s: Editable?) {
            if (!s.isNullOrEmpty()) {
                try {
                    getBinding().recycler.scrollToPosition(0)
                } catch (e: IllegalArgumentException) {
                    Logger.log(Log.ERROR, "scrollToPosition:$e")
                }
            }
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Required views are checked in layout order, and missingId names the first absent one. The
     * empty-state icons and texts, fav_search_empty_iv and fav_title must exist but are not kept
     * in the binding.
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
        // Each place or route change re-runs the watcher with the current search text, so the list
        // jumps to the top while a search is active.
        viewModel.placesData.observe(this, Observer {
            searchWatcher.afterTextChanged(getBinding().inputText.text)
        })
        viewModel.routesData.observe(this, Observer {
            searchWatcher.afterTextChanged(getBinding().inputText.text)
        })
        // Any selection change redraws every row, not only the changed ones.
        viewModel.selectionData.observe(this, Observer {
            adapter?.notifyDataSetChanged()
        })
    }

    override fun initData() {
        /** searchEdit开始输入时Listener */
        getBinding().inputText.setOnFocusChangeListener { v, hasFocus ->
            getBinding().inputText.isCursorVisible = hasFocus
            // Gaining or losing focus also counts as a click on the field. The cursor is shown
            // only while the field has focus.
            v.performClick()
        }
        getBinding().inputText.addTextChangedListener(searchWatcher)
        getBinding().titleText.setOnClickListener {
            // The mode is chosen by comparing the title text with the edit label. This works
            // because the editMode setter writes exactly that label when edit mode ends.
            if (getBinding().titleText.text == getString(R.string.text_edit)) {
                editMode = true
            } else {
                editMode = false
            }
        }
        // Select-all applies only to the current tab. Checking copies that tab's whole list into
        // its selection set, and unchecking empties the set. The other tab's selection is left as
        // it is.
        getBinding().checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (currentTab == TabType.PLACE) {
                    // toSet drops duplicate entries and takes a snapshot. Later changes to
                    // placeList do not reach the selection.
                    selectedPlaceIds = placeList.toSet()
                } else {
                    selectedRouteIds = routeList.toSet()
                }
            } else {
                if (currentTab == TabType.PLACE) {
                    selectedPlaceIds = setOf()
                } else {
                    selectedRouteIds = setOf()
                }
            }
            adapter?.notifyDataSetChanged()
        }
        // The editMode setter makes the same two visibility changes again, so they are repeated
        // here.
        getBinding().icon.setOnClickListener {
            getBinding().topPanel.visibility = View.GONE
            getBinding().inputText.visibility = View.VISIBLE
            editMode = false
        }
        // Switching tabs changes only currentTab and the label sizes. The select-all box and both
        // selections keep their state.
        getBinding().primaryText.setOnClickListener {
            currentTab = TabType.PLACE
            getBinding().primaryText.textSize = textSizeLarge
            getBinding().secondaryText.textSize = textSizeSmall
        }
        getBinding().secondaryText.setOnClickListener {
            currentTab = TabType.ROUTE
            getBinding().secondaryText.textSize = textSizeLarge
            getBinding().primaryText.textSize = textSizeSmall
        }
    }

    /**
     * Clearing the text fires searchWatcher. Dropping focus hides the cursor through the focus
     * listener.
     */
    fun clearSearch() {
        getBinding().inputText.text.clear()
        getBinding().inputText.clearFocus()
    }
}
