package ui.banner

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callbacks.BannerPageClickListener
import app.callbacks.NoOpClickListener
import com.bumptech.glide.Glide
import com.dalnetro.anygoapp.activity.MockLocationPermissionActivity
import com.dalnetro.anygoapp.bean.MockBannerMo
import com.dalnetro.anygoapp.utils.AppPreferences
import com.dalnetro.anygoapp.view.banner.GoBanner
import com.dalnetro.fonesgoapp.R

class BannerBinder(private val activity: MockLocationPermissionActivity, private val moList: List<MockBannerMo>, private val banner: GoBanner) : ItemBinder {


    /**
     * The previous arrow is hidden on the first page and next on the last, so a one-item moList
     * hides both. A click on the page itself goes to NoOpClickListener(0).
     */
    override fun bind(holder: BannerHolder, item: BannerItem?, position: Int) {
        // A null item or one of another type makes this cast throw.
        val bottomBannerMo = item as MockBannerMo
        val image = holder.findView(R.id.bottom_banner_iv) as ImageView
        Glide.with(activity).load(bottomBannerMo.imagePath).into(image)
        // intro is a string resource id. Every "AnyGo" in it is replaced by
        // AppPreferences.getAppNameFromMeta() before display.
        val intro = activity.getString( bottomBannerMo.intro)
        (holder.findView(R.id.bottom_banner_tv_intro) as TextView).setText(
                if (intro.contains("AnyGo")) intro.replace("AnyGo", AppPreferences.getAppNameFromMeta())
                else intro)

        (holder.findView(R.id.bottom_banner_previous) as ImageView).visibility = if (position == 0) View.GONE else View.VISIBLE
        // 0: show the previous page
        (holder.findView(R.id.bottom_banner_previous) as ImageView).setOnClickListener(BannerPageClickListener(banner, position, 0))
        (holder.findView(R.id.bottom_banner_next) as ImageView).visibility = if (position == moList.size - 1) View.GONE else View.VISIBLE
        // 1: show the next page
        (holder.findView(R.id.bottom_banner_next) as ImageView).setOnClickListener(BannerPageClickListener(banner, position, 1))
        holder.root.setOnClickListener(NoOpClickListener(0))
    }


}
