/*
 * Builds a non-cancelable prompt for MainActivity from the dialog_main_ok layout, holding the
 * layout and its seven required views in a BannerCardBinding. Callers set the message, content and
 * button label with setTexts and the OK action with setOkListener. They may also pass a
 * don't-ask-again action to setDontAskAgainListener, which reveals checkView as well. onCreate
 * installs the layout as content, makes the window full width with a transparent background, and
 * gives two views DismissClickListener instances. The back key is consumed and passed to
 * ActivityNavigator.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.dalnetro.anygoapp.activity.MainActivity
import app.callbacks.GlobalAction
import app.callbacks.MainActivityAction
import app.history.ActionClickListener
import app.misc.ActivityNavigator
import app.ui.binding.BannerCardBinding
import com.dalnetro.fonesgoapp.R

class MainOkDialog(context: MainActivity) : Dialog(context) {

    val binding: BannerCardBinding
    /**
     * Stays null until setDontAskAgainListener runs; a later call overwrites the earlier action.
     */
    var onDontAskAgain: Function0<*>? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    init {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.dialog_main_ok, null, false) as LinearLayout
        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(layout, id)
                ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(id))
        val startButton = requireView<Button>(R.id.dialog_main_btn)
        val cancelButton = requireView<Button>(R.id.dialog_main_btn_cancel)
        val quitButton = requireView<ImageView>(R.id.dialog_main_btn_quit)
        val checkBox = requireView<CheckBox>(R.id.dialog_main_ct_dontAskAgain)
        val imageView = requireView<ImageView>(R.id.dialog_main_im_remind)
        val tvContent = requireView<TextView>(R.id.dialog_main_tx_content)
        val tvMsg = requireView<TextView>(R.id.dialog_main_tx_msg)
        binding = BannerCardBinding(layout, startButton, cancelButton, quitButton, checkBox, imageView, tvContent, tvMsg)
    }

    fun setDontAskAgainListener(listener: GlobalAction) {
        binding.checkView.visibility = View.VISIBLE
        onDontAskAgain = listener
    }

    fun setOkListener(onClick: MainActivityAction) {
        // Replaces any earlier click listener on the button; the action and this dialog are handed
        // to ActionClickListener.
        binding.button.setOnClickListener(ActionClickListener(11, onClick, this))
    }

    fun setTexts(msg: String, content: String, btnStr: String) {
        binding.cardView.setText(msg)
        binding.topText.setText(content)
        // Unlike msg and content, btnStr is applied even when empty, which leaves the button
        // without text.
        binding.button.setText(btnStr)
        // Empty strings hide their views: setTexts("Saved", "", "OK") shows cardView and hides
        // topText.
        binding.cardView.visibility = if (msg.isNotEmpty()) View.VISIBLE else View.GONE
        binding.topText.visibility = if (content.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.container)
        // The back key and outside touches do not cancel it.
        setCancelable(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params: WindowManager.LayoutParams = window!!.attributes
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        // Flags DEFAULT_FLAG (0) and 1 are passed through, and their effect is decided in
        // DismissClickListener.
        binding.imageView.setOnClickListener(DismissClickListener(this, DEFAULT_FLAG))
        binding.titleText.setOnClickListener(DismissClickListener(this, 1))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed here and handed to the navigator
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.handleBackKey(context)
            return true
        }
        // Keys other than back fall through to the default Dialog handling.
        return super.onKeyDown(keyCode, event)
    }

}
