/*
 * One TextWatcher serves four screens, and kind picks which one the target is cast to. Kinds 0 and
 * 1 react to search edits on the favorite and history screens: they toggle the title, show or
 * remove the clear icon, and rerun a permission-gated query task paired with a display task for
 * the current tab. Kind 2 enables the name dialog's confirm button only while it has text. Any
 * other kind enables the register submit button only when both fields pass their checks.
 */
package app.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import app.dialog.CustomNameDialog
import app.support.AppTaskHelper
import com.dalnetro.anygoapp.activity.FavoriteActivity
import com.dalnetro.anygoapp.activity.HistoryActivity
import com.dalnetro.fonesgoapp.R
import com.symera.itubego.activitys.RegisterActivity

class FormTextWatcher(
    val kind: Int,
    val target: Any
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> { // FavoriteActivity — search text changed
                val query = s.toString().trim()
                val activity = target as FavoriteActivity
                // The query is trimmed first, so input of only spaces counts as empty and keeps
                // the title visible.
                activity.binding.titleText.visibility = if (query.isEmpty()) View.VISIBLE else View.GONE
                val searchIcon = activity.resources.getDrawable(R.mipmap.icon_search)
                if (query.isNotEmpty()) {
                    val clearIcon = activity.resources.getDrawable(R.mipmap.icon_search_clear)
                    activity.binding.inputText.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, clearIcon, null)
                    // A new listener is built on every non-empty edit with this activity and code
                    // 0; the history branch passes 1. On empty text only the end drawable is
                    // removed here.
                    activity.binding.inputText.setOnTouchListener(ClearButtonTouchListener(clearIcon, activity, 0))
                } else {
                    activity.binding.inputText.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null)
                }
                // Tab ordinal 0 queries with mode 0 and shows the results through
                // FavoriteListDisplayTask. Ordinal 1 uses mode 1 with RouteListDisplayTask. Any
                // other ordinal starts no search.
                when (activity.currentTab.ordinal) {
                    0 -> AppTaskHelper.runPermissionTask(activity, activity.getString(R.string.permission_file_fav_title), FavoriteQueryTask(activity, query, 0), FavoriteListDisplayTask(activity))
                    1 -> AppTaskHelper.runPermissionTask(activity, activity.getString(R.string.permission_file_fav_title), FavoriteQueryTask(activity, query, 1), RouteListDisplayTask(activity))
                }
            }
            1 -> { // HistoryActivity — search text changed
                val query = s.toString().trim()
                val activity = target as HistoryActivity
                activity.binding.titleText.visibility = if (query.isEmpty()) View.VISIBLE else View.GONE
                val searchIcon = activity.resources.getDrawable(R.mipmap.icon_search)
                if (query.isNotEmpty()) {
                    val clearIcon = activity.resources.getDrawable(R.mipmap.icon_search_clear)
                    activity.binding.inputText.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, clearIcon, null)
                    activity.binding.inputText.setOnTouchListener(ClearButtonTouchListener(clearIcon, activity, 1))
                } else {
                    activity.binding.inputText.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null)
                }
                // Each edit creates a fresh set, so one search's ids never mix with an earlier
                // search's.
                when (activity.currentTab.ordinal) {
                    0 -> {
                        // the query task and the display task share one set
                        val set = LinkedHashSet<Long>()
                        AppTaskHelper.runPermissionTask(activity, activity.getString(R.string.permission_file_his_title), HistorySearchQuery(activity, query, set, 0), HistoryPlaceListShow(activity, set))
                    }
                    1 -> {
                        val set = LinkedHashSet<Long>()
                        AppTaskHelper.runPermissionTask(activity, activity.getString(R.string.permission_file_his_title), HistorySearchQuery(activity, query, set, 1), HistoryRouteListShow(activity, set))
                    }
                }
            }
            2 -> { // CustomNameDialog — name field empty check
                val dialog = target as CustomNameDialog
                val confirmBtn = dialog.binding.button as Button
                // The button is enabled exactly when the text is non-null and non-empty; unlike
                // the search branches, spaces count as text here.
                confirmBtn.isEnabled = !(s == null || s.isEmpty())
            }
            else -> { // RegisterActivity — email/license field watcher
                val activity = target as RegisterActivity
                val email = activity.emailInput.text.toString()
                val licenseKey = activity.licenseInput.text.toString()
                // Both fields are read from the activity rather than from s, so one watcher works
                // on either field. For example, "a@b" with key "X" enables the button, while "ab"
                // with any key does not.
                activity.submitButton.isEnabled = email.isNotEmpty() && email.indexOf("@", 0) != -1 && licenseKey.isNotEmpty()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0, 1 -> { /* no-op */ }
            // The same check runs on the text before the change; afterTextChanged then sets the
            // final state from the new text.
            2 -> {
                val dialog = target as CustomNameDialog
                val confirmBtn = dialog.binding.button as Button
                confirmBtn.isEnabled = !(s == null || s.isEmpty())
            }
            else -> { /* no-op */ }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Nothing to do while the text is changing.
    }
}
