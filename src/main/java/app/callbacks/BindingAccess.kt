package app.callbacks

import androidx.viewbinding.ViewBinding
import com.dalnetro.anygoapp.base.BaseActivity

/**
 * The callbacks name the binding type they read, as in activity.getBinding<ListPanelBinding>().
 */
@Suppress("UNCHECKED_CAST")
fun <T : ViewBinding> BaseActivity<*>.getBinding(): T = binding as T
